/*
 * Folds a string's hash into a running total: (hash + result) × prime.
 */
package com.lanvevio.blazepodnetwork.model;

public abstract class HashCombiner {
    
    public static int combineHash(java.lang.String str, int result, int prime) {
        return (str.hashCode() + result) * prime;
    }
}
