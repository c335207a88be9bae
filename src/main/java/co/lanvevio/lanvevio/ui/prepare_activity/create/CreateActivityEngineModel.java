/*
 * Describes one engine row in an Epoxy list for creating an activity. It holds an
 * ActivitySettingsDisplay plus the readMoreEnabled and expanded flags. Each fluent setter calls
 * onMutation first, and the bind hooks call validateStateHasNotChangedSinceAdded, so changes made
 * after the model is added to a controller are reported, whether they happen before binding or
 * during it. equals and hashCode cover the engine by value and both flags, and they drive Epoxy's
 * diffing.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import co.lanvevio.lanvevio.models.activity_settings.ActivitySettingsDisplay;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * Every setter calls onMutation() before it writes a field. New setters should keep that order.
 */
public class CreateActivityEngineModel extends EngineModel implements GeneratedModel, CreateActivityEngineModelBuilder {

    @Override
    public void handlePreBind(EpoxyViewHolder epoxyViewHolder, Object obj, int i10) {
        reportChangeBeforeBind(epoxyViewHolder, (EngineHolder) obj, i10);
    }

    @Override
    public void unbind(EngineHolder engineHolder) {
        // Adds nothing to EngineModel's unbind.
        super.unbind(engineHolder);
    }

    @Override
    protected EngineHolder createNewHolder(ViewParent viewParent) {
        return new EngineHolder();
    }

    @Override
    public CreateActivityEngineModel setEngineItem(ActivitySettingsDisplay engineItem) {
        onMutation();
        // Stored through EngineModel.setEngine and read back with getEngine in equals, hashCode
        // and toString.
        super.setEngine(engineItem);
        return this;
    }

    public void reportChangeDuringBind(EngineHolder engineHolder, int i10) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i10);
    }

    public void reportChangeBeforeBind(EpoxyViewHolder epoxyViewHolder, EngineHolder engineHolder, int i10) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i10);
    }

    @Override
    public CreateActivityEngineModel id(long j10) {
        // Returns this type instead of EpoxyModel so setter calls can follow the id.
        super.id(j10);
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CreateActivityEngineModel)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        CreateActivityEngineModel createActivityEngineModel = (CreateActivityEngineModel) obj;
        createActivityEngineModel.getClass();
        // Null-safe: two null engines match, while a null engine against a non-null one, or two
        // engines that are not equal, make the models differ.
        if (getEngine() == null ? createActivityEngineModel.getEngine() != null : !getEngine().equals(createActivityEngineModel.getEngine())) {
            return false;
        }
        if (this.readMoreEnabled != createActivityEngineModel.readMoreEnabled) {
            return false;
        }
        // Both booleans must match as well, so flipping either flag alone makes the models
        // unequal.
        return this.expanded == createActivityEngineModel.expanded;
    }

    /**
     * Variable-length id. It forwards to id and returns this type so calls keep chaining.
     */
    @Override
    public CreateActivityEngineModel id(Number... numberArr) {
        super.id(numberArr);
        return this;
    }

    @Override
    public CreateActivityEngineModel setListAnimating(boolean isListAnimating) {
        onMutation();
        // This setter writes the expanded field, which toString prints under the isListAnimating
        // label.
        this.expanded = isListAnimating;
        return this;
    }

    @Override
    public CreateActivityEngineModel setReadMoreEnabled2(boolean isDescriptionOpenable) {
        onMutation();
        this.readMoreEnabled = isDescriptionOpenable;
        return this;
    }

    @Override
    public int hashCode() {
        // Mirrors equals. For example, parent hash h, a null engine, readMoreEnabled true and
        // expanded false give ((h * 28629151 + 0) * 31 + 1) * 31 + 0.
        return (((((super.hashCode() * 28629151) + (getEngine() != null ? getEngine().hashCode() : 0)) * 31) + (this.readMoreEnabled ? 1 : 0)) * 31) + (this.expanded ? 1 : 0);
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // The parent adds the model first, then the debug validation runs on the same controller.
        addWithDebugValidation(controller);
    }

    @Override
    protected int getDefaultLayout() {
        // layout resource id
        return R.layout.item_create_activity_engine;
    }

    @Override
    public String toString() {
        return "CreateActivityEngineModel_{engineItem=" + getEngine() + ", isReadMoreEnabled=" + this.readMoreEnabled + ", isListAnimating=" + this.expanded + "}" + super.toString();
    }

    @Override
    public void handlePostBind(Object obj, int i10) {
        reportChangeDuringBind((EngineHolder) obj, i10);
    }
}
