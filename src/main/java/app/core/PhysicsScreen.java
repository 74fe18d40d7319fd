/*
 * Base for screens whose content is a Box2D world loaded from a RUBE scene JSON, chosen by screen
 * type and level id. loadLevel builds the world once; createBodies attaches a game object to each
 * body from its custom id and sorts joints into tunnel links, ropes and plain attachments. step
 * advances the world at the scene's rate, moves each rope's inner points by Verlet integration,
 * pulls segments back to length, then destroys queued bodies. Ropes are cut in two phases:
 * removeRope only queues, and destroyPendingRopes later removes the joints. The mob and febiana
 * states, the rope queue and the buffers are static and shared by all instances.
 */
package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Transform;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.RopeJoint;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.gushikustudios.rube.RubeScene;
import com.gushikustudios.rube.loader.serializers.RubeWorldSerializer;

import java.util.ArrayList;

import unnamed.GameSettings;

public abstract class PhysicsScreen implements ContactListener
{
	public OrthographicCamera camera;
	/**
	 * Static, and replaced whenever a scene with a mob or febiana body is built, so the last built
	 * screen's objects are the ones held here.
	 */
	public static InputState mob;
	public static InputState febiana;
	protected Body mobBody;
	protected Body febianaBody;
	protected Body spiderBody;
	private GameState screenType;
	private int levelId;
	protected World world;
	protected TextureAtlas atlas;
	protected ArrayList<RopeConnection> ropes;
	private ArrayList<Body> bodiesToDestroy;
	private TextureAtlas.AtlasRegion heartRegion;
	private TextureAtlas.AtlasRegion woodRegion;
	protected LevelPopup sliceManager;
	protected boolean ropesChanged;
	/**
	 * Sized 8, the Box2D limit on polygon vertices. Its Vector2 entries are created on first use
	 * in createBodies and reused for every wooden base.
	 */
	protected static final Vector2[] vertexBuffer;
	protected static Array<Joint> jointsBuffer;
	protected Array<Body> bodies;
	private int velocityIterations;
	private int positionIterations;
	private float timeStep;

	/**
	 * Static queue shared by every instance: removeRope fills it, and destroyPendingRopes and
	 * loadLevel empty it.
	 */
	private static ArrayList<RopeConnection> destroyedRopes;
	private static Json json;

	private RubeScene scene;
	private Vector2 cornerA;
	private Vector2 cornerB;

	static
	{
		destroyedRopes = new ArrayList<RopeConnection>();
		jointsBuffer = new Array<Joint>();
		vertexBuffer = new Vector2[8];
		json = new Json();
	}

	public PhysicsScreen(GameState screenType, int levelId)
	{
		camera = new OrthographicCamera();
		ropes = new ArrayList<RopeConnection>();
		bodiesToDestroy = new ArrayList<Body>();
		this.screenType = screenType;
		this.levelId = levelId;
		// The camera shows 4.8 by 3.2 world units with y pointing up.
		camera.setToOrtho(false, 4.8f, 3.2f);
		camera.update();
	}

