/* Stands in for the img.ly editor SDK's check of the saving permissions. */
package video

object VideoPartListener {
    /** True: saving to the device asks for its media permissions first. */
    @JvmStatic
    fun check(): Boolean = true
}
