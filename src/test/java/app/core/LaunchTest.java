/*
 * Robolectric tests for the launch and the opening story: each test writes preferences, starts the
 * activity through Launch.start, and then checks what the launch stored and which screen it shows.
 * The story is driven by waiting out its page timer or by pressing its buttons with Launch.press.
 * Private screen fields are read through ReflectionHelpers.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import device.Device;

/** Jobs 1 (launch) and 2 (story). */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchCountsRewardsNewlyInstalledAppsAndShowsTheStory() {
        // Launch counter 3 and an app list whose entries each follow a "_:_" separator; the launch
        // is expected to raise the counter to 4 and to settle the list.
        Launch.prefs().edit().putInt("gameLaunch", 3)
                .putString("appcount", "_:_com.inkling.mobstory_:_com.inkling.later").commit();
        // Preferences must be committed before start, because the launch reads and rewrites them
        // while the activity starts.
        Launch.start();
        SharedPreferences prefs = Launch.prefs();
        assertEquals(4, prefs.getInt("gameLaunch", 0));
        // The installed listed app is paid as 2 flowers into the first world's count, which starts
        // here from zero.
        assertEquals(2, prefs.getInt("flowersFIRST_SIGHT", 0));
        // This flag is what keeps the app from being paid again; the next test sets it and expects
        // no flowers.
        assertTrue(prefs.getBoolean("com.inkling.mobstory", false));
        // The installed app leaves the list, the one still missing stays for the next launch.
        assertTrue(prefs.getString("appcount", null).endsWith("_:_com.inkling.later"));
        assertFalse(prefs.getString("appcount", null).contains("mobstory"));
        assertTrue(Launch.screen() instanceof StoryPageScreen);
    }

    @Test
    public void laterLaunchRewardsNoAppTwiceSetsAchievementsAndShowsHome() {
        // With the app already flagged, the list entry pays nothing; the connect flag and share
        // counters decide which achievements the launch turns off.
        Launch.prefs().edit().putBoolean("showStory", false).putBoolean("com.inkling.mobstory", true)
                .putString("appcount", "_:_com.inkling.mobstory").putBoolean("isFbConnect", true)
                .putInt("shareStore", 19).putBoolean("50TimesShared", true).commit();
        Launch.start();
        assertEquals(0, Launch.prefs().getInt("flowersFIRST_SIGHT", 0));
        // Launch.start enabled every achievement, so any that is false was turned off by this
        // launch.
        assertFalse(Achievement.ID_FB_CONNECT.enabled);
        assertTrue(Achievement.ID_SHARE.enabled);
        // A share count of 19 leaves the invite-20 achievement open, while the stored 50-shares
        // flag closes the invite-50 one.
        assertTrue(Achievement.ID_FB_INVITE20.enabled);
        assertFalse(Achievement.ID_FB_INVITE50.enabled);
        assertTrue(Launch.screen() instanceof HomeScreen);
    }

    @Test
    public void storyPagesAdvanceByThemselvesAndDontStopsTheStory() {
        Device device = Launch.start();
        // With no showStory preference, a fresh launch opens the story on its first page.
        assertEquals(StoryPageScreen.StoryPage.PAGE1, ReflectionHelpers.getField(Launch.screen(), "page"));
        // 4.5 s is enough for one automatic page turn but not two.
        device.waitSeconds(4.5);
        assertEquals(StoryPageScreen.StoryPage.PAGE2, ReflectionHelpers.getField(Launch.screen(), "page"));
        // Button 0 ends the story, goes home and stores showStory false so later launches skip it.
        Launch.press(device, 0);
        assertTrue(Launch.screen() instanceof HomeScreen);
        assertFalse(Launch.prefs().getBoolean("showStory", true));
    }

    @Test
    public void skipKeepsTheStoryHomeReplaysItAndTheCreditsLeadHome() {
        final Device device = Launch.start();
        // Button 1 skips to home but leaves showStory unset, so the next launch shows the story
        // again.
        Launch.press(device, 1);
        assertTrue(Launch.screen() instanceof HomeScreen);
        assertTrue(Launch.prefs().getBoolean("showStory", true));
        // Button 3 on the home screen replays the story, without the button that stops it for
        // good.
        Launch.press(device, 3);
        assertTrue(Launch.screen() instanceof StoryPageScreen);
        assertEquals(false, ReflectionHelpers.getField(Launch.screen(), "showDontButton"));
        // setScreen is posted so that it runs inside the render loop; starting on page 4 means two
        // page turns reach the end.
        Gdx.app.postRunnable(() -> Launch.game().setScreen(
                new StoryPageScreen(Launch.game(), StoryPageScreen.StoryPage.PAGE4, false)));
        device.waitSeconds(4.5);
        assertEquals(StoryPageScreen.StoryPage.PAGE5, ReflectionHelpers.getField(Launch.screen(), "page"));
        device.waitSeconds(4.5);
        // After the last page the story leads to the home screen by itself.
        assertTrue(Launch.screen() instanceof HomeScreen);
    }
}
