package app.collection.model;

import com.lanvevio.blazepodnetwork.model.BPCollection;

/**
 * A 'builder' interface for the concrete model class {@link SmallCollectionModel}.
 */
public interface SmallCollectionModelBuilder {

  /**
   * @param id ID value for the stable ID of the model
   */
  SmallCollectionModelBuilder setId(CharSequence id);

  /**
   * Set the value for the model
   *
   * @param bpCollection the value
   * @return The builder to be used fluently
   */
  SmallCollectionModelBuilder setBpCollection(BPCollection bpCollection);

  /**
   * @param onCollectionClick the value
   * @return The builder to be used fluently
   */
  SmallCollectionModelBuilder setCollectionImage(kotlin.jvm.functions.Function1 onCollectionClick);

  /**
   * @param collectionGuid the value
   * @return The builder to be used fluently
   */
  SmallCollectionModelBuilder setCollectionGuid(String collectionGuid);
}
