/* Stands in for helpers of the img.ly editor SDK (ly.img.android.pesdk.utils). */
package ly.img.android.pesdk.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.view.MotionEvent
import android.view.View
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass

/** A list that tells its callbacks of each change. */
open class DataSourceArrayList<T> : ArrayList<T>, Parcelable {
    /** Told of each change of a list. */
    interface Callback<T> {
        fun listInvalid(list: List<T>) {}
        fun listItemAdded(list: List<T>, index: Int) {}
        fun listItemChanged(list: List<T>, index: Int) {}
        fun listItemRemoved(list: List<T>, index: Int) {}
    }

    /** An item that knows the list it is in. */
    interface ListInfo

    private val callbacks = ArrayList<Callback<T>>()

    constructor() : super()
    constructor(size: Int) : super(size)

    /** [keepInfo] asks the items to know their list; the items here know nothing of it. */
    constructor(keepInfo: Boolean) : super()

    protected constructor(parcel: Parcel) : super() {
        @Suppress("UNCHECKED_CAST")
        val items = parcel.readArrayList(DataSourceArrayList::class.java.classLoader) as List<T>
        super.addAll(items)
    }

    fun addCallback(callback: Callback<T>) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: Callback<T>) {
        callbacks.remove(callback)
    }

    /** Replaces the items by [list]. */
    open fun set(list: MutableList<T>) {
        super.clear()
        super.addAll(list)
        callbacks.forEach { it.listInvalid(this) }
    }


    override fun add(element: T): Boolean = super.add(element).also { callbacks.forEach { it.listItemAdded(this, size - 1) } }

    override fun set(index: Int, element: T): T = super.set(index, element).also { callbacks.forEach { it.listItemChanged(this, index) } }

    /**
     * removeRange, remove, removeAt and clear tell no callback here, while the img.ly SDK's
     * DataSourceArrayList tells its callbacks of removals as well as of additions and changes.
     */
    public override fun removeRange(fromIndex: Int, toIndex: Int) = super.removeRange(fromIndex, toIndex)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeList(this)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DataSourceArrayList<Any?>> {
            override fun createFromParcel(source: Parcel) = DataSourceArrayList<Any?>(source)
            override fun newArray(size: Int) = arrayOfNulls<DataSourceArrayList<Any?>>(size)
        }
    }
}

/** A set of callbacks that does not keep them alive. */
open class WeakCallSet<T> : AbstractMutableSet<T>() {
    private val refs = ArrayList<WeakReference<T>>()

    override val size: Int get() = synchronized(refs) { refs.count { it.get() != null } }

    override fun add(element: T): Boolean = synchronized(refs) {
        if (refs.any { it.get() === element }) false else refs.add(WeakReference(element))
    }

    override fun iterator(): MutableIterator<T> = synchronized(refs) {
        refs.mapNotNull { it.get() }.toMutableList().iterator()
    }

    override fun remove(element: T): Boolean = synchronized(refs) { refs.removeAll { it.get() === element || it.get() == null } }
}

/** The editor's threads: the main thread and a worker that runs tasks one after another. */
object ThreadUtils {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private val worker = Worker()
    private var glRenderUsers = 0

    /** Work for the main thread; calling it posts it there. */
    abstract class MainThreadRunnable : Runnable {
        operator fun invoke() = runOnMainThread(this)
    }

    /** Work for the worker thread, named by [id]; calling it queues it there. */
    abstract class SequencedThreadRunnable(val id: String) : Runnable {
        operator fun invoke() = worker.addTask(this)
    }

    /** Runs tasks one after another off the main thread. */
    class Worker {
        private val executor by lazy { Executors.newSingleThreadExecutor() }
        fun addTask(task: Runnable) {
            executor.execute(task)
        }
    }

    @JvmStatic
    fun getWorker(): Worker = worker

    @JvmStatic
    fun thisIsUiThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    @JvmStatic
    fun runOnMainThread(runnable: Runnable) {
        if (thisIsUiThread()) runnable.run() else mainHandler.post(runnable)
    }

