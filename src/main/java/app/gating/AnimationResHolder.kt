/*
 * Bundles enter, exit and optional pop animation resource ids; the pop ids default to 0.
 */
package app.gating

import androidx.annotation.AnimRes
import androidx.annotation.AnimatorRes

data class AnimationResHolder(
    @AnimRes @AnimatorRes val enter: Int,
    @AnimRes @AnimatorRes val exit: Int,
    @AnimRes @AnimatorRes val popEnter: Int = 0,
    @AnimRes @AnimatorRes val popExit: Int = 0
)
