package co.lanvevio.lanvevio.repositories

/**
 * The membership campaign and how often it was shown are kept by [CampaignFrequencyRepository].
 */
typealias CampaignRepository = CampaignFrequencyRepository
