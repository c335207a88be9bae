package co.lanvevio.lanvevio.ui.app_settings

import app.auth.HiltActivity

/** Hilt base of WebViewActivity: its layout holds the top pod, a Hilt view that needs an entry-point host. */
abstract class AppSettingsActivityBase : HiltActivity()
