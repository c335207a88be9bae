/*
 * Shows GetToKnowFragment3 preset with the interest passed in the intent, and acts as its
 * EditHost. A saved interest is returned under the same extra key with RESULT_OK, and closing
 * returns RESULT_CANCELED. Either way the activity then finishes.
 */
package co.lanvevio.lanvevio.ui.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.activity.InterestProfile
import app.gating.AppUtils
import app.navigation.addFragment
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.initial_flow.get_to_know.GetToKnowFragment3
import interests.EditHost

class SelectMainInterestActivity : BaseInterestActivity(), EditHost {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtils.setLightStatusBarForActivity(this)
        setContentView(R.layout.frgmnt_get_to_know3)
        // The cast is to a nullable type, so a missing extra passes null to the fragment.
        val mainInterest = intent.getSerializableExtra("extra_main_interest") as InterestProfile?
        addFragment(
            R.id.interest_container,
            GetToKnowFragment3.createWithInterest(mainInterest)
        )
    }

    override fun onClose() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onInterestSaved(interest: InterestProfile?) {
        val results = Intent()
        // Uses the same key the caller used for the input, so the caller reads the result from it.
        results.putExtra("extra_main_interest", interest)
        setResult(Activity.RESULT_OK, results)
        finish()
    }
}
