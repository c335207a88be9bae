/*
 * Holds a parsed academy, its items grouped into one list per section, and a progress value per
 * item id. loadAcademy parses the JSON through the content repository, then buildSections appends
 * the sections and sets each item's progress to 0. getProgress and setProgress use that same map,
 * and ids never set read as 0.
 */
package co.lanvevio.lanvevio.ui.academy

import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import g9.BaseViewModel

class AcademyViewModel(
    private val contentRepository: ContentRepository,
    userRepository: UserRepository
) : BaseViewModel(userRepository) {
    var academy: Academy? = null
        private set
    val sections: MutableList<MutableList<AcademyItem>> = ArrayList()
    private val progressByItem = mutableMapOf<String, Long>()

    private fun buildSections() {
        // Only the "sections" entry of sectionMap is read; if the academy or that entry is null,
        // nothing is added.
        academy?.sectionMap?.get("sections")?.forEach { section ->
            val items = mutableListOf<AcademyItem>()
            sections.add(items)
            section.items.forEach {
                progressByItem[it.id] = 0L
                items.add(it)
            }
        }
    }

    fun loadAcademy(academyJsonString: String) {
        academy = contentRepository.parseAcademy(academyJsonString)
        buildSections()
    }

    fun getProgress(id: String?) = progressByItem[id ?: ""] ?: 0L

    fun setProgress(item: AcademyItem, value: Long) {
        progressByItem[item.id] = value
    }
}
