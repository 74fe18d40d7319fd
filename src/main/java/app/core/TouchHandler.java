/*
 * Base for touch input on a rope level: holds the rope world, game state, remaining cuts and
 * screen listener, and turns a finished drag into rope cuts. The drag endpoints are static vectors
 * shared by all handlers, and the subclass fills them before sliceRopes runs. sliceRopes tests the
 * drag against every rope's straight start-to-end line, removes each rope it crosses and spends
 * one cut per gesture.
 */
package app.core;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

public abstract class TouchHandler {
	protected RopeWorld ropeSet;
	public int cutsLeft;
	protected GameState state;
	protected LevelScreen listener;

	static Vector2 dragStart = new Vector2();
	static Vector2 dragEnd = new Vector2();

	protected final void sliceRopes(Vector3 touchPos) {

		TouchHandler.setInputState(touchPos, InputState.InputMode.IN_MOTION);

		// In play with no cuts left, the subclass reports the unchanged count and nothing is cut.
		if (state == GameState.SCREEN_PLAY && cutsLeft <= 0)
			onCutsChanged();

		if (!((state != GameState.SCREEN_PLAY) || (cutsLeft <= 0))) {

			dragEnd.set(touchPos.x, touchPos.y);

			ArrayList<RopeConnection> ropes = ropeSet.getRopes();

			ArrayList<RopeConnection> touched = new ArrayList<RopeConnection>();

			for (int i = 0; i < ropes.size(); i++) {
				RopeConnection connection = ropes.get(i);
				boolean intersect = false;

				Vector2 start1 = dragStart;
				Vector2 end1 = dragEnd;
				Point start2 = connection.rope.startPoint;
				Point end2 = connection.rope.endPoint;

				// rope points are kept scaled by 100
				float start2X = start2.posX / 100.0f;
				float start2Y = start2.posY / 100.0f;
				float end2X = end2.posX / 100.0f;
				float end2Y = end2.posY / 100.0f;

				// intersection test of the drag segment with the rope segment
				double denom = (end2Y - start2Y) * (end1.x - start1.x) - (end2X - start2X) * (end1.y - start1.y);

				// A zero denominator means the lines are parallel or collinear, which never counts
				// as a cut.
				if (denom != 0.0) {
					double ua = ((end2X - start2X) * (start1.y - start2Y) - (end2Y - start2Y)
							* (start1.x - start2X))
							/ denom;
					double ub = ((end1.x - start1.x) * (start1.y - start2Y) - (end1.y - start1.y)
							* (start1.x - start2X))
							/ denom;
					// Example: drag (0,0)-(2,0) against rope (1,-1)-(1,1) gives denom 4 and ua =
					// ub = 0.5, so they cross.
					boolean rangeA = (ua >= 0.0 && ua <= 1.0);
					boolean rangeB = (ub >= 0.0 && ub <= 1.0);
					intersect = (rangeA && rangeB);
				}

				if (intersect) {
					touched.add(connection);
				}
			}

			// remove ropes
			if (touched.size() > 0) {
				// One knife is spent per gesture, however many ropes it crosses.
				cutsLeft--;
				listener.onKnivesChanged(cutsLeft);
			}
			boolean removedRopes = false;
			for (int i = 0; i < touched.size(); i++) {
				removedRopes = true;
				ropeSet.removeRope(touched.get(i));
			}
			touched.clear();

			// nothing was cut: cast a ray along the drag and reset it
			if (!removedRopes) {

				ropeSet.rayCast(dragStart, dragEnd);

				RopeWorld.requestSplit();

				// Resets the drag to the origin; the next touch-down sets both ends again.
				dragStart.set(0.0f, 0.0f);
				dragEnd.set(0.0f, 0.0f);
			}
		}
	}

	protected abstract void onCutsChanged();

	/**
	 * Copies the touch x and y into the shared InputState.origin and gives mob and febiana the
	 * same mode.
	 */
	static void setInputState(Vector3 touchPos, InputState.InputMode mode) {
		NormalizableVector origin = InputState.origin;
		origin.x = touchPos.x;
		origin.y = touchPos.y;
		origin.normalized = false;
		PhysicsScreen.mob.mood = mode;
		PhysicsScreen.febiana.mood = mode;
	}
}
