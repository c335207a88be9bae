package listeners

/** The name the compiled theme code gives Compose's Composer. */
typealias ValueChangeListener = androidx.compose.runtime.Composer
