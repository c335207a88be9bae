/*
 * A Parcelable holding the arguments of the activity details screen: the activity, a source id and
 * six mode flags. The public constructor sets the two final values and leaves every flag false, so
 * callers set the flags they need before the object is written. writeToParcel and the Parcel
 * constructor handle the same fields in the same order, and each flag travels as one byte.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvevio.blazepodnetwork.model.BPActivity;

/**
 * What opens the activity details screen: the activity, the id of the list it was opened from,
 * and how it was opened (from history or a plan, for editing, as a preview, or to start at once).
 */
public class ActivityDetailsModel implements Parcelable {
    /**
     * Final, like sourceId: fixed at construction. Only the flags below have setters.
     */
    private final BPActivity activity;
    private final String sourceId;
    private boolean fromHistory;
    private boolean fromPlan;
    private boolean isEdit;
    private boolean isPreview;
    private boolean autoStart;
    private boolean autoStartWithCountdown;

    public ActivityDetailsModel(BPActivity activity, String sourceId) {
        this.activity = activity;
        this.sourceId = sourceId;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must be added
     * at the same place in both, or every later value is read from the wrong bytes.
     */
    protected ActivityDetailsModel(Parcel in) {
        // The activity travels by Java serialization. The cast assumes a BPActivity was written in
        // this position. sourceId may be null, because writeString and readString carry null
        // through.
        activity = (BPActivity) in.readSerializable();
        sourceId = in.readString();
        // Any non-zero byte reads as true, and writeToParcel only ever writes 1 or 0.
        fromHistory = in.readByte() != 0;
        fromPlan = in.readByte() != 0;
        isEdit = in.readByte() != 0;
        isPreview = in.readByte() != 0;
        autoStart = in.readByte() != 0;
        autoStartWithCountdown = in.readByte() != 0;
    }

    public BPActivity getActivity() {
        return activity;
    }

    public String getSourceId() {
        return sourceId;
    }

    public boolean getFromHistory() {
        return fromHistory;
    }

    public void setFromHistory(boolean fromHistory) {
        this.fromHistory = fromHistory;
    }

    public boolean getFromPlan() {
        return fromPlan;
    }

    public void setFromPlan(boolean fromPlan) {
        this.fromPlan = fromPlan;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isPreview() {
        return isPreview;
    }

    public void setPreview(boolean preview) {
        isPreview = preview;
    }

    public boolean getAutoStart() {
        return autoStart;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public boolean getAutoStartWithCountdown() {
        return autoStartWithCountdown;
    }

    public void setAutoStartWithCountdown(boolean autoStartWithCountdown) {
        this.autoStartWithCountdown = autoStartWithCountdown;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the order the Parcel constructor reads: activity, sourceId, then
        // fromHistory, fromPlan, isEdit, isPreview, autoStart, autoStartWithCountdown.
        dest.writeSerializable(activity);
        dest.writeString(sourceId);
        dest.writeByte((byte) (fromHistory ? 1 : 0));
        dest.writeByte((byte) (fromPlan ? 1 : 0));
        dest.writeByte((byte) (isEdit ? 1 : 0));
        dest.writeByte((byte) (isPreview ? 1 : 0));
        dest.writeByte((byte) (autoStart ? 1 : 0));
        dest.writeByte((byte) (autoStartWithCountdown ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android finds this static CREATOR field to rebuild instances from a Parcel, and to make
     * typed arrays of them.
     */
    public static final Creator<ActivityDetailsModel> CREATOR = new Creator<ActivityDetailsModel>() {
        @Override
        public ActivityDetailsModel createFromParcel(Parcel in) {
            return new ActivityDetailsModel(in);
        }

        @Override
        public ActivityDetailsModel[] newArray(int size) {
            return new ActivityDetailsModel[size];
        }
    };
}
