/*
 * Tracks seen flags per item key in several categories, plus Long lists per campaign, and flattens
 * them into one string-keyed map holding only the non-empty categories.
 */
package co.lanvevio.lanvevio.repositories

import androidx.annotation.Keep

/**
 * Data class for seen items.
 */
@Keep
data class SeenItems(
    var highlights: MutableMap<String, Boolean> = mutableMapOf(),
    var walkthroughs: MutableMap<String, Boolean> = mutableMapOf(),
    var preferences: MutableMap<String, Boolean> = mutableMapOf(),
    var campaigns: MutableMap<String, MutableList<Long>> = mutableMapOf(),
    var newFeatureIndication: MutableMap<String, Boolean> = mutableMapOf()
) {
  /**
   * These body properties are not constructor parameters, so equals, hashCode and copy ignore
   * them; they only name the keys asMap writes.
   */
  private val highlightsKey = "highlights"
  private val walkthroughsKey = "walkthroughs"
  private val preferencesKey = "preferences"
  private val campaignsKey = "campaigns"
  private val newFeatureIndicationKey = "newFeatureIndication"

  /**
   * returns a map of this class
   */
  fun asMap(): Map<String, Any> {
    // Empty categories are left out entirely; for example, highlights = {a: true} with everything
    // else empty gives {highlights: {a: true}}. The maps themselves are stored, not copies.
    val doc = mutableMapOf<String, Any>()
    if (highlights.isNotEmpty()) doc[highlightsKey] = highlights
    if (walkthroughs.isNotEmpty()) doc[walkthroughsKey] = walkthroughs
    if (preferences.isNotEmpty()) doc[preferencesKey] = preferences
    if (campaigns.isNotEmpty()) doc[campaignsKey] = campaigns
    if (newFeatureIndication.isNotEmpty()) doc[newFeatureIndicationKey] = newFeatureIndication
    // Returns an empty map when all five categories are empty.
    return doc
  }
}
