/*
 * Draws Box2D joints and fixtures with textures through a SpriteBatchRenderer, choosing the look
 * from each body's user data. drawFixture takes one fixture plus its body's world transform:
 * circles map their centre into world space, polygons copy their vertices into the shared
 * tmpVertices buffer, and both then branch on the user-data type. For InputState circles it also
 * advances state on each call (eye blink and blast frames timed with System.currentTimeMillis, the
 * heart particle column, pupil positions), so repeated calls drive the animation. Direct batch
 * draws are each wrapped in their own begin/end pair, so the batch is closed between draws.
 */
package app.core;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Transform;
import com.badlogic.gdx.utils.Array;

public final class BodyRenderer {

    /**
     * Scratch buffer shared by all instances for polygon vertices, sized 8 to match the Box2D
     * polygon vertex limit; the constructor fills it with Vector2 objects, so a BodyRenderer must
     * be constructed before drawFixture handles a polygon.
     */
    private static final Vector2[] tmpVertices = new Vector2[8];
    /**
     * Reused for each circle's world-space centre; drawFixture overwrites it per circle, and the
     * InputState path then shifts it in place to the circle's lower-left corner.
     */
    private static Vector2 tmpVector = new Vector2();
    static Array<Body> worldBodies = new Array<Body>();
    static Array<Body> deferredBodies = new Array<Body>();
    /**
     * Used only for the Spider thread line in drawFixture.
     */
    DebugRenderer lineRenderer = new DebugRenderer();
    /**
     * Set by the first InputState polygon this renderer draws and left set, so every later
     * InputState polygon here uses titleRegion instead of woodRegion.
     */
    boolean meshDrawn;
    /**
     * Package-private and not assigned in this class; drawFixture draws everything through it, so
     * it has to be set before the first call.
     */
    SpriteBatchRenderer batch;

    public BodyRenderer(){
        // Each new instance replaces the Vector2 objects in the static buffer.
        for (int i = 0; i < tmpVertices.length; i++) {
            tmpVertices[i] = new Vector2();
        }
    }

    /**
     * Marks both anchors of each joint with a 0.08-unit square of jointRegion centred on the
     * anchor (offset 0.04 on each axis), skipping an anchor whose body carries InputState or
     * Tunnel user data; returns at once when jointRegion is null. Elements of the raw Array are
     * cast to Joint, so any other element type throws ClassCastException.
     */
    public static void drawJoints(SpriteBatchRenderer batch, Array joints, TextureAtlas.AtlasRegion jointRegion){
        if(jointRegion == null) return;
        for(int i = 0; i < joints.size; i++){
            Joint joint = (Joint)joints.get(i);
            Vector2 anchorA = joint.getAnchorA();
            Vector2 anchorB = joint.getAnchorB();
            if(!(joint.getBodyA().getUserData() instanceof InputState) &&
                    !(joint.getBodyA().getUserData() instanceof Tunnel)) {
                batch.begin();
                batch.draw(jointRegion, anchorA.x - 0.04f, anchorA.y - 0.04f, 0.08f, 0.08f);
                batch.end();
            }
            if(!(joint.getBodyB().getUserData() instanceof InputState) &&
                    !(joint.getBodyB().getUserData() instanceof Tunnel)) {
                batch.begin();
                batch.draw(jointRegion, anchorB.x - 0.04f, anchorB.y - 0.04f, 0.08f, 0.08f);
                batch.end();
            }
        }
    }

