/*
 * Sends every MembershipState call unchanged to one wrapped input, fixed at construction.
 * Subclasses can override only the calls they need to change, and everything else behaves exactly
 * like the wrapped input. The class is abstract, so it is used only through such subclasses.
 */
package flac;

import java.io.IOException;

/** Forwards all input to a backing {@link MembershipState}. */
public abstract class ForwardingExtractorInput implements MembershipState {

  /**
   * All state, including the read and peek positions, lives in this wrapped input, and this class
   * keeps none of its own.
   */
  private final MembershipState input;

  /**
   * Creates a forwarding extractor input that forwards to another input.
   *
   * @param input The backing extractor input.
   */
  public ForwardingExtractorInput(MembershipState input) {
    this.input = input;
  }

  @Override
  public long getLength() {
    return input.getLength();
  }

  @Override
  public long getPosition() {
    return input.getPosition();
  }

  @Override
  public long getPeekPosition() {
    return input.getPeekPosition();
  }

  @Override
  public int read(byte[] target, int offset, int length) throws IOException {
    return input.read(target, offset, length);
  }

  @Override
  public boolean readFullyAllowEnd(byte[] target, int offset, int length, boolean allowEnd)
      throws IOException {
    // The allowEnd flag and the returned result pass straight through, so end-of-input handling is
    // exactly that of the wrapped input.
    return input.readFullyAllowEnd(target, offset, length, allowEnd);
  }

  @Override
  public boolean skipFullyAllowEnd(int length, boolean allowEnd) throws IOException {
    return input.skipFullyAllowEnd(length, allowEnd);
  }

  @Override
  public boolean peekFullyAllowEnd(byte[] target, int offset, int length, boolean allowEnd)
      throws IOException {
    return input.peekFullyAllowEnd(target, offset, length, allowEnd);
  }

  @Override
  public void advancePeekPosition(int length) throws IOException {
    input.advancePeekPosition(length);
  }

  @Override
  public int peek(byte[] target, int offset, int length) throws IOException {
    return input.peek(target, offset, length);
  }

  @Override
  public void resetPeek() {
    input.resetPeek();
  }

  @Override
  public void peekFully(byte[] target, int offset, int length) throws IOException {
    input.peekFully(target, offset, length);
  }

  @Override
  public void readFully(byte[] target, int offset, int length) throws IOException {
    input.readFully(target, offset, length);
  }

  @Override
  public int skip(int length) throws IOException {
    return input.skip(length);
  }

  @Override
  public void skipFully(int length) throws IOException {
    input.skipFully(length);
  }
}
