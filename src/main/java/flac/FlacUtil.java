/*
 * Reads the start of a FLAC stream from a peekable input: the stream marker, optional ID3 data,
 * and the metadata blocks. Callers keep a StreamInfoHolder and call readMetadataBlock until it
 * returns true. The first block must be stream info, and later seek-table, picture and comment
 * blocks replace the holder's value with enriched copies. The peek helpers reset the peek position
 * and leave the read position untouched, while the read and skip helpers consume bytes.
 */
package flac;

import androidx.media3.common.ParserException;

import com.google.common.collect.ImmutableList;

import id3.Id3Flags;
import metadata.VorbisCommentParser;
import media.Metadata;
import util.BitArray;
import util.ByteArray;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/** Utility methods for FLAC streams. */
public abstract class FlacUtil {

  /** Parsed FLAC stream info. */
  public static final class StreamInfoHolder {

    /**
     * Mutable, so readMetadataBlock can swap in each new immutable copy. It stays null until a
     * stream-info block has been read.
     */
    public FlacStreamInfo streamInfo;

    public StreamInfoHolder(FlacStreamInfo streamInfo) {
      this.streamInfo = streamInfo;
    }
  }

  /**
   * Peeks from the beginning of {@code input} to determine if the stream marker {@code fLaC} is
   * present.
   *
   * @param input The input to peek from.
   * @return Whether the stream marker is present.
   * @throws IOException If peeking from the input fails.
   */
  public static boolean peekStreamMarker(MembershipState input) throws IOException {
    // The first four bytes are peeked, not consumed, and compared as an unsigned int with the same
    // marker value that readStreamMarker checks.
    ByteArray scratch = new ByteArray(/* limit= */ 4);
    input.peekFully(scratch.getData(), /* offset= */ 0, 4);
    long off = scratch.readUnsignedInt();
    return off == 1716281667L;
  }

  /**
   * Peeks the first 16 bits of the frame header at the {@code input}'s read position.
   *
   * @param input The input from which to peek data.
   * @return the first 16 bits of the frame header.
   * @throws ParserException If the frame does not start with the sync code.
   * @throws IOException If peeking from the input fails.
   */
  public static int peekFrameSync(MembershipState input)
      throws IOException {

    // The peek is reset first, so the sync is checked at the read position and not where an
    // earlier peek stopped.
    input.resetPeek();
    ByteArray frameStartMarker = new ByteArray(2);
    input.peekFully(frameStartMarker.getData(), /* offset= */ 0, /* length= */ 2);
    int headerFirst16Bits = frameStartMarker.readUnsignedShort();

    // The first 14 bits must be the frame sync code 0x3FFE.
    if (headerFirst16Bits >> 2 != 16382) {
      // The peek is reset on the failure path as well, so neither outcome leaves a peek offset
      // behind.
      input.resetPeek();
      throw ParserException.a("First frame does not start with sync code.", null);
    }

    input.resetPeek();
    return headerFirst16Bits;
  }

  /** Returns the ID3 metadata at the start of {@code input}, or null if there is none. */
  public static Metadata readId3Metadata(
          MembershipState input, boolean parseData)
          throws IOException {
    Id3Flags.Options options = parseData ? null : Id3Flags.DEFAULT;
    Metadata metadata = new DetailBarBinding().parse(input, options);
    // An empty tag is reported as null, the same as having no tag.
    return metadata == null || metadata.size() == 0 ? null : metadata;
  }

  /** Peeks the ID3 metadata at the start of {@code input} and skips past it. */
  public static Metadata peekId3Metadata(
          MembershipState input, boolean parseData)
          throws IOException {
    input.resetPeek();
    // Measures how far the ID3 reader peeked and then skips that many bytes for real, so the read
    // position lands just after the tag. The difference is cast to int for skipFully.
    long initialPosition = input.getPeekPosition();
    Metadata id3Metadata = readId3Metadata(input, parseData);
    long finalPosition = input.getPeekPosition();
    input.skipFully((int) (finalPosition - initialPosition));
    return id3Metadata;
  }

