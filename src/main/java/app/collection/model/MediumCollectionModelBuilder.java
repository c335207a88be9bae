package app.collection.model;

import com.lanvevio.blazepodnetwork.model.BPCollection;

/**
 * A 'builder' interface for the concrete model class {@link MediumCollectionModel}.
 */
public interface MediumCollectionModelBuilder {

  /**
   * @param id ID value for the stable ID of the model
   */
  MediumCollectionModelBuilder setId(CharSequence id);

  /**
   * Set the value for the model
   *
   * @param bpCollection the value
   * @return The builder to be used fluently
   */
  MediumCollectionModelBuilder setBpCollection(BPCollection bpCollection);

  /**
   * @param onCollectionClick the value
   * @return The builder to be used fluently
   */
  MediumCollectionModelBuilder setCollectionImage(kotlin.jvm.functions.Function1 onCollectionClick);

  /**
   * @param collectionGuid the value
   * @return The builder to be used fluently
   */
  MediumCollectionModelBuilder setCollectionGuid(String collectionGuid);

  /**
   * @param first the value
   * @return The builder to be used fluently
   */
  MediumCollectionModelBuilder setFirst(boolean first);

  /**
   * @param last the value
   * @return The builder to be used fluently
   */
  MediumCollectionModelBuilder setLast(boolean last);
}
