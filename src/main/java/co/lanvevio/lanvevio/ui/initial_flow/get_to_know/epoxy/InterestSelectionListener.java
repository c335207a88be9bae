/*
 * Receives a chosen main interest, sport field or profession, one method per kind; the models in
 * this package hold an instance of it.
 */
package co.lanvevio.lanvevio.ui.initial_flow.get_to_know.epoxy;

import co.lanvevio.lanvevio.repositories.MainInterest;
import co.lanvevio.lanvevio.repositories.Profession;
import co.lanvevio.lanvevio.repositories.SportField;

/**
 * Callback interface for interest selection.
 */
public interface InterestSelectionListener {
    void onInterestSelected(MainInterest interest);
    void onSportFieldSelected(SportField sportField);
    void onProfessionSelected(Profession profession);
}
