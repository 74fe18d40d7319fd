/*
 * Keeps the list of gifts shown to the user, backed by a serialized copy in the app-private file
 * internal_ad. The constructor reads that copy and starts a server fetch when the copy is missing
 * or stale. It then indexes whatever list it has by id while an ImageDownloader thread fetches
 * each gift's picture. A successful fetch replaces the list, rewrites the file and repeats the
 * indexing and download; a failed fetch is only printed when verbose. Pictures come back through
 * onImageReady, and the acted-on ids load on a separate async task.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.inkling.mobstory.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public final class AdManager implements ImageDownloader.ImageCallback, GiftFetchListener {
    public ArrayList actedOnGiftIds;
    private HashMap<String, Gift> giftsById = new HashMap<String, Gift>();
    public Gift currentGift;
    public MainActivity activity;
    private boolean verbose;
    private List<Gift> gifts;
    public ImageDownloader imageDownloader;

    public AdManager(MainActivity activity, boolean verbose) {
        this.activity = activity;
        this.verbose = verbose;

        // readCachedGifts yields null on any read or deserialize error, including a first run with
        // no file, and a null list counts as stale below.
        this.gifts = (List<Gift>) this.readCachedGifts();
        // Refetch when nothing is cached or the last request is more than five days old.
        boolean stale = this.gifts == null || 432000000L + this.activity.getSharedPreferences("ad_network_pref", Context.MODE_PRIVATE)
                .getLong("app_last_req_time", 0L) < Calendar.getInstance().getTimeInMillis();
        // A never-stored app_last_req_time reads as 0, so 432000000 + 0 falls below any current
        // clock and the fetch starts even when a cache exists.
        if (stale) {
            GiftUrlBuilder urlBuilder = new GiftUrlBuilder(this.activity);
            GiftFetchTask fetchTask = new GiftFetchTask("com.inkling", urlBuilder.url);
            fetchTask.listener = this;
            fetchTask.start();
        }
        // Runs on the cached list right away, without waiting for the fetch, so gifts from the
        // file are used until a fresh list arrives.
        indexAndDownload();

        AdUtil.runAsync(activity, new Runnable() {
            @Override
            public final void run() {
                // actedOnGiftIds stays null until this async load has run.
                actedOnGiftIds = AdUtil.loadActedOnGiftIds(activity);
            }
        });
    }

    /**
     * Rebuilds giftsById from gifts; clearing first drops ids missing from a replaced list, and a
     * duplicate id keeps the later gift. Each call starts a new downloader and overwrites
     * imageDownloader; a null list still gets one, which then does nothing.
     */
    private void indexAndDownload() {
        this.giftsById.clear();
        if (this.gifts != null) {
            for (int i = 0; i < gifts.size(); i++) {
                Gift gift = gifts.get(i);
                this.giftsById.put(gift.id, gift);
            }
        }
        //  download the images
        this.imageDownloader = new ImageDownloader(this, activity.getFilesDir().getAbsolutePath(), this.gifts, this.verbose);
        this.imageDownloader.start();
    }


    @Override
    public final void onGiftsFetched(ArrayList arrayList) {
        if(this.verbose) {
            System.out.println("Server fetch gift complete: ");
            for(int i=0;i<arrayList.size();i++){
                System.out.println(arrayList.get(i));
            }
        }

        // The fetched list replaces the old one before being written, so file and memory agree; a
        // failed write is only printed and the new list is still indexed below.
        this.gifts = arrayList;
        try{
            FileOutputStream fileOutputStream = this.activity.openFileOutput("internal_ad", Context.MODE_PRIVATE);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(this.gifts);
            objectOutputStream.flush();
            objectOutputStream.close();
        } catch (Exception e){
            e.printStackTrace();
        }
        indexAndDownload();
    }

    @Override
    public final void onGiftsFetchFailed(){
        if(this.verbose) {System.out.println("Server fetch gift FAILED");}
    }

    private Object readCachedGifts() {
        try (FileInputStream fileInputStream = activity.openFileInput("internal_ad");
                ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)) {
            return objectInputStream.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final void onImageReady(String name, Bitmap bitmap) {
        // Saves only when name resolves inside the files directory. Canonical paths collapse ".."
        // and links, and the added separator keeps a sibling such as files2 from passing as files;
        // a name like ../x.png resolves to the parent, so nothing is saved. An IOException also
        // skips the save.
        File base = activity.getFilesDir();
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = new File(base, name).getCanonicalPath();
            if (!targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        GiftImages.save(activity.getFilesDir().getAbsolutePath(), name, bitmap);
    }

    /**
     * Captions GiftDialog gives its positive and negative buttons.
     */
    static final String downloadLabel = "Download";
    static final String laterLabel = "Later";
}
