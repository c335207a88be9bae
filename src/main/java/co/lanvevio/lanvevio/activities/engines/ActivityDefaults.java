/*
 * Looks up the engine's config through the dependency graph on every call, then reads the current
 * value of one numeric setting.
 */
package co.lanvevio.lanvevio.activities.engines;

import java.util.Collections;

import app.activity.EngineConfig;
import app.workout.engine.EngineType;
import co.lanvevio.lanvevio.models.activity_settings.NumericSetting;
import co.lanvevio.lanvevio.models.activity_settings.SettingType;
import co.lanvevio.lanvevio.repositories.ContentRepository;
import di.DetailBarBinding;

/** The value an engine gives a numeric setting before the user changes it. */
public final class ActivityDefaults {

    private ActivityDefaults() {
    }

    /** -1 when the engine has no numeric setting of this type. */
    public static int getDefaultValue(EngineType engineType, String settingType) {
        // Fetches the repository afresh on each call instead of holding it.
        ContentRepository repository =
                DetailBarBinding.Companion.getGraph().get(ContentRepository.class, Collections.emptyList());
        EngineConfig engine = repository.getEngine(engineType);
        SettingType type = SettingType.fromStringType(settingType);
        // An engine missing from the repository, or a setting type string with no match, gives -1.
        // A setting the engine lacks also gives -1.
        if (engine == null || type == null) {
            return -1;
        }
        NumericSetting setting = engine.getSettings().getNumericSettings().get(type);
        return setting != null ? setting.getCurrentValue() : -1;
    }
}
