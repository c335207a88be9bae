package ly.img.android.pesdk.backend.model.state

import media.VideoFrame
import media.VideoPartListener

import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.utils.ImpulseNanosecondClock

/**
 * VideoState manages the playback state of the loaded video.
 */
open class VideoState : ImglyState(), VideoPartListener {

  /**
   * Gets video.
   *
   * @return the selected video part
   */
  var video: VideoFrame? = null
    private set

  /**
   * Gets presentation time.
   *
   * @return the current clock time in nano seconds, relative to start of the selected video part
   */
  var presentationTime: Long = 0
    private set

  /**
   * Looked up on first use rather than when the object is constructed.
   */
  private val loadState: LoadState by lazy {
    getStateOfClass(LoadState::class.java)
  }
  private val trimSettings: TrimSettings by lazy {
    getStateOfClass(TrimSettings::class.java)
  }

  /**
   * Gets absolute presentation time.
   *
   * @return the absolute current time in nano seconds, relative to beginning of the video
   */
  val absolutePresentationTime: Long
    get() = presentationTime + trimSettings.startTime

  /**
   * Pausing and resuming playback only starts and stops this clock.
   */
  private val clock = ImpulseNanosecondClock()

  /**
   * Returns true while the video is still waiting for its first frame.
   *
   * @return the boolean
   */
  var isInitialPending = true
    private set

  /**
   * Gets duration.
   *
   * @return the duration in nano seconds
   */
  var duration: Long = -1
    private set
    get() {
      // -1 means the duration is not known yet. If there is no source or no format info, it stays
      // -1 and the fetch is tried again on the next read.
      if (field == -1L) {
        loadState.videoSource?.fetchFormatInfo()?.durationInNano?.let { field = it }
      }

      return field
    }

  /**
   * Check if the video is playing
   *
   * @return true if is playing/running
   */
  private var started = true

  /**
   * Check if the video is in a position to render its next frames
   *
   * @return true if is ready
   */
  @Volatile
  var isReady = true
    private set

  var isSeeking = false
    private set
  var isSeekFast = false
    private set

  /** The last requested seek time. */
  private var requestedSeekTime: Long = -1

  /**
   * Gets clock time.
   *
   * @return the clock time
   */
  val clockTime: Long
    get() = clock.time

  /**
   * Reset range.
   */
  private fun resetRange() {
    rangeStart = 0
    // -1 makes updateClockRange treat the clock as full range again.
    rangeEnd = -1
    clock.setRange(trimSettings.startTime, trimSettings.endTime)
  }

  /**
   * Sets the clock range.
   *
   * @param rangeStart the start of the range in nano seconds
   * @param rangeEnd   the end of the range in nano seconds
   */
  private fun setClockRange(rangeStart: Long, rangeEnd: Long) {
    this.rangeStart = rangeStart
    this.rangeEnd = rangeEnd
    clock.setRange(rangeStart, rangeEnd)
  }

  /**
   * Update clock state.
   */
  private fun updateClockState() {
    // The clock advances only while playing and not seeking. Pausing for a seek keeps the play
    // state, so onSeekStop resumes playback.
    if (isPlaying && !isSeeking) {
      clock.start()
    } else {
      clock.pause()
    }
  }

  /**
   * Called when a video part is broken.
   * Notifies a broken source if the part belongs to the current video source, otherwise a broken video.
   *
   * @param video the broken video part
   */
  fun onVideoBroken(video: VideoFrame) {
    // Only a broken part of the loaded source also marks the source itself broken.
    if (loadState.videoSource == video.videoSource) {
      loadState.notifySourceBroken()
      notifyChange("VideoState.SOURCE_VIDEO_BROKEN")
    } else {
      notifyChange("VideoState.VIDEO_BROKEN")
    }
  }

  /**
   * Will be called if a video part is now ready to use
   * and its state need to be updated correspondingly.
   */
  fun onVideoReady() {
    // The first ready frame resets the clock to 0 once. Later calls only notify.
    if (isInitialPending) {
      updateClockTime(0)
      isInitialPending = false
    }
    notifyChange("VideoState.VIDEO_READY")
  }

  /**
   * Resets the duration and deselects the video.
   */
  protected fun resetVideo() {
    this.duration = -1
    setVideo(null)
  }

  /**
   * Reset to start an reset ready state too.
   */
  protected fun resetToStart() {
    updateClockTime(0)
    isReady = true
    setPresentationTime(0)
  }

  /**
   * If the clock is in full range, change the range to the trim range
   */
  protected fun updateClockRange() {
    // Covers both the initial 0 and the -1 from resetRange. Once a part range is set, the trim
    // range is not applied.
    if (rangeEnd <= 0) {
      clock.setRange(trimSettings.startTime, trimSettings.endTime)
    }
  }

