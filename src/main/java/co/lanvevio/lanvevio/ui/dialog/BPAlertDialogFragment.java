/*
 * Builds an AlertDialog from an AlertDialogConfig stored in the arguments, so the texts return
 * after recreation. The listener is a plain field set after construction and is not saved. After
 * recreation it is null until set again, and button presses in the meantime reach no one.
 */
package co.lanvevio.lanvevio.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * The older screens' two-button alert. The left button is the positive one; the listener hears
 * which button was pressed, and every dismissal.
 */
public class BPAlertDialogFragment extends DialogFragment {

  private static final String KEY_CONFIG = "args_key_config";

  public interface ButtonListener {
    void onLeftButton();

    void onRightButton();

    void onDismissed();
  }

  private ButtonListener buttonListener;

  public static BPAlertDialogFragment newInstance(AlertDialogConfig config) {
    BPAlertDialogFragment fragment = new BPAlertDialogFragment();
    Bundle args = new Bundle();
    args.putSerializable(KEY_CONFIG, config);
    fragment.setArguments(args);
    return fragment;
  }

  public void setButtonListener(ButtonListener buttonListener) {
    this.buttonListener = buttonListener;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // requireArguments throws unless the fragment was made by newInstance or was given arguments
    // another way.
    AlertDialogConfig config = (AlertDialogConfig) requireArguments().getSerializable(KEY_CONFIG);
    return new AlertDialog.Builder(requireContext())
        .setTitle(config.headline)
        .setMessage(config.body)
        .setPositiveButton(config.leftButton, (dialog, which) -> {
          // A button press also dismisses the dialog, so onLeftButton is followed by onDismissed,
          // and the right button works the same way.
          if (buttonListener != null) buttonListener.onLeftButton();
        })
        .setNegativeButton(config.rightButton, (dialog, which) -> {
          if (buttonListener != null) buttonListener.onRightButton();
        })
        .create();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    if (buttonListener != null) buttonListener.onDismissed();
  }
}
