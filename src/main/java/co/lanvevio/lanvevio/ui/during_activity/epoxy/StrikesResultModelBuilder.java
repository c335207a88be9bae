/*
 * Fluent setter contract implemented by StrikesResultModel for the strike count, strike limit,
 * NotifyMode and id, each returning the builder.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy;

import display.NotifyMode;

public interface StrikesResultModelBuilder {
  StrikesResultModelBuilder strikeOuts(int strikeOuts);

  StrikesResultModelBuilder strikes(int strikes);

  StrikesResultModelBuilder id(Number... number);

  StrikesResultModelBuilder strikeOutType(NotifyMode strikeOutType);
}
