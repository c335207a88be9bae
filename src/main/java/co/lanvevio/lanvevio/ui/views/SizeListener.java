/*
 * Callback that reports a selected size as an int.
 */
package co.lanvevio.lanvevio.ui.views;

public interface SizeListener {
    void onSelected(int size);
}
