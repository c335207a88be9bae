/*
 * Plays short raw-resource sounds one after another on a dedicated background thread. init builds
 * a single-stream SoundPool and loads each resource together with its length, read from the file's
 * metadata. enqueue appends a loaded entry to a shared FIFO and posts a message to the player
 * thread. That thread's handler takes one entry per message, starts it, blocks its own looper
 * until the duration passes or stopAll sets ready, then posts itself another message to reach the
 * next entry.
 */
package app.sound

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaMetadataRetriever
import android.media.SoundPool
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.SparseArray
import co.lanvevio.lanvevio.R
import timers.TimeoutTimer
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

abstract class SoundPoolPlayer {

    companion object {
        /**
         * Reads the length in milliseconds from the resource's duration metadata; a missing value
         * gives 0, and a non-numeric one throws from toLong.
         */
        fun getDuration(context: Context, resId: Int): Long {
            val afd = context.resources.openRawResourceFd(resId)
            val mmr = MediaMetadataRetriever();
            mmr.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)

            val durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            val duration = durationStr?.toLong() ?: 0L
            afd.close()

            return duration
        }
    }

    private var soundPool: SoundPool? = null
    /**
     * Stream of the sound most recently started, kept so stopAll can stop it; 0 when nothing was
     * started.
     */
    private var streamId = 0
    /**
     * Loaded entries keyed by raw resource id, filled by init and emptied by release; enqueue
     * looks entries up here, so init must run first.
     */
    private val sounds = SparseArray<SoundEntry>()
    /**
     * Pending sounds shared by callers and the player thread; every access is synchronized on the
     * list itself.
     */
    private val queue = LinkedList<SoundEntry>()
    private val thread = PlayerThread()
    /**
     * True while the player thread is playing or waiting out a sound.
     */
    private val busy = AtomicBoolean(false)

    init {
        thread.start()
    }

    private fun loadSound(ctx: Context, resId: Int) {
        // Loads each resource once; if the pool is null, the entry keeps sound id 0.
        if (sounds.indexOfKey(resId) < 0) {
            val duration = getDuration(ctx, resId)
            val soundId = soundPool?.load(ctx, resId, 1) ?: 0
            sounds.put(resId, SoundEntry(duration, resId, soundId))
        }
    }

    fun init(ctx: Context) {
        val attrs = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build();
        soundPool = SoundPool.Builder().setAudioAttributes(attrs).setMaxStreams(1).build()
        loadSound(ctx, R.raw.sound_start_beep)
        loadSound(ctx, R.raw.sound_get_ready)
        loadSound(ctx, R.raw.sound_1_second_left)
        loadSound(ctx, R.raw.sound_fantastic)
        loadSound(ctx, R.raw.sound_nice_job)
        loadSound(ctx, R.raw.sound_amazing_job)
        loadSound(ctx, R.raw.sound_next_level)
        loadSound(ctx, R.raw.sound_level_change)
        loadSound(ctx, R.raw.sound_level_2)
        loadSound(ctx, R.raw.sound_level_3)
        loadSound(ctx, R.raw.sound_level_4)
        loadSound(ctx, R.raw.sound_level_5)
        loadSound(ctx, R.raw.sound_level_6)
        loadSound(ctx, R.raw.sound_level_7)
        loadSound(ctx, R.raw.sound_level_8)
        loadSound(ctx, R.raw.sound_level_9)
        loadSound(ctx, R.raw.sound_level_10)
        loadSound(ctx, R.raw.sound_level_11)
        loadSound(ctx, R.raw.sound_level_12)
        loadSound(ctx, R.raw.sound_level_13)
        loadSound(ctx, R.raw.sound_level_14)
        loadSound(ctx, R.raw.sound_level_15)
        loadSound(ctx, R.raw.sound_level_16)
        loadSound(ctx, R.raw.sound_level_17)
        loadSound(ctx, R.raw.sound_level_18)
        loadSound(ctx, R.raw.sound_level_19)
        loadSound(ctx, R.raw.sound_level_20)
        loadSound(ctx, R.raw.sound_level_21)
        loadSound(ctx, R.raw.sound_count_1)
        loadSound(ctx, R.raw.sound_count_2)
        loadSound(ctx, R.raw.sound_count_3)
        loadSound(ctx, R.raw.sound_count_4)
        loadSound(ctx, R.raw.sound_count_5)
        loadSound(ctx, R.raw.sound_count_6)
        loadSound(ctx, R.raw.sound_count_7)
        loadSound(ctx, R.raw.sound_count_8)
        loadSound(ctx, R.raw.sound_count_9)
        loadSound(ctx, R.raw.sound_count_10)
    }

    fun isBusy(): Boolean {
        // Counts both waiting and playing sounds, so a caller sees work even in the gap between
        // two queued sounds.
        return synchronized(queue) { !queue.isEmpty() } || busy.get()
    }

    open fun enqueue(soundResId: Int) {
        synchronized(queue) {
            if (!queue.isEmpty()) {
                // dont play consecutive instances of the same sound
                val lastInstance = queue.peekLast()
                // Only the last queued entry is compared: A then A drops the second, while A, B, A
                // keeps all three, and an A already taken by the player thread no longer counts.
                if (lastInstance != null && lastInstance.resId == soundResId) {
                    return
                }
            }
            queue.add(sounds[soundResId])
        }
        // Sends one message per call; surplus messages later find the queue empty and clear the
        // rest.
        thread.handler.sendEmptyMessage(0)
    }

    fun release() {
        soundPool?.release()
        soundPool = null
        sounds.clear()
        // The queue and the player thread are left as they are.
        busy.set(false)
    }

    /**
     * Stops the current stream, drops everything queued and ends the player thread's wait through
     * ready, so that thread moves on, finds the queue empty and clears busy. Returns what
     * cancelling the timer reports.
     */
    fun stopAll(): Boolean {
        soundPool?.stop(streamId);
        streamId = 0
        busy.set(false)
        synchronized(queue) { queue.clear() }
        val hadWork = thread.timer.cancel()
        thread.timer.reset()
        thread.ready = true
        return hadWork
    }

    inner class PlayerThread : HandlerThread("SoundPoolQueueThread") {
        /**
         * Assigned on the player thread once its looper is prepared, and enqueue posts through it,
         * so it must be set before the first enqueue.
         */
        lateinit var handler: Handler
        val timer = TimeoutTimer("soundPoolPlayer")
        var ready = false

        private inner class QueueHandler(looper: Looper) : Handler(looper) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // Example: enqueue A then B sends two messages. The first plays A, waits and posts
                // a third; the second plays B, waits and posts a fourth; the third finds the queue
                // empty, removes the fourth and clears busy.
                val next = synchronized(queue) { queue.poll() }
                if (next == null) {
                    thread.handler.removeCallbacksAndMessages(null);
                    busy.set(false)
                } else {
                    busy.set(true)
                    streamId = soundPool?.play(next.soundId, 1.0f, 1.0f, 1, 0, 1.0f) ?: 0
                    // wait for the duration of the sound
                    timer.reset()
                    var timedOut = false
                    ready = false
                    // The callback ends the wait after the sound's duration in milliseconds;
                    // stopAll can end it sooner by setting ready.
                    timer.start(next.duration.toInt()) { timedOut = true }
                    // This loop blocks the looper, so later messages wait until the current sound
                    // ends, which keeps sounds in queue order.
                    while (!timedOut && !ready) {
                        try {
                            Thread.sleep(30)
                        } catch (e: InterruptedException) {
                        }
                    }
                    sendEmptyMessage(0)
                }
            }
        }

        override fun onLooperPrepared() {
            super.onLooperPrepared()
            handler = QueueHandler(looper)
        }
    }
}
