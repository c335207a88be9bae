/*
 * Routes the fragment's viewModels() lookups through ViewModelFactory. It also gives subclasses a
 * helper that picks a score mark's label resource for a content id and loads that string, so the
 * fragment must be attached to a context.
 */
package co.lanvevio.lanvevio.ui.benchmark

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.lifecycle.ViewModelFactory
import com.lanvevio.blazepodnetwork.model.BPScoreMarks

/** Base of the benchmark screen's fragment: its view models get their arguments from the app's graph. */
abstract class BenchmarkFragmentBase : Fragment() {
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactory

    /** The label of a score mark, as the activity with this content id names it. */
    protected fun formatScoreMark(mark: BPScoreMarks, contentId: String): String = getString(mark.getMarkLabelRes(contentId))
}
