/*
 * Shows the world screen for one world mode and stores that mode in the static currentMode, which
 * MenuScreen reads for its progress keys. show loads the mode's atlas and builds the home,
 * backward, forward and play buttons, all sharing one ButtonListener built with this screen as
 * handler. handle maps each button id to the next screen, and changeMode builds a new WorldState
 * for the neighbouring mode. render adds the right-aligned flower total and, with lives enabled,
 * the lives and timer HUD.
 */
package app.core;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import unnamed.GameSettings;

public final class WorldState extends BaseScreen implements EventHandler {

    /**
     * Set in every WorldState constructor; other screens read it to find which mode's progress to
     * use.
     */
    public static WorldId currentMode;
    private TextureAtlas.AtlasRegion scoreBordRegion;
    private TextureAtlas.AtlasRegion heartRegion;
    private Skin skin;
    /**
     * Clamped to at least 0 in the constructor, so a negative stored value is drawn as 0.
     */
    private int flowerCount;
    /**
     * The world this instance shows; changeMode steps from it rather than from the shared static
     * field.
     */
    private final WorldId worldId;

    @Override
    public final void resize(int width, int height) {
    }

    public WorldState(Game game, WorldId worldId) {
        super(game);
        // Constructing this screen sets the mode other screens see; its own presses step from
        // worldId, the world it shows.
        this.worldId = worldId;
        currentMode = worldId;
        flowerCount = GameSettings.getFlowers(currentMode);
        flowerCount = (flowerCount < 0) ? 0 : flowerCount;
    }

    @Override
    public final void render(float delta) {
        super.render(delta);

        // The HUD is drawn only while the fade is visible, after super.render has drawn the stage.
        if (isFadeVisible()) {

            batch.setProjectionMatrix(camera.combined);
            Color color = renderer.getColor();
            // The batch copies the renderer's colour, so the text fades along with the screen.
            batch.setColor(color.r, color.g, color.b, color.a);

            SoundManager soundManager = SoundManager.instance == null
                    ? SoundManager.instance = new SoundManager() : SoundManager.instance;


            batch.begin();

            // count the digits so the number stays right-aligned
            int i = 0;
            for (int j = flowerCount; j > 0; j /= 10) {
                i++;
            }

            // Each digit moves the text 8 units left: 123 has 3 digits and draws at 326, while 0
            // counts no digits and draws at 350.
            soundManager.font.draw(batch, String.valueOf(flowerCount), 350 - (i << 3), 293.0f);

            batch.end();

            // The heart shows the stored life count, 5 when none is stored; the host's timer text
            // sits over the score board below it.
            if (((MainGame) game).host.isLivesEnabled()) {
                batch.begin();
                batch.draw(heartRegion, 434.0f, 283.0f, 25.0f, 25.0f);
                soundManager.textFont.draw(batch, String.valueOf(GameSettings.preferences.getInteger("lifes", 5)), 440.0f, 303.0f);
                batch.draw(scoreBordRegion, 420.0f, 253.0f, 58.0f, 27.0f);
                soundManager.textFont.draw(batch, ((MainGame) game).host.getTimerText(), 427.0f, 273.0f);
                batch.end();
            }
        }
        // updateFade runs every frame, whether or not the HUD was drawn.
        updateFade(stage.getSpriteBatch());
    }

