/*
 * A fixed-width card that shows an activity's title, type and duration, a background chosen by
 * type, and a reversed list of score rows. setDisplayData stores the model and binds the texts,
 * background and list in that order. It then posts a resize that sets the height from the session
 * multiplier. The complete callback must be set first, because the list controller receives its
 * value at bind time.
 */
package co.lanvevio.lanvevio.ui.custom.share_to_sm

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.ScoreCycleData
import app.activity2.ActivityItem
import app.gating.AppUtils
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.UserRepository
import javax.inject.Inject

class ShareToSmView : BaseFrameView {
    private var model: ShareToSmModel? = null
    private var titleView: TextView? = null
    private var typeView: TextView? = null
    private var durationView: TextView? = null
    private var colorView: View? = null
    private var recyclerView: RecyclerView? = null
    private var completeCallback: ((success: Boolean) -> Unit)? = null

    @Inject
    lateinit var userRepository: UserRepository

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.view_share_to_sm, this, true)
        titleView = findViewById(R.id.titleTextView)
        typeView = findViewById(R.id.type_text_view)
        durationView = findViewById(R.id.duration_text_view)
        colorView = findViewById(R.id.color_view)
        recyclerView = findViewById(R.id.recycler_view)
    }

    fun setCompleteCallback(callback: (Boolean) -> Unit) {
        completeCallback = callback
    }

    private fun bindTexts() {
        model?.let {
            it.activityType?.let { it1 ->
                val typeResource =
                    if (it1 == ActivityItem.ActivityType.TEST) R.string.baas_text else R.string.train_text
                typeView?.setText(typeResource)
            }
            titleView?.text = it.activityName
            // This assumes cyclesData is non-empty and that its first element is a ScoreCycleData.
            // first() throws on an empty list, and the cast throws on any other type.
            durationView?.text = AppUtils.formatTimeHms((it.activityData.cyclesData.first() as ScoreCycleData).duration)
        }
    }

    private fun bindBackground() {
        model?.let {
            // Tests always get train_model_bg. Other or null types get rounded_neuro when the
            // multiplier is below 2, with a missing engine counted as 1, and rant_model_bg from 2
            // up.
            val colorResource =
                if (it.activityType == ActivityItem.ActivityType.TEST) R.drawable.train_model_bg else {
                    if ((it.activityModel?.multiplier ?: 1) < 2)
                        R.drawable.rounded_neuro
                    else R.drawable.rant_model_bg
                }
            colorView?.setBackgroundResource(colorResource)
        }
    }

    private fun bindRecycler(model: ShareToSmModel) {
        model.let {
            recyclerView?.let { rv ->
                val layoutManager = LinearLayoutManager(rv.context)
                // With reverse layout, the first adapter item appears at the bottom.
                layoutManager.setReverseLayout(true)
                rv.layoutManager = layoutManager
                val controller = ShareToSmController(userRepository, it, completeCallback)
                rv.adapter = controller.adapter
            }
        }
    }

    private fun scheduleLayoutUpdate(){
        titleView?.let {
            // Posting defers the resize to a later pass of the main thread's message queue.
            it.post {
                adjustLayout(this)
            }
        }
    }

    // Rows beyond the first two each add 335dp to the base height.
    private fun calculateHeight(numberScores: Int): Int {
        // For example, a multiplier of 4 gives dpToPx(2 * 335f), which is 670dp in pixels, plus
        // score_item_300. A multiplier of 1 or 2 gives score_item_300 alone.
        val height = if (numberScores > 2) AppUtils.dpToPx((numberScores - 2) * 335f) + resources.getDimensionPixelSize(R.dimen.score_item_300)
                        else resources.getDimensionPixelSize(R.dimen.score_item_300)
        return height
    }

    private fun adjustLayout(view: ShareToSmView) {
        val params = view.layoutParams
        // The row count is the engine's multiplier, or 1 when there is no model or no engine.
        val numberScores = view.model?.activityModel?.multiplier ?: 1
        params.height = view.calculateHeight(numberScores)
        params.width = view.resources.getDimensionPixelSize(R.dimen.score_item_300)
        view.layoutParams = params
    }

    fun setDisplayData(shareModel: ShareToSmModel) {
        model = shareModel
        bindTexts()
        bindBackground()
        model?.let {
            bindRecycler(it)
        }
        scheduleLayoutUpdate()

    }
}
