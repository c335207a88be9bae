/*
 * Extensions that read a Serializable Intent extra through the getter that fits the SDK level, and
 * that post a Runnable to a Handler after a delay.
 */
package app.gating

import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import java.io.Serializable

fun Intent.getIntentSerializable(key: String, mClass: Class<out Serializable>): Serializable? {
    return if (Build.VERSION.SDK_INT >= 33) {
        extras?.getSerializable(key, mClass)
    } else {
        getSerializableExtra(key) as? Serializable
    }
}

fun Runnable.postDelayedOnMain(aDelay: Long, mainThread: Boolean = true) {
    // When mainThread is false, the calling thread's looper is used, with the main looper as a
    // fallback if that thread has none.
    val mLooper = if(mainThread) Looper.getMainLooper() else Looper.myLooper() ?: Looper.getMainLooper()
    Handler(mLooper).postDelayed(this, aDelay)

}
