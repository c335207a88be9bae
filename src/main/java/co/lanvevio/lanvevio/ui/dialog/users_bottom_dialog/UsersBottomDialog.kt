/*
 * Shows a bottom dialog for picking a player, built from a player list, a selected player id and
 * an analytics source passed in its arguments bundle. newInstance packs those values, and onCreate
 * reads them back, hands the list to UsersViewModel and dismisses when the list is absent. Search
 * text filters the list at once through the view model. The matching analytics event waits on a
 * main-thread handler and is sent only once typing pauses. Picking a player passes it to the score
 * history target and closes the dialog.
 */
package co.lanvevio.lanvevio.ui.dialog.users_bottom_dialog

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import androidx.recyclerview.widget.RecyclerView
import co.lanvevio.lanvevio.R
import app.analytics.AppAnalytics as Analytics
import co.lanvevio.lanvevio.ui.score_history.PlayerScoreListener
import com.lanvevio.blazepodnetwork.model.BPPlayer
import com.lanvevio.blazepodnetwork.model.BPUser
import java.io.Serializable

class UsersBottomDialog : BaseUsersDialog() {

    private val scrollListener = ScrollStateListener()
    /**
     * Casts the chosen user to BPPlayer for the target; with no target set the dialog still
     * dismisses.
     */
    private val playerSelectListener: UserSelectionListener = object : UserSelectionListener {
        override fun onUserSelected(player: BPUser) {
            scoreHistoryTarget?.bindPlayer(player as BPPlayer)
            dismiss()
        }
    }

    override fun createListener(): UserSelectionListener {
        return playerSelectListener
    }

    override fun createScrollListener(): RecyclerView.OnScrollListener {
        return scrollListener
    }

    override fun addUsers(users: List<BPUser>) {
        // Gives the controller a new mutable list rather than the caller's list.
        usersController.users = users.toMutableList()
    }

    private var players: List<BPPlayer>? = emptyList()
    private var scoreHistoryTarget: PlayerScoreListener? = null
    /**
     * Left uninitialized when the arguments carry no ListType, in which case reportSearchResult
     * sends nothing.
     */
    private lateinit var source: Analytics.ListType
    private var pendingSearch: Runnable? = null
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A list that newInstance stored as null, or a missing key, ends here as null and
            // leads to dismissal.
            val playersList = it.getSerializable("players_list") as? List<BPPlayer>
            players = playersList
            if (playersList != null) {
                viewModel.setAllUsers(playersList)
            } else {
                // Dismissal is only requested here; the selected id, source and type below are
                // still read.
                dismissAllowingStateLoss()
            }
            usersController.selectedUserId = it.getString("selected_player_id")
            (it.getSerializable("filter_source") as? Analytics.ListType)?.let { listType -> source = listType }
            type = UsersViewModel.UsersType.PLAYERS
        } ?: run {
            dismissAllowingStateLoss()
        }
    }

    override fun setupSearch() {
        binding?.let {
            it.searchToolbar.titleText.setText(R.string.select_player)
            it.searchBar.setup(null)
            it.searchBar.setOnTextChanged { editable: Editable? -> onSearchTextChanged(editable) }
        }
    }

    fun getScoreHistoryTarget(): PlayerScoreListener? = scoreHistoryTarget

    fun setScoreHistoryTarget(listener: PlayerScoreListener?) {
        this.scoreHistoryTarget = listener
    }

    class ScrollStateListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // No-op
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // No-op
        }
    }

    private fun onSearchTextChanged(editable: Editable?) {
        // Filtering runs on every keystroke; only the analytics report waits, and it carries the
        // count from the latest keystroke.
        val resultCount = viewModel.filterUsers(editable.toString())
        // Each new keystroke cancels the report still waiting, so typing "ab" within 3000 ms logs
        // one event, for "ab", 3000 ms after the b.
        pendingSearch?.let { handler.removeCallbacks(it) }
        pendingSearch = Runnable { reportSearchResult(resultCount) }.also {
            handler.postDelayed(it, UsersBottomDialog.SEARCH_DEBOUNCE_MS)
        }
    }

    private fun reportSearchResult(resultCount: Int) {
        if (::source.isInitialized) Analytics.logAnalyticsFilterPlayerSearched(source, resultCount)
    }

    companion object {
        private const val SEARCH_DEBOUNCE_MS = 3000L

        fun newInstance(
            players: List<BPPlayer>?,
            selectedPlayerId: String,
            source: Analytics.ListType?
        ): UsersBottomDialog {
            val args = Bundle().apply {
                // A list that is not Serializable is stored as null, which makes onCreate dismiss
                // the dialog.
                putSerializable("players_list", players as? Serializable)
                putString("selected_player_id", selectedPlayerId)
                putSerializable("filter_source", source)
            }
            return UsersBottomDialog().apply {
                arguments = args
            }
        }
    }
}
