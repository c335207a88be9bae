/*
 * Epoxy row model that adds a title and a body string to ReferralTextModel, and gives each view a
 * new ReferralTextModel.Holder with a fixed layout. Callers chain setTitle, setBody and an id,
 * then call addTo, which puts the model into a controller and registers it for Epoxy's debug
 * validation. The pre-bind and post-bind hooks compare the model's current hashCode with the one
 * recorded at that point, so changing title or body after addTo can fail that validation. Both
 * equals and hashCode cover title and body, so diffing treats a text change as a changed row.
 */
package co.lanvevio.lanvevio.ui.referrals;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

public class HowItWorksItemModel extends ReferralTextModel implements com.airbnb.epoxy.GeneratedModel, HowItWorksModelBuilder {

    @Override
    public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder viewHolder, Object holder, int position) {
        // Bridge for the untyped hook; the cast throws ClassCastException if it is given a holder
        // of another type.
        handlePreBind(viewHolder, (ReferralTextModel.Holder) holder, position);
    }

    @Override
    public HowItWorksItemModel setBody(String body) {
        // Every setter calls onMutation before updating a field. Keep that order in any new setter.
        onMutation();
        super.updateBody(body);
        return this;
    }

    @Override
    protected ReferralTextModel.Holder createNewHolder(ViewParent parent) {
        return new ReferralTextModel.Holder();
    }

    public void handlePostBind(ReferralTextModel.Holder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder viewHolder, ReferralTextModel.Holder holder, int position) {
        // Checks for a change made after addTo and before binding. The bind-time check in
        // handlePostBind catches changes made during the bind call itself.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof HowItWorksItemModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        HowItWorksItemModel that = (HowItWorksItemModel) o;
        // Null-safe comparison: two null titles are equal, while null against non-null is not. The
        // body check below follows the same rule.
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
            return false;
        }
        if (getBody() != null ? !getBody().equals(that.getBody()) : that.getBody() != null) {
            return false;
        }
        return true;
    }

    @Override
    public HowItWorksItemModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public HowItWorksItemModel withValues(Number... ids) {
        // The base id(Number...) overload derives one id from all the given numbers.
        super.id(ids);
        return this;
    }

    @Override
    public HowItWorksItemModel setTitle(String title) {
        onMutation();
        super.updateTitle(title);
        return this;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal models hash alike. Example with
        // super.hashCode() 1, a null title and body "a": (1 * 28629151 + 0) * 31 + 97 = 887503778.
        // Larger values wrap on int overflow.
        return (super.hashCode() * 28629151 + (getTitle() != null ? getTitle().hashCode() : 0)) * 31
                + (getBody() != null ? getBody().hashCode() : 0);
    }

    public void unbind(ReferralTextModel.Holder holder) {
        super.unbind(holder);
    }

    @Override
    public void addTo(com.airbnb.epoxy.EpoxyController controller) {
        super.addTo(controller);
        // Registers the model for the hashCode checks that handlePreBind and handlePostBind run
        // later.
        addWithDebugValidation(controller);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_how_it_works_item;
    }

    @Override
    public String toString() {
        return "HowItWorksEpoxyModel_{title=" + getTitle() + ", body=" + getBody() + "}" + super.toString();
    }

    @Override
    public void handlePostBind(Object holder, int position) {
        handlePostBind((ReferralTextModel.Holder) holder, position);
    }
}
