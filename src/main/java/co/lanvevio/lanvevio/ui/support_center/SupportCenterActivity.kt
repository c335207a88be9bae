/*
 * Builds the screen in onCreate. It inflates the search layout, loads the FAQ list once through
 * SupportCenterViewModel and passes it, with the accent colour, to a FaqCategoryController, which
 * draws the categories and receives the search phrase. A category tap puts FaqCategoryFragment
 * into the container on the back stack. The subtitle sends the contact e-mail, and an FAQ action
 * hands a deep link to the main screen and closes this one.
 */
package co.lanvevio.lanvevio.ui.support_center

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import app.activity.DeepLink
import app.activity.FaqAction
import app.activity.FaqControllerData
import app.analytics.AppAnalytics
import app.navigation.openMainOrSplash
import app.navigation.sendFeedbackEmail
import app.ui.binding.SearchScreenBinding
import co.lanvevio.lanvevio.R

/**
 * The support center: the FAQ categories of assets/SupportCenter.json, a search over every
 * question and answer, and a contact email. A category opens in FaqCategoryFragment.
 */
class SupportCenterActivity : Hilt_SupportCenterActivity(), FaqCategoryController.Listener {

    private val viewModel: SupportCenterViewModel by viewModels()
    /**
     * Cleared in onDestroy; a category tap after that finds no container and does nothing.
     */
    private var binding: SearchScreenBinding? = null
    private lateinit var controller: FaqCategoryController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = SearchScreenBinding.inflate(layoutInflater)
        this.binding = binding
        setContentView(binding.root)

        binding.toolbarBinding.nameText.setText(R.string.support_center_title)
        binding.toolbarBinding.leftIcon.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        val data = FaqControllerData(viewModel.loadFaqList(this), ContextCompat.getColor(this, R.color.colorAccent))
        controller = FaqCategoryController(data, this, ::onActionClicked)
        binding.recycler.setController(controller)
        controller.requestModelBuild()

        binding.searchBar.setupSearchInput(null) { phrase ->
            if (phrase.isNotEmpty()) AppAnalytics.logSupportSearchClicked(phrase)
            controller.searchPhrase = phrase
        }
        binding.subtitleText.setText(R.string.contactUs)
        binding.subtitleText.setOnClickListener { onEmailClicked() }
        // A support link (SettingsFragment opens this screen for it) is consumed here; its FAQ topic opens that topic's category.
        viewModel.getDeepLink()?.takeIf { it.screenType == DeepLink.ScreenType.SUPPORT }?.let { link ->
            viewModel.refreshUserData()
            // The topic is looked up by its deep link key, and indexOf on the returned category
            // gives the position to open. A topic with no match opens nothing. A category missing
            // from the list gives -1, which FaqCategoryFragment answers by closing itself.
            link.content?.takeIf { it.key == "faq_topic" }?.value?.let(viewModel::findCategoryByDeepLinkKey)?.let { onCategoryClicked(data.categories.indexOf(it)) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onCategoryClicked(index: Int) {
        val container = binding?.fragmentContainer ?: return
        supportFragmentManager.beginTransaction()
            .replace(container.id, FaqCategoryFragment.newInstance(index))
            .addToBackStack(null)
            .commit()
    }

    override fun onEmailClicked() {
        AppAnalytics.logContactUsClicked()
        // A missing user or e-mail sends the message with an empty address.
        sendFeedbackEmail(viewModel.getUserRepository().userDataLiveData.value?.email ?: "")
    }

    /** An FAQ action names the app screen it leads to; the main screen opens it as a deep link. */
    fun onActionClicked(action: FaqAction) {
        viewModel.openDeepLink(DeepLink(DeepLink.ScreenType.byString(action.screen), null, null))
        // The link is stored in the view model before the main screen opens, and finish removes
        // this screen so that back does not return to it.
        openMainOrSplash()
        finish()
    }
}
