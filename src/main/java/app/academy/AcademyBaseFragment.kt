/*
 * Gives academy fragments a back check that allows going back unless a subclass overrides it.
 */
package app.academy

import app.auth.HiltFragment

/**
 * Base of the academy fragments: injected, with view models made by the app's graph. The host
 * screen asks [isBackAllowed] before it goes back.
 */
abstract class AcademyBaseFragment : HiltFragment() {
    open fun isBackAllowed(): Boolean = true
}
