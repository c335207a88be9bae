/*
 * Fills a NumericModel.NumericHolder with its eight views, looked up by id in the row view, and
 * nulls them again on unbind.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings.controllers;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lanvevio.lanvevio.R;

public class NumericModel$NumericHolder_ViewBinding implements Unbinder {
  private NumericModel.NumericHolder target;

  public NumericModel$NumericHolder_ViewBinding(NumericModel.NumericHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent from the layout or, for the TextView fields, when
    // the view is of another class.
    target.layoutMinus = Utils.findRequiredView(source, R.id.layout_minus, "field 'layoutMinus'");
    target.layoutPlus = Utils.findRequiredView(source, R.id.layout_plus, "field 'layoutPlus'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_setting_name, "field 'tvName'", TextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_numeric_value, "field 'tvValue'", TextView.class);
    target.tvUnits = Utils.findRequiredViewAsType(source, R.id.tv_numeric_units, "field 'tvUnits'", TextView.class);
    target.minus = Utils.findRequiredView(source, R.id.v_minus, "field 'minus'");
    target.plus = Utils.findRequiredView(source, R.id.v_plus, "field 'plus'");
    target.separator = Utils.findRequiredView(source, R.id.v_separator, "field 'separator'");
  }

  @Override
  public void unbind() {
    NumericModel.NumericHolder target = this.target;
    // Unbinding twice throws, because the first call drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields leaves the holder without references to the row's views, so they are not
    // held after unbinding.
    target.layoutMinus = null;
    target.layoutPlus = null;
    target.tvName = null;
    target.tvValue = null;
    target.tvUnits = null;
    target.minus = null;
    target.plus = null;
    target.separator = null;
  }
}
