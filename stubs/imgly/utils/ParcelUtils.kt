/* Stands in for the img.ly editor SDK's parcel helpers. */
package utils

import android.os.Parcel
import android.os.Parcelable

/** A Parcelable with nothing special to describe. */
interface CustomParcelable : Parcelable {
    override fun describeContents(): Int = 0
}

object ParcelUtils {
    /** A class that can be made for a value declared as [clazz]: a list, set or map interface gets its usual implementation. */
    @JvmStatic
    fun implementationOf(clazz: Class<*>): Class<*> = when {
        !clazz.isInterface -> clazz
        Set::class.java.isAssignableFrom(clazz) -> LinkedHashSet::class.java
        Map::class.java.isAssignableFrom(clazz) -> LinkedHashMap::class.java
        else -> ArrayList::class.java
    }

    @JvmStatic
    fun writeValue(parcel: Parcel, value: Any?, clazz: Class<*>?) {
        parcel.writeValue(value)
    }

    @JvmStatic
    fun readValue(parcel: Parcel, clazz: Class<*>?): Any? = parcel.readValue(clazz?.classLoader ?: ParcelUtils::class.java.classLoader)
}
