/*
 * Five int-valued constants with values 0 through 4, in declaration order; the private constructor
 * prevents creating any others.
 */
package unnamed;

public final class Stage extends IntEnum {

    public static Stage FIRST = new Stage(0);
    public static Stage SECOND = new Stage(1);
    public static Stage THIRD = new Stage(2);
    public static Stage FOURTH = new Stage(3);
    public static Stage FIFTH = new Stage(4);

    private Stage(int value) {
        super(value);
    }

}
