/*
 * Injection entry point for CollectionEditFragment; BaseCollectionEditFragment casts its component
 * to this type and calls inject once.
 */
package co.lanvevio.lanvevio.ui.collections.collection_edit;

public interface EditCollectionInjector {
    void inject(CollectionEditFragment collectionEditFragment);
}
