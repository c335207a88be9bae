/*
 * Implements every transition callback as a no-op, so a subclass overrides only the ones it needs.
 */
package extensions

import androidx.transition.Transition

/** A transition listener with nothing to do by default; subclasses override the calls they need. */
abstract class SimpleTransitionListener : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) = Unit
    override fun onTransitionEnd(transition: Transition) = Unit
    override fun onTransitionCancel(transition: Transition) = Unit
    override fun onTransitionPause(transition: Transition) = Unit
    override fun onTransitionResume(transition: Transition) = Unit
}
