package task.filter;

import track.TrackStatus;

/**
 * Checks a pair of track statuses; implementations decide how the two combine.
 */
public interface TaskTypePredicate {
    boolean matches(TrackStatus first, TrackStatus second);
}
