package co.lanvevio.lanvevio.ui.during_activity.epoxy

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.gating.AppUtils
import app.workout.engine.Reaction
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyModel

/**
 * A row of the station results, drawn in code: it shows the values a user reads, one per line
 * under their labels, in the order they were set. Rows of the same class with the same values are
 * equal, so a rebuild rebinds only changed rows.
 */
abstract class ResultRowModel<M : ResultRowModel<M>> : EpoxyModel<TextView>() {

    /** The values shown, by name. */
    val values = LinkedHashMap<String, Any?>()

    /** Called when the row is tapped. */
    protected var onClick: (() -> Unit)? = null

    @Suppress("UNCHECKED_CAST")
    protected fun put(name: String, value: Any?): M {
        values[name] = value
        return this as M
    }

    /** Sets the row's id from the given numbers. */
    @Suppress("UNCHECKED_CAST")
    fun setValues(vararg ids: Number): M {
        id(*ids)
        return this as M
    }

    /** Sets what a tap on the row does. */
    @Suppress("UNCHECKED_CAST")
    fun setOnClick(click: () -> Unit): M {
        onClick = click
        return this as M
    }

    override fun getDefaultLayout(): Int = 0

    override fun getViewType(): Int = javaClass.name.hashCode()

    override fun buildView(parent: ViewGroup): View = TextView(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /** Label of each value a user reads, by name (0: the value stands alone); other values are not shown. */
    protected open val labels: Map<String, Int> get() = LABELS

    /** Values named by another value's string resource: the value's name, then the name of its label's. */
    protected open val labelNames: Map<String, String> get() = LABEL_NAMES

    /** Values that are reaction times in milliseconds, or reactions. */
    protected open val times: Set<String> get() = TIMES

    /** The text of the row: each value a user reads, on its own line. */
    open fun text(context: Context): String = values.keys
        .mapNotNull { line(context, it) }
        .joinToString("\n")

    private fun line(context: Context, name: String): String? {
        val shown = shown(context, name, values[name]) ?: return null
        val label = labelNames[name]?.let { values[it] as? Int }?.takeIf { it != 0 } ?: labels[name] ?: return null
        return when {
            label == 0 -> shown.takeIf { it.isNotEmpty() }
            // A flag that is set, or a value with nothing to add, reads as its label.
            shown.isEmpty() -> context.getString(label)
            name in COUNTED -> context.getString(label, shown)
            else -> context.getString(R.string.result_line, context.getString(label), shown)
        }
    }

    /** A value as a user reads it, or null when there is nothing to read. */
    private fun shown(context: Context, name: String, value: Any?): String? = when {
        value == null || value == false || value is Function<*> -> null
        value == true -> ""
        name in TEXTS -> (value as? Int)?.takeIf { it != 0 }?.let { context.getString(it) }
        name in DURATIONS -> (value as? Number)?.let { AppUtils.formatTimeHms(it.toLong()) }
        name in times -> seconds(context, value)
        value is CycleMode -> RESULTS[value]?.let { context.getString(it) }
        value is Collection<*> -> value.joinToString(", ").takeIf { it.isNotEmpty() }
        value is Enum<*> -> null
        else -> value.toString()
    }

    /** A time in milliseconds, a reaction or a list of either, in seconds as the app shows reaction times. */
    private fun seconds(context: Context, value: Any?): String? = when (value) {
        is Number -> context.getString(R.string.result_seconds, AppUtils.formatSeconds(value.toLong()))
        is Reaction -> seconds(context, value.time)
        is Collection<*> -> value.mapNotNull { seconds(context, it) }.joinToString(", ").takeIf { it.isNotEmpty() }
        else -> null
    }

    override fun bind(view: TextView) {
        view.text = text(view.context)
        val click = onClick
        view.setOnClickListener(if (click != null) View.OnClickListener { click() } else null)
    }

    override fun equals(other: Any?): Boolean =
        other is ResultRowModel<*> && super.equals(other) && values == other.values

    override fun hashCode(): Int = 31 * super.hashCode() + values.hashCode()

    companion object {
        internal val LABELS = mapOf(
            "player" to 0, "name" to 0, "itemTitle" to 0, "scoreRowHintTextId" to 0,
            "titleRes" to 0, "cycleResult" to 0, "cycleMode" to 0,
            "headerCycle" to R.string.result_cycle, "cycleDuration" to R.string.result_duration,
            "winner" to R.string.result_winner, "isPersonalBest" to R.string.result_personal_best,
            "hasPersonalBest" to R.string.result_personal_best, "isDisqualified" to R.string.result_disqualified,
            "timeoutWarning" to R.string.result_disqualified,
            "hits" to R.string.result_hits, "avgTime" to R.string.result_avg_time, "repsAvgTime" to R.string.average_rep_time,
            "timeoutMisses" to R.string.result_timeout_misses, "reps" to R.string.reps,
            "lightsOutCount" to R.string.result_lights_out, "lightOuts" to R.string.result_lights_out,
            "repeatsCount" to R.string.result_repeats, "repeats" to R.string.result_repeats,
            "reactions" to R.string.result_reactions, "reactionTimes" to R.string.result_reaction_times,
            "repTimes" to R.string.result_rep_times, "timeout" to R.string.timeout, "hitTimeout" to R.string.timeout,
            "strikes" to R.string.strikes, "level" to R.string.result_level, "currentLevel" to R.string.result_level,
            "startLevel" to R.string.result_level, "levelMin" to R.string.result_level,
            "levelMax" to R.string.result_shuttle, "bonusLevel" to R.string.result_bonus, "bonus" to R.string.result_bonus,
            "steps" to R.string.result_steps, "cues" to R.string.result_cues,
            "previousLevel" to R.string.result_previous, "previousLevelMin" to R.string.result_previous,
            "previousLevelMax" to R.string.result_previous_shuttle, "benchmarkMin" to R.string.result_benchmark,
            "benchmarkMax" to R.string.result_benchmark_shuttle,
            "reaction" to R.string.result_reaction, "time" to R.string.time, "timeTaken" to R.string.total_time,
            "timeScoreValue" to R.string.total_time, "reactionTime" to R.string.result_previous,
            "previousTime" to R.string.result_previous, "benchmark" to R.string.result_benchmark,
            "goal" to R.string.result_goal, "progress" to R.string.result_progress, "subtitle" to R.string.result_level,
            "details" to R.string.result_view_details
        )

        internal val LABEL_NAMES = mapOf(
            "level" to "levelTextId", "levelSteps" to "levelStepsTextId", "levelLength" to "levelLengthTextId",
            "scoreRowValue" to "scoreRowTitle", "startLevel" to "startLevelText", "value" to "startLevelText",
            "timeoutMarks" to "timeoutText"
        )

        /** Labels that are a format of their value. */
        private val COUNTED = setOf("headerCycle")

        /** Values that are string resources. */
        private val TEXTS = setOf("itemTitle", "scoreRowTitle", "scoreRowHintTextId", "titleRes")

        /** Values that are durations in milliseconds, read as the clock. */
        private val DURATIONS = setOf("cycleDuration")

        /** Values that are reaction times in milliseconds, or reactions. */
        internal val TIMES = setOf(
            "avgTime", "repsAvgTime", "reactions", "reactionTimes", "repTimes", "timeout", "hitTimeout", "reaction",
            "time", "timeTaken", "timeScoreValue", "reactionTime", "previousTime", "benchmark", "timeoutTime"
        )

        private val RESULTS = mapOf(
            CycleMode.WIN to R.string.result_win, CycleMode.LOSS to R.string.result_loss, CycleMode.TIE to R.string.result_tie,
            CycleMode.PERSONAL_BEST to R.string.result_personal_best
        )
    }
}
