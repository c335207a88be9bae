/*
 * Describes one crop option: either free aspect (the shared FREE_CROP instance, with no ratio and
 * a -1 size) or a width/height pair whose ratio is computed once as a BigDecimal. Every field is
 * final and is set either by a constructor or by reading a Parcel in the exact order writeToParcel
 * writes it, after the ConfigItem part handled by super. Stroke width and color come from
 * defaults, and the public constructor always sets rotatable and flipped to false.
 */
package ly.img.android.pesdk.backend.model.config;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.math.MathContext;

import license.sdk.AppContext;
import license.sdk.ColorIds;

public class CropConfig extends ConfigItem {

    /**
     * Resolved through the app context when the class loads, so that context must exist before
     * CropConfig is first used. It is declared above FREE_CROP so that it is already set when the
     * private constructor reads it; if the order were reversed, FREE_CROP would get a color of 0.
     */
    private final static int defaultColor = AppContext.getContext().getColor(ColorIds.CROP_STROKE);
    public static final CropConfig FREE_CROP = new CropConfig();
    public static final Parcelable.Creator<CropConfig> CREATOR = new Parcelable.Creator<CropConfig>() {
        @Override
        public CropConfig createFromParcel(Parcel in) {
            return new CropConfig(in);
        }

        @Override
        public CropConfig[] newArray(int size) {
            return new CropConfig[size];
        }
    };
    /**
     * A null ratio marks free aspect: isFreeAspect tests for it, and getAspectRatio reports it as
     * zero.
     */
    private final BigDecimal aspectRatio;
    private final int width;
    private final int height;
    private final float strokeWidth;
    private final int strokeColor;
    private final boolean fixedSize;
    private final boolean rotatable;
    private final boolean flipped;

    /**
     * Free-crop constructor, used only for FREE_CROP; -1 width and height mean there is no target
     * size.
     */
    private CropConfig() {
        super("imgly_crop_free");
        aspectRatio = null;
        width = -1;
        height = -1;
        fixedSize = false;
        rotatable = false;
        strokeColor = defaultColor;
        strokeWidth = 0.5F;
        flipped = false;
    }

    public CropConfig(String cropTagId, int width, int height, boolean fixedSize) {
        super(cropTagId);
        // DECIMAL32 rounds to 7 significant digits, so 16 by 9 gives 1.777778. A height of 0 makes
        // BigDecimal.divide throw ArithmeticException.
        aspectRatio = new BigDecimal(width).divide(new BigDecimal(height), MathContext.DECIMAL32);
        this.width = width;
        this.height = height;
        this.fixedSize = fixedSize;
        rotatable = false;
        strokeColor = defaultColor;
        strokeWidth = 0.5F;
        flipped = false;
    }

    /**
     * Must read the fields in the same order and with the same types as writeToParcel; any
     * mismatch shifts every later value.
     */
    protected CropConfig(Parcel in) {
        super(in);
        aspectRatio = (BigDecimal) in.readSerializable();
        width = in.readInt();
        height = in.readInt();
        fixedSize = in.readByte() != 0;
        rotatable = in.readByte() != 0;
        strokeColor = in.readInt();
        strokeWidth = in.readFloat();
        flipped = in.readByte() != 0;
    }

    public BigDecimal getAspectRatio() {
        // Callers get zero instead of null for free crop, so they can compare ratios without a
        // null check.
        return aspectRatio == null ? BigDecimal.ZERO : aspectRatio;
    }

    public int getHeight() {
        return height;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getWidth() {
        return width;
    }

    public boolean isFreeAspect() {
        return aspectRatio == null;
    }

    @Override
    public final Class<? extends ConfigItem> getConfigType() {
        return CropConfig.class;
    }

    public boolean isFixedSize() {
        return fixedSize;
    }

    @Override
    public int hashCode() {
        // Only the ratio, width and height feed the hash; the stroke settings and the boolean
        // flags do not change it.
        int result = aspectRatio != null ? aspectRatio.hashCode() : 0;
        result = 31 * result + width;
        result = 31 * result + height;
        return result;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public boolean isRotatable() {
        return rotatable;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written as a Serializable so that a null ratio (free crop) survives the round trip as
        // null.
        dest.writeSerializable(aspectRatio);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeByte((byte) (fixedSize ? 1 : 0));
        dest.writeByte((byte) (rotatable ? 1 : 0));
        dest.writeInt(strokeColor);
        dest.writeFloat(strokeWidth);
        dest.writeByte((byte) (flipped ? 1 : 0));
    }
}
