/*
 * Epoxy model for a test score row, built on AbstractTimeModel. It holds a long score, a nullable
 * last time, a nullable score cap and a hide flag. A caller chains the setters and then calls
 * addTo, which records the model's hashCode. The typed handlePreBind and handlePostBind, reached
 * from Epoxy's Object-typed overloads, compare the current hashCode with that record. equals and
 * hashCode cover these four values, so Epoxy's diff rebinds the row when any of them changes.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * Epoxy model for the test summary row. Every fluent setter calls onMutation before writing its field and
 * then returns this, so calls chain.
 */
@SuppressWarnings({"unused", "UnusedReturnValue"})
public class TestSummaryModel extends AbstractTimeModel implements GeneratedModel, TestHitLiteModelBuilder {

    // Runs handlePreBind; the message it gives validateStateHasNotChangedSinceAdded names the gap between adding to the controller
    // and binding.
    @Override
    public void handlePreBind(EpoxyViewHolder eh, Object holder, int position) {
        handlePreBind(eh, (ScoreHolder) holder, position);
    }

    @Override
    public void unbind(ScoreHolder holder) {
        super.unbind(holder);
    }

    @Override
    protected ScoreHolder createNewHolder(ViewParent parent) {
        return new ScoreHolder();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TestSummaryModel)) return false;
        // The base model's state must match before the score fields are compared.
        if (!super.equals(o)) return false;

        TestSummaryModel that = (TestSummaryModel) o;


        if (getScoreValue() != that.getScoreValue()) return false;
        // Long and Integer are compared with equals rather than ==, so two separately boxed equal
        // values match. For example, 500L boxed twice compares equal even though it lies outside
        // the small-value cache.
        if (getLastTime() != null ? !getLastTime().equals(that.getLastTime()) : that.getLastTime() != null)
            return false;
        if (getScoreCap() != null ? !getScoreCap().equals(that.getScoreCap()) : that.getScoreCap() != null)
            return false;
        // hideScore is read as a field here, not through a getter.
        return hideScore == that.hideScore;
    }

    public void handlePostBind(ScoreHolder dataBindingHolder, int position) {
        // When debug validation is on, this fails if a setter changed the hashCode while the row
        // was being bound.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    public void handlePreBind(EpoxyViewHolder eh, ScoreHolder dataBindingHolder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public TestSummaryModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The 64-bit score is folded into an int by XORing its high and low halves. For a score of
        // (1L << 32) + 5, the halves 1 and 5 give 4.
        result = 28629151 * result + (int) (getScoreValue() ^ (getScoreValue() >>> 32));
        result = 31 * result + (getLastTime() != null ? getLastTime().hashCode() : 0);
        result = 31 * result + (getScoreCap() != null ? getScoreCap().hashCode() : 0);
        result = 31 * result + (hideScore ? 1 : 0);
        return result;
    }

    @Override
    public TestSummaryModel id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public TestSummaryModel hideScore(boolean hideScore) {
        onMutation();
        // The flag is written to the field directly. toString prints it as isGuestPlayer.
        this.hideScore = hideScore;
        return this;
    }

    @Override
    public TestSummaryModel lastTime(Long lastTime) {
        onMutation();
        super.setLastTime(lastTime);
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // The hashCode recorded here is the reference for both bind checks.
        addWithDebugValidation(controller);
    }

    @Override
    public TestSummaryModel scoreCap(Integer scoreCap) {
        onMutation();
        // The cap is stored through setScoreCap, and toString prints it as personalBestValue.
        super.setScoreCap(scoreCap);
        return this;
    }

    @Override
    public TestSummaryModel scoreValue(long scoreValue) {
        onMutation();
        super.setScoreValue(scoreValue);
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        // Epoxy inflates this layout resource unless another layout was set on the model.
        return 2131558892;
    }

    @Override
    public String toString() {
        return "TestSummaryModel_{scoreValue=" + getScoreValue() + ", lastTimeValue=" + getLastTime()
                + ", personalBestValue=" + getScoreCap() + ", isGuestPlayer=" + hideScore + "}" + super.toString();
    }

    @Override
    public void handlePostBind(Object holder, int position) {
        // Routes to the typed post-bind check. The cast relies on createNewHolder having built a
        // ScoreHolder.
        handlePostBind((ScoreHolder) holder, position);
    }
}
