package views

import android.view.View
import extensions.revealWithScale

/** Fades the view in while it scales out of [fromScale] to full size. */
fun View.scaleOutWithFade(duration: Long, fromScale: Float) = revealWithScale(duration, fromScale)
