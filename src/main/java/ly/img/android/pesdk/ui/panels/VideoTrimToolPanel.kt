/*
 * Builds the video trim panel: it finds a play toggle, two time labels and a trim slider in its
 * layout and keeps them in step with VideoState and TrimSettings. onAttached wires the views and
 * the play button, while updatePlayButton, updateTimeTexts and resetSlider refresh them from state
 * and can be overridden. The show and exit animators fade the panel and slide it vertically.
 * TrimSettings is the only history setting this tool reports.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.ToggleButton
import androidx.annotation.Keep
import license.sdk.Feature
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.StateObservable
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.widgets.TrimSlider
import ly.img.android.pesdk.utils.SetHardwareAnimatedViews

/**
 * Panel for trimming a video
 */
open class VideoTrimToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    /**
     * These stay null until onAttached looks them up, and the update methods use safe calls, so
     * they do nothing before attach or when the layout lacks a view.
     */
    private var playButton: ToggleButton? = null
    private var trimDurationText: TextView? = null
    private var videoDurationText: TextView? = null
    private var trimSlider: TrimSlider? = null
    override val layoutResource: Int
        get() = LAYOUT

    private val videoState = stateHandler.getState(VideoState::class.java)
    private val trimSettings = stateHandler.getState(TrimSettings::class.java)

    final override fun feature() = Feature.TRIM

    override fun getHistorySettings() = arrayOf<Class<out StateObservable>>(TrimSettings::class.java)

    open fun resetSlider() {
        trimSlider?.reset()
    }

    open fun updatePlayButton() {
        // The toggle is checked while the video is not playing.
        playButton?.isChecked = !videoState.isPlaying
    }

    open fun updateTimeTexts() {
        // A negative presentation time is clamped to 0.
        val t = videoState.presentationTime.coerceAtLeast(0L)
        // An endTime below zero means no end is set, so the full video duration is used instead.
        // For example, a 10 s video with start 2 s and end -1 gives 8 s, and any negative result
        // is clamped to 0.
        val s = (videoState.duration.takeIf { trimSettings.endTime < 0 } ?: trimSettings.endTime) - trimSettings.startTime
        val duration = s.coerceAtLeast(0L)

        videoDurationText?.let {
            // The value is divided by 1e9 and truncated to whole seconds, then split into minutes
            // and leftover seconds, so 125 s is formatted as 2 and 5.
            val s1 = (t / 1000000000.0).toLong()
            val minutes = kotlin.math.floor((s1 / 60.0F).toDouble()).toFloat()
            it.text = it.resources.getString(R.string.videoDurationFormat, minutes.toLong(), (s1 - 60 * minutes).toLong())
        }

        trimDurationText?.let {
            val s1 = (duration / 1000000000.0).toLong()
            val minutes = kotlin.math.floor((s1 / 60.0F).toDouble()).toFloat()
            it.text = it.resources.getString(R.string.trimDurationFormat, minutes.toLong(), (s1 - 60 * minutes).toLong())
        }
    }

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        val playButton = panelView.findViewById<ToggleButton>(R.id.playButton)
        trimDurationText = panelView.findViewById(R.id.trimDurationText)
        videoDurationText = panelView.findViewById(R.id.videoDurationText)
        trimSlider = panelView.findViewById(R.id.trimSlider)

        this.playButton = playButton
        playButton?.setOnClickListener {
            // Each click toggles playback based on the current playing state.
            if (videoState.isPlaying) videoState.stopVideo() else videoState.startVideo() }
    }

    override fun createShowAnimator(panelView: View): Animator {
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(panelView, "translationY", panelView.height.toFloat(), 0f)
        )
        animatorSet.addListener(SetHardwareAnimatedViews(panelView))
        // When the selected tool id is the trim tool, the duration is 0, so the panel appears
        // without visible animation; otherwise it animates over 300 ms.
        animatorSet.duration =
                if ((stateHandler.getStateOfClass(UiStateMenu::class)).toolId == "imgly_tool_trim") 0
                else 300
        return animatorSet
    }

    override fun createExitAnimator(panelView: View): Animator {
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(panelView, "translationY", 0f, panelView.height.toFloat())
        )
        animatorSet.addListener(SetHardwareAnimatedViews(panelView))
        // The exit animation always lasts 300 ms, whatever tool is selected.
        animatorSet.duration = 300
        return animatorSet
    }

    override fun onDetached() {
    }

    companion object {
        private val LAYOUT = R.layout.videoTrimToolPanel
    }
}
