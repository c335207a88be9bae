/*
 * Gives no-op start, end, cancel and resume transition callbacks, so subclasses override just the
 * ones they react to.
 */
package app.navigation

import androidx.transition.Transition

internal abstract class TransitionListenerAdapter : Transition.TransitionListener {

    override fun onTransitionResume(transition: Transition) {
    }

    override fun onTransitionCancel(transition: Transition) {
    }

    override fun onTransitionStart(transition: Transition) {
    }

    override fun onTransitionEnd(transition: Transition) {
    }
}
