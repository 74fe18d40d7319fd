/*
 * Base for the game's screens: each frame it clears the screen, then draws a background region, an
 * optional popup and the stage, all scaled by one fade alpha. Subclasses call updateFade after
 * super.render. It raises alpha to 0.99 on entry and, once exiting is set, lowers it to zero and
 * switches the game to nextScreen. camera, alpha and nextScreen are static, so every screen shares
 * them.
 */
package app.core;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public abstract class BaseScreen implements Screen {
    /**
     * One camera for all screens; each constructor resets it to a 480x320 view with y pointing up.
     */
    public static OrthographicCamera camera = new OrthographicCamera();
    protected Game game;
    protected GameStage stage;
    protected SpriteBatchRenderer renderer;
    protected TextureAtlas.AtlasRegion background;
    protected SpriteBatch batch = new SpriteBatch();
    protected LevelPopup transition;
    protected static float alpha = 0.0f;
    private boolean fadingIn = true, pendingEnter;
    boolean exiting;
    protected static BaseScreen nextScreen;
    public BaseScreen(Game game) {
        this.game = game;
        camera.setToOrtho(false, 480, 320);
        camera.update();

        stage = new GameStage();
        stage.setViewport(480, 320);
        stage.setCamera(camera);

        renderer = new SpriteBatchRenderer();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        renderer.setProjectionMatrix(camera.combined);

        ButtonListener.buttonTweens.update(Gdx.graphics.getDeltaTime());

        // Below 0.04 nothing is drawn and the stage does not act, so widgets are frozen while the
        // screen is faded out.
        boolean isVisible = alpha > 0.04;
        if(isVisible) {
            renderer.begin();
            renderer.draw(background, 0, 0, 480, 320);
            renderer.end();

            if(transition!=null){
                transition.render(renderer, alpha);
                transition.step();
            }
            stage.act(delta);
            // draw the stage with the fade alpha as parent alpha
            stage.getCamera().update();
            if(stage.getRoot().isVisible()) {
                stage.getSpriteBatch().setProjectionMatrix(stage.getCamera().combined);
                stage.getSpriteBatch().begin();
                stage.getRoot().draw(stage.getSpriteBatch(), alpha);
                stage.getSpriteBatch().end();
            }
        }
        // This runs after drawing, so onEnter acts on the frame after handleBack, and only once
        // for each back press.
        if(pendingEnter){
            onEnter();
            pendingEnter = false;
        }
    }

    protected void onEnter() { }

    public static boolean isFadeVisible() {
        return alpha >0.04;
    }
    protected final void updateFade(Batch batch) {
        Color color = renderer.getColor();
        Color batchColor = batch.getColor();
        // exiting is only checked after fade-in ends, so a button pressed mid-fade-in waits for
        // alpha to reach 0.99 first.
        if(fadingIn) {
            renderer.setColor(color.r, color.g, color.b, alpha);
            batch.setColor(batchColor.r, batchColor.g, batchColor.b, alpha);
            if(alpha >= 0.99f) {
                alpha = 0.99f;
                renderer.setColor(color.r, color.g, color.b, alpha);
                batch.setColor(batchColor.r, batchColor.g, batchColor.b, alpha);
                fadingIn = false;
            } else {
                // Steps are 0.03 per call, so from 0 it takes about 33 frames to reach the 0.99
                // cap.
                alpha += 0.03f;
            }
        } else if(exiting) {
            renderer.setColor(color.r, color.g, color.b, alpha);
            batch.setColor(batchColor.r, batchColor.g, batchColor.b, alpha);
            if(alpha <= 0.0f) {
                exiting = false;
                renderer.setColor(color.r, color.g, color.b, alpha);
                batch.setColor(batchColor.r, batchColor.g, batchColor.b, alpha);
                // alpha is at or below zero here, so the next screen draws nothing until its own
                // fade-in passes 0.04.
                game.setScreen(nextScreen);
                fadingIn = true;
            } else {
                alpha -= 0.03f;
            }
        }

    }

    @Override
    public void dispose() {
        stage.dispose();
        batch.dispose();
        if(transition!=null)transition.dispose();
    }
    public boolean handleBack() {
        pendingEnter = true;
        return true;
    }
}
