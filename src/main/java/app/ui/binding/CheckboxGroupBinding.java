/*
 * Binds the view_checkbox_group layout: a ConstraintLayout root holding a select-all check box and
 * a LinearLayout with eight option check boxes. inflate builds the layout under an optional parent
 * and passes its root to bind. bind checks each required child by id in order and either returns
 * the filled object or throws NullPointerException naming the first id that was not found. The
 * root doubles as contentLayout, so that field and the private rootView refer to the same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class CheckboxGroupBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox selectAllBox;

  /**
   * Not looked up by id: bind assigns the root view itself, so a layout whose root is not a
   * ConstraintLayout fails there with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout optionsLayout;

  /**
   * option1 through option8 map one to one onto the ids option_1 through option_8, and each is a
   * required CheckBox.
   */
  @NonNull
  public final CheckBox option1;

  @NonNull
  public final CheckBox option2;

  @NonNull
  public final CheckBox option3;

  @NonNull
  public final CheckBox option4;

  @NonNull
  public final CheckBox option5;

  @NonNull
  public final CheckBox option6;

  @NonNull
  public final CheckBox option7;

  @NonNull
  public final CheckBox option8;

  private CheckboxGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox selectAllBox, @NonNull ConstraintLayout contentLayout,
      @NonNull LinearLayout optionsLayout, @NonNull CheckBox option1, @NonNull CheckBox option2,
      @NonNull CheckBox option3, @NonNull CheckBox option4, @NonNull CheckBox option5,
      @NonNull CheckBox option6, @NonNull CheckBox option7, @NonNull CheckBox option8) {
    this.rootView = rootView;
    this.selectAllBox = selectAllBox;
    this.contentLayout = contentLayout;
    this.optionsLayout = optionsLayout;
    this.option1 = option1;
    this.option2 = option2;
    this.option3 = option3;
    this.option4 = option4;
    this.option5 = option5;
    this.option6 = option6;
    this.option7 = option7;
    this.option8 = option8;
  }

  @NonNull
  public static CheckboxGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the returned view is the layout root and not
    // parent; attaching, when asked, happens on the next line. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_checkbox_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckboxGroupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    // Each lookup first stores its id, so a break leaves id naming the missing child; the checks
    // run in declaration order, so if option_3 and option_7 are both absent the message names
    // option_3.
    missingId: {
      id = R.id.select_all_box;
      CheckBox selectAllBox = ViewFinder.findRequiredView(rootView, id);
      if (selectAllBox == null) {
        break missingId;
      }

      // Because this cast comes after select_all_box is found, a root of the wrong type throws
      // ClassCastException before the remaining ids are checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.options_layout;
      LinearLayout optionsLayout = ViewFinder.findRequiredView(rootView, id);
      if (optionsLayout == null) {
        break missingId;
      }

      id = R.id.option_1;
      CheckBox option1 = ViewFinder.findRequiredView(rootView, id);
      if (option1 == null) {
        break missingId;
      }

      id = R.id.option_2;
      CheckBox option2 = ViewFinder.findRequiredView(rootView, id);
      if (option2 == null) {
        break missingId;
      }

      id = R.id.option_3;
      CheckBox option3 = ViewFinder.findRequiredView(rootView, id);
      if (option3 == null) {
        break missingId;
      }

      id = R.id.option_4;
      CheckBox option4 = ViewFinder.findRequiredView(rootView, id);
      if (option4 == null) {
        break missingId;
      }

      id = R.id.option_5;
      CheckBox option5 = ViewFinder.findRequiredView(rootView, id);
      if (option5 == null) {
        break missingId;
      }

      id = R.id.option_6;
      CheckBox option6 = ViewFinder.findRequiredView(rootView, id);
      if (option6 == null) {
        break missingId;
      }

      id = R.id.option_7;
      CheckBox option7 = ViewFinder.findRequiredView(rootView, id);
      if (option7 == null) {
        break missingId;
      }

      id = R.id.option_8;
      CheckBox option8 = ViewFinder.findRequiredView(rootView, id);
      if (option8 == null) {
        break missingId;
      }

      // The root is cast a second time for the private field; it is the same object as
      // contentLayout.
      return new CheckboxGroupBinding((ConstraintLayout) rootView, selectAllBox, contentLayout,
          optionsLayout, option1, option2, option3, option4, option5, option6, option7, option8);
    }
    // Reached only through a break; the numeric id becomes a name, such as one ending in
    // id/options_layout, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
