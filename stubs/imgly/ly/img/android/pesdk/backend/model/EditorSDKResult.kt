/* Stands in for the img.ly editor SDK's EditorSDKResult. */
package ly.img.android.pesdk.backend.model

import android.content.Intent
import android.net.Uri
import license.sdk.EditorType
import ly.img.android.pesdk.backend.model.state.manager.SettingsList

/** What an editor hands back: how it ended, the source and the result, as an intent's extras. */
class EditorSDKResult(private val intent: Intent) {

    enum class ResultType { CANCELED, DONE_WITHOUT_EXPORT, EXPORT_DONE }

    /** The keys of the editor's intents. */
    object IntentKeys {
        const val BROADCAST_NAME = "BROADCAST_NAME"
        const val BROADCAST_PERMISSION = "BROADCAST_PERMISSION"
        const val SETTINGS_LIST = "SETTINGS_LIST"
        const val SOURCE_URI = "SOURCE_IMAGE_PATH"
        const val RESULT_URI = "RESULT_IMAGE_PATH"
        const val RESULT_TYPE = "RESULT_TYPE"
        const val EDITOR_TYPE = "EDITOR_TYPE"
    }

    @Suppress("DEPRECATION")
    val sourceUri: Uri? get() = intent.getParcelableExtra(IntentKeys.SOURCE_URI)

    @Suppress("DEPRECATION")
    val resultUri: Uri? get() = intent.getParcelableExtra(IntentKeys.RESULT_URI)

    @Suppress("DEPRECATION")
    val resultType: ResultType? get() = intent.getSerializableExtra(IntentKeys.RESULT_TYPE) as? ResultType

    /** Builds an editor's result. */
    class Builder(val resultType: ResultType) {
        private val intent = Intent().putExtra(IntentKeys.RESULT_TYPE, resultType)
        var settingsList: SettingsList? = null

        fun setEditorType(type: EditorType) = apply { intent.putExtra(IntentKeys.EDITOR_TYPE, type) }
        fun setSourceUri(uri: Uri?) = apply { intent.putExtra(IntentKeys.SOURCE_URI, uri) }
        fun setResultUri(uri: Uri?) = apply { intent.putExtra(IntentKeys.RESULT_URI, uri) }

        fun toIntent(): Intent = Intent(intent).also { result ->
            settingsList?.let { result.putExtra(IntentKeys.SETTINGS_LIST, it) }
        }

        fun build() = EditorSDKResult(toIntent())
    }
}
