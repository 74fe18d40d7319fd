/*
 * Screen shown after a lost level. Building it calls addLives with -1, loads the failed atlas for
 * its background and popup, sets hero moods and lays out two buttons whose shared listener routes
 * presses to handle. handle sets exiting and a nextScreen, and the fade-out that updateFade runs
 * in render then switches to it.
 */
package app.core;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import unnamed.GameSettings;

/**
 * Shown after a level is lost. Button ids are 0 for reset and 1 for levels, and handle switches
 * on those same numbers.
 */
public final class FailedScreen extends BaseScreen implements EventHandler {
    private Skin skin;
    public FailedScreen(Game game) {
        super(game);
        // This runs in the constructor, so each FailedScreen built passes -1 to addLives once.
        GameSettings.addLives(-1,(MainGame)game);
        TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("png/failed.atlas"));
        super.background = atlas.findRegion("bg");
        transition = new LevelPopup(GameState.SCREEN_LEVEL_FALIED, -1);
        transition.setAtlas(atlas);

        // The heroes get their eye modes here, before the buttons are built.
        RopeWorld.setHeroMoods();

        skin = new Skin(atlas);
        Drawable levelsDraw = skin.getDrawable("levels");
        Drawable resetDraw = skin.getDrawable("reset");
        MenuButton resetBtn = new MenuButton(0, new Button.ButtonStyle(resetDraw,null,null));
        MenuButton levelsBtn = new MenuButton(1, new Button.ButtonStyle(levelsDraw,null,null));
        Table tb = new Table();
        // A one-column table anchored near the top-left of the 480x320 view, with levels above
        // reset, each 30x30 with 10 pixels below.
        tb.setX(25);
        tb.setY(260);
        Cell levelsCell = tb.add(levelsBtn);
        levelsCell.width(30).height(30).padBottom(10);
        tb.row();
        Cell resetCell = tb.add(resetBtn);
        resetCell.width(30).height(30).padBottom(10);
        tb.row();

        ButtonListener listener = new ButtonListener(camera, this);
        levelsBtn.addListener(listener);
        resetBtn.addListener(listener);
        stage.addActor(tb);
        Gdx.input.setInputProcessor(stage);
        // The manager is created lazily, so the sound plays even if no earlier screen made it.
        if(SoundManager.instance == null){
            SoundManager.instance = new SoundManager();
        }
        SoundManager.instance.playSound(3);
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // This advances the fade once per frame; without it alpha never changes and handle's
        // exiting never leads to a screen switch.
        updateFade(stage.getSpriteBatch());
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        super.dispose();
        skin.dispose();
    }

    @Override
    public void handle(Event<?> event) {
        // The switch does not happen here, only once updateFade has brought alpha down to zero.
        exiting = true;
        if(event.button instanceof Button){
            switch (((MenuButton)event.button).id) {
                case 1: // levels
                    nextScreen = new MenuScreen(game);
                    break;
                case 0: // reset
                    nextScreen = new LevelScreen(game, LevelScreen.level);
                    break;

            }
        }
    }

    @Override
    public boolean handleBack() {
        // Back is consumed without setting pendingEnter, so it does nothing on this screen.
        return true;
    }
}
