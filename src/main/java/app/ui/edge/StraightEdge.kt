/*
 * Draws one frame line as a horizontal segment of length width() from its origin, which alignLine
 * then places and rotates, and hit-tests touches against a band around it. The constructor's width
 * becomes both the element height and the paint's stroke width. color() always reports the
 * constructor colour.
 */
package app.ui.edge

import app.util.FloatClamp
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.res.ResourcesCompat
import license.sdk.AppContext
import license.sdk.ColorIds
import ly.img.android.pesdk.utils.TransformedVector
import ly.img.android.pesdk.utils.VectorUtils
import text.render.CropOverlayLayer

class StraightEdge(
	private var lineColor: Int = ResourcesCompat.getColor(
		AppContext.context(), ColorIds.hits, AppContext.resources().theme
	),
	width: Float = CropOverlayLayer.cornerStrokeScale
) : EdgeElement() {

	private val initialColor: Int = lineColor

	override fun draw(
		canvas: Canvas
	) {
		paint().color = lineColor
		canvas.drawLine(
			0f, 0f, width(), 0f, paint()
		)
	}

	public override fun setWidth(
		width: Float
	) {
		super.setWidth(
			width
		)
	}

	override fun color(): Int {
		return initialColor
	}

	// Points beyond the line's ends, farther than the hit range, never hit.
	override fun getDistanceTo(
		vectorPos: TransformedVector
	): Float {
		val vector = TransformedVector.obtain()
		vector.updateTransformation(
			angle
		)
		vector.setDestination(
			vectorPos.sourcePositionX, vectorPos.sourcePositionY
		)
		// The margin pads both ends so short lines stay easy to hit. With hitDistance 20, scale 1
		// and width 12, the margin is 8 and x from -8 to 20 counts as inside. Once width reaches
		// 20, the margin is 0.
		val margin = FloatClamp.clampMin(
			hitDistance * scale() - width(), 0f
		)
		val maxX = margin + width()

		val distance: Float = if (-margin <= vector.sourcePositionX && vector.sourcePositionX <= maxX) {
			// Inside that span, the distance is how far y lies outside the band from 0 to
			// height(), and zero within it.
			FloatClamp.clampMin(
				Math.abs(
					height() / 2 - vector.sourcePositionY
				) - height() / 2, 0f
			)
		} else Float.MAX_VALUE

		vector.recycle()

		return distance
	}

	fun alignLine(
		fromX: Float,
		fromY: Float,
		toX: Float,
		toY: Float,
		type: Alignment
	) {
		this.setX(
			fromX
		)
		// TOP keeps fromY as it is; CENTER and BOTTOM shift it by half or all of height() and set
		// the vertical anchor to match.
		this.setY(
			fromY + when (type) {
				Alignment.TOP -> 0f
				Alignment.CENTER -> height() / 2
				Alignment.BOTTOM -> height()
			}
		)
		this.anchor[1] = when (type) {
			Alignment.TOP -> 0f
			Alignment.CENTER -> 0.5f
			Alignment.BOTTOM -> 1f
		}
		// Length is set to the distance between the two points and rotation is taken from their
		// angle, so one call fully positions the line.
		this.setWidth(
			VectorUtils.distance(
				fromX, fromY, toX, toY
			)
		)
		this.setRotation(
			VectorUtils.getAngle(
				fromX, fromY, toX, toY
			) + 180
		)
	}

	public override fun width(): Float {
		return super.width()
	}


	enum class Alignment {
		TOP, CENTER, BOTTOM
	}

	init {
		anchor[0] = 0f
		anchor[1] = 0f
		this.setHeight(
			width * scale()
		)
		paint().also {
			it.color = lineColor
			it.style = Paint.Style.STROKE
			it.strokeWidth = width * scale()
		}
	}
}
