/*
 * Looks up the ten views of an enum value row by id, stores them in an
 * EnumValueModel.EnumValueHolder and clears them on unbind. Every lookup is required, so a layout
 * missing one of these ids fails here. Text views are cast to TextView and the rest are kept as
 * plain views.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings.controllers;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lanvevio.lanvevio.R;

public class EnumValueModel$EnumValueHolder_ViewBinding implements Unbinder {
  private EnumValueModel.EnumValueHolder target;

  public EnumValueModel$EnumValueHolder_ViewBinding(EnumValueModel.EnumValueHolder target,
      View source) {
    // The target is kept until unbind, which nulls it first so a second call throws instead of
    // clearing an unbound holder.
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_enum_name, "field 'tvName'", TextView.class);
    target.dot = Utils.findRequiredView(source, R.id.v_dot, "field 'dot'");
    target.layout = Utils.findRequiredView(source, R.id.layout_element, "field 'layout'");
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_numeric_value, "field 'tvValue'", TextView.class);
    target.tvUnits = Utils.findRequiredViewAsType(source, R.id.tv_numeric_units, "field 'tvUnits'", TextView.class);
    // The minus and plus containers found here are separate from the icon views v_minus and v_plus
    // found after them.
    target.layoutMinus = Utils.findRequiredView(source, R.id.layout_minus, "field 'layoutMinus'");
    target.layoutPlus = Utils.findRequiredView(source, R.id.layout_plus, "field 'layoutPlus'");
    target.minus = Utils.findRequiredView(source, R.id.v_minus, "field 'minus'");
    target.plus = Utils.findRequiredView(source, R.id.v_plus, "field 'plus'");
    target.separator = Utils.findRequiredView(source, R.id.v_separator, "field 'separator'");
  }

  @Override
  public void unbind() {
    EnumValueModel.EnumValueHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.dot = null;
    target.layout = null;
    target.tvValue = null;
    target.tvUnits = null;
    target.layoutMinus = null;
    target.layoutPlus = null;
    target.minus = null;
    target.plus = null;
    target.separator = null;
  }
}
