package media.transcode

import source.MediaSource

// Proxy wrapping a source with an external finish condition.
private class ForcedSource(
    private val source: MediaSource,
    private val force: () -> Boolean
) : MediaSource by source {
    /**
     * Once force() returns true this reports finished, even if the source has data left.
     */
    override fun isFinished(): Boolean = force() || source.isFinished()
}
