package ly.img.android.pesdk.ui.model.state

import android.util.Log
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.panels.AbstractToolPanel
import panel.PanelData

/**
 * Holds the stack of open tool panels; index 0 is the root tool added in attachTo and is never
 * popped.
 */
class UiStateMenu : ImglyState() {

    /**
     * The ProgressState lookup is deferred until first use, then cached.
     */
    private val progressStateLazy = lazy {
        getStateOfClass(ProgressState::class.java)
    }

    private val progressState: ProgressState
        get() = progressStateLazy.value

    /**
     * Assigned in attachTo; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var toolStack: ToolStack
        private set
    /**
     * Set while resetToMainMenu runs, so listeners that call it again during its notifications do
     * nothing.
     */
    private var updatingStack = false

    /**
     * Current selected tool id.
     */
    var toolId: String? = null

    /**
     * Returns null when the panel is the root (index 0 - 1 = -1) or is not on the stack (-1 - 1 =
     * -2).
     */
    fun findPreviousEntry(toolPanel: AbstractToolPanel): ToolStackEntry? {
        toolStack.indexOfFirst { it.toolPanel == toolPanel }.run {
            return@findPreviousEntry toolStack.getOrNull(this - 1)
        }
    }

    /**
     * The top of the stack; throws if the stack is empty.
     */
    val currentToolData: PanelData
        get() = toolStack[toolStack.size - 1].panelData

    val currentEntry: ToolStackEntry
        get() = toolStack[toolStack.size - 1]

    val currentToolPanel: AbstractToolPanel
        get() = toolStack[toolStack.size - 1].toolPanel

    val toolIdOrDefault: String
        get() = toolId ?: "imgly_tool_mainmenu"


    /**
     * Check if the current tool is the main menu
     */
    /** Shows or hides the tool menu. */
    fun setVisible(visible: Boolean) {
        notifyChange(if (visible) SHOW_MENU else HIDE_MENU)
    }

    fun isMainMenu(): Boolean {
        // Also true for an empty stack.
        return toolStack.size <= 1
    }

    /**
     * Notify that the user has hit the ACCEPT_CLICKED button.
     *
     * @see .UiStateMenu.ACCEPT_CLICKED
     */
    fun notifyAcceptClicked() {
        notifyChange(ACCEPT_CLICKED)
    }

    /**
     * Notify that the user has hit the CANCEL_CLICKED button.
     *
     * @see .UiStateMenu.CANCEL_CLICKED
     */
    fun notifyCancelClicked() {
        notifyChange(CANCEL_CLICKED)
    }

    /**
     * Notify that the user has hit the CLOSE_CLICKED button.
     *
     * @see .UiStateMenu.CLOSE_CLICKED
     */
    fun notifyCloseClicked() {
        // Ignored once progress has finished.
        if (!progressState.isFinished) notifyChange(CLOSE_CLICKED)
    }

    /**
     * Notify that the user has hit the SAVE_CLICKED button.
     *
     * @see .UiStateMenu.SAVE_CLICKED
     */
    fun notifySaveClicked() {
        if (!progressState.isFinished) notifyChange(SAVE_CLICKED)
    }

    /**
     * Open a LayerSettings.toolId
     *
     * @param listSettings the ListState to get the selected LayerSettings.toolId from
     * @see ly.img.android.pesdk.backend.model.state.AbsLayerSettings.toolId
     *
     * @see ly.img.android.pesdk.backend.model.state.LayerListSettings.selectedSettings

     */
    fun selectToolForLayerSettings(listSettings: LayerListSettings) {
        // With no selection, go back to the main menu; a selected layer without a tool id leaves
        // the stack unchanged.
        val settings: AbsLayerSettings? = listSettings.selectedSettings()
        if (settings != null) {
            settings.toolId()?.let { toolId ->
                selectToolById(toolId)
            }
        } else {
            resetToMainMenu()
        }
    }

    /**
     * Reset the tool stack so that only the main menu is visible
     */
    fun resetToMainMenu() {
        if (toolStack.size > 1 && !updatingStack) {
            updatingStack = true
            var nothingDetached = true
            // Because size > 1, this loop always runs at least once, so the second event sent
            // below is always LEAVE_TOOL.
            for (i in toolStack.size - 1 downTo 1) {
                toolStack.removeAt(i).toolPanel.detach(false)
                nothingDetached = false
            }
            // Event order: TOOL_STACK_CHANGED, then the enter or leave event, then ENTER_GROUND.
            notifyChange(TOOL_STACK_CHANGED)
            notifyChange(if (nothingDetached) ENTER_TOOL else LEAVE_TOOL)
            notifyChange(ENTER_GROUND)
            updatingStack = false
        }
    }


    fun pushTool(newTool: PanelData) {
        // Pushing the tool that is already on top only refreshes it and sends no events.
        if (currentEntry.panelData == newTool) {
            currentEntry.toolPanel.refresh()
            return
        }
        var nothingRemoved = true
        // Everything above the root is removed, so a push leaves at most the root plus the new
        // tool.
        for (i in toolStack.size - 1 downTo 1) {
            toolStack.removeAt(i).toolPanel.detach(false)
            nothingRemoved = false
        }
        // If the panel cannot be created, only the root remains, but the events below are still
        // sent.
        toolStack.addTool(newTool)
        notifyChange(TOOL_STACK_CHANGED)
        // ENTER_TOOL only when the root was alone; otherwise the replaced tools were left.
        notifyChange(if (nothingRemoved) ENTER_TOOL else LEAVE_TOOL)
    }

    /**
     * An unknown id falls back to the main menu.
     */
    fun selectToolById(toolId: String) =
        UiState.findPanel(toolId)?.let(this::pushTool) ?: resetToMainMenu()

