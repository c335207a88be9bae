/*
 * Disconnects all pods from a background job after a delay. scheduleDisconnect queues job id 1 to
 * run no sooner than the given delay in milliseconds, cancelScheduledDisconnect drops pending
 * jobs, and onStartJob calls disconnectAll on the manager held in AppHolder.
 */
package com.lanvevio.blazepodcore.services;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import logging.Log2;

import pod.bluetooth.AppHolder;
import pod.bluetooth.AppServices;

public final class DisconnectJobService extends JobService {
    public DisconnectJobService() {
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Log2.d("Disconnect Job Service: starting job");
        AppServices manager;
        // Reads the shared manager while holding the AppServices class lock.
        synchronized (AppServices.class) {
            manager = AppHolder.manager;
        }
        manager.disconnectAll();
        this.jobFinished(params, false);
        // The work finished synchronously, so false tells the system that nothing is still
        // running.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks the system not to reschedule a job that was stopped.
        return false;
    }

    public static void scheduleDisconnect(Context context, long delay) {
        if(context != null) {
            // "jobscheduler" is the value of Context.JOB_SCHEDULER_SERVICE; a null context or
            // service makes this call do nothing.
            JobScheduler scheduler = (JobScheduler) context.getSystemService("jobscheduler");
            if(scheduler != null) {
                ComponentName serviceComp = new ComponentName(context, DisconnectJobService.class);
                // Because the id is always 1, a new schedule replaces any pending disconnect job.
                JobInfo job = (new JobInfo.Builder(1, serviceComp))
                        .setMinimumLatency(delay)
                        .build();
                scheduler.schedule(job);
            }
        }
    }

    public static void cancelScheduledDisconnect(Context context) {
        if(context != null) {
            JobScheduler scheduler = (JobScheduler) context.getSystemService("jobscheduler");
            if(scheduler != null) {
                // Removes every job this app has scheduled, not only id 1.
                scheduler.cancelAll();
            }
        }
    }
}
