package app.core;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Custom stage for the game
 */
public final class GameStage extends Stage {

    public void setViewport(float width, float height) {
        getViewport().setWorldSize(width, height);
        getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    public void setCamera(Camera camera) {
        getViewport().setCamera(camera);
    }

    public Batch getSpriteBatch() {
        return getBatch();
    }

    /**
     * Back and Escape go to the current screen; a screen that does not handle back exits the game.
     */
    @Override
    public boolean keyDown(int keyCode) {
        if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE) {
            if (!((BaseScreen) ((Game) Gdx.app.getApplicationListener()).getScreen()).handleBack())
                Gdx.app.exit();
            return true;
        }
        return super.keyDown(keyCode);
    }
}
