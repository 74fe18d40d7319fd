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

    final void writeTo(Cell cell) {
        if (value instanceof Integer) {
            cell.putInt(name, ((Integer) value).intValue());
        } else {
            cell.put(name, value.toString());
        }
    }
}
