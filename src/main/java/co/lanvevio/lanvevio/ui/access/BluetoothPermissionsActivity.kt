/*
 * Runs a Bluetooth permission flow that starts when the activity is created and ends by closing
 * itself. onCreate asks for BLUETOOTH_SCAN together with BLUETOOTH_CONNECT.
 * handleScanPermissionResult then either shows a dialog pointing to the app settings page or moves
 * on to BLUETOOTH_CONNECT, and a granted connect permission leads to the system prompt to turn
 * Bluetooth on, whose result closes the screen. Each request keeps its next step in a pending
 * callback field, which onRequestPermissionsResult picks by request code, invokes and clears.
 * finishIfUnavailable runs on each resume and at the start of the scan handler, and closes the
 * activity early when the view model reports nothing missing or the device skips the request.
 */
package co.lanvevio.lanvevio.ui.access

import analytics.AnalyticsTracker
import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import co.lanvevio.lanvevio.R
import dialogs.AlertDialogFragment
import dialogs.ConfirmDialogListener
import dialogs.DialogConfig
import events.BluetoothPermissionEvent
import app.gating.AppUtils
import app.gating.DeviceUtils
import logging.Logger2
import org.greenrobot.eventbus.EventBus

/**
 * Enforces Bluetooth-related permissions:
 * - BLUETOOTH_CONNECT
 * - BLUETOOTH_SCAN
 */
class BluetoothPermissionsActivity : BluetoothPermissionsActivityBase() {

    /**
     * Supplies the missing-permission check and the location request used only by
     * finishIfUnavailable.
     */
    private val viewModel by viewModels<AccessViewModel>()

    /**
     * Holds the next step while a runtime-permission answer is pending. It is set just before a
     * request or rationale dialog and is invoked and cleared in onRequestPermissionsResult. Only
     * one of each kind can wait, so a newer request overwrites an older one.
     */
    private var pendingConnectCallback: ((Boolean) -> Unit)? = null
    private var pendingScanCallback: ((Boolean) -> Unit)? = null

    private class SettingsDialogListener(
        private val activity: BluetoothPermissionsActivity
    ) : ConfirmDialogListener {

        /**
         * Opens this app's system details page, where permissions can be switched on by hand, then
         * closes this activity.
         */
        override fun onPositiveClick() {
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:co.lanvevio.lanvevio")
            )
            activity.startActivity(intent)
            activity.finish()
        }

