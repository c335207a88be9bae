/*
 * Chained setters implemented by MainInterestGroupModel, each returning the builder so calls can
 * be strung together before adding.
 */
package co.lanvevio.lanvevio.ui.initial_flow.get_to_know.epoxy;

import co.lanvevio.lanvevio.repositories.MainInterest;

/**
 * Builder interface for MainInterestGroupModel.
 */
public interface MainInterestGroupModelBuilder {
    
    MainInterestGroupModelBuilder mainInterest(MainInterest interest);
    
    MainInterestGroupModelBuilder listener(InterestSelectionListener listener);
    
    MainInterestGroupModelBuilder ids(Number... ids);
}
