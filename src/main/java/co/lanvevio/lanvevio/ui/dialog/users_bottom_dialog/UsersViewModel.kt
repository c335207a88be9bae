/*
 * Holds the user list shown by the users dialog. The list is either a full list set by the caller
 * and filtered locally, or a page of activity shares fetched by offset. Observers read it through
 * getUsers.
 */
package co.lanvevio.lanvevio.ui.dialog.users_bottom_dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPShareUsers
import com.lanvevio.blazepodnetwork.model.BPUser
import java.util.Locale

class UsersViewModel : ViewModel() {

    enum class UsersType {
        SHARES, PLAYERS
    }

    private var activityId = ""
    private val mutableUsers: MutableLiveData<List<BPUser>> =
        MutableLiveData<List<BPUser>>()
    private val users: LiveData<List<BPUser>> = mutableUsers
    /**
     * Source for filterUsers; loadPage does not change it, so filtering searches only the list
     * last passed to setAllUsers.
     */
    private var allUsers: List<BPUser> = emptyList()
    private var nextOffset = 0

    fun setActivityId(activityId: String) {
        this.activityId = activityId
    }

    fun getUsers(): LiveData<List<BPUser>> {
        return users
    }

    fun setAllUsers(allUsers: List<BPUser>) {
        this.allUsers = allUsers
        mutableUsers.value = allUsers
    }

    fun getNextOffset(): Int = nextOffset

    fun loadPage(offset: Int = 0) {
        this.nextOffset = offset
        BPNetwork.getInstance().getActivitySharedList(activityId, nextOffset).addOnSuccessListener { response ->
            val data = response.data as BPShareUsers
            // Replaces the shown list with this page instead of appending to it.
            mutableUsers.value = data.users
            // Keep the current offset when the server reports no further page
            data.page.nextOffset?.let { nextOffset = it.toInt() }
        }
    }

    /**
     * Matches a case-insensitive substring of fullName, so "an" keeps "Dana". Users without a name
     * never match, and an empty phrase keeps every named user. Returns how many users were kept.
     */
    fun filterUsers(searchPhrase: String): Int {
        val filtered: MutableList<BPUser> = ArrayList()
        for (player in allUsers) {
            if (player.fullName?.lowercase(Locale.ROOT)?.contains(searchPhrase.lowercase(
                    Locale.ROOT
                )) == true
            ) {
                filtered.add(player)
            }
        }
        mutableUsers.value = filtered
        return filtered.size
    }
}
