package app.activity.save;

import java.util.List;

/**
 * The list passed to onResult is a raw List, so its element type is never checked.
 */
public interface EditorCallbacks {
    /**
     * Callback
     */
    void onSaved(String value);

    /**
     * Callback
     */
    void onProgress(int progress);

    /**
     * Callback
     */
    void onResult(List<Integer> items, String value);
}
