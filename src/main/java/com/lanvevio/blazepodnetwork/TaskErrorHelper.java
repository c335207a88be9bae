package com.lanvevio.blazepodnetwork;

import com.lanvevio.blazepodnetwork.data.BPError;
import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class TaskErrorHelper {
    public static void failTask(BPNetwork BPNetwork, BPError.ErrorFactory BPErrorMapper, Throwable err, TaskCompletionSource taskCompletionSource) {
        Exception error = BPErrorMapper.fromException(err, BPNetwork.getHasNetwork());
        // setException throws IllegalStateException if the task has already completed.
        taskCompletionSource.setException(error);
    }
}
