package unnamed;

import com.fasterxml.jackson.core.ObjectCodec;

/**
 * The object codec a StreamFactory hands to its parsers and generators, which reads and writes
 * whole values; Jackson's ObjectCodec declares what it does.
 */
public abstract class Codec extends ObjectCodec {
}
