/*
 * Maps the network BPTestType to a local category; a null type returns null.
 */
package app.activity2

import com.lanvevio.blazepodnetwork.model.BPTestType

enum class TestCategory {
    LEVEL,
    AGILITY;

    companion object {
        @JvmStatic
        fun fromType(type: BPTestType?): TestCategory? {
            return when (type) {
                BPTestType.level -> LEVEL
                BPTestType.agility -> AGILITY
                null -> null
            }
        }
    }
}
