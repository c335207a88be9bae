/*
 * Declares one inject method that takes a HomeFragment to fill in.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

public interface FragmentComponentInjector {

    void inject(HomeFragment fragment);

}
