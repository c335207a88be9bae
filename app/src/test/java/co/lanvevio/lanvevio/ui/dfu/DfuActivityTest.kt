/*
 * Drives the firmware update end to end under Robolectric. startUpdate writes the released
 * firmware record and the user's fwVersion entry to Firestore, uploads a packaged image to Storage
 * and connects pods 0 and 2 with faked versions and battery levels. It then walks pod settings,
 * the update dialog's steps and DfuFragment until the DFU service is started for the older pod.
 * The first two tests let BootloaderStandIn carry out the transfer: one completes and compares the
 * flashed bytes with the image, the other cuts the link so the lost-pod dialog, scan and recovery
 * screens follow. The third test puts the pod in its bootloader first and enters through the
 * recovery screen instead.
 */
package co.lanvevio.lanvevio.ui.dfu

import android.app.Activity
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.BatteryManager
import android.view.View
import app.ellazo.UpdatePodsDialog
import co.lanvevio.lanvevio.ContentSession
import co.lanvevio.lanvevio.R
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.lanvevio.blazepodcore.services.PodsRun
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.navigation.openDfu
import app.navigation.openPodSettings
import co.lanvevio.lanvevio.ui.pod_settings.PodSettingsActivity
import no.nordicsemi.android.dfu.DfuBaseService
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pod.bluetooth.AppHolder
import pod.bluetooth.Pod
import standin.pods.BootloaderStandIn

/** Firmware update from pod settings: the pod older than the released firmware gets an update button, whose flow updates it. */
class DfuActivityTest : PodsRun() {
    companion object {
        /**
         * Runs once before any test in the class, so every Firebase and network call below goes to
         * the backend that ContentSession selects.
         */
        @JvmStatic @BeforeClass fun backend() = ContentSession.useBackend()
    }

    /**
     * Each byte is i*7 truncated to a byte; for example, index 40 gives 280, which is stored as
     * 24. Because no simple pattern repeats, a copy with shifted or dropped bytes fails
     * assertArrayEquals.
     */
    private val image = ByteArray(10000) { (it * 7).toByte() }

