package app.collection.model;

import com.lanvevio.blazepodnetwork.model.BPCollection;

/**
 * A 'builder' interface for the concrete model class {@link RectCollectionModel}.
 */
public interface RectCollectionModelBuilder {

  /**
   * @param id ID value for the stable ID of the model
   */
  RectCollectionModelBuilder setId(CharSequence id);

  /**
   * Set the value for the model
   *
   * @param bpCollection the value
   * @return The builder to be used fluently
   */
  RectCollectionModelBuilder setBpCollection(BPCollection bpCollection);

  /**
   * @param onCollectionClick the value
   * @return The builder to be used fluently
   */
  RectCollectionModelBuilder setCollectionImage(kotlin.jvm.functions.Function1 onCollectionClick);

  /**
   * @param collectionGuid the value
   * @return The builder to be used fluently
   */
  RectCollectionModelBuilder setCollectionGuid(String collectionGuid);

  /**
   * @param first the value
   * @return The builder to be used fluently
   */
  RectCollectionModelBuilder setFirst(boolean first);

  /**
   * @param last the value
   * @return The builder to be used fluently
   */
  RectCollectionModelBuilder setLast(boolean last);
}
