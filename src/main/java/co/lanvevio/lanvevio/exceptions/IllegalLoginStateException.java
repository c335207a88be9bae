/*
 * Unchecked exception type that adds nothing to IllegalStateException.
 */
package co.lanvevio.lanvevio.exceptions;

public class IllegalLoginStateException extends IllegalStateException {
}
