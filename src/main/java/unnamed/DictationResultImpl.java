package unnamed;

import java.util.Vector;

import app.core.NmspLogger;
import app.core.NmspLogging;

/**
 * Dictation results class
 *
 */
public class DictationResultImpl implements DictationResult {
	//log
	private static final NmspLogger LOG = NmspLogging.getLogger(DictationResultImpl.class);

	//list of sentences
	private Vector sentences;


	/**
	 * User constructor
	 * @param dictationResult list of sentences representing the dictation results
	 */
	public DictationResultImpl(Vector dictationResult) {
		if (LOG.isTraceEnabled()) {
			LOG.trace("Received " + dictationResult.size() + " sentences constituting the dictation result.");
		}

		// The caller's Vector is kept as is, not copied. Every element must be a SentenceImpl, or
		// the cast below throws.
		final Vector sentences     = dictationResult;
			  SentenceImpl sentence  = null;
		final int          sentenceCount = sentences.size();

		// Each sentence gets its back-reference to this result, and its line endings are converted
		// to the platform separator.
		for (int i = 0; i < sentenceCount; i++) {
			(sentence = (SentenceImpl)dictationResult.elementAt(i)).result = this;
			sentence.normalizeLineSeparators();
		}
		this.sentences = sentences;
	}

	/**
	 * returns this class toString
	 */
	@Override
	public String toString() {
		// Text of the first sentence, or an empty string when there are none.
		return (sentences.size() > 0?sentences.elementAt(0).toString():"");
	}

	/**
	 * return the number of sentences
	 */
	@Override
	public final int getSentenceCount() {
		return sentences.size();
	}

	/**
	 * return a sentence
	 * @param index sentence index
	 */
	@Override
	public final Sentence getSentence(int index) {
		// An index out of range returns null instead of throwing.
		return (Sentence)(((index < 0) || (index >= sentences.size()))?null:sentences.elementAt(index));
	}

	/**
	 * A result with at least one sentence is a success.
	 */
	@Override
	public final boolean isSuccess() {
		return sentences.size() > 0;
	}
}
