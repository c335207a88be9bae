package co.lanvevio.lanvevio.ui.deep_link

import Xb.c_2
import android.os.Bundle
import app.activity.DeepLinkAction
import app.analytics.AppAnalytics
import app.deeplink.DeepLinkHandler
import app.events.SnackbarMessage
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
   * Neither payload nor error set means the callback does nothing.
   */
  private val branchCallback =
    c_2.f_2 { json, error ->
      Logger.debug("Branch link callback: $json error: $error")
      when {
        json != null && error == null -> handleDeepLink(json)
        // Error code -118 is not shown to the user; the payload from c_2.U().V() is handled
        // instead, and the !! throws if it is null.
        error != null && error.a() == -118 -> handleDeepLink(
          c_2.U().V()!!
        )

        error != null -> {
          Logger.error("Branch error occurred. $error")
          te.c_2.c().l(SnackbarMessage(R.string.generic_error))
        }
      }
    }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    openMainOrSplash(this)
  }

  private fun handleDeepLink(json: JSONObject) {
    try {
      when {
        // custom_object is checked first, so a link carrying both kinds of key never reaches
        // deepLinkHandler. A non-object value is ignored without error.
        json.has("custom_object") -> (json.get("custom_object") as? JSONObject)?.let { obj ->
          userRepository.loadSettingsFromJson(obj.toString())
          AppAnalytics.logLinkOpened("receive_activity")
          openMainOrSplash(this@DeepLinkActivity)
        }

        DeepLinkAction.containsDeepLink(json.keys()) -> {
          deepLinkHandler.handle(this, json)
        }
      }
    } catch (e: Exception) {
      Logger.error("error parsing deep link object, object: $json error: ${e.localizedMessage}")
      // The error snackbar is posted after a 300 ms delay rather than shown at once.
      postDelayedOnMain({ showGenericError() }, 300, false)
    }
  }

  private fun showGenericError() {
    te.c_2.c().l(SnackbarMessage(R.string.generic_error))
  }

  override fun onStart() {
    super.onStart()

    c_2
      .C0(this)
      .c(branchCallback)
      .d(intent.data)
      .a()
  }
}
