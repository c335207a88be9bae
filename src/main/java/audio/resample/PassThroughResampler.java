/*
 * Copies every remaining input sample into the output unchanged, but only when both rates are
 * equal. Any other pair of rates throws IllegalArgumentException.
 */
package audio.resample;

import java.nio.ShortBuffer;

// for the no brainer when sample rates match
public class PassThroughResampler implements AudioResampler {

   @Override
   public void resample(
         ShortBuffer input,
         int inputRate,
         ShortBuffer output,
         int outputRate,
         int numChannels ) {

      if (inputRate == outputRate) {
         // The bulk put advances both buffers. The channel count is never checked here.
         output.put( input );
      }
      else {
         throw new IllegalArgumentException( "Illegal use of PassThroughAudioResampler" );
      }
   }
}
