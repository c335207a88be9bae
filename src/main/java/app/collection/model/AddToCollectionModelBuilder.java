package app.collection.model;

import com.lanvevio.blazepodnetwork.model.BPBaseCollection;

/**
 * A 'builder' interface for the concrete model class {@link AddToCollectionModel}.
 */
public interface AddToCollectionModelBuilder {

  /**
   * @param id ID value for the stable ID of the model
   */
  AddToCollectionModelBuilder setId(CharSequence id);

  /**
   * Set the value for the model
   *
   * @param baseCollection the value
   * @return The builder to be used fluently
   */
  AddToCollectionModelBuilder setBaseCollection(BPBaseCollection baseCollection);

  /**
   * @param collectionSource the value
   * @return The builder to be used fluently
   */
  AddToCollectionModelBuilder setCollectionSource(kotlin.jvm.functions.Function0 collectionSource);
}
