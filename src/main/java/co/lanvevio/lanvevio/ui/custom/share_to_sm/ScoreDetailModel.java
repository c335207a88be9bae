/*
 * Epoxy model for one score detail line; it inflates item_score_detail. Its builder setters
 * forward to the base model under different names: the score label goes to setScoreTypeLabelRes,
 * the benchmark type label to setBenchmarkLabelRes and the score value to setValueText, each after
 * onMutation. The title, label and value aliases at the end reuse these setters, so they follow
 * the same path. equals and hashCode cover the score value and both label resources.
 */
package co.lanvevio.lanvevio.ui.custom.share_to_sm;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * Displays a single player score and benchmark (type).
 */
public class ScoreDetailModel extends BenchmarkScoreModel
        implements GeneratedModel<BenchmarkScoreModel.BenchmarkScoreHolder>, SingleTestPlayerScoreSmModelBuilder {

    @Override
    public ScoreDetailModel setBenchmarkTypeLabelRes(int typeLabelRes) {
        onMutation();
        super.setBenchmarkLabelRes(typeLabelRes);
        return this;
    }

    @Override
    protected BenchmarkScoreModel.BenchmarkScoreHolder createNewHolder(ViewParent parent) {
        return new BenchmarkScoreModel.BenchmarkScoreHolder();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Other model classes are rejected before the base comparison runs.
        if (!(o instanceof ScoreDetailModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        BenchmarkScoreModel that = (ScoreDetailModel) o;
        // The value is compared null-safely, while the two label resources are plain ints compared
        // with !=.
        if (getScoreValue() != null ? !getScoreValue().equals(that.getScoreValue()) : that.getScoreValue() != null) {
            return false;
        }
        if (getScoreTypeLabelRes() != that.getScoreTypeLabelRes()) {
            return false;
        }
        return getBenchmarkLabelRes() == that.getBenchmarkLabelRes();
    }

    @Override
    public void handlePostBind(BenchmarkScoreModel.BenchmarkScoreHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, BenchmarkScoreModel.BenchmarkScoreHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public ScoreDetailModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public int hashCode() {
        // Resource ints are added as they are; for example, a base hash h, a null value and labels
        // 2 and 3 give ((h * 28629151) * 31 + 2) * 31 + 3.
        return ((super.hashCode() * 28629151 + (getScoreValue() != null ? getScoreValue().hashCode() : 0)) * 31
                + getScoreTypeLabelRes()) * 31 + getBenchmarkLabelRes();
    }

    @Override
    public ScoreDetailModel setIds(Number... id) {
        // Epoxy combines the numbers into a single long id.
        super.id(id);
        return this;
    }

    @Override
    public ScoreDetailModel setScoreLabelRes(int labelRes) {
        onMutation();
        super.setScoreTypeLabelRes(labelRes);
        return this;
    }

    @Override
    public ScoreDetailModel setScoreValue(String scoreValue) {
        onMutation();
        super.setValueText(scoreValue);
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void unbind(BenchmarkScoreModel.BenchmarkScoreHolder holder) {
        super.unbind(holder);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_score_detail;
    }

    @Override
    public String toString() {
        return "SingleTestPlayerScoreSmModel_{scoreValue=" + getScoreValue() + ", scoreTypeLabelRes=" + getScoreTypeLabelRes()
                + ", benchmarkTypeLabelRes=" + getBenchmarkLabelRes() + "}" + super.toString();
    }

    // The row's values under the names the share card's player controller sets them by.
    public ScoreDetailModel setTitleRes(int titleRes) {
        // This goes through setScoreLabelRes, so onMutation runs and the value ends up in the
        // score type label.
        return setScoreLabelRes(titleRes);
    }

    /**
     * Forwards to the benchmark type label setter, which runs onMutation.
     */
    public ScoreDetailModel setLabelRes(int labelRes) {
        return setBenchmarkTypeLabelRes(labelRes);
    }

    /**
     * Follows the same path as setScoreValue and stores the text through setValueText.
     */
    public ScoreDetailModel setValue(String value) {
        return setScoreValue(value);
    }
}
