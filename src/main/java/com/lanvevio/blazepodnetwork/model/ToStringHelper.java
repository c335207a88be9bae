/*
 * Appends a string and then one suffix character, returning the builder's whole accumulated text.
 */
package com.lanvevio.blazepodnetwork.model;

public abstract class ToStringHelper {
    
    public static java.lang.String appendWithSuffix(java.lang.StringBuilder builder, java.lang.String str, char suffix) {
        builder.append(str);
        builder.append(suffix);
        return builder.toString();
    }
}
