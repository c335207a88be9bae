/*
 * Gives a firmware dialog access to FirmwareRepository and starts an upgrade to a given firmware
 * version through UserRepository.
 */
package co.lanvevio.lanvevio.ui.dialog.dfu

import co.lanvevio.lanvevio.repositories.FirmwareRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import androidx.lifecycle.ViewModel

class EllaZoViewModel(
    private val userRepository: UserRepository,
    private val fwRepository: FirmwareRepository
) : ViewModel() {

    val firmwareRepository: FirmwareRepository
        get() = fwRepository

    fun startUpgrade(version: String) {
        userRepository.upgradeFirmware(version)
    }

}
