/*
 * Fills a NumericDependentModel.NumericHolder with the views it needs, looked up by id in the row
 * view, and clears them on unbind.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings.controllers;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lanvevio.lanvevio.R;

public class NumericDependentModel$NumericHolder_ViewBinding implements Unbinder {
  private NumericDependentModel.NumericHolder target;

  public NumericDependentModel$NumericHolder_ViewBinding(NumericDependentModel.NumericHolder target,
      View source) {
    this.target = target;

    // Every lookup is required: a missing id, or a view of the wrong class for the TextView
    // fields, makes construction throw.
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
    NumericDependentModel.NumericHolder target = this.target;
    // A second unbind throws, since the first one sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eight view fields are cleared so the holder keeps no references to the row's views.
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
