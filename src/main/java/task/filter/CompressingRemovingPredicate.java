package task.filter;

import track.TrackStatus;

/**
 * True when either status is COMPRESSING or REMOVING, so the order of the two arguments never
 * changes the result.
 */
public class CompressingRemovingPredicate extends Object implements TaskTypePredicate {

    @Override
    public boolean matches(TrackStatus first, TrackStatus second) {
        if(first == TrackStatus.COMPRESSING || second == TrackStatus.COMPRESSING){
            return true;
        }
        if(first == TrackStatus.REMOVING || second == TrackStatus.REMOVING){
            return true;
        }
        return false;
    }
}
