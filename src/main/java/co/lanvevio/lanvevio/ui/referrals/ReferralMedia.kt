/*
 * Referral media is either an image URL or a video URL with an optional, replaceable player.
 */
package co.lanvevio.lanvevio.ui.referrals

import player.video.VideoPlayer

sealed class ReferralMedia {
  data class Image(val url: String) : ReferralMedia()
  data class Video(var videoPlayer: VideoPlayer?, val url: String) : ReferralMedia()
}
