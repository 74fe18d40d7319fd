/*
 * Two-float vector whose normalized flag makes normalize scale it to unit length only once.
 */
package app.core;

public final class NormalizableVector  {
	public float x = 0;
	public float y = 0;
	public boolean normalized;

	public NormalizableVector() {
		this(0, 0);
	}

	public NormalizableVector(float x, float y) {
		this.x = x;
		this.y = y;
		this.normalized = false;
	}

	// normalizes the vector once and returns its length before normalizing
	public final float normalize() {

		// Once normalized, the coordinates are left alone and the current length, about 1, is
		// returned.
		if (normalized) {

			float len2 = x * x + y * y;

			return (float)Math.sqrt(len2);
		}
		float len2 = x * x + y * y;
		float length = (float)Math.sqrt(len2);
		// Lengths below float epsilon return 0 and leave both the vector and the flag unchanged.
		if (length < 1.1920929e-07f) {
			return 0.0f;
		}
		// Example: (3,4) becomes (0.6,0.8) and 5 is returned.
		float oneOverLen = 1.0f / length;

		x *= oneOverLen;
		y *= oneOverLen;
		normalized = true;
		return length;
	}

	@Override
	public final String toString() {
		return "x == " + x + "   y==  " + y;
	}
}
