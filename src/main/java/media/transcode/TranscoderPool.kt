/*
 * Shared fixed-size thread pool for transcoding work, sized to the processor count plus one, with
 * an unbounded queue and numbered thread names.
 */
package media.transcode

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

internal object TranscoderPool {

    /**
     * Equal core and max sizes with an unbounded queue mean tasks beyond the thread count wait in
     * the queue instead of spawning more threads.
     */
    @JvmStatic
    val executor: ThreadPoolExecutor = ThreadPoolExecutor(
        Runtime.getRuntime().availableProcessors() + 1, // Core count
        Runtime.getRuntime().availableProcessors() + 1, // Max count
        60L,
        TimeUnit.SECONDS,
        LinkedBlockingQueue(),
        object : ThreadFactory {
            private val counter = AtomicInteger(1)
            override fun newThread(r: Runnable): Thread {
                return Thread(r, "TranscoderThread #${counter.getAndIncrement()}")
            }
        }
    )
}
