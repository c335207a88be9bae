/*
 * Binds the radio-choice form layout. inflate creates the tree from R.layout.radio_form, and bind
 * resolves ten children, one of which is an included sub-layout wrapped by DetailBinding. Lookups
 * run in a fixed order and stop at the first absent id, which becomes a NullPointerException
 * naming that resource. The root is cast to ConstraintLayout and exposed through getRoot. Some
 * fields do not share their id's spelling, for example radioOptions comes from radio_options2, so
 * ids and fields must be changed together.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class RadioFormBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included sub-layout, made by DetailBinding.bind on the included view
   * rather than kept as a plain view reference.
   */
  @NonNull
  public final DetailBinding included;

  @NonNull
  public final AppCompatRadioButton radioOptionEight;

  @NonNull
  public final AppCompatRadioButton radioOptionFive;

  @NonNull
  public final AppCompatRadioButton radioOptionFour;

  @NonNull
  public final RadioGroup radioOptions;

  @NonNull
  public final TextView textView55;

  @NonNull
  public final TextView textView56;

  @NonNull
  public final TextView textView60;

  /**
   * Declared as a radio button, not a text view, and looked up with that same type in bind.
   */
  @NonNull
  public final AppCompatRadioButton textView62;

  @NonNull
  public final EditText textView63;

  private RadioFormBinding(@NonNull ConstraintLayout rootView, @NonNull DetailBinding included,
      @NonNull AppCompatRadioButton radioOptionEight,
      @NonNull AppCompatRadioButton radioOptionFive,
      @NonNull AppCompatRadioButton radioOptionFour, @NonNull RadioGroup radioOptions,
      @NonNull TextView textView55, @NonNull TextView textView56, @NonNull TextView textView60,
      @NonNull AppCompatRadioButton textView62, @NonNull EditText textView63) {
    this.rootView = rootView;
    this.included = included;
    this.radioOptionEight = radioOptionEight;
    this.radioOptionFive = radioOptionFive;
    this.radioOptionFour = radioOptionFour;
    this.radioOptions = radioOptions;
    this.textView55 = textView55;
    this.textView56 = textView56;
    this.textView60 = textView60;
    this.textView62 = textView62;
    this.textView63 = textView63;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent, so the root gets no layout params from a parent and is not
   * attached.
   */
  @NonNull
  public static RadioFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the form's own root for bind; the parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.radio_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioFormBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out to report its resource name.
    int id;
    missingId: {
      id = R.id.textView63;
      EditText textView63 = ViewFinder.findChildViewById(rootView, id);
      if (textView63 == null) {
        break missingId;
      }

      id = R.id.included;
      View included = ViewFinder.findChildViewById(rootView, id);
      if (included == null) {
        break missingId;
      }
      // Only the include's root is checked for null here; anything DetailBinding.bind throws for
      // its own children propagates unchanged out of this method.
      DetailBinding binding_included = DetailBinding.bind(included);

      id = R.id.radioOption_eight;
      AppCompatRadioButton radioOptionEight = ViewFinder.findChildViewById(rootView, id);
      if (radioOptionEight == null) {
        break missingId;
      }

      id = R.id.radioOption_five;
      AppCompatRadioButton radioOptionFive = ViewFinder.findChildViewById(rootView, id);
      if (radioOptionFive == null) {
        break missingId;
      }

      id = R.id.radioOption_four;
      AppCompatRadioButton radioOptionFour = ViewFinder.findChildViewById(rootView, id);
      if (radioOptionFour == null) {
        break missingId;
      }

      // The group's id carries a 2 suffix while the field name does not.
      id = R.id.radio_options2;
      RadioGroup radioOptions = ViewFinder.findChildViewById(rootView, id);
      if (radioOptions == null) {
        break missingId;
      }

      id = R.id.textView55;
      TextView textView55 = ViewFinder.findChildViewById(rootView, id);
      if (textView55 == null) {
        break missingId;
      }

      id = R.id.textView56;
      TextView textView56 = ViewFinder.findChildViewById(rootView, id);
      if (textView56 == null) {
        break missingId;
      }

      id = R.id.textView62;
      AppCompatRadioButton textView62 = ViewFinder.findChildViewById(rootView, id);
      if (textView62 == null) {
        break missingId;
      }

      id = R.id.textView60;
      TextView textView60 = ViewFinder.findChildViewById(rootView, id);
      if (textView60 == null) {
        break missingId;
      }

      // Argument order follows the constructor, not the lookup order. Swapping two views of the
      // same type, such as textView55 and textView56, would still compile but would bind the wrong
      // widgets.
      return new RadioFormBinding((ConstraintLayout) rootView, binding_included, radioOptionEight,
          radioOptionFive, radioOptionFour, radioOptions, textView55, textView56, textView60,
          textView62, textView63);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