        /**
         * Closes the activity too, so the settings dialog has no path that keeps the flow running.
         */
        override fun onNegativeClick() {
            activity.finish()
        }
    }

    private class RationaleDialogListener(
        private val onConfirm: (() -> Unit)?
    ) : ConfirmDialogListener {

        /**
         * Continues to the system request. The negative button does nothing, so the stored pending
         * callback stays set and no result ever reaches it.
         */
        override fun onPositiveClick() {
            onConfirm?.invoke()
        }

        override fun onNegativeClick() = Unit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtils.setLightStatusBarForActivity(this)
        // The chain starts here. Every later step runs from a permission callback, a dialog button
        // or an activity result.
        requestScanPermission(::handleScanPermissionResult)
    }

    override fun finish() {
        super.finish()
        // Passing 0 for both animations suppresses the closing transition on every finish call,
        // including the ones made by the dialog listeners.
        overridePendingTransition(0, 0)
    }

    override fun onResume() {
        super.onResume()
        // Checked again on every resume, so returning from the settings page or a system dialog
        // closes the screen once nothing is missing.
        finishIfUnavailable()
    }

    /**
     * Returns true only when it has called finish, so callers can stop at once. The view-model
     * check comes first: when nothing is missing, it also requests location access before closing.
     */
    private fun finishIfUnavailable(): Boolean {
        return when {
            !viewModel.isPermissionMissing(this) -> {
                viewModel.requestLocationAccess()
                finish()
                true
            }

            DeviceUtils.shouldSkipPermissionRequest() -> {
                finish()
                true
            }

            else -> false
        }
    }

    private fun handleScanPermissionResult(isScanGranted: Boolean) {
        // The state may have changed while the system dialog was open, so the early exit is
        // checked again before the result is used.
        if (finishIfUnavailable()) return

        when {
            isScanGranted -> {
                // Scan is granted but Bluetooth is reported off. Connect permission comes next,
                // because the enable prompt is started only after a granted connect permission.
                if (!AnalyticsTracker.isBluetoothEnabled()) {
                    requestConnectPermission(::handleEnableBluetoothResult)
                } else {
                    finish()
                }
            }

            // Scan was denied and no rationale is due, so the user is sent to app settings instead
            // of being asked again. Both dialog buttons close the activity.
            !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH_SCAN) -> {
                val alertDialogConfig = DialogConfig(
                    title = getString(R.string.no_bluetooth_permission_dialog_title),
                    message = getString(R.string.no_bluetooth_permission_dialog_text),
                    positiveText = getString(R.string.dialog_button_settings),
                    negativeText = getString(R.string.dialog_button_ok),
                    null
                )
                AlertDialogFragment.newInstance(alertDialogConfig).apply {
                    alertDialogConfig.cancelable = false
                    setDialogListener(SettingsDialogListener(this@BluetoothPermissionsActivity))
                    show(supportFragmentManager, "no_bluetooth_permission_dialog")
                }

                Logger2.log("bluetooth permission denied permanently, showing app settings dialog")
            }

            else -> {
                // Scan was denied but a rationale is still due. The flow continues to the connect
                // step exactly as it does when scan is granted.
                if (!AnalyticsTracker.isBluetoothEnabled()) {
                    requestConnectPermission(::handleEnableBluetoothResult)
                } else {
                    finish()
                }
            }
        }
    }

    fun hasConnectPermission(): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) ==
                PackageManager.PERMISSION_GRANTED
    }

    /**
     * If the permission is already granted, the callback runs at once with true and nothing is
     * stored. Otherwise the callback is stored before either the rationale dialog or the system
     * request, because the answer arrives later in onRequestPermissionsResult under
     * PERMISSION_REQUEST_BLUETOOTH_CONNECT.
     */
    private fun requestConnectPermission(callback: ((Boolean) -> Unit)?) {
        if (hasConnectPermission()) {
            callback?.invoke(true)
            return
        }

        val shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(
            this,
            Manifest.permission.BLUETOOTH_CONNECT
        )

        if (shouldShowRationale) {
            pendingConnectCallback = callback
            showPermissionRationale(
                messageRes = R.string.no_bluetooth_permission_rationale_text,
                positiveRes = R.string.dialog_button_ok
            ) {
                launchConnectPermissionRequest()
            }
        } else {
            pendingConnectCallback = callback
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.BLUETOOTH_CONNECT),
                PERMISSION_REQUEST_BLUETOOTH_CONNECT
            )
            Logger2.log("requesting bluetooth connect permission")
        }
    }

    private fun handleEnableBluetoothResult(
        isConnectGranted: Boolean
    ) {
        if (isConnectGranted) {
            // ACTION_REQUEST_ENABLE shows the system prompt to turn Bluetooth on. Its outcome
            // returns to onActivityResult under REQUEST_ENABLE_BT.
            val enableIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT)
        } else {
            // Without connect permission the enable prompt is not shown, and the flow ends here.
            finish()
        }
    }

    /**
     * Shows a dialog with no title and no tag. Only its positive button does anything, by running
     * onConfirm.
     */
    private fun showPermissionRationale(
        @StringRes messageRes: Int,
        @StringRes positiveRes: Int,
        onConfirm: (() -> Unit)?
    ) {
        val alertDialogConfig = DialogConfig(
            title = null,
            message = getString(messageRes),
            positiveText = getString(positiveRes)
        )
        AlertDialogFragment.newInstance(alertDialogConfig).apply {
            setDialogListener(RationaleDialogListener(onConfirm))
            show(supportFragmentManager, null)
        }
    }

    private fun launchConnectPermissionRequest() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.BLUETOOTH_CONNECT),
            PERMISSION_REQUEST_BLUETOOTH_CONNECT
        )
        Logger2.log("requesting bluetooth connect permission")
    }

    fun hasScanPermission(): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) ==
                PackageManager.PERMISSION_GRANTED
    }

    private fun requestScanPermission(callback: ((Boolean) -> Unit)?) {
        if (hasScanPermission()) {
            callback?.invoke(true)
            return
        }

        val shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(
            this,
            Manifest.permission.BLUETOOTH_SCAN
        )

        if (shouldShowRationale) {
            pendingScanCallback = callback
            showPermissionRationale(
                messageRes = R.string.no_bluetooth_permission_rationale_text,
                positiveRes = R.string.dialog_button_ok
            ) {
                launchScanPermissionRequest()
            }
        } else {
            pendingScanCallback = callback
            // Both permissions are asked in one prompt, scan first. In the result handler,
            // grantResults[0] is therefore the scan answer, and the connect answer is not read
            // there.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT),
                PERMISSION_REQUEST_BLUETOOTH_SCAN
            )
            Logger2.log("requesting bluetooth scan permission")
        }
    }

    private fun launchScanPermissionRequest() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT),
            PERMISSION_REQUEST_BLUETOOTH_SCAN
        )
        Logger2.log("requesting bluetooth scan permission")
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the enable-Bluetooth prompt is handled, and the screen closes whether the user
        // turned Bluetooth on or not.
        when (requestCode) {
            REQUEST_ENABLE_BT -> {
                finish()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            PERMISSION_REQUEST_BLUETOOTH_SCAN -> {
                when {
                    // Only the first entry decides the outcome. A scan grant also posts
                    // BluetoothPermissionEvent(true) on the default EventBus before the callback
                    // runs.
                    grantResults.isNotEmpty() &&
                            grantResults[0] == PackageManager.PERMISSION_GRANTED -> {
                        EventBus.getDefault()
                            .post(BluetoothPermissionEvent(true))
                        pendingScanCallback?.invoke(true)
                        Logger2.log("bluetooth scan permission granted")
                    }

                    grantResults.isNotEmpty() &&
                            grantResults[0] == PackageManager.PERMISSION_DENIED -> {
                        pendingScanCallback?.invoke(false)
                    }
                }
                // Cleared in every case, including an empty grantResults from an interrupted
                // request, where no callback runs at all.
                pendingScanCallback = null
            }

            PERMISSION_REQUEST_BLUETOOTH_CONNECT -> {
                when {
                    grantResults.isNotEmpty() &&
                            grantResults[0] == PackageManager.PERMISSION_GRANTED -> {
                        // Passes control back to the step stored by requestConnectPermission,
                        // which for this activity is handleEnableBluetoothResult.
                        pendingConnectCallback?.invoke(true)
                        Logger2.log("bluetooth connect permission granted")
                    }

                    grantResults.isNotEmpty() &&
                            grantResults[0] == PackageManager.PERMISSION_DENIED -> {
                        pendingConnectCallback?.invoke(false)
                    }
                }
                // Cleared in every case, so a later result for this request code finds no callback
                // to run.
                pendingConnectCallback = null
            }
        }
    }

    companion object {
        /**
         * The three codes only need to differ from each other so that results can be routed to the
         * right branch.
         */
        private const val PERMISSION_REQUEST_BLUETOOTH_SCAN = 3
        private const val PERMISSION_REQUEST_BLUETOOTH_CONNECT = 4
        private const val REQUEST_ENABLE_BT = 56
    }
}
