/*
 * Shrinks media before it is used. Images are scaled to at most 1000 px per side with Compressor.
 * Videos are transcoded with the 720x1280 preset while the audio track is passed through. The
 * video paths wrap the transcoder in Rx Observable or Flowable sources, and the transcoder's
 * listener callbacks drive the emitter, so results arrive asynchronously. mapMediaCompression and
 * the Flowable video path change the given BPMedia's url in place to the local output file. Output
 * goes into the ImageSaver saved-activity folder, or into the images cache folder for
 * compressImageToFile.
 */
package app.gating

import android.content.Context
import app.logging.Logger2
import com.lanvevio.blazepodnetwork.model.BPMedia
import java.io.File
import java.io.IOException
import id.zelory.compressor.Compressor
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import com.otaliastudios.transcoder.Transcoder
import com.otaliastudios.transcoder.TranscoderListener
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategies
import com.otaliastudios.transcoder.strategy.PassThroughTrackStrategy
import app.gating.ImageSaver.copyFile
import app.gating.ImageSaver.formatFileSize
import app.gating.ImageSaver.getSavedActivityFile

object MediaCompressor {

    /**
     * The file is written as fileName inside cache/images, which getImageCacheDir creates if
     * needed.
     */
    fun compressImageToFile(context: Context, file: File, fileName: String): File {
        val destinationDir = getImageCacheDir(context)
        return Compressor(context)
            .setDestinationDirectoryPath(destinationDir.path)
            .setMaxWidth(1000)
            .setMaxHeight(1000)
            .compressToFile(file, fileName)
    }

    /**
     * media.url is opened as a local file path; the same media object is emitted with url pointing
     * at the compressed copy.
     */
    fun mapMediaCompression(context: Context, media: BPMedia, activityId: String): Flowable<BPMedia?> {
        val sourceFile = File(media.url)
        val cacheDirFile = getSavedActivityFile(context, activityId)
        return Compressor(context)
            .setDestinationDirectoryPath(cacheDirFile.path)
            .setMaxWidth(1000)
            .setMaxHeight(1000)
            .compressToFileAsFlowable(sourceFile)
            .map { compressedFile -> media.withLocalUrl(compressedFile) }
    }

    /**
     * Mutates the receiver and returns it, so every holder of this BPMedia sees the new url.
     */
    private fun BPMedia.withLocalUrl(compressedFile: File): BPMedia {
        val media = this
        media.url = compressedFile.absolutePath
        return media
    }

    /**
     * On completion it emits the output path once and then completes; on failure it errors. The
     * cancel and progress callbacks emit nothing.
     */
    fun copyVideoFlowable(srcFile: File, outFile: File): Observable<String> {
        return Observable.create { emitter: ObservableEmitter<String> ->
            copyVideoFile(outFile, srcFile, emitter)
        }
    }

    /**
     * The parameters are ordered (output, source), the reverse of copyVideoFlowable's (src, out).
     */
    private fun copyVideoFile(compressedFile: File, originalFile: File, emitter: ObservableEmitter<String>) {
        Transcoder.into(compressedFile.path).addDataSource(originalFile.path)
            .setVideoTrackStrategy(DefaultVideoStrategies.for720x1280()).setAudioTrackStrategy(PassThroughTrackStrategy())
            .setListener(object : TranscoderListener {
                override fun onTranscodeFailed(t: Throwable) {
                    t.printStackTrace()
                    emitter.onError(t)
                    Logger2.error("Video compression failed", t)
                }

                override fun onTranscodeCanceled() {
                }

                override fun onTranscodeProgress(progress: Double) {
                }

                override fun onTranscodeCompleted(code: Int) {
                    Logger2.debug("Compression completed with code $code")
                    Logger2.debug("Original video size: ${formatFileSize(originalFile)}")
                    Logger2.debug("Compressed video size: ${formatFileSize(compressedFile)}")
                    emitter.onNext(compressedFile.path)
                    emitter.onComplete()
                }
            }).transcode()
    }

    /**
     * BUFFER keeps emitted items until the subscriber requests them; each outcome of
     * VideoCompressListener emits at most one item.
     */
    fun createVideoCompression(context: Context, media: BPMedia, activityId: String): Flowable<BPMedia> {
        return Flowable.create(
            { emitter: FlowableEmitter<BPMedia> ->
                compressVideoFile(media, context, emitter, activityId)
            }, BackpressureStrategy.BUFFER
        )
    }

    private fun compressVideoFile(
        media: BPMedia,
        context: Context,
        emitter: FlowableEmitter<BPMedia>,
        activityId: String
    ) {
        val originalFile = File(media.url)
        originalFile.extension

        val cacheDirPath = getSavedActivityFile(context, activityId).path
        // The output keeps the source file name inside the activity folder. The parent folders and
        // an empty file are created before the transcoder writes to it.
        val compressedVideoFile = File(cacheDirPath, originalFile.getName())
        val outputPath = compressedVideoFile.path
        compressedVideoFile.getParentFile().mkdirs()
        compressedVideoFile.createNewFile()
        Logger2.debug("will compress video from path: " + media.url + " to output in path: " + outputPath)
        Logger2.info("compress video, original video size: " + formatFileSize(originalFile))

        Transcoder.into(outputPath).addDataSource(media.url)
            .setAudioTrackStrategy(PassThroughTrackStrategy())
            .setVideoTrackStrategy(DefaultVideoStrategies.for720x1280())
            .setListener(
                VideoCompressListener(
                    compressedVideoFile, originalFile, media, outputPath, emitter
                )
            ).transcode()
    }

    /**
     * Either outcome sets media.url to the output path and emits it. An error reaches the
     * subscriber only if a needed copy of the original video fails.
     */
    class VideoCompressListener(
        private val compressedVideo: File,
        private val originalVideo: File,
        private val media: BPMedia,
        private val compressedPath: String,
        private val emitter: FlowableEmitter<BPMedia>
    ) :
        TranscoderListener {
        /**
         * Copying the original to the output path gives the caller a usable file even when
         * transcoding fails. If that copy throws, the subscriber receives the transcode error t,
         * not the copy's IOException.
         */
        override fun onTranscodeFailed(t: Throwable) {
            t.printStackTrace()
            try {
                copyFile(originalVideo, compressedVideo)
            } catch (e: IOException) {
                e.printStackTrace()
                emitter.onError(t)
                Logger2.error("Video compression failed, video copy failed", t)
                return
            }

            Logger2.info("Compression failed, copy original")
            media.url = compressedPath
            emitter.onNext(media)
            emitter.onComplete()
        }

        override fun onTranscodeCanceled() {
        }

        override fun onTranscodeProgress(progress: Double) {
        }

        override fun onTranscodeCompleted(code: Int) {
            Logger2.debug("Compression completed with code $code")
            Logger2.info("Compressed video size: " + formatFileSize(compressedVideo))

            // code 1: copy the original video to the output path
            if (code == 1) {
                try {
                    copyFile(originalVideo, compressedVideo)
                } catch (e: IOException) {
                    e.printStackTrace()
                    emitter.onError(e)
                    Logger2.error("Video copy failed", e)
                    return
                }
            }

            // Reached after a successful transcode or a successful copy; the emitted media is the
            // same object passed in, now pointing at the output.
            media.url = compressedPath
            emitter.onNext(media)

            emitter.onComplete()
        }
    }
}

/** The folder of compressed images, in the app's cache. */
private fun getImageCacheDir(context: Context): File = File(context.cacheDir, "images").apply { mkdirs() }
