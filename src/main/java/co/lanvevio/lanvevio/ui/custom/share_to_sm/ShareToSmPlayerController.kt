/*
 * Builds the score rows for one player's share card as Epoxy models. buildModels picks one of two
 * paths from the activity type. Test activities get rows chosen by engine variation, such as
 * times, cue counts or level progress. Other activities get rows for hits, average reaction,
 * timeouts and focus hits, then a divider. Each row's id pairs this controller's hash code with a
 * fixed index from 1 to 5, and only one path runs per build, so ids stay distinct within one
 * controller.
 */
package co.lanvevio.lanvevio.ui.custom.share_to_sm

import app.activity2.ActivityItem.ActivityType
import app.activity2.FitnessTest
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyController
import app.workout.engine.EngineType
import app.workout.engine.EngineVariation
import app.workout.engine.SessionEngine
import app.activity.mapper.WorkoutModelBuilder
import com.lanvevio.blazepodcore.activities.models.SequenceLevelActivityModel
import app.workout.options.ActivityLengthType
import app.workout.options.HitMode
import app.workout.options.NotifyMode
import app.gating.AppUtils
import app.gating.BeepTestCues
import kotlin.math.max

/**
 *  Controller builds player entity that will go into
 *  ScoreEntityCompositeModel which will be added to parent controller
 *
 *  @param playerScore - score data for one player
 *  @param activityModel - volatile data re activity
 *  @param activityType - type of the activity mostly for TEST vs nonTest separation
 */
