/*
 * Finds each view of the details layout once, by id, and hands the views out as typed fields, so
 * screens need not repeat the lookups. The constructor is private, so inflate is the only way in:
 * it inflates the layout and fills every field from the new root. Toolbar does the same for one
 * included toolbar layout, but looks its children up inside that include only, which lets the
 * header and edit bars share child ids.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.views.MediaPagerView
import co.lanvevio.lanvevio.ui.custom.mvvm.podview.TopPodView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

/** The views of the activity details screen (layout activity_details). */
class ActivityDetailsBinding private constructor(
    val root: View,
    val appBarLayout: AppBarLayout,
    val collapsingToolbarLayout: CollapsingToolbarLayout,
    val mediaPager: MediaPagerView,
    val headerShadow: View,
    val rvActivity: RecyclerView,
    val headerToolbar: Toolbar,
    val editToolbar: Toolbar,
    val lilLockedView: View,
    val tvLockedDescription: TextView,
    val btnUnlockActivity: View,
    val tvDeleteActivityBtn: TextView,
    val lilPreviewLockedView: View,
    val tvAccept: TextView,
    val tvReject: TextView,
    val progressBar: ProgressBar
) {
    /** One of the two top bars (layout details_toolbar): over the header, or while editing. */
    class Toolbar(val toolbar: View) {
        /**
         * The lookups run on the toolbar view, not on the screen root, so headerToolbar and
         * editToolbar each get their own btnBack, topPodView and tvTitle.
         */
        val btnBack: ImageView = toolbar.findViewById(R.id.btnBack)
        val topPodView: TopPodView = toolbar.findViewById(R.id.topPodView)
        val tvTitle: TextView = toolbar.findViewById(R.id.tvTitle)
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityDetailsBinding {
            // With no parent, the inflater has nothing to build the root's layout params against,
            // so whoever shows root, for example through setContentView, supplies them.
            val root = inflater.inflate(R.layout.activity_details, null, false)
            // Arguments match the constructor by position, so a new field needs its lookup added
            // at the same place in this list.
            return ActivityDetailsBinding(
                root,
                root.findViewById(R.id.appBarLayout),
                root.findViewById(R.id.collapsingToolbarLayout),
                root.findViewById(R.id.mediaPager),
                root.findViewById(R.id.headerShadow),
                root.findViewById(R.id.rvActivity),
                Toolbar(root.findViewById(R.id.headerToolbar)),
                Toolbar(root.findViewById(R.id.editToolbar)),
                root.findViewById(R.id.lilLockedView),
                root.findViewById(R.id.tvLockedDescription),
                root.findViewById(R.id.btnUnlockActivity),
                root.findViewById(R.id.tvDeleteActivityBtn),
                root.findViewById(R.id.lilPreviewLockedView),
                root.findViewById(R.id.tvAccept),
                root.findViewById(R.id.tvReject),
                root.findViewById(R.id.progressBar)
            )
        }
    }
}
