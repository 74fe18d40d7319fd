/*
 * Shows one story page from its own atlas. Pages advance from PAGE1 to PAGE5 and then to the home
 * screen once a page has been fully faded in for longer than pageDelayMillis. Pages other than the
 * credits get a skip button and, optionally, a "dont" button; both go home, and "dont" also stores
 * the preference that hides the story. Screen changes are requested through the exiting and
 * nextScreen fields that the base screen acts on. lastPageTime is static, so every page instance
 * shares one timer.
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

public final class StoryPageScreen extends BaseScreen implements EventHandler {
    /* Enums. */
    public enum StoryPage {
        PAGE1,
        PAGE2,
        PAGE3,
        PAGE4,
        PAGE5,
    }

    /* Private statics. */
    private static long lastPageTime;
    /**
     * Time in milliseconds a page must stay fully shown before the next one is chosen.
     */
    private static long pageDelayMillis = 3000;

    /* Privates. */
    private StoryPage page;
    private Skin skin;
    private boolean showDontButton;

    public StoryPageScreen(Game game, StoryPage page, boolean showDontButton) {
        super(game);
        this.page = page;
        this.showDontButton = showDontButton;
    }
    
    @Override
    public void render(float delta) {
        super.render(delta);
        
        // The delay counts only while alpha is exactly 0.99f; every other frame resets
        // lastPageTime. If a page reaches 0.99 at 10000 ms, the next screen is chosen on the first
        // frame after 13000 ms.
        if (alpha == 0.99f) {
            if (System.currentTimeMillis() - lastPageTime > pageDelayMillis) {
                exiting = true;
                StoryPage[] pages = StoryPage.values();
                // PAGE4 (ordinal 3) leads to PAGE5 because 4 < 5, while PAGE5 (ordinal 4) fails 5
                // < 5 and leads home.
                if (page.ordinal()+1 < pages.length)
                    nextScreen = new StoryPageScreen(game, pages[page.ordinal()+1], showDontButton);
                else
                    nextScreen = new HomeScreen(this.game);
            }
        } else {
            lastPageTime = System.currentTimeMillis();
        }
        
        updateFade(stage.getSpriteBatch());
    }

    @Override
    public void resize(int width, int height) {}

    @Override
    public void show() {
        String pageName = null;
        // Each page maps to an asset name used both in the atlas path "png/<name>.atlas" and as
        // the region name inside it.
        switch (page) {
        case PAGE1: pageName = "story_page_one"; break;
        case PAGE2: pageName = "story_page_two"; break;
        case PAGE3: pageName = "story_page_three"; break;
        case PAGE4: pageName = "story_page_four"; break;
        case PAGE5: pageName = "credits"; break;
        }

        TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("png/" + pageName + ".atlas"));
        background = atlas.findRegion(pageName);
        skin = new Skin(atlas);
        
        // The credits page gets only a background and the skin that releases its atlas. No stage,
        // input processor or buttons are made for it.
        if (page == StoryPage.PAGE5) return;

        // The base stage is swapped for a fresh one on the shared camera, and input is routed to
        // it so the buttons receive touches.
        stage.dispose();
        stage = new GameStage();
        stage.setCamera(camera);
        Gdx.input.setInputProcessor(stage);
        
        Table table = new Table();
        
        Drawable skipDrawable = skin.getDrawable("skip");
        Drawable dontDrawable = skin.getDrawable("dont");
        // Button ids drive handle: 1 is skip and 0 is "dont". Only id 0 writes the preference.
        MenuButton skipButton = new MenuButton(1,
                new Button.ButtonStyle(skipDrawable, null, null));
        MenuButton dontButton = new MenuButton(0,
                new Button.ButtonStyle(dontDrawable, null, null));
        
        table.setX(100f);
        table.setY(40f);

        Cell cell = table.add(skipButton);
        cell.width(80f).height(21f);
        table.row();
        
        // The "dont" button gets a cell only when showDontButton is set, though the listener below
        // is attached to it either way.
        if (showDontButton) {
            cell = table.add(dontButton);
            cell.width(150f).height(25f).padTop(10f);
        }
        
        stage.addActor(table);
        
        ButtonListener listener = new ButtonListener(camera, this);
        dontButton.addListener(listener);
        skipButton.addListener(listener);
    }
    
    @Override
    public void hide() {}

    @Override
    public void pause() {}

    @Override
    public void resume() {}

    @Override
    public void dispose() {
        super.dispose();
        // skin is null whenever show() has not run.
        if (skin != null)
            skin.dispose();
    }

    /**
     * Leaves the story straight for the home screen.
     */
    @Override
    protected void onEnter() {
        exiting = true;
        nextScreen = new HomeScreen(this.game);
    }

    @Override
    public void handle(Event<?> sender) {
        // Events whose button is not a Button are ignored; all others are handled as MenuButton
        // presses.
        if (!(sender.button instanceof Button)) return;
        
        MenuButton actionButton = (MenuButton)sender.button;
        
        // Every accepted press goes home, whatever the button id.
        this.exiting = true;
        this.nextScreen = new HomeScreen(game); 

        switch (actionButton.id) {
        case 0: {
            // the "dont" button turns the story off for later starts
            if (GameSettings.preferences.getBoolean("showStory", true)) {
                GameSettings.preferences.putBoolean("showStory", false);
                GameSettings.preferences.flush();
            }
        } break;
        }
    }

}
