package app.collection.model;

/**
 * Base model for a rectangular collection item.
 */
public abstract class RectCollectionModelBase extends BaseCollectionModel {
}
