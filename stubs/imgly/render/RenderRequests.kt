/* Stands in for the render requests of the img.ly editor SDK's GL operations. There is no rendering engine. */
package render

import geometry.MultiRect
import models.OperationRequest
import models.SourceRequest

/** A request a GL operation answers. */
open class RenderRequest(val request: OperationRequest) : SourceRequest {
    override fun request(): OperationRequest = request
}

/** A request for an operation's source, built from the request it answers. */
class RenderRequestBuilder private constructor(request: OperationRequest) : RenderRequest(request) {
    private var lowPriority = false
    private var area: MultiRect? = null

    fun isLowPriority(lowPriority: Boolean) {
        this.lowPriority = lowPriority
    }

    fun areaOfInterest(area: MultiRect) {
        this.area = area
    }

    fun recycle() {
        area?.recycle()
        area = null
    }

    companion object {
        @JvmStatic
        fun obtain(request: RenderRequest) = RenderRequestBuilder(request.request)
    }
}
