/*
 * Declares chained setters for a list of ids and a click listener, each returning the builder.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import android.view.View;

public interface SettingsClickableModelBuilder {
    SettingsClickableModelBuilder setIds(Number... ids);

    SettingsClickableModelBuilder setOnClickListener(View.OnClickListener onClickListener);
}
