package co.lanvevio.lanvevio.ui.prepare_activity.settings.controllers;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.views.GradientRoundCornersStrokeView;
import co.lanvevio.lanvevio.ui.views.PodColorView;

/**
 * Fills the EnumHolder fields of ColorModel by view id, with typed lookups where the field is a
 * specific view class.
 */
public class ColorModel$EnumHolder_ViewBinding implements Unbinder {
  private ColorModel.EnumHolder target;

  public ColorModel$EnumHolder_ViewBinding(ColorModel.EnumHolder target, View source) {
    this.target = target;

    target.tvName = b_2.b(source, R.id.tv_setting_name, "field 'tvName'", TextView.class);
    target.podColorView = b_2.b(source, R.id.selected_pod_color, "field 'podColorView'", PodColorView.class);
    target.separator = b_2.a(source, R.id.v_separator, "field 'separator'");
    target.clickArea = b_2.a(source, R.id.v_click, "field 'clickArea'");
    target.layoutColors = b_2.b(source, R.id.layout_colors, "field 'layoutColors'", LinearLayout.class);
    target.strokeView = b_2.a(source, R.id.stroke, "field 'strokeView'", GradientRoundCornersStrokeView.class);
  }

  @Override
  public void unbind() {
    ColorModel.EnumHolder target = this.target;
    // Throws if bindings were already cleared, so unbind runs only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first; the held views are then nulled so the holder no longer
    // references them.
    this.target = null;

    target.tvName = null;
    target.podColorView = null;
    target.separator = null;
    target.clickArea = null;
    target.layoutColors = null;
    target.strokeView = null;
  }
}
