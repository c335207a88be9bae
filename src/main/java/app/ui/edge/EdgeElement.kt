/*
 * Base for touchable frame parts. A disabled element reports Float.MAX_VALUE as its distance and
 * never hits. An enabled one hits when its screen distance is within hitDistance times scale().
 */
package app.ui.edge

import ly.img.android.pesdk.utils.TransformedVector

abstract class EdgeElement : UIElement() {
	private var enabled: Boolean = false
	var tag: Int = -1

	abstract fun getDistanceTo(
		vectorPos: TransformedVector
	): Float

	open fun isWithinHitRange(
		vectorPos: TransformedVector
	): Boolean = hitDistance * scale() >= getScreenDistance(
		vectorPos
	)

	open fun getScreenDistance(
		vectorPos: TransformedVector
	): Float {
		return if (enabled) {
			// The subclass's local distance is mapped through transformation() to screen units
			// before the range check.
			transformation().mapRadius(
				getDistanceTo(
					vectorPos
				)
			)
		} else Float.MAX_VALUE
	}

	open fun isHit(
		vectorPos: TransformedVector
	): Boolean {
		return enabled && isWithinHitRange(
			vectorPos
		)
	}

	fun setEnabled(
		enabled: Boolean
	) {
		this.enabled = enabled
	}

	companion object {
		@JvmField
		var hitDistance: Float = 20f
	}
}
