/*
 * Epoxy model for one FAQ category row, built on FaqCategoryModel and filled through the
 * FaqCategoryModelBuilder setters, each of which returns this for chaining. equals and hashCode
 * cover the title and only whether a click listener is set, and Epoxy's diffing relies on them to
 * spot changed rows. The pre-bind and post-bind hooks check that the model was not changed after
 * it was added to a controller, and addTo adds the model and then runs debug validation.
 */
package co.lanvevio.lanvevio.ui.support_center;

import co.lanvevio.lanvevio.R;
import android.view.View;
import android.view.ViewParent;

import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;

public class FaqCategoryModel2 extends FaqCategoryModel implements GeneratedModel, FaqCategoryModelBuilder {
  @Override
  public void unbind(FaqCategoryModel.FaqCategoryHolder object) {
    // Goes through unbindView, which in turn defers to the superclass.
    unbindView(object);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder epoxyHolder, Object object, int position) {
    // The holder is unused; only the position reaches the message given to validateStateHasNotChangedSinceAdded.
    throwIfModelChangedBeforeBind(epoxyHolder, (FaqCategoryModel.FaqCategoryHolder) object, position);
  }

  @Override
  public void unbindView(FaqCategoryHolder object) {
    super.unbindView(object);
  }

  @Override
  public FaqCategoryModel2 setCategoryClickListener(View.OnClickListener categoryClickedListener) {
    // Every setter in this class except setTitleText calls onMutation() before storing its value.
    onMutation();
    // Stored by the superclass setter; getClickListener reads it back for equals, hashCode and
    // toString.
    super.setClickListener(categoryClickedListener);
    return this;
  }

  @Override
  public FaqCategoryModel2 setTitle(String categoryTitle) {
    onMutation();
    // What getTitle returns to equals, hashCode and toString.
    super.setCategoryTitle(categoryTitle);
    return this;
  }

  @Override
  protected FaqCategoryModel.FaqCategoryHolder createNewHolder(ViewParent parent) {
    return new FaqCategoryModel.FaqCategoryHolder();
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {return true;}
    if (!(o instanceof FaqCategoryModel2)) {return false;}
    if (!super.equals(o)) {return false;}
    FaqCategoryModel2 that = ((FaqCategoryModel2) o);
    {
      // Null-safe title compare: two null titles match, exactly one null fails, otherwise
      // String.equals decides.
      if ((getTitle() != null) ? !getTitle().equals(that.getTitle()) : (that.getTitle() != null)) {return false;}
     }
    // Listeners compare by presence only, so replacing one non-null listener with another keeps
    // the models equal.
    if ((getClickListener()==null)!=(that.getClickListener()==null)) {return false;}
    return true;
  }

  public void throwIfModelChangedDuringBind(FaqCategoryHolder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public void throwIfModelChangedBeforeBind(EpoxyViewHolder epoxyHolder,
      FaqCategoryHolder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public FaqCategoryModel2 id(long id) {
    // Returns this typed as FaqCategoryModel2 so chained builder calls stay available.
    super.id(id);
    return this;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // The superclass hash is scaled by 28629151 before the title hash is added, and a null title
    // adds 0. Example: super hash 1 and title hash 5 give 28629156; int overflow wraps without
    // error.
    result = 28629151 * result + (getTitle() != null ? getTitle().hashCode() : 0);
    // Adds 1 for a set listener and 0 for none, matching the presence test in equals.
    result = 31 * result + (getClickListener()!= null ?1:0);
    return result;
  }

  @Override
  public FaqCategoryModel2 setTitleText(CharSequence param) {
    // The CharSequence is passed to the superclass id, not to setCategoryTitle.
    super.id(param);
    return this;
  }

  /**
   * <i>This is an internal framework method</i> that is invoked at various times to populate
   * models with data and build the model graph.
   */
  @Override
  public void addTo(EpoxyController modelCollector) {
    super.addTo(modelCollector);
    // Debug validation runs only after the superclass has added the model to the controller.
    addWithDebugValidation(modelCollector);
  }

  @Override
  protected int getDefaultLayout() {
    // Layout used for this row unless another layout is set on the model.
    return R.layout.item_faq_category;
  }

  @Override
  public String toString() {
    return "FaqCategoryEpoxyModel_{"
        + "categoryTitle=" + getTitle()
        + ", categoryClickedListener=" + getClickListener()
        + "}"
        + super.toString();
  }

  @Override
  public void handlePostBind(Object object, int position) {
    // The holder is unused; only the position reaches the message given to validateStateHasNotChangedSinceAdded.
    throwIfModelChangedDuringBind((FaqCategoryModel.FaqCategoryHolder) object, position);
  }
}
