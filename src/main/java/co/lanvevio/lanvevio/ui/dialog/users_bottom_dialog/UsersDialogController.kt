/*
 * Builds the Epoxy models for the user list: one UserRowModel per user, then either a loading row
 * or an empty row. Callers change users, isLoading, usersType, listener or selectedUserId and then
 * call requestModelBuild for the change to show.
 */
package co.lanvevio.lanvevio.ui.dialog.users_bottom_dialog

import co.lanvevio.lanvevio.ui.dialog.users_bottom_dialog.UsersViewModel.UsersType
import co.lanvevio.lanvevio.ui.main.fragment.EmptyItemModel
import co.lanvevio.lanvevio.ui.main.fragment.LoadingItemModel
import com.airbnb.epoxy.EpoxyController
import com.lanvevio.blazepodnetwork.model.BPPlayer
import com.lanvevio.blazepodnetwork.model.BPUser

class UsersDialogController : EpoxyController() {
    var usersType: UsersType? = null
    var listener: UserSelectionListener? = null
    var users : MutableList<BPUser> = arrayListOf()
    var selectedUserId: String? = null
    var isLoading = false

    override fun buildModels() {
        // Rows are keyed by user id and shown in list order. The row whose id matches
        // selectedUserId is bold.
        users.forEachIndexed { index, bpUser ->
            val playerId =
                if (this.usersType == UsersType.PLAYERS) bpUser.id
                else null
            val selected = this.selectedUserId != null && this.selectedUserId == bpUser.id
            UserRowModel_()
                .id(bpUser.id)
                .name(bpUser.displayName)
                .imageUrl(bpUser.imageUrl)
                .color((bpUser as? BPPlayer)?.color)
                .filterKey(playerId)
                .boldName(selected)
                .onClickListener { listener?.onUserSelected(bpUser) }
                .showTopSeparator(this.usersType == UsersType.PLAYERS && index == 0)
                .also { add(it) }
        }

        // Loading wins over empty: with users present and isLoading true, the loading row follows
        // them. The empty row appears only when nothing is loading and the list is empty. Fixed
        // ids keep these rows stable across rebuilds.
        if (isLoading) {
            LoadingItemModel()
                .id(951L)
                .also { add(it) }
        } else if (users.isEmpty()) {
            EmptyItemModel()
                .id(597L)
                .also { add(it) }
        }
    }
}
