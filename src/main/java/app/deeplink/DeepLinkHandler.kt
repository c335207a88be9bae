/*
 * Saves the parsed link in UserRepository first and only then brings a screen forward, so the main
 * screen finds the link waiting when it opens.
 */
package app.deeplink

import android.content.Context
import app.activity.DeepLinkItem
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

    /**
     * A null json returns without storing anything or opening a screen.
     */
    fun handle(context: Context, json: JSONObject?) {
        // The link names its screen by "action" (and the item by its id key); one that does not
        // parse is ignored.
        val item = json?.let { DeepLinkItem.parse(it) } ?: return
        userRepository.setDeepLinkItem(item)
        context.openMainOrSplash()
    }
}
