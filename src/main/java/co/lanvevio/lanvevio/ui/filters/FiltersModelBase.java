/*
 * Binds a filter group header through an Epoxy holder. Subclasses set the group, the selected
 * count and the search listener through the protected update methods, and bind copies them into
 * the holder's views. The holder's single TextWatcher, added once when its views are found,
 * forwards each search text to whichever listener is bound at that moment. unbind clears that
 * listener, so a recycled holder does not call into the previous model.
 */
package co.lanvevio.lanvevio.ui.filters;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import co.lanvevio.lanvevio.R;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.lanvevio.blazepodnetwork.model.BPFiltersGroup;
import kotlin.jvm.functions.Function1;

/**
 * Header row of one filter group (FilterGroupModel): the group's name, how many of its items are
 * chosen, and, in the screen that shows all of a group's items, a search box whose text goes to
 * the filter listener.
 */
public abstract class FiltersModelBase extends EpoxyModelWithHolder<FiltersModelBase.FiltersModelHolder> {

    private BPFiltersGroup filterGroup;
    protected boolean isSearchable;
    private int selectedElementsCount;
    /**
     * Called with the search text as a String.
     */
    private Function1 filterListener;

    public BPFiltersGroup getFilterGroup() {
        return filterGroup;
    }

    public CharSequence getFilterTitle() {
        // Gives null when no group is set, which leaves the title empty.
        return filterGroup != null ? filterGroup.getDisplayName() : null;
    }

    public int getSelectedElementsCount() {
        return selectedElementsCount;
    }

    public Function1 getFilterListener() {
        return filterListener;
    }

    protected void updateFilterGroup(BPFiltersGroup filterGroup) {
        this.filterGroup = filterGroup;
    }

    protected void updateSelectedElementsCount(int count) {
        this.selectedElementsCount = count;
    }

    protected void updateFilterListener(Function1 filterListener) {
        this.filterListener = filterListener;
    }

    @Override
    public void bind(@NonNull FiltersModelHolder holder) {
        holder.title.setText(getFilterTitle());
        // A count of 0 hides the badge instead of showing 0; for example, 2 shows "2" and 0 sets
        // GONE.
        holder.count.setText(selectedElementsCount > 0 ? String.valueOf(selectedElementsCount) : "");
        holder.count.setVisibility(selectedElementsCount > 0 ? View.VISIBLE : View.GONE);
        holder.search.setVisibility(isSearchable ? View.VISIBLE : View.GONE);
        // The holder keeps the listener rather than the watcher, so rebinding to another model
        // changes where text goes without adding watchers.
        holder.listener = filterListener;
        // Focus moves to the search box only on the searchable screen.
        if (isSearchable) holder.search.requestFocus();
    }

    @Override
    public void unbind(@NonNull FiltersModelHolder holder) {
        // Clearing the listener stops text typed after unbinding from reaching this model.
        holder.listener = null;
    }

    public static class FiltersModelHolder extends EpoxyHolder {
        TextView title;
        TextView count;
        EditText search;
        Function1 listener;

        @Override
        protected void bindView(@NonNull View itemView) {
            title = itemView.findViewById(R.id.filter_title);
            count = itemView.findViewById(R.id.filter_count);
            search = itemView.findViewById(R.id.filter_search);
            // Added once per holder in bindView, which runs when the holder's view is first set
            // up, so watchers do not pile up across binds.
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @SuppressWarnings("unchecked")
                @Override
                public void afterTextChanged(Editable s) {
                    // Reads the field on each change, so text goes to the listener bound now, or
                    // nowhere.
                    if (listener != null) listener.invoke(s.toString());
                }
            });
        }
    }
}
