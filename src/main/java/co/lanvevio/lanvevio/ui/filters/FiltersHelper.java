/*
 * Holds one screen's filter choices in one of two forms, chosen by category: SEE_ALL keeps a list
 * of item ids, and any other category keeps item keys grouped under a parent key. isSelected,
 * select and toggle all branch on category the same way. Callers therefore pass the id for see-all
 * and the parent and item keys otherwise. The pod default, player filter and date range are stored
 * alongside.
 */
package co.lanvevio.lanvevio.ui.filters;

import co.lanvevio.lanvevio.ui.score_history.ScoreHistoryViewModel.PlayerFilter;
import com.lanvevio.blazepodnetwork.model.BPFiltersItem;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.Pair;

/**
 * The filter selection of one list (see all, training hub) or analytics screen, kept by
 * ContentRepository under its key and passed to the filters screen and back as a Serializable.
 * See-all filters are chosen by item id; analytics filters by item key within their group key.
 */
public class FiltersHelper implements Serializable {

    private final FilterCategory category;
    private final String key;
    /**
     * Not final because setFilters replaces it with a copy.
     */
    private List<Integer> ids = new ArrayList<>();
    /**
     * Insertion-ordered, so groups stay in the order they were first selected.
     */
    private final LinkedHashMap<String, List<String>> keys = new LinkedHashMap<>();
    /**
     * Stays null until applyDefaultPodFilter runs; clear resets it so the default applies again.
     */
    private Integer podFilterId = null;
    private PlayerFilter playerFilter = PlayerFilter.ME;
    private Pair<Date, Date> dateRange = new Pair<>(null, null);

    public FiltersHelper(FilterCategory category, String key) {
        this.category = category;
        this.key = key;
    }

    public FilterCategory category() {
        return category;
    }

    /** The list or analytics type the selection belongs to. */
    public String type() {
        return key;
    }

    /**
     * Returns the same key as type.
     */
    public String sortKey() {
        return key;
    }

    public List<Integer> selectedIds() {
        // Returns a copy, so callers cannot change the selection through it.
        return new ArrayList<>(ids);
    }

    public void setFilters(List<Integer> ids) {
        // Copies the list so later changes to the caller's list do not reach the selection; a null
        // list throws.
        this.ids = new ArrayList<>(ids);
    }

    public Map<String, List<String>> selectedKeys() {
        // Unlike selectedIds, this returns the live map, so changes made by the caller alter the
        // selection.
        return keys;
    }

    /** The analytics selection as query values: each group key with its chosen item keys. */
    public Map<String, Object> getFilters() {
        // Makes a shallow copy: the map is new, but its lists are the same objects as in keys, and
        // group order is not kept.
        return new HashMap<>(keys);
    }

    public boolean isSelected(Integer id, String parentKey, String priKey) {
        // See-all selection goes by id only, and a null id is never selected.
        if (category == FilterCategory.SEE_ALL) return id != null && ids.contains(id);
        // Other categories ignore the id and look for the item key in its group.
        List<String> group = keys.get(parentKey);
        return group != null && group.contains(priKey);
    }

    public void select(Integer id, String parentKey, String priKey) {
        // Returning early keeps ids and groups free of duplicates.
        if (isSelected(id, parentKey, priKey)) return;
        if (category == FilterCategory.SEE_ALL) {
            if (id != null) ids.add(id);
        } else {
            List<String> group = keys.get(parentKey);
            // Creates the group on its first selection. A group emptied later stays in the map as
            // an empty list.
            if (group == null) keys.put(parentKey, group = new ArrayList<>());
            group.add(priKey);
        }
    }

    /**
     * Flips one item's selection. For example, in SEE_ALL with 7 selected, the second branch runs;
     * ids.remove gets an Integer there, so it removes the value 7, not the element at index 7.
     */
    public void toggle(Integer id, String parentKey, String priKey) {
        if (!isSelected(id, parentKey, priKey)) {
            select(id, parentKey, priKey);
        } else if (category == FilterCategory.SEE_ALL) {
            ids.remove(id);
        } else {
            // The group exists here because isSelected has just found priKey in it.
            keys.get(parentKey).remove(priKey);
        }
    }

    /**
     * Clears each given item from both the id list and the parentKey group, whatever the category.
     * A null array does nothing.
     */
    public void removeSelected(BPFiltersItem[] items, String parentKey) {
        if (items == null) return;
        List<String> group = keys.get(parentKey);
        for (BPFiltersItem item : items) {
            ids.remove(item.getId());
            if (group != null) group.remove(item.getKey());
        }
    }

    /**
     * The pods stepper always filters by some pod count: its default item is selected the first
     * time, and after that the user's stepper choice stands until the selection is cleared.
     */
    public void applyDefaultPodFilter(int id) {
        // Only the first call takes effect until clear resets podFilterId.
        if (podFilterId != null) return;
        podFilterId = id;
        // For example, a first call with 3 records 3 and adds it to ids unless it is already
        // there. A later call with 4 changes nothing.
        if (!ids.contains(id)) ids.add(id);
    }

    /**
     * Leaves playerFilter and dateRange as they are.
     */
    public void clear() {
        ids.clear();
        keys.clear();
        podFilterId = null;
    }

    public PlayerFilter getPlayerFilter() {
        return playerFilter;
    }

    public void setPlayerFilter(PlayerFilter playerFilter) {
        this.playerFilter = playerFilter;
    }

    public Pair<Date, Date> getDateRange() {
        return dateRange;
    }

    public void setDateRange(Pair<Date, Date> dateRange) {
        this.dateRange = dateRange;
    }

    /**
     * Does the same as setDateRange.
     */
    public void setSelectedDates(Pair<Date, Date> dates) {
        setDateRange(dates);
    }
}