    /** Opens the update of the older pod from pod settings, up to the updating screen with the pod's update started. */
    private fun startUpdate(): DfuActivity {
        ContentSession.signIn()
        val db = FirebaseFirestore.getInstance()
        // The released version is 2.0.0, so the pod that reports 1.0.0 is the older one and the
        // pod that reports 2.0.0 is current.
        db.collection("firmware").document("android").set(mapOf("versionName" to "2.0.0", "fileName" to "fw200.zip"))
        // The package is stored under the same fileName that the firmware document names.
        FirebaseStorage.getInstance().reference.child("firmware/fw200.zip").putStream(BootloaderStandIn.firmwarePackage(image).inputStream())
        // connect returns the indices that did connect, in order; the row and button checks below
        // map over this list.
        val ready = connect(0, 2)
        // What the pods report of themselves (the stand-in sends no device information).
        val (old, current) = listOf(2, 0).map { AppHolder.manager.pods.get(pods.podId(it)) }
        // Both values are set directly on the manager's Pod objects, since the pods report no
        // device information of their own.
        old.firmwareVersion = "1.0.0"; current.firmwareVersion = "2.0.0"
        for (p in listOf(old, current)) { p.firmwareVersionName = p.firmwareVersion; p.batteryStatus = 80 }
        // The user's fwVersion entry is keyed by the signed-in uid and written before the settings
        // screen opens.
        db.collection("users_management").document(FirebaseAuth.getInstance().currentUser!!.uid)
            .set(mapOf("fwVersion" to mapOf("versionName" to "1.5.0", "permission" to "all")))
        val host = Robolectric.setupActivity(Activity::class.java)
        // The phone's own battery capacity is also set to 80, alongside the pods' 80 set above.
        shadowOf(host.getSystemService(BatteryManager::class.java)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80)
        host.openPodSettings()
        // Under Robolectric, nothing is launched for real, so each next screen is built from the
        // intent its opener recorded.
        val settings = Robolectric.buildActivity(PodSettingsActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The wait ends only once the older pod is marked UPDATE_PENDING; by then the current pod
        // must already be UPDATED.
        ContentSession.await { old.takeIf { it.updateState == Pod.UpdateState.UPDATE_PENDING } }
        assertEquals(Pod.UpdateState.UPDATED, current.updateState)

        // The connected pods' rows: only the older pod's shows the update button, which opens the update flow.
        val list = settings.findViewById<RecyclerView>(R.id.coordinator_screen_recyclerView)
        // Each row is created and bound by hand rather than laid out, so every row exists whatever
        // the list's height. mapNotNull then drops rows that have no iv_dfu.
        @Suppress("UNCHECKED_CAST") val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val buttons = (0 until adapter.itemCount).map { i ->
            adapter.createViewHolder(list, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }.itemView
        }.mapNotNull { it.findViewById<View>(R.id.iv_dfu) }
        // For ready = [0, 2], the expected visibilities are [INVISIBLE, VISIBLE]: the current
        // pod's button is INVISIBLE, not GONE.
        assertEquals(ready.map { if (it == 2) View.VISIBLE else View.INVISIBLE }, buttons.map { it.visibility })
        buttons[ready.indexOf(2)].performClick()
        idleFor(100)
        val dfu = Robolectric.buildActivity(DfuActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        // tap clicks a view in the topmost fragment, then idles 500 ms so the step's transition
        // settles before the next lookup.
        fun tap(id: Int) { dfu.supportFragmentManager.fragments.last().requireView().findViewById<View>(id).performClick(); idleFor(500) }
        idleFor(100)
        // Its steps: put the pods on chargers, confirm they charge, the list of pods to update, then updating.
        assertEquals(UpdatePodsDialog::class.java, dfu.supportFragmentManager.fragments.last().javaClass)
        tap(R.id.status_text)
        tap(R.id.durationText)
        tap(R.id.second_text)
        idleFor(4000)
        assertEquals(DfuFragment::class.java, dfu.supportFragmentManager.fragments.last().javaClass)
        // peekNextStartedService reads the started DFU service intent without consuming it; its
        // device address must be pod 2's.
        val service = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService()
        assertEquals(pods.device(2).address, service.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS))
        return dfu
    }

    @Test
    fun olderPodIsUpdatedToDone() {
        val dfu = startUpdate()
        // Installed only after the service has started; flashed(2) returns the bytes that pod 2
        // received.
        val bootloader = BootloaderStandIn.install(pods)
        bootloader.runDfu()
        idleFor(2000)
        assertArrayEquals(image, bootloader.flashed(2))
        // viewModels is lazy; .value gives the activity-scoped DfuViewModel, whose state must be
        // COMPLETED.
        assertEquals(DfuState.COMPLETED, dfu.viewModels<DfuViewModel>().value.state)
        assertEquals(Pod.UpdateState.UPDATED, AppHolder.manager.pods.get(pods.podId(2)).updateState)
    }

    @Test
    fun podLostMidUpdateEndsOnTheRecoveryScreen() {
        val dfu = startUpdate()
        // dropAfter(5000) cuts the link before the 10000-byte image is through, which brings up
        // the dialog tagged dialog_tag_lost_pod.
        BootloaderStandIn.install(pods).apply { dropAfter(5000) }.runDfu()
        idleFor(500)
        // Asked to put the pod on its charger, the user looks for its bootloader, which does not come back.
        val dialog = dfu.supportFragmentManager.findFragmentByTag("dialog_tag_lost_pod") as DialogFragment
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleFor(500)
        assertEquals(DfuScanFragment::class.java, dfu.supportFragmentManager.fragments.last().javaClass)
        // The long idle lets the bootloader scan run with no advertisement arriving, which ends on
        // the recovery screen.
        idleFor(30_000)
        assertEquals(DfuRecoveryFragment::class.java, dfu.supportFragmentManager.fragments.last().javaClass)
    }

    /** A pod left in its bootloader is found by the recovery scan (the screen a pod in recovery opens) and updated. */
    @Test
    fun recoveryScanUpdatesThePodInItsBootloader() {
        ContentSession.signIn()
        val db = FirebaseFirestore.getInstance()
        db.collection("firmware").document("android").set(mapOf("versionName" to "2.0.0", "fileName" to "fw200.zip"))
        FirebaseStorage.getInstance().reference.child("firmware/fw200.zip").putStream(BootloaderStandIn.firmwarePackage(image).inputStream())
        db.collection("users_management").document(FirebaseAuth.getInstance().currentUser!!.uid)
            .set(mapOf("fwVersion" to mapOf("versionName" to "1.5.0", "permission" to "all")))
        // Marks BLE as a system feature before the recovery screen opens; startUpdate never does
        // this.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        connect(0, 2)
        // Pod 2 is already in its bootloader before any screen opens.
        val bootloader = BootloaderStandIn.install(pods).apply { enterBootloader(2) }
        val host = Robolectric.setupActivity(Activity::class.java)
        // openDfu(true) opens the recovery entry point rather than the settings route that
        // startUpdate takes.
        host.openDfu(true)
        val dfu = Robolectric.buildActivity(DfuActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        idleFor(3000)
        // The recovery screen's footer, enabled once the firmware is in, starts the scan for bootloaders.
        assertEquals(DfuFragment2::class.java, dfu.supportFragmentManager.fragments.last().javaClass)
        dfu.supportFragmentManager.fragments.last().requireView().findViewById<View>(R.id.player_footer_text).performClick()
        idleFor(500)
        // The bootloader advertises three times, one second apart, while the scan runs, before the
        // transfer starts.
        repeat(3) { bootloader.advertise(); idleFor(1000) }
        bootloader.runDfu()
        idleFor(2000)
        assertArrayEquals(image, bootloader.flashed(2))
        assertEquals(DfuState.COMPLETED, dfu.viewModels<DfuViewModel>().value.state)
    }
}
