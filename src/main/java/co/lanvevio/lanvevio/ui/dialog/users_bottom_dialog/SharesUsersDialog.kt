/*
 * Lists the users who shared a given activity and loads them page by page as the list is scrolled.
 * newInstance stores the activity id in the arguments. onCreate passes that id to the view model,
 * sets the type to SHARES and requests the first page, and it dismisses the dialog when arguments
 * are missing. The scroll listener asks for the next offset once the last row is visible, and each
 * returned page is appended to the controller's list.
 */
package co.lanvevio.lanvevio.ui.dialog.users_bottom_dialog

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.dialog.users_bottom_dialog.UsersViewModel.UsersType
import com.lanvevio.blazepodnetwork.model.BPUser
import app.navigation.ViewUtils

class SharesUsersDialog : BaseUsersDialog() {

    /**
     * Offset of the last page requested from this dialog. It keeps the repeated onScrolled calls
     * from asking for the same page twice.
     */
    private var currentPage: Int = 0

    public companion object {
        private const val ACTIVITY_ID_KEY = "activity_id_key"
        /**
         * Creates a new instance of this dialog for the given activity.
         *
         * @param activityId id of the activity whose shares are listed.
         * @return A new instance of [SharesUsersDialog].
         */
        fun newInstance(activityId: String): SharesUsersDialog {
            val bundle = Bundle()
            bundle.putString(ACTIVITY_ID_KEY, activityId)
            val fragment = SharesUsersDialog()
            fragment.arguments = bundle
            return fragment
        }
    }

    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val lm = recyclerView.layoutManager as LinearLayoutManager
            // Request the next page once the last item is reached
            val endHasBeenReached = lm.findLastVisibleItemPosition() == lm.getItemCount() - 1
            // onScrolled keeps firing while the end stays visible. If the next offset is 20 and
            // currentPage is already 20, nothing happens until the view model advances its offset.
            if (endHasBeenReached && currentPage != viewModel.getNextOffset()) {
                currentPage = viewModel.getNextOffset()
                viewModel.loadPage(currentPage)
                // Adds the loading row below the current users while the page loads;
                // handleUsersLoaded clears it when the page arrives.
                usersController.isLoading = true
                usersController.requestModelBuild()
            }
        }
    }

    override fun createListener(): UserSelectionListener? {
        // No selection listener, so the controller's listener?.onUserSelected call makes taps on
        // rows do nothing.
        return null
    }

    override fun createScrollListener(): RecyclerView.OnScrollListener {
        return scrollListener
    }

    override fun setupSearch() {
        binding?.searchToolbar?.messageText?.setText(R.string.share_title)
        binding?.searchBar?.let { ViewUtils.show(it) }
    }

    override fun addUsers(users: List<BPUser>) {
        // Appends instead of replacing, so the list grows by one page each time getUsers emits.
        usersController.users.addAll(users)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            viewModel.setActivityId(it.getString(ACTIVITY_ID_KEY).toString())
            type = UsersType.SHARES
            // The result arrives through getUsers, which the base class observes once the view
            // exists.
            viewModel.loadPage()
        } ?: run { dismissAllowingStateLoss() }
    }
}
