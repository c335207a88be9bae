/*
 * Epoxy model for an image item with actId, imageText, url and a GIF flag, built on
 * HtmlDescriptionModel and shown with the item_campaign_image_item layout. A controller fills
 * these through chained setters and ids or id, then addTo registers it. Epoxy calls handlePreBind
 * and handlePostBind around binding to check that the model was not changed after being added.
 * equals and hashCode combine the parent's values with all four fields.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

// @formatter:off
public class CampaignImageItemModel extends HtmlDescriptionModel implements
    GeneratedModel, co.lanvevio.lanvevio.ui.prepare_activity.details.CampaignImageItemModelBuilder {

  @Override
  public CampaignImageItemModel isGif(boolean isGif) {
    onMutation();
    // Each setter calls onMutation() before storing through the parent's setter.
    super.setGif(isGif);

    return this;
  }

  @Override
  public void unbind(ImageModelHolder object) {
    // unbind takes an ImageModelHolder but casts it to HtmlDescriptionHolder, so any other holder
    // type throws ClassCastException; bindHolder then runs the parent's unbind.
    bindHolder((HtmlDescriptionModel.HtmlDescriptionHolder) object);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, Object object, int relativePosition) {
    failIfChangedBeforeBind(holder, (HtmlDescriptionModel.HtmlDescriptionHolder) object, relativePosition);
  }

  @Override
  public boolean isGif() {
    // Reads the flag back from the parent; equals, hashCode and toString all use this getter.
    return super.isGif();
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof CampaignImageItemModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    CampaignImageItemModel that = (CampaignImageItemModel) o;
    // Each String field matches only when both are null or String.equals holds, checked in the
    // order actId, imageText, url, then isGif.
    if (getActId() != null ? !getActId().equals(that.getActId()) : that.getActId() != null) {
      return false;
    }
    if (getImageText() != null ? !getImageText().equals(that.getImageText()) : that.getImageText() != null) {
      return false;
    }
    if (getUrl() != null ? !getUrl().equals(that.getUrl()) : that.getUrl() != null) {
      return false;
    }
    return isGif() == that.isGif();
  }

  @Override
  public CampaignImageItemModel actId(String actId) {
    onMutation();
    super.setActId(actId);
    return this;
  }

  @Override
  protected HtmlDescriptionModel.HtmlDescriptionHolder createNewHolder(ViewParent parent) {
    // The parent view is not used; each call makes an empty holder.
    return new HtmlDescriptionModel.HtmlDescriptionHolder();
  }

  @Override
  public int hashCode() {
    // Example: parent hash 0, with actId, imageText and url all null and isGif true, gives 1; with
    // isGif false the result is 0.
    int result = super.hashCode() * 28629151 + (getActId() != null ? getActId().hashCode() : 0);
    result = 31 * result + (getImageText() != null ? getImageText().hashCode() : 0);
    result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
    result = 31 * result + (isGif() ? 1 : 0);
    return result;
  }

  public void failIfChangedDuringBind(HtmlDescriptionModel.HtmlDescriptionHolder holder, int relativePosition) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", relativePosition);
  }

  public void failIfChangedBeforeBind(EpoxyViewHolder epoxyHolder,
      HtmlDescriptionModel.HtmlDescriptionHolder holder, int relativePosition) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", relativePosition);
  }

  @Override
  public CampaignImageItemModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public CampaignImageItemModel ids(Number... ids) {
    // Several numbers become one id through the parent's id(Number...), without onMutation().
    super.id(ids);
    return this;
  }

  @Override
  public CampaignImageItemModel imageText(String imageText) {
    onMutation();
    super.setImageText(imageText);
    return this;
  }

  public void bindHolder(HtmlDescriptionModel.HtmlDescriptionHolder holder) {
    // Unbinding goes through the parent's unbind.
    super.unbind(holder);
  }

  @Override
  public CampaignImageItemModel url(String url) {
    onMutation();
    super.setUrl(url);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_campaign_image_item;
  }

  @Override
  public String toString() {
    return "CampaignImageItemModel_{actId=" + getActId() + ", imageText=" + getImageText() + ", url=" + getUrl()
        + ", isGif=" + isGif() + "}" + super.toString();
  }

  @Override
  public void handlePostBind(Object object, int relativePosition) {
    // Runs after binding, with the message for changes made during the bind call.
    failIfChangedDuringBind((HtmlDescriptionModel.HtmlDescriptionHolder) object, relativePosition);
  }

}
// @formatter:on
