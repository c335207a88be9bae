/* Stands in for the operation base classes of the img.ly editor SDK (ly.img.android.pesdk.backend.operator.rox). There is no rendering engine. */
package ly.img.android.pesdk.backend.operator.rox

import kotlin.reflect.KProperty
import ly.img.android.opengl.textures.GlTexture
import models.OperationAnswer
import models.OperationRequest
import render.RenderRequest

/** An operation that renders with GL: it answers a render request with a texture. */
abstract class RoxGlOperation : RoxOperation() {
    protected abstract fun doOperation(requested: RenderRequest): GlTexture?
    protected abstract fun glSetup(): Boolean

    override fun setup() {
        glSetup()
    }

    override fun doOperation(requested: OperationRequest, answer: OperationAnswer) {
        answer.texture = doOperation(RenderRequest(requested))
    }
}

/** A value made on first use for an operation. */
class ObjectDelegate<T>(private val make: () -> T) {
    private val value by lazy(make)

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = value
}
