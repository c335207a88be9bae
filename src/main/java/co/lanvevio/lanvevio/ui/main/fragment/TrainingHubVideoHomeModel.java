/*
 * Epoxy model for a video card, built on AbstractVideoModel and bound to
 * item_training_hub_video_home. Setters store the activity id, list position, video url, a player
 * source provider and two callbacks, calling onMutation before each write. equals and hashCode
 * judge position and url by value and the rest only by whether each is set. The bind hooks use
 * that state to catch changes made after addTo.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class TrainingHubVideoHomeModel
    extends AbstractVideoModel
    implements GeneratedModel<AbstractVideoModel.VideoHolder>, TrainingHubVideoHomeModelBuilder {

  /**
   * Callbacks, the provider and the activity id count only as set or unset, so two models with
   * different non-null activity ids still compare equal on those fields when position and url
   * match.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof TrainingHubVideoHomeModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    TrainingHubVideoHomeModel that = (TrainingHubVideoHomeModel) o;
    if ((onClick == null) != (that.onClick == null)) {
      return false;
    }
    if ((getPlayerSourceProvider() == null) != (that.getPlayerSourceProvider() == null)) {
      return false;
    }
    if ((onVideoStarted == null) != (that.onVideoStarted == null)) {
      return false;
    }
    if ((getActivityId() == null) != (that.getActivityId() == null)) {
      return false;
    }
    if (getPosition() != that.getPosition()) {
      return false;
    }
    if (getVideoUrl() != null ? !getVideoUrl().equals(that.getVideoUrl()) : that.getVideoUrl() != null) {
      return false;
    }
    return true;
  }

  /**
   * Follows the same order as equals, with the four set-or-unset fields as 1 or 0. With
   * super.hashCode() of 0, only position 3 set and a null url, the result is (0*31+3)*31+0 = 93.
   */
  @Override
  public int hashCode() {
    return (((((super.hashCode() * 28629151 + (onClick != null ? 1 : 0)) * 31
        + (getPlayerSourceProvider() != null ? 1 : 0)) * 31 + (onVideoStarted != null ? 1 : 0)) * 31
        + (getActivityId() == null ? 0 : 1)) * 31 + getPosition()) * 31
        + (getVideoUrl() != null ? getVideoUrl().hashCode() : 0);
  }

  /**
   * Passes straight to the parent's unbind with no extra cleanup.
   */
  @Override
  public void unbind(AbstractVideoModel.VideoHolder holder) {
    super.unbind(holder);
  }

  /**
   * Only whether the id is null feeds equals and hashCode, so replacing one non-null id with
   * another does not alone force a rebind.
   */
  @Override
  public TrainingHubVideoHomeModel activityId(String activityId) {
    onMutation();
    super.setActivityId(activityId);
    return this;
  }

  /**
   * The model is added first, then registered for the debug checks run by the bind hooks.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  protected AbstractVideoModel.VideoHolder createNewHolder(ViewParent parent) {
    return new AbstractVideoModel.VideoHolder();
  }

  /**
   * Takes a raw Kotlin Function1; only its null-ness affects equality.
   */
  @Override
  public TrainingHubVideoHomeModel playerSourceProvider(kotlin.jvm.functions.Function1 playerSourceProvider) {
    onMutation();
    super.setPlayerSourceProvider(playerSourceProvider);
    return this;
  }

  /**
   * Throws with this message if a setter changed the model while it was being bound.
   */
  public void handlePostBind(AbstractVideoModel.VideoHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Throws if the model changed between addTo and the start of binding.
   */
  public void handlePreBind(EpoxyViewHolder viewHolder, AbstractVideoModel.VideoHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public TrainingHubVideoHomeModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TrainingHubVideoHomeModel id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_training_hub_video_home;
  }

  /**
   * Written straight to the inherited field after onMutation; only its null-ness feeds equals and
   * hashCode.
   */
  @Override
  public TrainingHubVideoHomeModel onClick(kotlin.jvm.functions.Function1 onClick) {
    onMutation();
    this.onClick = onClick;
    return this;
  }

  /**
   * Written straight to the inherited field after onMutation; a different callback object alone
   * does not mark the model changed.
   */
  @Override
  public TrainingHubVideoHomeModel onVideoStarted(kotlin.jvm.functions.Function1 onVideoStarted) {
    onMutation();
    this.onVideoStarted = onVideoStarted;
    return this;
  }

  /**
   * Compared exactly and added raw to hashCode, so moving the item to a new position makes the
   * model differ and rebind.
   */
  @Override
  public TrainingHubVideoHomeModel position(int position) {
    onMutation();
    super.setPosition(position);
    return this;
  }

  /**
   * Prints only activityId, position and url before the parent's string.
   */
  @Override
  public String toString() {
    return "TrainingHubVideoHomeModel_{activityId=" + getActivityId() + ", position=" + getPosition() + ", url="
        + getVideoUrl() + "}" + super.toString();
  }

  /**
   * Stored as the parent's video url and compared by value; null equals only null.
   */
  @Override
  public TrainingHubVideoHomeModel url(String url) {
    onMutation();
    super.setVideoUrl(url);
    return this;
  }

}
