/*
 * Declares a byte source that can be opened by name, read, reset, measured and deleted; Sentinel's
 * private constructor leaves INSTANCE as its only instance.
 */
package unnamed;

public interface ByteSource {
  public final class Sentinel {
    public static final Sentinel INSTANCE = new Sentinel();

    private Sentinel() {}
  }

  public boolean delete();

  public long length();

  public int read(byte[] arr, int count);

  public void reset();

  public boolean open(String name, Sentinel sentinel);
}
