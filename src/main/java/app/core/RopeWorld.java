/*
 * Runs a level's Box2D world. Contact callbacks create, destroy and move no bodies or joints; they
 * set flags, states and counters, play sounds and notify the listener, and step() later makes the
 * world changes these call for, because Box2D locks the world while it steps. A split request cuts
 * each dynamic wooden-base body whose ray data has both an entry and an exit hit into two polygon
 * pieces along the cut line, moves the joints and ropes anchored inside each piece onto it, then
 * destroys the original. Tunnels teleport the mob after its ropes are removed, and the spider
 * walks toward febiana.
 */
package app.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Transform;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.RopeJoint;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

public final class RopeWorld extends PhysicsScreen {
	/**
	 * Static, so a request from requestSplit reaches whichever world steps next; step clears it
	 * after one pass over the bodies.
	 */
	private static boolean splitRequested;
	/**
	 * Set by a mob-tunnel contact and acted on in step, where moving a body is allowed.
	 */
	private boolean tunnelPending;
	/**
	 * Exit position to teleport the mob to, copied when the contact happens.
	 */
	private static Vector2 tunnelTarget = new Vector2();
	/**
	 * These definitions are reused for every piece a split creates; createPieceBody overwrites the
	 * fields it uses on each call.
	 */
	private static BodyDef pieceBodyDef = new BodyDef();
	private static FixtureDef pieceFixtureDef = new FixtureDef();
	public static float facing;
	private BodyRenderer renderer;
	/**
	 * Scratch vector for the spider's velocity, shared by all instances.
	 */
	private static final NormalizableVector impulse = new NormalizableVector();
	private int collectedCount;
	/**
	 * Reused whenever joints are rebuilt on split pieces; any field that transferJoints does not
	 * set keeps the value from the previous use.
	 */
	private static RopeJointDef ropeJointDef = new RopeJointDef();
	private static RevoluteJointDef revoluteJointDef = new RevoluteJointDef();
	/**
	 * Region name of the last special flower the mob touched, passed to the listener when the
	 * level is cleared; null if none was touched.
	 */
	private String specialFlowerName;
	private RopeRayCallback rayCallback;
	private PointSorter sorter;

	/**
	 * Starts with no flowers collected and no special flower, so a level cleared without touching
	 * any reports 0 and null.
	 */
	public RopeWorld(GameState levelScreen, final int index) {
		super(levelScreen, index);
		
		renderer = new BodyRenderer();
		collectedCount = 0;
		specialFlowerName = null;
		rayCallback = new RopeRayCallback();
		sorter = new PointSorter();
	}

