/*
 * Fluent setters for a participant row, including its model id; each returns the builder so calls
 * chain, and ChooseParticipantModel returns itself with a narrower type.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.dialogs;

import app.activity.BaseParticipant;

import android.view.View;

public interface ChooseParticipantModelBuilder {
    ChooseParticipantModelBuilder setParticipant(BaseParticipant participant);

    ChooseParticipantModelBuilder setLabel(CharSequence text);

    ChooseParticipantModelBuilder clickListener(View.OnClickListener clickListener);

    ChooseParticipantModelBuilder setLast(boolean last);
    ChooseParticipantModelBuilder setModelId(long id);
}
