package app.locale

import java.util.Locale

/**
 * Immutable wrapper of a single locale in a [LocaleSnapshot], compared by its language tag.
 *
 * @property locale The wrapped [Locale].
 */
class LocaleItem(
    val locale: Locale
) {
    constructor(languageTag: String): this(
        LocaleParser.source().parseLocale(languageTag)
    )

    val languageTag: String
        get() = LocaleTags.tagOf(locale)

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is LocaleItem) return false
        if (this === other) return true
        // Two items are equal when their tags match, even if the Locale objects differ.
        return languageTag == other.languageTag
    }

    /**
     * Uses the same tag as equals, so hash-based collections stay consistent.
     */
    override fun hashCode() = languageTag.hashCode()

    override fun toString() = languageTag

    companion object
}
