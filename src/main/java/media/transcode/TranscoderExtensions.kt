/*
 * Extension shortcuts that wrap a source or sink in ForcedSource or IgnoringSink.
 */
package media.transcode

import sink.MediaSink
import source.MediaSource

internal fun MediaSource.forceSource(force: () -> Boolean): MediaSource = ForcedSource(this, force)
internal fun MediaSink.ignoreSink(ignore: () -> Boolean): MediaSink = IgnoringSink(this, ignore)