	@Override 
	public final void step() {
		super.step();
		if (ropesChanged) {
			destroyPendingRopes();
		}

		if (splitRequested) {
			boolean splitOccurred = false;
			// The buffer is emptied and refilled with every body in the world. The loop destroys
			// and creates bodies but walks this snapshot, so new pieces are not revisited in the
			// same pass.
			bodies.clear();
			world.getBodies(bodies);
			for (int i = 0; i < bodies.size; i++) {
				Body body = bodies.get(i);
				final BodyUserData userData = (BodyUserData) body.getUserData();
				// Only dynamic wooden bases are cut, and their user data is then read as
				// RayHitData, so every such body must carry that type.
				if (userData != null && body.getType() == BodyDef.BodyType.DynamicBody && userData.typeId == BodyId.ID_WOODEN_BASE) {
					RayHitData rayData;
					// A body hit on entry but not on exit is not split; its flags are
					// reset so it starts clean on the next request.
					if ((rayData = (RayHitData) userData).entryHit && !rayData.exitHit) {
						rayData.entryHit = (rayData.exitHit = (rayData.selected = false));
					} else if (rayData.entryHit && !rayData.entryHit) {
						rayData.entryHit = (rayData.exitHit = (rayData.selected = false));
					} else if (rayData.entryHit && rayData.exitHit) {
						final RayHitData oldUserData = (RayHitData) body.getUserData();
						final ArrayList<Vector2> points1 = new ArrayList<Vector2>();
						final ArrayList<Vector2> points2 = new ArrayList<Vector2>();
						// Both lists start with origin and position, the two points that define
						// the cut line tested below, so both pieces share that edge.
						points1.add(oldUserData.origin);
						points1.add(oldUserData.position);
						points2.add(oldUserData.origin);
						points2.add(oldUserData.position);
						final ArrayList<Vector2> points3 = new ArrayList<Vector2>();
						final Array<Fixture> fixtures = body.getFixtureList();
						PolygonShape shape;

						// Gathers each distinct vertex across all of the body's fixtures, reading
						// every fixture as a polygon. A vertex shared by two fixtures is kept
						// once, by Vector2 equality.
						for (int j = 0; j < fixtures.size; ++j) {
							shape = (PolygonShape) fixtures.get(j).getShape();
							for (int k = 0; k < shape.getVertexCount(); ++k) {
								final Vector2 worldSpaceVertex = new Vector2();
								shape.getVertex(k, worldSpaceVertex);
								if (!points3.contains(worldSpaceVertex)) {
									points3.add(worldSpaceVertex);
								}
							}
						}
						for (int l = 0; l < points3.size(); ++l) {
							final Vector2 point = points3.get(l);
							float aX;
							float aY;
							aX = point.x - oldUserData.origin.x;
							aY = point.y - oldUserData.origin.y;

							float bX;
							float bY;
							bX = point.x - oldUserData.position.x;
							bY = point.y - oldUserData.position.y;

							// Vertices equal to origin or position are skipped, because both are
							// already in each list.
							if (aX != 0 || aY != 0)
								if (bX != 0 || bY != 0) {
									// Reuses aX..bY as the cut line's ends and t, z as the vertex;
									// the expression below is twice the signed area of the
									// triangle origin, position, vertex. For origin (0,0),
									// position (1,0) and vertex (0,1) it is 1 > 0, so the vertex
									// joins points1; a vertex on the line gives 0 and joins
									// points2.
									aX = oldUserData.origin.x;
									aY = oldUserData.origin.y;
									bX = oldUserData.position.x;
									bY = oldUserData.position.y;
									float t = point.x;
									float z = point.y;
									// The sign tells on which side of the cut line the vertex lies
									if (aX * bY + bX * z + t * aY - aY * bX - bY * t - z * aX > 0) {
										if (!points1.contains(point))
											points1.add(point);
									} else if (!points2.contains(point))
										points2.add(point);
								}
						}
						partitionVertices(points1, points1.size());
						partitionVertices(points2, points2.size());
						// Each piece copies the body's position and angle, so vertices read from
						// the original's shapes stay where they were in the world.
						final Body piece1 = createPieceBody(body, points1);
						final Fixture fixture1 = piece1.getFixtureList().first();

						// vertices1 and vertices2 are the same shared buffer, refilled by each
						// call to getFixtureVertices.
						final Vector2[] vertices1 = getFixtureVertices(fixture1);
						final RayHitData userData1 = cloneSplitData(oldUserData, piece1, vertices1, points1.size());
						piece1.setUserData(userData1);

						transferJoints(body, piece1);
						final Body piece2 = createPieceBody(body, points2);
						final Fixture fixture2 = piece2.getFixtureList().first();

						final Vector2[] vertices2 = getFixtureVertices(fixture2);
						final RayHitData userData2 = cloneSplitData(oldUserData, piece2, vertices2, points2.size());
						piece2.setUserData(userData2);
						transferJoints(body, piece2);
						// This runs only after both transfers, because Box2D destroys every joint
						// still attached to a body when that body is destroyed.
						world.destroyBody(body);
						oldUserData.dispose();
						splitOccurred = true;
					}
				}
			}
			if (splitOccurred) {
				// Called once per step, however many bodies were split.
				sliceManager.onKnivesChanged(-1);
			}
			// Cleared even if nothing was split, so each request is tried against one step's hit
			// flags.
			splitRequested = false;
		}
		// Ropes are removed and the mob is moved here rather than in beginContact, because Box2D
		// locks the world during contact callbacks; the mob's angle is kept.
		if (tunnelPending) {
			detachJoints();
			mobBody.setTransform(tunnelTarget.x, tunnelTarget.y, mobBody.getAngle());
			tunnelPending = false;
		}
		// A dead hero's body is removed and the level fails; if both heroes die in the same step,
		// the listener receives onLevelFailed twice.
		if (febianaBody != null && febiana != null && febiana.state == LifeState.DEAD) {
			world.destroyBody(febianaBody);
			febianaBody = null;
			sliceManager.onLevelFailed();
		}
		if (mobBody != null && mob != null && mob.state == LifeState.DEAD) {
			world.destroyBody(mobBody);
			mobBody = null;
			sliceManager.onLevelFailed();
		}
		// The spider's user data is read as Spider; states other than ALIVE and DEAD leave it
		// untouched.
		if (spiderBody != null) {
			final Spider spider = (Spider) spiderBody.getUserData();
			switch (spider.state) {
			case ALIVE:
				// Once febiana's body is gone the spider has nothing to walk to.
				if (febianaBody != null)
					updateSpiderBehavior();
				break;
			case DEAD:
				world.destroyBody(spiderBody);
				spiderBody = null;
				return;
			default:
				break;
			}
		}
	}

