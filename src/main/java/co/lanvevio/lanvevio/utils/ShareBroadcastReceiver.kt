/*
 * Logs a share by the app the user picked in the system share chooser. For a score export the
 * details come from ShareToSmHelper's shared fields as they stand when the broadcast arrives, so
 * those fields must still describe the share that was sent.
 */
package co.lanvevio.lanvevio.utils

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import app.analytics.AppAnalytics
import co.lanvevio.lanvevio.ui.custom.share_to_sm.ShareToSmHelper

/**
 * Told by the system which app the user picked in a share chooser (the chooser's IntentSender
 * points here), and logs the share by its "share_type" extra. The activity link share carries no
 * activity, so it is not logged here.
 */
class ShareBroadcastReceiver : BroadcastReceiver() {

    enum class ShareType { SHARE_ACTIVITY, SHARE_TO_SM, SHARE_LEADERBOARD, SHARE_DYNAMIC_LEADERBOARD }

    override fun onReceive(context: Context, intent: Intent) {
        // No chosen component means there is nothing to attribute the share to, so nothing is
        // logged.
        @Suppress("DEPRECATION")
        val chosenApp = intent.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)?.packageName ?: return
        // A missing or foreign share_type extra casts to null and is ignored like SHARE_ACTIVITY.
        @Suppress("DEPRECATION")
        when (val type = intent.getSerializableExtra("share_type") as? ShareType) {
            ShareType.SHARE_TO_SM -> AppAnalytics.logShareScoreExport(
                chosenApp,
                ShareToSmHelper.activityId,
                ShareToSmHelper.activityType,
                ShareToSmHelper.activityName,
                // The share passes the number of players as its request code.
                ShareToSmHelper.requestCode
            )
            // The event gets the enum name in lower case, for example share_dynamic_leaderboard.
            ShareType.SHARE_LEADERBOARD, ShareType.SHARE_DYNAMIC_LEADERBOARD ->
                AppAnalytics.logShareWebLeaderBoard(chosenApp, type.name.lowercase())
            ShareType.SHARE_ACTIVITY, null -> Unit
        }
    }
}
