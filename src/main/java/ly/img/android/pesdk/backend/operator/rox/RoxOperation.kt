/*
 * Builds one render step in a doubly linked chain of operations, with separate links for preview
 * and export. Rendering pulls data: the last operation renders, and requestSourceAnswer makes it
 * render the previous operation, recursively back to the head. For preview requests, each step may
 * reuse a cached answer when nothing upstream changed. Setup runs lazily on the first render after
 * construction or release. It first runs every SetupInit initializer, then calls setup().
 */
package ly.img.android.pesdk.backend.operator.rox

import models.CachedAnswer
import models.CachedRequest
import models.OperationAnswer
import models.OperationRequest
import models.SourceAnswer
import models.SourceRequest
import android.graphics.Bitmap
import android.util.Log
import license.sdk.AppContext
import kotlin.reflect.KProperty
import ly.img.android.opengl.canvas.GlObject
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.StateHandlerAware
import ly.img.android.opengl.textures.GlTexture

abstract class RoxOperation protected constructor() : GlObject(), StateHandlerAware {

    /**
     * The next operation this operation should render in the preview
     */
    var nextOperation: RoxOperation? = null
        set(value) {
            // Assigning a next operation also sets its back link. requestSourceAnswer and
            // getCanCache walk the chain backwards through that link.
            field = value
            value?.prevOperation = this
        }

    /**
     * The next operation this operation should render in the export
     */
    var nextExportOperation: RoxOperation? = null
        set(value) {
            field = value
            value?.prevExportOperation = this
        }

    var isHeadlessRendered: Boolean = false

    /**
     * Return the last call if exist, else return the current call
     */
    fun last(): RoxOperation {
        // Follows nextOperation until it is null. For a chain A→B→C, A.last() and B.last() both
        // return C.
        var lastTaskTmp: RoxOperation = this

        while (true) {
            val next = lastTaskTmp.nextOperation ?: break
            lastTaskTmp = next
        }

        return lastTaskTmp
    }

    /**
     * Return the export last call if exist, else return the current call
     */
    fun lastAtExport(): RoxOperation {
        var lastTaskTmp: RoxOperation = this

        while (true) {
            val next = lastTaskTmp.nextExportOperation ?: break
            lastTaskTmp = next
        }

        return lastTaskTmp
    }

    override lateinit var stateHandler: StateHandler

    /**
     * Read from the app resources once, when the operation is constructed.
     */
    protected val uiDensity: Float = AppContext.getResources().displayMetrics.density

    private var canCache = true
    protected var isDirty = true
    protected var needSetup: Boolean = true
        private set

    /**
     * Holds the last preview answer and the request that produced it. Together they let render
     * skip doOperation when the same request arrives again.
     */
    protected var cache = CachedAnswer.pool.obtain()
    protected var cachedRequest = CachedRequest.pool.obtain()

    protected abstract fun doOperation(requested: OperationRequest, answer: OperationAnswer)

    /**
     * Mark this operation dirty into the Chain, so it will ne render the next time the chain was
     * called (render method).
     *
     * @see render
     */
    open fun flagAsDirty() {
        isDirty = true
        callback?.onFinished(this)
    }

    private var callback: OperationCallback? = null

    fun setCallback(callback: OperationCallback) {
        this.callback = callback
    }

    /**
     * Returns false, meaning the cache is reused, only if every condition holds. Caching must be
     * allowed along the whole chain back, the operation must be clean, the request must be a
     * preview, the cache must be valid, the request must equal the cached one, and the previous
     * operation must also be clean for it. An export request (isPreview false) therefore always
     * counts as dirty.
     */
    protected open fun isDirtyFor(requested: OperationRequest): Boolean =
        !(getCanCache() && !isDirty && requested.isPreview && cache.isValid
            && cachedRequest == requested
            && !(prevOperation?.isDirtyFor(requested) ?: false))

    /**
     * Recurses through every earlier operation; an operation with no previous one yields its own canCache.
     */
    protected fun getCanCache(): Boolean = canCache && (prevOperation?.getCanCache() ?: true)

    protected fun setCanCache(canCache: Boolean) {
        this.canCache = canCache
    }

    protected open fun render(requested: OperationRequest): OperationAnswer {
        if (needSetup) {
            for (setup in setupBlocks) {
                setup.runInitializer()
            }
            // Cleared before setup() is called, after every SetupInit value has been produced.
            needSetup = false
            setup()
        }

        // A fresh pooled answer is returned on both paths. The caller owns it and recycles it, as
        // render(isPreview) does.
        val success = CachedAnswer.pool.obtain()

        if (isDirtyFor(requested)) {
            isDirty = false
            doOperation(requested, success)
            // Only preview results are stored. Export results are never cached.
            if (getCanCache() && requested.isPreview) {
                cache.copyFrom(success)
                cachedRequest.set(requested)
            }
        } else {
            success.copyFrom(cache)
        }


        return success
    }

    protected abstract fun getEstimatedMemoryConsumptionFactor(): Float

    /**
     * Takes the largest factor from this operation back to the head, not their sum. Factors 1.0,
     * 2.5 and 1.5 give 2.5.
     */
    protected val necessaryMemory: Float
        get() {
            var operation: RoxOperation? = this
            var memory = 0.0f
            do {
                memory = Math.max(memory, operation!!.getEstimatedMemoryConsumptionFactor())
                operation = operation.prevOperation
            } while (operation != null)
            return memory
        }

