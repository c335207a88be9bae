/*
 * Feeds a RecyclerView one row per player during a session and redraws the rows when players
 * report changes. getItemViewType maps each player's type to its ordinal. onCreateViewHolder turns
 * that ordinal back into a holder and picks a layout from the session's engine type.
 * onBindViewHolder fills the row with counts and a reaction-time line chart, plus the strikes grid
 * (FOCUS) or the lights-out grid (ALL_AT_ONCE). The adapter listens to every player passed to its
 * constructor and funnels their refresh calls through a main-thread Handler into
 * notifyDataSetChanged.
 */
package co.lanvevio.lanvevio.ui.during_activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Handler;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.lanvevio.lanvevio.R;
import app.workout.engine.EngineType;
import app.workout.engine.SessionEngine;
import co.lanvevio.lanvevio.activities.core.Player;
import avatar.AvatarStrokeStyle;
import app.workout.options.NotifyMode;
import co.lanvevio.lanvevio.utils.DimensionUtils;
import timber.log.Timber;
import co.lanvevio.lanvevio.ui.views.PlayerColorsView;
import co.lanvevio.lanvevio.ui.views.PlayerColorsVisualCuesResultsView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Player.PlayerListener {

    /**
     * The Handler is bound to the main looper. So refresh may be called from any thread and the
     * notify still runs on the UI thread.
     */
    private Handler handler;
    /**
     * This is the list the adapter displays, and adapter positions index straight into it.
     */
    private List<Player> players;
    private SessionEngine session;


    PlayerAdapter(SessionEngine session, List<Player> players) {
        this.session = session;
        this.players = players;
        this.handler = new Handler(Looper.getMainLooper());
        // Registers the adapter with each player so that their refresh calls reach it. Players
        // added to the list later are not registered here.
        for (Player p : this.players) {
            p.addListener(this);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the ordinal that getItemViewType returned, so it converts straight back into
        // a PlayerType.
        Player.PlayerType playerType = Player.PlayerType.values()[viewType];
        switch (playerType) {
            case HITS_MISS_HITS_REACTION_TIME:
            case HITS_REACTION_TIME:
                View view;
                // The layout depends on the engine type, not on the player: FOCUS gets the strikes
                // layout, ALL_AT_ONCE gets the lights-out layout, and any other engine gets the
                // plain one.
                if (session.getEngineType() == EngineType.FOCUS) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_player_strikes, parent, false);
                } else if (session.getEngineType() == EngineType.ALL_AT_ONCE) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_player_lights_out, parent, false);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_player, parent, false);
                }
                PlayerRegularViewHolder regular = new PlayerRegularViewHolder(view);
                // The view type fixes the player type for the holder's whole life. So the
                // miss-hits block is shown or hidden once here rather than on every bind.
                if (playerType == Player.PlayerType.HITS_MISS_HITS_REACTION_TIME) {
                    regular.layoutMissHits.setVisibility(View.VISIBLE);
                } else {
                    regular.layoutMissHits.setVisibility(View.GONE);
                }
                return regular;
            case VISUAL_CUES_ONLY:
                View viewCues = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_player_visual_cues_only, parent, false);
                return new PlayerVisualCuesViewHolder(viewCues);
            default:
                return null;
        }
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each player's PlayerType ordinal becomes its view type, so rows of one type are never
        // recycled into a holder of another type.
        Player p = players.get(position);
        return p.getType().ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Player player = players.get(position);
        // The color is resolved once per bind and reused for the name, the icon tint and the chart
        // line.
        int playerColor = player.getColor(holder.itemView.getContext());

        switch (player.getType()) {
            case HITS_MISS_HITS_REACTION_TIME:
            case HITS_REACTION_TIME:
                PlayerRegularViewHolder holderRegular = (PlayerRegularViewHolder) holder;

                holderRegular.playerName.setText(player.getName());
                // Resetting first lets the branches below start from the layout's colors; only the
                // single-color branch tints again.
                resetRowColors(holderRegular);

                // There are three cases by color count. A multi-color player with every avatar
                // color gets one RANDOM swatch; one with more than one color, but not all, gets a
                // swatch per color; anything else is treated as single-color. With a palette of 6,
                // a player with 6 colors shows RANDOM and a player with 3 shows three swatches.
                if (player.isMultiColor() && player.getColors().size() == AvatarStrokeStyle.Companion.allColors().size()) {
                    List<AvatarStrokeStyle> list = new ArrayList<>();
                    list.add(AvatarStrokeStyle.RANDOM);
                    holderRegular.playerColorsView.setColors(list);
                } else if (player.isMultiColor() && player.getColors().size() > 1) {
                    holderRegular.playerColorsView.setColors(player.getColors());
                } else {
                    // Only a single-color player tints its name and icons. Recycled rows are reset
                    // to the layout colors before binding.
                    holderRegular.playerName.setTextColor(playerColor);

                    // SRC_IN keeps each icon's shape but paints it fully in the player's color.
                    // mutate gives each drawable its own state, so the tint does not reach other
                    // rows built from the same resource.
                    PorterDuffColorFilter filter =
                            new PorterDuffColorFilter(playerColor, PorterDuff.Mode.SRC_IN);
                    holderRegular.icnHits.getBackground().mutate().setColorFilter(filter);
                    holderRegular.icnMissHits.getBackground().mutate().setColorFilter(filter);
                    holderRegular.icnCues.getBackground().mutate().setColorFilter(filter);
                    holderRegular.icnReaction.getBackground().mutate().setColorFilter(filter);
                    holderRegular.icnRepTime.getBackground().mutate().setColorFilter(filter);
                }


                holderRegular.hits.setText(String.valueOf(player.getHits()));
                try {
                    // Locale.US with %,d groups thousands with commas whatever the device locale,
                    // so 1234 becomes "1,234".
                    String reactionTime = String.format(Locale.US, "%,d", player.getReactionTime());
                    holderRegular.reaction.setText(reactionTime);
                } catch (NumberFormatException e) {
                    Timber.e("error parsing reaction time");
                }
                // Miss hits are written only for the player type whose row shows that block.
                if (player.getType() == Player.PlayerType.HITS_MISS_HITS_REACTION_TIME) {
                    holderRegular.missHits.setText(String.valueOf(player.getMissHits()));
                }

                // The chart is skipped for ALL_AT_ONCE, because the lights-out binding hides the
                // graph anyway.
                if (session.getEngineType() != EngineType.ALL_AT_ONCE) {
                    List<Long> reactionTimeHistory = player.getReactionTimes();
                    if (!reactionTimeHistory.isEmpty()) {
                        List<Entry> values = new ArrayList<>();
                        // Each Entry takes the attempt index as x and the reaction time as y. For
                        // example, history [310, 280] gives the points (0, 310) and (1, 280).
                        for (int i = 0; i < reactionTimeHistory.size(); i++) {
                            Long entry = reactionTimeHistory.get(i);
                            values.add(new Entry(i, entry));
                        }

                        LineDataSet dataSet = new LineDataSet(values, "");
                        dataSet.setColor(playerColor);
                        dataSet.setHighLightColor(playerColor);
                        dataSet.setDrawValues(false);
                        dataSet.setLineWidth(1.6f);
                        dataSet.setDrawCircles(false);
                        dataSet.setDrawVerticalHighlightIndicator(true);
                        dataSet.setDrawHorizontalHighlightIndicator(false);
                        LineData lineData = new LineData(dataSet);
                        holderRegular.chart.setData(lineData);
                    } else {
                        // With no history, this clears the highlight and points left by a recycled
                        // row's previous player. A chart that never had data is left alone.
                        if (holderRegular.chart.getData() != null) {
                            holderRegular.chart.highlightValue((Highlight) null);
                            holderRegular.chart.getData().clearValues();
                        }
                    }

                    // A fresh marker is made on every bind and tied to this chart, so a
                    // highlighted point shows its value.
                    final MarkerView marker = new ReactionMarker(holderRegular.chart.getContext(), R.layout.marker_content);
                    marker.setChartView(holderRegular.chart);
                    holderRegular.chart.setMarker(marker);
                    // invalidate redraws the chart with either the new data or the cleared data.
                    holderRegular.chart.invalidate();
                }

                // FOCUS and ALL_AT_ONCE each add their own grid after the shared fields; any other
                // engine stops here.
                if (session.getEngineType() == EngineType.FOCUS) {
                    bindStrikes(player, holderRegular);
                }

                if (session.getEngineType() == EngineType.ALL_AT_ONCE) {
                    bindLightsOutResults(player, holderRegular);
                }

                break;
            case VISUAL_CUES_ONLY:
                PlayerVisualCuesViewHolder holderCues = (PlayerVisualCuesViewHolder) holder;
                // same player: only refresh its cues, otherwise bind the new player
                if (holderCues.cuesResultsView.getPlayer() == player) {
                    // The check compares references, so a separate Player object holding the same
                    // data still goes through setPlayer.
                    holderCues.cuesResultsView.setCues(player.getCues());
                } else {
                    holderCues.cuesResultsView.setPlayer(player);
                }
                break;
        }
    }

    /**
     * Turns a regular row into the lights-out summary. It hides the graph, reaction and miss-hits
     * blocks, fills the rep and count fields according to the session unit, then fills the grid
     * with one icon per required pod. It may return early and run again from a layout listener, so
     * every step in it must be safe to repeat.
     */
    private void bindLightsOutResults(final Player player, final PlayerRegularViewHolder holder) {
        holder.layoutGraph.setVisibility(View.GONE);
        holder.layoutReaction.setVisibility(View.GONE);
        holder.layoutMissHits.setVisibility(View.GONE);

        int accentColor = holder.itemView.getResources().getColor(R.color.colorAccent);
        int greyColor = holder.itemView.getResources().getColor(R.color.greyish_brown);

        // TIME shows the rep count alone. REPETITIONS shows the count over the session's target,
        // e.g. "3" and "/10". ALL_OFF hides the main results and the rep counters and shows the
        // middle helper view instead.
        switch (session.getUnit()) {
            case TIME:
                holder.layoutRepTime.setVisibility(View.VISIBLE);
                holder.layoutLightsOut.setPadding(0, DimensionUtils.dpToPx(20f), 0, 0);

                try {
                    String repTime = String.format(Locale.US, "%,d", player.getRepTime());
                    holder.repTime.setText(repTime);
                } catch (NumberFormatException e) {
                    Timber.e("error parsing rep time");
                }

                holder.tvLightsOutRepsCount.setText(String.format(Locale.US, "%d", player.getRepCount()));
                holder.tvLightsOutRepsTotal.setVisibility(View.GONE);
                break;
            case REPETITIONS:
                holder.layoutRepTime.setVisibility(View.VISIBLE);
                holder.layoutLightsOut.setPadding(0, DimensionUtils.dpToPx(20f), 0, 0);

                try {
                    String repTime = String.format(Locale.US, "%,d", player.getRepTime());
                    holder.repTime.setText(repTime);
                } catch (NumberFormatException e) {
                    Timber.e("error parsing rep time");
                }

                int repetitionsTotal = session.getUnit().getRepetitions();

                holder.tvLightsOutRepsCount.setText(String.format(Locale.US, "%d", player.getRepCount()));
                holder.tvLightsOutRepsTotal.setText(String.format(Locale.US, "/%d", repetitionsTotal));
                break;
            case ALL_OFF:
                holder.layoutMainResults.setVisibility(View.GONE);

                holder.tvLightsOutReps.setVisibility(View.GONE);
                holder.tvLightsOutRepsCount.setVisibility(View.GONE);
                holder.tvLightsOutRepsTotal.setVisibility(View.GONE);

                holder.vHelperLightsOutMiddle.setVisibility(View.VISIBLE);
                break;
        }

        holder.tvLightsOutCount.setText(String.format(Locale.US, "%d", player.getLightsOutCount()));


        // The label is "Lights Out" in grey followed by the pod total in the accent color, e.g.
        // "Lights Out (out of 8)", where only the bracketed part is accented.
        SpannableStringBuilder spannedLabel = buildSpannedLabel("Lights Out",
                " (out of " + session.getRequiredPods() + ")",
                greyColor, accentColor);
        holder.tvLightsOutTotalTextCount.setText(spannedLabel, TextView.BufferType.SPANNABLE);

        // getWidth returns 0 before the grid's first layout pass, which happens for instance on
        // the first bind of a newly created row.
        int width = holder.gridLayoutLightsOut.getWidth();

        // grid not measured yet: bind again once it has been laid out
        if (width == 0) {
            holder.gridLayoutLightsOut.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself before rebinding, so it fires only once. The
                    // re-run repeats the text and visibility steps before it builds the grid.
                    holder.gridLayoutLightsOut.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    bindLightsOutResults(player, holder);
                }
            });
            return;
        }

        // The column count is how many 39dp cells fit in the width, and each child gets an equal
        // share of the full width. At a width of 1080 px and 3 px per dp, cells are 117 px, which
        // gives 9 columns of 120 px each.
        int columns = width / DimensionUtils.dpToPx(39f);
        holder.gridLayoutLightsOut.setColumnCount(columns);
        int childWidth = width / columns;

        // Earlier icons are removed first, so rebinding a recycled or refreshed row does not pile
        // new icons on top of the old ones.
        holder.gridLayoutLightsOut.removeAllViews();

        // Adds lit icons for pods already out, then unlit ones up to the required total. For 3 out
        // of 8 the grid gets 3 lit and 5 unlit icons; a count at or above the total adds no unlit
        // icons.
        for (int i = 0; i < player.getLightsOutCount(); i++) {
            ImageView strike = new ImageView(holder.itemView.getContext());
            strike.setImageResource(R.drawable.icn_top_pod_lights_out_results);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            int verticalMargin = strike.getResources().getDimensionPixelSize(R.dimen.margin_7dp);
            params.setMargins(0, verticalMargin, 0, verticalMargin);
            params.width = childWidth;
            strike.setLayoutParams(params);

            holder.gridLayoutLightsOut.addView(strike);
        }

        for (int i = player.getLightsOutCount(); i < session.getRequiredPods(); i++) {
            ImageView strike = new ImageView(holder.itemView.getContext());
            strike.setImageResource(R.drawable.icn_top_pod_lights_out_results_off);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            int verticalMargin = strike.getResources().getDimensionPixelSize(R.dimen.margin_7dp);
            params.setMargins(0, verticalMargin, 0, verticalMargin);
            params.width = childWidth;
            strike.setLayoutParams(params);

            holder.gridLayoutLightsOut.addView(strike);
        }

    }

    /**
     * Restores the layout's name color, empties the swatches and clears the icon tints.
     */
    private void resetRowColors(PlayerRegularViewHolder holder) {
        holder.playerName.setTextColor(holder.defaultNameColors);
        holder.playerColorsView.setColors(new ArrayList<>());
        // mutate makes the clear act on this row's drawable alone, not on state shared with other
        // rows.
        holder.icnHits.getBackground().mutate().clearColorFilter();
        holder.icnMissHits.getBackground().mutate().clearColorFilter();
        holder.icnCues.getBackground().mutate().clearColorFilter();
        holder.icnReaction.getBackground().mutate().clearColorFilter();
        holder.icnRepTime.getBackground().mutate().clearColorFilter();
    }

    /**
     * Appends part1 in color1 and then part2 in color2, with each span covering its whole part.
     */
    private SpannableStringBuilder buildSpannedLabel(String part1, String part2, int color1, int color2) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString spanString = new SpannableString(part1);
        spanString.setSpan(new ForegroundColorSpan(color1), 0, spanString.length(), 0);
        builder.append(spanString);
        spanString = new SpannableString(part2);
        spanString.setSpan(new ForegroundColorSpan(color2), 0, spanString.length(), 0);
        builder.append(spanString);
        return builder;
    }

    /**
     * Shows the strike count, then fills the strikes grid using the same deferred-width and column
     * rules as the lights-out grid.
     */
    private void bindStrikes(Player player, PlayerRegularViewHolder holder) {
        holder.tvStrikes.setText(String.format(Locale.US, "%d", player.getStrikes()));

        int width = holder.gridLayoutStrikes.getWidth();

        // grid not measured yet: bind again once it has been laid out
        if (width == 0) {
            holder.gridLayoutStrikes.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    holder.gridLayoutStrikes.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    bindStrikes(player, holder);
                }
            });
            return;
        }

        int columns = width / DimensionUtils.dpToPx(39f);
        holder.gridLayoutStrikes.setColumnCount(columns);
        int childWidth = width / columns;

        holder.gridLayoutStrikes.removeAllViews();

        // Adds lit icons for strikes taken. Unlit icons are added only when the notify mode is
        // YES, up to that mode's value. With 2 strikes and a value of 5, the grid holds 2 lit and
        // 3 unlit icons.
        for (int i = 0; i < player.getStrikes(); i++) {
            ImageView strike = new ImageView(holder.itemView.getContext());
            strike.setImageResource(R.drawable.icn_strikes);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            int verticalMargin = strike.getResources().getDimensionPixelSize(R.dimen.margin_7dp);
            params.setMargins(0, verticalMargin, 0, verticalMargin);
            params.width = childWidth;
            strike.setLayoutParams(params);

            holder.gridLayoutStrikes.addView(strike);
        }

        if (session.getNotifyMode() == NotifyMode.YES) {
            for (int i = player.getStrikes(); i < session.getNotifyMode().value(); i++) {
                ImageView strike = new ImageView(holder.itemView.getContext());
                strike.setImageResource(R.drawable.icn_strikes_off);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                int verticalMargin = strike.getResources().getDimensionPixelSize(R.dimen.margin_7dp);
                params.setMargins(0, verticalMargin, 0, verticalMargin);
                params.width = childWidth;
                strike.setLayoutParams(params);

                holder.gridLayoutStrikes.addView(strike);
            }
        }
    }

    // collapses pending refreshes into a single notify on the main thread
    @Override
    public void refresh() {
        handler.removeCallbacks(refreshRunnable);
        handler.post(refreshRunnable);
    }

    /**
     * This is kept as a single instance so that removeCallbacks in refresh matches the runnable
     * posted earlier.
     */
    private Runnable refreshRunnable = this::notifyDataSetChanged;

    /**
     * Serves all three regular layouts. The fields bound through the optional lookups or plain
     * findViewById may be null in layouts that lack those views.
     */
    static class PlayerRegularViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_player_name)
        TextView playerName;
        @BindView(R.id.layout_main_results)
        View layoutMainResults;
        @BindView(R.id.player_colors_view)
        PlayerColorsView playerColorsView;

        @BindView(R.id.tv_hits_result)
        TextView hits;
        @BindView(R.id.tv_miss_hits_result)
        TextView missHits;
        @BindView(R.id.tv_cues_result)
        TextView cues;
        @BindView(R.id.layout_hits)
        View layoutHits;
        @BindView(R.id.layout_reaction)
        View layoutReaction;
        @BindView(R.id.tv_reaction_result)
        TextView reaction;

        @BindView(R.id.hits_icn)
        View icnHits;
        @BindView(R.id.miss_hits_icn)
        View icnMissHits;
        @BindView(R.id.cues_icn)
        View icnCues;
        @BindView(R.id.reaction_icn)
        View icnReaction;

        @BindView(R.id.chart)
        LineChart chart;

        @BindView(R.id.layout_graph)
        FrameLayout layoutGraph;
        @BindView(R.id.layout_miss_hits)
        View layoutMissHits;

        @BindView(R.id.layout_cues)
        View visualCuesLayout;

        //Strikes
        @BindView(R.id.tv_strikes)
        TextView tvStrikes;
        @BindView(R.id.grid_view_strikes)
        GridLayout gridLayoutStrikes;

        //Lights Out
        @BindView(R.id.layout_lights_out)
        View layoutLightsOut;
        @BindView(R.id.layout_rep_time)
        View layoutRepTime;
        @BindView(R.id.rep_time_icn)
        View icnRepTime;
        @BindView(R.id.tv_rep_time_result)
        TextView repTime;

        @BindView(R.id.tv_lights_out_count)
        TextView tvLightsOutCount;

        @BindView(R.id.tv_lights_out_total_text_count)
        TextView tvLightsOutTotalTextCount;

        @BindView(R.id.tv_reps)
        TextView tvLightsOutReps;
        @BindView(R.id.tv_reps_count)
        TextView tvLightsOutRepsCount;
        @BindView(R.id.tv_reps_total)
        TextView tvLightsOutRepsTotal;
        @BindView(R.id.grid_layout_lights_out)
        GridLayout gridLayoutLightsOut;

        @BindView(R.id.v_helper_lights_out_middle)
        View vHelperLightsOutMiddle;

        /**
         * Holds the name's colors as inflated, captured before any tint so that resetRowColors can
         * restore them on recycled rows.
         */
        ColorStateList defaultNameColors;

        PlayerRegularViewHolder(View itemView) {
            super(itemView);
            // This must run before playerName and chart are used below, because it is what fills
            // those fields.
            ButterKnife.bind(this, itemView);
            defaultNameColors = playerName.getTextColors();

            // Strips the chart down to the line alone, with no empty-state text, description,
            // legend, grid, borders, axes or zoom gestures.
            chart.setNoDataText(null);
            chart.getDescription().setEnabled(false);
            chart.getLegend().setEnabled(false);
            chart.setDrawGridBackground(false);
            chart.setDrawBorders(false);
            chart.setPinchZoom(false);
            chart.setDoubleTapToZoomEnabled(false);

            YAxis axisLeft = chart.getAxisLeft();
            axisLeft.setEnabled(false);
            axisLeft.setDrawGridLines(false);
            axisLeft.setDrawAxisLine(false);

            YAxis axisRight = chart.getAxisRight();
            axisRight.setEnabled(false);
            axisRight.setDrawGridLines(false);
            axisRight.setDrawAxisLine(false);

            XAxis xAxis = chart.getXAxis();
            xAxis.setEnabled(false);
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(false);
        }

    }

    static class PlayerVisualCuesViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.colorsResultsView)
        PlayerColorsVisualCuesResultsView cuesResultsView;

        PlayerVisualCuesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * This is an inner class, so it can only be created through an adapter instance, as
     * onBindViewHolder does.
     */
    public class ReactionMarker extends MarkerView {
        private TextView contentView;

        public ReactionMarker(Context context, int layoutResource) {
            super(context, layoutResource);
            // The layout passed in must contain a TextView with the id tvContent.
            contentView = (TextView) findViewById(R.id.tvContent);
        }

        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            // The y value is cast to int and formatted with grouping, so 1234.0 becomes "1,234".
            // The text is set before the super call.
            contentView.setText(String.format(Locale.US, "%,d", (int) e.getY()));
            contentView.setTextColor(-11447983);
            super.refreshContent(e, highlight);
        }
    }
}
