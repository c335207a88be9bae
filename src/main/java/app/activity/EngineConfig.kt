package app.activity

import app.workout.engine.EngineType
import co.lanvevio.lanvevio.models.activity_settings.ActivitySettingsLoader
import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.EngineSM

/**
 * An engine's type together with the activity settings built from its [EngineSM].
 */
class EngineConfig(contentRepository: ContentRepository, val engineType: EngineType, engineSM: EngineSM) {
    /**
     * Activity settings built from the engine's items and multipliers.
     */
    val settings = ActivitySettingsLoader(contentRepository, engineSM.items, engineSM.multipliers)

    /**
     * Derived from engineType on each read, so it always matches the engine type.
     */
    val key get() = engineType.toKey()
}
