/*
 * Box2D ray-cast callback that records, in each body's local coordinates, the first two hits
 * reported on bodies whose user data is RayHitData.
 */
package app.core;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

public final class RopeRayCallback implements RayCastCallback {

	@Override
	public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
		Body body = fixture.getBody();
		BodyUserData userData = ((BodyUserData) body.getUserData());
		// Returning -1 makes Box2D ignore this fixture and keep casting.
		if (userData == null)
			return -1.0f;

		if (!(userData instanceof RayHitData))
			return -1.0f;
		RayHitData data = (RayHitData) userData;
		// The first hit fills origin and the second fills position; returning 1 keeps the full ray
		// so later fixtures are still reported.
		if (!data.entryHit) {
			data.entryHit = true;
			data.origin.set(body.getLocalPoint(point).x, body.getLocalPoint(point).y);
			return 1.0f;
		} else if (!data.exitHit) {
			data.exitHit = true;
			data.position.set(body.getLocalPoint(point).x, body.getLocalPoint(point).y);
			return 1.0f;
		}

		return 1f;
	}
}
