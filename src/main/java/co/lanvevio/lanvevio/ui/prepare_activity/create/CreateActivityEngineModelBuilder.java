/*
 * Chainable builder view of CreateActivityEngineModel: each method returns the builder, so id,
 * engine item and the two boolean flags can be set in one expression.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create;

import co.lanvevio.lanvevio.models.activity_settings.ActivitySettingsDisplay;

public interface CreateActivityEngineModelBuilder {
    CreateActivityEngineModelBuilder id(Number... numberArr);

    CreateActivityEngineModelBuilder setEngineItem(ActivitySettingsDisplay engine);

    CreateActivityEngineModelBuilder setListAnimating(boolean isListAnimating);

    CreateActivityEngineModelBuilder setReadMoreEnabled2(boolean isDescriptionOpenable);
}
