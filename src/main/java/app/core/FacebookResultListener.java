package app.core;

/**
 * Answer of a Facebook request: a null error means success.
 */
public interface FacebookResultListener {
    void onResult(String error);
}
