/*
 * Builds a vertical layout of two buttons in code and forwards each click to the host activity
 * through BenchmarkEventListener. The host does the actual completing or stopping.
 */
package co.lanvevio.lanvevio.ui.benchmark

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import co.lanvevio.lanvevio.R

/**
 * The waiting screen of a monitored benchmark run the user did not start: the host shows the
 * results once the run completes, or stops the challenge.
 */
class BenchmarkMonitorFragment : Fragment() {

    companion object {
        fun newInstance() = BenchmarkMonitorFragment()
    }

    /**
     * Looked up again on every click, so a host that does not implement the listener, or a
     * detached fragment, leaves the buttons doing nothing.
     */
    private val listener get() = activity as? BenchmarkEventListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(Button(context).apply {
                setText(R.string.done)
                setOnClickListener { listener?.onComplete() }
            })
            addView(Button(context).apply {
                setText(R.string.stop_workout)
                setOnClickListener { listener?.onStopChallenge() }
            })
        }
}