    /**
     * Renders one fixture of body, with trans as the body's world transform. Only Circle and
     * Polygon shapes are drawn; any other shape type falls through the switch and nothing is
     * drawn.
     */
    final void drawFixture(Fixture fixture, Transform trans, Body body) {
        // The cast requires BodyUserData on every body passed in; a null user data matches no
        // instanceof test and fails at ud.draw or ud.typeId.
        final BodyUserData ud = (BodyUserData) body.getUserData();

        switch (fixture.getType()) {
            case Circle:
                final CircleShape circle = (CircleShape) fixture.getShape();
                final float radius = circle.getRadius();
                // Copies the local centre, then applies the body transform to get the world-space
                // centre.
                tmpVector.set(circle.getPosition());
                trans.mul(tmpVector);
                if(ud instanceof InputState){
                    InputState inputState = (InputState)ud;
                    // isMob decides whether this body is recorded as febianaBody or
                    // mobBody. The other field keeps whatever was set before.
                    if(!inputState.isMob)
                        inputState.febianaBody = body;
                    else
                        inputState.mobBody = body;
                    // circlePos is the same object as tmpVector, so tmpVector also becomes the
                    // lower-left corner; e.g. centre (2, 3) with radius 0.5 gives (1.5, 2.5), the
                    // origin of a square 2r wide.
                    Vector2 circlePos = tmpVector;
                    circlePos.sub(radius, radius);
                    {
                        // lastHitTime is refreshed by the else branch on every call outside the
                        // dying case, so here it measures time since the last call before
                        // READY_TO_DEAD began: 0-99 ms shows blast frame 0, 100-199 frame 1,
                        // 200-299 frame 2, and from 300 ms the state becomes DEAD; e.g. 150 ms
                        // selects blastFrames[1].
                        long timeSinceHit = System.currentTimeMillis() - inputState.lastHitTime;
                        if(!inputState.isMob && inputState.state == LifeState.READY_TO_DEAD){
                            if(timeSinceHit < 100)
                                inputState.displayedEye = inputState.blastFrames[0];
                            else if(timeSinceHit >= 100 && timeSinceHit < 200)
                                inputState.displayedEye = inputState.blastFrames[1];
                            else if(timeSinceHit >= 200 && timeSinceHit < 300)
                                inputState.displayedEye = inputState.blastFrames[2];
                            else
                                inputState.state = LifeState.DEAD;
                        } else {
                            inputState.lastHitTime = System.currentTimeMillis();
                            // birthTime marks the start of the current eye phase; an open eye
                            // switches to closedEye after more than 9000 ms, a closed one reopens
                            // to currentEye after more than 500 ms, and each switch restarts the
                            // timer. The blink test compares references, so displayedEye must be
                            // the same closedEye object.
                            long timeChunk = System.currentTimeMillis() - inputState.birthTime;
                            boolean blink = inputState.displayedEye == inputState.closedEye;
                            if(blink){
                                if(timeChunk > 500L){
                                    inputState.birthTime = System.currentTimeMillis();
                                    inputState.displayedEye = inputState.currentEye;
                                }
                            } else if(timeChunk > 9000L){
                                inputState.birthTime = System.currentTimeMillis();
                                inputState.displayedEye = inputState.closedEye;
                            }
                        }

                        // Hearts show only for a mob that has been met; the Projectile is created
                        // on first need at the circle's left edge and centre height.
                        if(inputState.met && inputState.isMob){
                            if(inputState.hearts == null)
                                inputState.hearts = new Projectile(inputState.heartRegion, circlePos.x,
                                        circlePos.y + radius, 5);
                            // mobBody is this same body here, because isMob was true when
                            // it was recorded above. The heart column sits one radius right when
                            // RopeWorld.facing is 1, otherwise one radius left.
                            float facingFactor = RopeWorld.facing == 1f ? radius : -radius;
                            // Recomputed on every call so the heart column follows the mob as it
                            // moves.
                            inputState.hearts.startX =
                                    inputState.mobBody.getPosition().x + facingFactor;

                            if(inputState.hearts != null){
                                Projectile projectile = inputState.hearts;
                                if(projectile.region != null){
                                    // progress grows 0.5 per call, so it first exceeds 100 after
                                    // 201 calls; from then on every call clamps it back to 100 and
                                    // recycles any particle above maxY to startY at size 0.12.
                                    projectile.progress += 0.5f;
                                    if(projectile.progress > 100f){
                                        projectile.progress = 100f;
                                        // particles that rose too high start again from the bottom
                                        for(int i = 0; i < projectile.particleY.length; i++){
                                            if(projectile.particleY[i] > projectile.maxY){
                                                projectile.particleY[i] = projectile.startY;
                                                projectile.particleSize[i] = 0.12f;
                                            }
                                        }
                                    }
                                    // one more particle shows for every 20 units of progress
                                    for(int i = 0; i < projectile.progress / 20f; i++){
                                        batch.begin();
                                        batch.draw(projectile.region, projectile.startX, projectile.particleY[i],
                                                projectile.particleSize[i], projectile.particleSize[i]);
                                        batch.end();
                                        projectile.particleSize[i] -= 0.0006f;
                                        projectile.particleY[i] += 0.006f;
                                    }
                                }
                            }
                        }

                        batch.begin();
                        // The eye fills the circle's bounding square, 2r on each side, from the
                        // lower-left corner.
                        batch.draw(inputState.displayedEye, circlePos.x, circlePos.y, radius * 2f, radius * 2f);
                        batch.end();

                        // Only the non-mob body gets bowRegion, drawn at the same 2r size, 0.02
                        // right of and 0.29 above the eye's corner.
                        if(!inputState.isMob){
                            inputState.bowPosition.x = circlePos.x + 0.02f;
                            inputState.bowPosition.y = circlePos.y + 0.29f;
                            inputState.bowPosition.normalized = false;
                            batch.begin();
                            batch.draw(inputState.bowRegion, inputState.bowPosition.x, inputState.bowPosition.y,
                                    radius * 2f, radius * 2f);
                            batch.end();
                        }

                        // Pupils are drawn only while the eye is open; a non-mob body in
                        // READY_TO_DEAD matches neither branch and draws none.
                        boolean closed = inputState.displayedEye == inputState.closedEye;
                        if(!closed){
                            if(!inputState.isMob && inputState.state != LifeState.READY_TO_DEAD){
                                // position starts at Febiana's body and moves 0.1 toward a
                                // target: the fixed point (-0.08, -0.1) when SAD, the mob's body
                                // otherwise, and no move for USER_DRAG. Normalising before scaling
                                // keeps the step 0.1 long whatever the distance.
                                inputState.position.x = inputState.febianaBody.getPosition().x;
                                inputState.position.y = inputState.febianaBody.getPosition().y;
                                inputState.position.normalized = false;
                                // Without a recorded mobBody the position stays on febianaBody and
                                // size keeps its previous value.
                                if(inputState.mobBody != null){
                                    if(inputState.mood == InputState.InputMode.SAD){
                                        // e.g. body at (1, 0): origin becomes (-1.08, -0.1),
                                        // normalised to about (-0.996, -0.092), scaled to about
                                        // (-0.0996, -0.0092), so position ends near (0.900,
                                        // -0.009).
                                        inputState.origin.x = -0.08f;
                                        inputState.origin.y = -0.1f;
                                        inputState.origin.normalized = false;
                                        if(!inputState.origin.normalized){
                                            inputState.origin.x -= inputState.position.x;
                                            inputState.origin.y -= inputState.position.y;
                                            inputState.origin.normalize();
                                            inputState.origin.x *= 0.1f;
                                            inputState.origin.y *= 0.1f;
                                        }
                                        inputState.position.x += inputState.origin.x;
                                        inputState.position.y += inputState.origin.y;
                                    }
                                    else if(inputState.mood != InputState.InputMode.USER_DRAG){
                                        inputState.origin.x = inputState.mobBody.getPosition().x;
                                        inputState.origin.y = inputState.mobBody.getPosition().y;
                                        inputState.origin.normalized = false;
                                        if(!inputState.origin.normalized){
                                            inputState.origin.x -= inputState.position.x;
                                            inputState.origin.y -= inputState.position.y;
                                            inputState.origin.normalize();
                                            inputState.origin.x *= 0.1f;
                                            inputState.origin.y *= 0.1f;
                                        }
                                        inputState.position.x += inputState.origin.x;
                                        inputState.position.y += inputState.origin.y;
                                    }
                                    inputState.size = 0.11f;
                                }
                                inputState.draw(batch);
                            } else if(inputState.isMob){
                                // For the mob the position starts at its own body.
                                // USER_DRAG and IN_MOTION add an offset from applyDrag;
                                // IN_MOTION first sets origin to Febiana's body position
                                // and does nothing without one.
                                inputState.size = 0.11f;
                                inputState.position.x = inputState.mobBody.getPosition().x;
                                inputState.position.y = inputState.mobBody.getPosition().y;
                                inputState.position.normalized = false;
                                switch (inputState.mood) {
                                    case USER_DRAG:
                                        // origin is passed without being reset first, so it enters
                                        // holding whatever it held after the previous call.
                                        inputState.applyDrag(inputState.origin);
                                        inputState.position.x += inputState.origin.x;
                                        inputState.position.y += inputState.origin.y;
                                        break;
                                    case IN_MOTION:
                                        if(inputState.febianaBody != null){
                                            inputState.origin.x = inputState.febianaBody.getPosition().x;
                                            inputState.origin.y = inputState.febianaBody.getPosition().y;
                                            inputState.origin.normalized = false;
                                            inputState.applyDrag(inputState.origin);
                                            inputState.position.x += inputState.origin.x;
                                            inputState.position.y += inputState.origin.y;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                inputState.draw(batch);
                            }
                        }
                    }
                }else if(ud instanceof Spider){
                    // The thread line uses the batch's projection so it lines up with the sprites;
                    // it runs from spider.position to the circle centre, passing 0.01 and the
                    // batch colour's alpha, and the spider sprite is drawn over it afterwards.
                    lineRenderer.shapes.setProjectionMatrix(batch.getProjectionMatrix());
                    Spider spider = (Spider)ud;
                    lineRenderer.drawSegment(spider.position.x, spider.position.y,
                            tmpVector.x, tmpVector.y, 0.01f, batch.getColor().a);
                    ud.draw(batch, tmpVector, radius);
                } else {
                    // Other circle user data draws itself at the world-space centre with the
                    // circle's radius.
                    ud.draw(batch, tmpVector, radius);
                }
                break;

            case Polygon:
                final PolygonShape poly = (PolygonShape) fixture.getShape();
                final int vertexCount = poly.getVertexCount();

                // Vertices land in the shared buffer already in world space; the loop relies on
                // vertexCount never exceeding the buffer's 8 slots.
                for (int i = 0; i < vertexCount; i++) {
                    poly.getVertex(i, tmpVertices[i]);
                    trans.mul(tmpVertices[i]);
                }

                // Polygons of InputState bodies use a plain atlas region; the rest branch on
                // typeId, and types not listed draw nothing.
                if(ud instanceof InputState){
                    Vector2[] vertices = tmpVertices;
                    batch.begin();
                    if(!meshDrawn){
                        batch.drawPolygon(vertices, HomeScreen.woodRegion);
                        meshDrawn = true;
                    } else {
                        batch.drawPolygon(vertices, HomeScreen.titleRegion);
                        meshDrawn = true;
                    }
                    batch.end();
                } else {
                    switch (ud.typeId) {
                        case ID_GRASS:
                        case ID_GROUND:
                            // The cast requires typeId to match the user data's class; a mismatch
                            // throws ClassCastException.
                            BodyView view = (BodyView)ud;
                            Vector2[] vertices = tmpVertices;
                            int i = 0;
                            // Packs x,y pairs into the shared BodyView.coords array, e.g. a quad
                            // fills entries 0 to 7; the triangle fan over vertexCount vertices
                            // covers the polygon because Box2D polygons are convex.
                            for (int v = 0; v < vertexCount; v++) {
                                BodyView.coords[i++] = vertices[v].x;
                                BodyView.coords[i++] = vertices[v].y;
                            }
                            view.mesh.setVertices(BodyView.coords);
                            // The shader is bound and given the batch projection under u_projTrans
                            // before the mesh renders, then unbound.
                            view.shader.begin();
                            view.shader.setUniformMatrix("u_projTrans", batch.getProjectionMatrix());
                            view.mesh.render(view.shader, GL20.GL_TRIANGLE_FAN, 0, vertexCount);
                            view.shader.end();
                            break;
                        case ID_WOODEN_BASE:
                            RayHitData hits = (RayHitData)ud;
                            batch.begin();
                            // A wooden base uses its atlas region when one is set, otherwise its
                            // woodTexture with outline.points supplied as the per-vertex
                            // coordinates.
                            if(hits.region != null) batch.drawPolygon(tmpVertices, hits.region);
                            else {
                                batch.drawTexturedPolygon(tmpVertices, hits.woodTexture, vertexCount, hits.outline.points);
                            }
                            batch.end();
                            break;
                        case ID_TUNNEL:
                            Tunnel tunnel = (Tunnel)ud;
                            batch.begin();
                            batch.drawTexturedPolygon(tmpVertices, tunnel.region.getTexture(), vertexCount, Tunnel.uvs);
                            batch.drawTexturedPolygon(tmpVertices, tunnel.region.getTexture(), vertexCount, Tunnel.uvs);
                            batch.end();
                            break;
                        default:
                            break;
                    }
                }
        }
    }


}
