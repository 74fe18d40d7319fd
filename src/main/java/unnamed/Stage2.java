package unnamed;

/**
 * Five fixed instances with values 0 to 4; the private constructor prevents others.
 */
public final class Stage2 extends IntEnum {

    public static Stage2 FIRST = new Stage2(0);
    public static Stage2 SECOND = new Stage2(1);
    public static Stage2 THIRD = new Stage2(2);
    public static Stage2 FOURTH = new Stage2(3);
    public static Stage2 FIFTH = new Stage2(4);

    private Stage2(int value) {
        super(value);
    }

}
