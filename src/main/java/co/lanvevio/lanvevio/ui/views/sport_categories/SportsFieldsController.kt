/*
 * Builds one SportFieldInnerModel per sport field except selectedField, and marks a field selected
 * when its key is in the shared LiveData's fields list. The observe and removeObserver methods
 * attach and detach a single observer that triggers a rebuild on every LiveData change, so each
 * observe call needs a matching removeObserver.
 */
package co.lanvevio.lanvevio.ui.views.sport_categories

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import co.lanvevio.lanvevio.repositories.SportField
import com.airbnb.epoxy.EpoxyController

class SportsFieldsController(
    val lifecycleOwner: LifecycleOwner,
    var data: List<SportField>,
    var mode: SportsFieldsMode,
    var modelLiveData: LiveData<SportCategoriesModel>? = null,
    var selectedField: String? = null,
    private val isShowSelected: Boolean = true,
    val clickListener: ((String) -> Unit)? = null,
) : EpoxyController() {


    var observer = Observer<SportCategoriesModel> { t ->
        requestModelBuild()
    }

    override fun buildModels() {
        data.forEachIndexed { index, sportField ->

            if (selectedField != sportField.key) {

                SportFieldInnerModel_()
                    .id(sportField.key)
                    .fieldName(sportField.displayName)
                    .type(sportField.key)
                    .imageName(sportField.key)
                    .first(index == 0)
                    .lastItem(index == data.lastIndex)
                    .selected(if (isShowSelected) modelLiveData?.value?.fields?.contains(sportField.key) == true else false)
                    .listener(clickListener)
                    .addIf(true, this)
            }

        }
    }


    fun observe() {
        modelLiveData?.observe(lifecycleOwner, observer)
    }

    fun removeObserver() {
        modelLiveData?.removeObserver(observer)
    }

    enum class SportsFieldsMode {
        EDIT_PROFILE_LIST, SELECT_INTERESTS
    }
}
