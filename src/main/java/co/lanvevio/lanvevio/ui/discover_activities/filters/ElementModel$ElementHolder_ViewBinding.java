/*
 * Looks up the three views of a filter value row inside the given root view and stores them in an
 * ElementModel.ElementHolder, throwing if an id is missing or has the wrong type. unbind later
 * nulls those same fields and may run only once.
 */
package co.lanvevio.lanvevio.ui.discover_activities.filters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lanvevio.lanvevio.R;

public class ElementModel$ElementHolder_ViewBinding implements Unbinder {
    private ElementModel.ElementHolder target;

    public ElementModel$ElementHolder_ViewBinding(ElementModel.ElementHolder target, View source) {
        this.target = target;

        target.tvElementName = Utils.findRequiredViewAsType(source, R.id.tv_element, "field 'tvElementName'", TextView.class);
        target.dot = Utils.findRequiredView(source, R.id.v_dot, "field 'dot'");
        target.layout = Utils.findRequiredView(source, R.id.layout_element, "field 'layout'");
    }

    @Override
    public void unbind() {
        ElementModel.ElementHolder target = this.target;
        // A second call finds target already null and throws, so each binding instance can be
        // released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvElementName = null;
        target.dot = null;
        target.layout = null;
    }
}
