/*
 * Binds a ConstraintLayout root and its Flow helper, found under R.id.flow, to fields; bind throws
 * naming that ID if the Flow is absent.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import co.lanvevio.lanvevio.R;

public final class FlowLayoutBinding {
  private final ConstraintLayout rootLayout;

  public final Flow flow;

  public final ConstraintLayout contentLayout;

  private FlowLayoutBinding(ConstraintLayout rootLayout, Flow flow,
      ConstraintLayout contentLayout) {
    this.rootLayout = rootLayout;
    this.flow = flow;
    this.contentLayout = contentLayout;
  }

  public static FlowLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, R.id.flow);
      if (flow == null) {
        break missingId;
      }

      // The root is cast only after the Flow is found, and the same object fills both the private
      // root and contentLayout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      return new FlowLayoutBinding(contentLayout, flow, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
