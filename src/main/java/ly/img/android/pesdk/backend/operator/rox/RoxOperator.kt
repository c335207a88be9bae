/*
 * Builds and owns the preview and export chains of RoxOperation instances from lists of classes.
 * Each class is created once by reflection, bound to the state handler, registered with it, and
 * reused across both chains. Linking appends to the tail of the chosen chain, and render starts
 * from that chain's head. A dirty operation reports through onFinished, which is forwarded to the
 * listener. Release frees GL resources on the GL thread, or queues that work to the renderer, then
 * unregisters every operation.
 */
package ly.img.android.pesdk.backend.operator.rox

import ly.img.android.opengl.canvas.GlObject
import ly.img.android.opengl.egl.GlThread
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.ThreadUtils

/**
 * A Rox implentation of GlObject
 */

class RoxOperator(private val stateHandler: StateHandler, private val headless: Boolean) : GlObject(), RoxOperation.OperationCallback {

    private var headOperation: RoxOperation? = null
    private var exportHeadOperation: RoxOperation? = null

    /**
     * Keyed by class, so at most one instance exists per class. Insertion order is kept for
     * release and re-registration.
     */
    private val operations = LinkedHashMap<Class<*>, RoxOperation>()

    fun setExportOperations(vararg operations: Class<*>) {
        setOperations(operations, true)
    }

    fun setPreviewOperations(vararg operations: Class<*>) {
        setOperations(operations, false)

    }

    /**
     * The chosen chain is rebuilt from scratch, while the instances already in the map are reused.
     */
    private fun setOperations(operations: Array<out Class<*>>, exportOperation: Boolean) {
        if (exportOperation) {
            exportHeadOperation = null
        } else {
            headOperation = null
        }
        for (operation in operations) {
            linkOperation(getOrCreateOperation(operation), exportOperation)
        }
    }

    /**
     * Clears the operation's outgoing link for this chain, then attaches it after the current
     * tail. Calling it for A, B and C in turn gives head A and the chain A→B→C.
     */
    private fun linkOperation(operation: RoxOperation, lastAtExport: Boolean) {
        var newOperation = operation
        if (lastAtExport) {
            newOperation.nextExportOperation = null
            if (exportHeadOperation != null) {
                exportHeadOperation!!.lastAtExport().nextExportOperation = newOperation
                newOperation = exportHeadOperation!!
            }
            exportHeadOperation = newOperation
        } else {
            newOperation.nextOperation = null
            if (headOperation != null) {
                headOperation!!.last().nextOperation = newOperation
                newOperation = headOperation!!
            }
            headOperation = newOperation
        }
    }

    private fun getOrCreateOperation(operation: Class<*>): RoxOperation {
        var operation = operation
        val operation1: RoxOperation?
        operation1 = operations[operation]
        if (operation1 != null) {
            return operation1
        }
        // Needs a public no-argument constructor, and the class must be a RoxOperation subclass.
        // Otherwise the cast fails.
        val createdO = operation.newInstance() as RoxOperation
        createdO.bindStateHandler(stateHandler)
        createdO.setCallback(this)
        createdO.isHeadlessRendered = headless
        stateHandler.register(createdO)
        operations[operation] = createdO
        return createdO
    }

    private var listener: OperatorCallback? = null

    fun setListener(listener: OperatorCallback?) {
        this.listener = listener
    }

    override fun onFinished(operation: RoxOperation) {
        listener?.onFinished()
    }

    override fun onRebound() {
        super.onRebound()
        for ((_, l_) in operations) {
            stateHandler.register(l_)
        }
    }

    override fun onRelease() {
        // GL resources are released directly on a GlThread. Otherwise the release is queued on the
        // renderer, and nothing is queued when no renderer exists.
        if (Thread.currentThread() is GlThread) {
            for (l_ in operations.values) {
                try {
                    l_.releaseGlContext()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            val renderer = ThreadUtils.getGlRenderIfExists()
            renderer?.queueEvent {
                releaseOperations(this)
            }
        }

        // Runs for every operation, whichever branch ran above. The errors of one operation do not
        // stop the others.
        for (operation in operations.values) {
            try {
                operation.onOperatorReleased()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            stateHandler.unregister(operation)
        }
    }

    private fun releaseOperations(operator: RoxOperator) {
        for (l_ in operator.operations.values) {
            try {
                l_.releaseGlContext()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Throws when the requested chain has no head, for example when the matching set method was
     * never called.
     */
    fun render(isPreview: Boolean) {
        (if (isPreview) headOperation else exportHeadOperation)?.render(isPreview)
                ?: throw RuntimeException("Operator can't render, because it has no Operations")
    }

    interface OperatorCallback {
        fun onFinished()
    }
}
