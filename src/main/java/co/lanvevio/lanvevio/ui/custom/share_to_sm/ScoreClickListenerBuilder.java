/*
 * Component contract that receives a ShareToSmView, called once from BaseFrameView's initialize.
 */
package co.lanvevio.lanvevio.ui.custom.share_to_sm;

public interface ScoreClickListenerBuilder {
   void setClickListener(ShareToSmView shareToSmView);
}
