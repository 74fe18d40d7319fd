/*
 * Robolectric tests that drive the menu screens by tapping MenuButtons by id, then read the result
 * back from preferences, static game state and private screen fields. home() and levels() seed
 * preferences and start on the home screen or the first world's level select, and show() swaps in
 * a screen from the render loop. button, icon, icons and textAlpha inspect the stage's actor tree
 * and what its labels last drew, while hud() swaps SoundManager's fonts for recording ones to
 * capture drawn text. Each test starts through Launch.start, so statics and preferences are fresh.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import device.Device;
import unnamed.GameSettings;
import unnamed.LifeTimerState;

/** Jobs 3 (Home settings), 7 (world select), 8 (level select), 16 (awards), 17 (gift screen), 20 (back key). */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void settingsSlideOutMusicMutesEffectsAndSoundPausesTheBackgroundMusic() {
        Device device = home();
        AtomicInteger clicks = new AtomicInteger();
        // A proxy replaces the click sound and counts play calls; play returns a long sound id, so
        // long-returning methods get 0L.
        SoundManager.instance.clickSound = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(),
                new Class<?>[] {Sound.class}, (proxy, method, args) -> {
                    if (method.getName().equals("play")) clicks.incrementAndGet();
                    return method.getReturnType() == long.class ? 0L : null;
                });
        HomeScreen home = (HomeScreen) Launch.screen();
        MenuButton music = ReflectionHelpers.getField(home, "musicButton");
        MenuButton sound = ReflectionHelpers.getField(home, "soundButton");
        // Button 0 on the home screen slides the music and sound buttons out, or back in.
        Launch.press(device, 0);
        // The buttons pass each other on the way; they are tapped once the 3 s tweens end.
        device.waitSeconds(2.5);
        // Launch.press already waited 2 s, so 2.5 s more outlasts the 3 s slide; these are the
        // slid-out positions.
        assertEquals(10, music.getX(), 0.01);
        assertEquals(-40, sound.getX(), 0.01);
        assertTrue(SoundManager.instance.bgMusic.isPlaying());

        // Button 2 stores gameMusic false and swaps the music button's icon.
        Launch.press(device, 2);
        assertFalse(Launch.prefs().getBoolean("gameMusic", true));
        assertEquals("no_music", icon(music));
        // Button 1 stores gameBgSound false and pauses the background music.
        Launch.press(device, 1);
        assertFalse(Launch.prefs().getBoolean("gameBgSound", true));
        assertEquals("no_bg_sound", icon(sound));
        assertFalse(SoundManager.instance.bgMusic.isPlaying());
        // Only the taps before music was turned off clicked.
        assertEquals(2, clicks.get());

        // Pressing 0 again slides both buttons back to x 50.
        Launch.press(device, 0);
        device.waitSeconds(2.5);
        assertEquals(50, music.getX(), 0.01);
        assertEquals(50, sound.getX(), 0.01);
    }

    @Test
    public void homeBuiltWithMusicAndSoundOffShowsThemOffAndKeepsTheMusicPaused() {
        // The home screen reads these preferences when it is built, so its icons and the music
        // start out off.
        Launch.prefs().edit().putBoolean("gameMusic", false).putBoolean("gameBgSound", false).commit();
        home();
        HomeScreen home = (HomeScreen) Launch.screen();
        assertEquals("no_music", icon(ReflectionHelpers.getField(home, "musicButton")));
        assertEquals("no_bg_sound", icon(ReflectionHelpers.getField(home, "soundButton")));
        assertFalse(SoundManager.instance.bgMusic.isPlaying());
    }

    @Test
    public void worldSelectGoesBetweenWorldsShowsTheHudAndPlaysWithLivesLeft() {
        // 12 flowers in the first world and 4 lives; addLives below drops one, to 3.
        Launch.prefs().edit().putInt("flowersFIRST_SIGHT", 12).putInt("lifes", 4).commit();
        Device device = home();
        // Losing a life starts the life timer whose text the HUD shows.
        GameSettings.addLives(-1, Launch.game());
        // Button 7 opens the world select on the current world.
        Launch.press(device, 7);
        assertEquals(WorldId.FIRST_SIGHT, WorldState.currentMode);
        // The first world has no previous-world button (id 4).
        assertNull(button(4));
        // The HUD is expected to draw the flower count 12, the 3 lives left and the timer text.
        List<String> hud = hud(device);
        assertTrue(hud.toString(), hud.contains("12") && hud.contains("3") && hud.contains(LifeTimerState.timeText));
        assertTrue(LifeTimerState.timeText.matches("00:5\\d"));

        // Button 5 moves to the next world; the last world has no button 5.
        Launch.press(device, 5);
        assertEquals(WorldId.RESCUE_FEB, WorldState.currentMode);
        assertNull(button(5));
        // The last world plays too.
        Launch.press(device, 6);
        assertTrue(Launch.screen() instanceof MenuScreen);
        assertEquals(WorldId.RESCUE_FEB, WorldState.currentMode);
        // Button 100 leaves the level select for the world select; button 4 then goes back one
        // world.
        Launch.press(device, 100);
        Launch.press(device, 4);
        assertEquals(WorldId.FIRST_SIGHT, WorldState.currentMode);
        Launch.press(device, 2);
        assertTrue(Launch.screen() instanceof HomeScreen);
    }

    @Test
    public void nextPressedTwiceWithinOneFadeGoesOneWorldOn() {
        Device device = home();
        Launch.press(device, 7);
        // (461, 158) is the next button's screen position; the second tap lands while the first
        // change still fades.
        device.tap(461, 158);
        device.waitSeconds(0.3);
        device.tap(461, 158);
        device.waitSeconds(3);
        assertEquals(WorldId.RESCUE_FEB, WorldState.currentMode);
        // Only one step was taken: the second world shows previous (4) and play (6) but no next
        // (5).
        assertTrue(button(4) != null && button(5) == null && button(6) != null);
    }

    @Test
    public void playWithoutLivesShowsTheLackOfLifePopup() {
        // With 0 lives, playing a world opens the lack-of-life popup instead of its levels.
        Launch.prefs().edit().putInt("lifes", 0).commit();
        Device device = home();
        show(device, () -> new WorldState(Launch.game(), WorldId.FIRST_SIGHT));
        Launch.press(device, 6);
        assertTrue(Launch.screen() instanceof MessageScreen);
        assertEquals(DialogType.LACK_OF_LIFE, ReflectionHelpers.getField(Launch.screen(), "popupType"));
    }

    @Test
    public void aPopupAndTheStoreReleaseTheirFontsWhenLeft() {
        Launch.prefs().edit().putInt("lifes", 0).commit();
        Device device = home();
        // Managed texture counts before and after show whether a screen's font textures were
        // released.
        int textures = Texture.getNumManagedTextures();
        // Button 5 on the home screen opens the store, and back returns home.
        Launch.press(device, 5);
        device.back();
        device.waitSeconds(1.5);
        assertTrue(Launch.screen() instanceof HomeScreen);
        assertEquals(textures, Texture.getNumManagedTextures());
        show(device, () -> new WorldState(Launch.game(), WorldId.FIRST_SIGHT));
        textures = Texture.getNumManagedTextures();
        Launch.press(device, 6);
        // Button 1 closes the lack-of-life popup, back to the world select.
        Launch.press(device, 1);
        assertTrue(Launch.screen() instanceof WorldState);
        assertEquals(textures, Texture.getNumManagedTextures());
    }

    @Test
    public void levelSelectShowsLocksFlowersAndPagesAndStopsAtLockedLevels() {
        // 8 levels unlocked, 10 flowers in all, 2 of them on level 3, and the red special flower
        // collected.
        Launch.prefs().edit().putInt("unlockedLevelsFIRST_SIGHT", 8).putInt("flowersFIRST_SIGHT", 10)
                .putInt("flowersFIRST_SIGHT3", 2).putString("speicalFlowers", "_:_red").commit();
        Device device = levels();
        MenuScreen menu = (MenuScreen) Launch.screen();
        for (int level = 1; level <= 36; level++)
            assertEquals("level " + level, level > 9, "lock".equals(icon(button(level))));
        // Level 3's 2 of 3 flowers show as two lit flowers and one faded one.
        assertEquals("[flower, flower, fade_flower]", icons(button(3)).toString());
        assertTrue(textAlpha((Label) button(3).getChild(0)) > 0);
        // Level 6 has no flowers yet, but its red special flower is collected and shown.
        assertEquals("[fade_flower, fade_flower, fade_flower, red]", icons(button(6)).toString());
        // 8 unlocked opens the select on page 0.
        assertEquals(0, page(menu, device));

        // A leftward drag scrolls one page on; tapping an indicator jumps straight to its page.
        device.drag(400, 160, 100, 160);
        assertEquals(1, page(menu, device));
        tap(device, indicator(menu, 3));
        assertEquals(3, page(menu, device));
        tap(device, indicator(menu, 1));
        assertEquals(1, page(menu, device));
        // Level 11 is past the open levels, so it only shows a toast.
        Launch.press(device, 11);
        assertEquals("This level is locked", ShadowToast.getTextOfLatestToast());
        // Level 10 starts page 2 and is a gate: 10 flowers against 24 needed leaves 14 more.
        Launch.press(device, 10);
        assertTrue(Launch.screen() instanceof MessageScreen);
        assertEquals(DialogType.LACK_OF_FLOWERS, ReflectionHelpers.getField(Launch.screen(), "popupType"));
        assertTrue(ReflectionHelpers.<String>getField(Launch.screen(), "message").contains(" 14 more flowers"));
    }

    @Test
    public void theOpeningPageFollowsTheUnlockCount() {
        // 18 unlocked opens page 2, 36 opens the last page, 3, and 0 opens page 0.
        Launch.prefs().edit().putInt("unlockedLevelsFIRST_SIGHT", 18).commit();
        Device device = levels();
        assertEquals(2, page((MenuScreen) Launch.screen(), device));
        Launch.prefs().edit().putInt("unlockedLevelsFIRST_SIGHT", 36).commit();
        show(device, () -> new MenuScreen(Launch.game()));
        assertEquals(3, page((MenuScreen) Launch.screen(), device));
        Launch.prefs().edit().putInt("unlockedLevelsFIRST_SIGHT", 0).commit();
        show(device, () -> new MenuScreen(Launch.game()));
        assertEquals(0, page((MenuScreen) Launch.screen(), device));
    }

    @Test
    public void onlyTheLevelAfterAPagesLastIsAGate() {
        // 16 unlocked opens levels to 17, so level 18 is locked but not a gate.
        Launch.prefs().edit().putInt("unlockedLevelsFIRST_SIGHT", 16).putInt("flowersFIRST_SIGHT", 30).commit();
        Device device = levels();
        Launch.press(device, 18);
        assertEquals("This level is locked", ShadowToast.getTextOfLatestToast());
        Launch.prefs().edit().putInt("unlockedLevelsFIRST_SIGHT", 17).commit();
        // Leaving through the world select and playing again builds the level select anew with 17
        // unlocked.
        Launch.press(device, 100);
        assertTrue(Launch.screen() instanceof WorldState);
        Launch.press(device, 6);
        tap(device, indicator((MenuScreen) Launch.screen(), 2));
        device.waitSeconds(1);
        // Level 19 starts page 3 and is a gate: 30 flowers leave 18 more before it opens.
        Launch.press(device, 19);
        assertTrue(ReflectionHelpers.<String>getField(Launch.screen(), "message").contains(" 18 more flowers"));
    }

    @Test
    public void awardsShowTheCollectedFlowersAndTheGiftScreenHandsEditAndPostToTheHost() {
        // All five special flowers are stored, which is enough for the gift screen.
        Launch.prefs().edit().putString("speicalFlowers", "_:_red_:_green_:_yellow_:_orange_:_blue").commit();
        Device device = home();
        // Button 6 on the home screen opens the awards, listing the flowers in stored order.
        Launch.press(device, 6);
        assertEquals("[red, green, yellow, orange, blue]",
                ReflectionHelpers.getField(Launch.screen(), "collectedItems").toString());
        // Button 1 on the awards screen opens the gift screen, whose static text label must sit on
        // this screen's stage and be drawn visibly.
        Launch.press(device, 1);
        assertTrue(Launch.screen() instanceof GiftScreen);
        assertTrue(GiftScreen.textLabel.getStage() == ((BaseScreen) Launch.screen()).stage);
        assertTrue(textAlpha(GiftScreen.textLabel) > 0);
        // Button 1 asks for a message in a text dialog, and button 0 then sends an intent to the
        // sharing activity.
        Launch.press(device, 1);
        assertTrue(device.display().contains("Enter your msg"));
        device.press("Ok");
        Launch.press(device, 0);
        String display = device.display();
        assertTrue(display, display.contains("component=com.inkling.library.facebook.FacebookShare action=POST_PHOTO"));
        // Back from the sharing activity returns to the awards screen.
        device.back();
        device.waitSeconds(1.5);
        assertTrue(Launch.screen() instanceof AwardScreen);
    }

    @Test
    public void backDoesEachScreensBackActionAndExitsFromHome() {
        Launch.prefs().edit().putBoolean("review", true)
                .putString("speicalFlowers", "_:_red_:_green_:_yellow_:_orange").commit();
        // showStory is not written, so the story shows first; back leaves it for the home screen.
        Device device = Launch.start();
        device.waitSeconds(0.5);
        device.back();
        device.waitSeconds(1.5);
        assertTrue(Launch.screen() instanceof HomeScreen);
        Launch.press(device, 5);
        assertTrue(Launch.screen() instanceof StoreScreen);
        // The store preference holds 2 while the store is open and returns to 0 once the game
        // exits.
        assertEquals(2, Launch.prefs().getInt("store", 0));
        device.back();
        device.waitSeconds(1.5);
        assertTrue(Launch.screen() instanceof HomeScreen);
        Launch.press(device, 6);
        // Four special flowers are not enough for the gift.
        assertNull(button(1));
        device.back();
        device.waitSeconds(1.5);
        assertTrue(Launch.screen() instanceof HomeScreen);
        // Back from the level select goes to the world select, back from there goes home, and back
        // from home finishes the activity.
        show(device, () -> new MenuScreen(Launch.game()));
        device.back();
        device.waitSeconds(1.5);
        assertTrue(Launch.screen() instanceof WorldState);
        device.back();
        device.waitSeconds(1.5);
        assertTrue(Launch.screen() instanceof HomeScreen);
        device.back();
        assertEquals(0, Launch.prefs().getInt("store", -1));
        assertTrue(device.activity.isFinishing());
    }

    private static Device home() {
        // showStory false starts the game on the home screen rather than the story.
        Launch.prefs().edit().putBoolean("showStory", false).putBoolean("review", true).commit();
        Device device = Launch.start();
        // The stage lays its buttons out once the fade-in shows it.
        device.waitSeconds(0.5);
        return device;
    }

    private static Device levels() {
        // Leaves the game on the first world's level select.
        Device device = home();
        show(device, () -> new MenuScreen(Launch.game()));
        return device;
    }

    private static void show(Device device, Supplier<BaseScreen> screen) {
        // Makes the first world current before the new screen is built.
        WorldState.currentMode = WorldId.FIRST_SIGHT;
        // setScreen runs inside the render loop; the 1 s wait covers the new screen's fade-in.
        Gdx.app.postRunnable(() -> Launch.game().setScreen(screen.get()));
        device.waitSeconds(1);
    }

    private static MenuButton button(int id) {
        return find(((BaseScreen) Launch.screen()).stage.getRoot(), id);
    }

    /**
     * Depth-first search that, unlike Launch.find, ignores visibility, so tests can check that a
     * button exists; returns null when none has the id.
     */
    private static MenuButton find(Group group, int id) {
        for (Actor actor : group.getChildren()) {
            MenuButton found = actor instanceof MenuButton && ((MenuButton) actor).id == id ? (MenuButton) actor
                    : actor instanceof Group ? find((Group) actor, id) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    private static String icon(MenuButton button) {
        // Names the atlas region behind the button's up image; it throws if the drawable is not an
        // atlas region.
        return name(button.getStyle().up);
    }

    private static String name(Drawable drawable) {
        return ((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) drawable).getRegion()).name;
    }

    /**
     * Collects image region names depth-first in child order, which the flower and indicator
     * assertions depend on.
     */
    private static List<String> icons(Group group) {
        List<String> names = new ArrayList<>();
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Image)
                names.add(name(((Image) actor).getDrawable()));
            else if (actor instanceof Group)
                names.addAll(icons((Group) actor));
        }
        return names;
    }

    /** The opacity the label's text was last drawn with. */
    private static float textAlpha(Label label) {
        Color color = new Color();
        // Index 2 of the cached vertices is the first glyph's packed color (x, y, color, u, v),
        // unpacked here to read alpha.
        Color.abgr8888ToColor(color, ReflectionHelpers.<BitmapFontCache>callInstanceMethod(label, "getBitmapFontCache").getVertices(0)[2]);
        return color.a;
    }

    private static Image indicator(MenuScreen menu, int page) {
        // Indicator children are in page order, so child n marks page n.
        return (Image) ReflectionHelpers.<PagedScrollPane>getField(menu, "levelPane").indicatorTable.getChild(page);
    }

    /** The page shown: the pane's page index, which must be the one lit indicator and the page in view. */
    private static int page(MenuScreen menu, Device device) {
        // Waits for any page scroll to settle before checking.
        device.waitSeconds(1);
        PagedScrollPane pane = ReflectionHelpers.getField(menu, "levelPane");
        // Across the four pages, only the current page's indicator uses the lit flower image.
        for (int i = 0; i < 4; i++)
            assertEquals("indicator " + i, i == pane.pageIndex, "flower".equals(icons(pane.indicatorTable).get(i)));
        Actor shown = pane.itemTable.getChild(pane.pageIndex);
        float x = shown.localToStageCoordinates(new Vector2()).x;
        // The current page's table must lie fully inside the 480-wide stage, proving the scroll
        // reached it.
        assertTrue("page at " + x, x >= 0 && x + shown.getWidth() <= 480);
        return pane.pageIndex;
    }

    private static void tap(Device device, Actor actor) {
        // The actor's middle, turned from stage to screen coordinates, where y runs the other way.
        Vector2 middle = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        actor.getStage().stageToScreenCoordinates(middle);
        device.tap(middle.x, middle.y);
    }

    /** The texts the screen's HUD draws in the next frames. */
    private static List<String> hud(Device device) {
        // A synchronized list, since the fonts add to it while frames render.
        List<String> drawn = new Vector<>();
        // The recording copies share the original font data and regions, so the text looks the
        // same.
        SoundManager.instance.font = recording(SoundManager.instance.font, drawn);
        SoundManager.instance.textFont = recording(SoundManager.instance.textFont, drawn);
        // Two frames make the HUD draw at least once with the recording fonts.
        device.frames(2);
        return drawn;
    }

    private static BitmapFont recording(BitmapFont font, List<String> drawn) {
        return new BitmapFont(font.getData(), font.getRegions(), false) {
            // Only this four-argument draw is recorded; text drawn through other overloads is not
            // captured.
            @Override
            public GlyphLayout draw(Batch batch, CharSequence text, float x, float y) {
                drawn.add(text.toString());
                return super.draw(batch, text, x, y);
            }
        };
    }
}
