/*
 * Extension functions that keep per-view state in view tags: a ListenerList created lazily on
 * first use, and a Boolean flag. Notifying walks the view tree and dispatches each view's list,
 * creating an empty list on views that had none. The flag is read back by hasFlaggedParent to test
 * a view's ancestors.
 */
package app.view

import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.ancestors
import androidx.core.view.descendants

private val listenersTagKey by lazy {
    ResourceIds.SECOND_VIEW_ID  }
private val flagTagKey by lazy {
    ResourceIds.FIRST_VIEW_ID }

fun View.addListener(listener: ViewListener) {
    getListenerHolder().addListener(listener)
}

fun View.notifyListeners() {
    // allViews includes this view itself, unlike descendants below.
    for (view in allViews) {
        view.getListenerHolder().dispatch()
    }
}

/**
 * Dispatches to every descendant but not to this group itself.
 */
fun ViewGroup.notifyAllChildren() {
    for (view in this.descendants) {
        view.getListenerHolder().dispatch()
    }
}

/**
 * Creates and stores a ListenerList on first use, so every later call on the same view gets the
 * same list.
 */
private fun View.getListenerHolder(): ListenerList {
    val existing = getTag(listenersTagKey) as ListenerList?
    return if (existing != null) {
        existing
    } else {
        ListenerList().also {
            setTag(listenersTagKey, it)
        }
    }
}

/**
 * A view with no flag tag, or a tag that is not a Boolean, counts as not flagged.
 */
fun View.isFlagged(): Boolean {
    val existing = getTag(flagTagKey) as? Boolean
    return existing ?: false
}

fun View.hasFlaggedParent(): Boolean {
    // Checks only parents; the view's own flag is not considered.
    return ancestors.any { it is View && it.isFlagged() }
}

/**
 * Removing from a view that never had a listener still stores an empty list on it.
 */
fun View.removeListener(listener: ViewListener) {
    getListenerHolder().removeListener(listener)
}

/**
 * Stores a Boolean that isFlagged reads back; passing false leaves the view counted as not
 * flagged.
 */
fun View.setFlag(isFlagged: Boolean) {
    setTag(flagTagKey, isFlagged)
}
