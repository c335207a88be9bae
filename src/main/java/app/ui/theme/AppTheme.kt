package app.ui.theme

/** The theme enum under the name the compiled theme code (Theme.kt) gives it. */
typealias AppTheme = Theme
