/*
 * Eight fixed status codes, each wrapping its short through ShortHolder; the private constructor
 * means no others are made.
 */
package unnamed;

public final class StatusCode extends ShortHolder {


	public static final StatusCode CODE_262;

	public static final StatusCode CODE_278;

	public static final StatusCode CODE_360;

	public static final StatusCode CODE_2;

	public static final StatusCode CODE_4;

	public static final StatusCode CODE_5;

	public static final StatusCode CODE_6;

	public static final StatusCode CODE_7;

	static {
		// Each constant name carries its value, so CODE_262 wraps 262 and CODE_2 wraps 2; all
		// eight are built when the class loads.
		CODE_262 = new StatusCode((short) 262, true);
		CODE_278 = new StatusCode((short) 278, true);
		CODE_360 = new StatusCode((short) 360, true);
		CODE_2 = new StatusCode((short) 2, true);
		CODE_4 = new StatusCode((short) 4, true);
		CODE_5 = new StatusCode((short) 5, true);
		CODE_6 = new StatusCode((short) 6, true);
		CODE_7 = new StatusCode((short) 7, true);
	}

	private StatusCode(short shortValue, boolean flag) {
		super(shortValue);
	}
}
