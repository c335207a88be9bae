/*
 * Builds app-wide dependencies on demand: a Gson with default settings, a SharedPrefsStore
 * returned as HapticManager, a HubAnalyticsTracker behind TrainingHubAnalytics, and two
 * PlayerManager variants from one VideoPlayerFactory.
 */
package app.di2

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import membership.HapticManager
import membership.SharedPrefsStore
import player.video.PlayerManager
import player.video.VideoPlayerManager
import player.video.VideoPlayerManager2
import player.video.VideoPlayerFactory
import app.analytics.HubAnalyticsTracker
import app.analytics.TrainingHubAnalytics

// Provides the shared Gson instance, the preferences store and both video player managers.
class AppModule {

    /**
     * No builder options are set, so each call yields a new Gson with default settings.
     */
    fun provideGson(): Gson {
        val gsonBuilder = GsonBuilder()
        return gsonBuilder.create()
    }

    fun provideSharedPrefsStore(context: Context, sharedPrefsHelper: co.lanvevio.lanvevio.repositories.AppPreferences
    ): HapticManager {
        return SharedPrefsStore(context, sharedPrefsHelper)
    }

    fun provideTrainingHubAnalytics(): TrainingHubAnalytics = HubAnalyticsTracker()

    fun provideVideoPlayer( bpVideoPlayerFactory: VideoPlayerFactory):PlayerManager {
        return VideoPlayerManager(bpVideoPlayerFactory)
    }

    /**
     * Takes the same factory as provideVideoPlayer but wraps it in VideoPlayerManager2.
     */
    fun provideFallbackVideoPlayer(
        bpVideoPlayerFactory: VideoPlayerFactory
    ): PlayerManager {
        return VideoPlayerManager2(bpVideoPlayerFactory)
    }
}