	/**
	 * Removes every rope recorded on mob that is still in the world, then empties the record.
	 * Each entry's userData must be a RopeConnection.
	 */
	private void detachJoints() {
		final ArrayList<BodyUserData.Attachment> shapes = (((BodyUserData) mobBody.getUserData()).shapes);
		int s = shapes.size();
		for (int i = 0; i < s; ++i) {
			Object userData = shapes.get(i).userData;
			RopeConnection hookRope = (RopeConnection) userData;
			// A rope already gone from ropes is skipped, including one removed earlier in this
			// loop through another attachment.
			if (ropes.contains(hookRope)) {
				removeRope(hookRope);
			}
		}
		shapes.clear();
	}

	/**
	 * Returns the same list the world uses, so changes made through it change the world's rope
	 * set.
	 */
	public final ArrayList<RopeConnection> getRopes() {
		return ropes;
	}

	/**
	 * Passes a pair of circles on to the meeting and pickup logic, and tests any other pair for a
	 * mob entering a tunnel in both orders, because Box2D gives fixtures A and B in no fixed
	 * order.
	 */
	@Override
	public final void beginContact(Contact contact) {
		Fixture f1 = contact.getFixtureA();
		Fixture f2 = contact.getFixtureB();
		if (f1.getShape() instanceof CircleShape && f2.getShape() instanceof CircleShape) {
			handleCollision(f1, f2);
		} else {
			Body b = f1.getBody();
			BodyUserData data1 = (BodyUserData) b.getUserData();
			Body b2 = f2.getBody();
			BodyUserData data2 = (BodyUserData) b2.getUserData();
			// The reverse order is tried only when the first order found no mob-tunnel pair; a
			// pair with a used tunnel counts as found.
			if (!handleMobTunnel(data1, data2)) {
				handleMobTunnel(data2, data1);
			}
		}
	}

	/**
	 * Returns true whenever mob is the mob and tunnel is a tunnel, even when nothing is done; both
	 * user data must be non-null. It marks the exit tunnel used rather than the entry, so the mob
	 * landing on the exit is not sent back. The teleport itself waits for step.
	 */
	private boolean handleMobTunnel(final BodyUserData mob, final BodyUserData tunnel) {
		if (mob.typeId == BodyId.ID_MOB && tunnel.typeId == BodyId.ID_TUNNEL) {
			Tunnel tunnelData = (Tunnel) tunnel;
			if (tunnelData.used) {
				return true;
			}
			final Body exit = tunnelData.exitBody;
			tunnelPending = true;
			tunnelTarget.set(exit.getPosition().x, exit.getPosition().y);
			((Tunnel) exit.getUserData()).used = true;
			return true;
		}
		return false;
	}

