/*
 * Starts with isBound set at construction; setLoading only passes the group flag on to
 * isFromGroup.
 */
package co.lanvevio.lanvevio.ui.main.fragment

/** A placeholder row of a see-all list: the activity row in its loading look. */
class SkeletonModel : SmallHomeModel() {
    init {
        isBound = true
    }

    /** Rows of a list inside a group are the compact ones. */
    fun setLoading(fromGroup: Boolean) {
        isFromGroup(fromGroup)
    }
}
