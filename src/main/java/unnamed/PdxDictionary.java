/*
 * Keeps named values in a Hashtable and converts them to and from one dictionary record. toBytes
 * writes each key as a text record, then its value encoded by its Java type. The byte-array
 * constructor skips the outer tag and length prefix, and read then walks key and value pairs up to
 * the record's end, with decode picking each value's type from its tag byte.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * PDX dictionary: named values written as TLV records (TaggedRecord). The dictionary is one record
 * with tag 0xE0 holding its entries, each a key (text, tag 22) followed by its value: text (22),
 * bytes (4), empty (5), int (tag 2, four bytes big-endian like the TLV lengths) or a nested
 * dictionary (0xE0, read back as a Dict).
 */
public class PdxDictionary {
    static final short TAG_INT = 2;
    static final short TAG_DICT = 0xE0;

    /**
     * Keys are Strings. Values are String, Integer, byte[], PdxDictionary or, when read back from
     * tag 5, EmptyRequest. Hashtable rejects null keys and values, so a put with null throws
     * NullPointerException.
     */
    public final Hashtable values = new Hashtable();

    public PdxDictionary() {
    }

    /** Reads a dictionary record; an empty array gives an empty dictionary. */
    public PdxDictionary(byte[] bytes) {
        // Byte 0 is the tag and is not checked. The length prefix starts at byte 1, so the content
        // starts at 1 plus the prefix size. For example, a prefix starting 0x81 takes 2 bytes, so
        // the content starts at index 3.
        if (bytes.length > 0) {
            int start = 1 + prefixLength(bytes, 1);
            read(bytes, start, start + TaggedRecord.readLength(bytes, 1));
        }
    }

    public final void put(String key, String value) {
        values.put(key, value);
    }

    public final void put(String key, PdxDictionary value) {
        values.put(key, value);
    }

    public final void putInt(String key, int value) {
        values.put(key, Integer.valueOf(value));
    }

    /** Bytes under tag 4, or text under tag 22. */
    public final void putField(String key, byte[] value, short tag) {
        // Bytes given with tag 22 are turned into a String, so getString finds them and getBytes
        // does not. Any tag other than 22 or 4 is refused.
        if (tag == 22) {
            values.put(key, new TextMessage(value).text);
        } else if (tag == 4) {
            values.put(key, value);
        } else {
            throw new IllegalArgumentException("Tag " + tag);
        }
    }

    public final int getInt(String key) {
        // Throws NullPointerException for a missing key and ClassCastException when the key holds
        // a value that is not an int.
        return ((Integer) values.get(key)).intValue();
    }

    /** Null when the key is missing or holds no text. */
    public final String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    public final byte[] getBytes(String key) {
        Object value = values.get(key);
        return value instanceof byte[] ? (byte[]) value : null;
    }

    public final PdxDictionary getDictionary(String key) {
        Object value = values.get(key);
        return value instanceof PdxDictionary ? (PdxDictionary) value : null;
    }

    public byte[] toBytes() {
        ByteArrayOutputStream entries = new ByteArrayOutputStream();
        // Hashtable enumeration order is not insertion order, so entries may be written in any
        // order. read stores them back into a table, so order does not matter when reading.
        for (Enumeration keys = values.keys(); keys.hasMoreElements();) {
            String key = (String) keys.nextElement();
            byte[] name = new TextMessage(key).toBytes();
            entries.write(name, 0, name.length);
            byte[] value = encode(values.get(key));
            entries.write(value, 0, value.length);
        }
        // Every entry is wrapped in one 0xE0 record, and its length covers all the key and value
        // records.
        return new TaggedRecord(TAG_DICT).encode(entries.toByteArray());
    }

    private static byte[] encode(Object value) {
        if (value instanceof String) {
            return new TextMessage((String) value).toBytes();
        } else if (value instanceof Integer) {
            int v = ((Integer) value).intValue();
            // Big-endian, most significant byte first. For example, 258 is written as 00 00 01 02.
            return new TaggedRecord(TAG_INT).encode(new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v });
        } else if (value instanceof byte[]) {
            return new BinaryRecord((byte[]) value).toBytes();
        } else if (value instanceof PdxDictionary) {
            return ((PdxDictionary) value).toBytes();
        }
        // Any other type, including an EmptyRequest read back from tag 5, is written as an empty
        // record.
        return new EmptyRequest().toBytes();
    }

    /** Bytes of the length prefix at n: 1, or 2, 3 or 5 after 129, 130 or 132. */
    static int prefixLength(byte[] bytes, int n) {
        int first = bytes[n] & 0xFF;
        // The first byte 0x81 means one length byte follows, 0x82 means two and 0x84 means four.
        // Any other first byte is taken as the whole one-byte length.
        return first == 129 ? 2 : first == 130 ? 3 : first == 132 ? 5 : 1;
    }

    final void read(byte[] bytes, int pos, int end) {
        // Each step reads a key record, then a value record. The key's own tag byte at pos is
        // skipped unchecked, and its length prefix starts at pos + 1.
        while (pos < end) {
            int length = TaggedRecord.readLength(bytes, pos + 1);
            int start = pos + 1 + prefixLength(bytes, pos + 1);
            String key = new TextMessage(copy(bytes, start, length)).text;
            // pos now points at the value's tag byte.
            pos = start + length;
            int tag = bytes[pos] & 0xFF;
            length = TaggedRecord.readLength(bytes, pos + 1);
            start = pos + 1 + prefixLength(bytes, pos + 1);
            // When a key appears twice, the later value replaces the earlier one.
            values.put(key, decode(tag, bytes, start, length));
            pos = start + length;
        }
    }

    private static Object decode(int tag, byte[] bytes, int start, int length) {
        if (tag == 22) {
            return new TextMessage(copy(bytes, start, length)).text;
        } else if (tag == TAG_INT) {
            // Reads exactly four bytes from start, whatever the record's length says.
            return Integer.valueOf(((bytes[start] & 0xFF) << 24) | ((bytes[start + 1] & 0xFF) << 16)
                    | ((bytes[start + 2] & 0xFF) << 8) | (bytes[start + 3] & 0xFF));
        } else if (tag == TAG_DICT) {
            // The nested record's content range is read into a fresh Dict, so nested dictionaries
            // come back as that type.
            Dict dict = new Dict();
            dict.read(bytes, start, start + length);
            return dict;
        } else if (tag == 5) {
            return new EmptyRequest();
        }
        // Tag 4, and any tag not handled above, comes back as a copy of the raw bytes.
        return copy(bytes, start, length);
    }

    private static byte[] copy(byte[] bytes, int start, int length) {
        // Throws when start plus length runs past the array, for example on a truncated record.
        byte[] part = new byte[length];
        System.arraycopy(bytes, start, part, 0, length);
        return part;
    }
}