	/**
	 * Hands both bodies' user data to handleInputStateContacts when both fixtures are circles.
	 */
	private void handleCollision(Fixture f1, Fixture f2) {
		boolean isCircleCollision = f1.getShape() instanceof CircleShape && f2.getShape() instanceof CircleShape;
		if (isCircleCollision) {
			BodyUserData obj1 = (BodyUserData) f1.getBody().getUserData();
			BodyUserData obj2 = (BodyUserData) f2.getBody().getUserData();
			handleInputStateContacts(obj1, obj2);
		}
	}

	/**
	 * Checks the pair in a fixed order and acts on the first match. The mob meeting febiana clears
	 * the level, a glowing flower is collected, or a special flower is activated; otherwise either
	 * body may be the spider.
	 */
	private void handleInputStateContacts(BodyUserData obj1, BodyUserData obj2) {
		if (obj1 instanceof InputState && obj2 instanceof InputState) {
			// Contacts are ignored while febiana is about to die.
			if (febiana != null && febiana.state == LifeState.READY_TO_DEAD) {
				return;
			}
			// The sound manager is created on first use, here and in the flower branches below.
			if (SoundManager.instance == null) {
				SoundManager.instance = new SoundManager();
			}
			SoundManager.instance.playSound(0);
			// Both heroes are marked as met; from then on handleSpiderContact kills the spider
			// instead of a hero.
			mob.met = true;
			febiana.met = true;
			// Facing is -1 when mob is to the right of febiana, and 1 otherwise, including when
			// they are level.
			if (mobBody.getPosition().x > febianaBody.getPosition().x) {
				facing = -1;
			} else {
				facing = 1;
			}
			// Reports how many glowing flowers were collected and the special flower's region
			// name, or null if none was touched.
			sliceManager.onLevelClear(collectedCount, specialFlowerName);
		} else if (isGlowingFlowerContact(obj1, obj2)) {
			markCollected(obj1);
		} else if (isGlowingFlowerContact(obj2, obj1)) {
			markCollected(obj2);
		} else if (isSpecialFlowerContact(obj1, obj2)) {
			final Flower flower = (Flower) obj1;
			if (SoundManager.instance == null) {
				SoundManager.instance = new SoundManager();
			}
			SoundManager.instance.playSound(0);
			// Touching a special flower again plays the sound again, and the name of the most
			// recent flower wins.
			flower.active = true;
			specialFlowerName = flower.regionName;
		} else if (isSpecialFlowerContact(obj2, obj1)) {
			final Flower flower = (Flower) obj2;
			if (SoundManager.instance == null) {
				SoundManager.instance = new SoundManager();
			}
			SoundManager.instance.playSound(0);
			flower.active = true;
			specialFlowerName = flower.regionName;
		} else {
			handleSpiderContact(obj1, obj2);
			handleSpiderContact(obj2, obj1);
		}
	}

	/**
	 * True only when picker is a Flower and item is an InputState with isMob set.
	 */
	private static boolean isSpecialFlowerContact(final BodyUserData picker, final BodyUserData item) {
		return item != null && item instanceof InputState && ((InputState) item).isMob && picker != null && picker instanceof Flower;
	}

	/**
	 * Acts only when item is an InputState and spider is a Spider. After the mob has met febiana
	 * the spider is marked to die; before that, the hero that touched it is. It always returns
	 * false.
	 */
	private static boolean handleSpiderContact(final BodyUserData item, final BodyUserData spider) {
		if (item instanceof InputState && spider instanceof Spider) {
			if (mob != null && mob.met) {
				((Spider) spider).state = LifeState.READY_TO_DEAD;
			} else {
				((InputState) item).state = LifeState.READY_TO_DEAD;
			}
		}
		return false;
	}

	/**
	 * Casts the segment both ways with the same callback, so a fixture it crosses can be reported
	 * from the p1 side and from the p2 side; step later reads the resulting entryHit and exitHit
	 * flags.
	 */
	public final void rayCast(Vector2 p1, Vector2 p2) {
		world.rayCast(rayCallback, p1, p2);
		world.rayCast(rayCallback, p2, p1);
	}

