/*
 * Four levels wrapping 0 (NONE) to 3 (HIGH); the private constructor stops other instances.
 */
package unnamed;

public final class Level extends IntEnum {

	public static Level NONE;

	public static Level LOW;

	public static Level MEDIUM;

	public static Level HIGH;

	private Level(int value) {
		super(value);
	}

	static {
		NONE = new Level(0);
		LOW = new Level(1);
		MEDIUM = new Level(2);
		HIGH = new Level(3);
	}
}
