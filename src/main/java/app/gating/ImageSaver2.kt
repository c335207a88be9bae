/*
 * All file work runs on the calling thread except getVideoDuration, which starts a thread and
 * reports through a Task. Failures are logged through Logger and become null, empty or skipped
 * results instead of exceptions. The duration readers share readDuration. It opens a
 * MediaMetadataRetriever through the given lambda, reads the duration key and always releases the
 * retriever.
 */
package app.gating

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.URLUtil
import androidx.core.content.FileProvider
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.lanvevio.blazepodnetwork.model.BPMedia
import com.lanvevio.blazepodnetwork.model.BPMediaItemType
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlin.concurrent.thread
import logging.Logger

/**
 * Files for sharing and the gallery: a bitmap saved as a JPEG other apps can open through the
 * app's file provider, a picked image copied into a folder, a file added to the device gallery,
 * and a video's length as an "m:ss" label with its milliseconds.
 */
object ImageSaver2 {

    /**
     * Must equal the authority of a file provider declared for the app, or getUriForFile throws
     * IllegalArgumentException.
     */
    private const val AUTHORITY = "co.lanvevio.lanvevio.provider"

    /**
     * Writes [bitmap] as a JPEG named [fileName] in the cache's "shared" folder. Gives the file and
     * its content Uri; the file is null when writing failed, the Uri when the provider cannot
     * serve it.
     */
    fun saveFile(context: Context, bitmap: Bitmap, fileName: String, quality: Int = 100): Pair<File?, Uri?> {
        val file = try {
            // mkdirs does nothing when the folder already exists, and FileOutputStream overwrites
            // an existing file of the same name.
            val dir = File(context.cacheDir, "shared").apply { mkdirs() }
            File(dir, fileName).also { out ->
                FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
            }
        } catch (e: Exception) {
            Logger.error("saving $fileName failed", e)
            // Returns early so no Uri is sought for a file that was never written.
            return null to null
        }
        val uri = try {
            FileProvider.getUriForFile(context, AUTHORITY, file)
        } catch (e: IllegalArgumentException) {
            Logger.error("no content uri for ${file.path}", e)
            null
        }
        return file to uri
    }

    /**
     * Copies the picture at [fileUri] into [destDir] as [fileName] and gives its path, or null when
     * there is nothing to copy or the copy failed. An existing file of that name is replaced only
     * with [replace].
     */
    fun saveImage(context: Context, fileUri: Uri?, destDir: File, fileName: String, replace: Boolean): String? {
        if (fileUri == null) return null
        val dest = File(destDir, fileName)
        // Without replace, an existing file's path is returned at once, and fileUri is never read.
        if (dest.exists() && !replace) return dest.path
        return try {
            destDir.mkdirs()
            // openInputStream can return null; then nothing is written and null comes back.
            val input = context.contentResolver.openInputStream(fileUri) ?: return null
            // Both streams are closed by use even if copyTo throws.
            input.use { source -> FileOutputStream(dest).use { source.copyTo(it) } }
            dest.path
        } catch (e: Exception) {
            Logger.error("copying $fileUri failed", e)
            null
        }
    }

    /**
     * Adds the file at [path] to the device gallery (Pictures for images, Movies for videos) when
     * [saveToGallery] allows it.
     */
    fun addToGallery(context: Context, saveToGallery: Boolean, type: BPMediaItemType, path: String) {
        // An empty path, or a file that does not exist, returns without doing anything.
        if (!saveToGallery || path.isEmpty()) return
        val file = File(path)
        if (!file.exists()) return
        // Any type other than IMAGE is treated as a video.
        val isImage = type == BPMediaItemType.IMAGE
        // Before Android 10 the scanner indexes the file where it lies; from Android 10 a copy is
        // written through MediaStore.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
            return
        }
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            // The JPEG or MP4 type is set whatever the file's actual format.
            put(MediaStore.MediaColumns.MIME_TYPE, if (isImage) "image/jpeg" else "video/mp4")
            put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                if (isImage) Environment.DIRECTORY_PICTURES else Environment.DIRECTORY_MOVIES
            )
        }
        val collection = if (isImage) MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        else MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        try {
            // A null insert result returns quietly, with nothing copied.
            val uri = context.contentResolver.insert(collection, values) ?: return
            // openOutputStream may return null, which skips the copy.
            context.contentResolver.openOutputStream(uri)?.use { out ->
                FileInputStream(file).use { it.copyTo(out) }
            }
        } catch (e: Exception) {
            Logger.error("adding $path to the gallery failed", e)
        }
    }

    /** The length of the video at [url] (a web address or a file path); "" and null when unknown. */
    fun getDurationFromUrl(url: String): Pair<String, Long?> = readDuration {
        // Network URLs are opened with an empty headers map; anything else is treated as a file
        // path.
        if (URLUtil.isNetworkUrl(url)) it.setDataSource(url, HashMap()) else it.setDataSource(url)
    }

    /** The length of the video at [uri]; "" and null when unknown. */
    fun getDurationFromUri(context: Context, uri: Uri): Pair<String, Long?> = readDuration {
        it.setDataSource(context, uri)
    }

    /** Reads the length of [video] off the calling thread; fails when it cannot be read. */
    fun getVideoDuration(video: BPMedia): Task<Pair<String, Long>> {
        val result = TaskCompletionSource<Pair<String, Long>>()
        // The thread settles the task exactly once, either with a result or with an exception.
        thread(start = true) {
            val (label, duration) = getDurationFromUrl(video.url)
            // Only a non-null duration becomes a result; a null one, from a failed or empty read,
            // fails the task.
            if (duration != null) result.setResult(label to duration)
            else result.setException(IllegalStateException("no duration for ${video.url}"))
        }
        return result.task
    }

    private fun readDuration(open: (MediaMetadataRetriever) -> Unit): Pair<String, Long?> {
        val retriever = MediaMetadataRetriever()
        return try {
            open(retriever)
            // The duration key holds milliseconds as text. toLongOrNull gives null for a missing
            // or non-numeric value, which yields "" and null; for example, "75000" gives 75000
            // with a label from AppUtils.formatMinutesSeconds.
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
            (duration?.let { AppUtils.formatMinutesSeconds(it) } ?: "") to duration
        } catch (e: Exception) {
            // Any exception while opening or reading gives "" and null.
            Logger.error("reading a video's duration failed", e)
            "" to null
        } finally {
            // release runs on every path, success or failure, freeing the retriever.
            retriever.release()
        }
    }
}
