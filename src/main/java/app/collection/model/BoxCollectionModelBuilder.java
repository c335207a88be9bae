package app.collection.model;

import com.lanvevio.blazepodnetwork.model.BPCollection;

/**
 * A 'builder' interface for the concrete model class {@link BoxCollectionModel}.
 */
public interface BoxCollectionModelBuilder {

  /**
   * @param id ID value for the stable ID of the model
   */
  BoxCollectionModelBuilder setId(CharSequence id);

  /**
   * Set the value for the model
   *
   * @param bpCollection the value
   * @return The builder to be used fluently
   */
  BoxCollectionModelBuilder setBpCollection(BPCollection bpCollection);

  /**
   * @param onCollectionClick the value
   * @return The builder to be used fluently
   */
  BoxCollectionModelBuilder setCollectionImage(kotlin.jvm.functions.Function1 onCollectionClick);

  /**
   * @param collectionGuid the value
   * @return The builder to be used fluently
   */
  BoxCollectionModelBuilder setCollectionGuid(String collectionGuid);

  /**
   * @param first the value
   * @return The builder to be used fluently
   */
  BoxCollectionModelBuilder setFirst(boolean first);

  /**
   * @param last the value
   * @return The builder to be used fluently
   */
  BoxCollectionModelBuilder setLast(boolean last);
}
