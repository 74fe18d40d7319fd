package app.core;

/**
 * Mutable position. previousX and previousY start at the constructor values; the rope step keeps
 * the position from before each verlet step there.
 */
public final class Point {
	public Point(float x, float y) {
		posX = x;
		previousX = x;
		posY = y;
		previousY = y;
	}

	public float posX;
	public float posY;
	float previousX;
	float previousY;

	@Override
	public final String toString() {
		return "x  " + posX + "    y   " + posY;
	}
}
