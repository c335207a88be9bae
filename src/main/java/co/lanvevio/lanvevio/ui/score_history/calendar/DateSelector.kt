/*
 * Pairs a date-range type with a mutable payload list, and identity depends on the type alone. Two
 * selectors of the same type are equal and hash alike whatever their payloads hold, which gives
 * list models stable ids.
 */
package co.lanvevio.lanvevio.ui.score_history.calendar

import androidx.annotation.StringRes
import co.lanvevio.lanvevio.R

class DateSelector(val type: DateSelectorType) {
    /**
     * Excluded from equals and hashCode, so changing payloads never changes a selector's identity
     * or its model id.
     */
    var payloads: List<Any> = mutableListOf()

    /**
     * Each range carries a lookup key, a string resource for its label and a name used for
     * analytics.
     */
    enum class DateSelectorType(val key: String, @StringRes val labelRes: Int, val analyticsName: String) {
        TODAY(key = "today", labelRes = R.string.today, analyticsName = "today"),
        YESTERDAY(key = "yesterday", labelRes = R.string.yesterday, analyticsName = "yesterday"),
        THIS_WEEK(key = "thisWeek", labelRes = R.string.this_week, analyticsName = "this_week"),
        THIS_MONTH(key = "thisMonth", labelRes = R.string.this_month, analyticsName = "this_month"),
        THIS_YEAR(key = "thisYear", labelRes = R.string.this_year, analyticsName = "this_year"),
    }

    /**
     * Only the type is compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DateSelector) return false
        if (type != other.type) return false
        return true
    }

    override fun hashCode(): Int {
        return type.hashCode()
    }

    override fun toString(): String {
        return "DateSelector(type=$type)"
    }

}
