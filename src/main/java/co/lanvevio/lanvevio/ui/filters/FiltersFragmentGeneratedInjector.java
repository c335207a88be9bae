/*
 * Cast target for the fragment component; injectFragment fills a FiltersFragment's members.
 */
package co.lanvevio.lanvevio.ui.filters;

public interface FiltersFragmentGeneratedInjector {
  void injectFragment(FiltersFragment fragment);
}
