/*
 * Aliases only: each property returns a field the binding already holds.
 */
package co.lanvevio.lanvevio.ui.dfu

import app.ui.binding.TopPodBinding

// The names the update screens give the views of their top bar.
internal val TopPodBinding.topPodView get() = topPod
internal val TopPodBinding.ivBack get() = image
