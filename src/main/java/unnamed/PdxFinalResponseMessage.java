/*
 * Parses received bytes as a type-29185 message and reports whether it is final. It is final
 * unless a final_response field exists and equals zero.
 */
package unnamed;

import app.core.NmspLogger;
import app.core.NmspLogging;

public class PdxFinalResponseMessage extends PdxMessage implements FinalResponseInfo
{
    private static final NmspLogger log;
    
    public PdxFinalResponseMessage(final byte[] array) {
        super((short)29185, array);
    }
    
    public final boolean isFinalResponse() {
        // Starts as true, so a missing field or any exception while reading it counts as a final
        // response.
        boolean b = true;
        try {
            if (this.values.containsKey("final_response")) {
                if (this.getInt("final_response") == 0) {
                    b = false;
                }
            }
            else if (PdxFinalResponseMessage.log.isInfoEnabled()) {
                PdxFinalResponseMessage.log.info("final_response does not exist. ");
            }
        }
        catch (Exception ex) {}
        return b;
    }
    
    static {
        log = NmspLogging.getLogger(PdxFinalResponseMessage.class);
    }
}
