/*
 * Binds the list screen layout: a constraint-layout root holding a group, a recycler, a nested top
 * panel, six text views and a divider. inflate creates the view detached, optionally attaches it,
 * and hands the root to bind. bind looks up each child by id in a fixed order and stores the
 * results in final fields. The panel is kept not as a raw view but wrapped in its own
 * TopPodBinding, so its children are reached through panelBinding. Lookups stop at the first
 * missing id, which is reported by resource name.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import support.ViewFinder;

public final class ListScreenBinding {
  private final ConstraintLayout rootView;

  public final Group group;

  public final RecyclerView recycler;

  /**
   * Binding for the included panel, built from the view found under R.id.panel rather than the
   * panel view itself.
   */
  public final TopPodBinding panelBinding;

  public final TextView firstText;

  public final TextView secondText;

  public final TextView thirdText;

  public final TextView fourthText;

  public final TextView fifthText;

  public final TextView sixthText;

  public final View divider;

  private ListScreenBinding(ConstraintLayout rootView, Group group,
      RecyclerView recycler, TopPodBinding panelBinding,
      TextView firstText, TextView secondText, TextView thirdText,
      TextView fourthText, TextView fifthText, TextView sixthText,
      View divider) {
    this.rootView = rootView;
    this.group = group;
    this.recycler = recycler;
    this.panelBinding = panelBinding;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
    this.divider = divider;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ListScreenBinding inflate(LayoutInflater inflater) {
    // Convenience overload with no parent, so the view is never attached and addView is never
    // reached.
    return inflate(inflater, null, false);
  }

  public static ListScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in declaration order and the message names only the first failure. If both the
   * recycler and the divider are absent, the exception reports the recycler's id.
   */
  public static ListScreenBinding bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.list_screen_group;
      Group group = (Group) ViewFinder.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.list_screen_recycler;
      RecyclerView recycler = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.panel;
      View panelBinding = ViewFinder.findChildViewById(rootView, id);
      if (panelBinding == null) {
        break missingId;
      }
      // The panel's own children are resolved by TopPodBinding.bind only after the panel view
      // itself is confirmed present.
      TopPodBinding binding_panelBinding = TopPodBinding.bind(panelBinding);

      id = R.id.list_screen_first_text;
      TextView firstText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.third_text;
      TextView thirdText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.fourth_text;
      TextView fourthText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.fifth_text;
      TextView fifthText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = R.id.sixth_text;
      TextView sixthText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      id = R.id.list_screen_divider;
      View divider = ViewFinder.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed, matching the return type of
      // getRoot.
      return new ListScreenBinding((ConstraintLayout) rootView, group, recycler, binding_panelBinding,
          firstText, secondText, thirdText, fourthText, fifthText, sixthText, divider);
    }
    // id still holds the last id tried, which is the missing one, because each successful lookup
    // is followed by an assignment to the next id before its check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
