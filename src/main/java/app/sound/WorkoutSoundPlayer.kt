/*
 * Turns workout and activity events from the default EventBus into queued beep and voice cues. One
 * instance, made through the companion init, registers for events, loads all sounds and, when
 * given a lifecycle owner, tears itself down on that owner's destroy. Each handler maps an event
 * type and the activity's settings to resource ids and hands them to enqueue, which drops them
 * when sound is off in preferences. Level cues go through playIfIdle, so they are skipped rather
 * than queued, and some events call stopAll to cut playing and pending cues.
 */
package app.sound

import app.activity2.ActivityItem
import app.activity2.FitnessTest
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.gating.BeepTestCues
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.AppPreferences
import com.lanvevio.blazepodcore.activities.models.HomeBaseActivityModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import events.ActivityEvent
import events.ActivityEvent.ActivityEventType.*
import events.WorkoutEvent
import app.workout.engine.EngineType
import app.workout.engine.EngineVariation
import app.workout.options.ActivityLengthType
import app.workout.options.NotifyMode
import app.activity.mapper.WorkoutModelBuilder

class WorkoutSoundPlayer private constructor(context: Context, lifecycleOwner: LifecycleOwner?) : SoundPoolPlayer() {

    /**
     * Read on every enqueue, so turning sound off takes effect from the next cue.
     */
    private val preferences = AppPreferences.getInstance(context)

