/*
 * Implements the game's Navigator calls on Android: sharing, Facebook connect, post and invite,
 * messages and dialogs, analytics logging, the life-regeneration timer, and gift and store
 * actions. Most UI work is pushed onto the activity's UI thread with runOnUiThread. Facebook, gift
 * and store work is wrapped in task objects and handed to AppUtils.runTask with the owning
 * helper's activity. Results come back through small listener classes that update
 * GameSettings.preferences. The life timer gets whatever MainGame was last stored by setCallback
 * at the moment its runnable runs.
 */
package app.core;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.inkling.library.facebook.FacebookShare;
import com.inkling.mobstory.MainActivity;
import com.inkling.mobstory.ReviewDialogTask;
import com.inkling.mobstory.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.GameSettings;
import unnamed.LifeTimerState;

public final class ShareController implements Navigator {
    /**
     * This field is assigned only after the private constructor returns, so the helpers built
     * there receive the constructor argument, not this field.
     */
    MainActivity activity;
    public final StoreManager storeManager;
    private MainGame callback;
    public final GiftManager giftManager;
    private final FacebookPoster facebookPoster;
    /**
     * The list is static and shared by every instance; listInstalledApps clears it, refills it and
     * returns this same list object.
     */
    private static ArrayList<String> installedPackages = new ArrayList<String>();

    /**
     * Holds the downloaded gift list, the currently chosen gift and the ids already acted on, all
     * of which openTopGames reads and changes.
     */
    private final AdManager topGames;

    public ShareController(MainActivity activity) {
        this(activity, false);
        this.activity = activity;
    }

    /**
     * Builds the store, Facebook and ad helpers and registers three gift entries; the boolean only
     * separates this signature from the public one.
     */
    private ShareController(MainActivity activity, boolean dummy) {
        storeManager = new StoreManager(activity, false);
        this.facebookPoster = new FacebookPoster(activity, false);
        ArrayList<GiftEntry> giftLists = new ArrayList<GiftEntry>();
        giftLists.add(new GiftEntry("2873", true));
        giftLists.add(new GiftEntry("2398", true));
        giftLists.add(new GiftEntry("32098", true));

        this.giftManager = new GiftManager(activity, giftLists);
        this.topGames = new AdManager(activity, true);

    }

    @Override
    public final void share() {
        final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The share string resource is formatted with two empty arguments. Its HTML is then
        // reduced to plain text and appended after the fixed sentence.
        String smsMsg = String.format(activity.getResources().getString(R.string.default_share_msg), "", "");
        String shareText = "I recommend you to play Mob's story. Get it at: ";
        shareText += Html.fromHtml(smsMsg);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
        activity.startActivity(Intent.createChooser(intent, "Share Via.."));
    }

    @Override
    public final ArrayList<String> listInstalledApps() {
        // Clearing first makes each call reflect only the current install list instead of piling
        // up duplicates across calls.
        installedPackages.clear();
        List<PackageInfo> packages = activity.getPackageManager().getInstalledPackages(0);
        for (PackageInfo packageInfo : packages) {
            final String packageName = packageInfo.packageName;
            // Packages are kept when their name begins with the fixed prefix, not only on an exact
            // match.
            if (packageName.startsWith("com.inkling"))
                installedPackages.add(packageName);
        }

        return installedPackages;
    }

