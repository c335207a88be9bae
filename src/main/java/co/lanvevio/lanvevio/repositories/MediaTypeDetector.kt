/*
 * Uploads media files kept in per-activity folders to Firebase Storage and records each remote url
 * on its activity, while prepareMediaItems separately runs media through compression. startUpload
 * fills a queue from the folders, then uploadNext and onFileUploaded drive a one-file-at-a-time
 * loop in which uploadFile chains the storage upload, the download-url lookup and
 * updateActivityMedia2. These steps share the queue, the uploading and cancelled flags,
 * hadFailure, totalCount and the callback, and progress reaches observers through uploadProgress.
 */
package co.lanvevio.lanvevio.repositories

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.gating.ImageSaver
import app.gating.MediaCompressor
import app.activity2.ActivityItem
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPActivityMediaUpdate
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPMedia
import com.lanvevio.blazepodnetwork.model.BPMediaItemType
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import java.io.File
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean
import events.ActivityMediaUpdatedEvent
import logging.Logger2

class MediaTypeDetector(
    private val loginRepository: LoginRepository,
    private val contentRepository: ContentRepository
) {

    /**
     * onFinished(hadFailure) fires when the queue drains, with true if any file failed;
     * onCancelled(true) fires when a run is already active or email verification is needed, and
     * onCancelled(false) fires when there is nothing to upload.
     */
    interface UploadCallback {
        fun onFinished(hadFailure: Boolean)
        fun onCancelled(hadFailure: Boolean)
    }

    class UploadProgress(
        val mediaType: BPMediaItemType?,
        val index: Int,
        val total: Int,
        val progress: Float
    ) {

        /**
         * Float.compareTo makes two NaN progress values equal and makes 0.0 unequal to -0.0;
         * Float.hashCode agrees with this, and a null mediaType hashes to 0.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UploadProgress) return false

            if (mediaType != other.mediaType) return false
            if (index != other.index) return false
            if (total != other.total) return false
            return progress.compareTo(other.progress) == 0
        }

        override fun hashCode(): Int {
            var result = mediaType.hashCode()
            result = 31 * result + index.hashCode()
            result = 31 * result + total.hashCode()
            result = 31 * result + progress.hashCode()
            return result
        }

        override fun toString(): String {
            return "UploadProgress(currentType=$mediaType, index=$index, total=$total, progress=$progress)"
        }
    }

    companion object {
        /**
         * Classifies by MIME prefix only: "image/png" gives IMAGE, "video/mp4" gives VIDEO, and
         * null or anything else gives null.
         */
        fun parseMediaType(mimeType: String?): BPMediaItemType? = when {
            mimeType?.startsWith("image") == true -> BPMediaItemType.IMAGE
            mimeType?.startsWith("video") == true -> BPMediaItemType.VIDEO
            else -> null
        }

        /** A local file gives its pending name (replaced by the remote url once uploaded); any other url gives null. */
        fun resolve(url: String): String? = toPendingRemoteName(url)

        /**
         * Returns the text after the first "?", so "upload_pending?a.jpg" gives "a.jpg"; with no
         * "?" indexOf is -1 and the whole string is returned.
         */
        fun getQueryPart(remoteName: String): String {
            val qIndex = remoteName.indexOf("?")
           return remoteName.substring(qIndex + 1)
        }

        /**
         * Returns the first file at <saved dir>/<activityId>/<query part of tempUrl>, or null when
         * a listing fails or no name matches.
         */
        fun findCachedFile(context: Context, activityId: String, tempUrl: String): File? {
            val saved = ImageSaver.getSavedActivitiesDir(context).listFiles()

            saved?.forEach { folder ->
                if (folder.isDirectory && folder.name == activityId) {
                    val folderContents = folder.listFiles() ?: emptyArray()
                    folderContents.forEach { file ->
                        if (file.isFile && file.name == getQueryPart(tempUrl)) {
                            return file
                        }
                    }
                }
            }

            return null
        }

        fun getMimeType(file: File): String? {
            val ext = file.extension
            return if (ext.isNotEmpty()) {
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
            } else null
        }


        /**
         * Null unless the path is an existing regular file, so it must be called before the file
         * is deleted.
         */
        fun toPendingRemoteName(localPath: String): String? {
            val file = File(localPath)
            if (!file.isFile) return null
            return "upload_pending?${file.name}"
        }
    }

    var uploadProgress: LiveData<UploadProgress?>
        private set
    private val progressState = MutableLiveData<UploadProgress?>()

    /**
     * The head file stays queued while it uploads and is removed in onFileUploaded; startUpload
     * swaps in a new list object so that uploadFile can ignore completions from an earlier run.
     */
    private var uploadQueue: LinkedList<File> = LinkedList()
    /**
     * Set while one file is in flight; uploadNext returns early while it holds, which keeps
     * uploads strictly sequential.
     */
    private val uploading = AtomicBoolean(false)
    private var callback: UploadCallback? = null
    private var hadFailure = false
    /**
     * Set by cancelUpload to stop further files; it is cleared only when startUpload begins a
     * non-empty run.
     */
    private var cancelled = false

    init {
        uploadProgress = progressState

    }

    /**
     * The request pairs the remote url with the local file's pending name, which is non-null here
     * because onFileUploaded deletes the file only after this chain completes. A response carrying
     * an activity posts ActivityMediaUpdatedEvent and copies its media into the cached
     * ActivityItem, or caches the activity when none is cached.
     */
    fun updateActivityMedia2(activityId: String, file: File, remotePath: String): Task<BPAppResponse<BPActivity>> {

        val name = toPendingRemoteName(file.path)
        val mediaUpdate = BPActivityMediaUpdate(remotePath, name)
        return BPNetwork.getInstance().updateActivityMedia(activityId, mediaUpdate).addOnSuccessListener { res ->
             val activity = res.data

             if (activity !== null) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(ActivityMediaUpdatedEvent(activityId, name, remotePath))

                    val existing = contentRepository.activities[activity.properties.id] as ActivityItem?

                    if (existing != null) {
                        existing.properties.media = activity.properties.media
                        existing.bpActivity.properties.media = activity.properties.media
                    } else {
                        contentRepository.cacheActivity(activity)
                    }
                }
         }
    }

    /**
     * While a file is in flight, the current run is left alone and only the new callback hears
     * onCancelled(true).
     */
    fun startUpload(context: Context, mediaUploadCallback: UploadCallback) {
        if (uploading.get()) {
           Logger2.info("uploadMedia: already running")
            mediaUploadCallback.onCancelled(true)
            return
        }

        callback = mediaUploadCallback
        uploadQueue = LinkedList()

        // Regular files inside each activity folder are queued; stray top-level files and empty
        // folders are deleted, and nested folders are skipped.
        ImageSaver.getSavedActivitiesDir(context).listFiles()?.forEach { dir ->
            if (!dir.isDirectory) {
                ImageSaver.deleteFile(dir)
                return@forEach
            }

            var allFiles = dir.listFiles()?.toList()
                if (allFiles == null) {
                    allFiles = emptyList()
                }
                if (allFiles.isEmpty()) {
                    ImageSaver.deleteRecursively(dir)
                } else {
                    allFiles.forEach {
                        if (it.isFile) uploadQueue.add(it)
                    }
                }
        }

        if (uploadQueue.isEmpty()) {
            Logger2.info("uploadMediaToRemoteStorage: no files awaiting, cancelling")
            callback?.onCancelled(false)
            resetState()
            return
        }

        hadFailure = false
        cancelled = false
        totalCount = uploadQueue.size
        uploadNext()
    }

    /**
     * A pending upload still completes and onFileUploaded still deletes its file on success, but
     * no further file starts and, with callback null, nothing is reported.
     */
    fun cancelUpload() {
        cancelled = true
        callback = null
        uploading.set(false)
    }

    /**
     * concatMap handles one item at a time and keeps the input order; an error from any item, such
     * as a failed video compression, fails the whole Single.
     */
    fun prepareMediaItems(context: Context, sMedia: List<BPMedia>, activityId: String): io.reactivex.Single<List<BPMedia?>> {
        return io.reactivex.Flowable.fromIterable(sMedia)
            .concatMap { media: BPMedia ->
                prepareMediaForUpload(context, activityId, media)
            }.toList()
    }

    fun clearUploadCache(context: Context) {
        ImageSaver.getSavedActivitiesDir(context)
            .listFiles()
            ?.forEach { ImageSaver.deleteRecursively(it) }
    }

    private fun prepareMediaForUpload(context: Context, activityId: String, media: BPMedia): org.reactivestreams.Publisher<BPMedia?> {
        if (URLUtil.isNetworkUrl(media.url)) {
            return io.reactivex.Flowable.just(media)
        }

        // already handled local media
        if (media.url.contains(ImageSaver.getSavedActivitiesDir(context).path)) {
            return io.reactivex.Flowable.just(media)
        }

        // Videos have no onErrorReturn, so a compression failure propagates; other media fall back
        // to the unchanged item.
        if (media.type == BPMediaItemType.VIDEO) {
            return MediaCompressor.createVideoCompression(context, media, activityId)
        }

        return MediaCompressor.mapMediaCompression(context, media, activityId)
            .onErrorReturn { throwable: Throwable ->
                fallbackMedia(media, throwable)
            }
    }

    private fun fallbackMedia(media: BPMedia, throwable: Throwable): BPMedia {
        return media
    }

    /**
     * uploadQueue and cancelled are left as they are; posting null clears the progress that
     * observers see.
     */
    private fun resetState() {
        callback = null
        uploading.set(false)
        progressState.postValue(null)
        totalCount = 0
    }

    private var totalCount = 0

    private fun uploadNext() {
        if (uploading.get() || cancelled) return

        if (uploadQueue.isEmpty()) {
            callback?.onFinished(hadFailure)
            resetState()
            return
        }

        // peek keeps the current file counted in uploadQueue.size, which the progress index in
        // logUploadProgress relies on.
        val file = uploadQueue.peek()

        if (file == null || !file.exists()) {
            uploadQueue.remove()
            uploadNext()
            return
        }

        uploading.set(true)
        Logger2.info("uploading  ${file.name} media file")
        uploadFile(file)
    }

    /**
     * A sent file is deleted so later scans skip it, while a failed one stays on disk for a later
     * run. uploading must be false before uploadNext runs, because uploadNext returns early
     * otherwise.
     */
    private fun onFileUploaded(file: File, success: Boolean) {
        if (success) {
            ImageSaver.deleteFile(file)
        } else {
            hadFailure = true
        }
        uploading.set(false)
        uploadQueue.remove(file)

        if (!cancelled) {
            uploadNext()
        }
    }

    private fun uploadFile(file: File) {
        Logger2.debug("Media file size is: ${ImageSaver.formatFileSize(file)}")
        // Files sit at <saved dir>/<activityId>/<name>, so the parent folder's name is the
        // activity id.
        val activityId = File(file.parent).name

        // The run continues only when needsEmailVerification() returns false; otherwise it ends
        // with onCancelled(true).
        if (loginRepository.needsEmailVerification()) {
            // The check runs per file, so a run can stop after earlier files were already sent;
            // this file stays queued and on disk.
            Logger2.warn("uploadMedia: invalid user data, will cancel")
            callback?.onCancelled(true)
            resetState()
            return
        }

        val storageRef = FirebaseStorage.getInstance()
            .reference
            .child("saved_activities_pictures")
            .child(loginRepository.currentUser!!.uid)
            .child(activityId)
            .child(file.name)

        val uploadTask = storageRef.putFile(Uri.fromFile(file))

        uploadTask.addOnProgressListener { taskSnapshot ->
            logUploadProgress(file, taskSnapshot)           }

        // If startUpload has since replaced uploadQueue, this completion is dropped and the new
        // run's state stays untouched.
        val queue = uploadQueue
        // Each continuation rethrows the previous task's exception, which fails the next task, so
        // any failure reaches handleRemoteMediaResult as an unsuccessful task.
        uploadTask
                .continueWithTask {
                    requestDownloadUrl(storageRef, it)
                }
                .continueWithTask {
                    requestActivityMediaUpdate(activityId, file, it)
                }.addOnCompleteListener { if (queue === uploadQueue) handleRemoteMediaResult(file, it)
        }
    }

    private fun requestActivityMediaUpdate(activityId: String, file: File, it: Task<Uri>): Task<BPAppResponse<BPActivity>> {
        if (!it.isSuccessful)
            throw it.exception!!

        val downloadUri = it.result

        return updateActivityMedia2(activityId, file, downloadUri.toString())
    }

    private fun requestDownloadUrl(storageRef: StorageReference, task: Task<UploadTask.TaskSnapshot>): Task<Uri> {
        if (!task.isSuccessful)
            throw task.exception!!

        return storageRef.downloadUrl
    }

    /**
     * Success needs both a completed chain and status code 200; any other code counts as a failure
     * and is logged with a null exception.
     */
    private fun handleRemoteMediaResult(file: File, task: Task<BPAppResponse<BPActivity>>) {
        if (task.isSuccessful
            && task.result.status?.code == 200
        ) {
            onFileUploaded(file, true)
            Logger2.info("Updating activity picture url in DB success")
        } else {
            onFileUploaded(file, false)
            Logger2.error("updateRemoteMediaPath failed!", task.exception)
        }
    }

    private fun logUploadProgress(file: File, taskSnapshot: UploadTask.TaskSnapshot) {
        val type = parseMediaType(getMimeType(file))
        // With totalCount 3 and 2 files still queued (the current one included), index is 2 of 3.
        // Progress for 512 of 2048 bytes is 0.25, and a totalByteCount of 0 yields NaN or Infinity
        // rather than an exception.
        progressState.postValue(UploadProgress(type,
                totalCount - uploadQueue.size + 1,
                totalCount,
                (taskSnapshot.bytesTransferred.toDouble() / taskSnapshot.totalByteCount).toFloat()))

        val index  = totalCount - uploadQueue.size + 1
        val total = totalCount
        val progress = (taskSnapshot.bytesTransferred.toDouble() / taskSnapshot.totalByteCount).toFloat()
        val transferred = taskSnapshot.bytesTransferred
        val total2 = taskSnapshot.totalByteCount

        Logger2.debug("Upload progress posted: type $type index: $index total: $total progress: $progress transferred: $transferred total: $total2")
    }
}
