/*
 * Shows the three photo actions as a list dialog and maps the tapped position to a listener call;
 * dismissal is reported on its own and also follows each choice.
 */
package co.lanvevio.lanvevio.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import co.lanvevio.lanvevio.R;

/** Asks what to do with the user's photo: take a new one, choose one from the gallery, or delete it. */
public class PhotoDialogFragment extends DialogFragment {

  public interface PhotoActionListener {
    void onTakePhoto();

    void onChooseGallery();

    void onDelete();

    void onDismissed();
  }

  /**
   * Not saved with the fragment, so after recreation it is null until set again.
   */
  private PhotoActionListener listener;

  public void setListener(PhotoActionListener listener) {
    this.listener = listener;
  }

  @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    // This order fixes the positions the click handler tests: 0 is take photo, 1 is gallery, and
    // anything else is delete.
    String[] actions = {
        getString(R.string.photo_dialog_take_photo),
        getString(R.string.photo_dialog_choose_gallery),
        getString(R.string.photo_dialog_delete)
    };
    return new AlertDialog.Builder(requireContext())
        .setItems(actions, (dialog, which) -> {
          // Without a listener, a tap only closes the dialog.
          if (listener == null) return;
          if (which == 0) listener.onTakePhoto();
          else if (which == 1) listener.onChooseGallery();
          else listener.onDelete();
        })
        .create();
  }

  @Override public void onDismiss(@NonNull DialogInterface dialog) {
    super.onDismiss(dialog);
    if (listener != null) listener.onDismissed();
  }
}
