/*
 * Fills a FilterModel.FilterHolder with the six views of a filter chip found in the given root
 * view, throwing if an id is absent or a view has the wrong type. unbind nulls the same fields and
 * may be called only once.
 */
package co.lanvevio.lanvevio.ui.discover_activities.filters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.views.ParallelogramView;

public class FilterModel$FilterHolder_ViewBinding implements Unbinder {
    private FilterModel.FilterHolder target;

    public FilterModel$FilterHolder_ViewBinding(FilterModel.FilterHolder target, View source) {
        this.target = target;

        target.tvFilterName = Utils.findRequiredViewAsType(source, R.id.tv_filter_name, "field 'tvFilterName'", TextView.class);
        target.layoutInner = Utils.findRequiredView(source, R.id.layout_inner, "field 'layoutInner'");
        target.ivArrow = Utils.findRequiredView(source, R.id.iv_arrow, "field 'ivArrow'");
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        // Typed lookup, so the view must be a ParallelogramView for FilterModel to call its
        // diagonal and fill setters.
        target.parallelogramView = Utils.findRequiredViewAsType(source, R.id.parallelogram_view, "field 'parallelogramView'", ParallelogramView.class);
        target.topLayout = Utils.findRequiredView(source, R.id.top_layout, "field 'topLayout'");

    }

    @Override
    public void unbind() {
        FilterModel.FilterHolder target = this.target;
        // A second call throws, because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFilterName = null;
        target.layoutInner = null;
        target.ivArrow = null;
        target.tvCount = null;
        target.parallelogramView = null;
        target.topLayout = null;
    }
}
