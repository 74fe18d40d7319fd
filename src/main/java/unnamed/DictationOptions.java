/*
 * Holds mutable dictation settings: off by default, with no language or grammar set.
 */
package unnamed;

public final class DictationOptions {
	public boolean    enabled  = false;
	public String     language = null;
	public String     grammar  = null;
}
