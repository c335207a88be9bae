/*
 * Tests Version: parts compare as numbers and missing parts count as zero, null counts as lower,
 * and malformed strings throw IllegalArgumentException.
 */
package version

import org.junit.Assert.assertEquals
import org.junit.Test

/** Firmware versions, as the update flow compares a pod's with the offered one. */
class VersionTest {

    @Test
    fun comparesPartsAsNumbers() {
        val cases = listOf("1.10" to "1.9", "2.0.1" to "2", "1.0" to "1", "0.9" to "1.0.0")
        // 1.10 is greater than 1.9 because 10 > 9, and 1.0 equals 1.
        assertEquals(listOf(1, 1, 0, -1), cases.map { Version(it.first).compareVersions(Version(it.second)) })
        assertEquals(1, Version("1.0").compareVersions(null))
    }

    @Test
    fun refusesMalformedVersions() {
        for (bad in listOf("", "1.", "v1", "1..2")) {
            assertEquals(bad, true, runCatching { Version(bad) }.exceptionOrNull() is IllegalArgumentException)
        }
    }
}
