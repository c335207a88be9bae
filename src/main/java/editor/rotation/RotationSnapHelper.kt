package editor.rotation

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import geometry.MatrixPool
import geometry.MultiRect
import license.sdk.AppContext
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.MathUtils
import ly.img.android.pesdk.utils.ResourceUtils
import ly.img.android.pesdk.utils.TransformedVector
import ly.img.android.pesdk.utils.VectorUtils
import ranges.FloatClamp
import kotlin.math.abs
import kotlin.math.min

/**
 * Helper for snapping points to fractional snap points within a rectangle area ([MultiRect]).
 *
 * Use the `computeXSnapPositions()` or `computeYSnapPositions()` to get the snapping
 * positions your view offers and then call `snapXPosition()` or `snapYPosition()` to snap the point against these positions or `unsnapXPosition()` or
 * `unsnapYPosition()` to unsnap.
 *
 * @param threshold the threshold distance for snapping
 * @param xMinFactor the position of the left edge as fraction of the shorter side of the area
 * @param yMinFactor the position of the top edge as fraction of the shorter side of the area
 * @param xMaxFactor the position of the right edge as fraction of the shorter side of the area
 * @param yMaxFactor the position of the bottom edge as fraction of the shorter side of the area
 * @param centerXEnabled enable the snapping of the center X coordinate (vertical)
 * @param centerYEnabled enable the snapping of the center Y coordinate (horizontal)
 * @param rotationSnapPoints these angles will be snapped
 * @param stateHandler used to resolve the colors of the guide paints
 */
