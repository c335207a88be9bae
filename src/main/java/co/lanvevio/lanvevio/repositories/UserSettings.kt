package co.lanvevio.lanvevio.repositories

import androidx.annotation.Keep

/**
 * Data class for the user settings.
 */
@Keep
data class UserSettings(
    var lightIntensity: String? = null
) {
  private val lightIntensityKey = "lightIntensity"

  /**
   * returns a map of this class
   */
  fun asMap(): Map<String, Any> {
    val doc = mutableMapOf<String, Any>()
    // A null or empty value is skipped, giving an empty map rather than an empty string entry.
    lightIntensity?.let {
      if (it.isNotEmpty()) doc[lightIntensityKey] = it
    }
    return doc
  }
}
