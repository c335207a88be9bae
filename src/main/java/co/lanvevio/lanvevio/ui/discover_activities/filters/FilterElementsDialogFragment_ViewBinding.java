/*
 * Finds the list, header, footer and label views of the filter dialog in its root view and stores
 * them in the fragment's fields. It also attaches tap handlers that call the fragment's update,
 * reset and close methods. The three tapped views are kept here so unbind can remove their
 * listeners after nulling the fragment's fields, and unbind may run only once.
 */
package co.lanvevio.lanvevio.ui.discover_activities.filters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lanvevio.lanvevio.R;

public class FilterElementsDialogFragment_ViewBinding implements Unbinder {
    private FilterElementsDialogFragment target;

    private View updateView;
    private View resetView;
    private View closeView;

    public FilterElementsDialogFragment_ViewBinding(FilterElementsDialogFragment target, View source) {
        this.target = target;

        target.rvElements = Utils.findRequiredViewAsType(source, R.id.rv_filter_elements, "field 'rvElements'", RecyclerView.class);
        View updateButton = Utils.findRequiredView(source, R.id.tv_filter_dialog_update, "field 'tvUpdate' and method 'update'");
        target.tvUpdate = Utils.castView(updateButton, R.id.tv_filter_dialog_update, "field 'tvUpdate'", TextView.class);
        updateView = updateButton;
        // DebouncingOnClickListener drops further taps until the current one has been handled, so
        // a quick double tap does not save and dismiss twice.
        updateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.update();
            }
        });

        View resetButton = Utils.findRequiredView(source, R.id.tv_reset, "field 'tvReset' and method 'reset'");
        target.tvReset = Utils.castView(resetButton, R.id.tv_reset, "field 'tvReset'", TextView.class);
        resetView = resetButton;
        resetView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.reset();
            }
        });

        target.tvHeadline = Utils.findRequiredViewAsType(source, R.id.tv_filter_dialog_headline, "field 'tvHeadline'", TextView.class);
        target.topLayout = Utils.findRequiredView(source, R.id.fl_top_layout, "field 'topLayout'");
        target.bottomLayout = Utils.findRequiredView(source, R.id.flBottom, "field 'bottomLayout'");

        // The close icon has no field in the fragment, so its view is kept only here, for unbind.
        closeView = Utils.findRequiredView(source, R.id.iv_close_dialog, "method 'close'");
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });

    }

    @Override
    public void unbind() {
        FilterElementsDialogFragment target = this.target;
        // A repeated unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvElements = null;
        target.tvUpdate = null;
        target.tvReset = null;
        target.tvHeadline = null;
        target.topLayout = null;
        target.bottomLayout = null;

        // Removing the listeners ends the views' hold on the fragment through the anonymous
        // handlers.
        updateView.setOnClickListener(null);
        updateView = null;
        resetView.setOnClickListener(null);
        resetView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
