/*
 * Carries either a string resource or a text, never both. The resource constructor leaves message
 * null and the text constructor leaves messageRes 0, so 0 tells a reader to use message.
 */
package events;

/** An error to show the user, as a string resource or as text. */
public final class ErrorEvent {
    public final int messageRes;
    public final String message;

    public ErrorEvent(int messageRes) {
        this.messageRes = messageRes;
        this.message = null;
    }

    public ErrorEvent(String message) {
        this.messageRes = 0;
        this.message = message;
    }
}
