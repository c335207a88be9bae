/*
 * Lets the user pick additional sport categories, starting from the list passed by the caller, and
 * returns the final list as the activity result. The categories view reports each change through a
 * listener. onSelectionUpdated compares the new selection with the initial list, enables saving
 * only when they differ, and keeps the latest changed list. Clearing empties the view and runs the
 * same check, while closing returns a cancelled result. contentRepository is field-injected and
 * read in onCreate, so injection must be complete by then.
 */
package co.lanvevio.lanvevio.ui.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.gating.AppUtils
import app.navigation.showNoInternetDialog
import app.ui.binding.SportsCategoriesBinding2
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.ContentRepository
import onboarding.FieldSelectionListener
import javax.inject.Inject

class SelectAdditionalInterestsActivity : BaseSelectionActivity(), View.OnClickListener {

    @Inject
    lateinit var contentRepository: ContentRepository
    private var binding: SportsCategoriesBinding2? = null
    /**
     * Baseline used to decide whether the selection has changed.
     */
    private var initialSportFields: ArrayList<String>? = null
    /**
     * Latest selection that differs from the baseline; the save handler overwrites it with the
     * view's current selection before returning it.
     */
    private var selectedSportFields: ArrayList<String>? = null
    private var mainInterest: String? = null

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val act = SportsCategoriesBinding2.inflate(layoutInflater)
        binding = act
        act.root?.let { setContentView(it) } ?: finish()
        AppUtils.setLightStatusBarForActivity(this)
        // The result is returned under this same key.
        initialSportFields = intent.getStringArrayListExtra("extra_user_sport_fields")
        mainInterest = intent.getStringExtra("extra_main")
        binding?.headerInclude?.labelText?.setText(R.string.sub_title_sport_categories)
        binding?.headerInclude?.topPod?.visibility = View.INVISIBLE
        binding?.footerText?.setOnClickListener(this)
        binding?.headerInclude?.image?.setOnClickListener(this)
        binding?.subtitleText?.setOnClickListener(this)
        // No sports available: show an error that cancels the selection
        val sportsMap = contentRepository.getSportGroups()
        if (sportsMap.isNullOrEmpty()) {
            // The dialog's callback cancels and finishes; the setup below still runs while the
            // dialog is shown.
            showNoInternetDialog {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
        // Configure the sports categories view
        binding?.categoriesView?.let { view ->
            view.initController(this)
            view.setOnFieldClickListener(
                object : FieldSelectionListener {
                    override fun onSelectionChanged(selectedSportFieldList: ArrayList<String>) {
                        onSelectionUpdated(selectedSportFieldList)
                    }
                }
            )
            // The view gets a copy, so initialSportFields itself is never the list handed to it.
            val tempSelected = ArrayList<String>()
            tempSelected.addAll(initialSportFields as Collection<String>)
            view.setData(contentRepository.getSportGroups(), tempSelected, mainInterest ?: "")
            view.attachAdapter()
        }
        // Disable Save Action by default
        binding?.footerText?.isEnabled = false
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    private fun onSelectionUpdated(sportFieldSelectedList: ArrayList<String>) {
        val allSportFields = initialSportFields ?: listOf()
        // Checking containment both ways ignores order and duplicates. For example, [a, b] against
        // [b, a] counts as unchanged, while [a] against [a, b] counts as changed.
        val noChanges = sportFieldSelectedList.containsAll(allSportFields) &&
            allSportFields.containsAll(sportFieldSelectedList)
        if (noChanges) {
            // Nothing changed, keep saving disabled
            binding?.footerText?.isEnabled = false
        } else {
            binding?.footerText?.isEnabled = true
            // If the user later returns to the initial selection, this keeps the previous list,
            // but saving is disabled.
            selectedSportFields = sportFieldSelectedList
        }
    }

    private fun clearSelection() {
        binding?.categoriesView?.clearSelection()
        // Reporting an empty list enables saving only when the initial list was not empty.
        onSelectionUpdated(ArrayList())
    }

    private fun returnSelectedSports() {
        val results = Intent()
        results.putStringArrayListExtra("extra_user_sport_fields", selectedSportFields)
        setResult(Activity.RESULT_OK, results)
        finish()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.sports_categories_2_footerText ->{
                // Saving reads the current selection from the view rather than relying on the last
                // change reported.
                selectedSportFields = binding?.categoriesView?.getUserSportsFields()
                returnSelectedSports()
            }

            // The header image acts as a close button and returns a cancelled result without data.
            R.id.podImage -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }

            R.id.sports_categories_2_subtitleText ->
                clearSelection()
        }
    }
}
