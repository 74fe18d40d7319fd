package app.core;

/**
 * Status text the server returned for a dialog or NLU request.
 */
public interface StatusSource {
    String getStatus();
}
