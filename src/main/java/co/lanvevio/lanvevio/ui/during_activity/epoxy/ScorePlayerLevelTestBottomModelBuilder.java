/*
 * Chainable setters for a ScorePlayerLevelTestBottomModel: four value/label pairs, two missed-hit
 * counts and setIds. Each returns the builder. In the implementation every setter calls
 * onMutation, so all calls belong before the model is added to a controller.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy;

public interface ScorePlayerLevelTestBottomModelBuilder {
    ScorePlayerLevelTestBottomModelBuilder setLeftLabelRes(int leftLabelRes);

    ScorePlayerLevelTestBottomModelBuilder setCenterLeftLabelRes(int centerLeftLabelRes);

    ScorePlayerLevelTestBottomModelBuilder setCenterRightValue(String centerRightValue);

    ScorePlayerLevelTestBottomModelBuilder setCenterLeftValue(String centerLeftValue);

    ScorePlayerLevelTestBottomModelBuilder setLeftValue(String leftValue);

    /**
     * Several numbers are combined into one model id.
     */
    ScorePlayerLevelTestBottomModelBuilder setIds(Number... ids);

    ScorePlayerLevelTestBottomModelBuilder setCenterRightLabelRes(int centerRightLabelRes);

    ScorePlayerLevelTestBottomModelBuilder setTotalMissedHitsAllowed(int totalMissedHitsAllowed);

    ScorePlayerLevelTestBottomModelBuilder setTotalMissedHits(int totalMissedHits);

    ScorePlayerLevelTestBottomModelBuilder setRightValue(String rightValue);

    ScorePlayerLevelTestBottomModelBuilder setRightLabelRes(int rightLabelRes);
}
