/*
 * Builds the rows for one enum setting, a row per value with the selected value's numeric
 * dependents, and reacts to taps on those rows. A tap on a value row reaches onClick, which maps
 * the row position back to a value index, updates the selection on the shared EnumSetting,
 * rebuilds and notifies the OnHeightListener. Plus and minus taps come back through the
 * NumericChangeListener methods, which step the NumericSetting and rebuild. After each build,
 * DelayRangeInterceptor caps the delay "from" dependent against the "to" dependent before the rows
 * are shown.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings.controllers;

import android.text.TextUtils;
import android.view.View;

import co.lanvevio.lanvevio.models.activity_settings.EnumSetting;
import co.lanvevio.lanvevio.models.activity_settings.NumericSetting;
import co.lanvevio.lanvevio.tracking.analytics.Analytics;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelClickListener;

import java.util.List;

public class EnumValuesController extends EpoxyController implements NumericChangeListener, OnModelClickListener<EnumValueModel_, EnumValueModel.EnumValueHolder> {

    /**
     * Passed to every value row through setting(), and each build reads the values, the selection
     * and its dependents from it, so a selection change made here shows on the next build.
     */
    private EnumSetting activityEnumSettings;
    private String activityKey;
    private OnHeightListener mEnumValuesControllerListener;

    public EnumValuesController(EnumSetting activityEnumSettings, String activityKey, OnHeightListener enumValuesControllerListener) {
        this.activityEnumSettings = activityEnumSettings;
        this.activityKey = activityKey;
        this.mEnumValuesControllerListener = enumValuesControllerListener;
        // Added before the first build is requested, so the delay cap applies to the very first
        // set of rows too.
        addInterceptor(new DelayRangeInterceptor());
        requestModelBuild();
    }

    @Override
    public void onClick(EnumValueModel_ model, EnumValueModel.EnumValueHolder parentView, View clickedView, int position) {
        // The row position is mapped back to the index in getValues(), skipping the dependent rows
        // that follow the selected value.
        activityEnumSettings.setSelection(valueIndexAt(position), false);
        requestModelBuild();
        // Called after the rebuild is requested, since a new selection can add or remove dependent
        // rows and so change the list height.
        mEnumValuesControllerListener.onHeight();
    }

    /**
     * Walks the values in build order and counts the rows each takes: one for the value, plus one
     * per dependent when it is the enabled selected value with other than exactly one dependent.
     * Example: values A, B (selected, 2 dependents), C give rows A=0, B=1, dependents 2 and 3,
     * C=4, so position 4 returns index 2. If no value row sits at position, position is returned
     * unchanged.
     */
    private int valueIndexAt(int position) {
        int row = 0;
        int index = 0;
        for (EnumSetting.EnumValue val : activityEnumSettings.getValues()) {
            if (row == position) {
                return index;
            }
            row++;
            // These conditions must match the branching in buildModels, or taps below the selected
            // value would pick the wrong entry.
            if (!activityEnumSettings.isDisabledValue(val.key)
                    && TextUtils.equals(val.key, activityEnumSettings.getCurrentSelectionKey())
                    && activityEnumSettings.getCurrentNumericDependents().size() != 1) {
                row += activityEnumSettings.getCurrentNumericDependents().size();
            }
            index++;
        }
        return position;
    }

    @Override
    protected void buildModels() {
        // Each value yields exactly one value row with its key as id, and only the selected value
        // can add more rows after it.
        for (EnumSetting.EnumValue val : activityEnumSettings.getValues()) {
            // Disabled is checked first, so a disabled value shows unselected even when its key is
            // the current selection.
            if (activityEnumSettings.isDisabledValue(val.key)) {
                new EnumValueModel_()
                        .id(val.key)
                        .name(val.name)
                        .selected(false)
                        .disabled(true)
                        .setting(activityEnumSettings)
                        .clickListener(this)
                        .addTo(this);
            } else {
                if (TextUtils.equals(val.key, activityEnumSettings.getCurrentSelectionKey())) {
                    //We got a selection
                    if (activityEnumSettings.getCurrentNumericDependents().size() == 1) {
                        new EnumValueModel_()
                                .id(val.key)
                                .name(val.name)
                                .selected(true)
                                .disabled(false)
                                .value(activityEnumSettings.getCurrentNumericDependents().get(0).getDisplayValue())
                                .units(activityEnumSettings.getCurrentNumericDependents().get(0).getUnitsDisplay())
                                .plusEnabled(activityEnumSettings.getCurrentNumericDependents().get(0).isPlusPossible())
                                .minusEnabled(activityEnumSettings.getCurrentNumericDependents().get(0).isMinusPossible())
                                .setting(activityEnumSettings)
                                .valueChangeListener(this)
                                .clickListener(this)
                                .addTo(this);
                    } else {
                        // With zero or several dependents the value row carries no number; with
                        // zero, no rows follow it.
                        new EnumValueModel_()
                                .id(val.key)
                                .name(val.name)
                                .selected(true)
                                .disabled(false)
                                .setting(activityEnumSettings)
                                .clickListener(this)
                                .addTo(this);
                        // Each dependent gets its own row with this controller as listener, an id
                        // from its hashCode, and the in-group separator width instead of full
                        // width.
                        for (NumericSetting dependent : activityEnumSettings.getCurrentNumericDependents()) {
                            new NumericDependentModel_()
                                    .id(dependent.hashCode())
                                    .name(dependent.getName())
                                    .value(dependent.getDisplayValue())
                                    .units(dependent.getUnitsDisplay())
                                    .plusEnabled(dependent.isPlusPossible())
                                    .minusEnabled(dependent.isMinusPossible())
                                    .separatorFullWidth(false)
                                    .listener(this)
                                    .dependent(dependent)
                                    .addTo(this);
                        }
                    }
                } else {
                    //We don't have a match
                    new EnumValueModel_()
                            .id(val.key)
                            .name(val.name)
                            .selected(false)
                            .disabled(false)
                            .setting(activityEnumSettings)
                            .clickListener(this)
                            .addTo(this);
                }
            }
        }
    }

    @Override
    public void onMinusPressed(NumericSetting dependent) {
        // When minus() returns false, only the reason is shown; nothing is rebuilt or tracked.
        if (!dependent.minus()) {
            dependent.toastMinusNotPossibleReason();
        } else {
            // The rebuild reruns the interceptor, so a changed "to" value moves the "from" cap at
            // once.
            requestModelBuild();
            Analytics.trackSettingChanged(activityKey, dependent.getType());
        }
    }

    @Override
    public void onPlusPressed(NumericSetting dependent) {
        if (!dependent.plus()) {
            dependent.toastPlusNotPossibleReason();
        } else {
            requestModelBuild();
            Analytics.trackSettingChanged(activityKey, dependent.getType());
        }
    }

    /**
     * Keeps the light delay "from" value below the current "to" value.
     * Models are walked from the end so the "to" value is read before the "from" model is adjusted.
     */
    private static class DelayRangeInterceptor implements EpoxyController.Interceptor {

        /**
         * Kept across builds and never reset, so when a build has no "to" row, the value from an
         * earlier build still caps the "from" row.
         */
        private float lastDelayToValue;

        @Override
        public void intercept(List<EpoxyModel<?>> models) {
            // Only NumericDependentModel_ rows are checked; a single dependent shown inline in a
            // value row is not capped here.
            for (int i = models.size() - 1; i >= 0; i--) {
                EpoxyModel<?> model = models.get(i);
                if (model instanceof NumericDependentModel_) {
                    NumericDependentModel_ f = ((NumericDependentModel_) model);
                    if (f.dependent().getType().getStringType().equals("lightDelayTimeTo")) {
                        lastDelayToValue = f.dependent().getCurrentValueRaw();
                    } else if (f.dependent().getType().getStringType().equals("lightDelayTimeFrom")) {
                        if (lastDelayToValue > 0) {
                            // Example: a raw "to" value of 3.0 caps "from" at 2.5. The shown value
                            // and both button states are then re-read from the setting, since they
                            // must reflect the cap just applied.
                            f.dependent().updateRestrictedMaxValue((float) (lastDelayToValue - 0.5));
                            f.value(f.dependent().getDisplayValue());
                            f.minusEnabled(f.dependent().isMinusPossible());
                            f.plusEnabled(f.dependent().isPlusPossible());
                        } else {
                            // With no positive "to" value, "from" is capped at 0.
                            f.dependent().updateRestrictedMaxValue(0f);
                            f.value(f.dependent().getDisplayValue());
                            f.minusEnabled(f.dependent().isMinusPossible());
                            f.plusEnabled(f.dependent().isPlusPossible());
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives a call after each selection tap, when the number of rows may have changed.
     */
    public interface OnHeightListener {
        void onHeight();
    }
}
