package ly.img.android.pesdk.backend.decoder

import android.content.res.Resources
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.media.DrawableState

/**
 * Parcelable source that pairs a [DrawableState] with the [Uri] of its resource.
 */
open class StateSource : Parcelable {
    /**
     * The [Uri] of the source.
     */
    @JvmField
    val uri: Uri
    /**
     * The [DrawableState] of this source.
     */
    @JvmField
    val drawableState: DrawableState

    /**
     * The default constructor for [StateSource]
     *
     * @param drawableState is the state of the source
     * @param uri is the source [Uri]
     */
    constructor(drawableState: DrawableState, uri: Uri) {
        this.uri = uri
        this.drawableState = drawableState
    }

    /**
     * Creates a source from a resource id, which is converted to an [Uri].
     *
     * @param drawableState is the state of the source
     * @param resources           [Resources] containing the resource
     * @param resourceId          id of the resource
     */
    constructor(drawableState: DrawableState, resources: Resources, resourceId: Int) {
        // The resource id is stored only as its Uri, so the parcel carries no resource id.
        this.uri = Decoder.resourceToUri(resources, resourceId)
        this.drawableState = drawableState
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Write order must match the read order in the parcel constructor: uri first, then
        // drawableState.
        dest.writeParcelable(uri, flags)
        dest.writeParcelable(drawableState, flags)
    }

    protected constructor(parcel: Parcel) {
        // Both values are non-null, so reading a parcel written without them throws instead of
        // building a half-filled source.
        uri = parcel.readParcelable<Uri>(Uri::class.java.classLoader)!!
        drawableState = parcel.readParcelable<DrawableState>(DrawableState::class.java.classLoader)!!
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<StateSource> = object : Parcelable.Creator<StateSource> {
            override fun createFromParcel(source: Parcel): StateSource {
                return StateSource(source)
            }

            override fun newArray(size: Int): Array<StateSource?> {
                return arrayOfNulls(size)
            }
        }
    }
}
