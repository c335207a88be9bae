/*
 * Turns network BenefitV2 records into LottieBenefit items. Only benefits whose assetId has a
 * known raw resource are kept, and the benefit matching the category's priority id is moved to the
 * front. Since sortedBy is stable, the rest keep their input order.
 */
package co.lanvevio.lanvevio.models.membership_upgrade

import co.lanvevio.lanvevio.R
import com.lanvevio.blazepodnetwork.model.BenefitV2
import app.membership.ui2.BenefitCategory

private const val CREATE_ASSET_ID = "lt_create_pod"
private const val AVATARS_ASSET_ID = "lt_avatars"
private const val PROGRESS_ASSET_ID = "lt_progress_graph"
private const val LEADERBOARDS_ASSET_ID = "lt_leaderboard_rank"

private const val CREATE_ID = "create-customize"
private const val PLAYERS_ID = "manage-players"
private const val PROGRESS_ID = "track-progress"
private const val MOTIVATION_ID = "boost-motivation"

fun List<BenefitV2>.toLottieBenefits(
    filterBasedContentId: BenefitCategory?
): List<LottieBenefit> {
    // Keys are network asset ids and values are raw resource ids. Because of the filter below,
    // every lookup during mapping finds a non-null value.
    val assetIdToLottieIdMap = mapOf(
        CREATE_ASSET_ID to R.raw.lt_create_pod,
        AVATARS_ASSET_ID to R.raw.lt_avatars,
        PROGRESS_ASSET_ID to R.raw.lt_progress_graph,
        LEADERBOARDS_ASSET_ID to R.raw.lt_leaderboard_rank
    )

    // Determine the priority ID
    val priorityId = when (filterBasedContentId) {
        // A null priority id never equals a benefit's non-null id, so every key is 1 and the order
        // stays as it was.
        null -> null
        BenefitCategory.CREATE, BenefitCategory.CUSTOMIZE -> CREATE_ID
        BenefitCategory.PLAYERS -> PLAYERS_ID
        BenefitCategory.TESTS, BenefitCategory.SHARE -> PROGRESS_ID
        BenefitCategory.BENCHMARK -> MOTIVATION_ID
    }

    // Map benefits to LottieBenefit
    val mappedBenefits = this
        .filter { assetIdToLottieIdMap.containsKey(it.assetId) } // Filter only assetIds in the map
        .map { benefit ->
            LottieBenefit(
                id = benefit.id, text = benefit.text, lottieId = assetIdToLottieIdMap[benefit.assetId]
            )
        }

    // Sort benefits so that the one with priorityId comes first
    return mappedBenefits.sortedBy {
        // Example: ids [track-progress, create-customize] with CREATE give keys [1, 0], so
        // create-customize comes first. Every benefit sharing the priority id moves forward.
        if (it.id == priorityId) 0 else 1
    }
}
