/*
 * Chained setters implemented by MainInterestSportFieldModel, covering the field, the selection
 * flag, the listener and a composite id, each returning the builder.
 */
package co.lanvevio.lanvevio.ui.initial_flow.get_to_know.epoxy;

import co.lanvevio.lanvevio.repositories.SportField;

/**
 * Builder interface for MainInterestSportFieldModel.
 */
public interface MainInterestSportFieldModelBuilder {
    
    MainInterestSportFieldModelBuilder field(SportField sportField);
    
    MainInterestSportFieldModelBuilder isSelected(boolean isSelected);
    
    MainInterestSportFieldModelBuilder listener(InterestSelectionListener listener);
    
    MainInterestSportFieldModelBuilder ids(Number... ids);
}
