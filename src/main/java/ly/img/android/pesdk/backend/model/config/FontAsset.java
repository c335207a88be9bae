/*
 * Describes a font that comes either from a bundled asset id or from a Uri. A Uri that is not a
 * file resource is copied to a local file by cacheExternalAsset2, which then clears externalUri.
 * The lock guards that swap, the isLocalAsset check and the parcelling of those two fields.
 * loadTypeface copies first when it runs off the UI thread; on the UI thread it queues the copy on
 * a worker and returns the default typeface for now. DEFAULT_FONT overrides loading to return the
 * system default.
 */
package ly.img.android.pesdk.backend.model.config;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.File;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk.utils.TypefaceLoader;
import ly.img.android.pesdk.utils.UriHelper;

public class FontAsset extends ConfigItem {

    /**
     * Returns Typeface.DEFAULT directly, so its empty assetId and missing Uri are never used for
     * lookup.
     */
    public static FontAsset DEFAULT_FONT = new FontAsset("DEFAULT", "") {
        @Override
        public Typeface loadTypeface() {
            return Typeface.DEFAULT;
        }
    };

    public static final Parcelable.Creator<FontAsset> CREATOR = new Parcelable.Creator<FontAsset>() {
        @Override
        public FontAsset createFromParcel(Parcel in) {
            return new FontAsset(in);
        }

        @Override
        public FontAsset[] newArray(int size) {
            return new FontAsset[size];
        }
    };
    private final String assetId;
    /**
     * externalUri and fontFile form a pair: after a copy, externalUri is null and fontFile points
     * to the local copy.
     */
    private Uri externalUri = null;
    private File fontFile = null;
    protected boolean cached;
    private float letterSpacing = 0F;
    private float lineSpacing = 1F;
    /**
     * Not parcelled; each instance rebuilt from a Parcel creates its own new lock.
     */
    private Lock lock = new ReentrantLock();

    public FontAsset(String id, String assetId) {
        super(id);
        this.assetId = assetId;
    }

    protected FontAsset(Parcel in) {
        super(in);
        this.assetId = in.readString();
        this.fontFile = (File) in.readSerializable();
        this.externalUri = in.readParcelable(Uri.class.getClassLoader());
        cached = in.readByte() != 0;
        letterSpacing = in.readFloat();
        lineSpacing = in.readFloat();
    }

    /**
     * Returns true if actually something was cached.
     *
     * @return true if actually something was cached
     */
    public boolean cacheExternalAsset2() {
        boolean wasCached = false;
        // isLocalAsset takes and releases the lock itself, so this check runs before this method
        // takes the lock.
        if (externalUri != null && !isLocalAsset()) {
            lock.lock();
            try {
                // Another thread may have copied it while this one waited for the lock.
                if (externalUri == null) return false;
                // Clearing externalUri after the copy makes isLocalAsset true, so later calls skip
                // the copy and return false.
                fontFile = UriHelper.copyAsFile(externalUri);
                externalUri = null;
                wasCached = true;
            } finally {
                lock.unlock();
            }
        }
        return wasCached;
    }

    public Typeface loadTypeface() {
        Typeface typeface;
        // Kept before any caching runs; the file-scheme branch below reads this value, not the
        // field.
        Uri uri = externalUri;
        if (!isLocalAsset()) {
            if (ThreadUtils.thisIsUiThread()) {
                Log.e("ImgLySdk", "Please call FontAsset cacheExternalAsset() before you use external asset in main thread.");
                // The task name includes this instance's identity hash, so each FontAsset queues
                // under its own name.
                ThreadUtils.getWorker().addTask(new ThreadUtils.SequencedThreadRunnable("font_loader" + System.identityHashCode(this)) {
                    @Override
                    public void run() {
                        Log.e("ImgLySdk", "Preload FontAsset");
                        cacheExternalAsset2();
                    }
                });
                typeface = Typeface.DEFAULT;
                return typeface;
            } else {
                cacheExternalAsset2();
            }
        } else if (uri != null && "file".equals(uri.getScheme())) {
            final String path = uri.getPath();
            if (path != null) {
                fontFile = new File(path);
            }
        }

        String thisId = assetId;
        // A non-null assetId always wins, even when fontFile is set; the file is used only when
        // assetId is null.
        if (thisId != null) {
            typeface = TypefaceLoader.getTypeface(thisId);
        } else if (fontFile != null) {
            typeface = TypefaceLoader.getTypeface(fontFile);
        } else {
            typeface = null;
        }

        // Any failed lookup falls back to the system default and logs the item id, so callers
        // never receive null.
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
            Log.e("IMGLY", "Font loading error for asset with id: " + getId());
        }

        return typeface;
    }

    public boolean isLocalAsset() {
        lock.lock();
        try {
            // Counts as local when there is no Uri or UriHelper treats the Uri as a file resource.
            return externalUri == null || UriHelper.isFileResource(externalUri);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public final Class<? extends ConfigItem> getConfigType() {
        return FontAsset.class;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(assetId);
        // Holding the lock keeps fontFile and externalUri consistent with each other while a
        // worker may be swapping them.
        lock.lock();
        try {
            dest.writeSerializable(fontFile);
            dest.writeParcelable(externalUri, flags);
        } finally {
            lock.unlock();
        }
        // These three fields follow the locked pair in the order the Parcel constructor reads
        // them.
        dest.writeByte((byte) (cached ? 1 : 0));
        dest.writeFloat(letterSpacing);
        dest.writeFloat(lineSpacing);
    }
}
