/*
 * Groups the recognizer's single-method callback interfaces, a mutable int holder and three
 * IntEnum constant sets with the control methods that use them. A caller starts recognition with a
 * ResultType, a boolean and seven listeners. It can then query started, active and finished
 * status, or pass events and errors through handleEvent and handleError. Listeners are set
 * separately through setListener, setDelegate and setSource.
 */
package unnamed;

public interface RecognizerCallbacks {

  public interface AudioCallback {
    public void onAudio(byte[] samples, Object eventData, IntHolder index, IntHolder len,
        Float correction);
  }

  /**
   * A mutable int box. Because onAudio receives index and len as IntHolders, an implementation can
   * store new values in them that the caller then reads.
   */
  public final class IntHolder {
    public int value;

    public IntHolder() {}

    public IntHolder(int value) {
      this.value = value;
    }
  }

  public interface CancelCallback {
    public void onCancel();
  }

  public interface ReadyCallback {
    public void onReady();
  }

  public interface TimeoutCallback {
    public void onTimeout();
  }

  public interface StopCallback {
    public void onStop();
  }

  public interface EventCallback {
    public void onEvent(Flag finalFlag);
  }

  public interface DataCallback {
    public void onEventData(Flag flag, Object data);
  }

  public interface Completion {
    public void onComplete();
  }

  public final class EventType extends IntEnum {
    public static EventType NONE = new EventType(0);
    public static EventType STARTED = new EventType(1);
    public static EventType STOPPED = new EventType(2);
    public static EventType FAILED = new EventType(3);
    public static EventType CANCELLED = new EventType(4);

    /**
     * The constructor is private, so the constants declared here are the only instances.
     */
    private EventType(int value) {
      super(value);
    }
  }

  public final class Flag extends IntEnum {
    public static final Flag OFF = new Flag(0);
    public static final Flag ON = new Flag(1);

    private Flag(int value) {
      super(value);
    }
  }

  public final class ResultType extends IntEnum {
    public static ResultType SUCCESS = new ResultType(0);
    public static ResultType FAILURE = new ResultType(1);
    public static ResultType TIMEOUT = new ResultType(2);
    public static ResultType ABORTED = new ResultType(3);

    private ResultType(int value) {
      super(value);
    }
  }

  public void setListener(Listener listener);

  public boolean isActive();

  public void setDelegate(Listener listener);

  public boolean isFinished();

  public void handleError(AudioPlayer error);

  public void setSource(Listener listener);

  public boolean isStarted();

  public boolean handleEvent(EventType event, AudioPlayer error, AudioPlayer callback);

  /**
   * The seven Listener arguments come in the order ready, stop, timeout, cancel, audio, data,
   * event.
   */
  public boolean startRecognition(ResultType type, boolean hands, Listener readyListener,
      Listener stopListener, Listener timeoutListener, Listener cancelListener,
      Listener audioListener, Listener dataListener, Listener eventListener);
}
