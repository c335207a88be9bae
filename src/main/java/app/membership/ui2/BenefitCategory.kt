/*
 * Parcelable enum passed along as the game mode when upgrade benefit items are built.
 */
package app.membership.ui2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class BenefitCategory : Parcelable {
    CREATE, CUSTOMIZE, PLAYERS, TESTS, SHARE, BENCHMARK
}
