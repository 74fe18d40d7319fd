package app.core;

import com.fasterxml.jackson.core.ErrorReportConfiguration;
import com.fasterxml.jackson.core.StreamReadConstraints;
import com.fasterxml.jackson.core.StreamWriteConstraints;
import com.fasterxml.jackson.core.io.ContentReference;
import com.fasterxml.jackson.core.io.IOContext;

/**
 * The input or output of one parser or generator, with the encoding found for it. Jackson's
 * IOContext hands out the buffers from the BufferCache.
 */
public class SourceContext extends IOContext {
    /**
     * Set by StreamFactory once it has looked at the first bytes of a stream.
     */
    public TextEncoding encoding;

    public SourceContext(BufferCache recycler, Object source, boolean managed) {
        super(StreamReadConstraints.defaults(), StreamWriteConstraints.defaults(),
                ErrorReportConfiguration.defaults(), recycler, ContentReference.rawReference(source), managed);
    }
}
