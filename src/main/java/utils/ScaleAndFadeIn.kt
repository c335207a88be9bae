package utils

import android.view.View
import extensions.revealWithScale

/** Shows [view] by fading it in while it shrinks from [fromScale] to full size. */
fun scaleAndFadeIn(view: View, duration: Long, fromScale: Float, onEnd: () -> Unit) =
    view.revealWithScale(duration, fromScale, onEnd)
