/*
 * Exposes a recognized sentence's confidence score.
 */
package unnamed;

public interface Sentence {
	public double getConfidence();
}
