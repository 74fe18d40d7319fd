/*
 * Builds a 64-entry lookup table from the alphabet once at class load, then encodes by walking the
 * input one byte at a time. Characters are emitted as each position of a three-byte group arrives,
 * and a final partial group is padded with '='.
 */
package unnamed;

// Encodes data into Base64 format
public final class Base64Encoder {
  private static String ALPHABET =
      "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
  private static byte[] ENCODE_TABLE = new byte[64];

  static {
    for (int i = 0; i < 64; ++i) {
      ENCODE_TABLE[i] = (byte) ALPHABET.charAt(i);
    }
  }

  public static String encode(byte[] data) {
    int dataLength = data.length;
    // Four output characters per started group of three bytes; for 4 input bytes, ((4 + 2) / 3) <<
    // 2 = 8.
    byte[] encoded = new byte[((dataLength + 2) / 3) << 2];  // ceil[dataLength/3]*4

    int pos = 0;
    byte last = 0;
    int triplet = 0;
    for (int i = 0; i < dataLength; i++) {
      byte next = data[i];
      switch (++triplet) {
        case 1:
          encoded[pos++] = ENCODE_TABLE[(next >> 2) & 0x3F];
          break;
        case 2:
          encoded[pos++] = ENCODE_TABLE[((last << 4) & 0x30) | ((next >> 4) & 0x0F)];
          break;
        case 3:
          encoded[pos++] = ENCODE_TABLE[((last << 2) & 0x3C) | ((next >> 6) & 0x03)];
          encoded[pos++] = ENCODE_TABLE[next & 0x3F];
          triplet = 0;
          break;
      }
      last = next;
    }

    // One leftover byte still owes its low two bits, giving one character plus "=="; two leftover
    // bytes owe the low four bits of the second, giving one character plus "=".
    switch (triplet) {
      case 1:
        encoded[pos++] = ENCODE_TABLE[((last << 4) & 0x30)];
        encoded[pos] = (byte) '=';
        encoded[pos + 1] = (byte) '=';
        break;
      case 2:
        encoded[pos++] = ENCODE_TABLE[((last << 2) & 0x3C)];
        encoded[pos] = (byte) '=';
        break;
      default:
        break;
    }
    return new String(encoded);
  }
}
