/* Stands in for the img.ly editor SDK's registry keys. */
package keys

/** The key of a state class, by the class's name. */
open class StateKey(val className: String)

/** The key of a panel title. */
open class TitleKey(val id: String)
