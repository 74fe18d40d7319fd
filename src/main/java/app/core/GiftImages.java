package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Gift image helpers: fetch a bitmap from its address, save a bitmap as a PNG file.
 */
public final class GiftImages {

    /**
     * null when the image cannot be fetched or decoded.
     */
    public static Bitmap fetch(String url) {
        try {
            InputStream in = new URL(url).openStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static void save(String directory, String name, Bitmap bitmap) {
        try {
            FileOutputStream out = new FileOutputStream(new File(directory, name));
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
