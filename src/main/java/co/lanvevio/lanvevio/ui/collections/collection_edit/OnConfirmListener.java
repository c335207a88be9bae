/*
 * Single-method callback with no arguments and no result, so a lambda can supply it.
 */
package co.lanvevio.lanvevio.ui.collections.collection_edit;

public interface OnConfirmListener {
    void onConfirm();
}