    /**
     * Assets and buttons are built each time the screen is shown, keyed on currentMode:
     * png/mode1.atlas for FIRST_SIGHT and png/mode2.atlas for RESCUE_FEB.
     */
    @Override
    public final void show() {
        TextureAtlas atlas = null;

        switch (currentMode) {
            case FIRST_SIGHT:
                atlas = new TextureAtlas(Gdx.files.internal("png/mode1.atlas"));
                background = atlas.findRegion("bg");
                break;
            case RESCUE_FEB:
                atlas = new TextureAtlas(Gdx.files.internal("png/mode2.atlas"));
                background = atlas.findRegion("bg");
                break;
        }

        Gdx.input.setInputProcessor(stage);

        skin = new Skin(atlas);
        Table table;
        table = new Table();
        table.setX(26.0f);
        table.setY(220.0f);
        Drawable homeDrawable = skin.getDrawable("home_button");
        Drawable backwardDrawable = skin.getDrawable("backward");
        Drawable forwardDrawable = skin.getDrawable("forward");
        // The ids given here (2 home, 4 backward, 5 forward, 6 play) are the ones handle switches
        // on.
        MenuButton homeButton = new MenuButton(2, new Button.ButtonStyle(homeDrawable, null, null));
        Cell cell = table.add(homeButton);
        cell.width(35.0f).height(35.0f);
        table.row();
        stage.addActor(table);
        ButtonListener buttonListener = new ButtonListener(camera, this);
        homeButton.addListener(buttonListener);
        // Backward appears only after the first mode, so changeMode(1) never steps below index 0.
        if (currentMode.ordinal() != 0) {
            MenuButton backwardButton = new MenuButton(4, new Button.ButtonStyle(backwardDrawable, null, null));
            table.add(backwardButton).padTop(80.0f).width(20.0f).height(40.0f);
            backwardButton.addListener(buttonListener);
        }
        // The forward button appears only when a later mode exists; every mode gets the play button.
        if (currentMode.ordinal() < WorldId.values().length - 1) {
            MenuButton forwardButton = new MenuButton(5, new Button.ButtonStyle(forwardDrawable, null, null));
            table.add(forwardButton).padLeft(870.0f).padTop(80.0f).width(20.0f).height(40.0f);
            forwardButton.addListener(buttonListener);
        }

        // A second table holds the play button at a fixed spot near the bottom of the screen.
        table = new Table();
        Drawable playDrawable = skin.getDrawable("play");
        MenuButton playButton = new MenuButton(6, new Button.ButtonStyle(playDrawable, null, null));
        table.setX(400.0f);
        table.setY(50.0f);
        table.add(playButton).width(47.0f).height(47.0f);
        stage.addActor(table);
        playButton.addListener(buttonListener);

        heartRegion = atlas.findRegion("heart_score");
        scoreBordRegion = atlas.findRegion("score-bord");

    }

    @Override
    public final void hide() {

    }

    @Override
    public final void pause() {
    }

    @Override
    public final void resume() {
    }

    @Override
    public final void dispose() {
        super.dispose();
        // Frees the skin built in show along with the base screen's resources.
        skin.dispose();
    }

    /**
     * Leaves for the home screen, like the home button.
     */
    @Override
    public final void onEnter() {
        exiting = true;
        nextScreen = new HomeScreen(game);
    }

    @Override
    public final void handle(Event<?> event) {
        if (event.button instanceof Button) {
            MenuButton button = (MenuButton) event.button;
            // Id 3 and unknown ids do nothing; 4 goes to the previous mode and 5 to the next.
            switch (button.id) {
                case 2:
                    exiting = true;
                    nextScreen = new HomeScreen(game);
                    return;
                case 3:
                    return;
                case 4:
                    changeMode(1);
                    return;
                case 5:
                    changeMode(0);
                    return;
                case 6:
                    exiting = true;
                    // Play needs at least one life, 5 when none is stored; with none left, a
                    // lack-of-life dialog opens instead of the level menu.
                    if (GameSettings.preferences.getInteger("lifes", 5) > 0) {
                        nextScreen = new MenuScreen(game);
                        return;
                    }
                    nextScreen = new MessageScreen(game, "Mob has lost all his energy & require some time to be healed. Kindly wait or spend 4 flowers in order to heal Mob quickly.", DialogType.LACK_OF_LIFE);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * 0 moves to the next mode and 1 to the previous one, from the world this screen shows, also
     * when a press before has already set currentMode. The index stays in range because the
     * matching button is shown only when that neighbour exists.
     */
    private void changeMode(int mode) {
        exiting = true;
        WorldId[] worlds = WorldId.values();
        switch (mode) {
           case 0:
                nextScreen = new WorldState(game, worlds[worldId.ordinal() + 1]);
                return;
            case 1:
                nextScreen = new WorldState(game, worlds[worldId.ordinal() - 1]);
                return;
            default:
                return;
        }
    }
}
