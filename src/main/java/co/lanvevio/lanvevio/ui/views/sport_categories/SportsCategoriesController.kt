/*
 * Builds one SportFieldGroupModel per entry of sportGroups. Every group gets the same selection
 * LiveData, main field and click listener, so all nested lists share one selection state. Nothing
 * is built while sportGroups is null.
 */
package co.lanvevio.lanvevio.ui.views.sport_categories

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import co.lanvevio.lanvevio.repositories.SportField
import co.lanvevio.lanvevio.repositories.SportGroup
import com.airbnb.epoxy.EpoxyController

class SportsCategoriesController constructor(val lifecycleOwner: LifecycleOwner) :
    EpoxyController() {

    var clickListener: ((String) -> Unit)? = null
    var sportGroups: Map<String, SportGroup>? = null
    var selectedMainField : String? = null
    /**
     * Must be assigned before a build runs with non-null sportGroups, because buildModels reads it
     * for every group.
     */
    lateinit var modelLiveData: MutableLiveData<SportCategoriesModel>


    override fun buildModels() {
        sportGroups?.let { groups ->
            groups.entries.forEach { entry ->
                val group = entry.value
                // The id is the map entry's hash, which for Map.Entry combines the key and value
                // hashes.
                SportFieldGroupModel_()
                    .id(entry.hashCode())
                    .title(group.displayName)
                    .lifecycleOwner(lifecycleOwner)
                    .sportFields(ArrayList<SportField>(group.sportsFields.values))
                    .selectedField(selectedMainField)
                    .modelLiveData(modelLiveData) //we pass here and read this from the model
                    .clickListener(clickListener)
                    .addTo(this)
            }
        }
    }
}
