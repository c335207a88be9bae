package app.inapp.variant

import app.language.LanguageContext
import com.onesignal.inAppMessages.internal.InAppMessage

/**
 * Resolves which content variant to show for an in-app message.
 * Variant keys are tried in the order "android", "app", "all"; the first one present is used.
 * Inside that variant the device language is matched, otherwise "default".
 */
object InAppVariantResolver {
    private val PREFERRED_VARIANT_ORDER: List<String> =
        listOf("android", "app", "all")

    fun variantIdForMessage(
        message: InAppMessage,
        languageContext: LanguageContext
    ): String? {
        val deviceLanguage = languageContext.getLanguage()
        for (variantKey in PREFERRED_VARIANT_ORDER) {
            // The first key present ends the search. If its map has neither the language nor
            // "default", null is returned.
            if (!message.getVariants().containsKey(variantKey)) continue
            val variantMap = message.getVariants()[variantKey]!!
            // For example, device "fr" with only "en" and "default" yields the "default" id.
            val languageMap = variantMap[if (variantMap.containsKey(deviceLanguage)) deviceLanguage else "default"]
            return languageMap
        }

        // Reached only when none of the three keys is present.
        return null
    }
}
