package pods

import android.content.Context
import app.gating.DeviceUtils

/** The new user is taken through connecting pods only where the device can reach them (Bluetooth LE). */
fun Context.shouldAutoConnect(): Boolean = DeviceUtils.supportsBle(this)
