package app.core;

/**
 * The easing curves the tweens use.
 */
public final class Interpolation {
	/** Quadratic ease in and out. */
	public static final Equation SMOOTH = new Equation() {
		@Override
		public final float compute(float t) {
			return t < 0.5f ? 2 * t * t : 1 - 2 * (1 - t) * (1 - t);
		}
	};
	public static final Equation ease = SMOOTH;
	public static final Equation DEFAULT = SMOOTH;
	/** Sine ease in and out. */
	public static final Equation SINE = new Equation() {
		@Override
		public final float compute(float t) {
			return (1 - (float) Math.cos(Math.PI * t)) / 2;
		}
	};
}
