/*
 * Card for one workout engine. It fills three texts from the engine and plays an animation
 * resource chosen by the engine key. A read-more section expands and collapses through
 * MotionLayout transitions. The title's selected state serves as the expanded flag, read and
 * written by both the toggle and collapseReadMore, while setReadMoreEnabled only controls whether
 * the title and divider react to clicks.
 */
package co.lanvevio.lanvevio.ui.views

import app.analytics.AppAnalytics
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.motion.widget.MotionLayout
import app.ui.binding.MotionSplashBinding
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.models.activity_settings.ActivitySettingsDisplay
import app.workout.engine.EngineType

class CreateActivityEngineView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : MotionLayout(context, attributeSet, defStyle) {

    private val binding : MotionSplashBinding = MotionSplashBinding.inflate(LayoutInflater.from(context), this, true)

    private var allowExpand = true

    fun bindEngine(engine: ActivitySettingsDisplay) {
        binding.footerText.text = engine.name
        binding.footerText.requestLayout()
        binding.subtitleText.text = engine.explanation
        binding.infoText.text = engine.description

        // Title and divider share one toggle. setOnClickListener also marks a view clickable, so
        // setReadMoreEnabled(false) must come after bindEngine to take effect.
        binding.titleView.setOnClickListener {
            toggleReadMore(engine.key)
        }

        binding.dividerView.setOnClickListener {
            toggleReadMore(engine.key)
        }

        val animationRes = when (engine.key) {
            EngineType.RANDOM.key -> R.raw.random_color_space_eng_docs_1
            EngineType.ALL_AT_ONCE.key -> R.raw.all_at_once_color_space_eng_docs_1
            EngineType.SEQUENCE.key -> R.raw.serie_color_space_eng_docs_1
            EngineType.HOME_BASE.key -> R.raw.home_base_color_space_eng_docs_1
            EngineType.FOCUS.key -> R.raw.focus_color_space_eng_docs_1
            else -> {0}
        }
        binding.animationView.setAnimation(animationRes)
        binding.animationView.playAnimation()
    }

    private fun toggleReadMore(engineKey: String) {
        // Selected means expanded: a selected title transitions to end2, and an unselected one
        // goes back to end1.
        binding.titleView.isSelected = !binding.titleView.isSelected

        if (binding.titleView.isSelected) {
            binding.motionLayout.transitionToState(R.id.end2)
        } else {
            binding.motionLayout.transitionToState(R.id.end1)
        }

        // Logged after the flip, so "more" means the section was just expanded.
        AppAnalytics.logCreateEngineClick(engineKey, if (binding.titleView.isSelected) "more" else "less")
    }

    /**
     * Unlike the toggle, this only collapses. It does nothing when already collapsed and logs no
     * analytics.
     */
    fun collapseReadMore() {
        if (binding.titleView.isSelected) {
            binding.titleView.isSelected = false
            binding.motionLayout.transitionToState(R.id.end1)
        }
    }

    fun stopAnimation() {
        if (binding.animationView.isAnimating) {
            binding.animationView.cancelAnimation()
        }
    }

    /**
     * The isAnimating check keeps a running animation from being restarted.
     */
    fun startAnimation() {
        if (!binding.animationView.isAnimating) binding.animationView.playAnimation()
    }

    fun setReadMoreEnabled(enabled: Boolean) {
        allowExpand = enabled
        updateReadMoreClickable()
    }

    private fun updateReadMoreClickable() {
        binding.titleView.isClickable = allowExpand
        binding.dividerView.isClickable = allowExpand
    }
}
