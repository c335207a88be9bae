/*
 * Looks up a PodSelectorModel.EnumHolder's click area, texts and stroke view by id in the row
 * view, and clears them on unbind.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings.controllers;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.views.GradientRoundCornersStrokeView;

public class PodSelectorModel$EnumHolder_ViewBinding implements Unbinder {
  private PodSelectorModel.EnumHolder target;

  public PodSelectorModel$EnumHolder_ViewBinding(PodSelectorModel.EnumHolder target, View source) {
    this.target = target;

    // These are required lookups: the constructor throws if an id is missing or a typed view has
    // another class.
    target.clickArea = Utils.findRequiredView(source, R.id.v_click, "field 'clickArea'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_setting_name, "field 'tvName'", TextView.class);
    target.tvLargeBold = Utils.findRequiredViewAsType(source, R.id.tv_enum_large_bold, "field 'tvLargeBold'", TextView.class);
    target.strokeView = Utils.findRequiredViewAsType(source, R.id.stroke, "field 'strokeView'", GradientRoundCornersStrokeView.class);
  }

  @Override
  public void unbind() {
    PodSelectorModel.EnumHolder target = this.target;
    // Throws on a second unbind, since the first has already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing releases the holder's references to the row's views.
    target.clickArea = null;
    target.tvName = null;
    target.tvLargeBold = null;
    target.strokeView = null;
  }
}
