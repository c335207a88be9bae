package co.lanvevio.lanvevio.ui.prepare_activity.settings.ui;

import android.content.DialogInterface;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import co.lanvevio.lanvevio.models.ActivityEnumSettings;

/**
 * Base for the bottom-sheet settings dialogs; subclasses fill the height fields and set
 * bottomSheet once the dialog is shown.
 */
public abstract class EnumSettingsDialogFaragment extends BottomSheetDialogFragment {

    String settingKey;
    int topLayoutHeight, scrollHeight, separatorHeight, fallbackHeight;
    FrameLayout bottomSheet;
    @BindView
    View topLayout, vSeparator;

    ActivityEnumSettings settings;
    DismissListener dismissListener;

    /**
     * Must be called before the view is created; subclasses dismiss at once when settings is null.
     */
    public void setSettings(ActivityEnumSettings settings, String settingKey) {
        this.settings = settings;
        this.settingKey = settingKey;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @SuppressWarnings("unused")
    @OnClick
    @Optional
    void close() {
        f();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The same settings object is passed back, so edits made while the dialog was open reach
        // the listener.
        if (dismissListener != null) {
            dismissListener.onDismiss(settings);
        }
        super.onDismiss(dialog);
    }

    public interface DismissListener {
        void onDismiss(ActivityEnumSettings newSettings);
    }

    @SuppressWarnings("unused")
    @OnClick
    @Optional
    void done() {
        f();
    }
}
