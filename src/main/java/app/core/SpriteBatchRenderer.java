package app.core;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/**
 * The screens' sprite batch, which also draws Box2D polygons with a texture on them. Both polygon
 * calls must come between begin and end.
 */
public class SpriteBatchRenderer extends SpriteBatch {
    /** One quad: four vertices of x, y, colour, u, v. */
    private final float[] quad = new float[20];

    /**
     * Draws vertices 0 to 3 as one quad showing the whole region, corner for corner in the order
     * Box2D keeps a box: lower right first, then counter-clockwise.
     */
    public void drawPolygon(Vector2[] vertices, TextureRegion region) {
        float color = getPackedColor();
        put(0, vertices[0], region.getU2(), region.getV2(), color);
        put(1, vertices[1], region.getU2(), region.getV(), color);
        put(2, vertices[2], region.getU(), region.getV(), color);
        put(3, vertices[3], region.getU(), region.getV2(), color);
        draw(region.getTexture(), quad, 0, 20);
    }

    /**
     * Draws the first count vertices as a fan of count - 2 triangles, each sent as a quad whose last
     * corner repeats; uvs holds one texture coordinate per vertex.
     */
    public void drawTexturedPolygon(Vector2[] vertices, Texture texture, int count, Vector2[] uvs) {
        float color = getPackedColor();
        for (int i = 1; i < count - 1; i++) {
            put(0, vertices[0], uvs[0].x, uvs[0].y, color);
            put(1, vertices[i], uvs[i].x, uvs[i].y, color);
            put(2, vertices[i + 1], uvs[i + 1].x, uvs[i + 1].y, color);
            put(3, vertices[i + 1], uvs[i + 1].x, uvs[i + 1].y, color);
            draw(texture, quad, 0, 20);
        }
    }

    private void put(int corner, Vector2 position, float u, float v, float color) {
        int i = corner * 5;
        quad[i] = position.x;
        quad[i + 1] = position.y;
        quad[i + 2] = color;
        quad[i + 3] = u;
        quad[i + 4] = v;
    }
}
