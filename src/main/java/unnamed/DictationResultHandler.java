package unnamed;

import org.xml.sax.ContentHandler;

/**
 * ContentHandler that builds a DictationResult from XML.
 *
 */
public interface DictationResultHandler extends ContentHandler {
	/**
	 * Return the fully formed DictationResult object.
	 */
	public DictationResultImpl getDictationResult();
}
