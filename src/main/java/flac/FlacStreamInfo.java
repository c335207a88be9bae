/*
 * Holds a FLAC stream's fixed properties, its optional seek table and its gathered metadata as an
 * immutable value. The public constructor parses the binary stream-info block. The with* methods
 * return copies that replace either the seek table or the metadata, so FlacUtil passes one
 * evolving instance through the successive metadata blocks. Both constructors recompute the
 * sample-rate and bit-depth codes. The remaining helpers convert between samples, microseconds and
 * bytes.
 */
package flac;

import media.Format;
import media.Metadata;
import util.BitArray;
import util.Util;

import java.util.Collections;
import java.util.List;

/** Holder for FLAC metadata. */
public final class FlacStreamInfo {

  /**
   * Maximum size of a frame, in bytes, or 0 if the value is unknown.
   */
  public final int maxFrameSize;

  /** The sample rate in Hz. */
  public final int sampleRate;

  /** The code for the FLAC sample rate constant. */
  public final int sampleRateCode;

  /** The number of audio channels. */
  public final int channels;

  /** The number of bits per sample in the source media. */
  public final int bitsPerSample;

  /** The FLAC code for {@link #bitsPerSample}, or -1 if there is none. */
  public final int pcmEncoding;

  /** The total number of samples in the source media. */
  public final long totalSamples;

  /** The seek table for seeking within the source media. */
  public final SeekTable seekTable;

  /**
   * Null when the instance is parsed from bytes. The with* copies fill it in, and appendMetadata
   * merges new entries after it.
   */
  private final Metadata metadata;

  /**
   * Parallel arrays in which entry i pairs a sample number with a byte offset. FlacSeekMap
   * binary-searches sampleNumbers, so it relies on their ascending order.
   */
  public static class SeekTable {

    public final long[] sampleNumbers;
    public final long[] offsets;

    public SeekTable(long[] sampleNumbers, long[] offsets) {
      this.sampleNumbers = sampleNumbers;
      this.offsets = offsets;
    }
  }

  /**
   * Constructs an instance by parsing the {@code data} array starting at the {@code offset}.
   *
   * @param data A {@code byte[]} that contains the binary FLAC stream-info metadata block.
   * @param offset The offset, in {@code data}, of the binary stream-info metadata block.
   */
  public FlacStreamInfo(byte[] data, int offset) {
    // Fields are read in block order: 16+16+24+24+20+3+5+36 bits, 144 in all. So at least 18 bytes
    // must follow offset.
    BitArray scratch = new BitArray(data);
    scratch.skipBits(offset * 8);
    minBlockSize = scratch.readBits(16);
    maxBlockSize = scratch.readBits(16);
    minFrameSize = scratch.readBits(24);
    maxFrameSize = scratch.readBits(24);
    sampleRate = scratch.readBits(20);
    sampleRateCode = getSampleRateCode(sampleRate);
    // Channel count and bit depth are stored minus one. A raw channel field of 1 means 2 channels,
    // and a raw depth of 15 means 16 bits.
    channels = scratch.readBits(3) + 1;
    bitsPerSample = scratch.readBits(5) + 1;
    pcmEncoding = getPcmEncodingForBitDepth(bitsPerSample);
    totalSamples = scratch.readLongBits(36);
    // Seek table and metadata come from later blocks and are attached through the with* copies.
    seekTable = null;
    metadata = null;
  }

  /**
   * Creates a new instance.
   *
   * @param minBlockSize Minimum block size of the FLAC stream.
   * @param maxBlockSize Maximum block size of the FLAC stream.
   * @param minFrameSize Minimum frame size of the FLAC stream.
   * @param maxFrameSize Maximum frame size of the FLAC stream.
   * @param sampleRate Sample rate of the FLAC stream.
   * @param channels Number of channels in the FLAC stream.
   * @param bitsPerSample Number of bits per sample in the FLAC stream.
   * @param totalSamples Total samples of the FLAC stream.
   * @param seekTable SeekTable of the FLAC stream.
   * @param vorbisComments Metadata of the FLAC stream.
   */
  private FlacStreamInfo(
      int minBlockSize,
      int maxBlockSize,
      int minFrameSize,
      int maxFrameSize,
      int sampleRate,
      int channels,
      int bitsPerSample,
      long totalSamples,
      SeekTable seekTable,
      Metadata vorbisComments) {
    this.minBlockSize = minBlockSize;
    this.maxBlockSize = maxBlockSize;
    this.minFrameSize = minFrameSize;
    this.maxFrameSize = maxFrameSize;
    this.sampleRate = sampleRate;
    this.sampleRateCode = getSampleRateCode(sampleRate);
    this.channels = channels;
    this.bitsPerSample = bitsPerSample;
    this.pcmEncoding = getPcmEncodingForBitDepth(bitsPerSample);
    this.totalSamples = totalSamples;
    this.seekTable = seekTable;
    this.metadata = vorbisComments;
  }

  /** Returns a copy of this instance with metadata from the provided entries appended. */
  public FlacStreamInfo withVorbisComments(List vorbisComments) {
    // appendMetadata puts the existing entries first and the new comments after them.
    Metadata newMetadata = appendMetadata(new Metadata(vorbisComments));
    return new FlacStreamInfo(
        minBlockSize,
        maxBlockSize,
        minFrameSize,
        maxFrameSize,
        sampleRate,
        channels,
        bitsPerSample,
        totalSamples,
        seekTable,
        newMetadata);
  }

  /** Returns a copy of this instance with SeekTable set to the provided value. */
  public FlacStreamInfo withSeekTable(SeekTable seekTable) {
    return new FlacStreamInfo(
        minBlockSize,
        maxBlockSize,
        minFrameSize,
        maxFrameSize,
        sampleRate,
        channels,
        bitsPerSample,
        totalSamples,
        seekTable,
        metadata);
  }

