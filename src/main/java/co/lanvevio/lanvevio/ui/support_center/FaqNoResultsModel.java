package co.lanvevio.lanvevio.ui.support_center;

import android.text.style.ClickableSpan;
import android.view.ViewParent;

import com.airbnb.epoxy.A_2;
import com.airbnb.epoxy.n_2;
import com.airbnb.epoxy.s_2;
import com.airbnb.epoxy.z_2;

/**
 * Only the link span's presence counts toward equality and hash.
 */
public class FaqNoResultsModel extends LinkTextModel implements A_2, FaqNoResultsModelBuilder {
  @Override
  public void M4(Object object) {
    unbindHolder((LinkTextModel.LinkTextHolder) object);
  }

  @Override
  public void Z3(z_2 epoxyHolder, Object object, int position) {
    // The holder is unused; only the position reaches the message given to N4.
    throwIfModelChangedBeforeBind(epoxyHolder, (LinkTextModel.LinkTextHolder) object, position);
  }

  @Override
  protected LinkTextModel.LinkTextHolder R4(ViewParent parent) {
    return new LinkTextModel.LinkTextHolder();
  }

  @Override
  public FaqNoResultsModel setEmailClickListener(ClickableSpan emailClickListener) {
    // F4() runs before the span is stored.
    F4();
    setLinkSpan(emailClickListener);
    return this;
  }

  public void throwIfModelChangedDuringBind(LinkTextHolder object, int position) {
    N4("The model was changed during the bind call.", position);
  }

  public void throwIfModelChangedBeforeBind(z_2 epoxyHolder,
      LinkTextHolder object, int position) {
    N4("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public FaqNoResultsModel setId(long id) {
    // This must call super.y4. Calling y4 would bounce between y4 and setId until the stack
    // overflows.
    super.y4(id);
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
    // Unbinding is done by V4 in the superclass.
    super.V4(object);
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
  public void l4(n_2 modelCollector) {
    super.l4(modelCollector);
    m4(modelCollector);
  }

  @Override
  protected int r4() {
    return 2131558562;
  }

  @Override
  public String toString() {
    return "FaqNoResultsModel_{"
        + "emailClickListener=" + getLinkSpan()
        + "}"
        + super.toString();
  }

  @Override
  public s_2 y4(long id) {
    return setId(id);
  }

  @Override
  public void z0(Object object, int position) {
    // The holder is unused; only the position reaches the message given to N4.
    throwIfModelChangedDuringBind((LinkTextModel.LinkTextHolder) object, position);
  }
}
