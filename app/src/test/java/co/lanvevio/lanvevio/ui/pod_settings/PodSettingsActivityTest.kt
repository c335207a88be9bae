package co.lanvevio.lanvevio.ui.pod_settings

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.navigation.openPodSettings
import co.lanvevio.lanvevio.ContentSession
import co.lanvevio.lanvevio.R
import com.lanvevio.blazepodcore.services.PodsRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import pod.bluetooth.AppHolder

/**
 * Pod settings, opened as settings opens it: lists the connected pods with the battery and firmware they report; a
 * row's light switch identifies that pod; the sort dialog reorders the available pods.
 */
class PodSettingsActivityTest : PodsRun() {
    private fun open(): PodSettingsActivity {
        val host = Robolectric.setupActivity(Activity::class.java)
        host.openPodSettings()
        return Robolectric.buildActivity(PodSettingsActivity::class.java, shadowOf(host).nextStartedActivity).setup().get().also { idleFor(100) }
    }

    /** The list's rows as bound now that hold a view [id]: R.id.tv_name for connected pods, R.id.tvPodName for available ones. */
    @Suppress("UNCHECKED_CAST")
    private fun rows(screen: PodSettingsActivity, id: Int = R.id.tv_name): List<View> {
        val list = screen.findViewById<RecyclerView>(R.id.coordinator_screen_recyclerView)
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map { i ->
            adapter.createViewHolder(list, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }.itemView
        }.filter { it.findViewById<View>(id) != null }
    }

    private fun names(rows: List<View>, id: Int = R.id.tv_name) = rows.map { it.findViewById<TextView>(id).text.toString() }

    @Test
    fun listsConnectedPodsAndIdentifiesTheChosenOne() {
        val ready = connect(0, 2) // with any pods saved for auto-connect by earlier tests
        assertTrue(ready.containsAll(listOf(0, 2)))
        val screen = open()
        val connected = rows(screen)
        assertEquals(ready.map { pods.device(it).address }, names(connected))
        connected[ready.indexOf(2)].findViewById<CheckBox>(R.id.cb_lights).performClick()
        idleFor(0)
        assertEquals(listOf(2), pods.litPods())
        // Bluetooth switched off hides the top pod; switched on again, it shows before any pod is seen.
        for (on in listOf(false, true)) {
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on)
            screen.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED))
            idleFor(0)
            assertEquals(on, screen.findViewById<View>(R.id.podView).visibility == View.VISIBLE)
        }
    }

    /** The battery a pod reports shows on its row; holding the row opens its information with the firmware it reports. */
    @Test
    fun showsBatteryAndFirmwareThePodsReport() {
        pods.battery[2] = 35
        pods.firmware[2] = "1.4.2"
        val ready = connect(2)
        ContentSession.await { AppHolder.manager.pods.get(pods.podId(2)).firmwareVersion }
        val screen = open()
        val row = rows(screen)[ready.indexOf(2)]
        assertEquals("35%", row.findViewById<TextView>(R.id.tv_charging).text.toString())
        row.findViewById<View>(R.id.longClickView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        idleFor(3500)
        val info = screen.supportFragmentManager.fragments.last().requireView()
        assertEquals("1.4.2", info.findViewById<TextView>(R.id.stat5).text.toString())
    }

    /** Sorting by last connected puts the pod connected last first among the available pods, the rest by name. */
    @Test
    fun sortByLastConnectedReordersTheAvailablePods() {
        val ready = connect(4)
        val screen = open()
        rows(screen)[ready.indexOf(4)].findViewById<CheckBox>(R.id.cb_connect).performClick()
        idleFor(0)
        pods.settle()
        pods.advertise()
        idleFor(100)
        // The available pods' header, below the connected pods' one, has the sort button.
        rows(screen, R.id.btnSort).last().findViewById<View>(R.id.btnSort).performClick()
        idleFor(100)
        val dialog = screen.supportFragmentManager.findFragmentByTag(SortDialogFragment::class.java.simpleName) as SortDialogFragment
        dialog.requireView().findViewById<com.zyyoona7.wheel.WheelView<String>>(R.id.wheelView).setSelectedItemPosition(PodSortOrder.SORT_BY_LAST_CONNECTED.ordinal)
        dialog.dismiss()
        idleFor(100)
        val others = (0 until 5).filter { it != 4 && it !in ready }.map { pods.device(it).address }.sorted()
        assertEquals(listOf(pods.device(4).address) + others, names(rows(screen, R.id.tvPodName), R.id.tvPodName))
    }
}
