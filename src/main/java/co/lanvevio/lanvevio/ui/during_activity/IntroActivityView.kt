/*
 * Plays the countdown overlay of a running activity: each value from a LiveData counter shows that
 * number with a grow, bounce and zoom animation, and reaching zero plays a shorter closing
 * animation. bindCountdown must run first, since it builds the animators that every tick reuses
 * and starts observing the counter. A video player is attached for the tap-to-start state,
 * released on stop and attached again on start while videoAttached stays true. A tap either plays
 * the closing animation and then hides the overlay, or hides it at once if the intro never
 * started.
 */
package co.lanvevio.lanvevio.ui.during_activity

import androidx.media3.common.Player
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import app.ui.binding.BlurSplashBinding
import co.lanvevio.lanvevio.R
import events.WorkoutEvent
import running.NoOpAnimatorListener
import org.greenrobot.eventbus.EventBus
import app.navigation.ExoPlayerHelper
import app.navigation.ViewUtils

class IntroActivityView constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    /**
     * All animators act on titleText and are built once in createAnimators; each tick wraps them
     * in a new AnimatorSet.
     */
    private var textGrowAnimator: ObjectAnimator? = null
    private var textBounceAnimator: ObjectAnimator? = null
    private var textZoomAnimator: ObjectAnimator? = null
    private var fadeInAnimator: ObjectAnimator? = null
    private var dimAnimator: ObjectAnimator? = null
    private var textEnterAnimator: ObjectAnimator? = null
    private var textExitAnimator: ObjectAnimator? = null
    private var fadeInLongAnimator: ObjectAnimator? = null
    /**
     * Latest set started by a tick or by the closing animation; pause and resume act only on it.
     */
    private var currentAnimatorSet: AnimatorSet? = null
    val binding = BlurSplashBinding.inflate(LayoutInflater.from(context), this, true)
    private var topMargin = 0

    private var introStarted = false
    /**
     * Set by showTapToStart and cleared by onTap; the lifecycle observer only touches the player
     * while it is true.
     */
    private var videoAttached = false

    private val countdownObserver = Observer<Int> { countdown ->
        onCountdownTick(countdown)
    }

    private val playerListener = object : Player.Listener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // 3 is the player's ready state
            if (playbackState == 3) {
                // Ready and playing shows the bottom container; ready but paused makes it
                // invisible, which keeps its space in the layout.
                if (playWhenReady) {
                    ViewUtils.setVisible(binding.bottomContainer)
                } else {
                    ViewUtils.setInvisible(binding.bottomContainer)
                }
            }
        }
    }

    fun bindCountdown(
        activity: RunningActivity,
        countdownLiveData: LiveData<Int>
    ) {
        createAnimators()
        countdownLiveData.observe(activity, countdownObserver)
        // Ties the video view to the activity's start and stop, so the player is released while
        // the activity is stopped.
        activity.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onStart() {
                if (videoAttached) {
                    ExoPlayerHelper.attachPlayer(binding.videoView, playerListener)
                    binding.videoView.onResume()
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onStop() {
                if (videoAttached) {
                    binding.videoView.onPause()
                    ExoPlayerHelper.releasePlayer(binding.videoView, playerListener)
                }
            }
        })
    }

    private fun createAnimators() {
        // 370ms, 0 -> 100
        textGrowAnimator = ObjectAnimator.ofFloat(binding.titleText, "textSize", 0f, 100f).apply {
            duration = 370L
        }
        // 260ms, 100 -> 120
        textBounceAnimator =
            ObjectAnimator.ofFloat(binding.titleText, "textSize", 100f, 120f).apply {
                duration = 260L
            }
        // 370ms, 120 -> 204
        textZoomAnimator =
            ObjectAnimator.ofFloat(binding.titleText, "textSize", 120f, 204f).apply {
                duration = 370L
            }
        // 200ms, 0 -> 120
        textEnterAnimator = ObjectAnimator.ofFloat(binding.titleText, "textSize", 0f, 120f).apply {
            duration = 200L
        }
        // 130ms, 120 -> 100
        textExitAnimator = ObjectAnimator.ofFloat(binding.titleText, "textSize", 120f, 100f).apply {
            duration = 130L
        }
        // 130ms, 100% -> 50% opacity
        dimAnimator = ObjectAnimator.ofFloat(binding.titleText, "alpha", 1f, 0.5f).apply {
            duration = 130L
        }

        // 130ms, 0% -> 100% opacity
        fadeInAnimator = ObjectAnimator.ofFloat(binding.titleText, "alpha", 0f, 1f).apply {
            duration = 130L
        }

        // 200ms, 0% -> 100% opacity
        fadeInLongAnimator = ObjectAnimator.ofFloat(binding.titleText, "alpha", 0f, 1f).apply {
            duration = 200L
        }
    }

    private fun onCountdownTick(countdown: Int) {
        // Post workout event 7 when the countdown reaches 3
        if (countdown == 3) {
            EventBus.getDefault().post(WorkoutEvent.of(7))
        }
        // Zero shows the label_0 string through playEndAnimation with no end action, so the view
        // is not hidden here.
        if (countdown == 0) {
            playEndAnimation()
            return
        }
        binding.titleText.text = countdown.toString()

        // Grow with fade-in takes 370 ms, bounce 260 ms and zoom with dim 370 ms, so one number
        // animates for 1000 ms.
        val countdownAnimatorSet = AnimatorSet().apply {
            playSequentially(
                AnimatorSet().apply {
                    playTogether(textGrowAnimator, fadeInAnimator)
                },
                textBounceAnimator,
                AnimatorSet().apply {
                    playTogether(textZoomAnimator, dimAnimator)
                }
            )
        }
        countdownAnimatorSet.start()
        currentAnimatorSet = countdownAnimatorSet
    }

    fun pauseAnimations() {
        currentAnimatorSet?.pause()
    }

    fun resumeAnimations() {
        currentAnimatorSet?.resume()
    }

    fun resetLayout() {
        // Text starts transparent, so it only appears once a fade-in animator runs.
        binding.titleText.alpha = 0f
        ViewUtils.setVisible(binding.topContainer)
        ViewUtils.setGone(binding.bottomContainer)
        ViewUtils.setVisible(binding.iconBottom)
        ViewUtils.setGone(binding.iconRight)
        ViewUtils.setGone(binding.iconCenter)
    }

    fun showTapToStart() {
        introStarted = true
        videoAttached = true
        // Attaches the player right away; later stops and starts release and reattach it through
        // the lifecycle observer.
        ExoPlayerHelper.attachPlayer(binding.videoView, playerListener)
        ViewUtils.setVisible(binding.bottomContainer)
    }

    fun onTap() {
        // After showTapToStart, videoAttached is cleared and the player released first, so a later
        // start does not reattach it; the overlay hides once the closing animation ends.
        if (introStarted) {
            videoAttached = false
            ViewUtils.setGone(binding.bottomContainer)
            ExoPlayerHelper.releasePlayer(binding.videoView, playerListener)
            ViewUtils.setVisible(binding.topContainer)
            playEndAnimation { onCountdownFinished() }
        } else {
            hideView()
        }
    }

    private fun onCountdownFinished() {
        ViewUtils.setGone(binding.topContainer)
        hideView()
    }

    private fun hideView() {
        // Only a visible view is set gone, so repeated calls change nothing.
        if (ViewUtils.isVisible(this)) {
            ViewUtils.setGone(this)
        }
    }

    private fun playEndAnimation(onEnd: (() -> Unit)? = null) {
        binding.titleText.setText(R.string.label_0)
        // Enter with the 200 ms fade-in, then exit with dim at 130 ms, for 330 ms in all before
        // onEnd runs.
        currentAnimatorSet = AnimatorSet().apply {
            playSequentially(
                AnimatorSet().apply {
                    playTogether(textEnterAnimator, fadeInLongAnimator)
                },
                AnimatorSet().apply {
                    playTogether(textExitAnimator, dimAnimator)
                }
            )
            addListener(object : NoOpAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    onEnd?.invoke()
                }
            })
        }
        currentAnimatorSet?.start()
    }

    fun setYtoStart(margin: Int) {
        topMargin = margin
        // Requires the parent to give iconTop margin layout params; the stored margin becomes its
        // top offset before it is shown.
        val layoutParams = binding.iconTop.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0, topMargin, 0, 0)
        ViewUtils.setVisible(binding.iconTop)
    }
}
