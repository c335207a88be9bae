/*
 * Runs a workout session inside an Android service that is both bound and started. Binding returns
 * WorkoutBinder, whose startWorkout replaces the WorkoutController stored in handler with a new
 * session for the given WorkoutModel. Starting the service with an intent puts it in the
 * foreground with a notification built from an optional NotificationBundle extra. Each field of
 * that notification falls back to a fixed default when the bundle lacks it. handler must be set
 * through startWorkout before anything reads it.
 */
package com.lanvevio.blazepodcore.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.IBinder
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import app.workout.engine.WorkoutController
import app.workout.engine.WorkoutModel
import java.io.Serializable

class WorkoutService : Service() {

    companion object

     /**
      * It is sent as the "notification_bundle" intent extra, so it must stay Serializable, along
      * with every property it holds.
      */
     data class NotificationBundle(
        val channelName: String,
        val channelDescription: String,
        @DrawableRes val smallIconDrawableRes: Int,
        val title: String,
        val contentText: String,
        val intentClass: Class<*>,
        val foregroundServiceBehavior: Int?
    ) : Serializable

    private val binder = WorkoutBinder()

    inner class WorkoutBinder : Binder(){
        fun startWorkout(workoutModel: WorkoutModel): WorkoutController {
            // Release the previous session before starting a new one
            if(hasHandler()){
                handler.releaseAll()
            }
            handler = WorkoutController.Session(workoutModel)
            return handler

        }
    }

    /**
     * It stays unset until the first startWorkout, and reading it earlier throws
     * UninitializedPropertyAccessException, so callers check hasHandler first.
     */
    lateinit var handler: WorkoutController

    fun hasHandler(): Boolean {

        return ::handler.isInitialized
    }

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // With no intent there is no bundle to read, so the foreground setup is skipped and the
        // base Service result is returned.
        if(intent == null){
            return super.onStartCommand(intent, flags, startId)
        }
        // A missing extra, or one of another type, becomes null through as?, and every field below
        // then takes its default.
        val notificationBundle = intent.getSerializableExtra("notification_bundle") as? NotificationBundle
        val channel =
            NotificationChannel(
                "activity_notification_channel",
                notificationBundle?.channelName ?: "Running Activity",
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description =
                    notificationBundle?.channelDescription ?: "Notification channel for running activities"
            }
        getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        val topMostCurrentIntent =
            Intent(this, notificationBundle?.intentClass ?: WorkoutService::class.java).apply {
                this.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP // Bring to front
            }
        // FLAG_IMMUTABLE supplies the mutability flag that recent Android versions require for a
        // PendingIntent.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            this,
            0,
            topMostCurrentIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
        val notification: Notification =
            NotificationCompat.Builder(this, "activity_notification_channel")
                .setSmallIcon(notificationBundle?.smallIconDrawableRes ?: android.R.drawable.ic_dialog_info)
                .setContentTitle(notificationBundle?.title ?: "LanveVio")
                .setContentText(notificationBundle?.contentText ?: "Activity is running. Tap to open.")
                .setContentIntent(pendingIntent)
                .setForegroundServiceBehavior(
                    notificationBundle?.foregroundServiceBehavior ?: NotificationCompat.FOREGROUND_SERVICE_DEFAULT
                )
                .build()
        // The service type passed here must also be declared for this service in the manifest, or
        // the platform rejects the call.
        startForeground(1337, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE)

        // If the system kills the service, it is not recreated until another start request
        // arrives.
        return START_NOT_STICKY
    }
}
