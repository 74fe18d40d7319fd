package app.core;

import com.fasterxml.jackson.core.util.BufferRecycler;

/**
 * Byte and char buffers that the parsers and generators of one thread reuse. Jackson's
 * BufferRecycler keeps them.
 */
public class BufferCache extends BufferRecycler {
}
