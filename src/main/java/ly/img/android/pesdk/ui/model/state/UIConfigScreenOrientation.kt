/*
 * Holds the editor UI's screen-orientation setting as parcelable ImglySettings, with each property
 * delegated to a SettingDelegate. mode picks one of the Mode constants, each carrying the matching
 * ActivityInfo orientation value, and defaults to MANIFEST. manifestValue is a nullable integer
 * visible only inside the module. The @JvmOverloads constructor lets Java create an empty instance
 * with a null parcel, while CREATOR rebuilds one from a parcel.
 */
package ly.img.android.pesdk.ui.model.state

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LOCKED
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * Settings for the screen orientation of the editor UI.
 */
open class UIConfigScreenOrientation @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel), Parcelable {
    private val modeSetting = SettingDelegate(Mode.MANIFEST, Mode::class.java, RevertStrategy.NONE, true, arrayOf("UIConfigScreenOrientation.ORIENTATION_MODE_CHANGE"))

    var mode: Mode by modeSetting

    private val manifestValueSetting = SettingDelegate(null, java.lang.Integer::class.java, RevertStrategy.NONE, true, arrayOf())

    internal var manifestValue: Int? by manifestValueSetting

    enum class Mode constructor(private val value: Int) {
        PORTRAIT(SCREEN_ORIENTATION_PORTRAIT),
        LANDSCAPE(SCREEN_ORIENTATION_LANDSCAPE),
        SENSOR(SCREEN_ORIENTATION_SENSOR),
        LOCKED(SCREEN_ORIENTATION_LOCKED),
        /**
         * Maps to SCREEN_ORIENTATION_UNSPECIFIED, so getValue returns that constant instead of a
         * fixed orientation.
         */
        MANIFEST(SCREEN_ORIENTATION_UNSPECIFIED);

        fun getValue(): Int {
            return value
        }
    }

    /**
     * Widens clone to public and delegates to ImglySettings.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UIConfigScreenOrientation> = object : Parcelable.Creator<UIConfigScreenOrientation> {
            override fun createFromParcel(parcel: Parcel): UIConfigScreenOrientation {
                return UIConfigScreenOrientation(parcel)
            }

            override fun newArray(size: Int): Array<UIConfigScreenOrientation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
