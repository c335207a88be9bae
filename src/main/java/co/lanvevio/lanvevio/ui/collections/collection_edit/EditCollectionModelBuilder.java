/*
 * Declares the chainable setters for a collection edit row, implemented by EditCollectionModel,
 * where the title setter only sets the model id.
 */
package co.lanvevio.lanvevio.ui.collections.collection_edit;

public interface EditCollectionModelBuilder {
    EditCollectionModelBuilder setReorderListener(
            kotlin.jvm.functions.Function1 value);

    EditCollectionModelBuilder setTitle(CharSequence title);

    EditCollectionModelBuilder setActivityGuid(String activityGuid);

    EditCollectionModelBuilder setShouldEnableReorder(boolean shouldEnableReorder);

}
