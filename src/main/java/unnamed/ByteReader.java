/*
 * Receives a slice of a byte array, flagged when it is the last one.
 */
package unnamed;

import app.core.NmspObject;

public interface ByteReader extends NmspObject {

   void readBytes(byte[] buffer, int offset, int length, boolean last) throws SetupException;

}
