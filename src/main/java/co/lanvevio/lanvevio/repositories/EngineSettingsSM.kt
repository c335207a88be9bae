/*
 * Maps string keys to EngineSM entries and carries one SettingsSM alongside them.
 */
package co.lanvevio.lanvevio.repositories

import androidx.annotation.Keep

@Keep
data class EngineSettingsSM(
    val engines: Map<String, EngineSM>,
    val settings: SettingsSM
)
