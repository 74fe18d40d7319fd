/*
 * Holds a message header's protocol, version, command and length, given directly or read from a
 * byte array, with construction traced when tracing is enabled.
 */
package unnamed;

import app.core.NmspLogging;
import app.core.NmspLogger;

public class XModeMsgHeader {
  static final NmspLogger log = NmspLogging.getLogger(XModeMsgHeader.class);
  public byte protocol;
  byte version;
  public short command;
  public int length;

  public XModeMsgHeader(byte protocol, byte version, short command, int length) {
    if (log.isTraceEnabled()) {
      log.trace("Constructing XModeMsgHeader(" +
          "protocol=" + protocol + ", " +
          "version=" + version + ", " +
          "cmd=" + command + ", " +
          "len=" + length + ")"
      );
    }
    this.protocol = protocol;
    this.version = version;
    this.command = command;
    this.length = length;
  }

  public XModeMsgHeader(byte[] bytes) {
    if (log.isTraceEnabled()) {
      log.trace("Constructing XModeMsgHeader(byte[])");
      log.dumpBuffer(bytes);
    }
    // The array needs at least eight bytes: protocol at 0, version at 1, a short at offset 2 and
    // an int at offset 4.
    protocol = bytes[0];
    version = bytes[1];
    command = ByteUtils.readShort(bytes, 2);
    length = ByteUtils.readInt(bytes, 4);
  }
}
