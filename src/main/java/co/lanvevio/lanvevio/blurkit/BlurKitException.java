/*
 * Checked exception whose only constructor passes a message to Exception.
 */
package co.lanvevio.lanvevio.blurkit;

public class BlurKitException extends Exception{
    public BlurKitException (String message) {
        super(message);
    }
}
