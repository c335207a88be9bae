/*
 * Empty final class with no fields, methods or behavior.
 */
package com.lanvevio.blazepodnetwork.model;

public final class ApiResponseSourceCompanion {
}
