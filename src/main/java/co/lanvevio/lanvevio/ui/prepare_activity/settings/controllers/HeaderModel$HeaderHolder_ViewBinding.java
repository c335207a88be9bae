/*
 * Binds a HeaderHolder's fields to views found by id in the row view, and clears them again on
 * unbind.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings.controllers;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.views.GradientRoundCornersStrokeView;

public class HeaderModel$HeaderHolder_ViewBinding implements Unbinder {
  private HeaderModel.HeaderHolder target;

  public HeaderModel$HeaderHolder_ViewBinding(HeaderModel.HeaderHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or, for typed lookups, the view has another class,
    // so a layout without these ids fails as soon as the holder is bound.
    target.layout = Utils.findRequiredView(source, R.id.layout, "field 'layout'");
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'name'", TextView.class);
    target.strokeView = Utils.findRequiredViewAsType(source, R.id.stroke, "field 'strokeView'", GradientRoundCornersStrokeView.class);
  }

  @Override
  public void unbind() {
    HeaderModel.HeaderHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.name = null;
    target.strokeView = null;
  }
}
