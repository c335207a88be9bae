package app.upgrade.dialog

internal class AnalyticsData(
	val offeringInformation: List<*>?,
	val currency: String?,
	val uiVersion: Int
) {
	/**
	 * Two instances are equal when all three fields are equal, with lists compared by content.
	 * This matches hashCode.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) {
			return true
		}
		if (other !is AnalyticsData) {
			return false
		}
		if (this.offeringInformation != other.offeringInformation) {
			return false
		}
		if (this.currency != other.currency) {
			return false
		}
		return this.uiVersion == other.uiVersion
	}

	/**
	 * Null fields hash as 0, and Int.hashCode is the value itself. With both fields null and
	 * uiVersion 2, this gives (0 * 31 + 0) * 31 + 2 = 2.
	 */
	override fun hashCode(): Int = ((offeringInformation?.hashCode() ?: 0) * 31 +
		(currency?.hashCode() ?: 0)) * 31 + uiVersion.hashCode()


	/**
	 * Provides a string representation of the object with offering information, currency, and UI version.
	 *
	 * @return A string in the format `AnalyticsData(offeringInformation=<offeringInformation>, currency=<currency>, uiVersion=<uiVersion>)`, where:
	 * - `offeringInformation`: Current offering information, or `null` if not available.
	 * - `currency`: The currency being used, or `null` if not available.
	 * - `uiVersion`: The UI version identifier.
	 */
	override fun toString(): String =
		"AnalyticsData(offeringInformation=$offeringInformation, currency=$currency, uiVersion=$uiVersion)"
}
