/*
 * Chained builder contract for a single-player score row: each setter returns the builder so calls
 * can be strung together. ScoreRowModel implements it with setters that return ScoreRowModel
 * itself.
 */
package co.lanvevio.lanvevio.ui.custom.share_to_sm;

import co.lanvevio.lanvevio.ui.during_activity.epoxy.CycleMode;

public interface SinglePlayerScoreSmModelBuilder {
    SinglePlayerScoreSmModelBuilder setScoreValue(String scoreValue);
    SinglePlayerScoreSmModelBuilder setScoreTypeLabelRes(int scoreTypeLabelRes);
    SinglePlayerScoreSmModelBuilder setScoreLabelRes(int scoreLabelRes);
    SinglePlayerScoreSmModelBuilder setScoreIconRes(int scoreIconRes);
    SinglePlayerScoreSmModelBuilder setWinType(CycleMode scoreType);
    SinglePlayerScoreSmModelBuilder setIsBigDisplay(boolean isDefault);
    SinglePlayerScoreSmModelBuilder setIsStrikeOut(boolean isStrikeOut);
    SinglePlayerScoreSmModelBuilder setIsCompetition(boolean isCompetition);
    /**
     * Several numbers are combined into one Epoxy id.
     */
    SinglePlayerScoreSmModelBuilder setIds(Number... id);


}
