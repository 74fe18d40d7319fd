// Stand-in for the RUBE scene loader library (com.gushikustudios.rube):
// own code written from its callers (PhysicsScreen). Reads a RUBE JSON scene (world settings,
// body[], fixture[], joint[] of type rope, distance or revolute, customProperties[]) with
// libGDX's Json into a Box2D World held by a RubeScene. A vector written as 0 means (0,0).
package com.gushikustudios.rube.loader.serializers;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.SerializationException;
import com.gushikustudios.rube.RubeScene;

public class RubeWorldSerializer extends Json.ReadOnlySerializer<RubeScene> {
    private static final BodyDef.BodyType[] BODY_TYPES = { BodyDef.BodyType.StaticBody, BodyDef.BodyType.KinematicBody,
            BodyDef.BodyType.DynamicBody };

    /**
     * json is the reader the serializer is registered with; the scene needs nothing else from it.
     */
    public RubeWorldSerializer(Json json) {
    }

    @Override
    public RubeScene read(Json json, JsonValue jsonData, Class type) {
        World world = new World(vector(jsonData, "gravity", new Vector2()), jsonData.getBoolean("allowSleep", true));
        RubeScene scene = new RubeScene(world);
        scene.velocityIterations = jsonData.getInt("velocityIterations", 8);
        scene.positionIterations = jsonData.getInt("positionIterations", 3);
        scene.stepsPerSecond = jsonData.getInt("stepsPerSecond", 60);
        readCustoms(scene, world, jsonData);

        Array<Body> bodies = scene.getBodies();
        JsonValue bodyValues = jsonData.get("body");
        if (bodyValues != null) {
            for (JsonValue bodyValue = bodyValues.child; bodyValue != null; bodyValue = bodyValue.next) {
                Body body = readBody(world, bodyValue);
                readCustoms(scene, body, bodyValue);
                bodies.add(body);
            }
        }
        JsonValue jointValues = jsonData.get("joint");
        if (jointValues != null) {
            for (JsonValue jointValue = jointValues.child; jointValue != null; jointValue = jointValue.next)
                scene.getJoints().add(world.createJoint(readJoint(jointValue, bodies)));
        }
        // Any image[] entries in the file are never read, unlike the library's loader, which keeps
        // them in the scene as RubeImage objects.
        return scene;
    }

    private static Body readBody(World world, JsonValue value) {
        BodyDef def = new BodyDef();
        def.type = BODY_TYPES[value.getInt("type", 0)];
        vector(value, "position", def.position);
        def.angle = value.getFloat("angle", 0);
        vector(value, "linearVelocity", def.linearVelocity);
        def.angularVelocity = value.getFloat("angularVelocity", 0);
        def.linearDamping = value.getFloat("linearDamping", 0);
        def.angularDamping = value.getFloat("angularDamping", 0);
        def.gravityScale = value.getFloat("gravityScale", 1);
        def.fixedRotation = value.getBoolean("fixedRotation", false);
        def.bullet = value.getBoolean("bullet", false);
        def.awake = value.getBoolean("awake", true);
        Body body = world.createBody(def);

        JsonValue fixtures = value.get("fixture");
        if (fixtures == null)
            return body;
        for (JsonValue fixture = fixtures.child; fixture != null; fixture = fixture.next) {
            FixtureDef fixtureDef = new FixtureDef();
            fixtureDef.density = fixture.getFloat("density", 0);
            fixtureDef.friction = fixture.getFloat("friction", 0.2f);
            fixtureDef.restitution = fixture.getFloat("restitution", 0);
            fixtureDef.isSensor = fixture.getBoolean("sensor", false);
            fixtureDef.filter.categoryBits = (short) fixture.getInt("filter-categoryBits", 1);
            fixtureDef.filter.maskBits = (short) fixture.getInt("filter-maskBits", 0xffff);
            fixtureDef.filter.groupIndex = (short) fixture.getInt("filter-groupIndex", 0);
            Shape shape;
            if (fixture.has("circle")) {
                CircleShape circle = new CircleShape();
                circle.setPosition(vector(fixture.get("circle"), "center", new Vector2()));
                circle.setRadius(fixture.get("circle").getFloat("radius", 0));
                shape = circle;
            } else if (fixture.has("polygon")) {
                JsonValue vertices = fixture.get("polygon").get("vertices");
                float[] x = vertices.get("x").asFloatArray();
                float[] y = vertices.get("y").asFloatArray();
                Vector2[] points = new Vector2[x.length];
                for (int i = 0; i < x.length; i++)
                    points[i] = new Vector2(x[i], y[i]);
                PolygonShape polygon = new PolygonShape();
                polygon.set(points);
                shape = polygon;
            } else {
                // The library's loader also builds chain shapes from RUBE's chain fixtures; here
                // such a fixture ends the whole read with this exception.
                throw new SerializationException("Fixture without circle or polygon: " + fixture);
            }
            fixtureDef.shape = shape;
            body.createFixture(fixtureDef);
            shape.dispose();
        }
        return body;
    }

