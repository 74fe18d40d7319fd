package app.core;

import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Custom stage for the game
 */
public final class GameStage extends Stage {
}
