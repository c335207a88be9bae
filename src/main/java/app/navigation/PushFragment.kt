/*
 * Adds a fragment to a container in one reordering-allowed transaction, with optional custom
 * animations and an optional back-stack entry, and commits it asynchronously.
 */
package app.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.gating.AnimationResHolder

/**
 * Adds [fragment] on top of what the container shows, under its simple class name as tag and
 * back-stack name.
 */
fun FragmentActivity.pushFragment(
    containerViewId: Int,
    fragment: Fragment,
    addToBackStack: Boolean = true,
    animations: AnimationResHolder? = null,
) {
    val transaction = supportFragmentManager.beginTransaction()
    // The animations are set before add because they apply only to operations added after this
    // call.
    animations?.let { transaction.setCustomAnimations(it.enter, it.exit, it.popEnter, it.popExit) }
    if (addToBackStack) {
        transaction.addToBackStack(fragment::class.java.simpleName)
    }
    transaction.setReorderingAllowed(true)
    transaction.add(containerViewId, fragment, fragment::class.java.simpleName).commit()
}
