/*
 * Empty outgoing message of type 516; construction writes a debug line when debug logging is on.
 */
package unnamed;

import app.core.NmspLogger;
import app.core.NmspLogging;

public class PdxQueryEndMessage extends PdxMessage
{
    private static final NmspLogger log;
    
    public PdxQueryEndMessage() {
        super((short)516);
        if (PdxQueryEndMessage.log.isDebugEnabled()) {
            PdxQueryEndMessage.log.debug("PDXQueryEnd()");
        }
    }
    
    static {
        log = NmspLogging.getLogger(PdxQueryEndMessage.class);
    }
}
