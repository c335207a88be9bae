/*
 * Draws one L-shaped corner mark of a crop frame as a stroked path and measures how far a touch
 * point lies from the mark's vertex for hit testing. The init block sets up the paint and path
 * once at construction, sizing both from the shared companion lengths times scale(). getRotation
 * then turns that one shape to suit each corner. Width and height always follow the companion
 * values and cannot be set directly.
 */
package app.ui.edge

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import androidx.core.content.res.ResourcesCompat
import license.sdk.ColorIds
import license.sdk.ContextHolder
import ly.img.android.pesdk.utils.TransformedVector
import ly.img.android.pesdk.utils.VectorUtils
import text.render.CropOverlayLayer

class CornerEdge(
	private val type: Corner
) : EdgeElement() {
	private val path: Path

	// Every corner draws the same shape, turned in steps of 90 degrees.
	override fun getRotation(): Float {
		return super.getRotation() + when (type) {
			Corner.TOP_LEFT -> 0
			Corner.TOP_RIGHT -> 90
			Corner.BOTTOM_LEFT -> 270
			Corner.BOTTOM_RIGHT -> 180
		}
	}

	override fun draw(
		canvas: Canvas
	) {
		canvas.drawPath(
			path,
			paint()
		)
	}

	override fun height(): Float {
		return edgeWidth * scale()
	}

	override fun setHeight(
		height: Float
	) {
		throw RuntimeException(
			"Set height is not supported," +
				" change EdgeUIElement.EDGE_HEIGHT_IN_DP instead."
		)
	}

	override fun width(): Float {
		return edgeLength * scale()
	}

	override fun setWidth(
		width: Float
	) {
		throw RuntimeException(
			"Set width is not supported," +
				" change EdgeUIElement.EDGE_WIDTH_IN_DP instead."
		)
	}

	override fun color(): Int {
		return paint().color
	}


	enum class Corner {
		TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
	}

	companion object {
		@JvmField
		var edgeLength: Float = 14f
		@JvmField
		var edgeWidth: Float = 14f
		@JvmField
		var defaultColor: Int = ResourcesCompat.getColor(
			ContextHolder.context(),
			ColorIds.missedHits,
			ContextHolder.resources().theme
		)
	}

	/**
	 * The path runs from (0, height) up to the origin and then right to (width, 0). With the
	 * defaults of 14 and scale 1 it is an L from (0,14) to (0,0) to (14,0). It is built only here,
	 * so later changes to edgeLength or edgeWidth do not reshape existing instances.
	 */
	init {
		this.setEnabled(
			true
		)
		paint().also {
			it.color = defaultColor
			it.style = Paint.Style.STROKE
			it.strokeWidth = CropOverlayLayer.cornerStrokeScale * scale()
		}
		path = Path()

		path.moveTo(
			0f, height()
		)
		path.lineTo(
			0f, 0f
		)
		path.lineTo(
			width(), 0f
		)
	}

	override fun getDistanceTo(
		vectorPos: TransformedVector
	): Float {
		// The touch point is mapped into the element's rotated frame using its angle, and its
		// distance from the origin (the corner's vertex) is returned. The pooled vector is
		// recycled before returning.
		val vector = TransformedVector.obtain()
		vector.updateTransformation(
			angle
		)
		vector.setDestination(
			vectorPos.sourcePositionX, vectorPos.sourcePositionY
		)
		val distance = VectorUtils.distance(
			0f, 0f, vector.sourcePositionX, vector.sourcePositionY
		)
		vector.recycle()
		return distance
	}
}