	/**
	 * The sparkling flag limits collection to once per flower: a second contact with the same
	 * flower returns early, so two touches count as 1.
	 */
	private void markCollected(final BodyUserData flowerData) {
		if (((GlowingFlower) flowerData).sparkling) {
			return;
		}

		if (SoundManager.instance == null) {
			SoundManager.instance = new SoundManager();
		}

		SoundManager.instance.playSound(1);
		collectedCount++;
		((GlowingFlower) flowerData).sparkling = true;
	}

	/**
	 * True only when platform is a GlowingFlower and blob is an InputState with isMob set; a null
	 * on either side gives false.
	 */
	private static boolean isGlowingFlowerContact(final BodyUserData platform, final BodyUserData blob) {
		return blob != null && blob instanceof InputState && ((InputState) blob).isMob && platform != null && platform instanceof GlowingFlower;
	}

	/**
	 * No work is done when contacts end or around the solver.
	 */
	@Override
	public final void endContact(Contact contact) {
	}

	@Override
	public final void preSolve(Contact contact, Manifold oldManifold) {
	}

	@Override
	public final void postSolve(Contact contact, ContactImpulse impulse) {
	}

	public final void render(final SpriteBatchRenderer spriteBatchRenderer, final float alpha) {
		spriteBatchRenderer.setProjectionMatrix(camera.combined);
		final BodyRenderer ropeRenderer = renderer;
		final DebugRenderer lineRenderer = ropeRenderer.lineRenderer;
		final Matrix4 combined = BaseScreen.camera.combined;
		lineRenderer.shapes.setProjectionMatrix(combined);
		// Ropes use the batch's alpha as it was on entry, because the alpha argument is applied
		// only further down.
		int ropeCount = ropes.size();
		for (int i = 0; i < ropeCount; i++) {
			final Rope rope = ropes.get(i).rope;
			for (int j = 0; j < rope.segments.size(); j++) {
				final Point from = rope.segments.get(j).start;
				final Point to = rope.segments.get(j).end;
				lineRenderer.drawSegment(from.posX, from.posY, to.posX, to.posY, 3.0f, spriteBatchRenderer.getColor().a);
			}
		}
		final BodyRenderer bodyRenderer = renderer;
		final Color c = spriteBatchRenderer.getColor();
		// From here on the batch alpha is the alpha argument, which the touch line below also
		// uses.
		spriteBatchRenderer.setColor(c.r, c.g, c.b, alpha);
		bodyRenderer.meshDrawn = false;
		bodyRenderer.batch = spriteBatchRenderer;
		// The deferred list is cleared every frame. A body with several fixtures is added once per
		// fixture, and each entry draws only its first fixture.
		BodyRenderer.deferredBodies.clear();
		world.getBodies(BodyRenderer.worldBodies);
		int bodyCount = BodyRenderer.worldBodies.size;
		for (int i = 0; i < bodyCount; i++) {
			final Body body = BodyRenderer.worldBodies.get(i);
			final Transform transform = body.getTransform();
			if (body != null && body.getUserData() != null) {
				final Array<Fixture> fixtures = body.getFixtureList();
				for (int j = 0; j < fixtures.size; j++) {
					final Fixture fixture = fixtures.get(j);
					final BodyUserData userData = (BodyUserData) body.getUserData();
					if (userData != null) {
						if (!(userData instanceof RayHitData) && !(userData instanceof GlowingFlower)) {
							bodyRenderer.drawFixture(fixture, transform, body);
						} else {
							// Sliceable pieces and flowers are drawn after everything else
							BodyRenderer.deferredBodies.add(body);
						}
					}
				}
			}
		}
		int deferredCount = BodyRenderer.deferredBodies.size;
		for (int i = 0; i < deferredCount; i++) {
			final Body body = BodyRenderer.deferredBodies.get(i);
			final Transform transform = body.getTransform();
			if (body != null) {
				bodyRenderer.drawFixture(body.getFixtureList().first(), transform, body);
			}
		}
		lineRenderer.shapes.setProjectionMatrix(combined);
		bodyRenderer.lineRenderer.drawSegment(TouchInput.touchStart.x, TouchInput.touchStart.y, TouchInput.touchPoint.x, TouchInput.touchPoint.y, 3.0f,
				spriteBatchRenderer.getColor().a);
		jointsBuffer.clear();
		this.world.getJoints(jointsBuffer);
		// Joints are drawn last, using the atlas region named eye.
		BodyRenderer.drawJoints(spriteBatchRenderer, jointsBuffer, atlas.findRegion("eye"));
	}

