/*
 * Parcelable so it can travel in arguments. The two accessors return the constructor values under
 * other names.
 */
package app.ellazo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the firmware update dialogs show: how many pods are to be updated, and whether the user
 * came from the update suggestion (not from pod settings), and so is sent to pod settings on exit.
 */
@Parcelize
data class EllaZoModel(val totalPods: Int, val suggestedOrder: Boolean) : Parcelable {

    fun podsCount(): Int = totalPods

    fun requiresUserAction(): Boolean = suggestedOrder
}
