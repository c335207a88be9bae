/*
 * Runs pending media uploads as a JobScheduler job. onStartJob gets the media repository from the
 * DetailBarBinding graph, starts the upload with a callback, and returns true to keep the job open
 * until that callback calls jobFinished. onStopJob cancels the upload and returns true to ask for
 * the job to be rescheduled.
 */
package co.lanvevio.lanvevio.services

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import co.lanvevio.lanvevio.repositories.MediaRepository
import co.lanvevio.lanvevio.repositories.MediaTypeDetector
import di.DetailBarBinding

/**
 * Uploads the media that saved activities left waiting (compressed after the server accepted the
 * activity), once a network is available. Scheduling again replaces the pending job; a failed
 * upload is retried by the scheduler.
 */
class UploadJobService : JobService() {

    override fun onStartJob(params: JobParameters): Boolean {
        val repository = DetailBarBinding.graph.get(MediaRepository::class.java)
        repository.startUpload(this, object : MediaTypeDetector.UploadCallback {
            // Both outcomes end the job. A failure flag of true asks the scheduler to run it
            // again, and false ends it for good.
            override fun onFinished(hadFailure: Boolean) = jobFinished(params, hadFailure)

            override fun onCancelled(hadFailure: Boolean) = jobFinished(params, hadFailure)
        })
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        DetailBarBinding.graph.get(MediaRepository::class.java).cancelUpload()
        return true
    }

    companion object {
        /**
         * JobScheduler keys jobs by ID within the app, so this must differ from any other job ID
         * the app schedules.
         */
        private const val JOB_ID = 4801

        /** Runs the upload as soon as a network is available. */
        @JvmStatic
        fun scheduleUploadJob(context: Context) {
            val job = JobInfo.Builder(JOB_ID, ComponentName(context, UploadJobService::class.java))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build()
            context.getSystemService(JobScheduler::class.java).schedule(job)
        }

        @JvmStatic
        fun scheduleUpload(context: Context) = scheduleUploadJob(context)

        @JvmStatic
        fun startUpload(context: Context) = scheduleUploadJob(context)
    }
}
