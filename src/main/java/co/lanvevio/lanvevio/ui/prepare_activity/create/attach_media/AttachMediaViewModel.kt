/*
 * Holds the attach-media screen's state: `mediaItems` is the ordered list of attached items,
 * capped at six with at most one video, and `mediaLiveData` publishes the device gallery read from
 * MediaStore. `addMedia` toggles an item in `mediaItems`. Items are matched by url, originalUrl or
 * galleryUrl rather than by equality. `moveMedia` reorders the list but never moves a video.
 * Duration lookups either format a known positive duration or read it from the item's url:
 * `createUploadTask` does this on a worker thread, while `durationLabel` does it on the calling
 * thread.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.attach_media

import android.content.ContentResolver
import android.media.MediaMetadataRetriever
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.lanvevio.lanvevio.repositories.MediaTypeDetector
import co.lanvevio.lanvevio.repositories.UserRepository
import com.lanvevio.blazepodnetwork.model.BPMedia
import com.lanvevio.blazepodnetwork.model.BPMediaItemType
import com.google.firebase.storage.FileDownloadTask
import com.google.firebase.storage.FirebaseStorage
import events.MediaLimitEvent
import org.greenrobot.eventbus.EventBus
import app.gating.AppUtils
import app.gating.ImageSaver2
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.io.File
import java.io.Serializable
import java.util.Collections
import kotlin.concurrent.thread

class AttachMediaViewModel(
    private val userRepository: UserRepository
) : ViewModel() {

    /**
     * Set only by `loadDeviceMedia`; it is separate from `mediaItems`, which holds the user's
     * picks.
     */
    private val mediaData = MutableLiveData<MutableList<MediaItem>>()
    val mediaLiveData: LiveData<MutableList<MediaItem>>
        get() = mediaData
    /**
     * Public and mutable, so callers may read it directly; it is only changed through `addMedia`,
     * `moveMedia` and `clearAll` here.
     */
    val mediaItems = ArrayList<MediaItem>()

    fun isLimitReached(): Boolean {
        return mediaItems.size >= 6
    }

    fun hasVideoItem(): Boolean {
        for (item in mediaItems) {
            if (MediaItem.isVideo(item)) {
                return true
            }
        }
        return false
    }

    /**
     * A candidate counts as selected when its url equals any of an attached item's url,
     * originalUrl or galleryUrl, so an edited copy is still found through its source link; a null
     * item compares against null, which matches an item whose originalUrl or galleryUrl is null.
     */
    fun isSelected(item: MediaItem?): Boolean {
        for (old in mediaItems) {
            if (old.url == item?.url
                || old.originalUrl == item?.url
                || old.galleryUrl == item?.url
            ) {
                return true
            }
        }
        return false
    }

    fun isUserReady(): Boolean {
        return isLimitReached()
    }

    /**
     * Returns false when either index is at or past the end, so `moveMedia` then goes on to swap.
     */
    fun containsVideoAt(fromPosition: Int, toPosition: Int): Boolean {
        if (toPosition >= mediaItems.size || fromPosition >= mediaItems.size) {
            return false
        }
        if (MediaItem.isVideo(mediaItems[toPosition])) {
            return true
        }
        if (MediaItem.isVideo(mediaItems[fromPosition])) {
            return true
        }
        return false
    }

    fun isVideoFile(path: String): Boolean? {
        return try {
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(path)
            val hasVideo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO)
            // Returns true only when the metadata reports a video track, false otherwise, and
            // null when the source cannot be read.
            hasVideo == "yes"
        } catch (e: Exception) {
            null
        }
    }

    fun isVideoAt(index: Int): Boolean {
        return MediaItem.isVideo(mediaItems[index])
    }

    fun loadDeviceMedia(contentResolver: ContentResolver) {
        val collection =
            MediaStore.Files.getContentUri("external")

        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.TITLE,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
        )
        val selection =
            (MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                    + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                    + " OR "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                    + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                    + " AND "
                    + "(${MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME + " = 'Camera'" +
                    " OR " + MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME + " = 'LanveVio'" +
                    " OR " + MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME + " = 'Download'"})")
        val sortOrder = MediaStore.Video.Media.DATE_MODIFIED + " DESC"
        // The `!!` turns a null cursor from the resolver into a NullPointerException.
        val cursor = contentResolver.query(
            collection,
            projection,
            selection,
            null,
            sortOrder,
        )!!
        // Paths are gathered first in newest-first order, then typed in a second pass.
        val items = mutableListOf<String>()
        val pathCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
        while (cursor.moveToNext()) {
            val query = cursor.getString(pathCol)
            items.add(query)
        }

        // Each path gets a MIME type from `MediaTypeDetector`; paths whose type cannot be parsed
        // are dropped, so `initial` may be shorter than `items`.
        val initial = mutableListOf<MediaItem>()
        for (item in items) {
            val file = File(item)
            val mediaType = MediaTypeDetector.getMimeType(file)
            val type = MediaTypeDetector.parseMediaType(mediaType)
            if (type != null) {
                initial.add(MediaItem(item, type))
            }
        }
        // Because `postValue` hands the list to the main thread, this method can run off the main
        // thread.
        mediaData.postValue(initial)
    }

    fun clearAll() {
        mediaItems.clear()
    }

    /**
     * Returns false without changing anything when either position holds a video; for example,
     * with [image, video] a request to move 0 to 1 is refused.
     */
    fun moveMedia(fromPosition: Int, toPosition: Int): Boolean {
        if (containsVideoAt(fromPosition, toPosition)) {
            return false
        }
        // Swapping, not removing and reinserting, exchanges just the two entries and leaves the
        // others in place.
        Collections.swap(mediaItems, fromPosition, toPosition)
        return true
    }

    /**
     * Toggles given media in the list.
     * A selected media is removed; an entry that given video was made from is replaced by it.
     */
    fun addMedia(item: MediaItem) {
        // Removal uses the same three-way url match as `isSelected`, so every entry that made the
        // item count as selected is removed, not just the first.
        if (isSelected(item)) {
            mediaItems.removeAll {
                it.url == item.url || it.originalUrl == item.url || it.galleryUrl == item.url
            }
            // After removing a video, a leading entry with no type is dropped too, when the list
            // is not empty.
            if (MediaItem.isVideo(item) && mediaItems.isNotEmpty() && mediaItems[0].type == null) {
                mediaItems.removeAt(0)
            }
            return
        }
        // A video whose originalUrl equals an existing entry's url, or an existing video's
        // `tempLocalCopy`, takes that entry's index. For example, [A(url=a), B(url=b)] plus a
        // video with originalUrl b gives [A, video]. This path returns before the limit checks, so
        // a replacement works even at six items.
        if (MediaItem.isVideo(item)) {
            for (old in mediaItems) {
                if (old.url == item.originalUrl
                    || old.tempLocalCopy == item.originalUrl && MediaItem.isVideo(old)
                ) {
                    val index = mediaItems.indexOfFirst {
                        it.url == item.originalUrl
                                || it.tempLocalCopy == item.originalUrl
                    }
                    mediaItems.removeAt(index)
                    mediaItems.add(index, item)
                    return
                }
            }
        }

        // The total cap is checked before the video rule, so adding a video to six items reports
        // TOTAL, not VIDEO.
        if (isLimitReached()) {
            EventBus.getDefault().post(MediaLimitEvent(MediaLimitEvent.Reason.TOTAL))
            return
        }
        if (MediaItem.isVideo(item) && hasVideoItem()) {
            EventBus.getDefault().post(MediaLimitEvent(MediaLimitEvent.Reason.VIDEO))
            return
        }

        mediaItems.add(item)
    }

    /**
     * Only creates the storage download task; the caller must listen to it to learn when
     * `tempVideoFile` is written.
     */
    fun downloadToTempFile(item: MediaItem, tempVideoFile: File): FileDownloadTask {
        val downloadTask =
            FirebaseStorage.getInstance().getReferenceFromUrl(item.url).getFile(tempVideoFile)
        return downloadTask
    }

    /**
     * @return Task with the duration label and duration of given media, read on a background thread when not known yet.
     */
    fun createUploadTask(
        item: MediaItem,
    ): Task<Pair<String, Long?>> {
        val resultTask = TaskCompletionSource<Pair<String, Long?>>()
        // A known positive duration completes the task at once with the formatted label; zero,
        // negative or null durations go to the worker thread.
        if (item.duration != null && item.duration!! > 0) {
            val durationLabel = AppUtils.formatMinutesSeconds(item.duration!!)
            resultTask.setResult(Pair(durationLabel, item.duration!!))
        } else {
            // Each call starts a new thread, which completes the task with whatever
            // `getDurationFromUrl` returns.
            thread(start = true) {
                resultTask.setResult(ImageSaver2.getDurationFromUrl(item.url))
            }
        }
        return resultTask.getTask()
    }

    fun containsVideo(): Boolean {
        return mediaItems.any { MediaItem.isVideo(it) }
    }

    /**
     * Media item shown in the gallery or attached to the activity.
     */
    class MediaItem(
        url: String,
        type: BPMediaItemType?,
        duration: Long? = null,
        originalUrl: String? = null, // Link to the original media.
        galleryUrl: String? = null, // Link to the item in gallery.
        localCopyPath: String? = null, // Path to a local copy of the media.
    ) : Serializable {

        /**
         * Copies only url, type and duration, leaving originalUrl, galleryUrl and the local copy
         * path null.
         */
        constructor(bpInstructionMedia: BPMedia) : this(
            bpInstructionMedia.url,
            bpInstructionMedia.type,
            bpInstructionMedia.duration
        )

        var url: String = url

        val type: BPMediaItemType? = type

        val originalUrl: String? = originalUrl
        val galleryUrl: String? = galleryUrl

        var tempLocalCopy: String? = localCopyPath

        var duration: Long? = duration

        /**
         * Computed on every read and never stored. With an unknown duration, each access calls
         * `getDurationFromUrl` on the caller's thread.
         */
        val durationLabel: Pair<String, Long?>
            get() {
                if (duration != null && duration!! > 0) {
                    val durationLabel = AppUtils.formatMinutesSeconds(duration!!)
                    return Pair(durationLabel, duration)
                } else {
                    return ImageSaver2.getDurationFromUrl(this.url)
                }
            }

        /**
         * Uses identity: two items with the same url are not equal. This is why the view model
         * compares urls explicitly.
         */
        override fun equals(other: Any?): Boolean {
            return super.equals(other)
        }

        override fun hashCode(): Int {
            return super.hashCode()
        }

        override fun toString(): String {
            return "MediaItem(url=$url, type=$type, duration=$duration, originalUrl=$originalUrl, galleryUrl=$galleryUrl, tempLocalCopy=$tempLocalCopy)"
        }

        companion object {
            /**
             * The null type means `isVideo` is false for it; it matches the typeless leading entry
             * that `addMedia` drops after a video is removed.
             */
            fun createEmpty(): MediaItem = MediaItem("", null)

            fun isVideo(media: MediaItem): Boolean {
                return media.type == BPMediaItemType.VIDEO
            }

            fun isVideoMedia(media: BPMedia): Boolean {
                return media.type == BPMediaItemType.VIDEO
            }
        }

    }

}
