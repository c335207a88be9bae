/*
 * Holds the benchmark label view that AbstractClickableModel attaches its click listener to.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import android.widget.TextView
import holders.BaseHolder
import co.lanvevio.lanvevio.R

public class BenchmarkLabelHolder : BaseHolder() {

  val benchmarkLabel: TextView by bind(R.id.benchmarkLabel)
}
