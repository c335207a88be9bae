/*
 * Two Hilt activity bases for the academy screens. The screen base asks every fragment in its
 * fragment manager on back, so one visible fragment that refuses is enough to swallow the press;
 * hidden fragments are not asked.
 */
package co.lanvevio.lanvevio.ui.academy

import app.academy.AcademyBaseFragment
import app.auth.HiltActivity

/**
 * Base of the academy screen: injected, with view models made by the app's graph. Back is
 * ignored while a shown academy fragment does not allow it.
 */
abstract class BaseAcademyActivity : HiltActivity() {
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val blocked = supportFragmentManager.fragments
            .any { it is AcademyBaseFragment && it.isVisible && !it.isBackAllowed() }
        if (!blocked) super.onBackPressed()
    }
}

/** Base of the academy video screen: injected, so it gets its video player factory. */
abstract class BaseAcademyVideoActivity : HiltActivity()