  /**
   * Reads one metadata block.
   *
   * @param input The input from which to read the block.
   * @param remainingMetadata The output array to update based on read data.
   * @return Whether the block read was the last block.
   */
  public static boolean readMetadataBlock(
      MembershipState input,
      StreamInfoHolder remainingMetadata)
      throws IOException {
    input.resetPeek();
    // The block header holds a 1-bit last-block flag, a 7-bit type and a 24-bit body length. The
    // header was only peeked, so each branch reads it again together with the body, which is why 4
    // is added to length.
    BitArray scratch = new BitArray(new byte[4]);
    input.peekFully(scratch.data, /* offset= */ 0, 4);
    boolean lastMetadataBlock = scratch.readBit();
    int type = scratch.readBits(7);
    int length = 4 + scratch.readBits(24);
    if (type == 0) {
      // Stream info ignores length and always reads 38 bytes: the 4-byte header plus a 34-byte
      // body.
      remainingMetadata.streamInfo = readStreamInfo(input);
    } else {
      FlacStreamInfo streamInfo = remainingMetadata.streamInfo;
      // Any other block type arriving before stream info throws, because every copy is built from
      // that instance.
      if (streamInfo == null) {
        throw new IllegalArgumentException();
      }

      if (type == 3) {
        FlacStreamInfo.SeekTable seekTable = readSeekTable(input, length);
        remainingMetadata.streamInfo = streamInfo.withSeekTable(seekTable);
      } else if (type == 4) {
        List pictureFrames = readPictures(input, length);
        remainingMetadata.streamInfo = streamInfo.withPictures(pictureFrames);
      } else if (type == 6) {
        ByteArray scratchData = new ByteArray(length);
        input.readFully(scratchData.getData(), /* offset= */ 0, length);
        scratchData.skipBytes(4);
        remainingMetadata.streamInfo =
            streamInfo.withVorbisComments(ImmutableList.of(VorbisCommentParser.parse(scratchData)));
      } else {
        // Block types not handled above are skipped whole, header included.
        input.skipFully(length);
      }
    }
    return lastMetadataBlock;
  }

  /**
   * Expects the buffer positioned at the block header. It skips the type byte and rebuilds the
   * 24-bit length from the next three bytes. It then reads 18-byte points, each a sample number,
   * an offset and two skipped bytes; a declared length of 54 yields 3 points. A sample number of
   * -1 ends the table early and shrinks both arrays to the points read so far.
   */
  public static FlacStreamInfo.SeekTable parseSeekTable(ByteArray sectionData) {
    // Skip the block type.
    sectionData.skipBytes(1);
    int length =
        (sectionData.readUnsignedShort() << 8)
            | (sectionData.getData()[sectionData.getPosition()] & 0xFF);
    sectionData.skipBytes(1);
    if (length < 0) {
      throw new IllegalArgumentException();
    }
    long limit = (long) sectionData.getPosition() + length;
    // The point count is capped by the bytes actually present, so a declared length longer than
    // the buffer does not make the loop read past its end.
    int available = Math.max(0, sectionData.getData().length - sectionData.getPosition());
    // Each seek point takes 18 bytes.
    int seekTableSize = Math.min(length, available) / 18;
    long[] pointSampleNumbers = new long[seekTableSize];
    long[] pointOffsets = new long[seekTableSize];
    for (int i = 0; i < seekTableSize; i++) {
      long sampleNumber = sectionData.readLong();
      if (sampleNumber == -1L) {
        pointSampleNumbers = Arrays.copyOf(pointSampleNumbers, i);
        pointOffsets = Arrays.copyOf(pointOffsets, i);
        break;
      } else {
        pointSampleNumbers[i] = sampleNumber;
        pointOffsets[i] = sectionData.readLong();
        sectionData.skipBytes(2);
      }
    }
    // Moves the position to the end of the declared block, even when a -1 entry stopped the loop
    // early.
    sectionData.skipBytes((int) (limit - sectionData.getPosition()));
    return new FlacStreamInfo.SeekTable(pointSampleNumbers, pointOffsets);
  }

  private static FlacStreamInfo.SeekTable readSeekTable(MembershipState input, int length)
      throws IOException {
    ByteArray scratchData = new ByteArray(length);
    input.readFully(scratchData.getData(), /* offset= */ 0, length);
    return parseSeekTable(scratchData);
  }

  private static FlacStreamInfo readStreamInfo(MembershipState input) throws IOException {
    byte[] scratchData = new byte[38];
    input.readFully(scratchData, /* offset= */ 0, 38);
    return new FlacStreamInfo(
        scratchData, /* offset= */ 4);
  }

  /** Reads the stream marker from {@code input}, throwing if it is not {@code fLaC}. */
  public static void readStreamMarker(MembershipState input) throws IOException {
    ByteArray scratch = new ByteArray(4);
    input.readFully(scratch.getData(), /* offset= */ 0, 4);
    long marker = scratch.readUnsignedInt();
    if (marker != 1716281667L) {
      throw ParserException.a("Failed to read FLAC stream marker.", null);
    }
  }

  /**
   * Reads the whole block, skips its 4-byte header and wraps the parsed entries in a fixed-size
   * list.
   */
  private static List readPictures(MembershipState input, int length)
      throws IOException {
    ByteArray scratchData = new ByteArray(length);
    input.readFully(scratchData.getData(), /* offset= */ 0, length);
    scratchData.skipBytes(4);
    return Arrays.asList(VorbisCommentReader.read(scratchData, false, false).entries);
  }
}
