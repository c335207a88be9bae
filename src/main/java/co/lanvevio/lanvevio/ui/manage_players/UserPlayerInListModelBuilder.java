/*
 * Fluent builder view of UserPlayerInListModel: ids, participant and listener setters, each
 * returning the builder so calls can chain.
 */
package co.lanvevio.lanvevio.ui.manage_players;

import app.activity.BaseParticipant;

public interface UserPlayerInListModelBuilder {
    UserPlayerInListModelBuilder ids(Number... ids);

    UserPlayerInListModelBuilder participant(BaseParticipant participant);

    UserPlayerInListModelBuilder listener(ParticipantActionListener listener);
}
