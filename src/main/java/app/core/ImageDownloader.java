/*
 * Thread that walks the gift list in order and makes sure each gift's picture exists as a file
 * named after the gift in directory. Missing pictures are fetched with GiftImages.fetch and handed
 * to the owner's onImageReady to be stored. A gift whose file already exists, or whose picture was
 * fetched, is added to downloaded. An error for one gift is printed and the loop moves on.
 */
package app.core;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ImageDownloader extends Thread {
    private String directory;
    private List<Gift> gifts;
    public ArrayList downloaded = new ArrayList();
    private boolean verbose;
    private AdManager owner;
    
    public ImageDownloader(AdManager owner, String directory, List gifts, boolean verbose){
        this.owner = owner;
        this.directory = directory;
        this.gifts = gifts;
        this.verbose = verbose;
    }

    @Override
    public final void run() {
        if (gifts == null) {
            return;
        }
        int i = 0;
        while (i < gifts.size()) {
            Gift gift = gifts.get(i);
            String url = gift.imageUrl;
            String image = gift.name;
            File localImage = new File(this.directory, image);
            try {
                if (!isInsideDirectory(localImage)) {
                    // Thrown into the catch below, so a name that escapes the directory, such as
                    // ../x, only skips this gift.
                    throw new IOException("Invalid image name: " + image);
                }
                if (!localImage.exists()) {
	                    Bitmap bitmap = GiftImages.fetch(url);
	                    // A null bitmap leaves the gift out of downloaded, though the verbose
	                    // message still reports the image ready.
	                    if (bitmap != null) {
	                        owner.onImageReady(image, bitmap);
                            this.downloaded.add(gift);
	                    }
                } else {
                    this.downloaded.add(gift);
                }
                if(this.verbose) {System.out.println("=====Image Ready for " + image);}
            }catch(Exception e){
                e.printStackTrace();
                if(this.verbose) {System.out.println("=====Can't Downloaded " + image);}
            }
            i++;
        }
    }

    /**
     * Compares canonical paths with a trailing separator, so /data/files2/x does not count as
     * inside /data/files.
     */
    private boolean isInsideDirectory(File file) throws IOException {
        String base = new File(this.directory).getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    public interface ImageCallback{
        void onImageReady(String name, Bitmap bitmap);
    }
}
