/*
 * Base for bottom-sheet dialogs that edit one EnumSetting, which callers must supply with
 * setSettings before the views are created. The close and done buttons only dismiss. onDismiss
 * then hands the same settings object to the optional listener, so subclasses report edits by
 * changing that object in place.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings.ui;

import android.content.DialogInterface;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.models.activity_settings.EnumSetting;

public abstract class EnumSettingsDialogFaragment extends BottomSheetDialogFragment {

    String settingKey;
    int topLayoutHeight, scrollHeight, separatorHeight, fallbackHeight;
    FrameLayout bottomSheet;
    @BindView(R.id.fl_top_layout) View topLayout;
    @BindView(R.id.v_bottom_separator) View vSeparator;

    EnumSetting settings;
    DismissListener dismissListener;

    public void setSettings(EnumSetting settings, String settingKey) {
        this.settings = settings;
        this.settingKey = settingKey;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.iv_close_dialog)
    @Optional
    void close() {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is optional. It is called before the dialog's own dismiss handling, with
        // the settings as they stand, which is null if setSettings was never called.
        if (dismissListener != null) {
            dismissListener.onDismiss(settings);
        }
        super.onDismiss(dialog);
    }

    public interface DismissListener {
        void onDismiss(EnumSetting newSettings);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.tv_dialog_done)
    @Optional
    void done() {
        dismiss();
    }
}
