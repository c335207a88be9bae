/* Stands in for the img.ly editor SDK's themed context. */
package theming

import android.content.Context
import android.content.ContextWrapper

/** The editor's context with its theme. */
class ThemedContext(base: Context) : ContextWrapper(base)
