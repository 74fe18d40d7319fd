/*
 * Shows, when run, a non-cancelable dialog for the AdManager's currentGift: its name as an HTML
 * heading, its message, and as icon the picture stored under the gift's name in the app files
 * directory. Download records the action through AdUtil.trackGiftAction with the gift id and
 * leaves the dialog open; Later dismisses it. Because show() is called here, the runnable must run
 * on a thread that can show dialogs, such as the UI thread.
 */
package app.core;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;

import java.io.File;

public final class GiftDialog implements Runnable {
	private final GiftPrompt.GiftDialogListener listener;
	private AdManager manager;
	public GiftDialog(AdManager manager, GiftPrompt.GiftDialogListener listener) {
		this.manager = manager;
		this.listener = listener;
	}
	@SuppressWarnings("deprecation")
	@Override
	public final void run() {
		// currentGift is read when run() executes, not at construction, and must not be null.
		final Gift gift = manager.currentGift;
		Spanned titleHtml = Html.fromHtml(String.format("<h1>%s</h1>", gift.name));
        AlertDialog.Builder adDialog = new AlertDialog.Builder(manager.activity);
        Bitmap bitmap = null;
        // Same file name ImageDownloader saves to, so the icon appears only once that picture is
        // on disk.
        String fullPath = manager.activity.getFilesDir().getAbsolutePath()+"/"+gift.name;
        File file = new File(fullPath);
        if(file.exists()){
            bitmap = BitmapFactory.decodeFile(fullPath);
        }

        // Scaled to 100×100 pixels for the icon whatever the source aspect ratio; true enables
        // filtering. With no image, or one that does not decode, the dialog has no icon.
        if (bitmap != null) {
            bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
        }
        adDialog.setTitle(titleHtml)
        .setMessage(gift.message)
        .setIcon(bitmap == null ? null : new BitmapDrawable(manager.activity.getResources(), bitmap));
        
        // Listeners stay null here and are set after show(): getButton returns null before show(),
        // and a button's own OnClickListener replaces the automatic dismiss on click.
        adDialog.setPositiveButton(AdManager.downloadLabel, null)
            .setNegativeButton(AdManager.laterLabel, null)
            .setCancelable(false);
        final AlertDialog alert = adDialog.create();
        alert.show();
        Button downloadBtn = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        downloadBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public final void onClick(View v) {
                AdUtil.trackGiftAction(manager.activity, AlertDialog.BUTTON_POSITIVE, gift.id);
            }
        });
        Button laterBtn = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        laterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
            	alert.dismiss();
            }
        });
	}

}
