/*
 * Chained builder for the player score row; PlayerScoreModel implements it and stores each of the
 * three values in a differently named base field.
 */
package co.lanvevio.lanvevio.ui.custom.share_to_sm;

import co.lanvevio.lanvevio.ui.custom.share_to_sm.SharePlayerScore;
import app.activity.BeepTestResult;

public interface PlayersScoreSmModelBuilder {

    PlayersScoreSmModelBuilder setPlayerScoreData(ShareToSmModel playerScoreData);

    PlayersScoreSmModelBuilder setActivityScoreData(BeepTestResult activityScoreData);

    PlayersScoreSmModelBuilder setBenchmarkResult(SharePlayerScore benchmarkResult);

    PlayersScoreSmModelBuilder setIds(Number... id);


}