    /**
     * Go one tool down. The current tool will be detached and the previous tool will be shown
     *
     * @param revertChanges do revert any changes or not
     * @see UiStateMenu.CANCEL_AND_LEAVE
     *
     * @see UiStateMenu.ACCEPT_AND_LEAVE
     */
    fun popTool(revertChanges: Boolean) {
        if (toolStack.size <= 1) {
            return
        }
        currentEntry.let {
            // The panel may refuse to close; it is told why, and the stack and events stay
            // unchanged.
            if (!it.toolPanel.canDetach()) {
                it.toolPanel.onDetachPrevented(revertChanges)
                return@let
            }
            // Sent before the entry is removed, so listeners still see the closing panel on top.
            notifyChange(if (revertChanges) CANCEL_AND_LEAVE else ACCEPT_AND_LEAVE)
            toolStack.remove(it)
            it.toolPanel.detach(revertChanges)
            if (revertChanges) {
                it.toolPanel.revertChanges()
            }
            it.toolPanel.onDetach()
            notifyChange(TOOL_STACK_CHANGED)
            notifyChange(if (revertChanges) LEAVE_AND_REVERT_TOOL else LEAVE_TOOL)
            // ENTER_GROUND only once the root is the only entry left.
            if (toolStack.size == 1) {
                notifyChange(ENTER_GROUND)
            }
        }
    }

    override fun attachTo(stateHandler: StateHandler) {
        super.attachTo(stateHandler)
        getStateByName("ly.img.android.pesdk.ui.model.state.UiConfigMainMenu")
        toolStack = ToolStack(stateHandler)
        // A null toolId opens the main menu; throws NullPointerException if no panel data exists
        // for that id.
        toolStack.addTool(UiState.findPanel(toolIdOrDefault)!!)
        notifyChange(TOOL_STACK_CHANGED)
        notifyChange(ENTER_TOOL)
    }

    /**
     * The overrides only forward to ArrayList. Entries compare by identity, so indexOf and remove
     * match the same instance only.
     */
    class ToolStack(private val stateHandler: StateHandler) : ArrayList<ToolStackEntry>() {

        /**
         * Returns false, logs, and leaves the stack unchanged when the panel cannot be created.
         */
        fun addTool(panelData: PanelData): Boolean {
            val abstractToolPanel = panelData.createPanel(stateHandler)
            if (abstractToolPanel != null) {
                return add(ToolStackEntry(panelData, abstractToolPanel))
            } else {
                Log.e("EditorSdk", "Panel class not found, you may not have included the package")
                return false
            }
        }

        fun containsEntry(element: ToolStackEntry) = super.contains(element)
        override fun contains(element: ToolStackEntry): Boolean = containsEntry(element)
        fun indexOfEntry(element: ToolStackEntry) = super.indexOf(element)
        override fun indexOf(element: ToolStackEntry): Int = indexOfEntry(element)
        fun lastIndexOfEntry(element: ToolStackEntry) = super.lastIndexOf(element)
        override fun lastIndexOf(element: ToolStackEntry): Int = lastIndexOfEntry(element)
        fun removeEntry(element: ToolStackEntry) = super.remove(element)
        override fun remove(element: ToolStackEntry): Boolean = removeEntry(element)
        override val size: Int
            get() = super.size
    }

    /**
     * This is not a data class, so two entries are equal only if they are the same instance.
     */
    class ToolStackEntry(@JvmField val panelData: PanelData, @JvmField val toolPanel: AbstractToolPanel)

    companion object {

        /**
         * Notify. The user has accepted the changes of the current tool.
         */
        const val ACCEPT_CLICKED = "UiStateMenu.ACCEPT_CLICKED"

        /**
         * Notify. The user has cancelled the changes of the current tool.
         */
        const val CANCEL_CLICKED = "UiStateMenu.CANCEL_CLICKED"

        /**
         * Notify. The current screen should be closed.
         */
        const val CLOSE_CLICKED = "UiStateMenu.CLOSE_CLICKED"

        /**
         * Notify. The user has requested to save the current modifications.
         */
        const val SAVE_CLICKED = "UiStateMenu.SAVE_CLICKED"

        const val SHOW_MENU = "UiStateMenu.SHOW_MENU"

        const val HIDE_MENU = "UiStateMenu.HIDE_MENU"

        /* Tool stack states */
        /**
         * Notify. Whenever the toolStack is changed by added or removed an tool, this will be notify
         */
        const val TOOL_STACK_CHANGED = "UiStateMenu.TOOL_STACK_CHANGED"

        /**
         * Notify. Whenever only the main menu is left on the tool stack.
         */
        const val ENTER_GROUND = "UiStateMenu.ENTER_GROUND"

        /**
         * Notify. Whenever a new tool will be add into the tool stack.
         */
        const val ENTER_TOOL = "UiStateMenu.ENTER_TOOL"

        /**
         * Notify. Whenever it is successful leaving an tool and the changes should be stored
         */
        const val LEAVE_TOOL = "UiStateMenu.LEAVE_TOOL"

        /**
         * Notify. Whenever it is successful leaving an tool and the changes where reset
         */
        const val LEAVE_AND_REVERT_TOOL = "UiStateMenu.LEAVE_AND_REVERT_TOOL"

        /**
         * Notify. Whenever it is successful leaving an tool and the changes where rejected
         */
        const val CANCEL_AND_LEAVE = "UiStateMenu.CANCEL_AND_LEAVE"

        /**
         * Notify. Whenever it is successful leaving an tool and the changes where accepted
         */
        const val ACCEPT_AND_LEAVE = "UiStateMenu.ACCEPT_AND_LEAVE"
    }
}
