package app.deeplink

import android.content.Context
import app.activity.DeepLinkParser
import app.navigation.openMainOrSplash
import co.lanvevio.lanvevio.repositories.UserRepository
import javax.inject.Inject
import org.json.JSONObject

/**
 * Handles a deep link that arrives as JSON (a push notification's data, an in-app message
 * action, a Branch link): it becomes the user's pending deep link, which the main screen opens,
 * and the main screen (or the start, when the app is not running) is brought forward.
 */
class DeepLinkHandler @Inject constructor(private val userRepository: UserRepository) {

    fun handle(context: Context, json: JSONObject?) {
        val deepLink = DeepLinkParser.parseDeepLink(json?.toString()) ?: return
        userRepository.setDeepLink(deepLink)
        context.openMainOrSplash()
    }
}