  /** Returns a copy of this instance with metadata converted from the provided list appended. */
  public FlacStreamInfo withPictures(List pictureFrames) {
    // Picture entries are converted to Metadata first, then appended after any existing metadata
    // just like comments.
    Metadata newMetadata = appendMetadata(VorbisCommentReader.picturesToMetadata(pictureFrames));
    return new FlacStreamInfo(
        minBlockSize,
        maxBlockSize,
        minFrameSize,
        maxFrameSize,
        sampleRate,
        channels,
        bitsPerSample,
        totalSamples,
        seekTable,
        newMetadata);
  }

  /**
   * Returns the approximate number of bytes per frame.
   *
   * <p>Uses the frame sizes from the STREAMINFO block if specified, or an estimate from the block
   * size otherwise.
   */
  public long getApproxBytesPerFrame() {
    long approxBytesPerFrame;
    long extraBytes;
    if (maxFrameSize > 0) {
      // Averages the minimum and maximum frame sizes and adds one byte; min 1000 and max 3000 give
      // 2001. The cast to long happens before the addition, so large sizes don't overflow int.
      approxBytesPerFrame = ((long) maxFrameSize + minFrameSize) / 2;
      extraBytes = 1;
    } else {
      // Use the block size if it is fixed, else assume 4096 samples per block.
      long blockSize = minBlockSize == maxBlockSize && minBlockSize > 0 ? minBlockSize : 4096L;
      // Estimates bytes from samples × channels × bit depth and adds 64. Example: a fixed block of
      // 4096 samples in stereo at 16 bits gives 4096*2*16/8 = 16384, so the method returns 16448.
      approxBytesPerFrame = blockSize * channels * bitsPerSample / 8;
      extraBytes = 64;
    }
    return approxBytesPerFrame + extraBytes;
  }

  /**
   * Returns the stream duration, in microseconds, or {@code -9223372036854775807} if the duration
   * is unknown.
   */
  public long getDurationUs() {
    // A totalSamples of 0 means unknown. Otherwise 441000 samples at 44100 Hz give 10000000 µs.
    return totalSamples == 0
        ? -9223372036854775807L
        : (totalSamples * 1000000L) / sampleRate;
  }

  /**
   * The minimum size of a frame, in bytes, or 0 if the value is unknown.
   */
  public final int minFrameSize;

  /**
   * The minimum block size of the FLAC stream.
   */
  public final int minBlockSize;

  /**
   * The maximum block size of the FLAC stream.
   */
  public final int maxBlockSize;

  /**
   * Returns a {@link Format} to represent this stream.
   */
  public Format getFormat(byte[] streamMarkerAndInfoBlock, Metadata vorbisComments) {
    // Set the last-metadata-block flag of the stream info block header.
    streamMarkerAndInfoBlock[4] = (byte) 0x80;

    // Passes the maximum frame size as the maximum input size, or -1 when the stream-info block
    // reports 0 for unknown.
    int bitrate = maxFrameSize > 0 ? maxFrameSize : -1;
    Metadata newVorbisComments = appendMetadata(vorbisComments);
    // The caller's array, whose byte 4 has already been overwritten in place, becomes the only
    // initialization-data entry. The PCM encoding here comes from Util.getPcmEncoding, not from
    // the pcmEncoding field.
    return new Format.Builder()
        .setSampleMimeType("audio/flac")
        .setMaxInputSize(bitrate)
        .setChannelCount(channels)
        .setSampleRate(sampleRate)
        .setPcmEncoding(Util.getPcmEncoding(bitsPerSample))
        .setInitializationData(Collections.singletonList(streamMarkerAndInfoBlock))
        .setMetadata(newVorbisComments)
        .build();
  }

  /**
   * Returns the associated {@link Metadata}, augmented with the provided {@code vorbisComments}.
   */
  public Metadata appendMetadata(Metadata vorbisComments) {
    // With no stored metadata, the argument is returned unchanged, even if it is null.
    if (this.metadata != null) {
      vorbisComments = this.metadata.appendFrom(vorbisComments);
    }
    return vorbisComments;
  }

  /** Returns the sample number of the {@code timeUs}th microsecond. */
  public long getSampleNumber(long timeUs) {
    // Example: 1500000 µs at 48000 Hz gives sample 72000. The result is clamped to between 0 and
    // totalSamples - 1, so times past the end map to the last sample.
    long sampleNumber = (timeUs * sampleRate) / 1000000L;
    return Util.constrainValue(sampleNumber, /* min= */ 0, totalSamples - 1);
  }

  /**
   * Rates outside this list give -1.
   */
  private static int getSampleRateCode(int sampleRate) {
    switch (sampleRate) {
      case 8_000:
        return 4;
      case 16_000:
        return 5;
      case 22_050:
        return 6;
      case 24_000:
        return 7;
      case 32_000:
        return 8;
      case 44_100:
        return 9;
      case 48_000:
        return 10;
      case 88_200:
        return 1;
      case 96_000:
        return 11;
      case 176_400:
        return 2;
      case 192_000:
        return 3;
      default:
        return -1;
    }
  }

  /**
   * Bit depths outside this list give -1, as the pcmEncoding field documents.
   */
  private static int getPcmEncodingForBitDepth(int bitDepth) {
    switch (bitDepth) {
      case 8:
        return 1;
      case 12:
        return 2;
      case 16:
        return 4;
      case 20:
        return 5;
      case 24:
        return 6;
      default:
        return -1;
    }
  }
}
