/*
 * Holds parsed academy content for a screen. loadAcademyData parses a JSON string through
 * ContentRepository, then indexes the items under the "sections" key into one list per section and
 * gives each item a progress of zero. Callers read the sections and per-item progress afterwards,
 * and update progress by item id.
 */
package app.academy

import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.UserRepository

import app.viewmodel.BaseViewModel

class AcademyViewModel(
    private val contentRepository: ContentRepository,
    userRepository: UserRepository
):BaseViewModel(userRepository){

    private val sectionItems = mutableListOf<List<AcademyItem>>()
    private var academyData: AcademyData? = null
    private val progressByItemId = mutableMapOf<String, Long>()
    private var loading = false

    fun getAcademyData():AcademyData? = academyData

    fun getSections(): List<List<AcademyItem>> = sectionItems

    fun loadAcademyData(academyJsonString:String){
        loading = true
        try {
            academyData = contentRepository.parseFilters(academyJsonString)
            sectionItems.clear()
            indexSections()
        } finally {
            // Cleared in finally so that a parse exception still leaves the flag false; because
            // the load runs synchronously, isBusy reports true only while this call runs.
            loading = false
        }
    }

    /** True while the academy data is being loaded. */
    fun isBusy(): Boolean = loading

    // collects the items of every section and starts each item's progress at zero
    private fun indexSections(){
        academyData
            ?.map
            ?.get("sections")
            ?.forEach { section ->
                sectionItems
                    .add(
                        mutableListOf<AcademyItem>().also {
                            section.items
                                .forEach {item->
                                    progressByItemId[item.itemId] = 0
                                    it.add(item)
                                }
                        }
                    )
            }
    }

    fun getProgress(itemId:String?):Long = progressByItemId[itemId ?: ""] ?: 0L

    fun setProgress(item:AcademyItem,progress:Long) {
        progressByItemId[item.itemId] = progress
    }
}
