/*
 * Declares the chained setters of a step row; each returns the builder so calls can be strung
 * together, and ClosedSettingsInnerStepModel implements every one by returning itself.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import avatar.AvatarStrokeStyle;

public interface ClosedSettingsInnerStepModelBuilder {
    ClosedSettingsInnerStepModelBuilder setColor(AvatarStrokeStyle avatarStrokeStyle);

    ClosedSettingsInnerStepModelBuilder setFirst(boolean value);

    ClosedSettingsInnerStepModelBuilder setIds(Number... ids);

    ClosedSettingsInnerStepModelBuilder setLast(boolean value);

    ClosedSettingsInnerStepModelBuilder setTest(boolean value);

    ClosedSettingsInnerStepModelBuilder setWhichPod(int value);
}
