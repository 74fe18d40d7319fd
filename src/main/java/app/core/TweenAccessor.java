package app.core;

/**
 * Reads and writes the tweened values of a target; getValues returns how many slots it used.
 */
public interface TweenAccessor<T> {
	int getValues(T target, int tweenType, float[] returnValues);

	void setValues(T target, int tweenType, float[] newValues);
}
