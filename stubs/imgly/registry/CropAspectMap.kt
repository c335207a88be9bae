/* Stands in for the img.ly editor SDK's id registry. */
package registry

import keys.TitleKey
import panel.PanelData

/** Items of [type] by their id. */
class CropAspectMap(private val type: Class<*>) {
    private val byId = HashMap<String, Any>()

    fun register(item: Any): CropAspectMap = apply {
        when (item) {
            is PanelData -> byId[item.id] = item
            is TitleKey -> byId[item.id] = item
        }
    }

    fun findById(id: String): Any? = byId[id]
}