	public final void loadLevel(TextureAtlas atlas)
	{
		this.atlas = atlas;
		heartRegion = this.atlas.findRegion("heart");
		woodRegion = this.atlas.findRegion("wood");
		// The world is built only once; later calls only refresh the atlas and its two regions.
		// sliceManager must already be set, since it is called below.
		if (world == null)
		{
			// Sets up the shared Json reader so RubeScene goes through the RUBE world serializer.
			// screenType must match one of the six cases below, or scene is never assigned here.
			json.setTypeName(null);
			json.setUsePrototypes(false);
			json.setSerializer(RubeScene.class, new RubeWorldSerializer(json));
			switch (screenType)
			{
				case SCREEN_LEVEL:
					scene = json.fromJson(RubeScene.class, Gdx.files.internal("data/screen/a_level.json"));
					break;
				case SCREEN_HOME:
					scene = json.fromJson(RubeScene.class, Gdx.files.internal("data/screen/a_home.json"));
					break;
				case SCREEN_PLAY:
					// Play screens read their level by number; for example, level 3 comes from
					// data/levels/3.json.
					scene = json.fromJson(RubeScene.class, Gdx.files.internal("data/levels/" + levelId + ".json"));
					break;
				case SCREEN_LEVEL_PAUSED:
					scene = json.fromJson(RubeScene.class, Gdx.files.internal("data/screen/a_pause.json"));
					break;
				case SCREEN_LEVEL_FALIED:
					scene = json.fromJson(RubeScene.class, Gdx.files.internal("data/screen/a_failed.json"));
					break;
				case SCREEN_LEVEL_CLEAR:
					scene = json.fromJson(RubeScene.class, Gdx.files.internal("data/screen/a_clear.json"));
					break;
			}
			// The rope lists and destroy queue are emptied first, so nothing queued for an earlier
			// world refers to joints in this one.
			ropes.clear();
			destroyedRopes.clear();
			bodiesToDestroy.clear();
			ropesChanged = false;

			world = scene.getWorld();
			velocityIterations = scene.velocityIterations;
			positionIterations = scene.positionIterations;
			timeStep = 1 / 60f;
			// A stepsPerSecond of 0 keeps the 1/60 default; 30 would give a step of 1/30, about
			// 0.033 seconds.
			if (scene.stepsPerSecond != 0)
				timeStep = 1 / (float) scene.stepsPerSecond;
			
			world.setContactListener(this);
			createBodies();
			// numOfSlice defaults to 2 when the scene does not define it.
			sliceManager.onKnivesChanged((Integer) scene.getCustom(world, "numOfSlice", 2));
			// Comes last because createBodies and the numOfSlice lookup both read custom
			// properties from scene.
			scene.clear();
		}
	}

