package highlights

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Finds a highlight's views in a list once it has laid out after scrolling, and hands them on.
 */
class HighlightViewFinder(
    private val recyclerView: RecyclerView?,
    private val findViews: () -> List<View>,
    private val onFound: (List<View>) -> Unit,
) : Runnable {

    override fun run() {
        val list = recyclerView
        if (list == null) {
            onFound(findViews())
        } else {
            list.post { onFound(findViews()) }
        }
    }
}
