/*
 * Aliases for a TextPanelBinding's included footer and flow-layout panel. Each getter returns the
 * generated field itself.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.save.save_filters

import app.ui.binding.FlowLayoutBinding
import app.ui.binding.IncludedFooterBinding
import app.ui.binding.TextPanelBinding

/** The names this screen reads the included footer and tag panel by. */
val TextPanelBinding.footer: IncludedFooterBinding get() = this_is_footer

val TextPanelBinding.panel: FlowLayoutBinding get() = this_is_panel
