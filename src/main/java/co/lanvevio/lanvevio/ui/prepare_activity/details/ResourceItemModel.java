/*
 * Epoxy model that builds an IconImageView in code and pushes one int into it through setResId.
 * The int is set by spacing(int), which calls onMutation first so that Epoxy can report a change
 * made after the model was added to a controller. When Epoxy rebinds against a previous model of
 * this same type, only a changed resource is written to the view. equals and hashCode use the same
 * int, so Epoxy's diffing sees any change to it. The handlePreBind and handlePostBind hooks run
 * Epoxy's validateStateHasNotChangedSinceAdded checks.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * Epoxy model that shows a resource id in an {@link IconImageView}.
 */
public class ResourceItemModel extends EpoxyModel implements GeneratedModel, SpacingModelBuilder {

  // Attributes
  private int resId = 0;

  /**
   * Full bind runs the base bind and then always sets the resource. It is used on first bind and
   * whenever the previous model is of another type.
   */
  public void bindResource(IconImageView view) {
    super.bind(view);
    view.setResId(resId);
  }

  @Override
  public void bind(Object object) {
    bindResource((IconImageView) object);
  }

  /**
   * Partial rebind after a diff. A previous model of another type falls back to a full bind.
   * Otherwise setResId runs only when the int differs, so a previous value of 3 and a current
   * value of 3 leave the view untouched.
   */
  public void bindResourceIfChanged(IconImageView view, EpoxyModel prevModel) {
    if (!(prevModel instanceof ResourceItemModel)) {
      bindResource(view);
      return;
    }

    ResourceItemModel that = (ResourceItemModel) prevModel;
    super.bind(view);
    if (this.resId != that.resId) {
      view.setResId(resId);
    }
  }

  @Override
  public void bind(Object object, EpoxyModel previousModel) {
    bindResourceIfChanged((IconImageView) object, previousModel);
  }

  @Override
  public IconImageView buildView(ViewGroup parent) {
    IconImageView view = new IconImageView(parent.getContext());
    // The view fills its parent in both directions. No layout resource is inflated, which is why
    // getDefaultLayout throws instead of returning one.
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    return view;
  }

  @Override
  public void handlePostBind(Object object, int position) {
    validateDuringBind((IconImageView) object, position);
  }

  public void validateDuringBind(IconImageView view, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, Object object, int position) {
    validateAfterAddBind(holder, (IconImageView) object, position);
  }

  public void validateAfterAddBind(EpoxyViewHolder holder, IconImageView view, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public ResourceItemModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ResourceItemModel ids(Number... id) {
    super.id(id);
    return this;
  }

  @Override
  public void addTo(EpoxyController listener) {
    super.addTo(listener);
    addWithDebugValidation(listener);
  }

  /**
   * Despite its name, this setter stores the resource id. onMutation must run before the write so
   * that changing a model already added to a controller is reported.
   */
  @Override
  public ResourceItemModel spacing(int id) {
    onMutation();
    this.resId = id;
    return this;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public void unbind(Object object) {
    bindView((IconImageView) object);
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int widthSpec, int totalWidth, int position) {
    return widthSpec;
  }

  public void bindView(IconImageView object) {
    super.unbind(object);

  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ResourceItemModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    ResourceItemModel that = (ResourceItemModel) o;
    return (resId == that.resId);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mixes the int into the base hash. For example, a base hash of 1 and a resId of 2 give
    // 28629151 + 2 = 28629153; larger values wrap silently on int overflow.
    result = 28629151 * result + resId;
    return result;
  }

  @Override
  public String toString() {
    return "ResourceItemModelModel_{"
            + "resId_Int=" + resId
            + "}" + super.toString();
  }
}
