/*
 * Extends the base binding so a PodSelectorDialogFragment also gets its step label, the linear
 * layout that receives the pod grid, and the view measured as the scroll area for the peek height.
 * All three are required, and the first two must have the expected types.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import co.lanvevio.lanvevio.R;

public class PodSelectorDialogFragment_ViewBinding extends EnumSettingsDialogFaragment_ViewBinding {
    private PodSelectorDialogFragment target;

    public PodSelectorDialogFragment_ViewBinding(PodSelectorDialogFragment target, View source) {
        super(target, source);

        this.target = target;

        target.tvStep = Utils.findRequiredViewAsType(source, R.id.tv_step, "field 'tvStep'", TextView.class);
        target.layoutScrolled = Utils.findRequiredViewAsType(source, R.id.layout_select_pods_scrolled, "field 'layoutScrolled'", LinearLayout.class);
        target.svLayout = Utils.findRequiredView(source, R.id.sv_select_pods, "field 'svLayout'");
    }
}
