package ly.img.android.pesdk.backend.decoder;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import ly.img.android.pesdk.utils.BitmapFactoryUtils;
import ly.img.android.pesdk.utils.ExifUtils;
import ly.img.android.pesdk.utils.UriHelper;

import license.sdk.AppContext;
import license.sdk.SdkContext;

import image.ImageSize;

import geometry.MultiRect;
import geometry.RectPool;

import co.lanvevio.lanvevio.ui.prepare_activity.create.attach_media.AttachMediaViewModel.MediaItem;

/**
 * Decoder
 */
public abstract class Decoder {

    /**
     * hard cache
     */
    public static boolean ENABLE_HARD_CACHE = false;

    /**
     * cache file handler
     */
    private static CacheFileHandler cacheFileHandler = new Decoder.CacheFileHandler();

    /**
     * resourceId
     */
    protected int resourceId = 0;

    /**
     * uri
     */
    private Uri uri = null;

    /**
     * resources
     */
    private Resources resources = null;

    /**
     * image size
     */
    private ImageSize imageSize = null;

    /**
     * use cache
     */
    private boolean useCache;

    /**
     * source type
     */
    protected final SOURCE sourceType;

    /**
     * SOURCE enum
     */
    public static enum SOURCE {

        /**
         * generative
         */
        GENERATIVE,

        /**
         * resource
         */
        RESOURCE,

        /**
         * uri
         */
        URI,

        /**
         * none
         */
        NONE;

        /**
         * default constructor
         */
        private SOURCE() {
        }
    }

    /**
     * Construtor
     */
    public Decoder() {
        // A generative decoder has no uri or resource and never uses the hard cache.
        this.sourceType = Decoder.SOURCE.GENERATIVE;
        this.useCache = false;
    }

    /**
     * Constructor
     * @param resources
     * @param resourceId
     */
    public Decoder(Resources resources, int resourceId) {
        // Resource id 0 marks the source as NONE instead of RESOURCE.
        this.sourceType = resourceId == 0 ? Decoder.SOURCE.NONE : Decoder.SOURCE.RESOURCE;
        this.resourceId = resourceId;
        this.resources = resources;
        this.useCache = false;
    }

    /**
     * constructor
     * @param resources
     * @param uri
     */
    public Decoder(Resources resources, Uri uri) {
        this.uri = uri;
        this.resources = resources;
        this.sourceType = Decoder.SOURCE.URI;
        // The cache flag is read once here, so later changes to ENABLE_HARD_CACHE do not affect
        // existing decoders.
        this.useCache = ENABLE_HARD_CACHE;
    }