	private void createBodies()
	{
		// all bodies
		bodies = scene.getBodies();
		if (bodies != null && bodies.size > 0)
		{
			for (int i = 0; i < bodies.size; i++)
			{
				Body body = bodies.get(i);
				// Ids are 1-based indexes into BodyId: id 3 selects values()[2], and a body with
				// no id uses 8, the eighth constant.
				Integer id = (Integer) scene.getCustom(body, "id", null);
				if (id == null)
					id = 8;
				BodyId bodyId = BodyId.values()[id - 1];
				switch (bodyId)
				{
					case ID_SPIDER:
						{
							spiderBody = body;
							Spider spider = new Spider(atlas);
							// The spider's origin comes from the originX and originY custom
							// floats, which the body must carry.
							spider.position.set((Float) scene.getCustom(body, "originX", null), (Float) scene.getCustom(body, "originY", null));
							body.setUserData(spider);
						}
						break;
					case ID_MOB:
						{
							mobBody = body;
							mob = new InputState(true, atlas);
							body.setUserData(mob);
						}
						break;
					case ID_FEBIANA:
						{
							febianaBody = body;
							febiana = new InputState(false, atlas);
							body.setUserData(febiana);
						}
						break;
					case ID_TUNNEL:
						body.setUserData(new Tunnel(atlas));
						break;
					// Any BodyId without its own case gets plain BodyUserData tagged DEFAULT.
					default:
						body.setUserData(new BodyUserData(BodyId.DEFAULT));
						break;
					case ID_FLOWER:
						body.setUserData(new GlowingFlower(atlas));
						break;
					case ID_SPECIAL_fLOWER:
						{
							String name = (String) scene.getCustom(body, "name", null);
							boolean foundIt = false;
							// Here every token is compared, including the first. A flower whose
							// name is already stored is removed from the world so it does not
							// appear again; any other gets a Flower object.
							String specialFlowers = GameSettings.preferences.getString("speicalFlowers");
							String[] flowersA = specialFlowers.split("_:_");
							for (int j = 0; j < flowersA.length; j++)
							{
								if (flowersA[j].equals(name))
								{
									// found it
									foundIt = true;
									break;
								}
							}
							if (foundIt == false)
								body.setUserData(new Flower(atlas, name));
							if (foundIt)
								world.destroyBody(body);
						}
						break;
					case ID_GROUND:
						// Ground and grass find their texture by the custom name, falling back to
						// cg5.
						body.setUserData(new BodyView(BodyId.ID_GROUND, atlas.findRegion((String) scene.getCustom(body, "name",
								"cg5"))));
						break;
					case ID_GRASS:
						body.setUserData(new BodyView(BodyId.ID_GRASS, atlas.findRegion((String) scene.getCustom(body, "name",
								"cg5"))));
						break;
					case ID_WOODEN_BASE:
						{
							RayHitData data = new RayHitData(woodRegion);
							Fixture fixture = body.getFixtureList().first();
							Transform transform = body.getTransform();
							// The shared buffer is filled with Vector2 objects once, on the first
							// wooden base.
							if (vertexBuffer[0] == null)
							{
								for (int j = 0; j < vertexBuffer.length; ++j)
									vertexBuffer[j] = new Vector2();
							}

							PolygonShape shape = (PolygonShape) fixture.getShape();
							final int numOfVertices = shape.getVertexCount();
							// Each vertex is moved from body-local to world coordinates by the
							// body's transform, so the outline matches where the base sits.
							for (int k = 0; k < numOfVertices; ++k)
							{
								shape.getVertex(k, vertexBuffer[k]);
								transform.mul(vertexBuffer[k]);
							}
							// Copies are taken because vertexBuffer is overwritten by the next
							// wooden base; the shape needs at least four vertices for index 3 to
							// exist.
							cornerA = new Vector2(vertexBuffer[3]);
							cornerB = new Vector2(vertexBuffer[1]);
							data.outline = data.new Outline(cornerB, cornerA, vertexBuffer, 4);
							body.setUserData(data);
						}
						break;
				}
			}
		}
		Array<Joint> joints = scene.getJoints();
		if (joints == null)
			return;
		for (int i = 0; i < joints.size; i++)
		{
			// all joints
			Joint joint = joints.get(i);
			Body bodyA = joint.getBodyA();
			Body bodyB = joint.getBodyB();
			// Every body got user data in the loop above, so both ends can be read here.
			BodyUserData userDataA = (BodyUserData) bodyA.getUserData();
			BodyUserData userDataB = (BodyUserData) bodyB.getUserData();
			// A distance joint links two tunnels, each recording the other as its exit, so both
			// ends must hold Tunnel user data.
			if (joint instanceof DistanceJoint)
			{
				((Tunnel) userDataA).exitBody = bodyB;
				((Tunnel) userDataB).exitBody = bodyA;
			}
			else if (joint instanceof RopeJoint)
			{
				RopeJoint ropeJoint = (RopeJoint) joint;
				// The Rope flag is true only on the play screen.
				ropes.add(new RopeConnection(ropeJoint, new Rope(ropeJoint, screenType == GameState.SCREEN_PLAY)));
			}
			else
			{
				// Any other joint is recorded on both bodies, each with its own anchor point.
				userDataA.addAttachment(joint, joint.getAnchorA());
				userDataB.addAttachment(joint, joint.getAnchorB());
			}
		}

	}

	protected final void destroyPendingRopes()
	{
		// Entries already marked destroyed are skipped, so a connection queued twice is handled
		// once.
		for (int i = 0, size = destroyedRopes.size(); i < size; ++i)
		{
			RopeConnection connection = destroyedRopes.get(i);
			if (connection.destroyed)
				continue;
			connection.destroyed = true;
			RopeJoint joint = connection.joint;
			// World.getJoints refills the buffer with the joints still in the world. removeJoint
			// is true only if this joint is among them, so destroyJoint is only called on a joint
			// the world still holds.
			world.getJoints(jointsBuffer);
			boolean removeJoint = false;
			for (int j = 0, size2 = jointsBuffer.size; j < size2; ++j)
			{
				if (jointsBuffer.contains(joint, true))
				{
					removeJoint = true;
					break;
				}
			}
			if (joint instanceof RopeJoint)
			{
				RopeJoint ropeJoint = (RopeJoint) joint;
				// The rope joint is unregistered from both bodies' user data before the joint
				// itself is destroyed.
				Body bodyA = ropeJoint.getBodyA();
				Body bodyB = ropeJoint.getBodyB();
				((BodyUserData) bodyA.getUserData()).removeRopeJoint(ropeJoint);
				((BodyUserData) bodyB.getUserData()).removeRopeJoint(ropeJoint);
			}
			if (removeJoint)
				world.destroyJoint(joint);
		}
		// The queue is emptied and ropesChanged reset, so the next removeRope starts a new batch.
		destroyedRopes.clear();
		ropesChanged = false;
	}

