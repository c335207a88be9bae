/*
 * Fails a task by mapping the throwable through BPErrorMapper, together with the network's current
 * availability flag, and setting the result as the task's exception.
 */
package com.lanvevio.blazepodnetwork;

import com.lanvevio.blazepodnetwork.model.BPError;
import com.lanvevio.blazepodnetwork.model.BPErrorMapper;
import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class TaskErrorHelper {
    public static void failTask(BPNetwork BPNetwork, BPError.Companion mapper, Throwable err, TaskCompletionSource taskCompletionSource) {
        Exception error = BPErrorMapper.INSTANCE.fromThrowable(err, BPNetwork.getHasNetwork());
        taskCompletionSource.setException(error);
    }
}
