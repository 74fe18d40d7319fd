/*
 * Parses the XML under results with this object as the SAX handler. startElement opens a sentence
 * or a word and reads its numeric attributes, characters collects the text of the open word, and
 * endElement turns that word into a Token and closes the sentence. Sentences build up in one
 * Vector across read calls, and getDictationResult wraps that Vector.
 */
package unnamed;

import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the recognition result the server sends (PdxResultMessage) into sentences of tokens:
 * <result><sentence confidence="0.9"><word start="0" end="210" confidence="1.0">one</word>...
 * A final response is accepted once a result has arrived; the result is then a DictationResult.
 */
public final class ResultFilter extends DefaultHandler implements DictationResultHandler, ResultSource {
    private final Vector sentences = new Vector();
    /**
     * Set before parsing, so a message with no results still counts as received. It is reset only
     * when parsing throws.
     */
    private boolean received;
    private SentenceImpl sentence;
    private StringBuffer text;
    private long startTime;
    private long endTime;
    private double confidence;

    final void read(PdxResultMessage message) {
        received = true;
        String results = message.getResults();
        if (results != null) {
            try {
                // Catches malformed XML and also the exceptions that start and end element
                // handling throws on a missing or non-numeric attribute. Sentences added before
                // the failure stay in the list.
                SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(results)), this);
            } catch (Exception e) {
                received = false;
            }
        }
    }

    final boolean accepts(PdxFinalResponseMessage response) {
        return received && response.isFinalResponse();
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("sentence".equals(qName)) {
            sentence = new SentenceImpl();
            // A missing confidence attribute passes null to parseDouble and throws, which aborts
            // the parse in read.
            sentence.confidence = Double.parseDouble(attributes.getValue("confidence"));
        } else if ("word".equals(qName)) {
            text = new StringBuffer();
            startTime = Long.parseLong(attributes.getValue("start"));
            endTime = Long.parseLong(attributes.getValue("end"));
            confidence = Double.parseDouble(attributes.getValue("confidence"));
        }
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        // text is null outside a word element, so whitespace between elements is dropped.
        if (text != null) {
            text.append(ch, start, length);
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        if ("word".equals(qName)) {
            // The token takes the word's collected text and timings, with fixed false and 0 for
            // its last two fields.
            sentence.addToken(new Token(text.toString(), startTime, endTime, confidence, false, (byte) 0));
            text = null;
        } else if ("sentence".equals(qName)) {
            // The finished sentence object is added. The next sentence start creates a new one, so
            // added sentences are not changed afterwards.
            sentences.addElement(sentence);
        }
    }

    @Override
    public final DictationResultImpl getDictationResult() {
        // Each call makes a new result over the same shared list, so later reads also show in
        // earlier results.
        return new DictationResultImpl(sentences);
    }

    @Override
    public final Object getResult() {
        return getDictationResult();
    }
}