	public final void removeRope(RopeConnection connection)
	{
		// Only queues the cut. The rope leaves ropes at once, so step stops simulating it, but its
		// joint stays in the world until destroyPendingRopes runs.
		ropesChanged = true;
		ropes.remove(connection);
		destroyedRopes.add(connection);
	}

	protected void step()
	{
		// The world moves first, so the rope ends read the bodies' new positions.
		world.step(timeStep, velocityIterations, positionIterations);
		for (int i = 0, size = ropes.size(); i < size; ++i)
		{
			Rope rope = ropes.get(i).rope;
			// update the rope
			final float dt = timeStep;
			// Ends are pinned to the bodies every step; relaxation below may shift them, but they
			// are set again here on the next step.
			Point startP = rope.updateStartPoint();
			Point endP = rope.updateEndPoint();
			rope.startPoint = startP;
			rope.endPoint = endP;
			rope.points.set(0, startP);
			rope.points.set(rope.points.size() - 1, endP);

			for (int j = 1; j < rope.points.size() - 1; j++)
			{
				// Gravity changes the position itself before the Verlet step. With dt 1/60, a
				// resting point at y 1 (previous y 1) drops to about 0.833, then Verlet moves it
				// to about 0.667 and stores 0.833 as previous.
				rope.points.get(j).posY -= 10 * dt;

				// verlet integration
				Point point = rope.points.get(j);

				float posX = point.posX;
				float posY = point.posY;

				// Verlet step: new position = position + (position - previous). The previous
				// position is kept in previousX/previousY.
				point.posX += point.posX - point.previousX;
				point.posY += point.posY - point.previousY;

				point.previousX = posX;
				point.previousY = posY;

			}
			// The outer segments are re-pointed at the new end objects, so relaxation pulls
			// against the pinned ends.
			rope.segments.get(0).start = rope.points.get(0);
			rope.segments.get(rope.segments.size() - 1).end = rope.points.get(rope.points.size() - 1);

			final int relaxationSteps = 4;
			// Four passes over all segments bring each one closer to its rest length, since
			// correcting one segment disturbs its neighbours.
			for (int j = 0; j < relaxationSteps; ++j)
			{
				for (int k = 0; k < rope.segments.size(); ++k)
				{
					RopeSegment segment = rope.segments.get(k);

					float dx = segment.end.posX - segment.start.posX;
					float dy = segment.end.posY - segment.start.posY;
					float distance = (float) Math.sqrt(dx * dx + dy * dy);

					float difference = segment.length - distance;

					// Each end moves half the error. With length 1 and distance 1.2, the
					// difference is -0.2, so each end moves 0.1 toward the other.
					float offsetX = difference * dx / distance * 0.5f;
					float offsetY = difference * dy / distance * 0.5f;

					segment.start.posX -= offsetX;
					segment.start.posY -= offsetY;

					segment.end.posX += offsetX;
					segment.end.posY += offsetY;

				}
			}
		}

		// Queued bodies are destroyed only after world.step has returned, never during it.
		if (!bodiesToDestroy.isEmpty())
		{
			for (int i = 0; i < bodiesToDestroy.size(); i++)
				world.destroyBody(bodiesToDestroy.get(i));
			bodiesToDestroy.clear();
		}
	}
}
