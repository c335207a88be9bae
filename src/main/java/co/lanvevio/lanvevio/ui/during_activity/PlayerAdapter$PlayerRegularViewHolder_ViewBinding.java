/*
 * Connects a PlayerRegularViewHolder to the views inside its row layout and later lets them go.
 * The constructor looks up each view by id in source and stores it in the matching holder field.
 * unbind then sets all those fields back to null and drops the holder reference, so it can be
 * called only once.
 */
package co.lanvevio.lanvevio.ui.during_activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.views.PlayerColorsView;

import com.github.mikephil.charting.charts.LineChart;

public class PlayerAdapter$PlayerRegularViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields get filled. unbind sets this to null, and that is how a second unbind
   * is detected.
   */
  private PlayerAdapter.PlayerRegularViewHolder target;

  /**
   * Every lookup runs up front, so a missing required view fails when the holder is built, not
   * later when a row is bound. source is the row's root view.
   */
  public PlayerAdapter$PlayerRegularViewHolder_ViewBinding(PlayerAdapter.PlayerRegularViewHolder target,
      View source) {
    this.target = target;

    // A required lookup raises an error quoting the given field text when the id is absent or the
    // view has another type. So each of the three row layouts the adapter inflates for this holder
    // must hold these ids.
    target.playerName = Utils.findRequiredViewAsType(source, R.id.tv_player_name, "field 'playerName'", TextView.class);
    target.layoutMainResults = Utils.findRequiredView(source, R.id.layout_main_results, "field 'layoutMainResults'");
    target.playerColorsView = Utils.findRequiredViewAsType(source, R.id.player_colors_view, "field 'playerColorsView'", PlayerColorsView.class);
    target.hits = Utils.findRequiredViewAsType(source, R.id.tv_hits_result, "field 'hits'", TextView.class);
    target.missHits = Utils.findRequiredViewAsType(source, R.id.tv_miss_hits_result, "field 'missHits'", TextView.class);
    target.cues = Utils.findRequiredViewAsType(source, R.id.tv_cues_result, "field 'cues'", TextView.class);
    target.layoutHits = Utils.findRequiredView(source, R.id.layout_hits, "field 'layoutHits'");
    target.layoutReaction = Utils.findRequiredView(source, R.id.layout_reaction, "field 'layoutReaction'");
    target.reaction = Utils.findRequiredViewAsType(source, R.id.tv_reaction_result, "field 'reaction'", TextView.class);
    target.icnHits = Utils.findRequiredView(source, R.id.hits_icn, "field 'icnHits'");
    target.icnMissHits = Utils.findRequiredView(source, R.id.miss_hits_icn, "field 'icnMissHits'");
    target.icnCues = Utils.findRequiredView(source, R.id.cues_icn, "field 'icnCues'");
    target.icnReaction = Utils.findRequiredView(source, R.id.reaction_icn, "field 'icnReaction'");
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", LineChart.class);
    target.layoutMissHits = Utils.findRequiredView(source, R.id.layout_miss_hits, "field 'layoutMissHits'");
    target.visualCuesLayout = Utils.findRequiredView(source, R.id.layout_cues, "field 'visualCuesLayout'");
    target.layoutGraph = Utils.findRequiredViewAsType(source, R.id.layout_graph, "field 'layoutGraph'", FrameLayout.class);
    // From tvStrikes onward most lookups use findOptionalViewAsType, while the earlier fields use findRequiredViewAsType, so the two
    // groups go through different lookup calls.
    target.tvStrikes = Utils.findOptionalViewAsType(source, R.id.tv_strikes, "field 'tvStrikes'", TextView.class);
    target.gridLayoutStrikes = Utils.findOptionalViewAsType(source, R.id.grid_view_strikes, "field 'gridLayoutStrikes'", GridLayout.class);
    // This is a plain findViewById. If the id is missing, the field is simply left null, with no
    // error.
    target.layoutLightsOut = source.findViewById(R.id.layout_lights_out);
    // These three go back to required lookups. So the rep-time views must exist in every layout
    // used for this holder, not only in the lights-out one.
    target.layoutRepTime = Utils.findRequiredView(source, R.id.layout_rep_time, "field 'layoutRepTime'");
    target.icnRepTime = Utils.findRequiredView(source, R.id.rep_time_icn, "field 'icnRepTime'");
    target.repTime = Utils.findRequiredViewAsType(source, R.id.tv_rep_time_result, "field 'repTime'", TextView.class);
    target.tvLightsOutCount = Utils.findOptionalViewAsType(source, R.id.tv_lights_out_count, "field 'tvLightsOutCount'", TextView.class);
    target.tvLightsOutTotalTextCount = Utils.findOptionalViewAsType(source, R.id.tv_lights_out_total_text_count, "field 'tvLightsOutTotalTextCount'", TextView.class);
    target.tvLightsOutReps = Utils.findOptionalViewAsType(source, R.id.tv_reps, "field 'tvLightsOutReps'", TextView.class);
    target.tvLightsOutRepsCount = Utils.findOptionalViewAsType(source, R.id.tv_reps_count, "field 'tvLightsOutRepsCount'", TextView.class);
    target.tvLightsOutRepsTotal = Utils.findOptionalViewAsType(source, R.id.tv_reps_total, "field 'tvLightsOutRepsTotal'", TextView.class);
    target.gridLayoutLightsOut = Utils.findOptionalViewAsType(source, R.id.grid_layout_lights_out, "field 'gridLayoutLightsOut'", GridLayout.class);
    // Also a plain findViewById, so the field is null when the layout lacks the view.
    target.vHelperLightsOutMiddle = source.findViewById(R.id.v_helper_lights_out_middle);
  }

  @Override
  public void unbind() {
    PlayerAdapter.PlayerRegularViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field that the constructor set is nulled here, so the holder stops pointing at the
    // row's views.
    target.playerName = null;
    target.layoutMainResults = null;
    target.playerColorsView = null;
    target.hits = null;
    target.missHits = null;
    target.cues = null;
    target.layoutHits = null;
    target.layoutReaction = null;
    target.reaction = null;
    target.icnHits = null;
    target.icnMissHits = null;
    target.icnCues = null;
    target.icnReaction = null;
    target.chart = null;
    target.layoutMissHits = null;
    target.visualCuesLayout = null;
    target.layoutGraph = null;
    target.tvStrikes = null;
    target.gridLayoutStrikes = null;
    target.layoutLightsOut = null;
    target.layoutRepTime = null;
    target.icnRepTime = null;
    target.repTime = null;
    target.tvLightsOutCount = null;
    target.tvLightsOutTotalTextCount = null;
    target.tvLightsOutReps = null;
    target.tvLightsOutRepsCount = null;
    target.tvLightsOutRepsTotal = null;
    target.gridLayoutLightsOut = null;
    target.vHelperLightsOutMiddle = null;
  }
}
