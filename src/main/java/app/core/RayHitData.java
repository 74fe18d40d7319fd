/*
 * Creates its own wood texture in the constructor and releases it in dispose, which overrides the
 * empty base method. The nested Outline turns a point list into coordinates relative to an anchor,
 * divided by the size measured from that anchor and rounded to two decimals.
 */
package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/**
 * BodyUserData of type ID_WOODEN_BASE, with a texture region, a position and an origin.
 */
public final class RayHitData extends BodyUserData {

    public TextureRegion region;
    public Vector2 position = new Vector2();
    public Vector2 origin = new Vector2();
    public boolean selected;
    public Outline outline;
    public Texture woodTexture;

    public boolean exitHit;
    public boolean entryHit;
    public boolean dirty;

    public RayHitData(TextureRegion region) {
        super(BodyId.ID_WOODEN_BASE);

        this.region = region;

        if(woodTexture == null)
            woodTexture = new Texture(Gdx.files.internal("png/wood.png"), true);
    }

    @Override
    public final void dispose() {
        woodTexture.dispose();
    }

    public final class Outline {
        public Vector2 anchor;
        public Vector2 size;
        public Vector2[] points;

        private float offsetX, offsetY;

        public Outline(Vector2 anchor, Vector2 size, Vector2[] p, int numPoints) {
            this.anchor = anchor;
            this.size = size;

            // Adding these offsets moves each point so that the anchor becomes the origin.
            offsetX = -anchor.x;
            offsetY = -anchor.y;

            points = new Vector2[numPoints];

            // Reads p[0] to p[numPoints-1], so p needs at least numPoints entries. The caller's
            // vectors are shifted in place by n.set.
            for (int i = 0; i < numPoints; ++i) {
                Vector2[] c = points;
                Vector2 n = p[i];

                // translate vertices by the anchor offset
                n.set(
                        n.x + offsetX,
                        n.y + offsetY);

                // The divisors are the size measured from the anchor. Example: anchor (2,1), size
                // (10,5) and point (6,3) give a shifted point (4,2), q=8 and w=4, so the scaled
                // point is (0.5, 0.5). If the size equals the anchor on an axis, the division
                // gives infinity or NaN.
                float q = size.x + offsetX;
                float w = size.y + offsetY;

                // scale
                Vector2 v = new Vector2(
                        n.x / (q),
                        n.y / (w));

                // round to two decimal places
                v.x = (float)(((Math.round(v.x * 100.0f) / 100.0)));
                // Dividing by the double 100.0 avoids integer division. Example: 0.3333 becomes
                // round(33.33)=33, which becomes 0.33.
                v.y = (float)(((Math.round(v.y * 100.0f) / 100.0)));

                c[i] = v;
            }
        }
    }
}
