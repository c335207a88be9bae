/*
 * Holds a station's pods twice: as a list in the order given, and as a map from hash code to pod
 * so that hits carrying a hash can be matched.
 */
package pods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.timing.RandomUtil;
import pod.bluetooth.Pod;

/**
 * The pods given to one station, in the order they were taken.
 */
public class PodSet {
    public final List<Pod> pods;
    private final Map<Integer, Pod> podMap = new HashMap<>();

    public PodSet(List<Pod> pods) {
        // The list is copied, so later changes to the caller's list leave the set alone; the map
        // is built once, here.
        this.pods = new ArrayList<>(pods);
        for (Pod pod : pods) {
            // When two pods share a hash code, the map keeps the last one while the list keeps
            // both.
            podMap.put(pod.hashCode(), pod);
        }
    }

    public List<Pod> getPods() {
        return pods;
    }

    public int getPodCount() {
        return pods.size();
    }

    /** Pods by their hash code, the id hits come with. */
    public Map<Integer, Pod> getPodMap() {
        return podMap;
    }

    public boolean contains(int podHash) {
        return podMap.containsKey(podHash);
    }

    public Pod randomPod() {
        // An empty set gives null; otherwise the index comes from RandomUtil over 0 and the size.
        return pods.isEmpty() ? null : pods.get(RandomUtil.randomInRange(0, pods.size()));
    }

    /** A random pod other than the one given; with a single pod, that pod. */
    public Pod randomPodExcept(Pod except) {
        if (pods.size() <= 1) return randomPod();
        Pod pod;
        // Draws again until the pick differs by reference from except. If except is not in the
        // set, the first draw is returned.
        do {
            pod = randomPod();
        } while (pod == except);
        return pod;
    }
}
