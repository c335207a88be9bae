/*
 * Reads ActivitySettings from a named asset of the given Context when initialize runs and passes
 * the result to ScoreColor.reps.
 */
package app.assets;

import core.ActivitySettings;
import core.ScoreColor;
import core.WebLeaderboardListener;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

final class AssetStreamTask extends WebLeaderboardListener {
    private final Context context;
    private final String assetName;

    AssetStreamTask(Context context, String assetName) {
        this.context = context;
        this.assetName = assetName;
    }

    @Override
    protected void initialize() {
        InputStream itsStream = null;
        ActivitySettings settings;
        // An IOException from opening or parsing becomes an IllegalStateException naming the
        // asset, so code after the try always has settings assigned.
        try {
            itsStream = this.context.getAssets().open(this.assetName);
            settings = new ActivitySettings(itsStream);
        } catch (IOException e) {
            throw new IllegalStateException(this.assetName + " missing from assets", e);
        } finally {
            // Close failures are dropped so they cannot replace an exception already thrown or
            // discard settings that parsed.
            try {
                if (itsStream != null) {
                    itsStream.close();
                }
            } catch (IOException ignored) {
            }
        }
        // Registered only after the asset stream has been closed
        ScoreColor.reps(settings);
    }
}
