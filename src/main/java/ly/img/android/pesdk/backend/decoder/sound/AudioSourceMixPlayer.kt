/*
 * Plays a video composition's audio in step with the video clock through a streaming 16-bit stereo
 * AudioTrack, and mixes in an optional overlay track. A background decoder thread runs at urgent
 * audio priority and keeps reading the video play time. When the audio has drifted more than one
 * buffer from that time it resyncs, then passes each new time to playAudioAt. playAudioAt reads
 * PCM for the composition part at that time, mixes in the overlay, writes the result and returns
 * the next timeline time. play starts the thread on demand, and stop tears down the thread, the
 * source cache and the overlay data.
 */
package ly.img.android.pesdk.backend.decoder.sound

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.os.Process
import km.DecodeAndPlayFlag
import rl.AudioMixer
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.StateHandlerOwner
import ly.img.android.pesdk.utils.DecoderThread
import ly.img.android.pesdk.utils.ManagedValue
import ly.img.android.pesdk.utils.PcmData
import ly.img.android.pesdk.utils.SingleSlotCache
import ly.img.android.pesdk.utils.ThreadLoop

class AudioSourceMixPlayer(
  override var stateHandler: StateHandler
) : StateHandlerOwner {

  companion object {
    const val SAMPLE_RATE = 44100
    const val CHANNEL_COUNT = 2

    /**
     * Minimum buffer size in bytes for this format; at 16 bits per sample, one read fills
     * bufferSize / 2 shorts.
     */
    internal val bufferSize = AudioTrack.getMinBufferSize(
      SAMPLE_RATE,
      AudioFormat.CHANNEL_OUT_STEREO,
      AudioFormat.ENCODING_PCM_16BIT
    )
    /**
     * Playback length of one such buffer, which the decoder loop uses as the allowed drift between
     * the audio and video clocks.
     */
    private val bufferTime: Long = PcmData.durationNs(
      bufferSize,
      SAMPLE_RATE,
      CHANNEL_COUNT
    )
  }

  private val trimSettings by lazy { stateHandler.observe<TrimSettings>() }
  private val videoPlayState by lazy { stateHandler.observe<VideoState>() }
  private val videoComposition by lazy { stateHandler.observe<VideoCompositionSettings>() }
  private val audioOverlay by lazy { stateHandler.observe<AudioOverlaySettings>() }

  private val audioTrack = ManagedValue(
    { it.playState == 0 },
    {
      // Stop and release are guarded separately, so a failing stop still lets release run.
      try {
        it.stop()
      } catch (ignored: Exception) {
      }
      try {
        it.release()
      } catch (ignored: Exception) {
      }
    },
    {
      AudioTrack(
        AudioManager.STREAM_MUSIC,
        SAMPLE_RATE,
        AudioFormat.CHANNEL_OUT_STEREO,
        AudioFormat.ENCODING_PCM_16BIT,
        bufferSize,
        AudioTrack.MODE_STREAM
      )
    }
  )
  private var isPlaying = false
  /**
   * Taken from the trim settings at construction; later changes arrive through onMuteChange.
   */
  private var isMuted = trimSettings.isAudioMuted()
  private var isStopped = false
  private var currentPlayTimeInNanoseconds: Long = 0
  private var appIsInForeground = true

  // Recreated whenever the selected overlay audio source changes.
  private val overlayPcmData = ManagedValue(
    {
      // Rebuilds only when the overlay's audio source differs; with no overlay on either side both
      // values are null and nothing is recreated.
      it?.audioSource != audioOverlay.currentOverlay()?.audioSource
    }, {
    it?.release()
  }, {
    audioOverlay.currentOverlay()?.audioSource?.let { PcmData(it) }
  }
  )
  private val pcmDataCache = SingleSlotCache<PcmData>({ it.release() })
  private val startLock = ReentrantLock(true)

  /**
   * Keeps one PcmData for the most recently used source; moving to a part with another source
   * releases the old one and opens a new one.
   */
  private fun getPcmCache(source: AudioSource): PcmData {
    return pcmDataCache.update({
      it.audioSource == source
    }, {
      PcmData(source)
    })
  }

  private var lastPlayedTime: Long = -1

  /**
   * Returns the timeline time to play next; a repeated call with the same time writes nothing and
   * returns the current position.
   */
  private fun playAudioAt(audioTrack: AudioTrack, playTimeInNanoseconds: Long = Long.MAX_VALUE): Long {
    if (lastPlayedTime == playTimeInNanoseconds)
      return currentPlayTimeInNanoseconds

    lastPlayedTime = playTimeInNanoseconds

    // In a gap with no composition part nothing is written and the time advances by 1,000 ns, so
    // the loop keeps moving.
    val currentPart = getCompositionPart(playTimeInNanoseconds)
      ?: return playTimeInNanoseconds + 1_000L

    val pcmData = getPcmCache(currentPart.audioSource)
    val overlayPcmData = overlayPcmData.value

    return try {
      // bufferSize counts bytes, so half as many 16-bit shorts fill exactly one track buffer.
      val pcm = ShortArray(bufferSize / 2)
      val overlayAudio = if (overlayPcmData != null) ShortArray(bufferSize / 2) else null
      val out = pcmData.readSamples(
        pcm,
        currentPart.toSourceTime(playTimeInNanoseconds),
        SAMPLE_RATE,
        CHANNEL_COUNT
      )

      if (overlayAudio != null && overlayPcmData != null) {
        // The overlay time counts from the trimmed start plus its offset: at 5 s with a trim start
        // of 2 s and an offset of 1 s, the overlay is read at 4 s.
        val overlayPlayTime =
          playTimeInNanoseconds - trimSettings.getTrimStart() + audioOverlay.getOffsetTime()

        overlayPcmData.readSamples(
          overlayAudio,
          overlayPlayTime,
          SAMPLE_RATE,
          CHANNEL_COUNT
        )
        AudioMixer.instance.mix(pcm, overlayAudio, audioOverlay.getVolume())
      }

      // out is the source position after the read, mapped back onto the timeline to give the next
      // start.
      val nextPlayTime = currentPart.toTimelineTime(out)

      audioTrack.write(pcm, 0, pcm.size)
      nextPlayTime
    } catch (ex: Exception) {
      ex.printStackTrace()
      // On failure the position stays where it was instead of advancing.
      currentPlayTimeInNanoseconds
    }
  }

  private fun setAppIsInForeground(value: Boolean) {
    appIsInForeground = value
    updateShouldDecodeAndPlay()
  }

  private fun setMuted(value: Boolean) {
    isMuted = value
    updateShouldDecodeAndPlay()
  }

  private fun setPlaying(value: Boolean) {
    isPlaying = value
    updateShouldDecodeAndPlay()
  }

  fun pause() {
    isStopped = false
    setPlaying(false)
  }

  fun play() {
    isStopped = false
    setPlaying(true)
    // The fair lock makes concurrent play calls obtain the decoder thread one at a time; the
    // factory below creates and starts that thread.
    startLock.withLock {
      decoderThread.value
    }
  }

  fun release() {
    // Detaches from the state handler before tearing down playback.
    finalize()
    stop()
  }

  fun stop() {
    setPlaying(false)
    isStopped = true
    // The decoder thread is quit before the caches it reads from are cleared.
    decoderThread.clear()
    pcmDataCache.clear()
    overlayPcmData.clear()
  }

  /**
   * Seeded from the same three conditions that updateShouldDecodeAndPlay recomputes on every
   * change.
   */
  private val doDecodeAndPlay = DecodeAndPlayFlag(!isMuted && appIsInForeground && isPlaying)
  private fun getCompositionPart(time: Long) = videoComposition.getPartAt(time)

  private fun updateShouldDecodeAndPlay() {
    val shouldDecode = !isMuted && appIsInForeground && isPlaying
    doDecodeAndPlay.set(shouldDecode)
  }

  private var recentlyPlayedTime: Long = 0
  private val audioDecoderRunnable: (threadLoop: ThreadLoop) -> Unit = thread@{ thread ->
    Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)

    while (thread.running) {
      if (appIsInForeground && !isMuted && isPlaying()) {
        val targetTime = videoPlayState.getPlayTimeNs()
        var currentTime = currentPlayTimeInNanoseconds

        // Resync with the video clock when the audio drifted by more than one buffer.
        if (currentTime < targetTime - bufferTime || currentTime > targetTime + bufferTime) {
          // For example, with a 20 ms buffer and the video at 1.000 s, audio at 0.950 s jumps to
          // the sync time, while audio at 0.990 s keeps its own position.
          currentTime = videoPlayState.getSyncTimeNs()
        }

        val audioTrack = audioTrack.value
        if (audioTrack.playState != AudioTrack.PLAYSTATE_PLAYING) audioTrack.play()

        // A buffer is written only when the video clock has moved since the last pass, so a
        // stalled clock produces no repeated audio.
        if (targetTime != recentlyPlayedTime) {
          recentlyPlayedTime = targetTime
          currentPlayTimeInNanoseconds = playAudioAt(audioTrack, currentTime)
        }
      }

      thread.wait(1_000)
    }

    // Once the loop ends, the thread clears the track itself with processing.
    audioTrack.clear(process = true)
  }

  private val decoderThread = ManagedValue(
    null,
    {
      doDecodeAndPlay.set(true)
      // Here the track is cleared without processing; the exiting loop clears it again with
      // processing.
      audioTrack.clear(process = false)
      it.quit()
    },
    {
      DecoderThread("AudioSourceMixPlayer decoder", audioDecoderRunnable).also { it.start() }
    }
  )

  init {
    stateHandler.attach(this)
  }

  /**
   * Also called by release; it only detaches from the state handler.
   */
  protected fun finalize() {
    stateHandler.detach(this)
  }

  fun isPlaying(): Boolean = isPlaying
  fun isStopped() = isStopped
  fun onAppPause() {
    setAppIsInForeground(false)
  }

  fun onAppResume() {
    setAppIsInForeground(true)
  }

  fun onAppStop() {
    stop()
  }

  /**
   * Re-reads the mute state from the trim settings instead of taking a value.
   */
  fun onMuteChange() {
    setMuted(trimSettings.isAudioMuted())
  }

  /**
   * Sets the flag alone, without touching playback or the decoder thread.
   */
  fun setStopped(value: Boolean) {
    isStopped = value
  }
}