class ShareToSmPlayerController(
    private val playerScore: SharePlayerScore,
    private val activityModel: SessionEngine,
    private val activityType: ActivityType?
) : EpoxyController() {

    /**
     * Build for non test socials
     */
    private fun buildModelsForActivity() {
        //separate hits model
        if (playerScore.hits != null) {
            val hits = playerScore.hits ?: 0
            // A null maximum means the row shows the bare hit count with no "/max" part.
            val maxHits: Int? =
                if (activityModel.engineType == EngineType.ALL_AT_ONCE) { // for all activation hits/max
                    // The per-repeat maximum depends on how the activity's length is measured;
                    // unlisted units count as 1.
                    val dividend = when (activityModel.unit) {
                        // For timed runs the per-repeat maximum is one more than the player's
                        // reps, so 4 reps give 5.
                        ActivityLengthType.TIME -> { // for timed activities reps + 1
                            (playerScore.reps ?: 0) + 1
                        }

                        // Repetition-length activities take the maximum from the unit's own value.
                        ActivityLengthType.REPETITIONS -> {
                            activityModel.unit.value()
                        }

                        // All-off activities also take the maximum from the unit's own value.
                        ActivityLengthType.ALL_OFF -> {
                            activityModel.unit.value()
                        }

                        else -> 1
                    } * 1

                    // max keeps each repeat worth at least 1. For example, 3 repeats with 4 reps
                    // on a timed run give 3 * 5 = 15.
                    activityModel.repeats * max(dividend, 1)
                } else if (activityModel.engineType == EngineType.SEQUENCE &&
                    activityModel.unit == ActivityLengthType.TIME
                ) { // for timed sequence - bonus as max
                    // Timed sequence activities use the bonus value as the maximum.
                    activityModel.bonus
                } else {
                    null
                }

            // With the example above, 12 hits show as "12/15"; with no maximum, just "12".
            val hitStr =
                if (maxHits != null) "$hits/$maxHits" else "$hits" //rewrite 'hits' string as hits/max

            // Index 1 marks the header row; the other rows in this path use indices 2 to 5.
            ScoreRowModel_()
                .apply { id(hashCode(), 1) }
                .setHeader(true)
                .setRepeating(activityModel.isRepeating)
                .setPlayerName(playerScore.name)
                .setTitleRes(R.string.time)
                .setValueRes(R.string.res_3o)
                .setValue(hitStr)
                .also {
                    add(it)
                }
        }
        //reaction model
        playerScore.averageReaction?.let {
            // The average reaction is shown only when the player has at least one hit, since (hits
            // ?: 0) > 0 is tested. Otherwise the row shows "0".
            ScoreRowModel_()
                .apply { id(hashCode(), 2) }
                .setIconRes(R.drawable.ic_action_clock)
                .setRepeating(activityModel.isRepeating)
                .setPlayerName(playerScore.name)
                .setTitleRes(R.string.adapt_l)
                .setValueRes(R.string.focus_f)
                .setValue(
                    if (playerScore.hits ?: 0 > 0) {
                        "$it"
                    } else "0"
                )
                .also {
                    add(it)
                }
        }

        //timeouts model if for timeout
        if (activityModel.hitType == HitMode.TIMEOUT_OR_HIT) {
            // The timeout row appears only in timeout-or-hit mode, and only when timeouts are
            // known.
            playerScore.timeouts?.let {
                ScoreRowModel_()
                    .apply { id(hashCode(), 3) }
                    .setIconRes(R.drawable.ic_action_stopwatch)
                    .setRepeating(activityModel.isRepeating)
                    .setPlayerName(playerScore.name)
                    .setTitleRes(R.string.time)
                    .setValueRes(R.string.timeout)
                    .setValue("$it")
                    .also {
                        add(it)
                    }
            }
        }
        //for focus show hits/max
        if (activityModel.engineType == EngineType.FOCUS) {
            // Focus rows count focus hits separately from the general hit row, with null read as
            // 0.
            val hits = playerScore.focusHits ?: 0
            // The maximum comes from the notify mode value on the parent model's activity model
            // and defaults to 0 when any link is null.
            val maxHits = playerScore.model?.activityModel?.notifyMode?.value() ?: 0
            // Only NotifyMode.YES shows hits against a maximum; other modes show the bare count.
            val isInclusiveMode = activityModel.notifyMode == NotifyMode.YES

            val hitStr = if (isInclusiveMode) { // rewrite 'hits' string as hits/max
                "$hits/$maxHits"
            } else {
                "$hits"
            }

            // The row is highlighted when an inclusive-mode player reaches the maximum, for
            // example 5/5, but not 4/5.
            ScoreRowModel_()
                .apply { id(hashCode(), 4) }
                .setRepeating(activityModel.isRepeating)
                .setPlayerName(playerScore.name)
                .setIconRes(R.drawable.ic_baseline_crosshairs_24)
                .setTitleRes(R.string.time)
                .setValueRes(R.string.hit_s)
                .setValue(hitStr)
                .apply { highlighted = isInclusiveMode && hits == maxHits }
                .also {
                    add(it)
                }
        }

        // add divider
        DividerModel_()
            .apply { id(hashCode(), 5) }.also { add(it) }
    }

    /**
     * Test rows depend on the engine variation; HOME_BASE adds no rows at all.
     */
    private fun buildModelsForTest() {

        when (activityModel.engineVariation) {
            EngineVariation.HOME_BASE -> {
                //nothing to set up
            }

            EngineVariation.ORIGINAL,
            EngineVariation.STABLE -> {
                // For ORIGINAL and STABLE, the header row shows the total time and is skipped when
                // it is null.
                playerScore.totalTime?.let {
                    ScoreRowModel_()
                        .apply { id(hashCode(), 1) }
                        .setHeader(true)
                        .setTitleRes(R.string.time)
                        .setValueRes(R.string.beep_test)
                        .setValue(AppUtils.formatSeconds(it))
                        .also { model ->
                            add(model)
                        }
                }

                // last time
                playerScore.lastTime?.let {
                    ScoreDetailModel_()
                        .apply { id(hashCode(), 2) }
                        .setTitleRes(R.string.level_time)
                        .setLabelRes(R.string.total_time)
                        .setValue(AppUtils.formatSeconds(it))
                        .also { model ->
                            add(model)
                        }
                }

                // total from the counts, falling back to the total time
                val cues = playerScore.counts?.get("total")

                // This row is always added. It shows counts["total"] when present, else the total
                // time, else 0, all formatted as seconds.
                ScoreDetailModel_()
                    .apply { id(hashCode(), 3) }
                    .setTitleRes(R.string.level_time)
                    .setLabelRes(R.string.cues)
                    .setValue(AppUtils.formatSeconds(cues?.toLong() ?: playerScore.totalTime ?: 0L))
                    .also { model ->
                        add(model)
                    }
            }

            // For LEVELS, progress values are pairs of level and cue count, shown as
            // "first/second".
            EngineVariation.LEVELS -> {
                // The workout model is read through this type to find the fitness test that picks
                // the header title.
                val workoutModel = activityModel as SequenceLevelActivityModel
                // level number and level cue count
                var levelCue = BeepTestCues.resolveProgress(activityModel, playerScore.level)
                //current level progress model
                playerScore.level?.let { level ->
                    levelCue = BeepTestCues.resolveProgress(activityModel, level)
                    // The header row is added only when the player's level is known, and shows the
                    // resolved level progress.
                    ScoreRowModel_()
                        .apply { id(hashCode(), 1) }
                        .setHeader(true)
                        .setTitleRes(R.string.time)
                        .setValueRes(
                            BeepTestCues.getTitleResId(
                                workoutModel.workoutModel?.resultsMap?.get(
                                    WorkoutModelBuilder.getTestKey()
                                ) as? FitnessTest
                            )
                        )
                        .setValue("${levelCue.first}/${levelCue.second}")
                        .also { model ->
                            add(model)
                        }
                }

                // level progress
                playerScore.levelProgress?.let {
                    // The parent controller fills levelProgress from the benchmark cue count, so
                    // this row appears only once a benchmark has been received.
                    ScoreDetailModel_()
                        .apply { id(hashCode(), 2) }
                        .setTitleRes(R.string.time)
                        .setLabelRes(R.string.total_time)
                        .setValue("${it.first}/${it.second}")
                        .also { model ->
                            add(model)
                        }
                }

                // Total cues come from counts["cues"] when counts exist, and otherwise fall back
                // to the level-based progress above.
                val total = playerScore.counts?.let {
                    BeepTestCues.resolveProgress(activityModel, it["cues"])
                }
                    ?: levelCue

                // total cues
                ScoreDetailModel_()
                    .apply { id(hashCode(), 3) }
                    .setTitleRes(R.string.time)
                    .setLabelRes(R.string.cues)
                    .setValue("${total.first}/${total.second}")
                    .also { model ->
                        add(model)
                    }
            }
        }
    }

    /**
     * must override when extending
     * custom controller
     */
    override fun buildModels() {
        // Any type other than TEST, including null, gets the activity rows.
        if (activityType == ActivityType.TEST) {
            buildModelsForTest()
        } else {
            buildModelsForActivity()
        }
    }
}
