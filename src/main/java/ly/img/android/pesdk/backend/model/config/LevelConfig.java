/*
 * Config item that carries one integer level, written to the Parcel after ConfigItem's own data.
 * Its only constructor reads a Parcel, so within this class instances come from CREATOR.
 */
package ly.img.android.pesdk.backend.model.config;

import android.os.Parcel;
import android.os.Parcelable;

public class LevelConfig extends ConfigItem {

    public static final Parcelable.Creator<LevelConfig> CREATOR = new Parcelable.Creator<LevelConfig>() {
        @Override
        public LevelConfig createFromParcel(Parcel in) {
            return new LevelConfig(in);
        }

        @Override
        public LevelConfig[] newArray(int size) {
            return new LevelConfig[size];
        }
    };
    private final int level;

    protected LevelConfig(Parcel in) {
        super(in);
        level = in.readInt();
    }

    public int getLevel() {
        return level;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public final Class<? extends ConfigItem> getConfigType() {
        return LevelConfig.class;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(level);
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means an instance is never equal to a subclass instance, even one
        // with the same level.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        LevelConfig that = (LevelConfig) o;

        return level == that.level;

    }

    @Override
    public int hashCode() {
        // Builds on the base hash with the same 31 multiplier, so objects that equals accepts also
        // get the same hash.
        int result = super.hashCode();
        result = 31 * result + level;
        return result;
    }
}
