/*
 * Builds the regular-codec list once on first use and serves its codec infos by index.
 */
package ly.img.android.pesdk.backend.decoder.media

import android.annotation.SuppressLint
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import androidx.annotation.RequiresApi

/**
 * Provides cached access to the regular codecs of [android.media.MediaCodecList].
 */
@SuppressLint("NewApi")
object MediaCodecListCompat {
    /**
     * The three lazy values form a chain, so the first read of any of them builds the list and
     * caches the array.
     */
    internal val mediaCodecList: MediaCodecList by lazy { MediaCodecList(MediaCodecList.REGULAR_CODECS) }
    internal val mediaCodecCache: Array<MediaCodecInfo> by lazy { mediaCodecList.codecInfos }
    val codecCount by lazy { mediaCodecCache.size }

    /**
     * Valid indices run from 0 until codecCount; any other index throws.
     */
    @RequiresApi(21)
    operator fun get(index: Int): MediaCodecInfo = mediaCodecCache[index]
}
