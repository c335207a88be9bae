/* Stands in for the geometry helpers of the img.ly editor SDK: object pools, matrices and rectangles. */
package geometry

import android.graphics.Matrix
import android.graphics.Rect
import android.util.Log

/** Hands out reusable objects made by a creator, keeping at most [maxSize] returned ones. */
class ObjectPool<T>(private val maxSize: Int, private val creator: PoolModuleCreator<T>) {
    /** Makes the pool's objects. */
    fun interface PoolModuleCreator<T> {
        fun createPoolObject(): T
    }

    private val free = ArrayDeque<T>()

    @Synchronized
    fun obtain(): T = free.removeFirstOrNull() ?: creator.createPoolObject()

    /** An object that [poolSpec] gives back when it is recycled. */
    fun obtainIn(poolSpec: PoolSpec): T = obtain().also { poolSpec.track(it) }

    @Synchronized
    fun recycle(item: T) {
        if (free.size < maxSize) free.addLast(item)
    }

    /** An object was dropped without being given back. */
    fun wastedObjectDetected(item: T) {
        Log.v("ObjectPool", "an object was not recycled")
    }
}

/** A scope that gives back every object it tracks at once. */
class PoolSpec {
    private val tracked = ArrayList<Any?>()
    private val recycler = Recycler()

    /** Also gives back the objects linked to it. */
    class Recycler {
        private val linked = ArrayList<Recyclable>()
        fun setAlsoRecyclable(recyclable: Recyclable) {
            linked.add(recyclable)
        }

        internal fun recycleAll() {
            linked.forEach { it.recycle() }
            linked.clear()
        }
    }

    fun getRecycler() = recycler

    fun track(item: Any?) {
        tracked.add(item)
    }

    fun recycle() {
        recycler.recycleAll()
        tracked.clear()
    }

    companion object {
        @JvmField
        val pool = ObjectPool(32) { PoolSpec() }
    }
}

/** A matrix taken from a pool. */
class MatrixPool : Matrix() {
    private var permanent = false

    fun recycle() {
        if (!permanent) {
            reset()
            pool.recycle(this)
        }
    }

    /** The inverse of this matrix, from the pool. */
    fun obtainInverted(): MatrixPool = obtain().also { invert(it) }

    companion object {
        private val pool = ObjectPool(100) { MatrixPool() }

        @JvmStatic
        fun obtain(): MatrixPool = pool.obtain()

        /** A matrix that is kept, never given back. */
        @JvmStatic
        fun permanent(): MatrixPool = MatrixPool().also { it.permanent = true }
    }
}

/** Rects taken from a pool. */
object RectPool {
    private val pool = ObjectPool(100) { Rect() }

    @JvmStatic
    fun obtain(): Rect = pool.obtain()

    /** Gives back a Rect; other objects are left to the collector. */
    @JvmStatic
    fun recycle(item: Any?) {
        if (item is Rect) pool.recycle(item.also { it.setEmpty() })
    }

    @JvmStatic
    fun release(rect: Rect?) = recycle(rect)
}

/** A value that can tell whether it has the same value as another. */
interface ValueComparable {
    fun isValueEqual(other: Any?): Boolean
}

/** A shape with limits it keeps within; reset drops them. */
interface Bounded {
    fun reset()
}
