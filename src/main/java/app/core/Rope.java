/*
 * Builds a chain of points and segments between the two anchors of a Box2D rope joint. The
 * constructor passes both anchors through CoordinateSpace.transform, scales them by 100 into
 * startPoint and endPoint, then lays out points between them and links each consecutive pair with
 * a RopeSegment.
 */
package app.core;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.joints.RopeJoint;

import java.util.ArrayList;

public final class Rope {
	private static Vector3 zeroVector = new Vector3();

	private RopeJoint joint;
	public Point endPoint;
	private NormalizableVector endLocal = new NormalizableVector();
	private NormalizableVector startLocal = new NormalizableVector();
	public Point startPoint;
	ArrayList<Point> points = new ArrayList<Point>();
	ArrayList<RopeSegment> segments = new ArrayList<RopeSegment>();

	final Point updateEndPoint() {
		// getAnchorB gives the anchor in world coordinates; the transformed point replaces
		// endPoint and is scaled by 100, the scale sliceRopes divides back out.
		Vector2 newPosition = joint.getAnchorB();

		endLocal.x = newPosition.x;
		endLocal.y = newPosition.y;
		endLocal.normalized = false;
		endPoint = CoordinateSpace.transform(endLocal, endPoint);

		endPoint.posX *= 100.0f;
		endPoint.posY *= 100.0f;
		return endPoint;
	}

	final Point updateStartPoint() {

		Vector2 newPosition = joint.getAnchorA();

		startLocal.x = newPosition.x;
		startLocal.y = newPosition.y;
		startLocal.normalized = false;
		startPoint = CoordinateSpace.transform(startLocal, startPoint);

		startPoint.posX *= 100.0f;
		startPoint.posY *= 100.0f;

		return startPoint;
	}

	public Rope(RopeJoint joint, boolean resizable) {
		this.joint = joint;
		updateStartPoint();
		updateEndPoint();
		// A resizable rope takes its length from the anchor gap divided by 4.8, e.g. a gap of 480
		// gives 100; otherwise it uses the joint's maximum length.
		if (resizable)
			buildRope(startPoint, endPoint, (float) Math.sqrt(((startPoint.posX - endPoint.posX) * (startPoint.posX - endPoint.posX))
					+ (startPoint.posY - endPoint.posY) * (startPoint.posY - endPoint.posY)) / 4.8f);
		else
			buildRope(startPoint, endPoint, joint.getMaxLength());
	}

	private void buildRope(Point start, Point end, float distance) {
		float segmentLength = 3.0f;
		float relaxation = 0.9f;
		// Truncated count: a distance of 30 gives 10 points and a stepLength of 30/9 ≈ 3.33. With
		// 2 or fewer points the loop adds nothing and the rope holds only start and end.
		int pointsCount = (int)(distance/segmentLength);

		setPoint(0, start);
		Point direction = new Point(end.posX - start.posX, end.posY - start.posY);

		float stepLength = distance/(pointsCount-1);
		for (int i = 1; i < pointsCount - 1; i++) {
			float length = (float)Math.sqrt(direction.posX * direction.posX + direction.posY * direction.posY);
			// normalize unless the direction is (almost) zero
			if (!(length < 1.1920929e-07f)) {
				direction.posX *= 1f/length;
				direction.posY *= 1f/length;
				direction.posX = direction.posX == 0 ? 1 : direction.posX;
				direction.posY = direction.posY == 0 ? 1 : direction.posY;
			}

			// Step i moves by i*stepLength*0.9 along the current direction, so with stepLength
			// 3.33 the first move is 3 and the second 6.
			float factor = i * stepLength * relaxation;
			direction.posX *= factor;
			direction.posY *= factor;
			start.posX += direction.posX;
			start.posY += direction.posY;

			setPoint(i,(new Point( start.posX, start.posY)));
		}

		// Index points.size() always appends, so a copy of end is stored after the interior
		// points.
		setPoint(points.size(), end);
		int pointsSize = points.size();

		for (int i = 0; i < pointsSize - 1; i++) {
			RopeSegment data = new RopeSegment(points.get(i), points.get(i + 1));
			segments.add(data);
		}
	}

	/**
	 * An index inside the list is replaced by the given object itself; appending stores a fresh
	 * copy, so the first call, on an empty list, copies start.
	 */
	private void setPoint(int index, Point point) {
		if (index < points.size()) {
			points.set(index, point);

			return;
		}

		Point newPoint =(new Point(point.posX, point.posY));
		points.add(newPoint);
	}
}
