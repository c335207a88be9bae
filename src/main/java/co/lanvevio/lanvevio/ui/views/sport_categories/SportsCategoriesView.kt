/*
 * Custom view that hosts the sport group list and owns the selection LiveData shared with every
 * nested list. Call initController first: every other method reaches the controller through a safe
 * call and does nothing while it is null. After that, setData seeds the selection and builds, and
 * attachAdapter connects the RecyclerView. Field clicks go to onFieldSelected, which changes the
 * selection list in place, reports it to the listener and publishes it again.
 */
package co.lanvevio.lanvevio.ui.views.sport_categories

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.ui.binding.RecyclerFrameBinding
import co.lanvevio.lanvevio.repositories.SportGroup
import onboarding.FieldSelectionListener

class SportsCategoriesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val binding = RecyclerFrameBinding.inflate(LayoutInflater.from(context), this, true)
    private var selectionLiveData = MutableLiveData<SportCategoriesModel>()
    var controller: SportsCategoriesController? = null

    init {
        binding.recyclerView.setHasFixedSize(true)
    }

    fun initController(lifecycleOwner: LifecycleOwner) {
        controller = SportsCategoriesController(lifecycleOwner)
    }

    fun setData(
        groups: Map<String, SportGroup>?,
        fields: ArrayList<String>?,
        selectedMainField: String
    ) {
        controller?.sportGroups = groups
        controller?.selectedMainField = selectedMainField
        // Wraps the caller's own list, so later clicks mutate that same ArrayList.
        selectionLiveData.value = SportCategoriesModel(SportCategoryEvent.INIT_DATA, fields)
        controller?.modelLiveData = selectionLiveData
        controller?.requestModelBuild()
    }

    fun setOnFieldClickListener(listener: FieldSelectionListener, maxSelection: Int = 3) {
        controller?.clickListener = { fieldKey ->
            onFieldSelected(maxSelection, listener, fieldKey)
        }
    }

    fun attachAdapter() {
        binding.recyclerView.adapter = controller?.adapter
    }

    fun getUserSportsFields(): ArrayList<String>? {
        return selectionLiveData.value?.fields
    }

    /**
     * Toggles fieldKey while fewer than maxSelection keys are chosen; once the limit is reached, a
     * click can only remove. Example with maxSelection 3 and three keys chosen: clicking a fourth
     * key leaves the list unchanged but still reports it with REACH_MAXIMUM_SELECTED_ITEMS, while
     * clicking a chosen key removes it.
     */
    private fun onFieldSelected(
        maxSelection: Int,
        listener: FieldSelectionListener,
        fieldKey: String
    ) {
        val numItems = maxSelection
        val mutableFields = selectionLiveData.value?.fields
        // Apart from the rebuild below, nothing happens until setData has stored a non-null fields
        // list.
        mutableFields?.let { list ->
            if (list.size < numItems) {
                if (list.contains(fieldKey)) {
                    list.remove(fieldKey)
                } else list.add(fieldKey)
                listener.onSelectionChanged(list)
                selectionLiveData.value =
                    SportCategoriesModel(
                        SportCategoryEvent.SELECTED,
                        list
                    )
            } else {
                list.remove(fieldKey)
                listener.onSelectionChanged(list)
                selectionLiveData.value =
                    SportCategoriesModel(
                        SportCategoryEvent.REACH_MAXIMUM_SELECTED_ITEMS,
                        list
                    )
            }
        }

        controller?.requestModelBuild()
    }

    fun clearSelection() {
        // Reads modelLiveData from the controller, which is only assigned in setData, so setData
        // must have run first.
        controller?.modelLiveData?.value = SportCategoriesModel(
            SportCategoryEvent.INIT_DATA,
            arrayListOf()
        )
        controller?.requestModelBuild()
    }
}
