/*
 * Chainable setters for the game score Epoxy model, each returning the builder so calls can be
 * strung together; TitlePlayerGameScoreModel implements every one with itself as the return type.
 */
package co.lanvevio.lanvevio.ui.score_history;

import co.lanvevio.lanvevio.ui.during_activity.epoxy.CycleMode;

import java.util.List;

public interface TitlePlayerGameScoreModelBuilder {

  TitlePlayerGameScoreModelBuilder setColors(List colors);

  TitlePlayerGameScoreModelBuilder setStrikeOuts(int strikeOuts);

  TitlePlayerGameScoreModelBuilder setStep(int step);

  TitlePlayerGameScoreModelBuilder setStrikes(int strikes);

  TitlePlayerGameScoreModelBuilder setReplaceRandomWithAllColors(boolean replaceRandomWithAllColors);

  TitlePlayerGameScoreModelBuilder id(Number... ids);

  TitlePlayerGameScoreModelBuilder setName(String name);

  TitlePlayerGameScoreModelBuilder setWinType(CycleMode winType);

  TitlePlayerGameScoreModelBuilder setAllSteps(int allSteps);
}
