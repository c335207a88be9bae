/*
 * Fluent builder for PlayerInterestModel: a CharSequence id, a click handler and an interest item,
 * each returning the builder.
 */
package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant;

import kotlin.jvm.functions.Function1;

public interface PlayerInterestModelBuilder {
    PlayerInterestModelBuilder id(CharSequence charSequence);

    PlayerInterestModelBuilder onInterestClick(Function1 onInterestClick);

    PlayerInterestModelBuilder setOnSelectListener(InterestItem interestItem);
}
