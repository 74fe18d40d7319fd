/*
 * Drives the game end to end on Robolectric. Helpers launch the app, open a level screen on the
 * libGDX thread, turn level-world metres into screen drags, and read ropes, knives and lives back.
 * Each test plays a level, then checks the screen that follows and the counters saved in shared
 * preferences. Every test but the first enters through open, which clears the story flag before
 * Launch.start. The level queries go through the current screen, so they work only while a
 * BaseScreen is showing.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import device.Device;

/** Jobs 9 (play), 10 (pause and resume), 11 (replay cost), 12 (level failed) and 13 (level clear). */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    /** Starts on Home, in the world that world select opens, and opens level n there. */
    static Device open(int n) {
        // commit writes synchronously, so the flag is stored before Launch.start runs.
        Launch.prefs().edit().putBoolean("showStory", false).commit();
        Device device = Launch.start();
        // Set by hand in place of the world select steps that the first test walks through.
        WorldState.currentMode = WorldId.FIRST_SIGHT;
        jump(device, n);
        return device;
    }

    static void jump(Device device, int n) {
        // setScreen is posted to the libGDX thread rather than called here. The half-second wait
        // gives that thread time to run it before the caller reads Launch.screen().
        Gdx.app.postRunnable(() -> Launch.game().setScreen(new LevelScreen(Launch.game(), n)));
        device.waitSeconds(0.5);
    }

    /** A drag between two points of the 4.8 x 3.2 m level world (1 m = 100 px, y up). */
    static void drag(Device device, float x1, float y1, float x2, float y2) {
        // x scales by 100 px per metre, and y is flipped against the 320 px height because screen
        // y grows downward. For example, (2.0, 2.5) becomes (200, 70).
        device.drag(x1 * 100, 320 - y1 * 100, x2 * 100, 320 - y2 * 100);
    }

    static LevelPopup level() {
        // Casts the current screen to BaseScreen, so this throws ClassCastException while another
        // kind of screen is showing. The LevelPopup it returns holds the rope set.
        return ((BaseScreen) Launch.screen()).transition;
    }

    static int ropes() {
        // Counts the ropes still in the level's rope set; each cut removes one.
        return level().ropeSet.ropes.size();
    }

    /** The knives the HUD shows. */
    static int knives() {
        // Read through ReflectionHelpers from the current screen's knifeCount field and unboxed
        // from Integer.
        return (Integer) ReflectionHelpers.getField(Launch.screen(), "knifeCount");
    }

    static int lifes() {
        // Lives that were never saved read as 5, so every test starts from 5.
        return Launch.prefs().getInt("lifes", 5);
    }

    @Test
    public void levelOneFromTheSelectsIsClearedByCuttingItsRope() {
        Launch.prefs().edit().putBoolean("showStory", false).commit();
        Device device = Launch.start();
        device.waitSeconds(1);
        // The three presses walk from Home through the selects into level 1, and the assertions
        // below confirm where they land.
        Launch.press(device, 7);
        Launch.press(device, 6);
        Launch.press(device, 1);
        assertTrue(Launch.screen() instanceof LevelScreen);
        assertEquals(1, LevelScreen.level);
        // Level 1 starts with two knives.
        assertEquals(2, knives());
        // The rope hangs Mob from the hook at (2.4, 2.9) to (2.4, 2.0).
        drag(device, 2.0f, 2.5f, 2.8f, 2.5f);
        // The horizontal drag at y 2.5 crosses the vertical rope between 2.0 and 2.9, so one cut
        // removes it and spends one knife.
        assertEquals(0, ropes());
        assertEquals(1, knives());
        // Three seconds let Mob fall and the level finish before the clear screen is checked.
        device.waitSeconds(3);
        assertTrue(Launch.screen() instanceof LevelClearScreen);
        SharedPreferences prefs = Launch.prefs();
        // Three flowers are stored both as the level 1 best and as the world total, and one level
        // counts as unlocked.
        assertEquals(3, prefs.getInt("flowersFIRST_SIGHT1", 0));
        assertEquals(3, prefs.getInt("flowersFIRST_SIGHT", 0));
        assertEquals(1, prefs.getInt("unlockedLevelsFIRST_SIGHT", 0));
    }

    @Test
    public void backPausesResetRestartsAndPlayResumesTheSameRopes() {
        // Level 3 hangs Mob from two hooks, (1.4, 2.9) and (2.4, 2.9).
        Device device = open(3);
        // Back on a level opens the pause screen, and the one-second wait lets it take over before
        // the check.
        device.back();
        device.waitSeconds(1);
        assertTrue(Launch.screen() instanceof PauseScreen);
        // Index 0 on the pause screen resets the level. The two ropes come back and the lives stay
        // at five, so a single reset costs nothing.
        Launch.press(device, 0);
        LevelPopup level = level();
        assertEquals(2, ropes());
        assertEquals(5, lifes());
        // The short drag near x 1.5 cuts only the rope from the left hook.
        drag(device, 1.5f, 2.5f, 1.9f, 2.5f);
        Launch.press(device, 0);
        Launch.press(device, 2);
        assertTrue(Launch.screen() instanceof LevelScreen);
        // assertSame shows that resuming reuses the same LevelPopup, so the cut made before
        // pausing is kept: one rope and one knife remain.
        assertSame(level, level());
        assertEquals(1, ropes());
        assertEquals(1, knives());
        // The resumed world still steps and takes cuts.
        drag(device, 2.0f, 2.8f, 2.8f, 2.8f);
        // Cutting the remaining rope spends the last knife.
        assertEquals(0, ropes());
        assertEquals(0, knives());
    }

    @Test
    public void everySecondResetCostsALifeAndWarnsUntilToldNotTo() {
        Device device = open(2);
        // The first reset costs no life.
        Launch.press(device, 1);
        assertEquals(5, lifes());
        // The second reset costs one life and shows a warning dialog.
        Launch.press(device, 1);
        assertEquals(4, lifes());
        assertTrue(device.display().contains("reseting game 2 times can reduce mob's life"));
        // Ticking do not show again stores resetGame as true, which keeps the warning from
        // returning.
        device.press("do not show again.");
        device.press("Ok");
        assertTrue(Launch.prefs().getBoolean("resetGame", false));
        // Two more resets cost exactly one more life, 4 to 3, with no dialog, and the level number
        // stays 2.
        Launch.press(device, 1);
        Launch.press(device, 1);
        assertEquals(3, lifes());
        assertFalse(device.display().contains("dialog"));
        assertTrue(Launch.screen() instanceof LevelScreen);
        assertEquals(2, LevelScreen.level);
    }

    @Test
    public void waitingLetsTheSpiderWinAndFailedScreenRetries() {
        Device device = open(1);
        // Ten seconds without a cut let the spider win: the failed screen shows and one life is
        // taken.
        device.waitSeconds(10);
        assertTrue(Launch.screen() instanceof FailedScreen);
        assertEquals(4, lifes());
        // Index 0 retries level 1 from scratch, with its rope and both knives back.
        Launch.press(device, 0);
        assertTrue(Launch.screen() instanceof LevelScreen);
        assertEquals(1, LevelScreen.level);
        assertEquals(1, ropes());
        assertEquals(2, knives());
    }

    @Test
    public void clearKeepsTheBestFlowersAndTheSpecialFlowerAndNextOpensTheNextLevel() {
        // Seeds level 6 as reachable, with a best of one flower and a world total of 13.
        Launch.prefs().edit().putInt("unlockedLevelsFIRST_SIGHT", 5).putInt("flowersFIRST_SIGHT6", 1)
                .putInt("flowersFIRST_SIGHT", 13).commit();
        // Level 6: Mob hangs from (2.6, 2.9) above three flowers and the red special flower.
        Device device = open(6);
        // Cutting the rope that hangs from (2.6, 2.9) drops Mob through all three flowers and the
        // special flower.
        drag(device, 2.2f, 2.5f, 3.0f, 2.5f);
        device.waitSeconds(3);
        assertTrue(Launch.screen() instanceof LevelClearScreen);
        SharedPreferences prefs = Launch.prefs();
        assertEquals(3, prefs.getInt("flowersFIRST_SIGHT6", 0));
        // The world total rises only by the improvement: 13 - 1 + 3 = 15, not 13 + 3 = 16.
        assertEquals(15, prefs.getInt("flowersFIRST_SIGHT", 0));
        // The special flower is recorded in the speicalFlowers string, which reads _:_red here.
        assertEquals("_:_red", prefs.getString("speicalFlowers", null));
        // Clearing level 6 raises the unlocked count from 5 to 6.
        assertEquals(6, prefs.getInt("unlockedLevelsFIRST_SIGHT", 0));
        // Index 2 on the clear screen opens the next level, 7.
        Launch.press(device, 2);
        assertTrue(Launch.screen() instanceof LevelScreen);
        assertEquals(7, LevelScreen.level);
    }
}
