package app.core;

/**
 * An easing curve: maps the elapsed fraction 0..1 of a tween to its eased fraction.
 */
public abstract class Equation {
	public abstract float compute(float t);
}
