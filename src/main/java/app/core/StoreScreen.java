/*
 * Builds a store screen from a texture atlas. The top row is a horizontally scrolling strip of
 * buttons for the enabled achievements. Below it sit a back button and three flower buttons, all
 * in one root table that fills the stage. A single ButtonListener sends taps to handle. handle
 * opens a pop-up message screen for an achievement, logs a flower purchase and unlocks an
 * achievement, or leaves, depending on the button. Leaving sets exiting and nextScreen, and the
 * GameState passed in decides where it goes. dispose releases the skin and the font.
 */
package app.core;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.util.HashMap;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;

public final class StoreScreen extends BaseScreen implements EventHandler {

    /**
     * The state this screen was opened from; onEnter uses it to choose where to return.
     */
    private GameState screen;
    private Skin skin;
    private Table rootTable;
    private BitmapFont font;

    public StoreScreen(Game game, GameState screenId) {
        super(game);

        screen = screenId;

        TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("png/store.atlas"));

        background = atlas.findRegion("bg");
        skin = new Skin(atlas);
        // One font serves every button's style; dispose() releases it.
        font = new BitmapFont(false);

        // The stage receives input, so the listeners on its actors fire.
        Gdx.input.setInputProcessor(stage);

        // base table layout
        Table baseTable = new Table();
        rootTable = baseTable;
        stage.addActor(baseTable);

        // make the Table fill the entire stage
        baseTable.setFillParent(true);

        // scroll
        Table scrollTable = new Table();
        ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
        ScrollPane scrollPane = new ScrollPane(scrollTable, style);
        scrollPane.setFadeScrollBars(true);
        // Scrolling stays enabled along x and is disabled along y, so the strip scrolls only
        // sideways.
        scrollPane.setScrollingDisabled(false, true);
        // Forces horizontal scrolling even when the buttons fit the width.
        scrollPane.setForceScroll(true, false);

        final ButtonListener touchListener = new ButtonListener(camera, this);

        // achievement buttons
        Achievement[] values = Achievement.values();
        for (int i = 0; i < values.length; i++) {
            if(values[i].enabled) {
                // The id is the index into Achievement.values(), so disabled entries leave gaps in
                // the ids. These ids can match the 0 to 3 used by the flower and back buttons.
                MenuButton button = new MenuButton(i, new TextButton.TextButtonStyle(skin.getDrawable(values[i].title), null, null, font));
                // handle uses this user object to tell achievement taps apart from the flower and
                // back buttons.
                button.setUserObject(values[i]);

                Cell cell = scrollTable.add(button);

                cell.padBottom(105).padLeft(2).width(60).height(65);
            }
        }

        // Achievement taps reach the listener through the pane, not through a listener on each
        // button.
        scrollPane.addListener(touchListener);

        // flower bars
        MenuButton smallGreenButton = new MenuButton(0, new TextButton.TextButtonStyle(skin.getDrawable("flower_twenty"), null, null, font));
        smallGreenButton.addListener(touchListener);

        MenuButton smallYellowButton = new MenuButton(1, new TextButton.TextButtonStyle(skin.getDrawable("flower_fifty"), null, null, font));
        smallYellowButton.addListener(touchListener);

        MenuButton smallRedButton = new MenuButton(2, new TextButton.TextButtonStyle(skin.getDrawable("flower_two_hundred"), null, null, font));
        smallRedButton.addListener(touchListener);

        // back button
        MenuButton backButton = new MenuButton(3, new TextButton.TextButtonStyle(skin.getDrawable("back_button"), null, null, font));
        backButton.addListener(touchListener);

        // scrollPane
        Cell scrollCell = rootTable.add(scrollPane);
        // colspan(4) lets the pane span the four cells of the row below it.
        scrollCell.minWidth(480).expandX().fillX().colspan(4);

        // Starts the second row, for the back and flower buttons.
        rootTable.row().padBottom(10);

        // back
        Cell backCell = rootTable.add(backButton);
        backCell.width(35).height(35).bottom().padTop(30);

        // three flower buyers
        final Cell greenCell =  rootTable.add(smallGreenButton).right();
        greenCell.padLeft(110).padTop(30).width(60).height(65);

        final Cell yellowCell = rootTable.add(smallYellowButton);
        yellowCell.padLeft(10).padTop(30).width(60).height(65);

        final Cell redCell = rootTable.add(smallRedButton);
        // expandX on the last cell takes the spare width, and left() keeps the red button beside
        // the yellow one.
        redCell.left().expandX().padLeft(10).padTop(30).width(60).height(65);

        // layout pass
        rootTable.pack();
    }

    @Override
    public final void resize(int width, int height) {
    }

    @Override
    public final void dispose() {
        super.dispose();
        skin.dispose();
        font.dispose();
    }

    @Override
    public final void render(float delta) {
        super.render(delta);
        // The fade is drawn after the stage renders, so it lies on top.
        updateFade(stage.getSpriteBatch());
    }

    @Override
    public final void show() {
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
    public final void handle(Event<?> event) {
        // check whether an achievement was tapped
        Object userObject = event.button.getUserObject();
        if(userObject instanceof Achievement) {
            // This returns before the id switch, because an achievement's index can equal a flower
            // or back button id.
            exiting = true;
            nextScreen = new MessageScreen(game, userObject, DialogType.POP_UP_STORE);
            return;
        }

        if(event.button instanceof MenuButton) {
            MenuButton b = (MenuButton) event.button;

            Navigator host = ((MainGame) game).host;

            Color color = b.getColor();
            // The button's own color object is set to opaque white and then passed back to
            // setColor.
            color.set(1, 1, 1, 1);

            // Ids 0, 1 and 2 buy 20, 50 and 200 flowers; each logs the purchase and unlocks its
            // achievement by id string. Id 3 leaves the screen. Any other id does nothing.
            switch (b.id) {
                case 0: {
                    buyFlowers(20);
                    host.unlockAchievement("2873");
                    b.setColor(color);
                    break;
                }
                case 1: {
                    buyFlowers(50);
                    host.unlockAchievement("2398");
                    b.setColor(color);
                    break;
                }
                case 2: {
                    buyFlowers(200);
                    host.unlockAchievement("32098");
                    b.setColor(color);
                    break;
                }
                case 3: {
                    // The back button leaves the same way onEnter does.
                    onEnter();
                    break;
                }
            }
        }
    }

    private void buyFlowers(int numFlowers) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // For 20 flowers the value is " Buy 20 Flowers", with a leading space.
        paramMap.put("buy", " Buy "+numFlowers+" Flowers");
        ((MainGame)game).host.logEvent("Store > Buy", paramMap);
    }

    @Override
    protected final void onEnter() {
        exiting = true;
        // SCREEN_LEVEL_CLEAR returns to MenuScreen; every other state goes to HomeScreen.
        switch (screen) {
            case SCREEN_LEVEL_CLEAR:
                nextScreen = new MenuScreen(game);
                break;
            default:
                nextScreen = new HomeScreen(game);
                break;
        }
    }
}
