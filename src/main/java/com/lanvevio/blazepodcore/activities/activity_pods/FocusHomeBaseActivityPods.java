/*
 * Overrides only the random choice, so once there are two or more pods the home base at index 0 is
 * never drawn.
 */
package com.lanvevio.blazepodcore.activities.activity_pods;

import java.util.List;

import app.timing.RandomUtil;
import pod.bluetooth.Pod;
import pods.PodSet;

/**
 * The pods of a focus station with a home base: the first pod is the home base, the target and
 * distracting pods are drawn from the others.
 */
public final class FocusHomeBaseActivityPods extends PodSet {
    public FocusHomeBaseActivityPods(List<Pod> pods) {
        super(pods);
    }

    @Override
    public Pod randomPod() {
        // With one pod or none there is no other pod to pick, so the PodSet's own choice is used.
        return pods.size() <= 1 ? super.randomPod() : pods.get(RandomUtil.randomInRange(1, pods.size()));
    }
}
