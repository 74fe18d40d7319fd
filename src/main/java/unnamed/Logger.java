/*
 * Abstract logging sink with level checks, plus helpers that turn bytes into text: a
 * hex-and-character dump written at error level and a dashed GUID string.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public abstract class Logger {

	public abstract void debug(String message);

	public abstract boolean isDebugEnabled();

	public abstract void error(String message);

	public abstract void errorWithCause(String message, IOException cause);

	public abstract boolean isEnabled();

	public abstract void info(String message);

	public abstract boolean isInfoEnabled();

	public abstract void trace(String message);

	public abstract boolean isTraceEnabled();

	public abstract void warn(String message);

	public abstract boolean isWarnEnabled();

	private static String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5", "6",
			"7", "8", "9", "A", "B", "C", "D", "E", "F" };

	/**
	 * Writes nothing unless isEnabled; otherwise a header line and then one error line per 8
	 * bytes.
	 */
	public final void dumpBuffer(byte[] s) {
		if (isEnabled()) {
			error("Buffer dump:");
			String as[] = formatLines(s);
			for (int i = 0; i < as.length; i++) {
				error(as[i]);
			}
		}
	}

	private static String[] formatLines(byte[] s) {
		// Line count rounds up: 20 bytes give 2 full lines plus 1 partial, so 3.
		int i = s.length / 8;
		if (s.length % 8 != 0) {
			i++;
		}
		String as[] = new String[i];
		String chars;

		try {
			// ISO-8859-1 maps each byte to one char, so char offset matches byte offset.
			chars = new String(s, "ISO-8859-1");
		} catch (UnsupportedEncodingException ex) {
			chars = new String(s);
		}
		int offset = 0;
		for (int j = 0; j < as.length; j++) {

			// 41 columns: hex pairs start at 3k (0 to 21) and characters sit at 26 + 2k (26 to
			// 40); unused slots stay spaces.
			char line[] = new char[41];

			for (int l = 0; l < line.length; l++) {

				line[l] = ' ';
			}

			int k;
			for (k = 0; k < 8 && offset < s.length; k++) {

				String hex = toHex(s[offset]);
				line[k * 3] = hex.charAt(0);
				line[1 + k * 3] = hex.charAt(1);
				line[26 + (k << 1)] = chars.charAt(offset);
				offset++;
			}

			as[j] = new String(line);
		}

		return as;
	}

	/**
	 * Uses only the first 16 bytes, so at least 16 are needed; dashes follow bytes 3, 5, 7 and 9,
	 * giving groups of 8-4-4-4-12 hex digits.
	 */
	public static String formatGuid(byte[] s) {

		if (s == null) {
			return "";
		} else {
			StringBuffer guid = new StringBuffer();

			for (int i = 0; i < 16; i++) {
				String hex = toHex(s[i]);

				guid.append(hex);
				if (i == 3 || i == 5 || i == 7 || i == 9) {

					guid.append("-");
				}
			}

			return guid.toString().toLowerCase();
		}
	}

	private static String toHex(byte value) {
		// For 0xFF the shift gives -1 after the byte cast, so the 0xf mask is what brings it back
		// to 15.
		byte highBits = (byte) (value & 0xf0);
		byte shifted = (byte) (highBits >>> 4);
		byte high = (byte) (shifted & 0xf);

		byte low = (byte) (value & 0xf);

		return HEX_DIGITS[high] + HEX_DIGITS[low];
	}
}
