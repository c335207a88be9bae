package app.gating

import android.content.Context
import app.logging.Logger2
import com.lanvevio.blazepodnetwork.model.BPMedia
import java.io.File
import java.io.IOException
import jc.c_2
import jc.d_2
import jc.g_2
import jc.h_2

object MediaCompressor {

    /**
     * The result goes to the image cache directory, named by fileName.
     */
    fun compressImageToFile(context: Context, file: File, fileName: String): File {
        val destinationDir = getImageCacheDir(context)
        return Wb.a_2(context)
            .d(destinationDir.path)
            .f(1000)
            .e(1000)
            .a(file, fileName)
    }

    fun mapMediaCompression(context: Context, media: BPMedia, activityId: String): c_2<BPMedia?> {
        val sourceFile = File(media.url)
        val cacheDirFile = getSavedActivityFile(context, activityId)
        return Wb.a_2(context)
            .d(cacheDirFile.path)
            .f(1000)
            .e(1000)
            .b(sourceFile)
            .k { compressedFile -> media.withLocalUrl(compressedFile) }
    }

    /**
     * This changes the receiver in place, so the caller's media object also points at the
     * compressed file.
     */
    private fun BPMedia.withLocalUrl(compressedFile: File): BPMedia {
        val media = this
        media.url = compressedFile.absolutePath
        return media
    }

    /**
     * Emits the output path once, then completes. A failure reaches the subscriber as an error.
     */
    fun copyVideoFlowable(srcFile: File, outFile: File): g_2<String?> {
        return g_2.b { emitter: h_2<String?> ->
            copyVideoFile(outFile, srcFile, emitter)
        }
    }

    /**
     * Argument order is output first, then source. copyVideoFlowable passes outFile first to
     * match.
     */
    private fun copyVideoFile(compressedFile: File, originalFile: File, emitter: h_2<String?>) {
        S3.a_2.b(compressedFile.path).b(originalFile.path)
            .f(i4.c_2.a()).d(i4.f_2())
            .e(object : S3.b_2 {
                override fun d(t: Throwable) {
                    t.printStackTrace()
                    emitter.b(t)
                    Logger2.error("Video compression failed", t)
                }

                override fun b() {
                }

                override fun c(progress: Double) {
                }

                override fun a(code: Int) {
                    Logger2.debug("Compression completed with code $code")
                    Logger2.debug("Original video size: ${originalFile.formatFileSize()}")
                    Logger2.debug("Compressed video size: ${compressedFile.formatFileSize()}")
                    emitter.c(compressedFile.path)
                    emitter.onComplete()
                }
            }).g()
    }

    fun createVideoCompression(context: Context, media: BPMedia, activityId: String): c_2<BPMedia> {
        return c_2.e(
            { emitter: d_2<BPMedia> ->
                compressVideoFile(media, context, emitter, activityId)
            }, jc.a_2.BUFFER
        )
    }

    private fun compressVideoFile(
        media: BPMedia,
        context: Context,
        emitter: d_2<BPMedia>,
        activityId: String
    ) {
        val originalFile = File(media.url)
        Nc.d_2.g(originalFile)

        val cacheDirPath = getSavedActivityFile(context, activityId).path
        val compressedVideoFile = File(cacheDirPath, originalFile.getName())
        val outputPath = compressedVideoFile.path
        // The output takes the source file's name. Its directory and an empty file are created
        // before the compressor runs.
        compressedVideoFile.getParentFile().mkdirs()
        compressedVideoFile.createNewFile()
        Logger2.debug("will compress video from path: " + media.url + " to output in path: " + outputPath)
        Logger2.info("compress video, original video size: " + originalFile.formatFileSize())

        S3.a_2.b(outputPath).b(media.url)
            .d(i4.f_2())
            .f(i4.c_2.a())
            .e(
                VideoCompressListener(
                    compressedVideoFile, originalFile, media, outputPath, emitter
                )
            ).g()
    }

    /**
     * Either outcome sets media.url to the output path and emits it. An error reaches the
     * subscriber only if compression and the fallback copy both fail.
     */
    class VideoCompressListener(
        private val compressedVideo: File,
        private val originalVideo: File,
        private val media: BPMedia,
        private val compressedPath: String,
        private val emitter: d_2<BPMedia>
    ) :
        S3.b_2 {
        override fun d(t: Throwable) {
            t.printStackTrace()
            try {
                copyFile(originalVideo, compressedVideo)
            } catch (e: IOException) {
                e.printStackTrace()
                // This reports the compression error, not the IOException from the copy.
                emitter.b(t)
                Logger2.error("Video compression failed, video copy failed", t)
                return
            }

            Logger2.info("Compression failed, copy original")
            media.url = compressedPath
            emitter.c(media)
            emitter.onComplete()
        }

        override fun b() {
        }

        override fun c(progress: Double) {
        }

        override fun a(code: Int) {
            Logger2.debug("Compression completed with code $code")
            Logger2.info("Compressed video size: " + compressedVideo.formatFileSize())

            // code 1: copy the original video to the output path
            if (code == 1) {
                copyFile(originalVideo, compressedVideo)
            }

            // On success the url always moves to the output path, whatever the completion code.
            media.url = compressedPath
            emitter.c(media)

            emitter.onComplete()
        }
    }
}
