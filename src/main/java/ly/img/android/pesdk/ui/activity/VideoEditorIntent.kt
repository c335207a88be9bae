/*
 * Builds the Intent that launches the video editor, which is VideoEditorActivity unless another
 * class is given. withSettingsList is narrowed to return this type for chaining, and
 * startEditorForResult passes an empty permission list to requestPermissions, starting the
 * activity through the calling activity.
 */
package ly.img.android.pesdk.ui.activity

import android.app.Activity
import ly.img.android.pesdk.backend.model.state.manager.SettingsList

/**
 * The IntentBuilder class is used to easily pass all necessary information to the editor
 */
open class VideoEditorIntent constructor(activity: Activity,
                                         activityClazz: Class<*> = defaultActivityClass
) : ActivityConfig(activity, activityClazz) {

    public override fun withSettingsList(settingsList: SettingsList): VideoEditorIntent {
        super.withSettingsList(settingsList)
        return this
    }

    open fun startEditorForResult(context: Activity, requestCode: Int) {
        requestPermissions(ActivityConfig.PermissionRequester(context), requestCode, emptyArray())
    }

    companion object {
        @JvmField
        val defaultActivityClass: Class<*> = VideoEditorActivity::class.java
    }

}