	/**
	 * Reads the static mob and febiana, so both must exist.
	 */
	public static void setHeroMoods() {
		mob.mood = InputState.InputMode.IN_MOTION;
		febiana.mood = InputState.InputMode.SAD;
	}

	/**
	 * Replaces the listener that receives this world's level-clear, level-failed and knife-count
	 * calls.
	 */
	public final void setListener(final LevelPopup levelListener) {
		sliceManager = levelListener;
	}

	/**
	 * Sets the spider's velocity toward febiana at speed 0.15. An offset of (3,4) becomes (0.6,0.8),
	 * which gives (0.09,0.12).
	 */
	private void updateSpiderBehavior() {
		float targetX = febianaBody.getPosition().x;
		float targetY = febianaBody.getPosition().y;
		impulse.x = targetX;
		impulse.y = targetY;
		impulse.normalized = false;
		float spiderX = spiderBody.getPosition().x;
		float spiderY = spiderBody.getPosition().y;
		impulse.x -= spiderX;
		impulse.y -= spiderY;
		impulse.normalize();
		impulse.x *= 0.15f;
		impulse.y *= 0.15f;
		// The velocity is replaced on every step while the spider is alive and febiana's body
		// exists.
		spiderBody.setLinearVelocity(impulse.x, impulse.y);
	}

	/**
	 * Moves each joint still on the source whose anchor on it, taken where the body is now, lies
	 * inside the new piece. A moved joint is destroyed, so it leaves the source's joint list and the
	 * second piece does not see it. Nothing moves unless the source data is marked changed.
	 */
	private void transferJoints(final Body from, final Body to) {
		BodyUserData userDataA = (BodyUserData) from.getUserData();
		if (!userDataA.changed) {
			return;
		}
		// A copy, because destroying a joint removes it from the body's own list.
		final Array<JointEdge> edges = new Array<JointEdge>(from.getJointList());
		int s = edges.size;
		BodyUserData userDataB;
		Object userData;
		Body bodyA, bodyB;
		JointDef jointDef = null;
		Vector2 localPoint = null;
		Joint joint;
		for (int i = 0; i < s; ++i) {
			joint = edges.get(i).joint;
			// Joint anchors are world points, and the piece sits where the source did, so testing
			// the source-side anchor against the piece's first fixture shows whether that piece
			// holds it.
			if (to.getFixtureList().first().testPoint(joint.getBodyA() == from ? joint.getAnchorA() : joint.getAnchorB())) {
				userDataB = ((BodyUserData) to.getUserData());
				userDataA = ((BodyUserData) from.getUserData());
				// For a rope, the rope connection stands in for the joint from here on, and the
				// connection's joint is the one rebuilt.
				userData = connectionOf(joint);
				userDataA.shapes.remove(userData);

				if (userData instanceof RopeConnection) {
					jointDef = RopeWorld.ropeJointDef;
					joint = ((RopeConnection) userData).joint;
				} else {
					jointDef = RopeWorld.revoluteJointDef;
					joint = (Joint) userData;
				}

				bodyA = joint.getBodyA();
				bodyB = joint.getBodyB();

				// The old body is swapped for the new piece on whichever side it was attached
				if (bodyA == from) {
					bodyA = to;
				} else {
					bodyB = to;
				}
				jointDef.bodyA = bodyA;
				jointDef.bodyB = bodyB;
				// Local anchors on the new pair are recomputed from the old world anchors, so the
				// joint stays attached at the same world points.
				localPoint = bodyA.getLocalPoint(joint.getAnchorA());

				// Rope length gets 0.001 added, so a rope of 2.0 is rebuilt as 2.001; a revolute
				// joint copies whether its motor is on, the motor speed and the angle limits.
				if (jointDef instanceof RopeJointDef) {
					((RopeJointDef) jointDef).localAnchorA.set(localPoint.x, localPoint.y);
					localPoint = bodyB.getLocalPoint(joint.getAnchorB());
					((RopeJointDef) jointDef).localAnchorB.set(localPoint.x, localPoint.y);
					((RopeJointDef) jointDef).maxLength = ((RopeJoint) (joint)).getMaxLength() + .001f;
				} else {
					((RevoluteJointDef) jointDef).localAnchorA.set(localPoint.x, localPoint.y);
					localPoint = bodyB.getLocalPoint(joint.getAnchorB());
					((RevoluteJointDef) jointDef).localAnchorB.set(localPoint.x, localPoint.y);
					((RevoluteJointDef) jointDef).enableMotor = ((RevoluteJoint) (joint)).isMotorEnabled();
					((RevoluteJointDef) jointDef).motorSpeed = ((RevoluteJoint) (joint)).getMotorSpeed();
					((RevoluteJointDef) jointDef).enableLimit = ((RevoluteJoint) (joint)).isLimitEnabled();
					((RevoluteJointDef) jointDef).lowerAngle = ((RevoluteJoint) (joint)).getLowerLimit();
					((RevoluteJointDef) jointDef).upperAngle = ((RevoluteJoint) (joint)).getUpperLimit();
				}

				// Set on the shared definition for both joint kinds, so the connected bodies can
				// collide.
				jointDef.collideConnected = true;

				// The old joint is destroyed before the new one is created; edges is a copy, so
				// the loop is not disturbed.
				world.destroyJoint(joint);
				joint = world.createJoint(jointDef);

				// A rope gets a fresh Rope and RopeConnection in place of its old entry in ropes;
				// a revolute joint is recorded on the piece's data with its anchor on the piece's
				// side.
				if (userData instanceof RopeConnection) {
					ropes.remove(userData);
					final Rope rope = new Rope((RopeJoint) joint, true);
					RopeConnection rj = new RopeConnection((RopeJoint) joint, rope);
					ropes.add(rj);
				} else {
					userDataB.addAttachment(joint, bodyA == to ? joint.getAnchorA() : joint.getAnchorB());
				}
			}
		}
	}

