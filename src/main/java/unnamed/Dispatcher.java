/*
 * Declares a dispatcher that passes events to a Handler and schedules or cancels delayed Tasks,
 * plus a Packet pairing a type byte with any payload.
 */
package unnamed;

public interface Dispatcher {
  public void stop();

  public Thread getThread();

  public void dispatch(final Object event, Handler handler, Thread serviceThread);

  public void schedule(Task task, long delay);

  public boolean cancel(Task task);

  public final class Packet {
    public byte type;
    public Object payload;

    public Packet() {}

    public Packet(byte type, Object payload) {
      this.type = type;
      this.payload = payload;
    }
  }

  interface Handler {
    void handle(Object event, Object context);
  }
}
