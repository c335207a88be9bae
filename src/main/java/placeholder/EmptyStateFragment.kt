/*
 * A fragment whose view is an empty FrameLayout built in code, with no layout file, arguments or
 * saved state; newInstance is just a plain constructor call.
 */
package placeholder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/** An empty page, for a pager position that has no screen. */
class EmptyStateFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    companion object {
        fun newInstance(): EmptyStateFragment = EmptyStateFragment()
    }
}
