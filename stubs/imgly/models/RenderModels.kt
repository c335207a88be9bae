/* Stands in for the render request and answer models of the img.ly editor SDK. There is no rendering engine. */
package models

import android.graphics.Bitmap
import ly.img.android.opengl.textures.GlTexture

/** A request to render the image, for the preview or for an export. */
open class OperationRequest {
    var isPreview: Boolean = true

    fun set(other: OperationRequest) {
        isPreview = other.isPreview
    }

    override fun equals(other: Any?) = other is OperationRequest && other.isPreview == isPreview
    override fun hashCode() = isPreview.hashCode()
}

/** A request kept from one render to the next, taken from a pool. */
class CachedRequest : OperationRequest(), SourceRequest {
    override fun request(): OperationRequest = this

    fun recycle() = Unit

    companion object {
        @JvmField
        val pool = Pool()
    }

    class Pool {
        /**
         * Each obtain builds a new object and recycle does nothing, so nothing is reused here,
         * unlike the img.ly SDK's pools.
         */
        fun obtain() = CachedRequest()
        fun obtain(dependOn: OperationRequest) = CachedRequest().also { it.set(dependOn) }
    }
}

/** A request for the source of an operation. */
interface SourceRequest {
    fun request(): OperationRequest
}

/** What an operation rendered. */
open class OperationAnswer {
    var texture: GlTexture? = null

    fun sourceAnswer(): SourceAnswer = SourceAnswer(texture)

    open fun recycle() = Unit
}

/** An answer kept from one render to the next, taken from a pool. */
class CachedAnswer : OperationAnswer() {
    val isValid: Boolean get() = texture != null

    fun copyFrom(other: OperationAnswer) {
        texture = other.texture
    }

    companion object {
        @JvmField
        val pool = Pool()
    }

    class Pool {
        fun obtain() = CachedAnswer()
    }
}

/** The source an operation got: a texture, a bitmap or none. */
class SourceAnswer(private val source: GlTexture?) {
    enum class Kind { None, Texture, Bitmap }

    val kind: Kind get() = if (source != null) Kind.Texture else Kind.None
    val hasTexture: Boolean get() = source != null
    val texture: GlTexture get() = source ?: GlTexture()
    val bitmap: Bitmap? get() = null

    fun recycle() = Unit
}