    private var prevOperation: RoxOperation? = null
    private var prevExportOperation: RoxOperation? = null

    /**
     * Looks at the preview back link or the export back link, depending on forExport.
     */
    protected fun hasPrevOperation(forExport: Boolean) =
        (!forExport && prevOperation != null) || (forExport && prevExportOperation != null)

    private val sourceTextureId = -1

    open fun onOperatorReleased() {}

    override fun onRelease() {
        needSetup = true
        isDirty = true
    }

    protected open fun requestSourceAnswer(requestI: SourceRequest): SourceAnswer {

        val d_ = requestI.request()
        // The request's isPreview flag chooses which chain to walk: the preview chain or the
        // export chain.
        val prevOperation: RoxOperation? = if (d_.isPreview) {
            this.prevOperation
        } else {
            prevExportOperation
        }

        if (prevOperation != null) {
            val e_ = prevOperation.render(d_)
            val f_ = e_?.sourceAnswer()
            if (f_ != null) {
                return f_
            }
        }

        Log.e("Error", "Missing previous operation for \"${javaClass.simpleName}\", please specify a start operation e.g. a loader or a content generator")

        return this.prevOperation!!.render(d_).sourceAnswer()
    }

    open fun requestSourceAsBitmap(requestI: SourceRequest): Bitmap? {
        val f_ = requestSourceAnswer(requestI)
        val bitmap = f_.bitmap
        // The value is read out before the answer goes back to its pool.
        f_.recycle()
        return bitmap
    }

    open fun requestSourceAsTextureIfDone(requestI: SourceRequest): GlTexture? {
        val f_ = requestSourceAnswer(requestI)
        val texture: GlTexture? = if (f_.hasTexture) f_.texture else null
        f_.recycle()
        return texture
    }

    open fun requestSourceAsTexture(requestI: SourceRequest): GlTexture {
        val f_ = requestSourceAnswer(requestI)
        val g_ = f_.texture
        f_.recycle()
        return g_
    }

    open fun requestSourceAsTextureOrNull(requestI: SourceRequest): GlTexture? {
        val f_ = requestSourceAnswer(requestI)
        // Returns null when the answer's kind is None. Otherwise the texture is taken, whether or
        // not it is finished.
        val g_ = if (f_.kind != SourceAnswer.Kind.None) f_.texture else null
        f_.recycle()
        return g_
    }

    /**
     * Copies dependOn into a pooled request and lets the block change it. The request is recycled
     * once the texture has been fetched.
     */
    fun requestSourceAsTexture(dependOn: OperationRequest, block: CachedRequest.() -> Unit): GlTexture {
        val a_ = CachedRequest.pool.obtain(dependOn)
        a_.block()
        val g_ = requestSourceAsTexture(a_)
        a_.recycle()
        return g_
    }

    protected fun sourceTextureAsRequestedOrNull(dependOn: OperationRequest): GlTexture? {
        // Returns null when there is no previous operation on the chain for this kind of request.
        // In that case no source is requested at all.
        val forExport = !dependOn.isPreview
        val prevOperation = hasPrevOperation(forExport)
        if (prevOperation) {
            val a_ = CachedRequest.pool.obtain(dependOn)
            val g_ = requestSourceAsTextureOrNull(a_)
            a_.recycle()
            return g_
        }
        return null
    }

    fun sourceTextureAsRequested(dependOn: OperationRequest): GlTexture {
        val a_ = CachedRequest.pool.obtain(dependOn)
        val g_ = requestSourceAsTexture(a_)
        a_.recycle()
        return g_
    }

    fun render(isPreview: Boolean) {
        // When a later operation exists, rendering is handed to the tail of the chain, which pulls
        // this operation's output through its own source requests. Otherwise this operation
        // renders itself, and both the answer and the request are recycled.
        if ((if (isPreview) nextOperation else nextExportOperation) != null) {
            if (isPreview) last().render(true) else lastAtExport().render(false)
        } else {
            val request = CachedRequest.pool.obtain()
            request.isPreview = isPreview
            render(request).recycle()
            request.recycle()
        }
    }

    object Uninitialized

    protected abstract fun setup()


    /**
     * Filled by SetupInit constructors and run in insertion order on the next setup.
     */
    private val setupBlocks = ArrayList<SetupInit<*>>()

    /**
     * Value that is created by its initializer when the operation runs its setup.
     */
    protected inner class SetupInit<T : Any>(private var initializer: () -> T) {

        // Holds the Uninitialized marker until runInitializer has run. So delegated properties
        // should be read only after render has performed setup.
        private var value: Any? = Uninitialized

        val delegateValue: T
            get() = value as T

        init {
            setupBlocks.add(this)
        }

        fun runInitializer() {
            value = initializer()
        }

        override fun toString(): String {
            return delegateValue.toString()
        }

        // Lets a SetupInit serve as a Kotlin property delegate through the by keyword.
        operator fun getValue(thisRef: Any?, property: KProperty<*>): T = delegateValue
    }

    interface OperationCallback {
        fun onFinished(operation: RoxOperation)
    }
}
