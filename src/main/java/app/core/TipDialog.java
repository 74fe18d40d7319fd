/*
 * Picks one random entry from a caption XML file and builds a non-cancelable alert with its name
 * as a heading, its caption as the message and its image as the icon. The parser's names,
 * packages, images and captions lists are read at the same index, so they work as parallel lists.
 * When no images are found the constructor returns early, leaving dialog, title and the other
 * entry fields unset.
 */
package app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.Spanned;

import com.inkling.mobstory.MainActivity;

public final class TipDialog {

    private final Context context;
    private AlertDialog dialog;
    private boolean wasShown;
    private Spanned title;
    private String url;
    private int iconResId;
    private String message;

    public TipDialog(MainActivity activity, String folderPath, String xmlName, boolean hasPackages) {
        this.context = activity;

        wasShown = false;
        CaptionXmlParser xmlParser = new CaptionXmlParser(activity, folderPath, xmlName);
        // True only when the images list is empty.
        if (xmlParser.images.size() - 1 < 0) {
            return;
        }
        // Gives 0 to size-1. For example, 4 images yield 0, 1, 2 or 3, and a single image always
        // yields 0. The names, packages and captions lists must be at least as long as images.
        int index = (int) (xmlParser.images.size() * Math.random());

        String t = xmlParser.names.get(index);
        String u = xmlParser.packages.get(index);
        String i = xmlParser.images.get(index);
        String m = xmlParser.captions.get(index);

        // The name is wrapped in an h1 tag and used as a format string with two empty arguments
        // before the HTML is parsed.
        Spanned ts = Html.fromHtml(String.format(
                "<h1>" + t + "</h1>", "", ""));
        this.title = ts;
        this.url = u;
        // Resolves the image name to a drawable resource id in this context.
        this.iconResId = AppUtils.getDrawableId(this.context, i);
        this.message = m;

        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        // Decodes the resource, then scales it with filtering to a fixed 60 by 60, so a non-square
        // image is stretched.
        Bitmap options = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.context.getResources(),
                this.iconResId), 60, 60, true);
        builder
                .setTitle(ts)
                .setMessage(message)
                .setIcon(new BitmapDrawable(options));
        // The buttons have no click handlers, so either button simply dismisses the dialog.
        builder.setPositiveButton("Download", null)
                .setNegativeButton("Later", null)
                .setCancelable(false);
        dialog = builder.create();
    }
}
