/*
 * Connects the dialog's negative and positive buttons to its left and right handlers through
 * debouncing click listeners, and removes those listeners on unbind.
 */
package co.lanvevio.lanvevio.ui.dialog;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lanvevio.lanvevio.R;

import android.view.View;

import butterknife.Unbinder;

public class RateUsDialogFragment_ViewBinding implements Unbinder
{
    private RateUsDialogFragment target;

    private View rightButton;
    private View leftButton;

    public RateUsDialogFragment_ViewBinding(final RateUsDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks the id, so a missing button fails when
        // binding rather than on click.
        view = Utils.findRequiredView(source, R.id.btn_negative, "method 'left'");
        leftButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) { target.left(); }
        });
        view = Utils.findRequiredView(source, R.id.btn_positive, "method 'right'");
        rightButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) { target.right(); }
        });
    }

    @Override
    public void unbind() {
        RateUsDialogFragment target = this.target;
        // A second unbind throws, and clearing the listeners stops the views from holding the
        // fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        leftButton.setOnClickListener(null);
        leftButton = null;
        rightButton.setOnClickListener(null);
        rightButton = null;
    }
}
