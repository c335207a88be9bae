/*
 * Describes one activity's settings as four strings, several lists of SettingsGroup and an
 * optional map of named group lists, and lets it cross Android Parcel boundaries. writeToParcel
 * writes every field in a fixed order, putting each list's size before its groups.
 * CREATOR.createFromParcel reads the fields back in exactly that order and hands each group to
 * SettingsGroup's own parcel methods. A 0/1 flag before the map lets a null map survive the round
 * trip.
 */
package co.lanvevio.lanvevio.models.activity_settings

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList
import java.util.LinkedHashMap

data class ActivitySettingsDisplay(
    val key: String,
    val name: String,
    val explanation: String,
    val description: String,
    val create: List<SettingsGroup>,
    val predefined: List<SettingsGroup>,
    val customize: List<SettingsGroup>,
    val test: Map<String, List<SettingsGroup>>?,
    val shared: List<SettingsGroup>
) : Parcelable {

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(name)
        dest.writeString(explanation)
        dest.writeString(description)

        // Each list is written as its count followed by that many groups, because createFromParcel
        // reads the count first to know how many groups to consume. Any field added or reordered
        // here must be mirrored there.
        dest.writeInt(create.size)
        create.forEach { it.writeToParcel(dest, flags) }

        dest.writeInt(predefined.size)
        predefined.forEach { it.writeToParcel(dest, flags) }

        dest.writeInt(customize.size)
        customize.forEach { it.writeToParcel(dest, flags) }

        // Flag 0 marks a null map and nothing more is written for it. Flag 1 is followed by the
        // entry count, then each entry's key, group count and groups. For example, {"a": [g1, g2]}
        // writes 1, 1, "a", 2, g1, g2.
        if (test == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(test.size)
            test.forEach {
                dest.writeString(it.key)
                dest.writeInt(it.value.size)
                it.value.forEach { group -> group.writeToParcel(dest, flags) }
            }
        }

        // shared comes after the map, so the reader must consume the whole map before reading this
        // count.
        dest.writeInt(shared.size)
        shared.forEach { it.writeToParcel(dest, flags) }
    }

    /**
     * Android calls this creator to rebuild instances from a parcel written by writeToParcel.
     */
    companion object CREATOR : Parcelable.Creator<ActivitySettingsDisplay> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ActivitySettingsDisplay {
            // The four strings are read in the order they were written, and a null read here
            // throws through !!.
            val key = parcel.readString()!!
            val name = parcel.readString()!!
            val explanation = parcel.readString()!!
            val description = parcel.readString()!!

            val createCount = parcel.readInt()
            // The list is presized to the count just read, and repeat then reads exactly that many
            // groups.
            val create = ArrayList<SettingsGroup>(createCount)
            repeat(createCount) {
                create.add(SettingsGroup.CREATOR.createFromParcel(parcel))
            }

            val predefinedCount = parcel.readInt()
            val predefined = ArrayList<SettingsGroup>(predefinedCount)
            repeat(predefinedCount) {
                predefined.add(SettingsGroup.CREATOR.createFromParcel(parcel))
            }

            val customizeCount = parcel.readInt()
            val customize = ArrayList<SettingsGroup>(customizeCount)
            repeat(customizeCount) {
                customize.add(SettingsGroup.CREATOR.createFromParcel(parcel))
            }

            // Any nonzero flag counts as present, which matches the 1 that writeToParcel writes.
            val testDefined = parcel.readInt() != 0
            val test = if (!testDefined) {
                null
            } else {
                val testSize = parcel.readInt()
                // Keys are stored exactly as read from the parcel
                val testMap = LinkedHashMap<String?, List<SettingsGroup>>(testSize)
                repeat(testSize) {
                    val testKey = parcel.readString()
                    val groupSize = parcel.readInt()
                    val groups = ArrayList<SettingsGroup>(groupSize)
                    repeat(groupSize) {
                        groups.add(SettingsGroup.CREATOR.createFromParcel(parcel))
                    }
                    // LinkedHashMap keeps the entries in the order they were written. A repeated
                    // key would replace the earlier entry's groups.
                    testMap[testKey] = groups
                }
                testMap as Map<String, List<SettingsGroup>>
            }

            val sharedCount = parcel.readInt()
            val shared = ArrayList<SettingsGroup>(sharedCount)
            repeat(sharedCount) {
                shared.add(SettingsGroup.CREATOR.createFromParcel(parcel))
            }

            return ActivitySettingsDisplay(
                key, name, explanation, description,
                create, predefined, customize, test, shared
            )
        }

        /**
         * Returns an all-null array of the requested size for Parcel to fill.
         */
        override fun newArray(size: Int): Array<ActivitySettingsDisplay?> = arrayOfNulls(size)
    }
}
