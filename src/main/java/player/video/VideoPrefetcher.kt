/*
 * Downloads videos ahead of playback into the player's disk cache, so later playback can read them
 * locally. The call moves to the IO dispatcher and builds one cache-backed data source, sized from
 * app preferences. It then writes each URL's content into the cache, one after another, in list
 * order.
 */
package player.video

import android.content.Context
import android.net.Uri
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheWriter
import co.lanvevio.lanvevio.repositories.AppPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2
import app.navigation.PlayerCache

class VideoPrefetcher(
    private val context: Context,
    private val sharedPrefsHelper: AppPreferences,
) {
    suspend fun prefetch(urls: List<String>) {
        // CacheWriter.cache blocks until the whole resource is written, so the work runs on the IO
        // dispatcher.
        withContext(Dispatchers.IO) {
            val dataSource = PlayerCache
                .getCacheDataSourceFactory(context, sharedPrefsHelper.getVideosCacheSize())
                .createDataSource() as CacheDataSource

            urls.forEach { url ->
                try {
                    // A DataSpec built from only a URI covers the whole resource.
                    val dataSpec = DataSpec(Uri.parse(url))
                    val cacheWriter = CacheWriter(dataSource, dataSpec, null, null)
                    cacheWriter.cache()
                } catch (e: Exception) {
                    Logger2.error("Prefetch failed for URL: $url with error: ${e.message}")
                }
            }
        }
    }
}
