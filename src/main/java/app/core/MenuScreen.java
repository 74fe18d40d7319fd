/*
 * Builds and runs the level-select screen for the current world mode: four pages of nine level
 * buttons in a paged scroll pane, a row of four flower indicators that pick a page, and a back
 * button. Progress comes from GameSettings preferences. The count of unlocked levels decides which
 * buttons are open and which page opens first, and per-level flower scores plus special flower
 * chapters decorate the open buttons. One click listener serves every button and indicator; a
 * MenuButton click starts a tween that carries the button and this screen as listener, and handle
 * turns the button id into the next screen. render draws the flower total and, when the host
 * enables lives, the heart, life count and timer on top of the stage.
 */
package app.core;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;

import unnamed.GameSettings;

public final class MenuScreen extends BaseScreen implements EventHandler {

    /**
     * Set in the constructor from this screen's skin and used by addStars for the earned and
     * unearned flower icons.
     */
    public static Drawable fadeFlowerDrawable;
    public static Drawable flowerDrawable;
    /**
     * Chapters parsed from the stored special-flower list; addStars looks one up by level id to
     * add its colour icon.
     */
    private Array<Chapter> specialFlowers = new Array<Chapter>();
    private ClickListener levelClickListener;
    /**
     * Total flowers for the mode, read once at construction and drawn by render.
     */
    private int flowerCount;
    /**
     * Cleared levels for the mode; level n counts as open when n <= unlockedLevels + 1, both when
     * buttons are built and in handle.
     */
    private int unlockedLevels;
    private Skin skin;
    private TextureAtlas.AtlasRegion heartRegion;
    private TextureAtlas.AtlasRegion scoreBordRegion;
    private Table rootTable;
    private PagedScrollPane levelPane;

    @Override
    public final void resize(int width, int height) {

    }

    public MenuScreen(Game game) {
        super(game);

        // A single listener for level buttons, the back button and the page indicators, which it
        // tells apart by the actor's type.
        levelClickListener = new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {

                // Creates the shared SoundManager on first use and reuses it afterwards.
                SoundManager soundManager = SoundManager.instance == null
                        ? SoundManager.instance = new SoundManager() : SoundManager.instance;
                soundManager.playSound(4);

                Actor listenerActor = event.getListenerActor();

                if(listenerActor instanceof Image) {

                    // The clicked indicator's position among the table's children becomes the page
                    // index, so the third flower selects page 2. If no child matches, the page
                    // stays as it was, and the indicators are refreshed and the pane scrolls
                    // anyway.
                    Array<Actor> indicators = levelPane.indicatorTable.getChildren();
                    for (int i = 0; i < indicators.size; i++) {
                        if (indicators.get(i) == listenerActor) {
                            levelPane.pageIndex = i;
                            break;
                        }
                    }
                    levelPane.updateIndicators();
                    levelPane.scrollToIndex(levelPane.pageIndex);
                } else if(listenerActor instanceof MenuButton){
                    // The press is not acted on here: the tween carries the pressed button and
                    // this screen as its listener.
                    ButtonTween tween = ButtonTween.to((MenuButton) listenerActor, 5, 1.0f);
                    tween.targetValues[0] = 0.3f;
                    tween.equation = Interpolation.ease;
                    // addTo returns the tween that is kept, so the listener and button are set on
                    // that returned instance.
                    tween = tween.addTo(ButtonListener.buttonTweens);
                    tween.listener = MenuScreen.this;
                    tween.button = (MenuButton) listenerActor;
                }
            }
        };

        // Progress keys end with the mode's name, so each world mode keeps its own unlocked count
        // and flowers.
        flowerCount = GameSettings.getFlowers(WorldState.currentMode);
        unlockedLevels = GameSettings.preferences.getInteger("unlockedLevels" + WorldState.currentMode.toString(), 0);

        TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("png/level.atlas"));
        // The stored list is split on "_:_" and index 0 is skipped, so each chapter name follows a
        // separator; each chapter takes its atlas region by its colour name.
        String[] chapters = GameSettings.preferences.getString("speicalFlowers").split("_:_");
        int i = 1;
        while (i < chapters.length) {
            Chapter chapter = Chapter.fromName(chapters[i]);
            chapter.region = atlas.findRegion(chapter.colorName);
            specialFlowers.add(chapter);
            i++;
        }

        // The skin wraps the level atlas, so every drawable name asked for below must be a region
        // in png/level.atlas.
        skin = new Skin(atlas);
        background = atlas.findRegion("bg");
        atlas.findRegion("title");
        flowerDrawable = skin.getDrawable("flower");
        fadeFlowerDrawable = skin.getDrawable("fade_flower");
        heartRegion = atlas.findRegion("heart_score");
        scoreBordRegion = atlas.findRegion("score-bord");
        transition = new LevelPopup(GameState.SCREEN_LEVEL, -1);
        transition.setAtlas(atlas);

        // Id 100 marks the back button in handle. Level ids only run from 1 to 36, so they never
        // collide with it.
        MenuButton backButton = new MenuButton(100, new Button.ButtonStyle(skin.getDrawable("back"), null, null));
        // The back button goes straight onto the stage at a fixed spot, outside the root table's
        // layout.
        backButton.setBounds(3, 280, 35, 35);
        stage.addActor(backButton);

        rootTable = new Table();
        stage.addActor(rootTable);
        rootTable.setFillParent(true);

        // The pane scrolls only horizontally and always lets horizontal scrolling happen; pages
        // sit 120 units apart.
        levelPane = new PagedScrollPane();
        levelPane.setFlingTime(0.1f);
        if (levelPane.itemTable != null) {
            levelPane.itemTable.defaults().space(120.0f);
            Array<Cell> cells = levelPane.itemTable.getCells();
            int size = cells.size;
            for (int index = 0; index < size; index++) {
                Cell cell = cells.get(index);
                cell.space(120.0f);
            }
            levelPane.itemTable.invalidate();
        }
        levelPane.setScrollingDisabled(false, true);
        levelPane.setForceScroll(true, false);

        // Locked buttons show only the lock drawable, while open ones use the mode drawable with a
        // number label.
        Button.ButtonStyle buttonStyle = new Button.ButtonStyle(skin.getDrawable("lock"), null, null);
        Button.ButtonStyle lvlButtonStyle = new Button.ButtonStyle(skin.getDrawable("mode"), null, null);
        // Numbers run across pages in order: page 0 holds levels 1 to 9 and page 3 holds levels 28
        // to 36.
        int lvlCount = 1;

        // Four pages, each a 3 by 3 grid; the first page also gets left padding, the others only
        // right padding.
        for (int j = 0; j < 4; j++) {

            Table table;
            if (j != 0) {
                table = new Table().padRight(150.0f).padBottom(40.0f);
            } else {
                table = new Table().padLeft(40.0f).padRight(40.0f).padBottom(40.0f);
            }
            table.defaults().pad(5.0f);
            for (int k = 0; k < 3; k++) {
                table.row();
                for (int l = 0; l < 3; l++) {
                    // The number is copied before the counter moves on, so each button keeps its
                    // own level.
                    int levelNumber = lvlCount;
                    lvlCount++;
                    MenuButton lvlBtn;

                    // The rule matches handle: a level is open when levelNumber <= unlockedLevels
                    // + 1. With 4 unlocked, levels 1 to 5 show their number and stars, and 6
                    // onward show the lock.
                    if (levelNumber > unlockedLevels + 1) {

                        lvlBtn = new MenuButton(levelNumber, buttonStyle);
                    } else {
                        lvlBtn = new MenuButton(levelNumber, String.valueOf(levelNumber), lvlButtonStyle);
                        addStars(lvlBtn);
                    }
                    // Locked buttons still get the listener, so handle can show the lock message
                    // or the flowers dialog.
                    lvlBtn.addListener(levelClickListener);
                    table.add(lvlBtn).width(60.0f).height(55.0f).expandX().fillX().padRight(30.0f);
                }
            }

            // Each page table is one item of the pane, added in order, so page index j is table j.
            levelPane.itemTable.add(table).expandY().fillY();
        }

        // One indicator per page; the first starts as the full flower and the rest faded, matching
        // page 0 before the start page is set below.
        Table indicatorTable = new Table();
        int m = 0;
        while (m < 4) {
            indicatorTable.defaults().pad(5.0f, 10.0f, 5.0f, 10.0f);
            Image selectedImage = new Image(skin.getDrawable(m == 0 ? "flower" : "fade_flower"));
            indicatorTable.add(selectedImage).width(20.0f).height(20.0f);
            selectedImage.addListener(levelClickListener);
            m++;
        }

        backButton.addListener(levelClickListener);
        // The pane keeps this table so the click listener can find an indicator by its position.
        levelPane.indicatorTable = indicatorTable;
        rootTable.add(indicatorTable).expandX().fillX();
        rootTable.row();
        rootTable.add(levelPane).expand().fill();
        rootTable.pack();


        // Opens the page that holds the first open level past the cleared ones. With 18 unlocked
        // that is level 19, on page index 2; 36 unlocked stays on the last page, index 3.
        int page = GameSettings.preferences.getInteger("unlockedLevels" + WorldState.currentMode.toString(), 0) / 9;

        // Clamped to 3 because there are only four pages.
        levelPane.pageIndex = Math.min(page, 3);
        levelPane.updateIndicators();
        levelPane.scrollToIndex(levelPane.pageIndex);
        // The stage takes input so clicks reach the listeners.
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public final void render(float delta) {
        super.render(delta);

        // The HUD is drawn only while the fade is visible, on top of the stage that super.render
        // has drawn.
        if (isFadeVisible()) {

            batch.setProjectionMatrix(camera.combined);
            // The batch copies the renderer's colour, so the HUD takes the same tint and alpha as
            // the fade.
            Color color = renderer.getColor();
            batch.setColor(color.r, color.g, color.b, color.a);

            SoundManager soundManager = SoundManager.instance == null
                    ? SoundManager.instance = new SoundManager() : SoundManager.instance;

            batch.begin();
            soundManager.font.draw(batch, String.valueOf(flowerCount), 405.0f, 43.0f);
            flowerDrawable.draw(batch, 380.0f, 23.0f, 25.0f, 25.0f);
            batch.end();

            // Lives HUD: a heart with the stored life count, 5 when none is stored, and the host's
            // timer text over the score board.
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
    public final void dispose() {

        super.dispose();
        // Frees the skin built in the constructor along with the base screen's resources.
        skin.dispose();
    }

    /**
     * Appends a row under an open level button: three flower icons, full for each earned flower
     * and faded for the rest, plus the icon of a chapter whose index equals the button id. With 2
     * earned and no chapter, the row is full, full, faded at size 20 with padding 1; with a
     * chapter, the icons shrink to 15 with no padding and the chapter icon is pushed right.
     */
    private void addStars(MenuButton btn) {
        int stars = GameSettings.getFlowers(WorldState.currentMode, btn.id);
        int i = 0;
        Chapter specialFlower;

        // Linear search: the first chapter with a matching index wins, and null means none.
        while (true) {
            if (i >= specialFlowers.size) {
                specialFlower = null;
                break;
            }

            specialFlower = specialFlowers.get(i);

            if (specialFlower.index == btn.id) {
                break;
            } else {
                i++;
            }
        }
        Table table = new Table();
        Cell cell;
        int iconSize = 20;

        if (specialFlower == null) {
            table.defaults().pad(1.0f);
        } else {
            iconSize = 15;
            table.defaults();
        }

        // A negative score shows no flower icons, only the chapter icon if there is one.
        if (stars >= 0) {
            int star = 0;
            while (star < 3) {
                if (stars > star) {
                    cell = table.add(new Image(flowerDrawable));
                    cell.width(iconSize).height(iconSize);
                } else {
                    cell = table.add(new Image(fadeFlowerDrawable));
                    cell.width(iconSize).height(iconSize);
                }
                star++;
            }
        }

        if (specialFlower != null) {
            cell = table.add(new Image(skin.getDrawable(specialFlower.colorName)));
            cell.width(iconSize).height(iconSize).expandX().right();
        }

        btn.row();
        btn.add(table).height(30.0f);

    }

    /**
     * Does the same as the back button: it leaves for the world screen of the current mode.
     */
    @Override
    protected final void onEnter() {
        exiting = true;
        nextScreen = new WorldState(game, WorldState.currentMode);
    }

    @Override
    public final void handle(Event<?> event) {

        // Id 100 returns to the world screen; any other id is a level number.
        if (event.button instanceof Button) {
            MenuButton button = (MenuButton) event.button;
            if (button.id == 100) {
                exiting = true;
                nextScreen = new WorldState(game, WorldState.currentMode);
            } else {

                System.out.println(flowerCount + "flr  " + unlockedLevels + "  LevelScreen.onEvent()  " + button.id);

                // With 4 unlocked, ids up to 5 start LevelScreen for that level. Otherwise the
                // flowers dialog comes only when unlockedLevels + 1 is a multiple of 9, the press
                // is on the level after it and the mode has too few flowers.
                if (button.id <= unlockedLevels + 1) {
                    exiting = true;
                    nextScreen = new LevelScreen(game, button.id);
                } else if ((unlockedLevels + 1) % 9 == 0 && button.id == unlockedLevels + 2
                        && GameSettings.getFlowers(WorldState.currentMode) < (unlockedLevels + 1) / 9 * 24) {
                    // The gate asks only for missing flowers; with enough it is still locked, as the
                    // toast below says.
                    exiting = true;
                    // nextLevel / 9 * 24 is the flower total needed at this boundary: with 8
                    // unlocked, nextLevel is 9 and 24 are needed, so 20 flowers reports 4 more.
                    int nextLevel = unlockedLevels + 1;
                    int missingFlowers = ((nextLevel / 9) * 24) - GameSettings.getFlowers(WorldState.currentMode);
                    String message = "You have insufficient flowers,in order to unlock more levels you need " + missingFlowers + " more flowers.";
                    nextScreen = new MessageScreen(game, message, DialogType.LACK_OF_FLOWERS);
                } else {
                    ((MainGame) game).host.showMessage("This level is locked");
                }
            }
        }
    }
}
