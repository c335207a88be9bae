/*
 * Chained setters implemented by MainInterestProfessionModel, each returning the builder so
 * profession, listener and id can be set together.
 */
package co.lanvevio.lanvevio.ui.initial_flow.get_to_know.epoxy;

import co.lanvevio.lanvevio.repositories.Profession;

/**
 * Builder interface for MainInterestProfessionModel.
 */
public interface MainInterestProfessionModelBuilder {
    
    MainInterestProfessionModelBuilder profession(Profession profession);
    
    MainInterestProfessionModelBuilder listener(InterestSelectionListener listener);
    
    MainInterestProfessionModelBuilder ids(Number... ids);
}
