// Stand-in for the RUBE scene loader library (com.gushikustudios.rube):
// own code written from its callers (PhysicsScreen). Holds what RubeWorldSerializer reads from a
// RUBE JSON file: the world, its bodies and joints in file order, the stepping numbers and the
// custom properties of the world and of each body.
package com.gushikustudios.rube;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class RubeScene {
    public int velocityIterations;
    public int positionIterations;
    public int stepsPerSecond;

    private World world;
    private Array<Body> bodies = new Array<Body>();
    private Array<Joint> joints = new Array<Joint>();
    private ObjectMap<Object, ObjectMap<String, Object>> customs = new ObjectMap<Object, ObjectMap<String, Object>>();

    public RubeScene(World world) {
        this.world = world;
    }

    public World getWorld() {
        return world;
    }

    public Array<Body> getBodies() {
        return bodies;
    }

    public Array<Joint> getJoints() {
        return joints;
    }

    /**
     * Records a custom property of target (the World or a Body).
     */
    public void setCustom(Object target, String key, Object value) {
        ObjectMap<String, Object> values = customs.get(target);
        if (values == null) {
            values = new ObjectMap<String, Object>();
            customs.put(target, values);
        }
        values.put(key, value);
    }

    /**
     * Returns target's custom property key (Integer, Float, String or Boolean), or dflt when it
     * has none.
     */
    public Object getCustom(Object target, String key, Object dflt) {
        ObjectMap<String, Object> values = customs.get(target);
        if (values == null || !values.containsKey(key))
            return dflt;
        return values.get(key);
    }

    /**
     * Drops the scene's references only; the world, bodies and joints stay alive with their users.
     */
    public void clear() {
        world = null;
        bodies = null;
        joints = null;
        customs = new ObjectMap<Object, ObjectMap<String, Object>>();
    }
}
