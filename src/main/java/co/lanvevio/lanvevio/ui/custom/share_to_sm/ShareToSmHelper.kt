/*
 * Adds a ShareToSmView to a root view and fills it from a ShareToSmModel. When the view reports
 * completion, it either captures the view to a JPEG file or skips that step, then hides the view.
 * A separate path takes a ready bitmap, saves it, adds it to the gallery and builds a system share
 * chooser that reports the picked target as a broadcast to ShareBroadcastReceiver. The activity
 * details for that path live in mutable companion fields, so each shareBitmap call overwrites the
 * previous values.
 */
package co.lanvevio.lanvevio.ui.custom.share_to_sm

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.ViewGroup
import app.activity2.ActivityItem
import app.gating.AppUtils
import app.gating.ImageSaver
import app.gating.ImageSaver2
import app.navigation.ViewUtils
import co.lanvevio.lanvevio.utils.ShareBroadcastReceiver
import com.lanvevio.blazepodnetwork.model.BPMediaItemType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

abstract class ShareToSmHelper  {
    companion object ShareToSmCompanion {
        /**
         * Only launchShareChooser writes these fields, and requestCode stays -1 until a non-null
         * code is passed.
         */
        var activityId: String=""
        var activityType: ActivityItem.ActivityType? = null
        var activityName: String=""
        var requestCode:Int=-1
        fun show(context:Context, model: ShareToSmModel, rootView: ViewGroup,imageSetCallback: (String) -> Unit ) {
            val shareToSmView = ShareToSmView(context)
            rootView.addView(shareToSmView)
            // The callback has to be set before setDisplayData, because the view hands
            // completeCallback to its list controller at that moment.
            shareToSmView.setCompleteCallback { share ->
                saveShareImage(model,shareToSmView,context,imageSetCallback,share)
            }
            ViewUtils.prepare(shareToSmView)
            shareToSmView.setDisplayData(model)
        }

        private fun saveShareImage(
            model: ShareToSmModel,
            shareToSmView: ShareToSmView, context: Context, imageSetCallback: (String) -> Unit, share:Boolean){
            var bitmap: Bitmap
            var filePath: String = ""
            if (share) {
                val currentDate = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(
                    Date()
                )
                val startTime = model.startTime?.let {
                    SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(it)
                } ?: ""
                bitmap = AppUtils.captureViewBitmapSized(
                    shareToSmView,
                    shareToSmView.width,
                    shareToSmView.height
                )
                // The name joins the activity name, start day, current day and epoch millis with
                // dashes. When startTime is null, the start part is empty, which leaves two
                // adjacent dashes.
                val fileName = "${model.activityName}-${startTime}-${currentDate}-${System.currentTimeMillis()}.jpeg"
                ImageSaver.saveBitmap(context, bitmap, fileName, Bitmap.CompressFormat.JPEG, 100)
                // The callback gets only the file name, not a full path, and when sharing is
                // declined it gets an empty string.
                filePath = fileName
                imageSetCallback(filePath)
            } else {
                imageSetCallback(filePath)
            }
            ViewUtils.hide(shareToSmView)
        }

        private fun launchShareChooser(
            uri: Uri,
            context: Context,
            activityId: String,
            activityType: ActivityItem.ActivityType?,
            activityName: String,
            requestCode: Int?,
            callback: (Intent) -> Unit
        ) {
            ShareToSmCompanion.activityId = activityId
            ShareToSmCompanion.activityType = activityType
            ShareToSmCompanion.activityName = activityName
            // A null requestCode keeps the previously stored value instead of resetting it.
            requestCode?.let{
                ShareToSmCompanion.requestCode = it
            }
            val shareBroadcastReceiver = ShareBroadcastReceiver()
            val intent = Intent(context, ShareBroadcastReceiver::class.java).apply {
                putExtra(
                    "share_type",
                    ShareBroadcastReceiver.ShareType.SHARE_TO_SM
                )
            }
            // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses the same
            // PendingIntent and replaces its extras.
            val pendingIntent =
                @Suppress("DEPRECATION")
                PendingIntent.getBroadcast(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                )
            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_STREAM, uri)
                type = "image/jpeg"
            }
            // The PendingIntent's IntentSender makes the system send the broadcast once a target
            // is picked. The chooser is not started here but is handed to the callback to launch.
            val chooser = Intent.createChooser(shareIntent, null, pendingIntent?.intentSender)
            callback(chooser)
        }

        fun shareBitmap(
            context: Context,
            bitmap: Bitmap?,
            fileName: String,
            activityId: String,
            activityType: ActivityItem.ActivityType?,
            activityName: String,
            requestCode: Int?,
            saveToGallery: Boolean,
            imageSharedCallback: (Intent) -> Unit
        ) {
            // Nothing happens, and the callback is never called, when the bitmap is null or saving
            // returns no uri.
            bitmap?.let { image ->
                val (file, uri) = ImageSaver2.saveFile(context, image, fileName, quality = 90)
                file?.let {
                    ImageSaver2.addToGallery(context, saveToGallery, BPMediaItemType.IMAGE, it.path)
                }
                uri?.let {
                    launchShareChooser(
                        it,
                        context,
                        activityId,
                        activityType,
                        activityName,
                        requestCode,
                        imageSharedCallback
                    )
                }
            }
        }

    }

}
