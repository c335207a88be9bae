package co.lanvevio.lanvevio.ui.analytics_charts

/** What the avatar in the middle of a chart shows: a picture, initials or an icon. */
sealed class AnalyticsChartState {
    /** A picture loaded from [image], a URL. */
    data class CenterPrimaryText(val image: String) : AnalyticsChartState()

    /** An icon drawable. */
    data class CenterResourceText(val iconRes: Int) : AnalyticsChartState()

    /** The player's initials. */
    data class CenterSecondaryText(val text: String) : AnalyticsChartState()
}
