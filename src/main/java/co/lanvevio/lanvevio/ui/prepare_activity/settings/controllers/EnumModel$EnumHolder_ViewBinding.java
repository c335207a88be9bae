package co.lanvevio.lanvevio.ui.prepare_activity.settings.controllers;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import co.lanvevio.lanvevio.R;

/**
 * Fills the EnumModel holder fields from the row view by id.
 */
public class EnumModel$EnumHolder_ViewBinding implements Unbinder {
  private EnumModel.EnumHolder target;

  public EnumModel$EnumHolder_ViewBinding(EnumModel.EnumHolder target, View source) {
    this.target = target;

    target.tvName = b_2.b(source, R.id.tv_setting_name, "field 'tvName'", TextView.class);
    target.tvLargeBold = b_2.b(source, R.id.tv_enum_large_bold, "field 'tvLargeBold'", TextView.class);
    target.tvSmallBold = b_2.b(source, R.id.tv_enum_small_bold, "field 'tvSmallBold'", TextView.class);
    target.tvSmallRegular = b_2.b(source, R.id.tv_enum_small_regular, "field 'tvSmallRegular'", TextView.class);
    target.separator = b_2.a(source, R.id.v_separator, "field 'separator'");
    target.clickArea = b_2.a(source, R.id.v_click, "field 'clickArea'");
  }

  @Override
  public void unbind() {
    EnumModel.EnumHolder target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, then each bound view field is nulled.
    this.target = null;

    target.tvName = null;
    target.tvLargeBold = null;
    target.tvSmallBold = null;
    target.tvSmallRegular = null;
    target.separator = null;
    target.clickArea = null;
  }
}
