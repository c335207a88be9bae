/*
 * Permission and optional version name, copied field by field from a FwVersionSm.
 */
package app.activity

data class UserMngFwVersion(val permission: String, val versionName: String?) {
    companion object {
        fun fromSM(sm: FwVersionSm): UserMngFwVersion {
            return UserMngFwVersion(sm.permission, sm.versionName)
        }
    }
}
