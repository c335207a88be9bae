/*
 * Adds nothing to PodSet; the home base is whichever pod comes first in the list given.
 */
package podsets;

import java.util.List;

import pod.bluetooth.Pod;
import pods.PodSet;

/**
 * The pods of a home base station: the home base first, then the corners.
 */
public final class RandomCornersState extends PodSet {
    public RandomCornersState(List<Pod> pods) {
        super(pods);
    }
}
