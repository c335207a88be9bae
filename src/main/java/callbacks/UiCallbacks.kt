package callbacks

/** A composable text renderer in its compiled form: text, alignment, modifier, composer, change flags. */
typealias UiCallbacks = Function5<Any?, Any?, Any?, Any?, Any?, Any?>
