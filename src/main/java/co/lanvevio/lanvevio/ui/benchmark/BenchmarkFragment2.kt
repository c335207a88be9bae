/*
 * Runs a two-stage intro. Once the view exists, the Lottie view plays frames 30 to 87, and 150 ms
 * after it starts the text view is moved down at full opacity over 1300 ms. Its callback then
 * waits 300 ms, fades the Lottie out and moves the text further while fading it to 0 over 350 ms.
 * Only the callback of that last text animation tells the host it has finished. The binding and
 * the listener are the shared state, and each step reads them through safe calls, so a step whose
 * view is missing is skipped.
 */
package co.lanvevio.lanvevio.ui.benchmark

import android.animation.Animator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import gating.runAfterDelay
import app.navigation.ViewAnimations
import app.ui.binding.AnimatedHeaderBinding

/**
 * Plays a Lottie animation, then animates the text out and notifies the [BenchmarkListener].
 */
class BenchmarkFragment2 : Fragment() {

    private var binding: AnimatedHeaderBinding? = null
    private var listener: BenchmarkListener? = null

    companion object {
        fun createFragment(): BenchmarkFragment2 = BenchmarkFragment2()
    }

    private fun runExitAnimation() {
        val lottie = binding?.animationView
        // The offset is 55% of the Lottie height, so 400 px gives 220f; an unmeasured view (height
        // 0) or a missing binding gives 0f.
        val offset = (lottie?.height?.times(0.55f)) ?: 0f
        val tv = binding?.textView ?: return
        // Step 1: translate fade tv to +offset, then run exit sequence
        ViewAnimations.translateAndFade(
            textView = tv,
            endTranslationValue = offset,
            alpha = 1f,
            durationMs = 1300L,
        ) { playExitSequence(offset) }
    }

    private fun playExitSequence(offset: Float) {
        // After a short delay, fade out the Lottie view and the text, then notify the listener
        runAfterDelay(delayMillis = 300, function = {
            playLottieThenFade(offset)
        })
    }

    private fun playLottieThenFade(offset: Float) {
        binding?.animationView?.let { lottie ->
            ViewAnimations.fadeOut(lottie, 350L)
        }

        binding?.textView?.let { tv ->
            ViewAnimations.translateAndFade(tv, offset.times(1.2f), 0f, 350L) {
                notifyListenerFinished()
            }
        }
    }

    private fun notifyListenerFinished() {
        listener?.onBenchmarkExitFinished()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement BenchmarkListener leaves this null, and the finish notice
        // is dropped.
        listener = context as? BenchmarkListener
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        binding = AnimatedHeaderBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.animationView?.apply {
            // The listener is added before playAnimation so that the start callback, which drives
            // the whole exit chain, is not missed.
            addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                    // Start the exit animation 150ms after the animation starts
                    runAfterDelay(delayMillis = 150, function = { runExitAnimation() })
                }

                override fun onAnimationEnd(p0: Animator) {}
                override fun onAnimationCancel(p0: Animator) {}
                override fun onAnimationRepeat(p0: Animator) {}
            })

            setMinAndMaxFrame(30, 87)
            playAnimation()
        }
    }
}
