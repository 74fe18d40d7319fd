package app.core;

/**
 * The encodings StreamFactory tells apart in a byte stream.
 */
public enum TextEncoding {
    UTF8("UTF-8", false),
    UTF16_BE("UTF-16BE", true),
    UTF16_LE("UTF-16LE", false),
    UTF32_BE("UTF-32BE", true),
    UTF32_LE("UTF-32LE", false);

    public final String javaName;
    public final boolean bigEndian;

    TextEncoding(String javaName, boolean bigEndian) {
        this.javaName = javaName;
        this.bigEndian = bigEndian;
    }
}