class RotationSnapHelper(
        threshold: Float,
        private val xMinFactor: Float,
        private val yMinFactor: Float,
        private val xMaxFactor: Float,
        private val yMaxFactor: Float,
        private val centerXEnabled: Boolean,
        private val centerYEnabled: Boolean,
        rotationSnapPoints: FloatArray,
        stateHandler: StateHandler) {
    /**
     * The current x offset of the snap.
     */
    var offsetX: Float = 0.toFloat()
        private set

    /**
     * The current y offset of the snap.
     */
    var offsetY: Float = 0.toFloat()
        private set

    // Conversion factor from DP to real pixel
    private var density: Float = 0.toFloat()
    private var snapThreshold: Float = 0.toFloat()

    private var snapPoints: FloatArray

    /**
     * An infinite or NaN factor disables that edge, so it adds no snap position and no buffer
     * slot.
     */
    private val minYEnabled = !yMinFactor.isInfinite() && !java.lang.Float.isNaN(yMinFactor)
    private val minXEnabled = !xMinFactor.isInfinite() && !java.lang.Float.isNaN(xMinFactor)
    private val maxXEnabled = !xMaxFactor.isInfinite() && !java.lang.Float.isNaN(xMaxFactor)
    private val maxYEnabled = !yMaxFactor.isInfinite() && !java.lang.Float.isNaN(yMaxFactor)
    /**
     * Counts of enabled x/y snap positions (0 to 3 each); these size the reusable snap buffers.
     */
    private val xSnapCount: Int
    private val ySnapCount: Int
    private val hasSnapPoints: Boolean
    private val hasXSnap: Boolean
    private val hasYSnap: Boolean

    // Paints
    private val guidePaint: Paint

    private val rotationPaint: Paint
    private val boundsPaint: Paint

    // state
    private var xSnapActive: Boolean = false
    private var ySnapActive: Boolean = false
    private var rotationSnapActive: Boolean = false

    // Buffer
    private val snapFlags: BooleanArray
    private val xSnapBuffer: FloatArray
    private val ySnapBuffer: FloatArray

    init {
        // The threshold is given in dp and converted to pixels, so 8 dp at density 2.0 gives 16
        // px.
        density = AppContext.getResources().displayMetrics.density
        snapThreshold = threshold * density

        // handle the wrap-around case (0 and 360 degrees) as one
        val leftBound = rotationSnapPoints.minOrNull() ?: 0f
        val rightBound = rotationSnapPoints.maxOrNull() ?: 360f
        val wrappedLeftBound = leftBound + 360f

        // If the smallest angle plus 360 already equals the largest, for example 0 and 360, the
        // set already wraps; otherwise the smallest angle plus 360 is appended, so {0, 90, 180,
        // 270} becomes {0, 90, 180, 270, 360}.
        snapPoints = if (wrappedLeftBound - rightBound < 0.1) {
            java.util.Arrays.copyOf(rotationSnapPoints, rotationSnapPoints.size).also { it.sort() }
        } else {
            java.util.Arrays.copyOf(rotationSnapPoints, rotationSnapPoints.size + 1)
                    .also { it[it.size - 1] = wrappedLeftBound }
                    .also { it.sort() }
        }

        var somethingIsAlreadyAdded = 0
        for (value in booleanArrayOf(centerXEnabled, minXEnabled, maxXEnabled)) {
            if (value) somethingIsAlreadyAdded++
        }
        xSnapCount = somethingIsAlreadyAdded
        somethingIsAlreadyAdded = 0
        for (value in booleanArrayOf(centerYEnabled, minYEnabled, maxYEnabled)) {
            if (value)
                somethingIsAlreadyAdded++
        }
        ySnapCount = somethingIsAlreadyAdded

        hasSnapPoints = !snapPoints.isEmpty()
        hasXSnap = xSnapCount > 0
        hasYSnap = ySnapCount > 0

        guidePaint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            style = Paint.Style.STROKE
            color = ResourceUtils.getStyledColor(stateHandler, SnapColorAttrs.guide, null)
            strokeWidth = density
        }

        rotationPaint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            style = Paint.Style.STROKE
            color = ResourceUtils.getStyledColor(stateHandler, SnapColorAttrs.rotationGuide, null)
            strokeWidth = density
            strokeCap = Paint.Cap.ROUND
            pathEffect = DashPathEffect(floatArrayOf(3 * density, density * 3), 0f)
        }

        boundsPaint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            style = Paint.Style.STROKE
            color = ResourceUtils.getStyledColor(stateHandler, SnapColorAttrs.boundsGuide, null)
            strokeWidth = density
            strokeCap = Paint.Cap.ROUND
            pathEffect = DashPathEffect(floatArrayOf(3 * density, 3 * density), 0f)
        }

        // A single-element out-flag that the snap calls fill in to report whether the last
        // position snapped; both axes share it.
        snapFlags = booleanArrayOf(false)
        // The buffers are reused on every compute call to avoid allocating; their length must
        // equal the number of enabled positions, since every slot is written each time.
        xSnapBuffer = FloatArray(xSnapCount)
        ySnapBuffer = FloatArray(ySnapCount)
    }

    /**
     * Draws the active snap guides.
     *
     * @param canvas The canvas to draw on
     * @param spriteVector The sprite transformation
     * @param spriteRect The active sprite bounds
     * @param spriteRectBounds The bounds of the sprite rect
     * @param visibleArea the visible area to clip on
     */
    fun drawGuides(canvas: Canvas, spriteVector: TransformedVector, spriteRect: MultiRect, spriteRectBounds: MultiRect, visibleArea: MultiRect) {
        canvas.save()
        canvas.clipRect(visibleArea)
        var hasSpriteSnap = false
        if (xSnapActive) {
            val centerXScreen = visibleArea.centerX()
            val centerXImage = spriteRectBounds.centerX()
            // True when the sprite bounds are narrower than the visible area; this decides which
            // edge gets the guide when the sprite is off-center.
            val shouldRotate = spriteRectBounds.width - visibleArea.width < 0
            val x: Float
            when {
                // Within 1 px of the screen center the guide goes through the sprite's center and
                // no bounds outline is drawn.
                abs(centerXImage - centerXScreen) <= 1 -> {
                    x = spriteRectBounds.centerX()
                }
                centerXImage < centerXScreen == shouldRotate -> {
                    x = spriteRectBounds.getLeft()
                    hasSpriteSnap = true
                }
                centerXImage > centerXScreen == shouldRotate -> {
                    x = spriteRectBounds.getRight()
                    hasSpriteSnap = true
                }
                else -> {
                    x = 0f
                }
            }

            canvas.drawLine(x, visibleArea.getTop(), x, visibleArea.getBottom(), guidePaint)
        }
        if (ySnapActive) {
            val centerYScreen = visibleArea.centerY()
            val centerYImage = spriteRectBounds.centerY()
            val shouldRotate = spriteRectBounds.height - visibleArea.height < 0
            val y: Float
            when {
                abs(centerYImage - centerYScreen) <= 1 ->
                    y = spriteRectBounds.centerY()

                centerYImage < centerYScreen == shouldRotate -> {
                    y = spriteRectBounds.getTop()
                    hasSpriteSnap = true
                }
                centerYImage > centerYScreen == shouldRotate -> {
                    y = spriteRectBounds.getBottom()
                    hasSpriteSnap = true
                }
                else ->
                    y = 0f
            }

            canvas.drawLine(visibleArea.getLeft(), y, visibleArea.getRight(), y, guidePaint)
        }

        // When an edge snapped, the sprite outline is drawn rotated around its center to match the
        // sprite on screen.
        if (hasSpriteSnap) {
            canvas.save()
            canvas.rotate(spriteVector.destinationRotation, spriteRect.centerX(), spriteRect.centerY())
            canvas.drawRect(spriteRect, boundsPaint)
            canvas.restore()
        }

        if (rotationSnapActive) {
            // A horizontal line 20000 units long is rotated and moved to the sprite position so it
            // crosses the whole clipped view at the sprite's angle.
            val rotateLineArray = floatArrayOf(-10000f, 0f, 10000f, 0f)
            val matrix = MatrixPool.obtain()
            matrix.postRotate(spriteVector.destinationRotation)
            matrix.postTranslate(spriteVector.destinationPositionX, spriteVector.destinationPositionY)
            matrix.mapPoints(rotateLineArray)
            // The matrix comes from a pool and is returned right after mapping the points.
            matrix.recycle()
            canvas.drawLine(rotateLineArray[0], rotateLineArray[1], rotateLineArray[2], rotateLineArray[3], rotationPaint)
        }
        canvas.restore()
    }

    /**
     * Computes all possible snap positions on the x axis. This will return all positions enabled in the constructor.
     *
     * @param area the area to snap in, e.g. a crop rectangle
     * @param spriteRect the rect of the sprite
     * @return an array containing all x axis snap positions
     */
    fun computeXSnapPositions(area: MultiRect, spriteRect: MultiRect): FloatArray {
        val outputBuffer = xSnapBuffer
        val shorterSide = min(area.width, area.height)
        var currentIndex = 0
        if (minXEnabled) {
            // The left snap keeps the sprite edge at xMinFactor times the shorter side from the
            // area's left, so the position is offset by half the sprite width. With left 0,
            // shorter side 1000, factor 0.1 and width 200, this gives 0 + 100 + 100 = 200.
            outputBuffer[currentIndex++] = area.getLeft() + xMinFactor * shorterSide + spriteRect.width / 2f
        }
        if (centerXEnabled) {
            outputBuffer[currentIndex++] = area.centerX()
        }
        if (maxXEnabled) {
            // This is the last slot, so the index is not advanced. Mirrors the left edge: with
            // width 1000, shorter side 1000, factor 0.1 and sprite width 200, this gives 1000 -
            // 100 - 100 = 800.
            outputBuffer[currentIndex] = area.getLeft() + area.width() - shorterSide * xMaxFactor - spriteRect.width / 2f
        }
        // The result is sorted because the snap mapping walks positions in order; the returned
        // array is the shared buffer and is overwritten on the next call.
        outputBuffer.also { it.sort() }

        return outputBuffer
    }

    /**
     * Computes all possible snap positions on the y axis.
     *
     * @param area the area to snap in, e.g. a crop rectangle
     * @param spriteRect the rect of the sprite
     * @return an array containing all y axis snap positions
     */
    fun computeYSnapPositions(area: MultiRect, spriteRect: MultiRect): FloatArray {
        val outputBuffer = ySnapBuffer
        val shorterSide = min(area.width, area.height)
        var currentIndex = 0
        if (minYEnabled) {
            outputBuffer[currentIndex++] = area.getTop() + yMinFactor * shorterSide + spriteRect.height / 2f
        }
        if (centerYEnabled) {
            outputBuffer[currentIndex++] = area.centerY()
        }
        if (maxYEnabled) {
            // Mirrors the top edge computation using the area's height and half the sprite height.
            outputBuffer[currentIndex] = area.getTop() + area.height() - shorterSide * yMaxFactor - spriteRect.height / 2f
        }
        return outputBuffer.also { it.sort() }
    }

    /**
     * @return true if snap has offset to the default position, otherwise false.
     */
    fun hasOffset(): Boolean {
        return offsetX != 0f || offsetY != 0f
    }

    /**
     * Angle snapping for the snap angles of this helper.
     *
     * @param angle the input angle to snap
     * @param movementSpeed the movement speed to calculate the snapping threshold
     * @param snapEnabled false to mark this snap as deactivated though it was snapped
     * @return the angle after or during snapping
     */
    fun snapRotation(angle: Float, movementSpeed: Float, snapEnabled: Boolean): Float {
        var snapAngle = angle
        if (hasSnapPoints) {
            // Angles are wrapped into 0..360 first, and the snap distance grows with movement
            // speed but is capped at 20.
            snapAngle = VectorUtils.mapFromSnapSystem(
                    MathUtils.wrapTo360(angle),
                    snapPoints,
                    FloatClamp.coerce(VectorUtils.calcAngleSnapDistance(movementSpeed, snapThreshold), 20f),
                    false
            )

            // Active only when the result landed exactly on a snap angle, and only when
            // snapEnabled is true.
            rotationSnapActive = snapEnabled && snapPoints.asList().contains(snapAngle)
        }

        return snapAngle
    }

    /**
     * Maps the angle back from the snap system; returns the input angle if there are no snap points.
     */
    fun unsnapRotation(angle: Float, movementSpeed: Float): Float {
        // Inverse of snapRotation with the same wrap and threshold, so snapping and unsnapping use
        // matching parameters.
        return if (hasSnapPoints) VectorUtils.mapToSnapSystem(
                MathUtils.wrapTo360(angle),
                snapPoints,
                FloatClamp.coerce(VectorUtils.calcAngleSnapDistance(movementSpeed, snapThreshold), 20f),
                false
        ) else angle
    }

    /**
     * Snap the input position to one of the x axis snapping positions contained in
     * the provided [area].
     *
     * @param positionX the input position to snap
     * @param area the area to snap in
     * @param spriteRect the rect of the sprite
     * @return the snapped position or the input position
     */
    fun snapXPosition(positionX: Float, area: MultiRect, spriteRect: MultiRect): Float {
        var snapX = positionX
        if (hasXSnap) {
            snapX = VectorUtils.mapFromSnapSystem(
                    positionX,
                    computeXSnapPositions(area, spriteRect),
                    snapThreshold,
                    true,
                    snapFlags
            )
            // Reads the shared flag immediately, because the y snap writes the same array.
            xSnapActive = snapFlags[0]
        }

        return snapX
    }

    /**
     * Maps the position back from the snap system; returns the input position if no x snapping is enabled.
     */
    fun unsnapXPosition(positionX: Float, area: MultiRect, spriteRect: MultiRect): Float {
        // Uses the same positions and threshold as snapXPosition so the two mappings match.
        return if (hasXSnap) VectorUtils.mapToSnapSystem(
                positionX,
                computeXSnapPositions(area, spriteRect),
                snapThreshold,
                true
        ) else positionX
    }

    /**
     * Snap the input position to one of the y axis snapping positions contained in
     * the provided [area].
     *
     * @param positionY the input position to snap
     * @param area the area to snap in
     * @param spriteRect the rect of the sprite
     * @return the snapped position or the input position
     */
    fun snapYPosition(positionY: Float, area: MultiRect, spriteRect: MultiRect): Float {
        var snapY = positionY
        if (hasYSnap) {
            snapY = VectorUtils.mapFromSnapSystem(
                    positionY,
                    computeYSnapPositions(area, spriteRect),
                    snapThreshold,
                    true,
                    snapFlags
            )
            ySnapActive = snapFlags[0]
        }
        return snapY
    }

    /**
     * Maps the position back from the snap system; returns the input position if no y snapping is enabled.
     */
    fun unsnapYPosition(positionY: Float, area: MultiRect, spriteRect: MultiRect): Float {
        return if (hasYSnap) VectorUtils.mapToSnapSystem(
                positionY,
                computeYSnapPositions(area, spriteRect),
                snapThreshold,
                true
        ) else positionY
    }

    /**
     * Resets all snap states and offsets.
     */
    fun reset() {

        // offsetX and offsetY can only change here in the code shown, so after reset hasOffset
        // returns false.
        xSnapActive = false
        ySnapActive = false
        rotationSnapActive = false

        offsetX = 0f
        offsetY = 0f
    }

}
