/*
 * Snapshots each highlighted view into a ClipData keyed by the same highlight string. Each view's
 * bitmap is saved under its view id, and its screen bounds and a Boolean read from its tag are
 * recorded.
 */
package highlights

import android.view.View
import app.activity.HighlightsItem.WTClipData as ClipData
import app.gating.AppUtils
import app.gating.ImageSaver

abstract class HighlightViewMapper {

    companion object HighlightViewMapperCompanion {

        fun toClipDataMap(mapViews: Map<String, View>): Map<String, ClipData> {
            val map = mutableMapOf<String, ClipData>()
            mapViews.forEach { (highlight, view) ->
                with(view.context) {
                    // The saved file name and the ClipData name are the same view-id string, so
                    // the bitmap can later be loaded by that name.
                    ImageSaver.saveBitmap(applicationContext, AppUtils.captureViewBitmap(view), view.id.toString()).also {
                        map[highlight] = ClipData(
                            AppUtils.getScreenBounds(view),
                            view.id.toString(),
                            view.tag as? Boolean ?: false
                        )
                    }

                }
                // The tag is cleared after it is read, so a later call sees false for this view
                // unless the tag is set again.
                view.tag = null
            }

            return map
        }
    }
}
