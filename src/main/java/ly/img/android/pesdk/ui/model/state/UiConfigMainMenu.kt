/*
 * Holds the main menu configuration as settings properties backed by SettingDelegate: the tool
 * list, the quick option bar, an optional initial tool id, and flags for single tool use and the
 * close confirm dialog. After the inherited refresh, refreshLocks swaps quick options 2 and 3 for
 * spaces unless the config type is VESDK. If the tool list is empty, refreshLocks then fills it
 * from the features that pass checkRequirement and whose panel class loads. Both refreshLocks and
 * setTools end in syncMenuState, which writes the single tool's id, or null, into UiStateMenu, so
 * the menu state follows tool list changes made through these two methods. CREATOR rebuilds
 * instances from a Parcel through the parcel constructor.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import classloading.requireLoaded
import ui.panels.item.DrawableItem
import ui.panels.item.ImageItem
import items.OptionItem
import ui.panels.item.SpaceItem
import ly.img.android.pesdk.ui.panels.item.ToolItem
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.AdjustmentToolPanel
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel
import ly.img.android.pesdk.ui.panels.BrushToolPanel
import ly.img.android.pesdk.ui.panels.FilterToolPanel
import ly.img.android.pesdk.ui.panels.FocusToolPanel
import ly.img.android.pesdk.ui.panels.FrameOptionToolPanel
import ly.img.android.pesdk.ui.panels.OverlayToolPanel
import ly.img.android.pesdk.ui.panels.StickerToolPanel
import ly.img.android.pesdk.ui.panels.TextDesignToolPanel
import ly.img.android.pesdk.ui.panels.TextToolPanel
import ly.img.android.pesdk.ui.panels.TransformToolPanel
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import co.lanvevio.lanvevio.R
import ly.img.android.pesdk.utils.DataSourceArrayList
import license.sdk.EditorType
import license.sdk.Feature
import resources.CollectionScreenListener
import resources.Icons
import transform.TransformStrings
import trim.TrimStrings

/**
 * Configuration settings for the image/video editor
 * Here comes all variability of the UiMenu/UiState.
 */
open class UiConfigMainMenu @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel), Parcelable {
    /**
     * The list of panels of interest in the main menu
     */
    val toolList: DataSourceIdItemList by SettingDelegate(
        DataSourceIdItemList(),
        DataSourceIdItemList::class.java,
        RevertStrategy.NONE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )

    /**
     * Replaces the tools of the main menu with the given tool items.
     */
    fun setTools(vararg toolList: ToolItem) {
        // The vararg array is spread into a new mutable list before it is handed to set.
        // syncMenuState must follow so that UiStateMenu.toolId matches the new list; for example,
        // passing only the transform tool while singleToolUse is true puts the menu into single
        // tool mode.
        this.toolList.set(mutableListOf<Any?>(*toolList))
        syncMenuState()
    }

