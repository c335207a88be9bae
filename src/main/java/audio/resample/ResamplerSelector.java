/*
 * Routes each call by comparing the two rates. A lower input rate goes to the shared upsampler, a
 * higher one to the downsampler, and equal rates to the pass-through copier, with all arguments
 * forwarded unchanged.
 */
package audio.resample;

import java.nio.ShortBuffer;

public class ResamplerSelector implements AudioResampler {

   @Override
   public void resample(
         ShortBuffer input,
         int inputRate,
         ShortBuffer output,
         int outputRate,
         int numChannels ) {

      if (inputRate < outputRate) {
         upsampler.resample( input, inputRate, output, outputRate, numChannels );
      }
      else if (inputRate > outputRate) {
         downsampler.resample( input, inputRate, output, outputRate, numChannels );
      }
      else {
         passThrough.resample( input, inputRate, output, outputRate, numChannels );
      }
   }
}
