/*
 * Injection entry point called by BaseHiltFragment.inject for a TestsFragment.
 */
package co.lanvevio.lanvevio.ui.tests;

public interface FragmentInjector {
    void injectFragment(TestsFragment fragment);
}
