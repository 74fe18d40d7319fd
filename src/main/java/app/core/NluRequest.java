package app.core;

/**
 * A request for natural-language understanding of a topic; its listener is told when it completes.
 */
public interface NluRequest extends Request {
    interface NluListener extends TaskCompleteListener {
    }
}
