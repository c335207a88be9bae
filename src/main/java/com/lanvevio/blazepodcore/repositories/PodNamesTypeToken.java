/*
 * Gson type token for Map<Integer, String>, so stored JSON object keys parse back as Integer keys.
 */
package com.lanvevio.blazepodcore.repositories;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class PodNamesTypeToken extends TypeToken<Map<Integer, String>> {
    public PodNamesTypeToken() {}
}
