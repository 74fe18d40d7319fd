package unnamed;

/**
 * Base of the int-valued constant classes.
 */
public abstract class IntEnum {
    public final int value;

    protected IntEnum(int value) {
        this.value = value;
    }
}