    @Override
    public final void openGame(String gameId) {
        // The market page opens at once. The analytics event and the restart hint run afterwards
        // on the UI thread, which Toast needs.
        AppUtils.openMarketPage(activity, 0, gameId);
        activity.runOnUiThread(new Runnable() {
            public final void run() {

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("topgame", gameId+"");
                FlurryAgent.logEvent("Store > Downloaded", params);

                Toast.makeText(activity, "Restart the app after game installation " +
                        "complete.", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public final void connectFacebook() {
        final FacebookPoster poster = this.facebookPoster;
        // FbConnectCallback grants the first-connect reward when the task reports success.
        FbConnectCallback listener = new FbConnectCallback(this);
        LikeAppTask runnable =
                new LikeAppTask(poster, "ExampleStudio",
                                listener);
        AppUtils.runTask(poster.activity, runnable);
    }

    @Override
    public final void postToFacebook() {
        // The story task is started first; a ResultHandler wrapping ShareCompleteListener is then
        // stored on the poster as its callback.
        publishStory();
        FacebookPoster poster = this.facebookPoster;
        FacebookResultListener listener = new ShareCompleteListener(this);
        poster.callback = new FacebookShare.ResultHandler(poster, listener);
    }

    /**
     * Static entry point that lets other classes trigger the private publishStory on a given
     * controller.
     */
    public static void publishStoryFor(ShareController controller) {
        controller.publishStory();
    }

    private void publishStory() {
        FacebookPoster poster = this.facebookPoster;
        String imageUrl = activity.getString(R.string.image_url);
        String url = activity.getString(R.string.url);
        String name = activity.getString(R.string.share_caption);
        String description = activity.getString(R.string.description);

        // On success, ShareStoreCallback adds one to the shareStore counter in preferences.
        ShareStoreCallback listener = new ShareStoreCallback(this);
        Runnable runnable = new PostFeedTask(poster, "Mob Story", imageUrl, url,
                                             name, description, true, listener);
        AppUtils.runTask(poster.activity, runnable);
    }

    @Override
    public final void inviteFriends20() {
        FacebookPoster poster = this.facebookPoster;
        // The number given to MessageCallback is the only difference from inviteFriends50, which
        // passes 50.
        FacebookResultListener listener = new MessageCallback(this, 20);
        Runnable runnable =
                new InviteTask(poster, "msg", listener);
        AppUtils.runTask(poster.activity, runnable);
    }

    @Override
    public final void inviteFriends50() {
        FacebookPoster poster = this.facebookPoster;
        FacebookResultListener listener = new MessageCallback(this, 50);
        Runnable runnable = new InviteTask(poster, "msg", listener);
        AppUtils.runTask(poster.activity, runnable);
    }

    @Override
    public final void startLifeTimer() {
        // The callback field is read when this runs on the UI thread, not when startLifeTimer is
        // called.
        activity.runOnUiThread(new Runnable() {
            public final void run() {
                MainGame game = callback;
                // start a timer unless one is already running, below the maximum of 5 lives
                if (!LifeTimerState.running && GameSettings.preferences.getInteger("lifes", 5) < 5) {
                    // Example: with lifes stored as 3 and no timer running, a new RegenTimer
                    // starts with one minute and one second as its arguments. With 5 lives, or a
                    // timer already running, nothing happens.
                    new RegenTimer(DateUtils.MINUTE_IN_MILLIS, DateUtils.SECOND_IN_MILLIS, game).start();
                }
            }
        });
    }

    @Override
    public final boolean isLivesEnabled() {
        // Reports whether the regeneration timer is running, not a separate lives setting.
        return LifeTimerState.running;
    }

    @Override
    public final String getTimerText() {
        return LifeTimerState.timeText;
    }

    @Override
    public final void showMessage(String message, String key, boolean showCheck) {
        // When the checkbox is offered and its key was already ticked, the warning is suppressed.
        // Without showCheck the key is not consulted.
        if (showCheck) {
            if (GameSettings.preferences.getBoolean(key, false)) {
                return;
            }
        }
        // WarningDialog builds the dialog, so it is handed to the UI thread.
        WarningDialog runnable = new WarningDialog(this, showCheck, key, message);
        activity.runOnUiThread(runnable);
    }

    @Override
    public final void setCallback(MainGame callback) {
        this.callback = callback;
    }

    @Override
    public final void unlockAchievement(String name) {
        GiftManager giftManager1 = this.giftManager;
        // The achievement name is passed as is to SendGiftTask, which runs on the gift manager's
        // activity.
        Runnable runnable = new SendGiftTask(giftManager1, name);
        AppUtils.runTask(giftManager1.activity, runnable);
    }

    @Override
    public final void showEdit() {
        activity.runOnUiThread(new Runnable() {
            public final void run() {
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                final EditText input = new EditText(activity);
                LinearLayout layout = new LinearLayout(activity);
                layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.addView(input);
                dialog.setView(layout);
                dialog.setTitle("Enter your msg");
                dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        // The typed text becomes the gift label, which showPost later reads as the
                        // post message.
                        GiftScreen.textLabel.setText(input.getText().toString());
                        GiftScreen.textLabel.invalidate();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public final void showPost() {
        // The message is the label text followed directly by the url resource, with no separator.
        String message = GiftScreen.textLabel.getText() + activity.getString(R.string.url);
        Bitmap picture = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gift);
        FacebookResultListener listener = new FacebookResultListener() {
            public final void onResult(String s) {
                // A non-null string means failure, so only success shows the toast.
                if (s != null) return;
                Toast.makeText(activity, "Award uploaded successfully.", Toast.LENGTH_LONG).show();

            }
        };

        // Without a network, nothing is posted and no message is shown.
        boolean networkAvailable = AppUtils.isNetworkAvailable(activity);
        if (networkAvailable) {
            // The completion listener is set statically on FacebookShare before its activity
            // starts, so the result can reach this listener.
            FacebookShare.setCompletionListener(listener);
            Bundle params = new Bundle();
            // The gift drawable goes in as bytes under picture, with message alongside, and the
            // action extra asks FacebookShare to post a photo.
            params.putByteArray("picture", AppUtils.toByteArray(picture));
            params.putString("message", message);

            Intent intent = AppUtils.createIntent(activity, FacebookShare.class);
            intent.putExtras(params);
            intent.putExtra("action", FacebookShare.Action.POST_PHOTO);
            intent.putExtra("show_Notifications", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            activity.startActivity(intent);
        }
    }

    @Override
    public final void showMessage(final String text) {
        activity.runOnUiThread(new Runnable() {
            public final void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public final void logEvent(String key) {
        FlurryAgent.logEvent(key);
    }

    @Override
    public final void logEvent(String key, HashMap<String, String> params) {
        FlurryAgent.logEvent(key, params);
    }

    @Override
    public final void showAd() {
        // Runs LoadStoreItemsTask on the store manager with a null second argument.
        LoadStoreItemsTask command = new LoadStoreItemsTask(storeManager, null);
        AppUtils.runTask(storeManager.activity, command);
    }

    @Override
    public final void showRateDialog() {
        boolean available = AppUtils.isNetworkAvailable(activity.getApplicationContext());
        // With no network the review dialog is never shown.
        if (available) {
            activity.runOnUiThread(new ReviewDialogTask(activity));
        }
    }

    @Override
    public final void openTopGames() {
        // fetched stays false unless a gift dialog is shown; false leads to the Top Games fallback
        // at the end.
        boolean fetched = false;
        if (topGames.imageDownloader == null) {
            fetched = false;
        } else {
            boolean actedOn;
            // pick a random gift, dropping ones already acted on until a new one is found
            do {
                actedOn = false;
                List<Gift> downloaded = topGames.imageDownloader.downloaded;
                if (downloaded == null || downloaded.size() == 0) {
                    fetched = false;
                    break;
                } else {
                    float v = (float) Math.random();
                    // clamping
                    if(v == 1) v -= 0.2F;
                    topGames.currentGift = downloaded.get((int) (downloaded.size() * v));
                    if(topGames.actedOnGiftIds.contains(topGames.currentGift.id)) {
                        // The shared downloaded list is changed in place, so removed gifts stay
                        // gone for later calls.
                        downloaded.remove(topGames.currentGift);
                        actedOn = true;
                    }
                    if(!actedOn) {
                        // GiftDialog receives topGames, whose currentGift was set just above, and
                        // runs on the UI thread.
                        topGames.activity.runOnUiThread(new GiftDialog(topGames, null));
                        fetched = true;
                        break;
                    }
                }
            } while (actedOn);
        }
        // Reached when there is no downloader, the list is empty, or every gift was already acted
        // on. It logs Top Games and runs TopGamesTask instead.
        if (!fetched) {
                FlurryAgent.logEvent("Top Games");
                Runnable command = new TopGamesTask(storeManager);
                AppUtils.runTask(storeManager.activity, command);
        }
    }
}
