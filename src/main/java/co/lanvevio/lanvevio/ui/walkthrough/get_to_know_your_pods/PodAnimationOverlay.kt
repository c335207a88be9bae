/*
 * Adds three Lottie views to the container at construction, each set to the same animation limited
 * to frames 10 to 40, with hardware rendering and clipping disabled. playNextAnimation shows and
 * plays the first idle view, so up to three animations can overlap. removeAnimationViews takes
 * them off the container while the list still holds them.
 */
package co.lanvevio.lanvevio.ui.walkthrough.get_to_know_your_pods

import android.view.ViewGroup
import app.gating.AppUtils
import app.navigation.ViewUtils
import co.lanvevio.lanvevio.R
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode
import java.util.ArrayList

internal class PodAnimationOverlay(private val container: ViewGroup) {

    private val animationViews = ArrayList<LottieAnimationView>()

    fun removeAnimationViews() {
        for (i in animationViews) {
            container.removeView(i)
        }
    }

    // Plays the first view that is not already animating, if any
    fun playNextAnimation() {
        val animation = animationViews.firstOrNull { !it.isAnimating }
        if (animation != null) {
            ViewUtils.showView(animation)
            animation.playAnimation()
        }
    }

    init {
        for (i in 0..2) {
            LottieAnimationView(container.context).apply {
                val maxDp = -100f
                val px = AppUtils.dpToPx(maxDp)
                setPadding(px, px, px, px)
                setAnimation(R.raw.wtkyp_animation)
                setMinAndMaxFrame(10, 40)
                ViewUtils.disableClipping(this)
                renderMode = RenderMode.HARDWARE
            }.also {
                animationViews.add(it)
                container.addView(it)
            }
        }
        // Needs a view with id animation_interlude in the container; it is raised above the three
        // views just added.
        container.findViewById<LottieAnimationView>(R.id.animation_interlude).bringToFront()
    }
}
