/*
 * Looks up the six views of an enum setting row by id, stores them in an EnumModel.EnumHolder and
 * nulls them on unbind. Every lookup is required, so a layout missing any of these ids fails in
 * the constructor. The held target reference serves as the bound flag, and unbind throws if it was
 * already cleared.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings.controllers;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lanvevio.lanvevio.R;

public class EnumModel$EnumHolder_ViewBinding implements Unbinder {
  private EnumModel.EnumHolder target;

  public EnumModel$EnumHolder_ViewBinding(EnumModel.EnumHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_setting_name, "field 'tvName'", TextView.class);
    target.tvLargeBold = Utils.findRequiredViewAsType(source, R.id.tv_enum_large_bold, "field 'tvLargeBold'", TextView.class);
    target.tvSmallBold = Utils.findRequiredViewAsType(source, R.id.tv_enum_small_bold, "field 'tvSmallBold'", TextView.class);
    target.tvSmallRegular = Utils.findRequiredViewAsType(source, R.id.tv_enum_small_regular, "field 'tvSmallRegular'", TextView.class);
    target.separator = Utils.findRequiredView(source, R.id.v_separator, "field 'separator'");
    target.clickArea = Utils.findRequiredView(source, R.id.v_click, "field 'clickArea'");
  }

  @Override
  public void unbind() {
    EnumModel.EnumHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means a repeated call fails before touching the fields.
    this.target = null;

    target.tvName = null;
    target.tvLargeBold = null;
    target.tvSmallBold = null;
    target.tvSmallRegular = null;
    target.separator = null;
    target.clickArea = null;
  }
}
