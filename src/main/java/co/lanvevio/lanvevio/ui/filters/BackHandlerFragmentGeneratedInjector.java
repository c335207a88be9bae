/*
 * Cast target for the fragment component; injectFragment fills a BackHandlerFragment's members.
 */
package co.lanvevio.lanvevio.ui.filters;

public interface BackHandlerFragmentGeneratedInjector {
  void injectFragment(BackHandlerFragment fragment);
}
