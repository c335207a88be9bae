package logging

/** The name most screens log through; the same log as [Logger]. */
typealias Logger2 = Logger
