/*
 * Parses received bytes as a type-29186 message and exposes its error and description fields. Each
 * access writes a debug log line.
 */
package unnamed;

import app.core.NmspLogger;
import app.core.NmspLogging;

public class PdxQueryErrorMessage extends PdxMessage implements QueryErrorInfo
{
    private static final NmspLogger log;
    
    public PdxQueryErrorMessage(final byte[] array) {
        super((short)29186, array);
    }
    
    @Override
    public final int getError() {
        PdxQueryErrorMessage.log.debug("PDXQueryError.getError()");
        // The error code is read from the parsed dictionary on every call.
        return this.getInt("error");
    }
    
    @Override
    public final String getDescription() {
        PdxQueryErrorMessage.log.debug("PDXQueryError.getDescription()");
        final String string = this.getString("description");
        // A missing description yields an empty string instead of null.
        return (string == null) ? "" : string;
    }
    
    static {
        log = NmspLogging.getLogger(PdxQueryErrorMessage.class);
    }
}
