/*
 * Wraps a firmware version record built from its SM counterpart by fromSM.
 */
package app.activity

data class UserManagement(val fwVersion: UserMngFwVersion) {
    companion object {
        fun fromSM(sm: UserManagementSm): UserManagement {
            return UserManagement(UserMngFwVersion.fromSM(sm.fwVersion))
        }
    }
}
