/*
 * Holds root and six views of the membership layout, each looked up once by id right after inflate
 * creates the layout.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.lanvevio.lanvevio.R

/** The views of the membership features screen (layout fragment_membership). */
class FragmentMembershipBinding private constructor(
    val root: View,
    val recycler: RecyclerView,
    val closeText: TextView,
    val subtitle: TextView,
    val continueButton: TextView,
    val contactButton: View,
    val contactText: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentMembershipBinding {
            // As in ActivityDetailsBinding, the layout is inflated without a parent, so root's
            // layout params come from whoever adds it.
            val root = inflater.inflate(R.layout.fragment_membership, null, false)
            // Arguments match the constructor by position, one lookup per field.
            return FragmentMembershipBinding(
                root,
                root.findViewById(R.id.recycler),
                root.findViewById(R.id.close_text),
                root.findViewById(R.id.subtitle),
                root.findViewById(R.id.continue_button),
                root.findViewById(R.id.contact_button),
                root.findViewById(R.id.contact_text)
            )
        }
    }
}
