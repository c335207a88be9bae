/* Stands in for the img.ly editor SDK's own resources. The SDK's art is not there: the two icons the app has are used, plain system icons stand in for the others. */
package resources

import android.view.View
import co.lanvevio.lanvevio.R

/** The editor's tool icons. */
object Icons {
    @JvmField val trimTool = R.drawable.imgly_icon_tool_trim
    @JvmField val transformTool = R.drawable.imgly_icon_tool_transform
    @JvmField val compositionTool = android.R.drawable.ic_menu_slideshow
    @JvmField val audioTool = android.R.drawable.ic_lock_silent_mode_off
    @JvmField val filterTool = android.R.drawable.ic_menu_gallery
    @JvmField val adjustmentTool = android.R.drawable.ic_menu_manage
    @JvmField val focusTool = android.R.drawable.ic_menu_zoom
    @JvmField val stickerTool = android.R.drawable.ic_menu_add
    @JvmField val textTool = android.R.drawable.ic_menu_edit
    @JvmField val textDesignTool = android.R.drawable.ic_menu_edit
    @JvmField val overlayTool = android.R.drawable.ic_menu_crop
    @JvmField val frameTool = android.R.drawable.ic_menu_crop
    @JvmField val brushTool = android.R.drawable.ic_menu_edit
    @JvmField val bgRemoval = android.R.drawable.ic_menu_delete
    @JvmField val muteUnmute = android.R.drawable.ic_lock_silent_mode
    @JvmField val playPauseOption = android.R.drawable.ic_media_play
    @JvmField val firstToggleIcon = android.R.drawable.ic_media_previous
    @JvmField val secondToggleIcon = android.R.drawable.ic_media_next
}

/** The labels of the quick options; the SDK's strings are not there, so they have none. */
object CollectionScreenListener {
    @JvmField val playbackLabel = 0
    @JvmField val bgRemovalLabel = 0
}

/** The operations the preview renders with; there is no rendering engine, so none. */
object ResourceArrays {
    @JvmField val roxOperations: Array<Class<*>> = emptyArray()
}

/** The ids of the editor's views. */
object ResourceIds {
    @JvmField val editorPreview = View.generateViewId()
}
