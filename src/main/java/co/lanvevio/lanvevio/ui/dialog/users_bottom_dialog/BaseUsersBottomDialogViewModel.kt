/*
 * Keeps a list of users for a bottom dialog and publishes it through usersLiveData. The list can
 * be filtered by name, and an activity's shared list can be paged over the network. loadPage sends
 * the stored activityId, which starts empty, so setActivityId must be called first.
 */
package co.lanvevio.lanvevio.ui.dialog.users_bottom_dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPUser
import java.util.Locale

class BaseUsersBottomDialogViewModel () : ViewModel() {

    enum class UserListType {
        SHARES, PLAYERS
    }

    private val mutableUsers = MutableLiveData<List<BPUser>>()
    val usersLiveData = mutableUsers as LiveData<List<BPUser>>

    /**
     * Unfiltered source for filterUsers. Only setUsers replaces it; loadPage posts to the LiveData
     * without changing it.
     */
    private var users: List<BPUser> = listOf()
    private var page = 0
    private var activityId: String = ""


    fun filterUsers(searchPhrase: String): Int {
        val filtered = mutableListOf<BPUser>()
        users.forEach { user ->
            val isContaining = user.fullName?.lowercase(Locale.ROOT)?.contains(searchPhrase.lowercase(Locale.ROOT)) == true
            if(isContaining) {
                filtered.add(user)
            }
        }

        mutableUsers.postValue(filtered)
        return filtered.size
    }

    fun setActivityId(activityId: String) {
        this.activityId = activityId
    }

    fun setPage(page: Int) {
        this.page = page
    }

    fun setUsers(value: List<BPUser>) {
        users = value
        mutableUsers.postValue(value)
    }

    fun getPage(): Int {
        return page
    }

    /**
     * The page defaults to 0. On success, the server's nextOffset, when present, becomes the
     * stored page, so getPage returns the offset to request next.
     */
    fun loadPage(page: Int = 0) {
        this.setPage(page)

        val task = BPNetwork.getInstance().getActivitySharedList(activityId, this.page)
        // Only success is handled, so a failed request leaves the list and the page unchanged.
        task.addOnSuccessListener { data ->
            mutableUsers.postValue(data.data.users)
            //get next offset
            data.data.page.nextOffset?.let {
                this.setPage(it.toInt())
            }
        }
    }
}
