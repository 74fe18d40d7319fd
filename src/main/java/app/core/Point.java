package app.core;

/**
 * Mutable position. initialX and initialY keep the constructor values.
 */
public final class Point {
	public Point(float x, float y) {
		posX = x;
		initialX = x;
		posY = y;
		initialY = y;
	}

	public float posX;
	public float posY;
	float initialX;
	float initialY;

	@Override
	public final String toString() {
		return "x  " + posX + "    y   " + posY;
	}
}