  /**
   * Set total video duration time.
   *
   * @param duration the duration time in nano seconds
   */
  fun setDuration(duration: Long) {
    this.duration = duration
  }

  /**
   * Set ready.
   *
   * @param isReady the new ready state
   */
  fun setReady(isReady: Boolean) {
    this.isReady = isReady
  }

  /**
   * Sets presentation time.
   *
   * @param time the current clock time in nano seconds within the video part
   */
  fun setPresentationTime(time: Long) {
    // Setting the same time again sends no event.
    if (presentationTime != time) {
      presentationTime = time
      notifyChange("VideoState.PRESENTATION_TIME")
    }
  }

  /**
   * Called when the video part changed, updates the clock range to the selected video.
   *
   * @param part the changed part
   */
  override fun onVideoPartChanged(part: VideoFrame) {
    // The range comes from the selected video, not from the part argument. With nothing selected,
    // the clock range is left as is.
    val desiredVideo = video ?: return
    setClockRange(desiredVideo.startTime, desiredVideo.endTime)
  }

  /**
   * Seek to the given time and notify observers.
   *
   * @param time the time to seek in nano seconds
   */
  fun seekTo(time: Long) {
    // The clock jumps at once, before observers handle REQUEST_SEEK.
    requestedSeekTime = time
    clock.update(time)

    notifyChange("VideoState.REQUEST_SEEK")
  }

  /**
   * Set the [ly.img.android.pesdk.backend.model.state.VideoState.video] to the new video part.
   *
   * @param video the new used video part by the preview
   */
  fun setVideo(video: VideoFrame?) {
    val latestVideo = this.video
    if (latestVideo != video) latestVideo?.removeListener(this)

    // Passing the current video again sends no VIDEO_SELECTED event and keeps its listener.
    if (this.video != video) {

      this.video = video
      if (this.video != null) {
        video!!.addListener(this)
        onVideoPartChanged(video)
        // A running clock restarts at 0. A stopped clock is placed at the part's start time.
        if (clock.running) {
          clock.update(0)
        } else {
          clock.update(video.startTime)
        }
      } else {
        // Deselecting restores the trim range and puts the clock at 0.
        resetRange()
        clock.update(0)
      }
      notifyChange("VideoState.VIDEO_SELECTED")
    }
  }

  /**
   * Start a seek action and notify observers.
   * Only call this method when the seek action starts and not repeatedly while the seek handle is moved.
   *
   * @param startVideo if true the startVideo must be called on seek stop
   * @param seekFast   seek as fast as possible but not accurate
   */
  open fun onSeekStart(startVideo: Boolean, seekFast: Boolean) {
    if (isPlaying) {
      // With startVideo, playback is fully stopped and the caller must call startVideo after the
      // seek. Otherwise only the clock pauses, and onSeekStop resumes it.
      if (startVideo) {
        stopVideo()
      } else {
        clock.pause()
      }
    }
    isSeeking = true
    isSeekFast = seekFast

    notifyChange("VideoState.SEEK_START")
  }

  /**
   * Start playing the video.
   */
  open fun startVideo() {
    started = true
    updateClockState()
    notifyChange("VideoState.VIDEO_START")
  }

  /**
   * Finish a seek action and notify observer.
   */
  open fun onSeekStop() {
    isSeeking = false
    isSeekFast = false

    updateClockState()

    notifyChange("VideoState.SEEK_STOP")
  }

  /**
   * Stop the video from playing.
   */
  open fun stopVideo() {
    started = false
    updateClockState()
    notifyChange("VideoState.VIDEO_STOP")
  }

  /**
   * Update clock time.
   * Go to time and update playing state.
   *
   * @param time      the time to set the clock to
   * @param startOrBreak Pass true if the clock should start. Pass false if the clock should break
   */
  fun updateClockTime(time: Long, startOrBreak: Boolean = isPlaying) {
    // The default reads isPlaying at the time of the call.
    if (startOrBreak) {
      clock.start(time)
    } else {
      clock.pause(time)
    }
  }

  /**
   * Update for an constant playback loop and request the next frame to buffered or updated if it is already known to the decoder.
   */
  open fun requestNextFrame() {
    notifyChange("VideoState.REQUEST_NEXT_FRAME")
  }

  /**
   * Gets is playing.
   *
   * @return if video is playing
   */
  val isPlaying: Boolean
    get() = started && !paused

  /** The Range start. */
  private var rangeStart: Long = 0

  /** The Range end. */
  private var rangeEnd: Long = 0

  /** The State play. */
  private var paused = false

}