    private static JointDef readJoint(JsonValue value, Array<Body> bodies) {
        String type = value.getString("type");
        JointDef def;
        Vector2 anchorA;
        Vector2 anchorB;
        if (type.equals("rope")) {
            RopeJointDef rope = new RopeJointDef();
            rope.maxLength = value.getFloat("maxLength", 0);
            anchorA = rope.localAnchorA;
            anchorB = rope.localAnchorB;
            def = rope;
        } else if (type.equals("distance")) {
            DistanceJointDef distance = new DistanceJointDef();
            distance.length = value.getFloat("length", 1);
            distance.frequencyHz = value.getFloat("frequency", 0);
            distance.dampingRatio = value.getFloat("dampingRatio", 0);
            anchorA = distance.localAnchorA;
            anchorB = distance.localAnchorB;
            def = distance;
        } else if (type.equals("revolute")) {
            RevoluteJointDef revolute = new RevoluteJointDef();
            revolute.referenceAngle = value.getFloat("refAngle", 0);
            revolute.enableLimit = value.getBoolean("enableLimit", false);
            revolute.lowerAngle = value.getFloat("lowerLimit", 0);
            revolute.upperAngle = value.getFloat("upperLimit", 0);
            revolute.enableMotor = value.getBoolean("enableMotor", false);
            revolute.motorSpeed = value.getFloat("motorSpeed", 0);
            revolute.maxMotorTorque = value.getFloat("maxMotorTorque", 0);
            anchorA = revolute.localAnchorA;
            anchorB = revolute.localAnchorB;
            def = revolute;
        } else {
            // The library's loader also builds prismatic, wheel, weld, friction and motor joints;
            // here any of them ends the whole read with this exception.
            throw new SerializationException("Unsupported joint type: " + type);
        }
        def.bodyA = bodies.get(value.getInt("bodyA"));
        def.bodyB = bodies.get(value.getInt("bodyB"));
        def.collideConnected = value.getBoolean("collideConnected", false);
        vector(value, "anchorA", anchorA);
        vector(value, "anchorB", anchorB);
        return def;
    }

    /**
     * customProperties: [{"name": ..., "int"|"float"|"string"|"bool": value}, ...]
     */
    private static void readCustoms(RubeScene scene, Object target, JsonValue value) {
        JsonValue customs = value.get("customProperties");
        if (customs == null)
            return;
        for (JsonValue custom = customs.child; custom != null; custom = custom.next) {
            String name = custom.getString("name");
            if (custom.has("int"))
                scene.setCustom(target, name, Integer.valueOf(custom.getInt("int")));
            else if (custom.has("float"))
                scene.setCustom(target, name, Float.valueOf(custom.getFloat("float")));
            else if (custom.has("string"))
                scene.setCustom(target, name, custom.getString("string"));
            else if (custom.has("bool"))
                scene.setCustom(target, name, Boolean.valueOf(custom.getBoolean("bool")));
        }
    }

    private static Vector2 vector(JsonValue parent, String name, Vector2 out) {
        JsonValue value = parent.get(name);
        if (value == null || !value.isObject())
            return out.set(0, 0);
        return out.set(value.getFloat("x", 0), value.getFloat("y", 0));
    }
}
