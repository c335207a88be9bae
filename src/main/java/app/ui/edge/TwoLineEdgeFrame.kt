/*
 * Adds two locked vertical lines to a CornerEdgeFrame, each centred halfway down its side after
 * every resize.
 */
package app.ui.edge

class TwoLineEdgeFrame : CornerEdgeFrame() {

	override fun onSizeChanged(
		newWidth: Float, newHeight: Float
	) {
		super.onSizeChanged(
			newWidth, newHeight
		)

		val vertLineOne = lines[0]
		// The line is rotated 90 degrees, so its width is its vertical length; subtracting half of
		// that centres it at newHeight/2.
		vertLineOne.setX(
			getStrokeWidth() / 2
		)
		vertLineOne.setY(
			newHeight / 2 - vertLineOne.width() / 2
		)

		val vertLineTwo: StraightEdge = lines[1]
		vertLineTwo.setX(newWidth + getStrokeWidth() / 2)
		vertLineTwo.setY(newHeight / 2 - vertLineTwo.width() / 2)
	}

	private val lines: List<StraightEdge> = this.attachAll(
		MutableList(
			2
		) {
			// These lines are twice the frame's stroke width, which is 4 with the companion value
			// of 2.
			val strokeWidth: Float = getStrokeWidth() * 2
			return@MutableList StraightEdge(
				CornerEdge.defaultColor, strokeWidth
			).also { line ->
				line.setWidth(
					lineSpacing * scale()
				)
				line.setEnabled(
					true
				)
				line.setLocked(
					true
				)
				frameAnchor[0] = 0.5f
				frameAnchor[1] = 0.5f
				line.setRotation(
					90f
				)
			}
		}, transformer()
	)

	companion object {
		@JvmField
		var lineSpacing: Float = 28f
		@JvmField
		val lineColor: Int = EdgeFrame.nextTag()
	}

	init {
		// Grows the base size by lineSpacing times scale(), which is 28 at scale 1.
		this.size = this.baseSize() + Companion.lineSpacing * scale()

		lines.forEach {
			it.tag = Companion.lineColor
		}
	}
}
