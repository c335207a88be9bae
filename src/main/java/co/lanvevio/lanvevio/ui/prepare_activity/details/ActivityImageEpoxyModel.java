/*
 * Epoxy row for an activity image, using the item_activity_image layout. The builder names map
 * onto ImageLoadModel setters: actId to folder name, imageText to fallback URL and url to image
 * URL. Each setter calls onMutation first. equals and hashCode also include isAnimated, which has
 * no setter here. Binds are guarded by checks that the model was not changed after it was added.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class ActivityImageEpoxyModel extends ActivityImageBaseModel implements GeneratedModel, ActivityImageModelBuilder {


  @Override
  public void unbind(ImageModelHolder object) {
    // Casts to ActivityImageBaseModel.Holder; createNewHolder produces only that type, so holders
    // made by this model fit the cast.
    bindModelFields((ActivityImageBaseModel.Holder) object);
  }

  @Override
  public ActivityImageEpoxyModel actId(String actId) {
    onMutation();
    // The activity id is stored as the folder name, which toString prints under the actId label.
    super.setFolderName(actId);
    return this;
  }

  @Override
  public ActivityImageEpoxyModel imageText(String imageText) {
    onMutation();
    // The image text is stored as the fallback URL.
    super.setFallbackUrl(imageText);
    return this;
  }

  @Override
  public ActivityImageEpoxyModel url(String url) {
    onMutation();
    // The url goes to setImageUrl, the main image address.
    super.setImageUrl(url);
    return this;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder previouslyBoundModel,
      Object object, final int position) {
    // The position is passed on as the attributeNameId in the validation message.
    throwIfChangedBeforeBind(previouslyBoundModel, (ActivityImageBaseModel.Holder) object, position);
  }

  public void throwIfChangedDuringBind(Holder object, final int attributeNameId) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", attributeNameId);
  }

  @Override
  public void handlePostBind(Object object, final int position) {
    throwIfChangedDuringBind((ActivityImageBaseModel.Holder) object, position);
  }

  public void throwIfChangedBeforeBind(EpoxyViewHolder previouslyBoundModel,
      ActivityImageBaseModel.Holder object, final int attributeNameId) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", attributeNameId);
  }

  @Override
  public ActivityImageEpoxyModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ActivityImageEpoxyModel ids(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public String toString() {
    return "ActivityImageItemModel_{"
        + "actId=" + getFolderName()
        + ", imageText=" + getFallbackUrl()
        + ", url=" + getImageUrl()
        + ", isGif=" + isAnimated()
        + "}"
        + super.toString();
  }

  @Override
  public boolean isAnimated() {return super.isAnimated();}

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ActivityImageEpoxyModel)) return false;
    // Base equality first, then folder name, fallback URL and image URL null-safely, then the
    // animated flag.
    if (!super.equals(o)) return false;
    ActivityImageEpoxyModel that = (ActivityImageEpoxyModel) o;
    if (getFolderName() != null ? !getFolderName().equals(that.getFolderName()) : that.getFolderName() != null) return false;
    if (getFallbackUrl() != null ? !getFallbackUrl().equals(that.getFallbackUrl()) : that.getFallbackUrl() != null) return false;
    if (getImageUrl() != null ? !getImageUrl().equals(that.getImageUrl()) : that.getImageUrl() != null) return false;
    if (isAnimated() != that.isAnimated()) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // 28629151 == 31^5
    int result = super.hashCode() * 28629151 + (getFolderName() != null ? getFolderName().hashCode() : 0);
    result = 31 * result + (getFallbackUrl() != null ? getFallbackUrl().hashCode() : 0);
    result = 31 * result + (getImageUrl() != null ? getImageUrl().hashCode() : 0);
    // The flag adds 1 or 0; for example, with every string null and super hash 0, an animated
    // image hashes to 1.
    result = 31 * result + (isAnimated() ? 1 : 0);
    return result;
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_activity_image;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The debug validation runs after the add, on the model as it stands then.
    addWithDebugValidation(controller);
  }

  /**
   * Reached from unbind and passes the holder to the superclass unbind.
   */
  public void bindModelFields(Holder holder) {
    super.unbind(holder);
  }

  @Override
  protected Holder createNewHolder(ViewParent parent) {
    // A new Holder is made for each row, and the parent is ignored.
    return new ActivityImageBaseModel.Holder();
  }
}
