/* Stands in for the img.ly editor SDK's memory helper. */
package memory

object MemoryUtils {
    /** The heap memory still free, in bytes. */
    @JvmStatic
    fun availableMemory(): Long = Runtime.getRuntime().let { it.maxMemory() - (it.totalMemory() - it.freeMemory()) }
}
