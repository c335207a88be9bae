/*
 * Binds the calibration_layout layout, which has a ConstraintLayout root: two EditTexts, a
 * constraint Group, two included layouts wrapped in SummaryBinding and DetailBinding, and four
 * TextViews. inflate inflates unattached, adds the root to the parent if asked, and calls bind.
 * bind checks the IDs in a fixed order and throws on the first missing one, using its resource
 * name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class FormBinding2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText input1;

  @NonNull
  public final EditText input2;

  @NonNull
  public final Group group;

  @NonNull
  public final SummaryBinding header;

  @NonNull
  public final DetailBinding footer;

  @NonNull
  public final TextView labelA;

  @NonNull
  public final TextView labelB;

  @NonNull
  public final TextView labelC;

  @NonNull
  public final TextView labelD;

  private FormBinding2(@NonNull ConstraintLayout rootView, @NonNull EditText input1,
      @NonNull EditText input2, @NonNull Group group, @NonNull SummaryBinding header,
      @NonNull DetailBinding footer, @NonNull TextView labelA, @NonNull TextView labelB,
      @NonNull TextView labelC, @NonNull TextView labelD) {
    this.rootView = rootView;
    this.input1 = input1;
    this.input2 = input2;
    this.group = group;
    this.header = header;
    this.footer = footer;
    this.labelA = labelA;
    this.labelB = labelB;
    this.labelC = labelC;
    this.labelD = labelD;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.calibration_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.editTextText1;
      EditText input1 = ViewFinder.findChildViewById(rootView, id);
      if (input1 == null) {
        break missingId;
      }

      id = R.id.editTextText2;
      EditText input2 = ViewFinder.findChildViewById(rootView, id);
      if (input2 == null) {
        break missingId;
      }

      id = R.id.group4;
      // A constraint layout Group is a helper that sets the visibility of the views it references
      // rather than containing them. It still sits in the view tree with its own ID, so the same
      // lookup finds it.
      Group group = ViewFinder.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.relativeLayout2;
      View header = ViewFinder.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The view with ID relativeLayout2 is bound as a SummaryBinding over an included layout and
      // exposed through the header field.
      SummaryBinding binding_header = SummaryBinding.bind(header);

      id = R.id.pager_controls;
      View footer = ViewFinder.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      // Here the pager_controls view is bound as a DetailBinding, while CarouselScreenBinding and
      // PagerDotsBinding bind a view with the same ID as IncludedFooterBinding. The ID alone does
      // not decide the binding type.
      DetailBinding binding_footer = DetailBinding.bind(footer);

      id = R.id.textView107;
      TextView labelA = ViewFinder.findChildViewById(rootView, id);
      if (labelA == null) {
        break missingId;
      }

      id = R.id.textView108;
      TextView labelB = ViewFinder.findChildViewById(rootView, id);
      if (labelB == null) {
        break missingId;
      }

      id = R.id.textView118;
      TextView labelC = ViewFinder.findChildViewById(rootView, id);
      if (labelC == null) {
        break missingId;
      }

      id = R.id.textView119;
      TextView labelD = ViewFinder.findChildViewById(rootView, id);
      if (labelD == null) {
        break missingId;
      }

      // The arguments are positional: labelA to labelD come from textView107, textView108,
      // textView118 and textView119 in that order, and must stay aligned with the constructor.
      return new FormBinding2((ConstraintLayout) rootView, input1, input2, group, binding_header,
          binding_footer, labelA, labelB, labelC, labelD);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
