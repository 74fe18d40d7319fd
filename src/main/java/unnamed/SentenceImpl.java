/*
 * Holds one recognized sentence as a vector of Token objects, plus a confidence and a link to the
 * owning DictationResultImpl, which the result sets before asking it to normalize line endings.
 * Its text is the token texts joined in order. addToken puts a space token between neighbours
 * unless either side forbids one.
 */
package unnamed;

import java.util.Vector;

/**
 * Sentence class
 *
 */
public final class SentenceImpl implements Sentence {
	//the list of tokens of the sentence
	private Vector tokens;

	//parent object
	DictationResultImpl result;
	//confidence
	double confidence;

	/**
	 * User constructor
	 */
	public SentenceImpl() {
		tokens     = new Vector();
		result     = null;
		confidence = 0.0;
	}

	/**
	 * returns this class toString
	 */
	@Override
	public final String toString() {
		if (tokens.size() == 0) {
			return "";
		}
		else {
			final StringBuffer text = new StringBuffer();
			for (int i = 0; i < tokens.size(); i++) {
				text.append(((Token)tokens.elementAt(i)).toString());
			}
			return text.toString();
		}
	}

	/**
	 * normalize end of line separators
	 */
	final void normalizeLineSeparators() {
		String             lineSeparator;

		// Falls back to a bare newline when the platform property is absent.
		if ((lineSeparator = System.getProperty("line.separator")) == null) {
			lineSeparator = "\n";
		}

		for (int i = 0; i < tokens.size(); i++) {
			final Token        token = (Token)(tokens).elementAt(i);
			final StringBuffer text  = new StringBuffer(token.text);

			// The first pass collapses each CRLF pair into a lone newline so the second pass
			// cannot double a carriage return; for example "a\r\nb" becomes "a\nb".
			for (int j = 0; j < text.length(); j++) {
				if ((j = text.toString().indexOf("\r\n", j)) == -1) {
					break;
				}

				text.deleteCharAt(j);
				text.deleteCharAt(j);
				text.insert(j, '\n');
			}

			// The second pass swaps each newline for the platform separator and steps past the
			// inserted text, so a separator that contains a newline is not processed again; with a
			// CRLF separator, "a\nb" becomes "a\r\nb".
			for (int j = 0; j < text.length(); j = j + lineSeparator.length()) {
				if ((j = text.toString().indexOf("\n", j)) == -1) {
					break;
				}

				text.deleteCharAt(j);
				text.insert(j, lineSeparator);
			}

			token.text = text.toString();
		}
	}

	/**
	 * token unrejectation count
	 */
	public final int countUnrejectedTokens() {
		final int tokenCount = tokens.size();

		if (tokenCount == 0) {
			return 0;
		}
		else {
			int count = 0;
			for (int i = 0; i < tokenCount; i++) {
				if (!((Token)tokens.elementAt(i)).rejected) {
					count++;
				}
			}
			return count;
		}
	}

	/**
	 * confidence getter
	 */
	@Override
	public final double getConfidence() {
		return confidence;
	}

	/**
	 * add a token
	 */
	public final void addToken(Token token) {
		if (tokens.size() != 0) {
			// A space goes in only when the last token allows a space after it and the new token
			// allows one before it.
			if (! (((Token)tokens.lastElement()).noSpaceAfter || token.noSpaceBefore)) {
				final int startIndex             = tokens.size();
				final int tokenCount                 = tokens.size();
				      long startTime, endTime;

				if (tokens.size() == 0) {
					startTime = endTime = 0;
				}
				else if (startIndex == tokenCount) {
					// The space token gets zero duration, starting and ending at the previous
					// token's end time.
					startTime = endTime = ((Token)(tokens.elementAt(startIndex - 1))).endTime;
				}
				else {
					startTime = ((Token)(tokens.elementAt(startIndex))).startTime;
					endTime = startTime;
				}

				tokens.insertElementAt(new Token(" ", startTime, endTime, 0.0, false, (byte) 0), startIndex);
			}
		}
		tokens.addElement(token);
	}
}
