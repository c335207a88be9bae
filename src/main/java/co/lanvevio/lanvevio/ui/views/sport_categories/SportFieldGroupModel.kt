/*
 * Epoxy model for one sport group. Each bind builds a fresh SportsFieldsController for the group's
 * fields, hooks it to the shared selection LiveData and attaches its adapter to the nested
 * RecyclerView. A second observer on the same LiveData rewrites the group title with how many of
 * this group's fields are selected. The unbind removes both observers, so bind and unbind must
 * stay paired or observers pile up on the LiveData.
 */
package co.lanvevio.lanvevio.ui.views.sport_categories

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import holders.BaseHolder
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.SportField
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@SuppressLint("NonConstantResourceId")
@EpoxyModelClass(layout = R.layout.item_sport_group)
abstract class SportFieldGroupModel :
    EpoxyModelWithHolder<SportFieldGroupModel.SportFieldGroupViewHolder>() {

    @EpoxyAttribute
    lateinit var sportFields: ArrayList<SportField>
    @EpoxyAttribute
    var title: String? = null
    @EpoxyAttribute
    var selectedField: String? = null
    /**
     * Not hashed, so Epoxy's model comparison ignores this LiveData and the click listener; a
     * change to either one alone does not rebind.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var modelLiveData: LiveData<SportCategoriesModel>
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var clickListener: ((String) -> Unit)? = null
    @EpoxyAttribute
    lateinit var lifecycleOwner: LifecycleOwner
    lateinit var controller: SportsFieldsController
    /**
     * Kept so unbind can remove exactly the observer that bind registered.
     */
    private var titleObserver: Observer<SportCategoriesModel>? = null

    override fun bind(holder: SportFieldGroupViewHolder) {
        super.bind(holder)
        controller = SportsFieldsController(
            lifecycleOwner = lifecycleOwner,
            data = sportFields,
            mode = SportsFieldsController.SportsFieldsMode.SELECT_INTERESTS,
            modelLiveData = modelLiveData,
            selectedField = selectedField,
            clickListener = clickListener
        )
        controller.observe()
        controller.requestModelBuild()
        holder.recycleView.setHasFixedSize(true)
        holder.recycleView.adapter = controller.adapter
        val observer = Observer<SportCategoriesModel> { model ->
            val fields = model.fields
            // Counts only the selected keys that belong to this group; a null fields list counts
            // as zero.
            val result =
                sportFields.filter { field -> fields?.contains(field.key) ?: false }


            // Example: with two of this group's fields selected, the quantity is 3 and the format
            // arguments are the title and 2.
            holder.title.text = holder.itemView.resources.getQuantityString(
                R.plurals.leabel_selected_field,
                result.size + 1, title, +result.size
            )
        }
        titleObserver = observer
        modelLiveData.observe(lifecycleOwner, observer)
    }

    inner class SportFieldGroupViewHolder : BaseHolder() {
        val recycleView by bindView<RecyclerView>(R.id.recycle_view)
        val title by bindView<TextView>(R.id.title_view)
    }

    override fun unbind(holder: SportFieldGroupViewHolder) {
        controller.removeObserver()
        titleObserver?.let { modelLiveData.removeObserver(it) }
        titleObserver = null
    }
}
