/*
 * Wraps a MultipliersSettingsSM and turns its item ids into SettingTypes through the
 * ContentRepository. It also builds nested Multipliers for the multiply and multiplies entries,
 * and those nested ones get no PlayOrder.
 */
package app.activity

import co.lanvevio.lanvevio.models.activity_settings.SettingType
import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.MultipliersSettingsSM

class Multiplier(contentRepository: ContentRepository, multipliersSettingsSM: MultipliersSettingsSM, val type: PlayOrder?) {
    val multiplyBy: SettingType? = SettingType.fromStringType(multipliersSettingsSM.multiplyBy)
    val titleFormat = multipliersSettingsSM.titleFormat
    val items = multipliersSettingsSM.items
    /**
     * Ids the repository cannot resolve are skipped, so index 0 is the first resolvable item,
     * which is not always items[0].
     */
    private val itemsTypes = mutableListOf<SettingType>()
    var multiply: Multiplier? = null
    // The older prepare screen's options: a fixed count, further multiplies, and items shown in one cell
    val times: Int = multipliersSettingsSM.times ?: 0
    @JvmField val multiplies: List<Multiplier>? = multipliersSettingsSM.multiplies?.map { Multiplier(contentRepository, it, null) }
    val isSameCellItems: Boolean = multipliersSettingsSM.sameCellItems == true
    val nameFormat: String? = multipliersSettingsSM.nameFormat

    init {
        items?.forEach {
            contentRepository.getSettingType(it)?.let { itemType ->
                itemsTypes.add(itemType)
            }
        }
        multipliersSettingsSM.multiply?.let {
            multiply = Multiplier(contentRepository, it, null)
        }
    }

    /**
     * For example, items resolving to [A, B] give true only for A. With no resolved items and a
     * multiply resolving [C], the result is true for C. With no multiply, it is false.
     */
    fun containsTypeAsFirstItem(type: SettingType?):Boolean {
        if (itemsTypes.isNotEmpty()) {
            return itemsTypes[0] == type
        } else if (itemsTypes.isEmpty()) {
            multiply?.containsTypeAsFirstItem(type)?.let {
                return it
            }
        }
        return false
    }
}
