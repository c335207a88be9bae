/*
 * Chainable setters for the no-results row: its id and the ClickableSpan kept as its email click
 * listener.
 */
package co.lanvevio.lanvevio.ui.support_center;

import android.text.style.ClickableSpan;

public interface FaqNoResultsModelBuilder {
  FaqNoResultsModelBuilder setId(long id);

  FaqNoResultsModelBuilder setEmailClickListener(ClickableSpan emailClickListener);
}
