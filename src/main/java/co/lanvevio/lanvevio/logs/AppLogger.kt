package co.lanvevio.lanvevio.logs

/** The app's log under the name these callers use; see [logging.Logger]. */
typealias AppLogger = logging.Logger
