package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant;

import Qc.l_2;

/**
 * Chainable setters for an interest row; setOnSelectListener takes the interest item.
 */
public interface PlayerInterestModelBuilder {
    PlayerInterestModelBuilder id(CharSequence charSequence);

    PlayerInterestModelBuilder onInterestClick(l_2 onInterestClick);

    PlayerInterestModelBuilder setOnSelectListener(InterestItem interestItem);
}
