/*
 * Builds one CreateActivityEngineModel per engine in list order, passing each the controller's
 * read-more and animation flags.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create

import co.lanvevio.lanvevio.models.activity_settings.ActivitySettingsDisplay
import com.airbnb.epoxy.EpoxyController

class CreateEngineController(
    private val engines: List<ActivitySettingsDisplay>,
) : EpoxyController() {
    /**
     * Read only in buildModels, so a change shows after the next model build.
     */
    public var isAnimating: Boolean = true
    public var isReadMoreEnabled: Boolean = true

    override fun buildModels() {
        for (engine in engines) {
            val createEngineModel =
                CreateActivityEngineModel()
            // Engines with equal hashes get the same id.
            createEngineModel.id(engine.hashCode().toLong())
            createEngineModel.setEngineItem(engine)
            createEngineModel.setReadMoreEnabled2(isReadMoreEnabled)
            createEngineModel.setListAnimating(isAnimating)
            add(createEngineModel)
        }
    }
}
