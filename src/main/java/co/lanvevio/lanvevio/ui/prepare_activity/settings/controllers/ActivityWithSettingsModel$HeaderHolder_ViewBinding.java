/*
 * Wires the views of an activity header row into a HeaderHolder and later releases them. The
 * constructor looks up six views in the source view by id, casts the text ones to TextView and
 * stores each in the holder's matching field. unbind then nulls those fields and drops the holder
 * reference.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings.controllers;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lanvevio.lanvevio.R;

public class ActivityWithSettingsModel$HeaderHolder_ViewBinding implements Unbinder {
  private ActivityWithSettingsModel.HeaderHolder target;

  public ActivityWithSettingsModel$HeaderHolder_ViewBinding(ActivityWithSettingsModel.HeaderHolder target,
      View source) {
    // The holder is kept so unbind can reach the same fields; unbind sets it to null, which is how
    // a second unbind call is detected and rejected.
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_activity_name, "field 'tvName'", TextView.class);
    target.tvActivityTags = Utils.findRequiredViewAsType(source, R.id.tv_activity_tags, "field 'tvActivityTags'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description_content, "field 'tvDescription'", TextView.class);
    target.vOpacity = Utils.findRequiredView(source, R.id.v_white_opacity, "field 'vOpacity'");
    target.tvReadMore = Utils.findRequiredViewAsType(source, R.id.tv_read_more, "field 'tvReadMore'", TextView.class);
    target.vGradient = Utils.findRequiredView(source, R.id.v_gradient_top, "field 'vGradient'");
  }

  @Override
  public void unbind() {
    ActivityWithSettingsModel.HeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvActivityTags = null;
    target.tvDescription = null;
    target.vOpacity = null;
    target.tvReadMore = null;
    target.vGradient = null;
  }
}
