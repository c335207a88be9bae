package types

/** Error codes the server sends with a failed content request. */
enum class ContentError(val code: String) {
    /** The content asked for was deleted or never existed (sent with status 404). */
    CONTENT_NOT_EXISTS("CONTENT_NOT_EXISTS")
}
