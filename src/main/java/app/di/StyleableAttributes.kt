/*
 * @JvmField makes each entry a plain static field readable from Java. Each holds the R.styleable
 * array itself, not a copy.
 */
package app.di

import co.lanvevio.lanvevio.R

/** The attribute sets of the app's custom views, under the names the views read them by (R.styleable). */
object StyleableAttributes {
    @JvmField val searchBarView: IntArray = R.styleable.SearchBarView
    @JvmField val attributeIdSet26: IntArray = R.styleable.BlazeAvatarView
    @JvmField val attributeIdSet45: IntArray = R.styleable.CollectionImagesCustomView
    @JvmField val attributeIdSet153: IntArray = R.styleable.ParallelogramView
    @JvmField val CircularPathView: IntArray = R.styleable.CircularPathView
}
