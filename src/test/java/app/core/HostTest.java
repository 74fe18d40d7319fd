/*
 * Robolectric tests that launch the game's activity on a simulated device and drive it with
 * presses, taps, typed text and rendered frames. They check the displayed tree, stored
 * preferences, analytics events and started intents. home() brings each test to the home screen,
 * show() swaps screens on the render thread, and ads() counts ads by their log lines. Lives,
 * timers and reminders advance through the main looper's clock rather than real time.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.flurry.android.FlurryAgent;
import com.inkling.library.facebook.FacebookShare;
import com.inkling.library.facebook.FacebookShare.Action;
import com.inkling.mobstory.MainActivity;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import device.Device;
import unnamed.LifeTimerState;

/** Jobs 4-6, 14, 15, 17 (host side), 18, 19, 21, 22: the host services through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class HostTest {
    /**
     * Expected display text of the share chooser: a plain-text SEND intent holding the store link,
     * wrapped in a chooser with its title. The home share and the store share must both produce
     * exactly this.
     */
    private static final String SHARE = "intent android.intent.action.CHOOSER android.intent.extra.INTENT=["
            + "android.intent.action.SEND type=text/plain android.intent.extra.TEXT=I recommend you to play Mob's story."
            + " Get it at: https://play.google.com/store/apps/details?id=com.inkling.mobstory]"
            + " android.intent.extra.TITLE=Share Via..";
    /**
     * Context used to write the files and preferences the game reads at launch.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void homeShareStartsTheChooser() {
        Device device = home();
        // Home button 4 must start the chooser itself, not share directly.
        Launch.press(device, 4);
        assertTrue(device.display().contains(SHARE));
    }

    @Test
    public void homeShowsCycleNothingAdRateDialogUntilReviewedThenAnAdEachTime() {
        Device device = home();
        assertEquals(0, ads());
        // Each show() builds a new home screen, which steps a cycle of nothing, ad, rate dialog.
        // home() was the nothing, so this show brings ad 1 and the next one the dialog.
        show(device, () -> new HomeScreen(Launch.game()));
        assertEquals(1, ads());
        show(device, () -> new HomeScreen(Launch.game()));
        assertTrue(device.display().contains("button \"May be later\"\n  button \"Review\""));
        // Declining only closes the dialog. The three shows below run nothing, ad 2 and the
        // dialog, so Review is on screen again for the press below.
        device.press("May be later");
        assertFalse(device.display().contains("dialog"));
        for (int i = 0; i < 3; i++)
            show(device, () -> new HomeScreen(Launch.game()));
        device.press("Review");
        // Reviewing is stored and opens the store page. From then on every show brings an ad, so
        // one more show makes 3.
        assertTrue(Launch.prefs().getBoolean("review", false));
        assertTrue(device.display().contains("intent android.intent.action.VIEW data=market://details?id=com.inkling.mobstory"));
        show(device, () -> new HomeScreen(Launch.game()));
        assertEquals(3, ads());
        // Both answers to the rate dialog are logged as events.
        assertTrue(FlurryAgent.events.containsAll(Arrays.asList("Not Reviewed ", "Reviewed")));
    }

    @Test
    public void topGamesOffersTheCachedGiftNotYetActedOnWhoseImageIsThere() throws Exception {
        ArrayList<Gift> gifts = new ArrayList<Gift>();
        Set<String> acted = new HashSet<String>();
        // Seven cached gifts: five already acted on, Fresh, and Imageless, which gets no image
        // file. Only Fresh passes both filters, so it alone may be offered.
        for (String name : new String[] {"Acted1", "Acted2", "Acted3", "Acted4", "Acted5", "Fresh", "Imageless"}) {
            Gift gift = new Gift();
            gift.id = "com.example." + name.toLowerCase();
            gift.name = name;
            gift.message = name + " game";
            gifts.add(gift);
            if (name.startsWith("Acted"))
                acted.add(gift.id);
            if (!name.equals("Imageless"))
                try (FileOutputStream out = app.openFileOutput(name, Context.MODE_PRIVATE)) {
                    // Each image is a small PNG stored under the gift's name, the name the offer
                    // looks up.
                    Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
        }
        // The gift list and the acted-on ids are written before launch, so the game reads both at
        // start.
        try (ObjectOutputStream out = new ObjectOutputStream(app.openFileOutput("internal_ad", Context.MODE_PRIVATE))) {
            out.writeObject(gifts);
        }
        app.getSharedPreferences("ad_network_pref", 0).edit()
                .putStringSet("gift_actions", acted).commit();
        Device device = home();
        Launch.press(device, 8);
        assertTrue(device.display().contains("  text \"Fresh game\"\n  button \"Later\"\n  button \"Download\""));
        // Download opens the gift's store page and records its id as acted on. The dialog stays
        // open until Later closes it.
        device.press("Download");
        String display = device.display();
        assertTrue(display.contains("dialog\n  text \"Fresh"));
        assertTrue(display.contains("intent android.intent.action.VIEW data=market://details?id=com.example.fresh"));
        assertTrue(AdUtil.loadActedOnGiftIds(app).contains("com.example.fresh"));
        device.press("Later");
        assertFalse(device.display().contains("dialog"));
    }

    @Test
    public void topGamesOffersTheGiftWithNoIconWhenItsImageFileIsGone() throws Exception {
        Gift gift = new Gift();
        gift.id = "com.example.fresh";
        gift.name = "Fresh";
        gift.message = "Fresh game";
        // The downloader finds the image there; it is gone when the dialog shows.
        app.openFileOutput("Fresh", Context.MODE_PRIVATE).close();
        try (ObjectOutputStream out = new ObjectOutputStream(app.openFileOutput("internal_ad", Context.MODE_PRIVATE))) {
            out.writeObject(new ArrayList<Gift>(Arrays.asList(gift)));
        }
        Device device = home();
        ((Thread) ReflectionHelpers.getField(ReflectionHelpers.getField(Launch.game().host, "topGames"), "imageDownloader")).join();
        app.deleteFile("Fresh");
        Launch.press(device, 8);
        // The gift is still offered, with its title and message but no icon.
        assertTrue(device.display().contains("dialog\n  text \"Fresh\n\n\"\n  text \"Fresh game\"\n  button \"Later\"\n  button \"Download\""));
    }

    @Test
    public void aLifeRegeneratesEachMinuteWithItsTimerInTheHudAndHealingCostsFourFlowers() {
        // Music off: the device's looping music doubles its player's messages each second of frames.
        Launch.prefs().edit().putInt("lifes", 0).putInt("flowersFIRST_SIGHT", 5).putBoolean("gameBgSound", false).commit();
        Device device = home();
        final List<String> hud = Collections.synchronizedList(new ArrayList<String>());
        BitmapFont font = SoundManager.instance.textFont;
        // Wraps the text font so every string the HUD draws is recorded, including the lives count
        // and the timer.
        SoundManager.instance.textFont = new BitmapFont(font.getData(), font.getRegions(), font.usesIntegerPositions()) {
            @Override
            public GlyphLayout draw(Batch batch, CharSequence text, float x, float y) {
                hud.add(text.toString());
                return super.draw(batch, text, x, y);
            }
        };
        Launch.press(device, 7);
        Launch.press(device, 6);
        // Healing costs four flowers, so 5 - 4 = 1 is left and the first life comes back. The HUD
        // then shows 1 and a timer under a minute, 00:5x.
        Launch.press(device, 0);
        assertTrue(Launch.screen() instanceof MenuScreen);
        assertEquals(1, Launch.prefs().getInt("flowersFIRST_SIGHT", 0));
        assertEquals(1, Launch.prefs().getInt("lifes", 0));
        assertTrue(hud.toString(), hud.contains("1") && hud.get(hud.size() - 1).matches("00:5\\d"));
        // A minute of the main looper's clock, where the timer runs, per life: one timer at a time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(2, Launch.prefs().getInt("lifes", 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(3, Launch.prefs().getInt("lifes", 0));
        device.frames(1);
        assertTrue(hud.contains("3"));

        show(device, () -> new MessageScreen(Launch.game(), "", DialogType.LACK_OF_LIFE));
        // With 1 flower against a cost of 4, confirming the lack-of-life dialog shows the warning
        // instead. Neither lives nor flowers change.
        Launch.press(device, 0);
        String display = device.display();
        assertTrue(display, display.contains("screen app.core.WorldState") && display.contains(
                "dialog\n  text \"warning\"\n  text \"You do not have sufficient flower.\"\n  button \"Ok\"\n"));
        assertEquals(3, Launch.prefs().getInt("lifes", 0));
        assertEquals(1, Launch.prefs().getInt("flowersFIRST_SIGHT", 0));
    }

    @Test
    public void aLaunchWithFewerThanFiveLivesGetsALifeBackAfterAMinute() {
        Launch.prefs().edit().putInt("lifes", 0).commit();
        home();
        // A launch with 0 lives arms the timer by itself. The default of 5 in the check makes a
        // missing value fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(1, Launch.prefs().getInt("lifes", 5));
    }

    @Test
    public void timerTextIsTheMinutesAndSecondsLeftInEveryTimeZone() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // This zone's offset is not a whole number of hours, so the text must come from the
            // 45000 ms left, giving 00:45, and not from a local clock time.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kathmandu"));
            new RegenTimer(60000, 1000, null).onTick(45000);
            assertEquals("00:45", LifeTimerState.timeText);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void storeRowPopupsShareAndBuyingFailsUnpaidUntilAPurchaseCompletesOnce() {
        Launch.prefs().edit().putBoolean("isFbConnect", true).commit();
        Device device = home();
        Launch.press(device, 5);
        // Tapping the first row opens a popup whose data is the share achievement. Confirming it
        // starts the same chooser as home.
        device.tap(32, 55);
        device.waitSeconds(2);
        assertEquals(Achievement.ID_SHARE, ReflectionHelpers.getField(Launch.screen(), "data"));
        Launch.press(device, 0);
        assertTrue(device.display().contains(SHARE));
        Launch.press(device, 1);
        device.tap(175, 255);
        device.waitSeconds(2);
        // Buying fails with this toast while billing is not connected. No flowers are added, but
        // the buy event is still logged.
        assertTrue(device.display().contains("toast \"Service not connected\""));
        assertEquals(0, Launch.prefs().getInt("flowersFIRST_SIGHT", 0));
        assertTrue(FlurryAgent.events.contains("Store > Buy {buy= Buy 20 Flowers}"));

        BillingManager billing = Launch.game().host.giftManager.billing;
        // Three purchases completed through the billing manager credit their flowers, from 0 to
        // 270 in all.
        BillingHelper.completePurchase(billing, "2873");
        BillingHelper.completePurchase(billing, "2398");
        BillingHelper.completePurchase(billing, "32098");
        device.waitSeconds(1);
        assertEquals(270, Launch.prefs().getInt("flowersFIRST_SIGHT", 0));
    }

    @Test
    public void popupsOpenTheOtherGameAndLackOfFlowersLeadsToTheStore() {
        Device device = home();
        // A popup for another game opens that game's store page, shows the restart hint and logs
        // the download event.
        show(device, () -> new MessageScreen(Launch.game(), Achievement.ID_GAME_ICON_TRICKY, DialogType.POP_UP_STORE));
        Launch.press(device, 0);
        String display = device.display();
        assertTrue(display.contains("toast \"Restart the app after game installation complete.\""));
        assertTrue(display.contains("intent android.intent.action.VIEW data=market://details?id=com.example.trickydoodle_26337886"));
        assertTrue(FlurryAgent.events.contains("Store > Downloaded {topgame=com.example.trickydoodle_26337886}"));
        // The world mode is set before the lack-of-flowers dialog. Confirming that dialog goes to
        // the store, and the tap at (17, 270) leaves it for the menu.
        WorldState.currentMode = WorldId.FIRST_SIGHT;
        show(device, () -> new MessageScreen(Launch.game(), "need 24 more flowers", DialogType.LACK_OF_FLOWERS));
        Launch.press(device, 0);
        assertTrue(Launch.screen() instanceof StoreScreen);
        device.tap(17, 270);
        device.waitSeconds(2);
        assertTrue(Launch.screen() instanceof MenuScreen);
    }

    @Test
    public void giftScreenEditSetsTheLabelAndPostSendsItWithTheAwardPhoto() {
        Device device = home();
        show(device, () -> new GiftScreen(Launch.game()));
        // Button 1 edits the label through a text dialog, and Ok puts the typed text on the
        // screen's label.
        Launch.press(device, 1);
        device.type("Five flowers!");
        device.press("Ok");
        assertEquals("Five flowers!", GiftScreen.textLabel.getText().toString());
        Launch.press(device, 0);
        // Button 0 starts the share activity with a photo post. The message is the label followed
        // by the store link, and the picture is a non-empty byte array.
        Intent post = shadowOf(app).getNextStartedActivity();
        assertEquals(Action.POST_PHOTO, post.getSerializableExtra("action"));
        assertEquals("Five flowers! https://play.google.com/store/apps/details?id=com.inkling.mobstory",
                post.getStringExtra("message"));
        assertTrue(post.getByteArrayExtra("picture").length > 0);
        // Building the activity shows nothing until an answer arrives; a success answer then shows
        // the upload toast.
        Robolectric.buildActivity(FacebookShare.class, post).setup();
        assertFalse(device.display().contains("toast"));
        FacebookShare.answer(Action.POST_PHOTO, null);
        assertTrue(device.display().contains("toast \"Award uploaded successfully.\""));
    }

    @Test
    public void facebookRewardsComeOnlyWithSuccessAndOnlyOnce() {
        Device device = home();
        show(device, () -> new MessageScreen(Launch.game(), Achievement.ID_FB_CONNECT, DialogType.POP_UP_STORE));
        Launch.press(device, 0);
        Intent like = shadowOf(app).getNextStartedActivity();
        assertEquals(Action.LIKE_APP, like.getSerializableExtra("action"));
        Robolectric.buildActivity(FacebookShare.class, like).setup();
        assertFalse(Launch.prefs().getBoolean("isFbConnect", false));
        FacebookShare.answer(Action.LIKE_APP, null);
        // The like is answered twice but rewarded once: the connected flag and 2 flowers.
        FacebookShare.answer(Action.LIKE_APP, null);
        assertTrue(Launch.prefs().getBoolean("isFbConnect", false));
        assertEquals(2, Launch.prefs().getInt("flowersFIRST_SIGHT", 0));
        for (Achievement invite : new Achievement[] {Achievement.ID_FB_INVITE20, Achievement.ID_FB_INVITE50}) {
            show(device, () -> new MessageScreen(Launch.game(), invite, DialogType.POP_UP_STORE));
            Launch.press(device, 0);
            assertEquals(Action.INVITE_FRIENDS, shadowOf(app).getNextStartedActivity().getSerializableExtra("action"));
            // For each invite an error answer gives nothing, and of the two successes only one
            // counts. The invites add 7, for 9 in all, and set both shared flags.
            FacebookShare.answer(Action.INVITE_FRIENDS, "Facebook unavailable");
            FacebookShare.answer(Action.INVITE_FRIENDS, null);
            FacebookShare.answer(Action.INVITE_FRIENDS, null);
        }
        assertTrue(Launch.prefs().getBoolean("20TimesShared", false) && Launch.prefs().getBoolean("50TimesShared", false));
        assertEquals(2 + 2 + 5, Launch.prefs().getInt("flowersFIRST_SIGHT", 0));
        Launch.game().host.postToFacebook();
        assertEquals(Action.POST_FEED, shadowOf(app).getNextStartedActivity().getSerializableExtra("action"));
        // A feed post answered with success raises the store share count to 1.
        FacebookShare.answer(Action.POST_FEED, null);
        assertEquals(1, Launch.prefs().getInt("shareStore", 0));
    }

    @Test
    public void stoppingTheGameSetsADailyReminderWhoseNotificationOpensTheGame() throws Exception {
        home().finish();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Finishing the activity schedules the reminder alarm one day ahead, within a minute's
        // tolerance.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.triggerAtTime - System.currentTimeMillis(), 60000);
        // Firing the alarm and idling the main looper posts notification 1, titled with the game's
        // name, whose tap opens the main activity.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        assertEquals("Mob Story", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void homeEventsReachFlurryWithTheirParameters() {
        Device device = home();
        // Events from launch are cleared, so only these presses count. Presses 0, 8 and 5 must log
        // Settings, Top Games and the award event with its parameter, in that order.
        FlurryAgent.events.clear();
        Launch.press(device, 0);
        Launch.press(device, 8);
        Launch.press(device, 5);
        assertEquals(Arrays.asList("Settings", "Top Games", "Award {store=1 Times}"), FlurryAgent.events);
        assertEquals(1, ShadowLog.getLogsForTag("Chartboost").size());
    }

    @Test
    public void warningWithDoNotShowAgainStaysAwayOnceTickedAndToastsShow() {
        Device device = home();
        final Navigator host = Launch.game().host;
        // showMessage is called on the render thread. With a preference key and true, it shows a
        // dialog with an unchecked do-not-show-again box.
        Gdx.app.postRunnable(() -> host.showMessage("reseting game 2 times can reduce mob's life", "resetGame", true));
        device.frames(2);
        assertTrue(device.display().contains("  button \"do not show again.\" unchecked\n  button \"Ok\""));
        device.press("do not show again.");
        device.press("Ok");
        // Ticking the box and pressing Ok stores true under the key. The same warning is then
        // skipped, while a plain message shows as a toast.
        assertTrue(Launch.prefs().getBoolean("resetGame", false));
        Gdx.app.postRunnable(() -> host.showMessage("reseting game 2 times can reduce mob's life", "resetGame", true));
        Gdx.app.postRunnable(() -> host.showMessage("This level is locked"));
        device.frames(2);
        String display = device.display();
        assertFalse(display.contains("dialog"));
        assertTrue(display.contains("toast \"This level is locked\""));
    }

    @Test
    public void tipDialogOffersEveryTipOfTheAssetsListButInstalledGames() {
        Device device = home();
        Set<String> offered = new HashSet<String>();
        TipDialog tip = null;
        // Builds the dialog 24 times and collects each url and message it picks. The set must be
        // exactly the two tips of the list that are not installed.
        for (int i = 0; i < 24; i++) {
            tip = new TipDialog((MainActivity) device.activity, "data", "tips.xml", true);
            offered.add(ReflectionHelpers.getField(tip, "url") + " " + ReflectionHelpers.getField(tip, "message"));
        }
        assertEquals(new HashSet<String>(Arrays.asList(
                "com.example.trickydoodle_26337886 Direct the marbles towards the jar. Are you clever enough to try it out?",
                "com.example.actionpilot_30113891 Perform various stunts & fly through the obstacles to clear.")), offered);
        ((AlertDialog) ReflectionHelpers.getField(tip, "dialog")).show();
        assertTrue(device.display().contains("  button \"Later\"\n  button \"Download\""));
    }

    private static Device home() {
        // With the story off, launch goes straight to the home screen, and two frames let it
        // render.
        Launch.prefs().edit().putBoolean("showStory", false).commit();
        Device device = Launch.start();
        device.frames(2);
        return device;
    }

    private static void show(Device device, Supplier<Screen> screen) {
        // setScreen runs on the render thread, and three frames let the new screen show.
        Gdx.app.postRunnable(() -> Launch.game().setScreen(screen.get()));
        device.frames(3);
    }

    private static int ads() {
        // Ads are counted by the lines logged under the ad tag.
        return ShadowLog.getLogsForTag("Chartboost").size();
    }
}
