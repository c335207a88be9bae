/*
 * Turns a list of activities and a list of favourite keys into Epoxy rows. Each setter stores its
 * list and requests a build, and buildModels marks a row favourite when its activity key is among
 * the favourites. Rows use the activity key as their id, and equals and hashCode add the name and
 * favourite state, so Epoxy rebinds a row when either changes.
 */
package co.lanvevio.lanvevio.ui.discover_activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.model.Activity;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;

import java.util.ArrayList;
import java.util.List;

/** One row per activity: its name and a favourite toggle; clicks go to the listener. */
public class ActivitiesListController extends EpoxyController {

  public interface ActivityClickListener {
    void onActivityClick(Activity activity);

    void onFavouriteClick(Activity activity);
  }

  private final ActivityClickListener listener;
  private List<Activity> activities = new ArrayList<>();
  private List<String> favActivities = new ArrayList<>();

  public ActivitiesListController(ActivityClickListener listener) {
    this.listener = listener;
  }

  public void setActivities(List<Activity> activities) {
    // Kept as given, not copied, so later changes to the caller's list show at the next build.
    this.activities = activities;
    requestModelBuild();
  }

  public void setFavActivities(List<String> favActivities) {
    // Null becomes an empty list, so every row shows as not favourite.
    this.favActivities = favActivities != null ? favActivities : new ArrayList<>();
    requestModelBuild();
  }

  @Override
  protected void buildModels() {
    for (Activity activity : activities) {
      // contains scans the favourites for each row, so 50 activities and 10 favourites take up to
      // 500 comparisons per build.
      new ActivityRowModel(activity, favActivities.contains(activity.getKey()))
          .id(activity.getKey()).addTo(this);
    }
  }

  private class ActivityRowModel extends EpoxyModel<View> {
    private final Activity activity;
    private final boolean favourite;

    ActivityRowModel(Activity activity, boolean favourite) {
      this.activity = activity;
      this.favourite = favourite;
    }

    @Override
    protected int getDefaultLayout() {
      return R.layout.item_discover_activity;
    }

    @Override
    public void bind(@NonNull View view) {
      ((TextView) view.findViewById(R.id.tv_discover_activity_name)).setText(activity.getName());
      ImageView fav = view.findViewById(R.id.iv_discover_activity_fav);
      fav.setImageResource(favourite ? R.drawable.icn_fav_on : R.drawable.icn_fav_off);
      fav.setOnClickListener(v -> listener.onFavouriteClick(activity));
      view.setOnClickListener(v -> listener.onActivityClick(activity));
    }

    @Override
    public boolean equals(Object o) {
      // super.equals compares, among other things, the model id, which is the activity key, so two
      // rows match only when key, name and favourite state all match.
      return o instanceof ActivityRowModel && super.equals(o)
          && ((ActivityRowModel) o).favourite == favourite
          && ((ActivityRowModel) o).activity.getName().equals(activity.getName());
    }

    @Override
    public int hashCode() {
      return 31 * (31 * super.hashCode() + activity.getName().hashCode()) + (favourite ? 1 : 0);
    }
  }
}