    /**
     * The option items that are shown in the top bar quick menu.
     * Outside of the video editor the video only options (ids 2 and 3) are replaced by spaces, see [refreshLocks].
     */
    val quickOptionsList: DataSourceArrayList<OptionItem> by SettingDelegate(
        DataSourceArrayList<OptionItem>().also {
            // refreshLocks finds these options by getOptionId rather than by index, so the
            // positions that layoutGroups gives the items do not affect which ones are replaced.
            SpaceItem.layoutGroups(
                list = it,
                groups = listOf(
                    listOf(
                        ImageItem(4, CollectionScreenListener.bgRemovalLabel, ImageSource.create(Icons.bgRemoval)),
                        ImageItem(3, CollectionScreenListener.playbackLabel, ImageSource.create(Icons.muteUnmute))
                    ),
                    listOf(
                        ImageItem(2, CollectionScreenListener.playbackLabel, ImageSource.create(Icons.playPauseOption))
                    ),
                    listOf(
                        DrawableItem(0, Icons.firstToggleIcon, false),
                        DrawableItem(1, Icons.secondToggleIcon, false)
                    )
                )
            )
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )

    /**
     * Defaults to null, which means no tool is preselected.
     */
    private val initialToolValue: String? by SettingDelegate(
        null,
        String::class.java,
        RevertStrategy.NONE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )

    /**
     * Returns the ID of the tool that should be initially selected or null
     * if no tool should be initially selected
     */
    fun getInitialTool(): String? {
        // Returns the stored value even in single tool mode, where syncMenuState only reports it
        // as ignored and does not clear it.
        return initialToolValue
    }

    /**
     * Returns true if the tool are in a single tool mode and the menu should be in single tool
     * mode as well.
     */
    val isSingleToolMode: Boolean
        get() = singleToolUse && toolList.size == 1 && composableToolIds.contains((toolList.first() as ToolItem).getToolId())

    /**
     * Acts as a switch for isSingleToolMode: when this is false, the menu never enters single tool
     * mode, whatever the tool list holds.
     */
    val singleToolUse: Boolean by SettingDelegate(
        true,
        Boolean::class.javaObjectType,
        RevertStrategy.NONE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )

    /**
     * Whether a confirm dialog should appear when a panel is closed without applying its changes.
     */
    val showConfirmCloseDialog: Boolean by SettingDelegate(
        true,
        Boolean::class.javaObjectType,
        RevertStrategy.NONE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )

    // Tools that allow the single tool mode
    private val composableToolIds = setOf(
        "imgly_tool_composition",
        "imgly_tool_trim",
        "imgly_tool_transform",
        "imgly_tool_filter",
        "imgly_tool_adjustment",
        "imgly_tool_focus",
        "imgly_tool_overlay",
        "imgly_tool_brush"
    )

    /**
     * Hides the video only quick options outside of the video editor and fills an empty tool list
     * with all tools that are available and allowed.
     */
    override fun refreshLocks() {
        // The inherited refresh runs first, and the steps below then read configType and
        // checkRequirement.
        super.refreshLocks()
        // Only non VESDK configurations lose the video options. With the default list, the items
        // with ids 2 and 3 become SpaceItem instances while ids 0, 1 and 4 stay in place.
        if (configType != EditorType.VESDK) {
            for (i in quickOptionsList.indices) {
                val item: OptionItem = quickOptionsList[i]
                if (item.getOptionId() == 3 || item.getOptionId() == 2) {
                    // The replacement is made in place by index, so the list size and the
                    // positions of the other items are unchanged.
                    quickOptionsList.set(i, SpaceItem())
                }
            }
        }
        // Tools are filled in only when the list is empty, so a list given through setTools or
        // filled by an earlier refresh is kept. The order of the checks below is the order in
        // which tools appear in the menu.
        if (toolList.size == 0) {
            // The trim tool is only added if the composition tool was not added
            var compositionAdded: Boolean = false
            // Composition, trim and audio tools are considered only for VESDK, while the remaining
            // tools are checked for every editor type.
            if (configType == EditorType.VESDK) {
                if (checkRequirement(Feature.COMPOSITION)) {
                    // compositionAdded becomes true only if the panel class loads and the item is
                    // appended. A NoClassDefFoundError leaves it false, so the trim tool can take
                    // its place.
                    compositionAdded = try {
                        VideoCompositionToolPanel::class.requireLoaded()
                        toolList.appendItem(
                            ToolItem(
                                "imgly_tool_composition",
                                R.string.vesdk_video_composition_title_name,
                                ImageSource.create(Icons.compositionTool)
                            )
                        )
                        true
                    } catch (ignore: NoClassDefFoundError) {
                        false
                    }
                }
                // For example, if COMPOSITION and TRIM both pass and the composition panel loads,
                // only the composition item is added; if that panel class cannot be loaded, trim
                // is added instead.
                if (checkRequirement(Feature.TRIM) && !compositionAdded) {
                    try {
                        VideoTrimToolPanel::class.requireLoaded()
                        toolList.appendItem(
                            ToolItem(
                                "imgly_tool_trim",
                                TrimStrings.toolName,
                                ImageSource.create(Icons.trimTool)
                            )
                        )
                    } catch (ignore: NoClassDefFoundError) {
                    }
                }
                if (checkRequirement(Feature.AUDIO)) {
                    try {
                        AudioOverlayOptionsToolPanel::class.requireLoaded()
                        toolList.appendItem(
                            ToolItem(
                                "imgly_tool_audio_overlay_options",
                                co.lanvevio.lanvevio.R.string.vesdk_audio_composition_title_name,
                                ImageSource.create(Icons.audioTool)
                            )
                        )
                    } catch (ignore: NoClassDefFoundError) {
                    }
                }
            }
            // Each block follows the same pattern: requireLoaded is called before the item is
            // appended, so a panel class that cannot be loaded throws NoClassDefFoundError before
            // its tool reaches the list, and that tool is silently left out.
            if (checkRequirement(Feature.TRANSFORM)) {
                try {
                    TransformToolPanel::class.requireLoaded()
                    toolList.appendItem(
                        ToolItem(
                            "imgly_tool_transform",
                            TransformStrings.toolName,
                            ImageSource.create(Icons.transformTool)
                        )
                    )
                } catch (ignore: NoClassDefFoundError) {
                }
            }
            if (checkRequirement(Feature.FILTER)) {
                try {
                    FilterToolPanel::class.requireLoaded()
                    toolList.appendItem(
                        ToolItem(
                            "imgly_tool_filter",
                            co.lanvevio.lanvevio.R.string.pesdk_filter_title_name,
                            ImageSource.create(Icons.filterTool)
                        )
                    )
                } catch (ignore: NoClassDefFoundError) {
                }
            }
            if (checkRequirement(Feature.ADJUSTMENTS)) {
                try {
                    AdjustmentToolPanel::class.requireLoaded()
                    toolList.appendItem(
                        ToolItem(
                            "imgly_tool_adjustment",
                            co.lanvevio.lanvevio.R.string.pesdk_adjustments_title_name,
                            ImageSource.create(Icons.adjustmentTool)
                        )
                    )
                } catch (ignore: NoClassDefFoundError) {
                }
            }
            if (checkRequirement(Feature.FOCUS)) {
                try {
                    FocusToolPanel::class.requireLoaded()
                    toolList.appendItem(
                        ToolItem(
                            "imgly_tool_focus",
                            co.lanvevio.lanvevio.R.string.pesdk_focus_title_name,
                            ImageSource.create(Icons.focusTool)
                        )
                    )
                } catch (ignore: NoClassDefFoundError) {
                }
            }
            if (checkRequirement(Feature.STICKER)) {
                try {
                    StickerToolPanel::class.requireLoaded()
                    toolList.appendItem(
                        ToolItem(
                            "imgly_tool_sticker_selection",
                            co.lanvevio.lanvevio.R.string.pesdk_sticker_title_name,
                            ImageSource.create(Icons.stickerTool)
                        )
                    )
                } catch (ignore: NoClassDefFoundError) {
                }
            }
            if (checkRequirement(Feature.TEXT)) {
                try {
                    TextToolPanel::class.requireLoaded()
                    toolList.appendItem(
                        ToolItem(
                            "imgly_tool_text",
                            co.lanvevio.lanvevio.R.string.pesdk_text_title_name,
                            ImageSource.create(Icons.textTool)
                        )
                    )
                } catch (ignore: NoClassDefFoundError) {
                }
            }
            // Text design is checked separately from text, so either one can appear without the
            // other, depending on its feature check and whether its panel class loads.
            if (checkRequirement(Feature.TEXT_DESIGN)) {
                try {
                    TextDesignToolPanel::class.requireLoaded()
                    toolList.appendItem(
                        ToolItem(
                            "imgly_tool_text_design",
                            co.lanvevio.lanvevio.R.string.pesdk_textDesign_title_name,
                            ImageSource.create(Icons.textDesignTool)
                        )
                    )
                } catch (ignore: NoClassDefFoundError) {
                }
            }
            if (checkRequirement(Feature.OVERLAY)) {
                try {
                    OverlayToolPanel::class.requireLoaded()
                    toolList.appendItem(
                        ToolItem(
                            "imgly_tool_overlay",
                            co.lanvevio.lanvevio.R.string.pesdk_overlay_title_name,
                            ImageSource.create(Icons.overlayTool)
                        )
                    )
                } catch (ignore: NoClassDefFoundError) {
                }
            }
            if (checkRequirement(Feature.FRAME)) {
                try {
                    FrameOptionToolPanel::class.requireLoaded()
                    toolList.appendItem(
                        ToolItem(
                            "imgly_tool_frame",
                            co.lanvevio.lanvevio.R.string.pesdk_frame_title_name,
                            ImageSource.create(Icons.frameTool)
                        )
                    )
                } catch (ignore: NoClassDefFoundError) {
                }
            }
            if (checkRequirement(Feature.BRUSH)) {
                try {
                    BrushToolPanel::class.requireLoaded()
                    toolList.appendItem(
                        ToolItem(
                            "imgly_tool_brush",
                            co.lanvevio.lanvevio.R.string.pesdk_brush_title_name,
                            ImageSource.create(Icons.brushTool)
                        )
                    )
                } catch (ignore: NoClassDefFoundError) {
                }
            }
        }
        // This runs whether or not the list was just filled, so UiStateMenu.toolId also reflects a
        // list set before this refresh. For example, a list of several tools gives null, and a
        // lone filter tool gives its id.
        syncMenuState()
    }

    /**
     * Sets UiStateMenu.toolId to the only tool's id when isSingleToolMode holds and to null
     * otherwise. The cast to ToolItem expects the list to hold ToolItem entries.
     */
    private fun syncMenuState() {
        getStateOfClass(UiStateMenu::class.java).toolId =
            if (isSingleToolMode) (toolList.first() as ToolItem).getToolId() else null
        // This only logs a warning; initialToolValue keeps its value.
        if (isSingleToolMode && initialToolValue != null) {
            Log.w("IMG.LY", "Initial tool is ignored while in single tool mode")
        }
    }

    /**
     * Always false, so this settings object never reports changes to revert.
     */
    override fun hasChangesToRevert(): Boolean = false

    companion object {
        /**
         * This is the same id string used for the transform ToolItem in refreshLocks and in
         * composableToolIds, so the three must stay equal for single tool mode to recognise the
         * transform tool.
         */
        private val TRANSFORM_TOOL_ID = "imgly_tool_transform"

        /**
         * Returns the ID of the TransformToolPanel tool.
         */
        fun getToolTransformId(): String {
            return TRANSFORM_TOOL_ID
        }

        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigMainMenu> = object : Parcelable.Creator<UiConfigMainMenu> {
            override fun createFromParcel(source: Parcel): UiConfigMainMenu {
                return UiConfigMainMenu(source)
            }

            // The returned array holds only nulls; the Parcel machinery fills it with instances
            // from createFromParcel.
            override fun newArray(size: Int): Array<UiConfigMainMenu?> {
                return arrayOfNulls(size)
            }
        }
    }
}
