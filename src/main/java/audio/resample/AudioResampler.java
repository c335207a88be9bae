package audio.resample;

import java.nio.ShortBuffer;

/**
 * Shared instances used by ResamplerSelector. Each implementation throws IllegalArgumentException
 * when the rates are in the wrong order for it.
 */
public interface AudioResampler {
   AudioResampler downsampler = new DownsampleResampler();
   AudioResampler upsampler = new UpsampleResampler();
   AudioResampler passThrough = new PassThroughResampler();

   /**
    * Resamples the signed short samples of the input buffer into the output buffer.
    * Stereo samples are expected to be interleaved.
    * @param input The input buffer in a position ready for read (not rewound)
    * @param inputRate The sample rate of the input audio
    * @param output The output buffer in a position ready for write
    * @param outputRate The sample rate of the output audio
    * @param numChannels The number of channels in the audio
    */
   void resample(
         ShortBuffer input,
         int inputRate,
         ShortBuffer output,
         int outputRate,
         int numChannels);
}
