/*
 * Epoxy model for one expandable FAQ question row, built on FaqItemModel and filled through the
 * FaqItemsModelBuilder setters. Each setter records a mutation, stores its value either in the
 * superclass or in the isExpanded and showBottomDivider fields, and returns this for chaining.
 * equals and hashCode cover the question, the answer, the FaqAction and both flags, but only
 * whether each of the two listeners is present. As a result, Epoxy's diffing treats a row as
 * changed when its text, action or open state changes, and not when only a listener instance is
 * swapped. The bind hooks check that the model was not changed after it was added to a controller.
 */
package co.lanvevio.lanvevio.ui.support_center;

import co.lanvevio.lanvevio.R;
import android.view.View;
import android.view.ViewParent;

import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;

import app.activity.FaqAction;

public class FaqItemsModel extends FaqItemModel implements GeneratedModel, FaqItemsModelBuilder {

  @Override
  public void handlePreBind(EpoxyViewHolder epoxyHolder, Object object, int position) {
    // The holder is unused; only the position reaches the message given to validateStateHasNotChangedSinceAdded.
    throwIfModelChangedBeforeBind(epoxyHolder, (FaqItemModel.FaqItemHolder) object, position);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {return true;}
    if (!(o instanceof FaqItemsModel)) {return false;}
    if (!super.equals(o)) {return false;}
    FaqItemsModel that = ((FaqItemsModel) o);
    {
      // Each block is a null-safe compare: both null match, exactly one null fails, otherwise
      // equals decides.
      if ((getQuestion() != null) ? !getQuestion().equals(that.getQuestion()) : (that.getQuestion() != null)) {return false;}
     }
    {
      if ((getAnswer() != null) ? !getAnswer().equals(that.getAnswer()) : (that.getAnswer() != null)) {return false;}
    }
    {
      // Equality of the action rests on FaqAction's own equals.
      if ((getFaqItem()!= null) ? !getFaqItem().equals(that.getFaqItem()) : (that.getFaqItem()!= null)) {return false;}
    }
    // The action listener counts by presence only, so a different non-null instance keeps the
    // models equal.
    if ((getListener()==null)!=(that.getListener()==null)) {return false;}
    {
      // The open and last-row flags compare by value, just as setOpen and setLast store them.
      if (isExpanded != that.isExpanded) { return false;}
    }
    {
      if (showBottomDivider != that.showBottomDivider) { return false;}
    }
    // The layout click listener also counts by presence only.
    if ((getClickListener()==null)!=(that.getClickListener()==null)) {return false;}
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Starts from the superclass hash times 28629151; each later field then folds in with factor
    // 31, and int overflow wraps without error.
    result = 28629151 * result + (getQuestion() != null ? getQuestion().hashCode() : 0);
    result = 31 * result + (getAnswer() != null ? getAnswer().hashCode() : 0);
    result = 31 * result + (getFaqItem()!= null ?getFaqItem().hashCode():0);
    // Listeners add 1 when set and 0 when null, mirroring equals. Example: with r before this
    // line, no action listener, isExpanded true, showBottomDivider false and no layout listener,
    // the result is 31r, then 961r+1, then 29791r+31, then 923521r+961.
    result = 31 * result + (getListener()!= null ?1:0);
    result = 31 * result + (isExpanded ? 1:0);
    result = 31 * result + (showBottomDivider ? 1:0);
    result = 31 * result + (getClickListener()!= null ?1:0);
    return result;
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
  public void unbind(FaqItemHolder object) {
    super.unbind(object);
  }

  @Override
  public FaqItemsModel setAction(FaqAction faqItem) {
    // onMutation() runs before each value is stored. setId and id skip it.
    onMutation();
    // Stored through setFaqItem; getFaqItem returns it for equals, hashCode and toString.
    super.setFaqItem(faqItem);
    return this;
  }

  @Override
  public FaqItemsModel setActionClickListener(FaqActionListener actionClickListener) {
    onMutation();
    // Kept by setListener; only its presence affects equality.
    super.setListener(actionClickListener);
    return this;
  }

  @Override
  public FaqItemsModel setAnswerText(String answer) {
    onMutation();
    // Stored through setAnswer; getAnswer feeds equals, hashCode and toString.
    super.setAnswer(answer);
    return this;
  }

  @Override
  protected FaqItemModel.FaqItemHolder createNewHolder(ViewParent parent) {
    return new FaqItemModel.FaqItemHolder();
  }

  public void throwIfModelChangedDuringBind(FaqItemHolder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  protected int getDefaultLayout() {
    // Layout used for this row unless another layout is set on the model.
    return R.layout.item_faq_items;
  }

  public void throwIfModelChangedBeforeBind(EpoxyViewHolder epoxyHolder,
      FaqItemHolder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public FaqItemsModel id(long id) {
    // Returns this typed as FaqItemsModel so chained builder calls keep working.
    super.id(id);
    return this;
  }

  @Override
  public FaqItemsModel setId(Number... ids) {
    // Forwards the varargs array unchanged to id.
    super.id(ids);
    return this;
  }

  @Override
  public String toString() {
    return "FaqItemsEpoxyModel_{"
        + "questionText=" + getQuestion()
        + ", answerText=" + getAnswer()
        + ", action=" + getFaqItem()
        + ", actionClickListener=" + getListener()
        + ", isOpen=" + isExpanded
        + ", isLast=" + showBottomDivider
        + ", layoutClickListener=" + getClickListener()
        + "}"
        + super.toString();
  }

  @Override
  public FaqItemsModel setLast(boolean isLast) {
    onMutation();
    // Written straight to the field, with no setter involved; toString labels it isLast.
    showBottomDivider = isLast;
    return this;
  }

  @Override
  public FaqItemsModel setOpen(boolean isOpen) {
    onMutation();
    // Stored in isExpanded, which toString prints as isOpen and equals compares by value.
    isExpanded = isOpen;
    return this;
  }

  @Override
  public FaqItemsModel setLayoutClickListener(View.OnClickListener layoutClickListener) {
    onMutation();
    // Kept as the superclass click listener; getClickListener reads it back for equals and
    // toString.
    super.setClickListener(layoutClickListener);
    return this;
  }

  @Override
  public FaqItemsModel setQuestionText(String question) {
    onMutation();
    // Stored through setQuestion; getQuestion feeds equals, hashCode and toString.
    super.setQuestion(question);
    return this;
  }

  @Override
  public void handlePostBind(Object object, int position) {
    // The holder is unused; only the position reaches the message given to validateStateHasNotChangedSinceAdded.
    throwIfModelChangedDuringBind((FaqItemModel.FaqItemHolder) object, position);
  }
}
