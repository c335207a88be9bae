package ly.img.android.pesdk.backend.decoder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.Keep;

import image.ImageSize;

import geometry.MultiRect;

import app.media.MediaItem;

@Keep
public class NullDecoder extends Decoder {
    @Keep
    public NullDecoder(Resources resources, int resourceId) {
        super(resources, resourceId);
    }

    @Keep
    public NullDecoder(Resources resources, Uri uri) {
        // The uri constructor picks up ENABLE_HARD_CACHE like any uri decoder.
        super(resources, uri);
    }

    @Override
    public Bitmap getBitmap(int physicalWidth, int physicalHeight, boolean zoomOut, MediaItem item) {
        return null;
    }

    @Override
    public Bitmap getBitmap(RectF rect, RectF bounds) {
        return null;
    }

    @Override
    public Bitmap getBitmap(MultiRect region, int scaleType) {
        return null;
    }

    @Override
    public boolean isVector() {
        return false;
    }

    @Override
    protected ImageSize decodeSize() {
        return ImageSize.EMPTY;
    }

    @Override
    public Drawable getDrawable() {
        return null;
    }
}
