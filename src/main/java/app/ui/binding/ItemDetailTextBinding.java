/*
 * Binds the item_detail_text layout: a title, a subtitle, one EditText and three further
 * AppCompatTextViews inside a ConstraintLayout root. Both inflate overloads end in bind, which
 * looks the six children up in order. bind throws a NullPointerException naming the first id not
 * found. The ids title, subtitle, label_2, label_3 and textView also appear in FormBinding. Each
 * lookup is given the root passed to bind, so the binding reads the views of the layout it was
 * handed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class ItemDetailTextBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final AppCompatTextView labelText;

  @NonNull
  public final AppCompatTextView valueText;

  @NonNull
  public final AppCompatTextView hintText;

  private ItemDetailTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
      @NonNull EditText inputField, @NonNull AppCompatTextView labelText,
      @NonNull AppCompatTextView valueText, @NonNull AppCompatTextView hintText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.inputField = inputField;
    this.labelText = labelText;
    this.valueText = valueText;
    this.hintText = hintText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailTextBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload creates the view detached from any parent and without parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetailTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns this layout's root; parent must be non-null if attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_detail_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailTextBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.title;
      AppCompatTextView titleText = (AppCompatTextView) ViewFinder.findChildViewById(rootView, R.id.title);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AppCompatTextView subtitleText =
          (AppCompatTextView) ViewFinder.findChildViewById(rootView, R.id.subtitle);
      if (subtitleText == null) {
        break missingId;
      }

      // A view under inputField of a type other than EditText fails this cast with a
      // ClassCastException, not the missing-view error.
      id = R.id.inputField;
      EditText inputField = (EditText) ViewFinder.findChildViewById(rootView, R.id.inputField);
      if (inputField == null) {
        break missingId;
      }

      // labelText comes from label_2, valueText from label_3 and hintText from textView, so error
      // messages use those ids.
      id = R.id.label_2;
      AppCompatTextView labelText = (AppCompatTextView) ViewFinder.findChildViewById(rootView, R.id.label_2);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.label_3;
      AppCompatTextView valueText = (AppCompatTextView) ViewFinder.findChildViewById(rootView, R.id.label_3);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.textView;
      AppCompatTextView hintText = (AppCompatTextView) ViewFinder.findChildViewById(rootView, R.id.textView);
      if (hintText == null) {
        break missingId;
      }

      // The root is checked as a ConstraintLayout only at this cast, after all six lookups
      // succeeded.
      return new ItemDetailTextBinding((ConstraintLayout) rootView, titleText, subtitleText,
          inputField, labelText, valueText, hintText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
