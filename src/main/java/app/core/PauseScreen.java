/*
 * Pause overlay for a running level. It logs a pause event, keeps the paused LevelScreen, and
 * shows a column of levels, reset and play buttons whose listener calls handle. handle sets
 * exiting and picks nextScreen; play builds a new LevelScreen that reuses the paused one's
 * transition. On dispose the paused level is released unless that transition was carried over.
 */
package app.core;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import java.util.HashMap;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;

/**
 * Overlay shown while a level is paused. Button ids are 0 for reset, 1 for levels and 2 for play,
 * matching the cases in handle.
 */
public final class PauseScreen extends BaseScreen implements EventHandler {
    private Skin skin;
    private LevelScreen levelScreen;
    private MainGame gameApp;

    public PauseScreen(Game game, LevelScreen screen) {
        super(game);
        gameApp = (MainGame)game;
        HashMap<String,String> attr = new HashMap<String, String>();
        attr.put("pause", " Level "+LevelScreen.level);
        ((MainGame)game).host.logEvent("Play > Pause > ", attr);

        levelScreen = screen;
        TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("png/pause.atlas"));
        super.background = atlas.findRegion("bg");
        transition = new LevelPopup(GameState.SCREEN_LEVEL_PAUSED, -1);
        transition.setAtlas(atlas);
        skin = new Skin(atlas);
        Drawable levelsDraw = skin.getDrawable("levels");
        Drawable resetDraw = skin.getDrawable("reset");
        Drawable playDraw = skin.getDrawable("play");
        MenuButton resetBtn = new MenuButton(0, new Button.ButtonStyle(resetDraw,null,null));
        MenuButton playBtn = new MenuButton(2, new Button.ButtonStyle(playDraw,null,null));
        MenuButton levelsBtn = new MenuButton(1, new Button.ButtonStyle(levelsDraw,null,null));
        Table tb = new Table();

        // A column near the top-right corner with levels, reset and play from top to bottom, each
        // 30x30.
        tb.setX(450);
        tb.setY(250);
        Cell levelsCell = tb.add(levelsBtn);
        levelsCell.width(30).height(30).padBottom(10);
        tb.row();
        Cell resetCell = tb.add(resetBtn);
        resetCell.width(30).height(30).padBottom(10);
        tb.row();
        Cell playCell = tb.add(playBtn);
        playCell.width(30).height(30).padBottom(10);
        tb.row();

        ButtonListener listener = new ButtonListener(camera, this);
        levelsBtn.addListener(listener);
        resetBtn.addListener(listener);
        playBtn.addListener(listener);
        stage.addActor(tb);

        // The multiplexer has the stage as its only processor, so input reaches the buttons
        // through it.
        InputMultiplexer pro = new InputMultiplexer();
        pro.addProcessor(stage);
        Gdx.input.setInputProcessor(pro);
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
        // This drives the fade; handle's choice only takes effect when alpha reaches zero here.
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
        // The step below reads nextScreen, so it expects a next screen to have been chosen
        // already.
        super.dispose();
        skin.dispose();
        // Runs once, on leaving this screen: the paused level goes too, unless play resumes it with its transition.
        if (nextScreen.transition != levelScreen.transition) levelScreen.dispose();
    }

    @Override
    public void handle(Event<?> event) {
        // exiting is set first, but the fade-in must finish before it takes effect.
        exiting = true;
        if(event.button instanceof Button){
            switch (((MenuButton)event.button).id) {
                case 1: // levels
                    nextScreen = new MenuScreen(gameApp);
                    break;
                case 0: // reset
                    // Reset builds a fresh level from the static level number rather than reusing
                    // the paused one.
                    nextScreen = new LevelScreen(gameApp, LevelScreen.level);
                    break;
                case 2: // play
                    HashMap<String,String> attr = new HashMap<String, String>();
                    attr.put("pause", " Level "+LevelScreen.level);
                    gameApp.host.logEvent("Play > Pause > Play", attr);

                    // Passing the paused screen's transition lets dispose recognise play by
                    // comparing transitions.
                    nextScreen = new LevelScreen(gameApp, LevelScreen.level, levelScreen.transition);
                    break;
            }
        }
    }

    @Override
    public boolean handleBack() {
        // Back is consumed with no action, so leaving needs one of the buttons.
        return true;
    }
}
