/*
 * Downsamples interleaved mono or stereo 16-bit audio by dropping whole input frames, spread
 * evenly through the buffer. Each step compares the fraction of output frames still owed with the
 * fraction of skips still owed and serves the larger one, preferring output on a tie. Equal rates
 * are accepted and copy every frame.
 */
package audio.resample;

import java.nio.Buffer;
import java.nio.ShortBuffer;

public class DownsampleResampler implements AudioResampler {

   @Override
   public void resample(
         ShortBuffer input,
         int inputRate,
         ShortBuffer output,
         int outputRate,
         int numChannels ) {

      if (inputRate >= outputRate) {

         if (numChannels != 1 && numChannels != 2) {
            throw new IllegalArgumentException( "Illegal use of DownsampleAudioResampler. " +
                  "Channels:" + numChannels );
         }

         int inputFrames = input.remaining() / numChannels;
         int outputFrames = (int)Math.ceil( (double)inputFrames * ((double)outputRate / (double)inputRate) );
         int skipFrames = inputFrames - outputFrames;
         float outputRatio = ratio( outputFrames, outputFrames );
         // With nothing to skip this is 0/0, which is NaN. In that case skips is 0, so every step
         // puts a frame.
         float skipRatio = ratio( skipFrames, skipFrames );

         int skips;
         int outputs;

         // For example, 4 frames from 48000 to 24000 give 2 outputs and 2 skips. The ratios 1 vs 1
         // put frame 0, 0.5 vs 1 skips frame 1, and 0.5 vs 0.5 puts frame 2.
         for (skips = skipFrames, outputs = outputFrames; outputs > 0; ) {
            if (skips <= 0 || outputRatio >= skipRatio) {
               // put a frame
               output.put( input.get() );
               if (numChannels == 2) {
                  output.put( input.get() );
               }

               --outputs;
               outputRatio = ratio( outputs, outputFrames );
            }
            else {
               // skip a frame
               ((Buffer)input).position( input.position() + numChannels );
               --skips;
               skipRatio = ratio( skips, skipFrames );
            }
         }
      }
      else {
         throw new IllegalArgumentException( "Illegal use of DownsampleAudioResampler" );
      }
   }

   private static float ratio( int top, int bottom ) {
      return ((float)top / (float)bottom);
   }
}
