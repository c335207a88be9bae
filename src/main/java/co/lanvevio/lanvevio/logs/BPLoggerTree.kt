package co.lanvevio.lanvevio.logs

import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.lanvevio.blazepodnetwork.data.BPLogLevel
import com.lanvevio.blazepodnetwork.logger.BPLogger

import events.CrashEvent
import events.PodsManagerDestroyEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A logging tree that forwards all logs to the BPLogger.
 */
class BPLoggerTree : BaseLoggerTree() {

    /**
     * Pending log entries are pushed out whenever the whole app goes to the background, not just
     * one screen, because the observer sits on the process lifecycle.
     */
    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun stop() {
                BPLogger.getInstance().flush()
            }
        })
        // Extra params are set once per tree instance, before any event subscription can trigger a
        // flush.
        BPLogger.getInstance().setupExtraParams("3.20.2.0 (362)")
        // Registration lets the @Subscribe handlers below receive crash and pods-manager events;
        // this tree is never unregistered here.
        EventBus.getDefault().register(this)
    }

    /**
     * VERBOSE, ASSERT and any unknown priority fall back to info, so no message is dropped for
     * lacking a matching level.
     */
    private fun toBpLogLevel(priority: Int): BPLogLevel {
        return when (priority) {
            Log.DEBUG -> BPLogLevel.debug
            Log.INFO -> BPLogLevel.info
            Log.WARN -> BPLogLevel.warn
            Log.ERROR -> BPLogLevel.error
            else -> BPLogLevel.info
        }
    }

    override fun logWithParams(
        priority: Int,
        message: String,
        t: Throwable?,
        params: Map<String, Any>?
    ) {
        BPLogger.getInstance().log(toBpLogLevel(priority), message, t, params)
    }

    /**
     * Flushes the logger when a crash event arrives.
     * @param event - the crash event
    */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onCrashEvent(event: CrashEvent) {
        AppLogger.d("CrashEvent event has arrived")
        // Runs on the posting thread, so the flush happens before the poster carries on after the
        // crash event.
        BPLogger.getInstance().flush()
    }

    /**
     * Flushes the logger when the pods manager is destroyed.
     * @param event - the pods manager destroy event
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onPodsManagerDestroy(event: PodsManagerDestroyEvent?) {
        BPLogger.getInstance().flush()
    }
}
