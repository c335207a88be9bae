/*
 * Binds the form layout: two EditText inputs, plus title, subtitle and five label text views under
 * a ConstraintLayout root. Both inflate overloads reach bind, which fetches the nine children in a
 * fixed order. bind gives up at the first missing child and throws a NullPointerException that
 * names its resource id. The one-argument inflate passes a null parent and false, so the view is
 * created detached and without parent layout parameters. getRoot returns the ConstraintLayout the
 * views were bound from.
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

public final class FormBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final EditText firstInput;

  @NonNull
  public final EditText secondInput;

  @NonNull
  public final AppCompatTextView label1;

  @NonNull
  public final AppCompatTextView label2;

  @NonNull
  public final AppCompatTextView label3;

  @NonNull
  public final AppCompatTextView label4;

  @NonNull
  public final AppCompatTextView label5;

  private FormBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView subtitleText, @NonNull EditText firstInput,
      @NonNull EditText secondInput, @NonNull AppCompatTextView label1,
      @NonNull AppCompatTextView label2, @NonNull AppCompatTextView label3,
      @NonNull AppCompatTextView label4, @NonNull AppCompatTextView label5) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent is only valid with attachToParent false, and this overload always passes both
    // together.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With false, inflate returns the layout's own root, which is the view bind expects. Attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // Lookups run in field order, so when several views are missing, only the first one in this
    // sequence is reported.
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

      id = R.id.etInput1;
      // A view under etInput1 of a type other than EditText fails this cast with a
      // ClassCastException instead of the missing-view error.
      EditText firstInput = (EditText) ViewFinder.findChildViewById(rootView, R.id.etInput1);
      if (firstInput == null) {
        break missingId;
      }

      id = R.id.etInput2;
      EditText secondInput = (EditText) ViewFinder.findChildViewById(rootView, R.id.etInput2);
      if (secondInput == null) {
        break missingId;
      }

      id = R.id.label_1;
      AppCompatTextView label1 = (AppCompatTextView) ViewFinder.findChildViewById(rootView, R.id.label_1);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.label_2;
      AppCompatTextView label2 = (AppCompatTextView) ViewFinder.findChildViewById(rootView, R.id.label_2);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.label_3;
      AppCompatTextView label3 = (AppCompatTextView) ViewFinder.findChildViewById(rootView, R.id.label_3);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.label_4;
      AppCompatTextView label4 = (AppCompatTextView) ViewFinder.findChildViewById(rootView, R.id.label_4);
      if (label4 == null) {
        break missingId;
      }

      // label5 is read from the id textView, so an error for this field names textView, not
      // label5.
      id = R.id.textView;
      AppCompatTextView label5 = (AppCompatTextView) ViewFinder.findChildViewById(rootView, R.id.textView);
      if (label5 == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup succeeded. If a view is missing, a root
      // that is not a ConstraintLayout still reports that missing view first.
      return new FormBinding((ConstraintLayout) rootView, titleText, subtitleText, firstInput,
          secondInput, label1, label2, label3, label4, label5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
