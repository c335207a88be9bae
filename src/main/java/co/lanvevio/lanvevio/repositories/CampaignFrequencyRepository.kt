/*
 * Decides whether the current campaign may be shown, from per-campaign display timestamps that
 * SeenItemsRepository delivers through an observer started at construction.
 * campaignsLoadedLiveData turns true the first time those timestamps arrive. setCampaign must be
 * called first, since shouldDisplay returns false and recordImpression does nothing without a
 * campaign. Each impression adds the current time for the campaign and saves the whole map back.
 */
package co.lanvevio.lanvevio.repositories

import androidx.lifecycle.MutableLiveData
import app.navigation.daysBetween
import com.lanvevio.blazepodnetwork.model.BPCampaign
import java.util.Date

class CampaignFrequencyRepository(private val seenItemsRepository: SeenItemsRepository) {

    /**
     * Maps campaign id to display times in milliseconds, newest first, because recordImpression
     * inserts at index 0.
     */
    private var displayTimestamps: MutableMap<String, MutableList<Long>>? = null
    private var campaign: BPCampaign? = null
    val campaignsLoadedLiveData = MutableLiveData<Boolean>()

    init {
        observeSeenItems()
    }

    private fun observeSeenItems() {
        seenItemsRepository.getSeenItemsLiveData().observeForever { updateCampaigns(it) }
    }

    private fun updateCampaigns(items: SeenItems?) {
        displayTimestamps = items?.campaigns
        // Posts true only once; later seen-item updates never post again.
        if(displayTimestamps != null && campaignsLoadedLiveData.value != true) {
            campaignsLoadedLiveData.value = true
        }
    }

    fun setCampaign(campaign: BPCampaign?) {
        this.campaign = campaign
    }

    fun getCampaign(): BPCampaign? {
        return this.campaign
    }

    fun shouldDisplay(): Boolean {
        campaign?.let { campaign->
            var shouldDisplay: Boolean = true
            // find the campaign in the timestamps
            val timestamp = displayTimestamps?.get(campaign.campaignId)
            // A campaign with no entry leaves shouldDisplay true.
            timestamp?.let {
                if (timestamp.isEmpty() && campaign.displayFrequency.times > 0) {
                    shouldDisplay = true
                } else {
                    val lastDisplayedDate = Date(timestamp.first())
                    val nowDate = Date(System.currentTimeMillis())
                    // A null day count becomes -1 here; for example, 3 days minus 1 gives 2, which
                    // passes a gap of 2 if fewer than times impressions exist.
                    val daysDiff = (daysBetween(nowDate, lastDisplayedDate) ?: 0) - 1
                    shouldDisplay = (daysDiff.toInt() >= campaign.displayFrequency.gap) && (timestamp.size < campaign.displayFrequency.times)
                }
            }
            return shouldDisplay
        }
        // With no campaign set, nothing is displayed.
        return false
    }

    fun recordImpression() {
        campaign?.let { campaign ->
            if(displayTimestamps == null) {
                displayTimestamps = mutableMapOf()
            }
            // The list is copied, prepended and put back under the same id.
            displayTimestamps?.get(campaign.campaignId)?.toMutableList()?.let { timestamps->
                timestamps.add(0, System.currentTimeMillis())
                displayTimestamps!![campaign.campaignId] = timestamps
            } ?: run {
                displayTimestamps!![campaign.campaignId] = mutableListOf(System.currentTimeMillis())
            }
            // Saves the full map of every campaign, not just this one.
            seenItemsRepository.saveSeenItems(SeenItems(campaigns = displayTimestamps!!))
        }
    }
}
