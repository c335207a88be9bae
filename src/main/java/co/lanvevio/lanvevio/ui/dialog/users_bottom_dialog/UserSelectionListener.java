/*
 * Callback that receives the BPUser picked by the user.
 */
package co.lanvevio.lanvevio.ui.dialog.users_bottom_dialog;

import com.lanvevio.blazepodnetwork.model.BPUser;

public interface UserSelectionListener {

    void onUserSelected(BPUser selectedUser);
}
