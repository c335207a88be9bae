package com.lanvevio.blazepodnetwork;

import com.lanvevio.blazepodnetwork.model.BPErrorMapper;
import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class TaskErrorHelper {
    public static void failTask(BPNetwork BPNetwork, BPErrorMapper BPErrorMapper, Throwable err, TaskCompletionSource taskCompletionSource) {
        Exception error = BPErrorMapper.fromThrowable(BPErrorMapper, err, BPNetwork.getHasNetwork());
        // setException throws IllegalStateException if the task has already completed.
        taskCompletionSource.setException(error);
    }
}