	/**
	 * The live rope connection that wraps the joint, or the joint itself when no rope does.
	 */
	private Object connectionOf(final Joint joint) {
		// Linear search by identity.
		for (int i = 0; i < ropes.size(); i++) {
			if (ropes.get(i).joint == joint) {
				return ropes.get(i);
			}
		}
		return joint;
	}

	/**
	 * Fills the shared vertexBuffer with the polygon's vertices in its local frame and returns
	 * that same array. The buffer must hold at least the vertex count; entries past the count keep
	 * older values, and the next call overwrites them.
	 */
	private static Vector2[] getFixtureVertices(final Fixture fixture) {
		final PolygonShape polygon = (PolygonShape) fixture.getShape();
		int count = polygon.getVertexCount();
		for (int i = 0; i < count; ++i) {
			polygon.getVertex(i, vertexBuffer[i]);
		}
		return vertexBuffer;
	}

	/**
	 * Builds data for a piece with the same region. Outline ends from a source that is not yet
	 * dirty are converted into the piece's local frame and copied, because libGDX's getLocalPoint
	 * returns a vector it reuses; from a dirty source they stay the same Vector2 objects. The
	 * clone is marked dirty, so a later split keeps its ends as they are.
	 */
	private static RayHitData cloneSplitData(final RayHitData source, final Body targetBody, final Vector2[] vertices, final int count) {
		final RayHitData clonedData = new RayHitData(source.region);
		Vector2 start = source.outline.anchor;
		if (!source.dirty) {
			final Vector2 localPoint = targetBody.getLocalPoint(start);
			start = new Vector2(localPoint.x, localPoint.y);
		}
		Vector2 end = source.outline.size;
		if (!source.dirty) {
			final Vector2 localPoint2 = targetBody.getLocalPoint(end);
			end = new Vector2(localPoint2.x, localPoint2.y);
		}
		clonedData.outline = clonedData.new Outline(start, end, vertices, count);
		clonedData.dirty = true;
		return clonedData;
	}

