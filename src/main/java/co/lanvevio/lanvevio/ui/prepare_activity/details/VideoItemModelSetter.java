/*
 * Assigns a VideoPlayerFactory directly into a VideoItemModel's bpVideoPlayerFactory field,
 * outside its constructor.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details;

import player.video.VideoPlayerFactory;

public abstract class VideoItemModelSetter {

  public static void injectVideoPlayerFactory(VideoItemModel model, VideoPlayerFactory player) {
    model.bpVideoPlayerFactory = player;
  }

}
