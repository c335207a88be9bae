/*
 * Holds the text, font, colors and alignment of a text sticker. It implements Parcelable itself
 * rather than extending ConfigItem. Fields are set only by the constructors, and typeface loading
 * and font caching are passed on to the FontAsset.
 */
package ly.img.android.pesdk.backend.model.config;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;

public class TextStickerConfig implements Parcelable {

    /**
     * Shared blank value: empty text, centered, default font, and 0 for both color and background
     * color.
     */
    public static final TextStickerConfig EMPTY = new TextStickerConfig("", Paint.Align.CENTER, FontAsset.DEFAULT_FONT, 0, 0);

    private String text;
    private FontAsset font;
    private int color;
    private int backgroundColor;
    private Paint.Align align;

    public TextStickerConfig(String text, Paint.Align align, FontAsset font, int color, int backgroundColor) {
        this.text = text;
        this.color = color;
        this.font = font;
        this.backgroundColor = backgroundColor;
        this.align = align;
    }

    protected TextStickerConfig(Parcel in) {
        text = in.readString();
        // The font is read with FontAsset's class loader, so its own CREATOR rebuilds it; a null
        // written by writeParcelable comes back as null.
        font = in.readParcelable(FontAsset.class.getClassLoader());
        color = in.readInt();
        backgroundColor = in.readInt();
        int tmpAlign = in.readInt();
        // -1 stands for a null align; any other value indexes Paint.Align.values(), so the written
        // ordinal must match the enum order. For example, CENTER writes 1 and reads back as
        // values()[1].
        align = tmpAlign == -1 ? null : Paint.Align.values()[tmpAlign];
    }

    public static final Creator<TextStickerConfig> CREATOR = new Creator<TextStickerConfig>() {
        @Override
        public TextStickerConfig createFromParcel(Parcel in) {
            return new TextStickerConfig(in);
        }

        @Override
        public TextStickerConfig[] newArray(int size) {
            return new TextStickerConfig[size];
        }
    };

    public Paint.Align getAlign() {
        return align;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getColor() {
        return color;
    }

    public FontAsset getFont() {
        return font;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getText() {
        return text;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TextStickerConfig that = (TextStickerConfig) o;

        if (color != that.color) return false;
        if (backgroundColor != that.backgroundColor) return false;
        if (text != null ? !text.equals(that.text) : that.text != null) return false;
        // Font equality uses FontAsset.equals; two null fonts count as equal.
        if (font != null ? !font.equals(that.font) : that.font != null) return false;
        return align == that.align;

    }

    public Typeface getTypeface() {
        // A null font gives the system default without any loading. Otherwise, on the UI thread,
        // loadTypeface may return the default while an external font is still being copied.
        return font == null ? Typeface.DEFAULT : font.loadTypeface();
    }

    /**
     * Lets callers run the font copy ahead of getTypeface, for example on a worker thread, so a
     * later load finds the local file. Returns true only when a copy actually took place.
     */
    public boolean cacheFont() {
        return font.cacheExternalAsset2();
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, each null-safe, combined with the multiplier 31.
        int result = text != null ? text.hashCode() : 0;
        result = 31 * result + (font != null ? font.hashCode() : 0);
        result = 31 * result + color;
        result = 31 * result + backgroundColor;
        result = 31 * result + (align != null ? align.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TextStickerConfig{" +
                "text='" + text + '\'' +
                ", font=" + font +
                ", color=" + color +
                ", backgroundColor=" + backgroundColor +
                ", align=" + align +
                '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeParcelable(font, flags);
        dest.writeInt(color);
        dest.writeInt(backgroundColor);
        // Written as an ordinal with -1 for null, matching the decoding in the Parcel constructor.
        dest.writeInt(align == null ? -1 : align.ordinal());
    }
}
