package co.lanvevio.lanvevio.ui.prepare_activity.settings.controllers;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import co.lanvevio.lanvevio.R;

/**
 * Fills every EnumValueHolder field from the row view by its resource id; plain views use the
 * untyped lookup.
 */
public class EnumValueModel$EnumValueHolder_ViewBinding implements Unbinder {
  private EnumValueModel.EnumValueHolder target;

  public EnumValueModel$EnumValueHolder_ViewBinding(EnumValueModel.EnumValueHolder target,
      View source) {
    this.target = target;

    target.tvName = b_2.b(source, R.id.tv_enum_name, "field 'tvName'", TextView.class);
    target.dot = b_2.a(source, R.id.v_dot, "field 'dot'");
    target.layout = b_2.a(source, R.id.layout_element, "field 'layout'");
    target.tvValue = b_2.b(source, R.id.tv_numeric_value, "field 'tvValue'", TextView.class);
    target.tvUnits = b_2.b(source, R.id.tv_numeric_units, "field 'tvUnits'", TextView.class);
    target.layoutMinus = b_2.a(source, R.id.layout_minus, "field 'layoutMinus'");
    target.layoutPlus = b_2.a(source, R.id.layout_plus, "field 'layoutPlus'");
    target.minus = b_2.a(source, R.id.v_minus, "field 'minus'");
    target.plus = b_2.a(source, R.id.v_plus, "field 'plus'");
    target.separator = b_2.a(source, R.id.v_separator, "field 'separator'");
  }

  @Override
  public void unbind() {
    EnumValueModel.EnumValueHolder target = this.target;
    // Unbinding twice throws rather than being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the ten view fields are nulled.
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
