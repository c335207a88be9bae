/*
 * Declares one inject method that takes a VideoCarouselFragment to fill in.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

public interface FragmentInjector {

    void inject(VideoCarouselFragment fragment);

}
