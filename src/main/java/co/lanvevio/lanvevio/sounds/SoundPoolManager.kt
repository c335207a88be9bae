/*
 * Plays sound effects in response to activity and workout events posted on the EventBus, picking a
 * clip from the event type and the activity's settings, stations, strikes and participants. One
 * shared instance is built through the companion's initialize; its constructor registers it with
 * the bus and loads the sounds. When a lifecycle owner is given, that owner's destroy unregisters
 * the instance, clears the shared reference so a later initialize can build a new one, and
 * releases the sounds. Every clip goes through playSound, which checks the sound player's enabled
 * flag before handing off to the base class.
 */
package co.lanvevio.lanvevio.sounds

import activities.HomeBaseActivity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import audio.SoundPlayer

import calculators.BeepTestCalculator

import co.lanvevio.lanvevio.R

import events.ActivityEvent
import events.WorkoutEvent

import models.ActivityMode
import models.SequenceType

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import workouts.ActivityDetail
import workouts.WorkoutTest

/**
 * Manages sound effects using SoundPool.
 * Provides methods to play sounds given a resource ID.
 */
class SoundPoolManager private constructor(
    context: Context,
    lifecycleOwner: LifecycleOwner?
) : BaseSoundPoolManager() {

    /**
     * Only the first initialize call builds the manager until its owner is destroyed; later calls
     * with another context or owner are ignored.
     */
    companion object {
        /**
         * Stays null until initialize runs, and goes back to null only in the destroy callback of
         * the instance it points to.
         */
        private var instance: SoundPoolManager? = null

        fun initialize(context: Context, lifecycleOwner: LifecycleOwner?) {
            if (instance == null) {
                instance = SoundPoolManager(context, lifecycleOwner)
            }
        }
    }

    /**
     * Built from the constructor's context; playSound reads its enabled flag on every call.
     */
    private val soundPlayer = SoundPlayer.getInstance(context)

    init {
        // Unregistered only in the destroy callback below, so with a null lifecycle owner the
        // instance stays registered for as long as it lives.
        EventBus.getDefault().register(this)
        loadSounds(context)
        lifecycleOwner?.lifecycle?.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            private fun onDestroy() {
                EventBus.getDefault().unregister(this@SoundPoolManager)
                // The identity check clears the shared reference only while it still points at
                // this instance; after that, initialize can build a fresh manager.
                if (instance === this@SoundPoolManager) instance = null
                release()
            }
        })
    }

    /**
     * Play a sound effect given a resource ID, if sounds are enabled.
     * @param soundResId The raw resource ID of the sound file.
     */
    override fun playSound(soundResId: Int) {
        // When sounds are disabled, the call returns before reaching the base class, so
        // playSoundIfNotPlaying and the event handlers play nothing either.
        if (!soundPlayer.isEnabled()) return

        super.playSound(soundResId)
    }

    /**
     * Play a sound effect only if no other sound is currently playing.
     * @param soundResId The raw resource ID of the sound file.
     */
    fun playSoundIfNotPlaying(soundResId: Int) {
        // Used for level announcements and beep-test beeps. If isPlaying reports true, the clip is
        // dropped, not queued.
        if (!isPlaying()) playSound(soundResId)
    }

    @SuppressLint("NonConstantResourceId")
    private fun levelSoundResId(level: Int): Int? {
        // Only levels 2 through 21 have clips. Level 1 and any other value give null, so
        // LEVEL_START plays nothing for them.
        return when (level) {
            2 -> R.raw.level_2
            3 -> R.raw.level_3
            4 -> R.raw.level_4
            5 -> R.raw.level_5
            6 -> R.raw.level_6
            7 -> R.raw.level_7
            8 -> R.raw.level_8
            9 -> R.raw.level_9
            10 -> R.raw.level_10
            11 -> R.raw.level_11
            12 -> R.raw.level_12
            13 -> R.raw.level_13
            14 -> R.raw.level_14
            15 -> R.raw.level_15
            16 -> R.raw.level_16
            17 -> R.raw.level_17
            18 -> R.raw.level_18
            19 -> R.raw.level_19
            20 -> R.raw.level_20
            21 -> R.raw.level_21
            else -> null
        }
    }

    @SuppressLint("NonConstantResourceId")
    private fun stationSoundResId(station: Int): Int? {
        // Station numbers here are 1-based. ACTIVITY_ENDED passes stationIndex + 1, so index 0
        // plays station_1, and index 10 or higher gives null and plays no station clip.
        return when (station) {
            1 -> R.raw.station_1
            2 -> R.raw.station_2
            3 -> R.raw.station_3
            4 -> R.raw.station_4
            5 -> R.raw.station_5
            6 -> R.raw.station_6
            7 -> R.raw.station_7
            8 -> R.raw.station_8
            9 -> R.raw.station_9
            10 -> R.raw.station_10
            else -> null
        }
    }

    @Subscribe
    fun onActivityEvent(event: ActivityEvent) {
        when (event.type) {
            ActivityEvent.Type.LEVEL_START -> levelSoundResId(event.level)?.let {
                playSoundIfNotPlaying(it)
            }

            ActivityEvent.Type.STRIKE_COUNTED -> {
                // A single station marks a possible test; the buzz plays only when the params map
                // holds an ActivityDetail whose isTest is true.
                val isTest = event.activity?.settings?.stationCount == 1
                if (isTest) {
                    val activityDetail = event.activity?.settings?.params?.get(extras.ExtrasKeys.activityDetailKey)
                    if (activityDetail is ActivityDetail && activityDetail.isTest) {
                        playSound(R.raw.low_buzz)
                    }
                }
            }

            ActivityEvent.Type.ACTIVITY_WILL_END_IN_5_SEC -> {
                // Example: with cycles = 3, cycleIndex 0 passes (1 < 3) and 1 passes (2 < 3), but
                // 2 fails (3 < 3), so no tick plays before the last cycle. A null cycle count
                // counts as 1 and never passes. Only station index 0 triggers the tick.
                if (event.activity?.durationType == options.DurationType.TIME && event.cycleIndex + 1 < (event.activity?.cycles
                        ?: 1) && event.stationIndex == 0
                ) {
                    // The tick is skipped for strikeout activities that have more than one
                    // station.
                    val shouldPlay = !(event.activity?.strikeout == options.StrikeoutMode.YES &&
                            (event.activity?.settings?.stationCount ?: 1) > 1);

                    if (shouldPlay) {
                        playSound(R.raw.slow_clock_tick)
                    }
                }
            }

            ActivityEvent.Type.ACTIVITY_ENDED -> {
                // This case covers a levels sequence with strikeout on, where the only
                // participant's strike count equals the mode's maxStrikes.
                if (event.activity?.mode == ActivityMode.SEQUENCE
                    && event.activity?.sequenceType == SequenceType.LEVELS
                    && event.activity?.strikeout == options.StrikeoutMode.YES
                    && event.participants?.size == 1
                    && event.participants?.get(0)?.strikes == event.activity?.strikeout?.maxStrikes
                ) {
                    // With one station, a whistle plays before the strikeout clip; otherwise the
                    // ending station's number clip plays before it.
                    if (event.activity?.settings?.stationCount == 1) {
                        playSound(R.raw.football_whistle)
                        playSound(R.raw.strikeout)
                    } else {
                        stationSoundResId(event.stationIndex + 1)?.let {
                            playSound(it)
                        }
                        playSound(R.raw.strikeout)
                    }
                    // Returning here keeps a strikeout ending from also reaching the test-complete
                    // clips below.
                    return
                }
                // Any other ending of a test activity plays the whistle and test_complete; an
                // ending that is neither a strikeout nor a test plays nothing.
                event.activity?.settings?.params?.get(extras.ExtrasKeys.activityDetailKey)?.let {
                    if (it is ActivityDetail && it.isTest) {
                        playSound(R.raw.football_whistle)
                        playSound(R.raw.test_complete)
                        return
                    }
                }
            }

            ActivityEvent.Type.ACTIVITY_PAUSED_FOR_CYCLE_RECOVERY, ActivityEvent.Type.ACTIVITY_RESUMED_CYCLE_RECOVERY -> {
                if (event.activity?.durationType == options.DurationType.TIME && event.stationIndex == 0) {
                    playSound(R.raw.football_whistle)
                }
            }

            ActivityEvent.Type.ACTIVITY_WILL_RESUME_CYCLE_IN_3_SEC -> {
                if (event.activity?.durationType == options.DurationType.TIME && event.stationIndex == 0) {
                    playSound(R.raw.ready_set_3)
                }
            }
            ActivityEvent.Type.HOME_BASE_RANDOM_POD_FROM_CORNERS -> {
                val cycle = event.activity
                // Only a HomeBaseActivity supplies a recovery flag. Any other type, or no
                // activity, gives null, which fails the == true check.
                val recoveryState = (cycle as? HomeBaseActivity)?.isRecoveryEnabled
                if (recoveryState == true) {
                    playSound(R.raw.football_whistle)
                }
            }

            ActivityEvent.Type.CYCLE_ENDED -> {
                // Clips are cut off at the end of a cycle only for strikeout activities with a
                // single station; a missing station count counts as one.
                if (event.activity?.strikeout == options.StrikeoutMode.YES && (event.activity?.settings?.stationCount ?: 1) == 1) {
                    stopAllSounds()
                }
            }

            ActivityEvent.Type.SEQUENCE_STEP -> {
                event.activity?.settings?.params?.get(extras.ExtrasKeys.workoutTestKey)?.let {
                    if (it is WorkoutTest && it == WorkoutTest.BEEP_TEST) {
                        // The non-null assertion holds because the params were read from this same
                        // activity. Example: level 3 with cycle 1 plays the double beep, while
                        // level 1 with cycle 1 or level 3 with cycle 2 plays the single beep.
                        val (beepLevel, cycle) = BeepTestCalculator.calculate(
                            event.activity!!,
                            event.participants?.get(0)?.hits
                        )
                        if (beepLevel > 1 && cycle == 1) {
                            playSoundIfNotPlaying(R.raw.beep_test_beep_double)
                        } else {
                            playSoundIfNotPlaying(R.raw.beep_test_beep_single)
                        }
                    }
                }
                return
            }

            else -> Unit
        }
    }

    @Subscribe
    fun onWorkoutEvent(event: WorkoutEvent) {
        // Event types are plain integers; any value without a branch below is ignored.
        when (event.type) {
            0 -> {
                playSound(R.raw.football_whistle)
            }

            1 -> {
                stopAllSounds()
            }

            5 -> {
                stopAllSounds()
            }

            4 -> {
                // The whistle plays only when the workout settings hold an ActivityDetail that is
                // not a test.
                event.settings?.params?.get(extras.ExtrasKeys.activityDetailKey)?.let {
                    if (it is ActivityDetail && !it.isTest) {
                        // Delay the whistle slightly when sounds had to be stopped first
                        if (stopAllSounds()) {
                            // The delayed whistle is posted on the main looper, whatever thread
                            // delivered the event, and plays 30 ms later.
                            Handler(Looper.getMainLooper()).postDelayed({
                                playSound(R.raw.football_whistle)
                            }, 30)
                        } else {
                            playSound(R.raw.football_whistle)
                        }
                    }
                }
            }

            7 -> {
                playSound(R.raw.ready_set_3)
            }

            8 -> {
                playSound(R.raw.slow_clock_tick)
            }

            else -> Unit
        }
    }
}
