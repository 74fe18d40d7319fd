package unnamed;

/**
 * A server response whose fields are read by name.
 */
public final class ResponseObject implements ResponseNode {
    private final PdxDictionary dictionary;

    ResponseObject(PdxDictionary dictionary) {
        this.dictionary = dictionary;
    }

    public final String getString(String key) {
        return dictionary.getString(key);
    }
}