    /**
     * create cache
     * @param uri
     */
    public static synchronized void createCache(Uri uri) {
        // Returns null only when MD5 was unavailable; caching is then skipped.
        File cacheFile = cacheFileHandler.get(uri.toString());
        if (cacheFile == null) {
            return;
        } 

        File tmpFile = new File(cacheFile.getPath() + ".part");
        try {
            // disable readable for the case this is running at this time
            cacheFile.setReadable(false);
            InputStream in = getUncachedInputStream(uri);
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(tmpFile));
            // Copies in 16 KiB chunks.
            int copySize = 16384;
            byte[] buffer = new byte[copySize];

            int read;

            while((read = in.read(buffer, 0, copySize)) != -1) {
                out.write(buffer, 0, read);
            }

            out.flush();
            out.close();
            in.close();
            tmpFile.renameTo(cacheFile);
            
            // enable readable for the case this has done
            cacheFile.setReadable(true);
        } catch (IOException e) {
            tmpFile.delete();
            e.printStackTrace();
        }


    }

    /**
     * get stream
     * @param uri
     * @return stream
     * @throws FileNotFoundException
     */
    public static InputStream getInputStream(Uri uri) throws FileNotFoundException {
        // The hard cache applies only to non-asset uris. A null uri enters this branch just to
        // throw FileNotFoundException.
        if (ENABLE_HARD_CACHE && (uri == null || !UriHelper.isAssetResource(uri))) {
            if (uri == null) {
                throw new FileNotFoundException();
            }

            File cacheFile = cacheFileHandler.get(uri.toString());
            if (cacheFile != null) {
                try {
                    if (!cacheFile.exists()) {
                        createCache(uri);
                    }

                    // Polls every 1 ms until createCache in another thread makes the file readable
                    // again, or the file disappears.
                    while(cacheFile.exists() && !cacheFile.canRead()) {
                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    return new FileInputStream(cacheFile);
                } catch (FileNotFoundException e) {
                    // If the cache file cannot be opened, the source is read directly.
                    return getUncachedInputStream(uri);
                }
            } else {
                try {
                    return getUncachedInputStream(uri);
                } catch (FileNotFoundException e) {
                    // a failed attempt is retried once
                    return getUncachedInputStream(uri);
                }
            }
        } else {
            return getUncachedInputStream(uri);
        }
    }

    /**
     * get uncached stream
     * @param uri
     * @return stream
     * @throws FileNotFoundException
     */
    public static InputStream getUncachedInputStream(Uri uri) throws FileNotFoundException {
        // A null uri or a uri without a scheme throws FileNotFoundException.
        if (uri != null && uri.getScheme() != null) {
            // Remote schemes open through java.net. On any failure the uri falls through to the
            // asset and content-resolver lookups below.
            if (uri.getScheme().equals("http") || uri.getScheme().equals("https") || uri.getScheme().equals("ftp")) {
                try {
                    URI url = new URI(uri.toString());
                    return url.toURL().openStream();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            String assetSrc = UriHelper.getAssetResourcePath(uri);
            if (assetSrc != null) {
                try {
                    return SdkContext.get().getAssets().open(assetSrc);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // For media whose location Exif is redacted, the original is requested only when
            // location tags may be read. If the provider refuses, the plain uri below is opened
            // instead.
            if (ExifUtils.isExifRedacted(uri) && ExifUtils.canReadLocationExifTags()) {
                Uri originalUri = MediaStore.setRequireOriginal(uri);
                try {
                    InputStream open = getContentResolver().openInputStream(originalUri);
                    return open;
                } catch (UnsupportedOperationException e) {
                }
            }

            return getContentResolver().openInputStream(uri);
        } else {
            throw new FileNotFoundException();
        }
    }

    /**
     * Resource to Uri
     * @param resources
     * @param resource
     * @return uri
     */
    public static Uri resourceToUri(Resources resources, int resource) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + resources.getResourcePackageName(resource) + '/' + resources.getResourceTypeName(resource) + '/' + resources.getResourceEntryName(resource));
    }

    /**
     * return content resolver
     * @return resolver
     */
    private static ContentResolver getContentResolver() {
        return AppContext.get().getContentResolver();
    }

    /**
     * @return stream
     * @throws FileNotFoundException
     */
    public InputStream getInputStream() throws FileNotFoundException {
        boolean needCache = this.useCache;
        // Decided by useCache, which was fixed at construction, not by the current
        // ENABLE_HARD_CACHE value.
        return needCache ? getInputStream(this.getUri()) : getUncachedInputStream(this.getUri());
    }

    /**
     * @return uri
     */
    public Uri getUri() {
        // Lazily built from resourceId on first call, then reused.
        if (this.uri == null) {
            this.uri = resourceToUri(this.getResources(), this.resourceId);
        }

        return this.uri;
    }

    /**
     * @return resources
     */
    protected Resources getResources() {
        return this.resources;
    }

    /**
     * @return is vector
     */
    public abstract boolean isVector();

    /**
     * @return bitmap
     */
    public abstract Bitmap getBitmap(int physicalWidth, int physicalHeight, boolean zoomOut, MediaItem item);

    /**
     * @return bitmap
     */
    public abstract Bitmap getBitmap(RectF rect, RectF bounds);

    /**
     * @return bitmap
     */
    public abstract Bitmap getBitmap(MultiRect region, int scaleType);

    /**
     * @return drawable
     */
    public abstract Drawable getDrawable();

    /**
     * @return image size
     */
    public final ImageSize getSize() {
        // Cached after the first decode until invalidateSize. The method is not synchronized, so
        // concurrent first callers may each run decodeSize.
        ImageSize imageSize = this.imageSize;
        if (imageSize == null) {
            this.imageSize = imageSize = this.decodeSize();
        }

        return imageSize;
    }

    /**
     * @return image size
     */
    protected abstract ImageSize decodeSize();

    /**
     * invalidate size
     */
    public final void invalidateSize() {
        this.imageSize = null;
    }

    public void fixExifRotation() {
    }

    /**
     *
     * @return statef list
     */
    public MediaItem[] getStateList() {
        return null;
    }

    /**
     * @return stateful
     */
    public boolean isStateful() {
        return false;
    }
    /**
     *
     * @return rotation
     */
    public int getRotation() {
        return 0;
    }

    public void recycle() {
    }

    private static final class CacheFileHandler {
        private File cacheDir;
        private MessageDigest messageDigest;

        private CacheFileHandler() {
            // Prefers external cache storage and falls back to internal cache when external is
            // absent.
            this.cacheDir = AppContext.get().getExternalCacheDir();
            if (this.cacheDir == null || !this.cacheDir.exists()) {
                this.cacheDir = AppContext.get().getCacheDir();
            }

            try {
                // Without MD5 the handler stays usable, but get returns null and callers read
                // uncached.
                this.messageDigest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

        }

        public synchronized File get(String url) {
            if (this.messageDigest != null) {
                this.messageDigest.update(url.getBytes());
                // digest() also resets the digest for the next call. BigInteger drops leading
                // zeros, so names can be shorter than 32 hex digits, but the same url always maps
                // to the same file.
                return new File(this.getCacheDir(), (new BigInteger(1, this.messageDigest.digest())).toString(16) + ".tmp");
            } else {
                return null;
            }
        }

        public File getCacheDir() {
            // Recreates the subdirectory on every call if it was deleted.
            File cacheDir = new File(this.cacheDir, "image_source_cache");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            return cacheDir;
        }
    }


    /**
     *
     * @param srcCopy
     * @param bitmapRegion
     * @param sampleSize
     *
     * @return cropped bitmap or BitmapFactoryUtils.NOTHING_BITMAP.
     */
    protected static Bitmap fallbackCrop(Bitmap srcCopy, RectF bitmapRegion, final int sampleSize) {
        // A null region or bitmap returns srcCopy unchanged.
        if (bitmapRegion != null && srcCopy != null) {
            MultiRect region = MultiRect.obtainFrom(bitmapRegion);
            // The region is in full-size coordinates, and dividing by sampleSize maps it onto the
            // sampled bitmap. For example, 0,0,800,600 with sample 2 on a 400x300 bitmap covers
            // the whole bitmap, so no crop is made.
            Rect rect = region.divide(sampleSize).getRounded();
            region.recycle();
            if (rect.left != 0 || rect.top != 0 || rect.width() != srcCopy.getWidth() || rect.height() != srcCopy.getHeight()) {
                int imageWidth = srcCopy.getWidth();
                int imageHeight = srcCopy.getHeight();
                // Clamps to the bitmap bounds. A region left with no area yields NOTHING_BITMAP
                // instead of throwing.
                if (rect.right > imageWidth) {
                    rect.right = imageWidth;
                }

                if (rect.bottom > imageHeight) {
                    rect.bottom = imageHeight;
                }

                if (rect.left < 0) {
                    rect.left = 0;
                }

                if (rect.top < 0) {
                    rect.top = 0;
                }

                int left = rect.left;
                int top = rect.top;
                int width = rect.width();
                int height = rect.height();
                if (width > 0 && height > 0) {
                    srcCopy = Bitmap.createBitmap(srcCopy, left, top, width, height);
                } else {
                    srcCopy = BitmapFactoryUtils.NOTHING_BITMAP;
                }
            }

            // The rounded rect is returned to RectPool on every non-null path.
            RectPool.release(rect);
        }

        return srcCopy;
    }

    /**
     * exact sample
     * @param requestedWidth
     * @param requestedHeight
     * @param fill
     * @return sample value
     */
    protected float calculateExactSample(float requestedWidth, float requestedHeight, boolean fill) {
        ImageSize size = this.getSize();
        int imageWidth = size.width;
        if (imageWidth >= 1) {
            int imageHeight = size.height;
            if (imageHeight >= 1) {
                float requestedRatio = requestedWidth / requestedHeight;
                float imageRatio = (float)imageWidth / (float)imageHeight;
                boolean useWidth = false;
                // Example: a 4000x3000 image with a 1000x1000 request gives 4000/1000 = 4 when
                // fill is true and 3000/1000 = 3 when fill is false.
                if (fill && imageRatio > requestedRatio || !fill && imageRatio < requestedRatio) {
                    useWidth = true;
                }

                return !useWidth ? (float)imageHeight / requestedHeight : (float)imageWidth / requestedWidth;
            }
        }

        // An image with zero width or height yields 1.
        return 1.0F;
    }
}
