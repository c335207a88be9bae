/*
 * Holds a sync result plus optional id translations, operations and retry delay.
 */
package app.sync

class SyncResponse(
    val result: SyncResult,

    /* Optional fields. */
    val idTranslations: Map<String, String>? = null,
    val operations: List<SyncOperation>? = null,
    val retryAfterSeconds: Int? = null
)
