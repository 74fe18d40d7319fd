/*
 * Holds the data attached to a physics body: its BodyId and a list of attachments, each pairing an
 * object with an offset. Adding an attachment raises the changed flag. Removal looks for a rope
 * joint by identity. draw and dispose do nothing here; subclasses such as RayHitData override
 * them.
 */
package app.core;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.joints.RopeJoint;

import java.util.ArrayList;

public class BodyUserData {

    public boolean changed;

    public BodyId typeId;

    public ArrayList<Attachment> shapes = new ArrayList<Attachment>();

    public void draw(SpriteBatchRenderer batch, Vector2 center, float radius) {
    }

    /** Releases what this holds outside the Java heap; the world's dispose calls it. */
    public void dispose() {
    }

    public BodyUserData(BodyId ID) {
        typeId = ID;
    }

    /**
     * The offset is copied, so later changes to the caller's vector do not move the attachment.
     */
    public final void addAttachment(Object userData, Vector2 offset) {
        shapes.add(new Attachment(userData, new Vector2(offset.x, offset.y)));
        // Only adding raises this flag; removeRopeJoint leaves it as it is.
        changed = true;
    }

    /**
     * Removes only the first attachment whose RopeConnection holds this exact joint, compared with
     * ==. If none matches, the list is unchanged.
     */
    public final void removeRopeJoint(RopeJoint joint)
    {
        int m = shapes.size();

        for (int i = 0; i < m; i++)
        {
            Attachment s = shapes.get(i);
            if(s.userData instanceof RopeConnection)
            {
                RopeConnection rt = (RopeConnection)s.userData;
                if(rt.joint == joint)
                {
                    shapes.remove(i);
                    // Returning right after the removal keeps the loop from going on with the old
                    // size m.
                    return;
                }
            }
        }
    }

    public final class Attachment {
        public Vector2 offset;
        public Object userData;

        public Attachment(Object userData, Vector2 offset) {
            this.userData = userData;
            this.offset = offset;
        }
    }
}
