package co.lanvevio.lanvevio.ui.support_center;

import co.lanvevio.lanvevio.R;
import android.text.style.ClickableSpan;
import android.view.ViewParent;

import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;

/**
 * Only the link span's presence counts toward equality and hash.
 */
public class FaqNoResultsModel extends LinkTextModel implements GeneratedModel, FaqNoResultsModelBuilder {
  @Override
  public void unbind(LinkTextModel.LinkTextHolder object) {
    unbindHolder(object);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder epoxyHolder, Object object, int position) {
    // The holder is unused; only the position reaches the message given to validateStateHasNotChangedSinceAdded.
    throwIfModelChangedBeforeBind(epoxyHolder, (LinkTextModel.LinkTextHolder) object, position);
  }

  @Override
  protected LinkTextModel.LinkTextHolder createNewHolder(ViewParent parent) {
    return new LinkTextModel.LinkTextHolder();
  }

  @Override
  public FaqNoResultsModel setEmailClickListener(ClickableSpan emailClickListener) {
    // onMutation() runs before the span is stored.
    onMutation();
    setLinkSpan(emailClickListener);
    return this;
  }

  public void throwIfModelChangedDuringBind(LinkTextHolder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public void throwIfModelChangedBeforeBind(EpoxyViewHolder epoxyHolder,
      LinkTextHolder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public FaqNoResultsModel setId(long id) {
    // This must call super.id. Calling id would bounce between id and setId until the stack
    // overflows.
    super.id(id);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {return true;}
    if (!(o instanceof FaqNoResultsModel)) {return false;}
    if (!super.equals(o)) {return false;}
    FaqNoResultsModel that = ((FaqNoResultsModel) o);
    // Spans compare by presence only. A fresh ClickableSpan instance keeps the models equal.
    if ((getLinkSpan()==null)!=(that.getLinkSpan()==null)) {return false;}
    return true;
  }

  public void unbindHolder(LinkTextHolder object) {
    // Unbinding is done by unbind in the superclass.
    super.unbind(object);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Adds 1 or 0 for the span, matching equals.
    result = 28629151 * result + (getLinkSpan()!= null ?1:0);
    return result;
  }

  /**
   * <i>This is an internal framework method</i> that is invoked at various times to populate
   * models with data and build the model graph.
   */
  @Override
  public void addTo(EpoxyController modelCollector) {
    super.addTo(modelCollector);
    addWithDebugValidation(modelCollector);
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_faq_no_results;
  }

  @Override
  public String toString() {
    return "FaqNoResultsModel_{"
        + "emailClickListener=" + getLinkSpan()
        + "}"
        + super.toString();
  }

  @Override
  public EpoxyModel id(long id) {
    return setId(id);
  }

  @Override
  public void handlePostBind(Object object, int position) {
    // The holder is unused; only the position reaches the message given to validateStateHasNotChangedSinceAdded.
    throwIfModelChangedDuringBind((LinkTextModel.LinkTextHolder) object, position);
  }
}
