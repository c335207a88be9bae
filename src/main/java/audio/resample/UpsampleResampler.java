/*
 * Upsamples interleaved mono or stereo 16-bit audio by inserting repeated frames, spread evenly,
 * between the copied input frames. Each step compares the fraction of input frames still to copy
 * with the fraction of new frames still to add. A tie copies, so the first step always copies and
 * a previous frame exists to repeat.
 */
package audio.resample;

import java.nio.ShortBuffer;

public class UpsampleResampler implements AudioResampler {

   @Override
   public void resample(
         ShortBuffer input,
         int inputRate,
         ShortBuffer output,
         int outputRate,
         int numChannels ) {

      if (inputRate <= outputRate) {

         if (numChannels != 1 && numChannels != 2) {
            throw new IllegalArgumentException( "Illegal use of UpsampleAudioResampler. " +
                                                      "Channels:" + numChannels );
         }

         int inputFrames = input.remaining() / numChannels;
         int outputFrames = (int)Math.ceil( (double)inputFrames * ((double)outputRate / (double)inputRate) );
         int newFrames = outputFrames - inputFrames;
         float outputRatio = ratio( inputFrames, inputFrames );
         float newRatio = ratio( newFrames, newFrames );

         int newLeft;
         int outLeft;

         // For example, 2 frames from 24000 to 48000 give 2 new frames. The steps are copy A, add
         // A, copy B, add B, which yields A A B B.
         for (newLeft = newFrames, outLeft = inputFrames; outLeft > 0 || newLeft > 0; ) {
            if (newLeft == 0 || outputRatio >= newRatio) {
               // copy a frame
               output.put( input.get() );
               if (numChannels == 2) {
                  output.put( input.get() );
               }

               --outLeft;
               outputRatio = ratio( outLeft, inputFrames );
            }
            else {
               // add a frame
               output.put( previousSample( output, input, 1, numChannels ) );
               if (numChannels == 2) {
                  output.put( previousSample( output, input, 2, numChannels ) );
               }

               --newLeft;
               newRatio = ratio( newLeft, newFrames );
            }
         }
      }
      else {
         throw new IllegalArgumentException( "Illegal use of UpsampleAudioResampler" );
      }
   }

   // repeats the sample one frame back in the output
   private static short previousSample( ShortBuffer output, ShortBuffer input, int offset, int channels ) {
      // Reads one frame back in the output. For the second stereo sample the position has already
      // moved by one, so this lands on the previous right sample.
      return output.get( output.position() - channels );
   }

   private static float ratio( int top, int bottom ) {
      return ((float)top / (float)bottom);
   }
}
