package app.core;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

/**
 * Body user data of a tunnel end. A mob touching it comes out at exitBody, the other end; the end
 * it comes out of is marked used.
 */
public final class Tunnel extends BodyUserData {

    /**
     * Texture coordinates of the "tunnel" region for a four-vertex polygon, in the order Box2D keeps
     * a box: lower right first, then counter-clockwise. Every tunnel shares the one region.
     */
    public static Vector2[] uvs;

    public Body exitBody;
    public boolean used;
    public TextureRegion region;

    public Tunnel(TextureAtlas atlas) {
        super(BodyId.ID_TUNNEL);
        region = atlas.findRegion("tunnel");
        uvs = new Vector2[] { new Vector2(region.getU2(), region.getV2()), new Vector2(region.getU2(), region.getV()),
                new Vector2(region.getU(), region.getV()), new Vector2(region.getU(), region.getV2()) };
    }
}
