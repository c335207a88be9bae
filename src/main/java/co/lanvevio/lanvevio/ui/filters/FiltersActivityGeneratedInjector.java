/*
 * Cast target for the activity component; injectActivity fills a FiltersActivity's members.
 */
package co.lanvevio.lanvevio.ui.filters;

public interface FiltersActivityGeneratedInjector {
  void injectActivity(FiltersActivity activity);
}
