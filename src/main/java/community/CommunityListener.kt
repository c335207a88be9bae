/*
 * Single-callback interface the community view calls once its animation ends.
 */
package community

/** Told when the community view has finished animating. */
interface CommunityListener {
    fun onComplete()
}
