/*
 * Serializable holder for an optional birthday, passed through fragment arguments.
 */
package app.ui.picker

import java.io.Serializable
import java.util.Date

data class UserInfoBirthdayDialogModel(val birthday: Date?) : Serializable
