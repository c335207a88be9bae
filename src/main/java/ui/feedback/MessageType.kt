/*
 * Closed set of two message kinds: connection status with an optional onCtaClick, and a general
 * error whose onCtaClick is required.
 */
package ui.feedback

sealed interface MessageType {
    data class InternetConnectionMessage(
        val isConnected: Boolean,
        val onCtaClick: (() -> Unit)? = null,
    ) : MessageType

    data class GeneralErrorMessage(
        val onCtaClick: () -> Unit,
    ) : MessageType
}
