/*
 * Logger and Logger2 both alias logging.Logger and are interchangeable.
 */
package app.logging

/** The app's log under the name these callers import; see [logging.Logger]. */
typealias Logger = logging.Logger

typealias Logger2 = logging.Logger
