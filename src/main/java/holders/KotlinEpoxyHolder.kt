package holders

/** A [BaseHolder] under the name some models give their holders. */
abstract class KotlinEpoxyHolder : BaseHolder()
