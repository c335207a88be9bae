/*
 * Loads the support center FAQ categories and looks them up by title or by deep link key.
 * loadFaqList must run before either lookup, since faqList is uninitialized until then.
 */
package co.lanvevio.lanvevio.ui.support_center

import android.content.Context
import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import app.activity.FaqSubjectList
import app.viewmodel.BaseViewModel

class SupportCenterViewModel(
    private val contentRepository: ContentRepository,
    userRepository: UserRepository
) : BaseViewModel(userRepository) {

    private lateinit var faqList: List<FaqSubjectList>
    var deepLinkIndex = -1

    fun loadFaqList(context: Context): List<FaqSubjectList> {
        faqList = contentRepository.loadSupportCenter(context)
        return faqList
    }


    /**
     * Returns the first category whose own key, or one of whose item keys, matches. deepLinkIndex
     * becomes that item's position, or -1 when only the category key matched; a match on the third
     * item gives 2.
     */
    fun findCategoryByDeepLinkKey(deepLinkKey: String): FaqSubjectList? {
        for (category in faqList) {
            val index = category.items.indexOfFirst { it.key == deepLinkKey }
            if (index >= 0 || category.key == deepLinkKey) {
                deepLinkIndex = index
                return category
            }
        }
        return null
    }

    fun findCategoryByTitle(category: String): FaqSubjectList? {
        return faqList.find { it.title == category }
    }

    public override fun getUserRepository(): UserRepository {
        return super.getUserRepository()
    }

}