    fun runOnMainThread(block: () -> Unit) = runOnMainThread(Runnable(block))

    @JvmStatic
    fun postToMainThread(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    fun postToMainThread(block: () -> Unit) = postToMainThread(Runnable(block))

    /** Counts a user of the GL renderer; there is no renderer to start. */
    @JvmStatic
    @Synchronized
    fun acquireGlRender() {
        glRenderUsers++
    }

    @JvmStatic
    @Synchronized
    fun saveReleaseGlRender() {
        if (glRenderUsers > 0) glRenderUsers--
    }

    /** The GL renderer: it runs queued work on its thread. */
    class GlRender {
        /**
         * The event runs at once on the calling thread here, not queued on a GL thread as in the
         * img.ly SDK.
         */
        fun queueEvent(event: () -> Unit) = event()
    }

    /** There is no GL renderer. */
    @JvmStatic
    fun getGlRenderIfExists(): GlRender? = null
}

object TimeUtils {
    /** [duration] as "m:ss". */
    @JvmStatic
    fun convertDurationInText(duration: Long, unit: TimeUnit): String {
        val seconds = unit.toSeconds(duration)
        return String.format("%d:%02d", seconds / 60, seconds % 60)
    }
}

object MathUtils {
    @JvmStatic
    fun clamp(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max.coerceAtLeast(min))

    @JvmStatic
    fun clamp(value: Double, min: Double, max: Double): Double = value.coerceIn(min, max.coerceAtLeast(min))

    /** True when two numbers differ by less than a thousandth. */
    @JvmStatic
    fun numbersAlmostEqual(a: Any?, b: Any?): Boolean =
        a is Number && b is Number && Math.abs(a.toDouble() - b.toDouble()) < 0.001
}

object ResourceUtils {
    /** The classes in [classes] that are [base]s, in order. */
    @JvmStatic
    fun recursiveClassArrayLoad(classes: Array<out Class<*>>, base: Class<*>): Array<Class<*>> =
        classes.filter { base.isAssignableFrom(it) }.toTypedArray()

    fun recursiveClassArrayLoad(classes: Array<out Class<*>>, base: KClass<*>): Array<Class<*>> =
        recursiveClassArrayLoad(classes, base.java)
}

/** Where exports to the gallery go. */
object StorageUtils {
    /** Makes a gallery entry named [name] in [directory] for [format] and passes its Uri, or null when it cannot be made. */
    @JvmStatic
    fun generateGalleryUri(context: Context, format: app.media.MediaFormat, directory: String, name: String, callback: (Uri?) -> Unit) {
        val isVideo = format.mimeType.startsWith("video")
        val values = android.content.ContentValues().apply {
            put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, name + format.extension)
            put(android.provider.MediaStore.MediaColumns.MIME_TYPE, format.mimeType)
            if (android.os.Build.VERSION.SDK_INT >= 29) {
                put(android.provider.MediaStore.MediaColumns.RELATIVE_PATH, directory)
                put(android.provider.MediaStore.MediaColumns.IS_PENDING, 1)
            }
        }
        val collection = if (isVideo) android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        else android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        callback(try { context.contentResolver.insert(collection, values) } catch (e: Exception) { null })
    }

    /** The gallery entry is written: it is shown in the gallery. */
    @JvmStatic
    fun setGalleryUriDone(uri: Uri) {
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            val values = android.content.ContentValues().apply { put(android.provider.MediaStore.MediaColumns.IS_PENDING, 0) }
            license.sdk.AppContext.getContext().contentResolver.update(uri, values, null, null)
        }
    }
}

object Trace {
    @JvmStatic
    fun out(tag: String, message: String) {
        Log.v(tag, message)
    }

    /** Where the current method was called from. */
    @JvmStatic
    fun calle(): String = Throwable().stackTrace.getOrNull(2)?.toString() ?: ""

    /** The current call stack. */
    @JvmStatic
    fun stackAll(): String = Throwable().stackTrace.joinToString("\n")
}

