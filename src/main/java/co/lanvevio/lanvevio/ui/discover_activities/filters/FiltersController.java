/*
 * Builds one FilterModel chip per ActivityFilter in the list given to setFilters and forwards a
 * chip tap to the FilterClickListener with the filter at that position. setFilters replaces the
 * list and requests a rebuild. The first and last chips get their outer diagonal hidden.
 */
package co.lanvevio.lanvevio.ui.discover_activities.filters;

import android.view.View;

import co.lanvevio.lanvevio.model.ActivityFilter;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.OnModelClickListener;

import java.util.ArrayList;
import java.util.List;

public class FiltersController extends EpoxyController implements OnModelClickListener<FilterModel_, FilterModel.FilterHolder> {

    @Override
    public void onClick(FilterModel_ model, FilterModel.FilterHolder holder, View view, int position) {
        // position matches mFilters because buildModels adds the chips in list order, one per
        // filter.
        filtersClickListener.onFilterClick(mFilters.get(position));
    }

    public interface FilterClickListener {
        void onFilterClick(ActivityFilter filter);
    }

    private List<ActivityFilter> mFilters = new ArrayList<>();
    private FilterClickListener filtersClickListener;

    public FiltersController(FilterClickListener filtersClickListener) {
        this.filtersClickListener = filtersClickListener;
    }

    public void setFilters(List<ActivityFilter> filters) {
        // The caller's list is kept, not copied, so later changes to it appear only after another
        // requestModelBuild.
        mFilters = filters;
        requestModelBuild();
    }

    @Override
    protected void buildModels() {
        for (int i = 0; i < mFilters.size(); i++) {
            ActivityFilter activityFilter = mFilters.get(i);

            // Ids come from the filter key, so Epoxy can track chips across rebuilds. With three
            // filters, index 0 hides its left diagonal and index 2 its right one.
            new FilterModel_()
                    .id((CharSequence) activityFilter.getKey())
                    .title(activityFilter.getName())
                    .selectedElements(activityFilter.getSelectedElements())
                    .leftDiagonalHidden(i == 0)
                    .rightDiagonalHidden(i == mFilters.size() - 1)
                    .filter(activityFilter)
                    .clickListener(this)
                    .addTo(this);
        }
    }
}
