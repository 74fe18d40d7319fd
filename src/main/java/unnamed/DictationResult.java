/*
 * Speech result made of an ordered list of sentences, read by count and index.
 */
package unnamed;

public interface DictationResult extends app.core.SpeechResult {
	public int getSentenceCount();
	public Sentence getSentence(int typeIndex);
}
