/*
 * Bottom sheet that lists the values of one enum setting in a RecyclerView, with the setting's
 * name as its headline. The sheet's peek height is applied from two places: onDialogShow, and
 * updatePeekHeight, which runs after the first layout and on each EnumValuesController callback.
 * Both use computePeekHeight. It adds the measured top layout and separator heights to one list
 * row per value. When there is more than one numeric dependent, it also adds one fixed row per
 * dependent.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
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

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.prepare_activity.settings.controllers.EnumValuesController;

public class EnumValuesDialogFragment extends EnumSettingsDialogFaragment {

    @BindView(R.id.tv_enum_name)
    TextView tvHeadline;
    @BindView(R.id.rv_enum_values)
    RecyclerView rvValues;

    /**
     * Pixel heights read from dimension resources in onCreateView; they stay zero until then.
     */
    int listItemHeight, numericDependentHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_enum_values_dialog, container, false);
        ButterKnife.bind(this, v);

        // Without settings nothing can be shown, so the dialog closes at once and returns the bare
        // inflated view.
        if (settings == null) {
            dismiss();
            return v;
        }
        listItemHeight = getResources().getDimensionPixelSize(R.dimen.enum_values_dialog_list_item_height);
        numericDependentHeight = getResources().getDimensionPixelSize(R.dimen.enum_values_dialog_numeric_dependent_height);
        fallbackHeight = getResources().getDimensionPixelSize(R.dimen.enum_values_dialog_fallback_height);

        // The top layout and separator heights are only known after layout. They are read once on
        // the first global layout, and the listener removes itself so later layout passes do not
        // rerun it.
        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                v.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                topLayoutHeight = topLayout.getHeight();
                separatorHeight = vSeparator.getHeight();
                updatePeekHeight();
            }
        });

        final EnumValuesDialogFragment me = this;
        // The controller gets a callback that recomputes and applies the peek height; when it
        // fires is up to the controller.
        EnumValuesController adapter = new EnumValuesController(settings, settingKey, () -> me.updatePeekHeight());

        rvValues.setLayoutManager(new LinearLayoutManager(getContext()));
        rvValues.setHasFixedSize(true);
        rvValues.setAdapter(adapter.getAdapter());

        tvHeadline.setText(settings.getName());

        return v;
    }

    private void updatePeekHeight(){
        int newPeekHeight = computePeekHeight();
        // bottomSheet is only set in onDialogShow, so calls made before the dialog is shown
        // compute a height but apply nothing.
        if (bottomSheet != null) {
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            bottomSheetBehavior.setPeekHeight(newPeekHeight);
            bottomSheet.requestLayout();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), getTheme());

        final EnumValuesDialogFragment me = this;
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                me.onDialogShow(dialogInterface);
            }
        });

        return dialog;
    }

    private void onDialogShow(DialogInterface dialogInterface) {
        int desiredPeekHeight = computePeekHeight();

        bottomSheet = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            bottomSheetBehavior.setPeekHeight(desiredPeekHeight);
        }
    }

    private int computePeekHeight() {

        if (settings == null) {
            timber.log.Timber.d("EnumValuesDialogFragment error, settings is null, dismissing");
            dismiss();
            return fallbackHeight;
        }

        // Example: a 100px top layout, 3 values at 48px and a 2px separator give 100 + 144 + 2 =
        // 246px.
        int requiredHeight = topLayoutHeight + (listItemHeight * settings.getValues().size()) + separatorHeight;
        // A single numeric dependent adds nothing; with 2 dependents at 40px each, 80px more is
        // added.
        if (settings.getCurrentNumericDependents().size() > 1) {
            requiredHeight += (numericDependentHeight * settings.getCurrentNumericDependents().size());
        }
        return requiredHeight;
    }
}
