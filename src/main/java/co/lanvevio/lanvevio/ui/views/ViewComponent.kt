/*
 * Card view that shows upload progress and plays a spin animation on itself when dragged or flung.
 * Touches go to a GestureDetectorCompat, whose SwipeGestureListener calls handleSwipe. handleSwipe
 * starts the animation only when no run is in progress. viewModel must be assigned before
 * observeViewModel is called, which subscribes updateProgress to the upload progress for the given
 * lifecycle owner.
 */
package co.lanvevio.lanvevio.ui.views

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.LifecycleOwner
import app.navigation.AnimatorAdapter
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.MediaTypeDetector
import app.ui.binding.CountdownCardBinding
import java.util.Locale

class ViewComponent(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseHiltView(context, attrs, defStyleAttr) {

    lateinit var viewModel: ViewComponentBuilder

    // Set again when the animation ends, so a swipe only starts it while it is idle.
    private var animationPending = true

    private val animator: AnimatorSet

    init {
        // The set targets this view, so its property animations move the card itself.
        val animatorSet = AnimatorInflater.loadAnimator(context, R.animator.spin_animator_set) as AnimatorSet
        animatorSet.setTarget(this)
        animatorSet.addListener(object : AnimatorAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                animationPending = true
            }
        })
        animator = animatorSet
    }

    private val gestureDetector: GestureDetectorCompat

    private var binding: CountdownCardBinding? = null

    init {
        // This runs after the first init block, so animator already exists by the time any swipe
        // can reach handleSwipe.
        gestureDetector = GestureDetectorCompat(context, SwipeGestureListener(this::handleSwipe))
        binding = CountdownCardBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every touch event is reported as a click and fed to the detector. Returning true keeps
        // the later move and up events coming to this view.
        performClick()
        gestureDetector.onTouchEvent(event)
        return true
    }

    private fun handleSwipe() {
        startProgressAnimation()
    }

    private fun startProgressAnimation() {
        // The flag is cleared before start and set again only in onAnimationEnd, so repeated
        // scroll callbacks during one run do not restart the animation.
        if (animationPending) {
            animationPending = false
            animator.start()
        }
    }

    fun observeViewModel(lifecycleOwner: LifecycleOwner) {
        // Throws UninitializedPropertyAccessException if viewModel has not been assigned yet.
        this.viewModel.mediaItems.observe(lifecycleOwner, this::updateProgress)
    }

    private fun updateProgress(progress: MediaTypeDetector.UploadProgress?) {
        progress ?: return
        // progress is a fraction: 0.456 becomes 45.6, which truncates to 45 and is shown as "45".
        // The same string is parsed back for the bar.
        val percent = (progress.progress * 100).toInt().toString()
        binding?.valueText?.text = String.format(Locale.US, context.getString(R.string.uploading_percentage), percent)
        binding?.labelText?.text = String.format(Locale.US,
            context.getString(R.string.uploading_count), progress.index, progress.total)
        binding?.progressBar?.setProgress(percent.toInt(), true)
    }
}
