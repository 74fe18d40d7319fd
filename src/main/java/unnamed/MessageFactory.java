/*
 * Builds a PdxMessage from raw bytes by reading a two-byte command id and handing the remaining
 * bytes to the matching message class. Unknown commands are logged and yield null.
 */
package unnamed;

import app.core.NmspLogger;
import app.core.NmspLogging;

public class MessageFactory {
   private static final NmspLogger log = NmspLogging.getLogger(MessageFactory.class);

   public static PdxMessage createMessage(byte[] bytes) {
      // The command id is stored little-endian in the first two bytes
      short command = (short)(((bytes[1] & 255) << 8) + (bytes[0] & 255));
      // The payload is everything after the two id bytes, so a two-byte buffer gives an empty
      // payload.
      byte[] payload = new byte[bytes.length - 2];
      System.arraycopy(bytes, 2, payload, 0, payload.length);
      PdxMessage message = null;
      // For example, bytes 0x01 0x72 give 0x7201 = 29185, a final response.
      switch(command) {
      case 29185:
         message = new PdxFinalResponseMessage(payload);
         break;
      case 29186:
         message = new PdxQueryErrorMessage(payload);
         break;
      case 29189:
         message = new PdxResultMessage(payload);
         break;
      default:
         log.error("PDXMessageFactory.createMessage() Unknown command: " + command + ". ");
      }

      return message;
   }

}
