/*
 * Links two rope points and stores their distance at construction, e.g. (0,0)-(3,4) gives 5.
 */
package app.core;

public final class RopeSegment {
	Point start;
	Point end;
	float length;

	RopeSegment(Point start, Point end) {
		this.start = start;
		this.end = end;
		length = (float) Math.sqrt(((start.posX - end.posX) * (start.posX - end.posX) + (start.posY - end.posY)
				* (start.posY - end.posY)));
	}
}
