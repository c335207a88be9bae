package ly.img.android.pesdk.ui.model.state

import panel.PanelData as PanelKey
import keys.TitleKey
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import registry.CropAspectMap

/**
 * This class is intended to be used as current dynamic UI State.
 */
class UiState() : ImglyState() {
    /**
     * Only the id of the current tool is kept, not the menu state object itself.
     */
    private var menuStateId: String? = null

    /**
     * Returns the [TitleKey] of the current menu state, or null if no menu state was set.
     *
     * @see TitleKey
     */
    val title: TitleKey?
        get() {
            val id = menuStateId
            // Resolved from the shared title registry on each read, so a title registered later is
            // still found.
            return if (id != null) titleRegistry.findById(id) as TitleKey
            else null
        }

    /**
     * Set the menu state
     *
     * @param menuState the menu state whose current tool id is stored in this state
     */
    fun setMenuState(menuState: UiStateMenu) {
        // Copies the current tool id at call time, so later changes to the menu state are not seen
        // until this is called again.
        this.menuStateId = menuState.currentToolData.id
    }

    companion object {
        /**
         * The registries live in the companion object, so they are shared by every UiState
         * instance.
         */
        @JvmStatic
        fun keyForPanel(panel: PanelKey): CropAspectMap {
            return panelRegistry.register(panel)
        }

        fun findPanel(id: String): PanelKey? {
            return panelRegistry.findById(id) as PanelKey?
        }

        /**
         * All registered panels are kept here, and [findPanel] looks them up by id.
         */
        private var panelRegistry: CropAspectMap = CropAspectMap(PanelKey::class.java)

        /**
         * Registers the given title key.
         */
        @JvmStatic
        fun keyForTitle(title: TitleKey): CropAspectMap {
            return titleRegistry.register(title)
        }

        private var titleRegistry: CropAspectMap = CropAspectMap(TitleKey::class.java)
    }
}
