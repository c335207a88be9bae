package app.navigation

import l3.E_2

/**
 * Empty defaults for these four callbacks, so subclasses override only the ones they need.
 */
internal abstract class TransitionListenerAdapter : E_2.g_2 {

    override fun d(transition: E_2) {
    }

    override fun a(transition: E_2) {
    }

    override fun e(transition: E_2) {
    }

    override fun b(transition: E_2) {
    }
}
