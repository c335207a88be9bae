/*
 * Epoxy model for one benchmark station card. Binding writes the station's two titles and builds a
 * nested vertical RecyclerView whose adapter comes from a new PlayersScoreController over the
 * player score items. The nested list's height is set in code to at most three rows. Unbind clears
 * the texts, drops the controller and detaches the adapter, so a recycled holder keeps nothing
 * from the previous station.
 */
package co.lanvevio.lanvevio.ui.benchmark.benchmarkPlayersScoreView

import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.benchmark.PlayerScoreModel
import holders.BaseHolder
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.benchmark_score_station)
abstract class BenchmarkPlayersScoreModel2 : EpoxyModelWithHolder<BenchmarkPlayersScoreModel2.PlayersScoreHolder>() {

    @EpoxyAttribute()
    var stationTitle: String = ""
    @EpoxyAttribute
    var stationSecondaryTitle: String = ""
    @EpoxyAttribute
    var items: List<PlayerScoreModel>? = null

    /**
     * Recreated on every bind and cleared on unbind; the holder's RecyclerView uses its adapter
     * only between those two calls.
     */
    private var controller: PlayersScoreController? = null

    @CallSuper
    override fun bind(holder: PlayersScoreHolder) {
        super.bind(holder)
        holder.tvStationTitle.text = stationTitle
        holder.tvStationSecondaryTitle.text = stationSecondaryTitle
        val context = holder.containerView.context
        val height = context.getResources().getDimensionPixelSize(R.dimen.dp_40)
        val maxShow = 3
        // Null items count as empty. With a row height h, 5 items give 3h because of the cap, 2
        // items give 2h, and no items give 0.
        val listHeight = if ((items ?: emptyList()).size >= maxShow) height * maxShow else height * (items ?: emptyList()).size
        controller = PlayersScoreController(items ?: emptyList())
        holder.rvPlayersScore.layoutParams.height = listHeight

        with(holder.rvPlayersScore) {
            // The height is fixed just above, so changes to the items do not need to resize the
            // list.
            setHasFixedSize(true)
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this.rootView.context, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false)
        }
        holder.rvPlayersScore.setAdapter(controller?.getAdapter())

        controller?.requestModelBuild()

        holder.rvPlayersScore.invalidate()
    }

    override fun unbind(holder: PlayersScoreHolder) {
        super.unbind(holder)

        holder.tvStationTitle.text = null
        holder.tvStationSecondaryTitle.text = null
        controller = null
        holder.rvPlayersScore.setAdapter(null)
    }

    inner class PlayersScoreHolder : BaseHolder() {
        val tvStationTitle by bindView<TextView>(R.id.tvStationTitle2)
        val tvStationSecondaryTitle by bindView<TextView>(R.id.tvStationSecondaryTitle2)
        val rvPlayersScore by bindView<RecyclerView>(R.id.rvPlayersScore2)
    }
}
