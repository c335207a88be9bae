/*
 * Wires an EnumSettingsDialogFaragment to its inflated view. The top layout and separator must
 * exist in the layout or construction fails, while the close and done buttons are optional and get
 * debounced click listeners only when found. unbind clears the kept button references and the
 * target's top layout.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lanvevio.lanvevio.R;

public class EnumSettingsDialogFaragment_ViewBinding implements Unbinder {
    private EnumSettingsDialogFaragment target;

    private View closeView;
    private View doneView;

    public EnumSettingsDialogFaragment_ViewBinding(final EnumSettingsDialogFaragment target, View source) {
        this.target = target;

        target.topLayout = Utils.findRequiredView(source, R.id.fl_top_layout, "field 'topLayout'");
        target.vSeparator = Utils.findRequiredView(source, R.id.v_bottom_separator, "field 'vSeparator'");

        // findViewById is used here rather than findRequiredView, matching the @Optional handlers,
        // so a layout without this button simply gets no listener.
        View view = source.findViewById(R.id.iv_close_dialog);
        if (view != null) {
            closeView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.close();
                }
            });
        }
        view = source.findViewById(R.id.tv_dialog_done);
        if (view != null) {
            doneView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.done();
                }
            });
        }
    }

    @Override
    public
    void unbind() {
        EnumSettingsDialogFaragment target = this.target;
        target.topLayout = null;

        closeView = null;
        doneView = null;
    }
}
