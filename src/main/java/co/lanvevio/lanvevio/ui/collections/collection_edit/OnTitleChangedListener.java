/*
 * Single-method callback that receives a collection title string, so a lambda can supply it.
 */
package co.lanvevio.lanvevio.ui.collections.collection_edit;

public interface OnTitleChangedListener {
    void onTitleChanged(String collectionTitle);
}
