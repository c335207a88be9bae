/*
 * Opens the main or splash screen as soon as it is created, then on every start sets up a Branch
 * session with the intent's data. The Branch callback sends each payload to handleDeepLink. A
 * payload with a "custom_object" JSON object is stored as user settings, logged and followed by
 * opening main or splash again. A payload with recognised deep-link keys goes to DeepLinkHandler.
 * Parse failures and other Branch errors end in a generic-error snackbar posted over EventBus.
 */
package co.lanvevio.lanvevio.ui.deep_link

import io.branch.referral.Branch
import android.os.Bundle
import app.activity.DeepLinkAction
import app.analytics.AppAnalytics
import app.deeplink.DeepLinkHandler
import events.SnackbarMessage
import app.gating.postDelayedOnMain
import app.logging.Logger
import app.navigation.openMainOrSplash
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.UserRepository
import javax.inject.Inject
import org.json.JSONObject

class DeepLinkActivity : DeepLinkActivityBase() {

  @Inject
  lateinit var userRepository: UserRepository

  @Inject
  lateinit var deepLinkHandler: DeepLinkHandler

  /**
   * The branches are tried in order, so a payload that arrives together with any error is never
   * handled directly. Only error code -118 still leads to handleDeepLink.
   */
  private val branchCallback =
    Branch.BranchReferralInitListener { json, error ->
      Logger.debug("Branch link callback: $json error: $error")
      when {
        json != null && error == null -> handleDeepLink(json)
        // Error code -118 is not shown to the user; the payload from Branch.getInstance().getLatestReferringParams() is handled
        // instead, and the !! throws if it is null.
        error != null && error.getErrorCode() == -118 -> handleDeepLink(
          Branch.getInstance().getLatestReferringParams()!!
        )

        error != null -> {
          Logger.error("Branch error occurred. $error")
          org.greenrobot.eventbus.EventBus.getDefault().post(SnackbarMessage(R.string.generic_error))
        }
      }
    }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    openMainOrSplash()
  }

  private fun handleDeepLink(json: JSONObject) {
    try {
      when {
        // The when stops at its first true branch. A payload whose "custom_object" is not a
        // JSONObject makes the safe cast yield null and does nothing, and it is never checked for
        // deep-link keys.
        json.has("custom_object") -> (json.get("custom_object") as? JSONObject)?.let { obj ->
          userRepository.setSettingsFromJson(obj.toString())
          AppAnalytics.logLinkOpened("receive_activity")
          this@DeepLinkActivity.openMainOrSplash()
        }

        DeepLinkAction.containsDeepLink(json.keys()) -> {
          deepLinkHandler.handle(this, json)
        }
      }
    } catch (e: Exception) {
      // Any exception thrown by the settings update, the navigation or the handler ends up here,
      // not only JSON parsing errors.
      Logger.error("error parsing deep link object, object: $json error: ${e.localizedMessage}")
      // The snackbar is posted on the main thread after a 300 ms delay, not at once.
      Runnable { showGenericError() }.postDelayedOnMain(300, false)
    }
  }

  private fun showGenericError() {
    org.greenrobot.eventbus.EventBus.getDefault().post(SnackbarMessage(R.string.generic_error))
  }

  override fun onStart() {
    super.onStart()

    // This runs on each onStart, so returning to the activity starts a new session with the
    // current intent data.
    Branch
      .sessionBuilder(this)
      .withCallback(branchCallback)
      .withData(intent.data)
      .init()
  }
}
