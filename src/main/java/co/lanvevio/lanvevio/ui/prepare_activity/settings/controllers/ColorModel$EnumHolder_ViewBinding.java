/*
 * Looks up the views of a color setting row by id, stores them in a ColorModel.EnumHolder and
 * clears them on unbind. Five of the lookups are required, so a layout missing one of those ids
 * fails here, while the stroke view is optional.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings.controllers;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.views.GradientRoundCornersStrokeView;
import co.lanvevio.lanvevio.ui.views.PodColorView;

public class ColorModel$EnumHolder_ViewBinding implements Unbinder {
  private ColorModel.EnumHolder target;

  public ColorModel$EnumHolder_ViewBinding(ColorModel.EnumHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_setting_name, "field 'tvName'", TextView.class);
    target.podColorView = Utils.findRequiredViewAsType(source, R.id.selected_pod_color, "field 'podColorView'", PodColorView.class);
    target.separator = Utils.findRequiredView(source, R.id.v_separator, "field 'separator'");
    target.clickArea = Utils.findRequiredView(source, R.id.v_click, "field 'clickArea'");
    target.layoutColors = Utils.findRequiredViewAsType(source, R.id.layout_colors, "field 'layoutColors'", LinearLayout.class);
    // Optional lookup: a layout without R.id.stroke leaves strokeView null instead of failing.
    target.strokeView = Utils.findOptionalViewAsType(source, R.id.stroke, "field 'strokeView'", GradientRoundCornersStrokeView.class);
  }

  @Override
  public void unbind() {
    ColorModel.EnumHolder target = this.target;
    // A second unbind finds the target already null and throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.podColorView = null;
    target.separator = null;
    target.clickArea = null;
    target.layoutColors = null;
    target.strokeView = null;
  }
}
