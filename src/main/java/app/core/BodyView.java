package app.core;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Body user data of ground and grass: BodyRenderer puts the polygon's vertices into the mesh and
 * draws it with the shader, which covers it with the region repeated once per world unit.
 */
public final class BodyView extends BodyUserData {
    /** x, y pairs of one polygon, eight vertices at most. */
    public static float[] coords = new float[16];

    private static final String VERTEX = "attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
            + "uniform mat4 u_projTrans;\n"
            + "varying vec2 v_position;\n"
            + "void main() {\n"
            + "    v_position = " + ShaderProgram.POSITION_ATTRIBUTE + ".xy;\n"
            + "    gl_Position = u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
            + "}\n";
    private static final String FRAGMENT = "#ifdef GL_ES\nprecision mediump float;\n#endif\n"
            + "uniform sampler2D u_texture;\n"
            + "uniform vec4 u_region;\n"
            + "varying vec2 v_position;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(u_texture, u_region.xy + fract(v_position) * u_region.zw);\n"
            + "}\n";

    public Mesh mesh;
    public ShaderProgram shader;

    /**
     * BodyRenderer draws the first vertexCount indices as a triangle fan, which covers a convex
     * polygon whose vertices are in outline order, as Box2D keeps them.
     */
    public BodyView(BodyId id, final TextureAtlas.AtlasRegion region) {
        super(id);
        mesh = new Mesh(false, 8, 8, new VertexAttribute(VertexAttributes.Usage.Position, 2, ShaderProgram.POSITION_ATTRIBUTE));
        mesh.setIndices(new short[] { 0, 1, 2, 3, 4, 5, 6, 7 });
        shader = new ShaderProgram(VERTEX, FRAGMENT) {
            @Override
            public void begin() {
                super.begin();
                region.getTexture().bind(0);
                setUniformi("u_texture", 0);
                // v runs down the texture, so the region's lower edge is its start.
                setUniformf("u_region", region.getU(), region.getV2(), region.getU2() - region.getU(),
                        region.getV() - region.getV2());
            }
        };
    }

    @Override
    public void dispose() {
        mesh.dispose();
        shader.dispose();
    }
}
