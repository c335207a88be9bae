/*
 * Epoxy model for a video row, using the item_video_item layout. The bound object is a
 * VideoItemModel, and this model pushes lifeOwner, activityId and url onto it. The three values
 * are required: setters reject null and mark a bit, and addTo checks the bits. A plain bind pushes
 * all three values, while a bind against a previous model of this type pushes only the ones that
 * differ. Unbind ends with releaseResources on the VideoItemModel. The row always spans the full
 * grid width.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details;

import co.lanvevio.lanvevio.R;
import androidx.lifecycle.LifecycleOwner;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.BitSet;

/**
 * Video row whose lifeOwner, activityId and url must all be set to non-null values before addTo runs,
 * or addTo throws IllegalStateException.
 */
public class VideoItemEpoxyModel extends EpoxyModel implements GeneratedModel, VideoItemModelBuilder {
  /**
   * Bit 0 marks lifeOwner, bit 1 activityId and bit 2 url. The setters set these bits, addTo reads
   * them, and they are never cleared.
   */
  private final BitSet requiredFlags = new BitSet(3);
  /**
   * Compared only by whether it is null, in equals, hashCode and bindChangedFields alike.
   */
  private LifecycleOwner lifeOwner;

  private String activityId;

  private String url;


  @Override
  public void unbind(Object object) {
    // Casts to VideoItemModel and goes through postBindModel, which also releases resources.
    postBindModel((VideoItemModel) object);
  }

  @Override
  public VideoItemEpoxyModel lifeOwner(LifecycleOwner lifeOwner) {
    // A null argument throws before the flag is set, so a rejected value still counts as missing
    // in addTo.
    if (lifeOwner == null) {
      throw new IllegalArgumentException("lifeOwner cannot be null");
    }
    // The bit records that a value was supplied; it stays set for any later call.
    requiredFlags.set(0);
    onMutation();
    this.lifeOwner = lifeOwner;
    return this;
  }

  @Override
  public VideoItemEpoxyModel activityId(String activityId) {
    if (activityId == null) {
      throw new IllegalArgumentException("activityId cannot be null");
    }
    // Set only after the null check passes, so a rejected null leaves bit 1 clear.
    requiredFlags.set(1);
    onMutation();
    this.activityId = activityId;
    return this;
  }

  @Override
  public VideoItemEpoxyModel url(String url) {
    if (url == null) {
      throw new IllegalArgumentException("url cannot be null");
    }
    // Bit 2 is set here; it is the last value addTo checks.
    requiredFlags.set(2);
    onMutation();
    this.url = url;
    return this;
  }


  @Override
  public void handlePreBind(EpoxyViewHolder previouslyBoundModel,
      Object object, final int position) {
    // The holder is cast to VideoItemModel and the position becomes the attributeNameId in the
    // message.
    throwIfChangedBeforeBind(previouslyBoundModel, (VideoItemModel) object, position);
  }

  public void throwIfChangedDuringBind(VideoItemModel object, final int attributeNameId) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", attributeNameId);
  }

  @Override
  public void handlePostBind(Object object, final int position) {
    throwIfChangedDuringBind((VideoItemModel) object, position);
  }

  public void throwIfChangedBeforeBind(EpoxyViewHolder previouslyBoundModel,
      VideoItemModel object, final int attributeNameId) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", attributeNameId);
  }

  @Override
  public VideoItemEpoxyModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public VideoItemEpoxyModel ids(Number... ids) {
    // All the numbers together form the model's id.
    super.id(ids);
    return this;
  }

  @Override
  public String toString() {
    return "VideoItemModelModel_{"
        + "lifeOwner_LifecycleOwner=" + lifeOwner
        + ", activityId_String=" + activityId
        + ", url_String=" + url
        + "}"
        + super.toString();
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof VideoItemEpoxyModel)) return false;
    if (!super.equals(o)) return false;
    VideoItemEpoxyModel that = (VideoItemEpoxyModel) o;
    // Two different non-null owners count as equal here, so swapping one for another does not
    // change the model's equality.
    if ((lifeOwner == null) != (that.lifeOwner == null)) return false;
    if (activityId != null ? !activityId.equals(that.activityId) : that.activityId != null) return false;
    if (url != null ? !url.equals(that.url) : that.url != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // 28629151 == 31^5
    int result = super.hashCode() * 28629151 + (lifeOwner != null ? 1 : 0);
    // Example with super hash 0, lifeOwner set and both strings null: the first term is 1, then
    // 31*1+0 = 31, then 31*31+0 = 961.
    result = 31 * result + (activityId != null ? activityId.hashCode() : 0);
    result = 31 * result + (url != null ? url.hashCode() : 0);
    return result;
  }

  @Override
  protected int getDefaultLayout() {
    // Every row of this model inflates item_video_item.
    return R.layout.item_video_item;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // These checks run after super.addTo and addWithDebugValidation, so those calls still happen when a value is missing.
    if (!requiredFlags.get(0)) {
      throw new IllegalStateException("A value is required for setLifeOwner");
    }
    if (!requiredFlags.get(1)) {
      throw new IllegalStateException("A value is required for setActivityId");
    }
    if (!requiredFlags.get(2)) {
      throw new IllegalStateException("A value is required for setUrl");
    }
  }

  /**
   * releaseResources runs after the superclass unbind on the same VideoItemModel.
   */
  public void postBindModel(VideoItemModel object) {
    super.unbind(object);
    object.releaseResources();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Returns the whole span count, so with 4 spans per row the video takes all 4.
    return totalSpanCount;
  }

  @Override
  public void bind(Object object) {
    // A bind with no previous model pushes every field through bindModelFields.
    bindModelFields((VideoItemModel) object);
  }

  /**
   * Full bind: the superclass bind runs first, then all three fields are pushed unconditionally.
   */
  public void bindModelFields(VideoItemModel object) {
    super.bind(object);
    object.setLifeOwner(lifeOwner);
    object.setActivityId(activityId);
    object.setUrl(url);
  }

  @Override
  public void bind(Object object, EpoxyModel previousModel) {
    // Epoxy calls this form when it has the previously bound model, so only changed fields are
    // pushed.
    bindChangedFields((VideoItemModel) object, previousModel);
  }

  public void bindChangedFields(VideoItemModel object, EpoxyModel previousModel) {
    if (!(previousModel instanceof VideoItemEpoxyModel)) {
      // A previous model of another type, or null, cannot be diffed, so all fields are pushed.
      bindModelFields(object);
      return;
    }
    VideoItemEpoxyModel that = (VideoItemEpoxyModel) previousModel;
    // Calls the superclass bind directly rather than bindModelFields, so unchanged fields are not
    // set again.
    super.bind(object);
    // The owner is pushed only when it switches between null and non-null, matching how equals
    // treats it.
    if ((lifeOwner == null) != (that.lifeOwner == null)) {
      object.setLifeOwner(lifeOwner);
    }
    // Strings are compared with equals, so the same text held in a new String object is not pushed
    // again.
    if (activityId != null ? !activityId.equals(that.activityId) : that.activityId != null) {
      object.setActivityId(activityId);
    }
    if (url != null ? !url.equals(that.url) : that.url != null) {
      object.setUrl(url);
    }
  }
}
