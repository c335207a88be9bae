/*
 * Bottom sheet that lists the values of one ActivityFilter for selection. setFilter must be called
 * before the view is created. onCreateView then builds an ElementsController, which calls back
 * into this fragment to switch the update and reset labels on and off. The update and reset taps
 * go to that controller, and update and close dismiss the sheet. The list height is fixed after
 * the first layout so the whole sheet fits in 80% of the screen height, and the same height is
 * used as the peek height when the dialog shows. Any dismiss notifies the optional
 * DismissListener.
 */
package co.lanvevio.lanvevio.ui.discover_activities.filters;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.model.ActivityFilter;
import co.lanvevio.lanvevio.utils.DimensionUtils;

public class FilterElementsDialogFragment extends BottomSheetDialogFragment implements ElementsController.ElementsListener {

    @BindView(R.id.rv_filter_elements)
    RecyclerView rvElements;
    @BindView(R.id.tv_filter_dialog_update)
    TextView tvUpdate;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.tv_filter_dialog_headline)
    TextView tvHeadline;
    @BindView(R.id.fl_top_layout)
    View topLayout;
    @BindView(R.id.flBottom)
    View bottomLayout;

    private ActivityFilter filter;
    ElementsController elementsController;
    int maxSheetHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filters_dialog, container, false);
        ButterKnife.bind(this, view);

        // Without a filter there is nothing to show
        if (filter == null) {
            dismiss();
            return view;
        }

        // Set here, before the dialog is shown and applyPeekHeight reads it; a 2000px tall screen
        // gives 1600px.
        maxSheetHeight = (int) (DimensionUtils.getScreenSize(getContext()).y * 0.80f);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the height is applied once; setting new layout params causes
                // another layout pass that would otherwise call this again.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                ViewGroup.LayoutParams layoutParams = rvElements.getLayoutParams();
                // The list gets what remains of the 80% height after the header and footer, for
                // example 1600 - 200 - 150 = 1250px.
                layoutParams.height = maxSheetHeight
                        - topLayout.getHeight()
                        - bottomLayout.getHeight();
                rvElements.setLayoutParams(layoutParams);
            }
        });

        elementsController = new ElementsController(this, filter);

        rvElements.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list's size comes from the layout params set above, not from its items, which is
        // what setHasFixedSize declares.
        rvElements.setHasFixedSize(true);
        rvElements.setAdapter(elementsController.getAdapter());

        tvHeadline.setText(filter.getName());

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
        Dialog dialog = new BottomSheetDialog(getContext(), getTheme());

        dialog.setOnShowListener(it -> applyPeekHeight(it));

        return dialog;
    }

    private void applyPeekHeight(DialogInterface dialogInterface) {
        final BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
        // design_bottom_sheet is the container BottomSheetDialog puts the content in; the sheet
        // behavior is attached to it, and the null check skips setting the peek height if it is
        // absent.
        FrameLayout bottomSheetInternal = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
        if (bottomSheetInternal != null) {
            BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(bottomSheetInternal);
            sheetBehavior.setPeekHeight(maxSheetHeight);
        }
    }

    /**
     * Tap wiring for this and the next two handlers is set in
     * FilterElementsDialogFragment_ViewBinding. Here the working selection is saved to the filter
     * before the sheet closes.
     */
    @OnClick
    void update() {
        elementsController.updateSelectedToFilter();
        dismiss();
    }

    @OnClick
    void close() {
        dismiss();
    }

    @OnClick
    void reset() {
        // Only the working selection is cleared; the filter keeps its saved values until update is
        // tapped.
        elementsController.resetAll();
    }

    public void setFilter(ActivityFilter filter) {
        this.filter = filter;
    }

    @Override
    public void enableUpdate() {
        tvUpdate.setEnabled(true);
        // The color is changed together with the enabled state so the label looks active as well
        // as being clickable.
        tvUpdate.setTextColor(getResources().getColor(R.color.colorAccent));
    }

    @Override
    public void disableUpdate() {
        tvUpdate.setEnabled(false);
        tvUpdate.setTextColor(getResources().getColor(R.color.colorDisabled));
    }

    @Override
    public void setResetEnabled(boolean enabled) {
        tvReset.setEnabled(enabled);
        if (enabled) {
            tvReset.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            tvReset.setTextColor(getResources().getColor(R.color.colorDisabled));
        }
    }

    DismissListener dismissListener;

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is optional; when set, it is notified before the framework's own dismiss
        // handling runs.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        super.onDismiss(dialog);
    }

    public interface DismissListener {
        void onDismiss();
    }
}
