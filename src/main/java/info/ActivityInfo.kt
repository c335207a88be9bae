package info

import java.io.Serializable

/** The explanation the info dialog shows; without texts it explains the activity settings. */
class ActivityInfo(val title: String? = null, val message: String? = null) : Serializable
