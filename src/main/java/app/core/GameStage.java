package app.core;

import com.badlogic.gdx.Gdx;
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
}
