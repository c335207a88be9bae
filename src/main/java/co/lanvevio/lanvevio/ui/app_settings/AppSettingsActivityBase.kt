package co.lanvevio.lanvevio.ui.app_settings

import androidx.appcompat.app.AppCompatActivity

/** Base of WebViewActivity, which needs nothing injected. */
abstract class AppSettingsActivityBase : AppCompatActivity()
