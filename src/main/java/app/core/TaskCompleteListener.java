package app.core;

/**
 * Callback fired once a request finishes, with its status and error.
 */
public interface TaskCompleteListener {
  void onComplete(Request request, StatusSource statusSource, RequestError requestError);

}
