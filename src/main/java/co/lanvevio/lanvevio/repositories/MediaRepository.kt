package co.lanvevio.lanvevio.repositories

/**
 * The activity media uploads are handled by [MediaTypeDetector].
 */
typealias MediaRepository = MediaTypeDetector
