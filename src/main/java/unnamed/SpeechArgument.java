package unnamed;

/**
 * One named argument of a command, sent among the query's parameters.
 */
public final class SpeechArgument {
    public static final String MAX_DURATION = "max_duration";

    final String name;
    final Object value;

    public SpeechArgument(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    final void writeTo(PdxDictionary dictionary) {
        if (value instanceof Integer) {
            dictionary.putInt(name, ((Integer) value).intValue());
        } else {
            dictionary.put(name, value.toString());
        }
    }
}
