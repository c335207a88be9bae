package co.lanvevio.lanvevio.ui.pod_settings

import android.app.Activity
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.navigation.openPodSettings
import co.lanvevio.lanvevio.R
import com.lanvevio.blazepodcore.services.PodsRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Pod settings, opened as settings opens it: lists the connected pods; a row's light switch identifies that pod. */
class PodSettingsActivityTest : PodsRun() {
    @Suppress("UNCHECKED_CAST")
    @Test
    fun listsConnectedPodsAndIdentifiesTheChosenOne() {
        val ready = connect(0, 2) // with any pods saved for auto-connect by earlier tests
        assertTrue(ready.containsAll(listOf(0, 2)))
        val host = Robolectric.setupActivity(Activity::class.java)
        host.openPodSettings()
        val screen = Robolectric.buildActivity(PodSettingsActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        idleFor(100)
        val list = screen.findViewById<RecyclerView>(R.id.coordinator_screen_recyclerView)
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val rows = (0 until adapter.itemCount).map { i ->
            adapter.createViewHolder(list, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }.itemView
        }.filter { it.findViewById<CheckBox>(R.id.cb_lights) != null }
        assertEquals(ready.map { pods.device(it).address }, rows.map { it.findViewById<TextView>(R.id.tv_name).text.toString() })
        rows[ready.indexOf(2)].findViewById<CheckBox>(R.id.cb_lights).performClick()
        idleFor(0)
        assertEquals(listOf(2), pods.litPods())
    }
}
