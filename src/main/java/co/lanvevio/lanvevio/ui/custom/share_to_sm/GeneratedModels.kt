/*
 * Lets code that names the underscore-suffixed row classes use these models unchanged.
 */
package co.lanvevio.lanvevio.ui.custom.share_to_sm

/** The share card's row models under the names of their generated Epoxy classes. */
typealias ScoreRowModel_ = ScoreRowModel
typealias ScoreDetailModel_ = ScoreDetailModel
typealias DividerModel_ = DividerModel
