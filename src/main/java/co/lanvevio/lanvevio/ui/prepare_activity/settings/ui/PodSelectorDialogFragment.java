/*
 * Bottom sheet for choosing which pod of a station a step uses. It shows the step number and one
 * tappable tile per pod, in a grid sized to the screen width, highlighting the pod whose number
 * matches the setting's selected value. Pressing a tile stores that pod index as the override
 * value on the shared settings object, so the base class's dismiss listener receives the choice.
 * The dialog closes itself when settings, context or screen size are missing, and posts a toast
 * event first when there are no pods.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.utils.DimensionUtils;
import co.lanvevio.lanvevio.ui.Events;
import co.lanvevio.lanvevio.ui.fonts.LatoRegularTextView;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class PodSelectorDialogFragment extends EnumSettingsDialogFaragment {

    @BindView(R.id.tv_step)
    TextView tvStep;
    @BindView(R.id.layout_select_pods_scrolled)
    LinearLayout layoutScrolled;
    @BindView(R.id.sv_select_pods)
    View svLayout;

    @SuppressWarnings("SuspiciousNameCombination")
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_pod_selector_dialog, container, false);
        ButterKnife.bind(this, v);

        if (settings == null) {
            dismiss();
            return v;
        }
        // Only the fallback dimension is loaded; computePeekHeight uses it when settings is null.
        fallbackHeight = getResources().getDimensionPixelSize(R.dimen.enum_values_dialog_fallback_height);

        // These heights are measured once after the first layout; onDialogShow reads them when it
        // computes the peek height.
        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                v.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                topLayoutHeight = topLayout.getHeight();
                scrollHeight = svLayout.getHeight();
                separatorHeight = vSeparator.getHeight();

            }
        });

        if (getContext() == null) {
            dismiss();
            return v;
        }
        Point size = DimensionUtils.getScreenSize(getContext());
        if (size == null) {
            dismiss();
            return v;
        }

        // The index is zero-based and is shown from 1 with two digits, so index 0 reads "Step 01".
        tvStep.setText(String.format(Locale.US, "Step %02d", settings.getIndex() + 1));

        if (settings.getPodsPerStationForSelectedPod() == 0) {
            // Posted on the default EventBus; the dialog then closes with no grid.
            EventBus.getDefault().post(new Events.ToastEvent("No connected Pods"));
            dismiss();
            return v;
        }
        GridLayout podLayout = new GridLayout(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        podLayout.setLayoutParams(lp);
        int gridPadding = DimensionUtils.dpToPx(10);
        podLayout.setPadding(gridPadding, 0, gridPadding, gridPadding);

        // As many columns as fit the screen width with items at least 170dp wide
        int marginSize = gridPadding;
        int itemMinWidth = DimensionUtils.dpToPx(170);
        int itemWidth;
        int gridWidth = size.x - DimensionUtils.dpToPx(20);
        int columns = gridWidth / itemMinWidth;
        podLayout.setColumnCount(columns);
        // Example on a 1080px screen where 10dp is 30px: gridWidth is 1020 and 170dp is 510px,
        // giving 2 columns. Each tile is then (1020 - 2*30*2)/2 = 450px wide, after taking out
        // both side margins of every column.
        itemWidth = (gridWidth - 2 * marginSize * columns) / columns;

        for (int i = 0; i < settings.getPodsPerStationForSelectedPod(); i++) {
            TextView podTV = new LatoRegularTextView(getContext());
            podTV.setText(String.format(Locale.US, "Pod #%d", i + 1));
            podTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pod_selector_pod_text_size));

            // The value is compared boxed with equals, so a null or non-Integer selected value
            // matches no tile and all tiles start unselected.
            if (Integer.valueOf(i).equals(settings.getSelectedPodNumber().getValue())) {
                applySelectedStyle(podTV);
            } else {
                applyUnselectedStyle(podTV);
            }

            final int index = i;
            GridLayout.LayoutParams tvLayoutParams = new GridLayout.LayoutParams();

            podTV.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

            tvLayoutParams.setMargins(marginSize, marginSize, marginSize, marginSize);
            int oneThirdWidth = itemWidth / 3;
            tvLayoutParams.width = itemWidth;
            // Tiles are three times as wide as they are tall, so a 450px-wide tile is 150px high.
            tvLayoutParams.height = oneThirdWidth;
            podTV.setLayoutParams(tvLayoutParams);
            podTV.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Each tile's listener captures its own index and the shared grid, so a press
                    // can restyle the sibling tiles.
                    return onPodTouched(podTV, index, podLayout, view, motionEvent);
                }
            });
            podLayout.addView(podTV);
        }

        layoutScrolled.addView(podLayout);

        return v;
    }

    /**
     * Handles every touch on a tile but acts only on ACTION_DOWN. The touched tile is styled as
     * selected and its index is stored as the override value. Any other tile still marked selected
     * is unstyled, so exactly one tile stays highlighted. Returning true consumes the whole
     * gesture.
     */
    private boolean onPodTouched(TextView podTV, int index, GridLayout podLayout, View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            applySelectedStyle(podTV);
            settings.getSelectedPodNumber().setOverrideValue(index);
            for (int i = 0; i < podLayout.getChildCount(); i++) {
                View child = podLayout.getChildAt(i);
                if (child.isSelected()) {
                    if (child != podTV) {
                        applyUnselectedStyle((TextView) child);
                    }
                }
            }
        }
        return true;
    }

    @SuppressWarnings("deprecation")
    private void applyUnselectedStyle(TextView podTV) {
        podTV.setSelected(false);
        podTV.setTextColor(getResources().getColor(R.color.greyish_brown));

        podTV.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_new_grey_stroke));
    }

    @SuppressWarnings("deprecation")
    private void applySelectedStyle(TextView podTV) {
        podTV.setSelected(true);
        podTV.setTextColor(getResources().getColor(R.color.white));

        podTV.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_color_accent_solid_corners7dp));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), getTheme());

        final PodSelectorDialogFragment me = this;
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

    /**
     * The sum of the top layout and scroll area heights measured after the first layout; both stay
     * zero if that measurement has not happened yet.
     */
    private int computePeekHeight() {

        if (settings == null) {
            timber.log.Timber.d("EnumValuesDialogFragment error, settings is null, dismissing");
            dismiss();
            return fallbackHeight;
        }

        return topLayoutHeight + scrollHeight;
    }
}
