/*
 * Plays progressive video in an ExoPlayer through one disk cache for the whole process. playVideo
 * reads the cache size limit from shared preferences, gets the cache-backed data source factory,
 * builds a media item that may be clipped, then sets and prepares the source. The cache, its
 * database provider and both factories are file-level singletons, created lazily under one shared
 * lock and never reset. The PlayerCache object offers the same calls as static methods for Java
 * callers.
 */
package app.navigation

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.database.DatabaseProvider
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import logging.Logger
import java.io.File
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy

/**
 * Each is set once by its getter and reused for the life of the process.
 */
private var downloadCache: Cache? = null
private var databaseProvider: DatabaseProvider? = null
private var httpDataSourceFactory: HttpDataSource.Factory? = null
private var upstreamFactory: DataSource.Factory? = null

@Synchronized
private fun getDatabaseProvider(context: Context): DatabaseProvider {
    if (databaseProvider == null) {
        databaseProvider = StandaloneDatabaseProvider(context)
    }
    return databaseProvider!!
}

@Synchronized
private fun getDownloadCache(context: Context, maxCacheSize: Long): Cache {
    // maxCacheSize only matters on the first call; later calls return the existing cache whatever
    // size they pass.
    if (downloadCache == null) {

        Logger.log("getDownloadCache cacheSize = $maxCacheSize")

        // The least-recently-used evictor removes the oldest-used content once the cached bytes
        // exceed maxCacheSize.
        val downloadContentDirectory = File(context.cacheDir, "exoCache")
        downloadCache = SimpleCache(
            downloadContentDirectory,
            LeastRecentlyUsedCacheEvictor(maxCacheSize),
            getDatabaseProvider(context)
        )
    }
    return downloadCache!!
}

@Synchronized
fun getHttpDataSourceFactory(): HttpDataSource.Factory {
    if (httpDataSourceFactory == null) {
        val cookieManager = CookieManager()
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER)
        // Sets the process-wide default cookie handler, so every HttpURLConnection is affected,
        // not only video requests.
        CookieHandler.setDefault(cookieManager)

        httpDataSourceFactory = DefaultHttpDataSource.Factory()
    }
    return httpDataSourceFactory!!
}

@Synchronized
fun getCacheDataSourceFactory(context: Context, maxCacheSize: Long): DataSource.Factory {
    if (upstreamFactory == null) {
        // The application context keeps the long-lived singletons from holding on to an Activity.
        val appContext = context.applicationContext
        val defaultDataSourceFactory =
            DefaultDataSource.Factory(appContext, getHttpDataSourceFactory())
        upstreamFactory = createCacheDataSourceFactory(defaultDataSourceFactory, getDownloadCache(appContext, maxCacheSize))
    }
    return upstreamFactory!!
}

private fun createCacheDataSourceFactory(
    upstreamFactory: DataSource.Factory, cache: Cache
): CacheDataSource.Factory {
    return CacheDataSource.Factory()
        .setCache(cache)
        .setUpstreamDataSourceFactory(upstreamFactory)
        .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
}

private fun buildMediaItem(videoUri: Uri, endPositionMs: Long?): MediaItem {
    val mediaItem: MediaItem
    // With an end position, playback stops there, so 5000 plays only the first 5 seconds; null
    // plays the whole file.
    if (endPositionMs != null) {
        val clippingConfig = MediaItem.ClippingConfiguration.Builder()
            .setEndPositionMs(endPositionMs)
            .build()

        mediaItem = MediaItem.Builder()
            .setUri(videoUri)
            .setClippingConfiguration(clippingConfig)
            .build()
    } else {

        mediaItem = MediaItem.fromUri(videoUri)
    }
    return mediaItem
}


fun ExoPlayer.playVideo(
    context: Context,
    videoUri: Uri,
    endPositionMs: Long? = null
) {
    val sharedPrefs = context.getSharedPreferences("co.lanvevio.lanvevio.PREFERENCE", Context.MODE_PRIVATE)
    // The default of 251658240 bytes is 240 MiB (240 × 1024 × 1024) and is used when no size has
    // been stored.
    val cacheSize = sharedPrefs.getLong("videos_cache_size", 251658240L)

    val factory = getCacheDataSourceFactory(context, cacheSize)

    val mediaItem = buildMediaItem(videoUri, endPositionMs)
    val mediaSource = ProgressiveMediaSource
        .Factory(factory)
        .createMediaSource(mediaItem)

    setMediaSource(mediaSource)
    // prepare() starts loading; playback starts only if playWhenReady is set.
    prepare()
}

fun ExoPlayer.playVideoFromUrl(
    context: Context,
    videoUrl: String,
    endPositionMs: Long? = null
) {
    playVideo(context, Uri.parse(videoUrl), endPositionMs)
}

/** The video cache's calls in the form the players make them: PlayerCache.playVideo(player, ...). */
object PlayerCache {

    @JvmStatic
    @JvmOverloads
    fun playVideo(player: ExoPlayer, context: Context, videoUri: Uri, endPositionMs: Long? = null) =
        player.playVideo(context, videoUri, endPositionMs)

    @JvmStatic
    @JvmOverloads
    fun playVideoFromUrl(player: ExoPlayer, context: Context, videoUrl: String, endPositionMs: Long? = null) =
        player.playVideoFromUrl(context, videoUrl, endPositionMs)

    /**
     * The full package name is needed because the bare name would call this method itself.
     */
    @JvmStatic
    fun getCacheDataSourceFactory(context: Context, maxCacheSize: Long): DataSource.Factory =
        app.navigation.getCacheDataSourceFactory(context, maxCacheSize)
}
