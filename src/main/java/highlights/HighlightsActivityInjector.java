package highlights;

import co.lanvevio.lanvevio.ui.highlights.HighlightsActivity;

/**
 * The injector that BaseHighlightsActivity casts its component to: fills the @Inject fields of a
 * HighlightsActivity.
 */
public interface HighlightsActivityInjector {
  void injectHighlightsActivity(HighlightsActivity highlightsActivity);
}
