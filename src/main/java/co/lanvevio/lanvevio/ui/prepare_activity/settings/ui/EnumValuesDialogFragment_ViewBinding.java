/*
 * Extends the base binding to also bind the values list and headline of an
 * EnumValuesDialogFragment, failing if either view is missing or of another type. The top layout,
 * separator and buttons are bound by the super constructor.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings.ui;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import co.lanvevio.lanvevio.R;

public class EnumValuesDialogFragment_ViewBinding extends EnumSettingsDialogFaragment_ViewBinding {
    private EnumValuesDialogFragment target;

    public EnumValuesDialogFragment_ViewBinding(EnumValuesDialogFragment target, View source) {
        super(target, source);

        this.target = target;

        target.rvValues = Utils.findRequiredViewAsType(source, R.id.rv_enum_values, "field 'rvValues'", RecyclerView.class);
        target.tvHeadline = Utils.findRequiredViewAsType(source, R.id.tv_enum_name, "field 'tvHeadline'", TextView.class);
    }
}
