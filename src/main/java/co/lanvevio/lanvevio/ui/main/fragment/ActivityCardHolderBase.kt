/*
 * Declares the views shared by activity card holders, each bound through a bindView delegate to an
 * id in the card layout, so subclasses that extend BaseHolder get the same handles. The Group
 * fields let one visibility call reach several views at once: skeleton parts, the real content,
 * blocked state, and the shared activity's deleted or updated indications.
 */
package co.lanvevio.lanvevio.ui.main.fragment

import holders.BaseHolder
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import co.lanvevio.lanvevio.R

abstract class ActivityCardHolderBase : BaseHolder() {

    val newTag:TextView by bindView(R.id.new_tag)

    val popularTag:TextView by bindView(R.id.popular_tag)

    val trendingTag:TextView by bindView(R.id.trending_tag)

    /**
     * A ConstraintLayout Group sets the visibility of every view it references, so this and
     * skeletonGroup switch whole sections of the card together.
     */
    val nonSkeletonGroup: Group by bindView(R.id.non_skeleton_group)

    val skeletonGroup: Group by bindView(R.id.skeleton_group)

    val skeletonAnim: ImageView by bindView(R.id.skeleton_anim)

    val activityImage :ImageView by bindView(R.id.activity_card_image)

    val  activityName: TextView by bindView(R.id.activity_name)

    val creatorName: TextView by bindView(R.id.creator_name)

    val container: ViewGroup by bindView(R.id.container)


    val blockedActivityGroup: Group by bindView(R.id.blocked_activity_group)

    private val icon: ImageView by bindView(R.id.icon)

    val sharedActivityDeletedInfo: TextView by bindView(R.id.shared_activity_deleted_info)

    val sharedActivityDeletedContainer: ConstraintLayout by bindView(R.id.shared_activity_deleted_container)

    val sharedActivityDeletedIndicationGroup: Group by bindView(R.id.shared_activity_deleted_indication_group)

    val sharedActivityUpdatedIndicationGroup: Group by bindView(R.id.shared_activity_updated_indication_group)

    /**
     * The layout that holds the activity's content tag views.
     */
    val contentTags: LinearLayout by bindView(R.id.activity_content_tags_container)

    val xDeletedBtn: ImageView by bindView(R.id.x_deleted_button)
}
