/*
 * Community stats panel for a benchmark. bind fills up to two stat boxes and one percentile view,
 * and animateOut fades them away before telling the listener it is done. animateOut relies on the
 * listener and contentId stored by bind, so bind must run first. The number of components filled
 * is kept in analyticsNumOfComp.
 */
package co.lanvevio.lanvevio.ui.benchmark.community

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import community.CommunityListener
import community.CommunityType
import app.activity2.FitnessTest
import app.gating.BeepTestCues
import app.gating.postDelayedOnMain
import app.navigation.ViewUtils
import views.scaleOutWithFade
import app.ui.binding.BenchmarkCommunityBinding

class BenchmarkCommunityView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var binding =
        BenchmarkCommunityBinding.inflate(LayoutInflater.from(context), this, true)
    private var listener: CommunityListener? = null
    private var contentId: String? = null
    /**
     * Set by bind to the number of entries plus one when a percentile is given; for example, two
     * entries and a percentile give 3.
     */
    var analyticsNumOfComp = 0

    fun bind(
        typesToValues: List<Pair<CommunityType, String>>,
        percentilesValue: String?,
        contentId: String,
        listener: CommunityListener
    ) {
        this.listener = listener
        this.contentId = contentId
        // With nothing to show, the whole container is hidden and no box is touched.
        if (typesToValues.isEmpty() && percentilesValue == null) {
            ViewUtils.setGone(binding.clTopCommunity)
            return
        }

        ViewUtils.setVisible(binding.clTopCommunity)
        // Only the first two entries reach a box; the when skips any later ones.
        typesToValues.forEachIndexed { index, s ->
            val title = if (s.first == CommunityType.LEVEL_SHUTTLE) {
                context.getString(
                    s.first.titleRes,
                    context.getString(BeepTestCues.getTitleResId(FitnessTest.fromGuid(contentId)))
                )
            } else {
                context.getString(s.first.titleRes)
            }
            when (index) {
                0 -> {
                    binding.communityBox1.bindContent(title, s.first.iconRes, s.second)
                    ViewUtils.setVisible(binding.communityBox1)
                }

                1 -> {
                    binding.communityBox2.bindContent(title, s.first.iconRes, s.second)
                    ViewUtils.setVisible(binding.communityBox2)
                }
            }
        }
        if (percentilesValue != null) {
            // With exactly one entry the percentile goes into the box slot; with no entries, or
            // two or more, it goes to the bottom view.
            if (typesToValues.size == 1) {
                binding.communityPercentilesBox.setup(percentilesValue)
                ViewUtils.setVisible(binding.communityPercentilesBox)
            } else {
                binding.percentilesBottomView.setup(percentilesValue)
                ViewUtils.setVisible(binding.percentilesBottomView)
            }
        }

        // Invisible rather than gone, so the empty second box still takes up its space in the
        // layout.
        if (percentilesValue == null && typesToValues.size == 1) {
            ViewUtils.setInvisible(binding.communityBox2)
        }
        analyticsNumOfComp = typesToValues.size + if (percentilesValue != null) 1 else 0
    }

    fun animateOut() {
        if (binding.communityBox1.visibility == VISIBLE) {
            binding.communityBox1.scaleOutWithFade(650L, 1.1f)
        }
        if (binding.communityBox2.visibility == VISIBLE) {
            binding.communityBox2.scaleOutWithFade(650L, 1.1f)
        }
        if (binding.communityPercentilesBox.visibility == VISIBLE) {
            binding.communityPercentilesBox.scaleOutWithFade(650L, 1.1f)
        }
        if (binding.percentilesBottomView.visibility == VISIBLE) {
            binding.percentilesBottomView.scaleOutWithFade(650L, 1.1f)
        }

        // A hidden container had nothing animated, so the listener is told at once. Otherwise the
        // call waits the same 650 ms that the fade takes.
        if (binding.clTopCommunity.visibility == GONE) {
            listener?.onComplete()
        } else {
            Runnable { notifyListener(this) }.postDelayedOnMain(650L)
        }
    }

    // The forms the benchmark screen calls.
    fun setData(typesToValues: List<Pair<CommunityType, String>>, percentilesValue: String?, contentId: String, listener: CommunityListener) =
        bind(typesToValues, percentilesValue, contentId, listener)

    fun animateIn() = animateOut()

    private fun notifyListener(view: BenchmarkCommunityView) {
        // The listener is read when the delayed runnable runs, so a bind in between changes who is
        // notified.
        view.listener?.onComplete()
    }
}

// The layout's views under the names used here.
private val BenchmarkCommunityBinding.clTopCommunity get() = layout
private val BenchmarkCommunityBinding.communityBox1 get() = firstBox
private val BenchmarkCommunityBinding.communityBox2 get() = secondBox
private val BenchmarkCommunityBinding.communityPercentilesBox get() = percentilesBox
private val BenchmarkCommunityBinding.percentilesBottomView get() = percentiles
