/*
 * A FailedState always constructed with true as its last argument, whose cancel, stop and error
 * callbacks all do nothing.
 */
package unnamed;

final class NoopState extends FailedState implements StateListener {
  public NoopState(StateOwner stateOwner, int id, String name, String description) {
    super(stateOwner, id, name, description, true);
  }

  public NoopState(TtsRequest request, int id, String name, String description) {
    super(request, id, name, description, true);
  }

  @Override
  public final void onCancel() {}

  @Override
  public final void onStop() {}

  @Override
  public final void onError() {}
}
