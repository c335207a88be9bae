/*
 * Hosts the Compose membership screen inside a fragment, building its view in code rather than
 * from a layout, and hands the screen's back action to the activity's back handling.
 */
package co.lanvevio.lanvevio.ui.membership

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

class MembershipFragment2 : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                MembershipScreen(
                    onBack = {
                        requireActivity().onBackPressed()
                    }
                )
            }
        }
    }
}
