/*
 * Answers seek requests for a FLAC stream from its seek table. getSeekPoints turns the requested
 * time into a sample number and finds the last table entry at or before it. It returns that point
 * alone, or paired with the next entry. Each entry becomes a time, derived from the sample rate,
 * and a byte position shifted by the offset of the first frame.
 */
package flac;

import util.Checks;
import util.Util;

/** {@link BaseActivity} for FLAC streams. */
public final class FlacSeekMap implements BaseActivity {

  private final FlacStreamInfo streamInfo;
  private final long firstFrameOffset;

  public FlacSeekMap(FlacStreamInfo streamInfo, long firstFrameOffset) {
    this.streamInfo = streamInfo;
    this.firstFrameOffset = firstFrameOffset;
  }
  private SeekPoint toSeekPoint(
          long targetSampleNumber, long targetPositionInFile) {
    // Sample number is turned into microseconds, so sample 44100 at 44100 Hz gives 1000000 µs.
    // Table offsets count from the first frame, which is why firstFrameOffset is added.
    long targetTimeUs = targetSampleNumber * 1000000L / streamInfo.sampleRate;
    long targetFilePosition = firstFrameOffset + targetPositionInFile;
    return new SeekPoint(targetTimeUs, targetFilePosition);
  }

  // SeekMap implementation.

  @Override
  public boolean isSeekable() {
    return true;
  }

  @Override
  public long getDurationUs() {
    return streamInfo.getDurationUs();
  }

  @Override
  public SeekPoints getSeekPoints(long timeUs) {
    // Throws when the stream info carries no seek table.
    Checks.checkNotNull(streamInfo.seekTable);

    FlacStreamInfo.SeekTable seekTable = streamInfo.seekTable;
    long[] sampleNumbers = seekTable.sampleNumbers;
    long[] offsets = seekTable.offsets;

    long targetSampleNumber = streamInfo.getSampleNumber(timeUs);
    int index =
        Util.binarySearchFloor(
            sampleNumbers, targetSampleNumber, /* inclusive= */ true, /* stayInBounds= */ false);

    // An index of -1 means the target comes before every entry, so the stream start, sample 0 at
    // offset 0, is used instead.
    long foundSampleNumber = index == -1 ? 0 : sampleNumbers[index];
    long foundTargetPosition = index == -1 ? 0 : offsets[index];
    SeekPoint firstSeekPoint = toSeekPoint(foundSampleNumber, foundTargetPosition);

    // An exact time hit, or the last table entry, needs no second point. Otherwise the following
    // entry bounds the target from above.
    if (firstSeekPoint.timeUs == timeUs || index == sampleNumbers.length - 1) {
      return new BaseActivity.SeekPoints(firstSeekPoint);
    } else {
      int secondIndex = index + 1;
      SeekPoint secondSeekPoint =
              toSeekPoint(sampleNumbers[secondIndex], offsets[secondIndex]);
      return new BaseActivity.SeekPoints(firstSeekPoint, secondSeekPoint);
    }
  }
}
