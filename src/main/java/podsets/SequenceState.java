/*
 * Each step is an index into the given pod list, so steps 0, 2, 0 give the first, third and again
 * the first pod. An empty step list gives an empty sequence, and an index out of range throws.
 */
package podsets;

import java.util.ArrayList;
import java.util.List;

import pod.bluetooth.Pod;
import pods.PodSet;

/**
 * The pods of a sequence station and, in sequence, the pod of each step.
 */
public final class SequenceState extends PodSet {
    public final List<Pod> sequence = new ArrayList<>();

    public SequenceState(List<Pod> pods, List<Integer> steps) {
        super(pods);
        for (Integer step : steps) {
            sequence.add(pods.get(step));
        }
    }
}
