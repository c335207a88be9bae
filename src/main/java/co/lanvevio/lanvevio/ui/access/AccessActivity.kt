/*
 * Runs a checklist driven by three LiveData statuses in the view model. Every resume and every
 * permission result refreshes them; once the Bluetooth status posts, update() finds the first
 * missing item and asks for it. The asked set remembers what was requested, so returning with the
 * same item still missing closes the screen instead of asking again. When all three are true, the
 * view model's location access request is made and the screen finishes.
 */
package co.lanvevio.lanvevio.ui.access

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat

/**
 * Before Android 12 a pod scan needs location: this screen gets the location permission, the
 * location setting and Bluetooth turned on, asking for each once. It closes when all are there,
 * telling the pods to look for pods, or when the user declined one.
 */
class AccessActivity : BluetoothPermissionsActivityBase() {

    private val viewModel by viewModels<AccessViewModel>()
    /**
     * Names already requested by this instance; the set is a plain field, so a recreated screen
     * starts empty and asks again.
     */
    private val asked = mutableSetOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bluetooth is refreshed last, so when it arrives the other two are up to date.
        viewModel.bluetoothEnabled.observe(this) { update() }
    }

    override fun onResume() {
        super.onResume()
        viewModel.refreshStatuses(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        viewModel.refreshStatuses(this)
    }

    private fun update() {
        // A status that has not loaded yet stops the check; it runs again on the next Bluetooth
        // update.
        val permission = viewModel.locationPermission.value ?: return
        val services = viewModel.locationServicesEnabled.value ?: return
        val bluetooth = viewModel.bluetoothEnabled.value ?: return
        when {
            !permission -> ask("permission") {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1)
            }
            !services -> ask("services") { startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) }
            !bluetooth -> ask("bluetooth") { startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)) }
            else -> {
                viewModel.requestLocationAccess()
                finish()
            }
        }
    }

    /** Asks once; a second time means the user declined, and the screen closes. */
    private fun ask(what: String, request: () -> Unit) {
        if (asked.add(what)) request() else finish()
    }
}
