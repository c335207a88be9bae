package settings

/** The name the compiled theme code gives the text alignment its text renderers take second. */
typealias ActivitySettingItem = androidx.compose.ui.text.style.TextAlign