/** A touch event mapped through the inverse of the preview's transformation. */
class TransformedMotionEvent private constructor(val event: MotionEvent, val matrix: Matrix) {
    /**
     * The matrix is never applied here, so positions stay in screen coordinates, unlike the img.ly
     * SDK, which maps them into the image's space.
     */
    val pointerCount: Int get() = event.pointerCount
    val isRelease: Boolean get() = event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL
    val isCheckpoint: Boolean get() = event.actionMasked == MotionEvent.ACTION_DOWN || event.actionMasked == MotionEvent.ACTION_POINTER_DOWN || event.actionMasked == MotionEvent.ACTION_POINTER_UP
    val screenEvent: TransformedMotionEvent get() = this

    fun hasClicked(): Boolean = event.actionMasked == MotionEvent.ACTION_UP && event.eventTime - event.downTime < 200

    /**
     * This is always false here, while the img.ly SDK's TransformedMotionEvent detects double
     * taps.
     */
    fun hasDoubleTapped(): Boolean = false

    /** The change since the last checkpoint; without gesture tracking there is none. */
    fun obtainTransformDifference(): TransformDiff = TransformDiff()

    fun recycle() = Unit

    class TransformDiff {
        val scale = 1f
        val xDiff = 0f
        val yDiff = 0f
        fun recycle() = Unit
    }

    companion object {
        @JvmStatic
        fun obtain(event: MotionEvent, matrix: Matrix) = TransformedMotionEvent(event, matrix)
    }
}

object UriHelper {
    @JvmStatic
    fun isAssetResource(uri: Uri): Boolean = uri.scheme == "file" && uri.path?.startsWith("/android_asset/") == true

    @JvmStatic
    fun getAssetResourcePath(uri: Uri): String = uri.path?.removePrefix("/android_asset/") ?: ""
}

/** A clock in nanoseconds that runs between start and pause, within a range. */
class ImpulseNanosecondClock {
    private var base = 0L
    private var startedAt = -1L
    private var rangeStart = 0L
    private var rangeEnd = -1L

    val running: Boolean get() = startedAt >= 0

    val time: Long
        get() {
            val t = base + if (running) System.nanoTime() - startedAt else 0L
            return if (rangeEnd > rangeStart) t.coerceIn(rangeStart, rangeEnd) else t
        }

    fun setRange(start: Long, end: Long) {
        rangeStart = start
        rangeEnd = end
    }

    fun start() {
        if (!running) startedAt = System.nanoTime()
    }

    /** Starts from [time]. */
    fun start(time: Long) {
        update(time)
        start()
    }

    fun pause() {
        if (running) {
            base += System.nanoTime() - startedAt
            startedAt = -1
        }
    }

    /** Stops at [time]. */
    fun pause(time: Long) {
        pause()
        update(time)
    }

    fun update(time: Long) {
        base = time
        if (running) startedAt = System.nanoTime()
    }
}

object BitmapFactoryUtils {
    /** The bitmap for "nothing to show". */
    @JvmField
    val NOTHING_BITMAP: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
}

object ExifUtils {
    /** Whether the image's location data was removed by the system. */
    @JvmStatic
    fun isExifRedacted(uri: Uri?): Boolean = false

    /**
     * Both Exif checks always answer false here, while the img.ly SDK looks at the image and the
     * media location permission.
     */
    @JvmStatic
    fun canReadLocationExifTags(): Boolean = false

    @JvmStatic
    fun printRedactionWarning(uri: Uri) {
        Log.w("EditorSdk", "The location data of $uri may have been removed")
    }
}

/** Renders [view] in a hardware layer while an animation runs. */
class SetHardwareAnimatedViews(private vararg val views: View) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        views.forEach { it.setLayerType(View.LAYER_TYPE_HARDWARE, null) }
    }

    override fun onAnimationEnd(animation: Animator) {
        views.forEach { it.setLayerType(View.LAYER_TYPE_NONE, null) }
    }
}
