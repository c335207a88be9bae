/*
 * Binds a list of radio choices. inflate builds R.layout.radio_group, and bind resolves eight
 * RadioButtons, their RadioGroup and a TextView, while the LinearLayout root is reused as
 * contentLayout. Each lookup that finds nothing breaks to a shared path that reports the resource
 * name of the first absent id as a NullPointerException. All fields are final and set once by the
 * private constructor, so an instance is a fixed snapshot of one view tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class RadioGroupBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * The buttons are numbered unevenly (radioOption, 2, then 18 to 23), so code that walks them has
   * to name each field.
   */
  @NonNull
  public final RadioButton radioOption;

  @NonNull
  public final RadioButton radioOption18;

  @NonNull
  public final RadioButton radioOption19;

  @NonNull
  public final RadioButton radioOption2;

  @NonNull
  public final RadioButton radioOption20;

  @NonNull
  public final RadioButton radioOption21;

  @NonNull
  public final RadioButton radioOption22;

  @NonNull
  public final RadioButton radioOption23;

  @NonNull
  public final RadioGroup radioOptions;

  @NonNull
  public final TextView textView72;

  private RadioGroupBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull RadioButton radioOption,
      @NonNull RadioButton radioOption18, @NonNull RadioButton radioOption19,
      @NonNull RadioButton radioOption2, @NonNull RadioButton radioOption20,
      @NonNull RadioButton radioOption21, @NonNull RadioButton radioOption22,
      @NonNull RadioButton radioOption23, @NonNull RadioGroup radioOptions,
      @NonNull TextView textView72) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.radioOption = radioOption;
    this.radioOption18 = radioOption18;
    this.radioOption19 = radioOption19;
    this.radioOption2 = radioOption2;
    this.radioOption20 = radioOption20;
    this.radioOption21 = radioOption21;
    this.radioOption22 = radioOption22;
    this.radioOption23 = radioOption23;
    this.radioOptions = radioOptions;
    this.textView72 = textView72;
  }

  @NonNull
  public static RadioGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root that bind expects; the parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.radio_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioGroupBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out to report its resource name.
    int id;
    missingId: {
      // Checked in this order: radioOption, 18, 19, 2, 20 to 23, then the group and finally
      // textView72. The error names whichever of these is absent first, for example radioOption2
      // when both it and textView72 are absent.
      id = R.id.radioOption;
      RadioButton radioOption = ViewFinder.findChildViewById(rootView, id);
      if (radioOption == null) {
        break missingId;
      }

      id = R.id.radioOption18;
      RadioButton radioOption18 = ViewFinder.findChildViewById(rootView, id);
      if (radioOption18 == null) {
        break missingId;
      }

      id = R.id.radioOption19;
      RadioButton radioOption19 = ViewFinder.findChildViewById(rootView, id);
      if (radioOption19 == null) {
        break missingId;
      }

      id = R.id.radioOption2;
      RadioButton radioOption2 = ViewFinder.findChildViewById(rootView, id);
      if (radioOption2 == null) {
        break missingId;
      }

      id = R.id.radioOption20;
      RadioButton radioOption20 = ViewFinder.findChildViewById(rootView, id);
      if (radioOption20 == null) {
        break missingId;
      }

      id = R.id.radioOption21;
      RadioButton radioOption21 = ViewFinder.findChildViewById(rootView, id);
      if (radioOption21 == null) {
        break missingId;
      }

      id = R.id.radioOption22;
      RadioButton radioOption22 = ViewFinder.findChildViewById(rootView, id);
      if (radioOption22 == null) {
        break missingId;
      }

      id = R.id.radioOption23;
      RadioButton radioOption23 = ViewFinder.findChildViewById(rootView, id);
      if (radioOption23 == null) {
        break missingId;
      }

      id = R.id.radio_options;
      RadioGroup radioOptions = ViewFinder.findChildViewById(rootView, id);
      if (radioOptions == null) {
        break missingId;
      }

      // This cast comes after nine lookups, so a root that is not a LinearLayout but has all
      // buttons present fails here with ClassCastException, not with the missing-view message.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.textView72;
      TextView textView72 = ViewFinder.findChildViewById(rootView, id);
      if (textView72 == null) {
        break missingId;
      }

      // The RadioButton arguments share one type and must stay in constructor order, because a
      // swap compiles without error.
      return new RadioGroupBinding((LinearLayout) rootView, contentLayout, radioOption,
          radioOption18, radioOption19, radioOption2, radioOption20, radioOption21, radioOption22,
          radioOption23, radioOptions, textView72);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
