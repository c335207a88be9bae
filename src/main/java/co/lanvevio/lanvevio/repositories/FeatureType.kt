package co.lanvevio.lanvevio.repositories

/** The features the settings screen marks as new are the [FeatureFlag]s. */
typealias FeatureType = FeatureFlag
