package unnamed;

/**
 * Indexed PdxDictionary collection with setters for int, bytes, string and dict values.
 */
public interface ParamSet {

    void setInt(int value);

    void setBytes(byte[] bytes);

    int size();

    PdxDictionary getItem(int index);

    void setString(String value);

    void setDict(Dict dict);

    void addItem(PdxDictionary item);
}
