/*
 * Builds a resizable frame from four CornerEdge marks joined by four StraightEdge lines, all
 * attached with the frame's transformer. The init block creates and tags the corners and lines and
 * sets the starting frame size. Each onSizeChanged then moves the corners to the new size and
 * stretches each line between neighbouring corners, leaving a cornerMargin gap at both ends.
 * outerWidth and outerHeight add padding on every side.
 */
package app.ui.edge

abstract class CornerEdgeFrame : EdgeFrame() {
	private val topLeft: EdgeElement
	private val topRight: EdgeElement
	private val bottomLeft: EdgeElement
	private val bottomRight: EdgeElement
	private val edgeLines: List<StraightEdge>

	// Places the corners, then runs a line between each pair of neighbouring corners.
	override fun onSizeChanged(
		newWidth: Float, newHeight: Float
	) {
		// topLeft is not moved here; the other corners are placed at (w,0), (w,h) and (0,h)
		// relative to it.
		topRight.setX(
			newWidth
		)
		topRight.setY(
			0f
		)
		bottomRight.setX(
			newWidth
		)
		bottomRight.setY(
			newHeight
		)
		bottomLeft.setX(
			0f
		)
		bottomLeft.setY(
			newHeight
		)

		val lineAlignment = StraightEdge.Alignment.TOP

		val topLeftRect = topLeft.bounds()
		val topRightRect = topRight.bounds()
		// edgeLines[0] is the top line, [1] the bottom, [2] the left side and [3] the right side.
		// Each starts cornerMargin*scale() past one corner's bounds and ends the same distance
		// short of the next corner.
		this.edgeLines[0].alignLine(
			topLeftRect.right + cornerMargin * scale(),
			topLeftRect.top.toFloat(),
			topRightRect.left - cornerMargin * scale(),
			topRightRect.top.toFloat(),
			lineAlignment
		)
		// Each bounds() result is recycled right after its values are read, so it must not be used
		// afterwards.
		topLeftRect.recycle()
		topRightRect.recycle()

		val bottomLeftRect = bottomLeft.bounds()
		val bottomRightRect = bottomRight.bounds()
		this.edgeLines[1].alignLine(
			bottomLeftRect.right + cornerMargin * scale(),
			bottomLeftRect.bottom.toFloat(),
			bottomRightRect.left - cornerMargin * scale(),
			bottomRightRect.bottom.toFloat(),
			lineAlignment
		)
		bottomLeftRect.recycle()
		bottomRightRect.recycle()

		val horLineAlignLeft = topLeft.bounds()
		val horLineAlignRight = bottomLeft.bounds()
		this.edgeLines[2].alignLine(
			horLineAlignLeft.left.toFloat(),
			horLineAlignLeft.bottom + cornerMargin * scale(),
			horLineAlignRight.left.toFloat(),
			horLineAlignRight.top - cornerMargin * scale(),
			lineAlignment
		)
		horLineAlignLeft.recycle()
		horLineAlignRight.recycle()

		val verLineAlignRight = topRight.bounds()
		val verLineAlignLeft = bottomRight.bounds()
		// The right line runs from just above the bottom-right corner up to just below the
		// top-right corner.
		this.edgeLines[3].alignLine(
			verLineAlignLeft.right.toFloat(),
			verLineAlignLeft.top - cornerMargin * scale(),
			verLineAlignRight.right.toFloat(),
			verLineAlignRight.bottom + cornerMargin * scale(),
			lineAlignment
		)
		verLineAlignRight.recycle()
		verLineAlignLeft.recycle()
	}

	override fun outerWidth(): Float {
		// With padding 8 and scale 1, the outer width is 16 more than the inner width.
		return super.outerWidth() + padding * scale() * 2
	}

	override fun outerHeight(): Float {
		return super.outerHeight() + padding * scale() * 2
	}

	companion object {
		fun getStrokeWidth(): Float {
			return strokeWidth
		}

		private val padding: Float =
			8f
		private val cornerMargin: Float = 5f
		private val strokeWidth: Float =
			2f
		/**
		 * Each corner gets its own value from EdgeFrame.nextTag(), which init stores in that
		 * corner's tag.
		 */
		private val topLeftColor: Int =
			EdgeFrame.nextTag()
		private val topRightColor: Int =
			EdgeFrame.nextTag()
		private val bottomLeftColor: Int =
			EdgeFrame.nextTag()
		private val bottomRightColor: Int = EdgeFrame.nextTag()
	}

	init {
		this.topLeft = this.attach(
			CornerEdge(
				CornerEdge.Corner.TOP_LEFT
			).also {
				it.tag = topLeftColor
			}, transformer()
		)
		this.topRight = this.attach(
			CornerEdge(
				CornerEdge.Corner.TOP_RIGHT
			).also {
				it.tag = topRightColor
			}, transformer()
		)
		this.bottomLeft = this.attach(
			CornerEdge(
				CornerEdge.Corner.BOTTOM_LEFT
			).also {
				it.tag = bottomLeftColor
			}, transformer()
		)
		this.bottomRight = this.attach(
			CornerEdge(
				CornerEdge.Corner.BOTTOM_RIGHT
			).also {
				it.tag = bottomRightColor
			}, transformer()
		)

		this.edgeLines = this.attachAll(
			MutableList(
				4
			) {
				StraightEdge(
					width = strokeWidth
				)
			}, transformer()
		)

		// The frame fits two corners and two margins on each axis: at scale 1 that is 14*2 + 5*2 =
		// 38.
		this.frameWidth = (CornerEdge.edgeLength * 2 + cornerMargin * 2) * scale()
		this.frameHeight = (CornerEdge.edgeWidth * 2 + cornerMargin * 2) * scale()
		// Anchors the frame at its centre on both axes.
		frameAnchor[0] = 0.5f
		frameAnchor[1] = 0.5f
	}
}
