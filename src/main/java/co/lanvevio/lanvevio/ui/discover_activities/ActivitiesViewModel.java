/*
 * Feeds the discover and favourites screens from the content repository. Each held activity
 * becomes an Activity, and the search text and selected filter values narrow them into activities.
 * favourites holds the keys marked favourite, and filters holds the groups fetched from the
 * network. The constructor publishes favourites, starts the filter request and filters once;
 * filters is still null then, so that first pass keeps every activity.
 */
package co.lanvevio.lanvevio.ui.discover_activities;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.activity2.ActivityItem;
import co.lanvevio.lanvevio.model.Activity;
import co.lanvevio.lanvevio.model.ActivityFilter;
import co.lanvevio.lanvevio.repositories.ContentRepository;
import co.lanvevio.lanvevio.ui.view_models.PodsObserverViewModel;
import com.lanvevio.blazepodnetwork.BPNetwork;
import com.lanvevio.blazepodnetwork.model.BPFiltersGroup;
import com.lanvevio.blazepodnetwork.model.BPFiltersItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The older discover and favourites screens: the activities the app holds, narrowed by the
 * selected filter values and the search text, the content filters, and the keys of the favourite
 * activities.
 */
public class ActivitiesViewModel extends PodsObserverViewModel {

  private final ContentRepository contentRepository;
  private final MutableLiveData<List<Activity>> activities = new MutableLiveData<>();
  private final MutableLiveData<List<ActivityFilter>> filters = new MutableLiveData<>();
  private final MutableLiveData<List<String>> favourites = new MutableLiveData<>();
  /**
   * Starts empty, and every name contains the empty string, so before any search no activity is
   * dropped by text.
   */
  private String query = "";

  ActivitiesViewModel(ContentRepository contentRepository) {
    this.contentRepository = contentRepository;
    favourites.setValue(favouriteKeys());
    // Only success is handled; on failure, filters stays null and every activity passes the filter
    // step. Arrival does not rerun applyFilters, so the new filters apply at the next search or
    // applyFilters call.
    BPNetwork.getInstance().getFilters().addOnSuccessListener(response -> {
      List<ActivityFilter> list = new ArrayList<>();
      for (BPFiltersGroup group : response.getData()) {
        Map<String, String> elements = new LinkedHashMap<>();
        for (BPFiltersItem item : group.getItems()) elements.put(item.getKey(), item.getDisplayName());
        // Each group becomes a filter of type "category", and the LinkedHashMap keeps its items in
        // server order, mapping key to display name.
        list.add(new ActivityFilter(group.getKey(), group.getDisplayName(), "category", elements));
      }
      filters.setValue(list);
    });
    applyFilters();
  }

  public LiveData<List<Activity>> getActivities() {
    return activities;
  }

  public LiveData<List<ActivityFilter>> getFilters() {
    return filters;
  }

  public LiveData<List<String>> getFavourites() {
    return favourites;
  }

  /** Discovery has something to show once the app holds activities. */
  public boolean isDiscoverEnabled() {
    return !contentRepository.getActivities().isEmpty();
  }

  public void search(String query) {
    this.query = query;
    applyFilters();
  }

  /**
   * Keeps the activities whose name holds the search text and that carry, for every filter with
   * a selection, one of its selected values among their tags.
   */
  public void applyFilters() {
    List<Activity> result = new ArrayList<>();
    // Both sides are lower-cased with Locale.ROOT, so a search for "PRI" matches "Sprint" whatever
    // the device language.
    String text = query.toLowerCase(Locale.ROOT);
    for (Activity activity : allActivities()) {
      if (!activity.getName().toLowerCase(Locale.ROOT).contains(text)) continue;
      if (matchesFilters(activity)) result.add(activity);
    }
    activities.setValue(result);
  }

  private boolean matchesFilters(Activity activity) {
    if (filters.getValue() == null) return true;
    for (ActivityFilter filter : filters.getValue()) {
      if (filter.getSelectedElements().isEmpty()) continue;
      boolean any = false;
      // Values of one filter are alternatives, and filters combine as all-of. With selections {a,
      // b} and {c}, tags {b, c} pass and tags {a} fail.
      for (String element : filter.getSelectedElements()) any |= activity.getTags().contains(element);
      if (!any) return false;
    }
    return true;
  }

  /** The held activities with these keys, in the keys' order. */
  public List<Activity> loadActivities(List<String> keys) {
    List<Activity> result = new ArrayList<>();
    // A null list gives an empty one; keys with no held activity are skipped.
    if (keys == null) return result;
    for (String key : keys) {
      ActivityItem item = contentRepository.getActivities().get(key);
      if (item != null) result.add(toActivity(item));
    }
    return result;
  }

  public void toggleFavourite(Activity activity) {
    List<String> keys = favouriteKeys();
    // The current flag is read from the repository, not the LiveData, and inverted: a favourite
    // key is set false, and any other key is set true.
    contentRepository.setActivityFavorite(activity.getKey(), !keys.contains(activity.getKey()));
    favourites.setValue(favouriteKeys());
  }

  private List<String> favouriteKeys() {
    List<String> keys = new ArrayList<>();
    for (ActivityItem item : contentRepository.getActivities().values()) {
      if (Boolean.TRUE.equals(item.isFavorite())) keys.add(item.getId());
    }
    return keys;
  }

  private List<Activity> allActivities() {
    List<Activity> list = new ArrayList<>();
    for (ActivityItem item : contentRepository.getActivities().values()) list.add(toActivity(item));
    return list;
  }

  private static Activity toActivity(ActivityItem item) {
    // Null tags become an empty list, so such an activity passes only while no filter has a
    // selection.
    List<String> tags = item.getProperties().getTags();
    return new Activity(item.getId(), item.getProperties().getDisplayName(),
        tags != null ? tags : new ArrayList<>());
  }
}
