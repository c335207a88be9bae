/*
 * Parcelable pair of an integer type and a float weight.
 */
package app.ui.picker

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserInfoWeightModel(val type: Int, val weight: Float) : Parcelable
