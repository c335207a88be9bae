/*
 * Argument exception with no message and no added state.
 */
package com.lanvevio.blazepodcore.exceptions;

public class WrongActivityModelException extends IllegalArgumentException {}
