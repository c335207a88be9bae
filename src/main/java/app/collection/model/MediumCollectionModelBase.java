package app.collection.model;

/**
 * Base model for a medium-sized collection item.
 */
public abstract class MediumCollectionModelBase extends BaseCollectionModel {

  /**
   * Adds nothing to CollectionModelHolder. It gives MediumCollectionModel its own holder type.
   */
  public static final class MediumCollectionHolder extends CollectionModelHolder {
  }
}