	/**
	 * Sorts the list with the sorter, then takes its first and last entries as the ends A and B of
	 * a chain. Each middle point with a negative signed area against A to B fills the array from
	 * the front, the rest fill it from the back, and B lands between the two runs. For sorted
	 * points (0,0),(1,-1),(2,1),(3,0): (1,-1) gives -3 and goes to slot 1, (2,1) gives 3 and goes
	 * to slot 3, and B fills slot 2.
	 */
	private Vector2[] partitionVertices(final ArrayList<Vector2> points, int count) {
		int left = 1, right = count - 1;
		Vector2[] partitioned = new Vector2[count];

		PointSorter sorter = this.sorter;
		// Sort the points in place
		if (points != null && points.size() != 0) {
			sorter.points = points;
			sorter.count = points.size();
			sorter.quickSort(0, sorter.count - 1);
		}
		// The sort is skipped for a null or empty list, but the lines from here on need count to
		// be at least 2 and no larger than the list's size.
		partitioned[0] = points.get(0);
		final Vector2 vertexA = points.get(0);
		final Vector2 vertexB = points.get(right);
		float aX, aY, bX, bY, cX, cY, sign;
		for (int i = 1; i < count - 1; ++i) {
			aX = vertexA.x;
			aY = vertexA.y;
			bX = vertexB.x;
			bY = vertexB.y;
			cX = points.get(i).x;
			cY = points.get(i).y;
			sign = aX * bY + bX * cY + cX * aY - aY * bX - bY * cX - cY * aX;
			if (sign < 0) {
				partitioned[left++] = points.get(i);
			} else {
				partitioned[right--] = points.get(i);
			}
		}
		partitioned[left] = points.get(count - 1);
		return partitioned;
	}

	/**
	 * Creates a dynamic body at the source's position and angle with one polygon fixture over
	 * points, taken in list order. It copies density, friction, restitution and collision group
	 * from the source's first fixture, and the source's gravity scale.
	 */
	private Body createPieceBody(final Body source, final ArrayList<Vector2> points) {
		pieceBodyDef.type = BodyDef.BodyType.DynamicBody;
		pieceBodyDef.position.set(source.getPosition().x, source.getPosition().y);
		pieceBodyDef.angle = source.getAngle();
		final Body body = world.createBody(pieceBodyDef);
		Fixture firstFixture = source.getFixtureList().first();
		pieceFixtureDef.density = firstFixture.getDensity();
		pieceFixtureDef.friction = firstFixture.getFriction();
		pieceFixtureDef.restitution = firstFixture.getRestitution();

		final PolygonShape polygonShape = new PolygonShape();
		final Vector2[] array = new Vector2[points.size()];
		for (int j = 0; j < points.size(); j++) {
			array[j] = points.get(j);
		}
		// Box2D needs at least three vertices here.
		polygonShape.set(array);

		pieceFixtureDef.shape = polygonShape;
		pieceFixtureDef.filter.groupIndex = firstFixture.getFilterData().groupIndex;
		body.createFixture(pieceFixtureDef);
		// The fixture keeps its own copy of the shape, so the temporary shape is disposed
		// immediately.
		polygonShape.dispose();
		body.setGravityScale(source.getGravityScale());
		return body;
	}

	/**
	 * Only raises the flag; the cut happens at the next step, using whatever hit flags rayCast has
	 * left on the bodies.
	 */
	public static void requestSplit() {
		splitRequested = true;
	}

	/** Releases what the bodies' user data and the renderer hold, then the world. */
	public final void dispose() {
		// User data is released while the bodies still exist, before world.dispose frees them, so
		// every body must carry user data at this point.
		bodies.clear();
		world.getBodies(bodies);
		for (int i = 0; i < bodies.size; i++)
			((BodyUserData) bodies.get(i).getUserData()).dispose();
		renderer.lineRenderer.dispose();
		world.dispose();
	}

}
