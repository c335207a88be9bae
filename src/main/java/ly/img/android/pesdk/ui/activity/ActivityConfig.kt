/*
 * Wraps an Intent that launches an editor activity, storing a SettingsList inside a Bundle extra
 * and reading broadcast names back out of it. Subclasses build the Intent through a protected
 * constructor, attach settings with withSettingsList, then call requestPermissions, which starts
 * the activity only once the needed runtime permissions are granted. The Intent is the only state
 * that gets parcelled, so writeToParcel, the Parcel constructor and CREATOR round-trip it, and
 * fromIntent rebuilds a config from a received Intent.
 */
package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import permissions.PermissionUtils

/**
 * The IntentBuilder class is used to easily pass all necessary information to the editor
 */
abstract class ActivityConfig : Parcelable {
    // This field is the essence of the IntentBuilder system
    protected val intent: Intent

    protected constructor(intent: Intent) {
        this.intent = intent
    }

    protected constructor(context: Activity, activityClazz: Class<*>) {
        intent = Intent(context, activityClazz)
    }

    protected constructor(parcel: Parcel) {
        // Reads back the Intent written by writeToParcel; the !! throws if the parcel held null in
        // that slot.
        intent = parcel.readParcelable(Intent::class.java.classLoader)!!
    }

    open fun getBroadcastName(): String? {
        return intent.getStringExtra("BROADCAST_NAME")
    }

    open fun getBroadcastPermission(): String? {
        return intent.getStringExtra("BROADCAST_PERMISSION")
    }

    override fun describeContents(): Int {
        return 0
    }

    open fun getSettingsList(): SettingsList {
        // Throws when the Intent has no settings extra or its Bundle holds no parcelable under
        // "BUNDLE", as with an activity started from a plain Intent.
        return settingsFromBundle(intent.getBundleExtra("SETTINGS_LIST"))
                ?: throw RuntimeException(
                        "Editor Started without Intent, please use CameraPreviewBuilder or PhotoEditorBuilder")
    }

    protected open fun settingsFromBundle(bundle: Bundle?): SettingsList? {
        return bundle?.getParcelable("BUNDLE")
    }

    /**
     * Stores the settings in a fresh Bundle under "BUNDLE", the key settingsFromBundle reads, so
     * getSettingsList returns them later; returns this so calls can be chained.
     */
    protected open fun withSettingsList(settingsList: SettingsList): ActivityConfig {
        this.intent.removeExtra("SETTINGS_LIST")
        intent.putExtra("SETTINGS_LIST", wrapInBundle(settingsList))
        return this
    }

    protected open fun wrapInBundle(parcelable: Parcelable): Bundle {
        val bundle = Bundle()
        bundle.putParcelable("BUNDLE", parcelable)
        return bundle
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(intent, flags)
    }

    /**
     * Splits the permissions into granted and missing ones. If all are granted the activity starts
     * at once; otherwise only the missing ones are requested, and the activity starts after the
     * listener reports a grant. On denial only the requester's callback is told, and nothing is
     * started.
     */
    protected fun requestPermissions(delegator: PermissionRequester,
                                     requestCode: Int, permissions: Array<String>) {
        val grantedPermissions = filterGrantedPermissions(delegator.getContext(), permissions)
        if (PermissionUtils.checkAll(delegator.getContext(), permissions))
            delegator.startActivityForResult(intent, requestCode)
        else {
            PermissionUtils.request(delegator, permissions.filterNot { it in grantedPermissions }.toTypedArray(), object : PermissionUtils.PermissionListener {
                override fun permissionGranted() {
                    delegator.notifyPermissionGranted()
                    delegator.startActivityForResult(intent, requestCode)
                }

                override fun permissionDenied() {
                    delegator.notifyPermissionDenied()
                }
            })
        }
    }

    class PermissionRequester(activity: Activity) {

        /**
         * Set only when the activity itself implements the permission listener; otherwise
         * notifyPermissionGranted and notifyPermissionDenied return null without doing anything.
         */
        private val callback: PermissionUtils.PermissionListener? = activity as? PermissionUtils.PermissionListener
        private val activity: Activity? = activity
        private val fragment: Fragment? = null
        private val supportFragment: androidx.fragment.app.Fragment? = null

        fun getContext(): Context {
            // Checks the activity first, then the fragment's activity, then the support fragment's
            // activity, and throws if none of them resolves.
            return (activity ?: fragment?.activity ?: supportFragment?.activity)!!
        }

        fun notifyPermissionDenied() = callback?.permissionDenied()

        fun notifyPermissionGranted() = callback?.permissionGranted()

        fun requestPermissions(permissions: Array<String>, requestCode: Int) {
            when {
                activity != null -> activity.requestPermissions(permissions, requestCode)
                fragment != null -> fragment.requestPermissions(permissions, requestCode)
                else -> supportFragment!!.requestPermissions(permissions, requestCode)
            }
        }

        fun startActivityForResult(intent: Intent, requestCode: Int) {
            when {
                activity != null -> activity.startActivityForResult(intent, requestCode)
                fragment != null -> fragment.startActivityForResult(intent, requestCode)
                else -> supportFragment!!.startActivityForResult(intent, requestCode)
            }
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ActivityConfig> = object : Parcelable.Creator<ActivityConfig> {
            // Every parcelled config, whatever its subclass was, comes back as a
            // DefaultEditorIntent that holds just the Intent.
            override fun createFromParcel(parcel: Parcel): ActivityConfig {
                return DefaultEditorIntent(parcel)
            }

            override fun newArray(size: Int): Array<ActivityConfig?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun fromIntent(intent: Intent): ActivityConfig {
            return DefaultEditorIntent(intent)
        }

        @JvmField
        val broadcastNameKey = EditorSDKResult.IntentKeys.BROADCAST_NAME
        @JvmField
        val broadcastPermissionKey = EditorSDKResult.IntentKeys.BROADCAST_PERMISSION
        @JvmField
        val settingsListKey = EditorSDKResult.IntentKeys.SETTINGS_LIST

        /**
         * Keeps the input order; for example, with two of three permissions granted it returns
         * those two.
         */
        private fun filterGrantedPermissions(context: Context, ss: Array<String>): Array<String> {
            val list = ArrayList<String>(ss.size)
            for (s in ss) {
                if (PermissionUtils.isGranted(context, s)) {
                    list.add(s)
                }
            }
            return list.toTypedArray<String>()
        }
    }

    /**
     * Minimal concrete subclass used by CREATOR and fromIntent, adding nothing to the base
     * behaviour.
     */
    private class DefaultEditorIntent : ActivityConfig {
        constructor(parcel: Parcel) : super(parcel)

        constructor(intent: Intent) : super(intent)
    }
}
