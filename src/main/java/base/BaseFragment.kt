package base

import androidx.fragment.app.Fragment

/** Base of the app's fragment screens. */
abstract class BaseFragment : Fragment() {

    /** Whether the back action may leave this screen; screens that hold the user back say no. */
    open fun allowsBack(): Boolean = true
}
