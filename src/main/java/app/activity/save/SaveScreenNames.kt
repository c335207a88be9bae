package app.activity.save

import com.lanvevio.blazepodnetwork.model.BPFiltersGroup

/** The host that gives the save screen its activity and opens the filter screens. */
typealias IActivityToSaveProvider = ToolPanelCallbacks

/** One filter group offered on the save screen. */
typealias FilterOption = BPFiltersGroup
