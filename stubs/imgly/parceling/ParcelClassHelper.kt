/* Stands in for the img.ly editor SDK's class-level parcel data. */
package parceling

import android.os.Parcel

/** Class-level data of a state in a parcel; the states here have none beyond their own fields. */
object ParcelClassHelper {
    @JvmStatic
    fun write(clazz: Class<*>, parcel: Parcel) = Unit

    @JvmStatic
    fun read(clazz: Class<*>, parcel: Parcel) = Unit
}
