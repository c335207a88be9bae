package ly.img.android.pesdk.backend.model.constant

/** Stands in for the img.ly editor's RevertStrategy: how a setting's value is kept for undo. */
enum class RevertStrategy { NONE, PRIMITIVE, CLONE_REVERT, REVERTIBLE_INTERFACE, SETTINGS_LIST_REVERT }