    init {
        EventBus.getDefault().register(this)
        init(context)
        lifecycleOwner?.lifecycle?.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                EventBus.getDefault().unregister(this@WorkoutSoundPlayer)
                release()
                // Clears the singleton only if it is still this instance, so a newer instance made
                // after it is not dropped.
                if(instance === this@WorkoutSoundPlayer) {
                    instance = null
                }
            }
        })
    }

    companion object {
        private var    instance : WorkoutSoundPlayer? = null

        /**
         * Creates the single instance on the first call. Later calls are ignored, even with a
         * different context or lifecycle owner, until that instance's owner is destroyed.
         */
        fun init(context: Context, lifecycleOwner: LifecycleOwner?) {
            if(instance == null) {
                instance = WorkoutSoundPlayer(context, lifecycleOwner)
            }
        }
    }

    /**
     * Maps levels 2 through 21 to their announcement; level 1 and anything outside the range give
     * null and so no sound.
     */
    private fun getLevelSoundRes(level: Int) : Int? {
        return when(level) {
            2 -> R.raw.sound_level_2
            3 -> R.raw.sound_level_3
            4 -> R.raw.sound_level_4
            5 -> R.raw.sound_level_5
            6 -> R.raw.sound_level_6
            7 -> R.raw.sound_level_7
            8 -> R.raw.sound_level_8
            9 -> R.raw.sound_level_9
            10 -> R.raw.sound_level_10
            11 -> R.raw.sound_level_11
            12 -> R.raw.sound_level_12
            13 -> R.raw.sound_level_13
            14 -> R.raw.sound_level_14
            15 -> R.raw.sound_level_15
            16 -> R.raw.sound_level_16
            17 -> R.raw.sound_level_17
            18 -> R.raw.sound_level_18
            19 -> R.raw.sound_level_19
            20 -> R.raw.sound_level_20
            21 -> R.raw.sound_level_21
            else -> null
        }
    }

    /**
     * Counts 1 through 10 map to a spoken number; other counts give null.
     */
    private fun getCountSoundRes(count: Int) : Int? {
        return when(count) {
            1 -> R.raw.sound_count_1
            2 -> R.raw.sound_count_2
            3 -> R.raw.sound_count_3
            4 -> R.raw.sound_count_4
            5 -> R.raw.sound_count_5
            6 -> R.raw.sound_count_6
            7 -> R.raw.sound_count_7
            8 -> R.raw.sound_count_8
            9 -> R.raw.sound_count_9
            10 -> R.raw.sound_count_10
            else -> null
        }
    }

    override fun enqueue(soundResId: Int) {
        if(!preferences.isSoundEnabled())
            return

        super.enqueue(soundResId)
    }

    fun playIfIdle(soundResId: Int) {
        // Drops the cue while anything is playing or queued instead of waiting behind it.
        if(!isBusy())
            enqueue(soundResId)
    }

    @Subscribe
    fun onActivityEvent(event: ActivityEvent) {
        when(event.type) {
            ACTIVITY_PAUSED_FOR_CYCLE_RECOVERY -> {
                // Both recovery events give a start beep only for time-based activities and only
                // for the event whose index is 0.
                if(event.activity?.unit == ActivityLengthType.TIME) {
                    if(event.index == 0)
                        enqueue(R.raw.sound_start_beep)
                }
            }
            ACTIVITY_RESUMED_CYCLE_RECOVERY -> {
                if(event.activity?.unit == ActivityLengthType.TIME) {
                    if(event.index == 0)
                        enqueue(R.raw.sound_start_beep)
                }
            }
            HOME_BASE_RANDOM_POD_FROM_CORNERS -> {
                // Only a home base model with the whistle flag set beeps; other models cast to
                // null and stay silent.
                if((event.activity as? HomeBaseActivityModel)?.isWhistleBeforeCorners == true)
                    enqueue(R.raw.sound_start_beep)
            }
            ACTIVITY_WILL_RESUME_CYCLE_IN_3_SEC -> {
                if(event.activity?.unit == ActivityLengthType.TIME) {
                    if(event.index == 0)
                        enqueue(R.raw.sound_get_ready)
                }
            }
            ACTIVITY_WILL_END_IN_5_SEC -> {
                if(event.activity?.unit == ActivityLengthType.TIME) {
                    // Elvis binds tighter than <, so a missing minHeight counts as 1. Example:
                    // with minHeight 3, cycles 0 and 1 get the cue and cycle 2 does not; with
                    // minHeight missing, cycle 0 gives 1 < 1 and no cue.
                    if(event.cycle + 1 < event.activity?.minHeight ?: 1) {
                        if(event.index == 0) {
                            // With notify mode on and more than one item counted in the workout
                            // model, the one-second cue is left out; a missing count counts as 1.
                            if(event.activity?.notifyMode == NotifyMode.YES && (event.activity?.workoutModel?.count ?: 1) > 1) {
                                // NO-OP
                            }
                            else enqueue(R.raw.sound_1_second_left)
                        }
                    }
                }
            }
            ACTIVITY_ENDED -> {
                val engine = event.activity
                // Matches a levels sequence with notify mode on that ended with exactly one result
                // whose misses equal the strikes limit.
                if(engine?.engineType == EngineType.SEQUENCE &&
                    engine.engineVariation == EngineVariation.LEVELS &&
                    engine.notifyMode == NotifyMode.YES &&
                    event.results?.size == 1 &&
                    event.results?.get(0)?.missCount == engine.notifyMode?.strikesLimit)
                {
                    when (engine.workoutModel?.count) {
                        1 -> {
                            enqueue(R.raw.sound_start_beep)
                            enqueue(R.raw.sound_nice_job)
                        }
                        else -> {
                            // Speaks index + 1 before the praise, e.g. index 2 plays
                            // sound_count_3; an index of 10 or more gives no count, only the
                            // praise.
                            getCountSoundRes(event.index + 1)?.let { enqueue(it) }
                            enqueue(R.raw.sound_nice_job)
                        }
                    }
                } else {
                    val activityItem = event.activity?.workoutModel?.resultsMap?.get(WorkoutModelBuilder.getActivityKey())
                    // Any other ending of a test activity gets a beep followed by praise.
                    if(activityItem is ActivityItem && activityItem.isTest) {
                        // end of test
                        enqueue(R.raw.sound_start_beep)
                        enqueue(R.raw.sound_amazing_job)
                    }
                }
            }
            CYCLE_ENDED -> {
                // A missing count counts as 1 here, so stopAll also runs when the workout model
                // has no count.
                if(event.activity?.notifyMode == NotifyMode.YES && (event.activity?.workoutModel?.count ?: 1) == 1) {
                    stopAll()
                }
            }
            STRIKE_COUNTED -> {
                event.activity
                    ?.let { engine -> if(engine.workoutModel?.count == 1) {
                        val activityItem = event.activity?.workoutModel?.resultsMap?.get(WorkoutModelBuilder.getActivityKey())
                        if(activityItem is ActivityItem && activityItem.isTest) {
                            enqueue(R.raw.sound_fantastic)
                        }
                    }}
            }
            LEVEL_START -> {
                getLevelSoundRes(event.level)?.let { playIfIdle(it) }
            }
            SEQUENCE_STEP -> {
                val engine = event.activity
                val fitnessTest = engine?.workoutModel?.resultsMap?.get(WorkoutModelBuilder.getTestKey()) as? FitnessTest
                if(fitnessTest == FitnessTest.BEEP_TEST) {
                    // fitnessTest can equal BEEP_TEST only when engine was non-null, so this !!
                    // does not throw.
                    val (level, lap) = BeepTestCues.resolveProgress(event.activity!!, event.results?.get(0)?.completionCount)

                    when {
                        // The first lap of any level above 1 announces the level change, and every
                        // other step plays the next-level cue; both are dropped while the player
                        // is busy.
                        level > 1 && lap == 1 -> playIfIdle(R.raw.sound_level_change)
                        else -> playIfIdle(R.raw.sound_next_level)
                    }
                }
            }
            else -> {}
        }
    }

    @Subscribe
    fun onWorkoutEvent(event: WorkoutEvent) {
        // Event types are matched by number as they stand; types not listed do nothing.
        when(event.type) {
            0 -> {
                enqueue(R.raw.sound_start_beep)
            }
            1 -> {
                stopAll()
            }
            4 -> {
                val activityItem = event.workoutModel?.resultsMap?.get(WorkoutModelBuilder.getActivityKey()) as? ActivityItem
                // Only non-test activities get this beep; a missing item leaves isTest null and
                // nothing plays.
                if(activityItem?.isTest == false) {
                    // When stopAll reports timer work, the beep is posted 30 ms later on the main
                    // thread, the same interval the player thread's wait loop sleeps before
                    // checking the ready flag that stopAll sets. Otherwise the beep is queued at
                    // once.
                    if(stopAll())
                        Handler(Looper.getMainLooper()).postDelayed({ enqueue(R.raw.sound_start_beep) }, 30)
                    else
                        enqueue(R.raw.sound_start_beep)
                }
            }
            5 -> {
                stopAll()
            }
            7 -> {
                enqueue(R.raw.sound_get_ready)
            }
            8 -> {
                enqueue(R.raw.sound_1_second_left)
            }
        }
    }
}
