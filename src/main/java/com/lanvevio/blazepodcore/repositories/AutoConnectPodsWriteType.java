/*
 * Gson type token for List<Integer>, used when the auto-connect pod list is written as JSON.
 */
package com.lanvevio.blazepodcore.repositories;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class AutoConnectPodsWriteType extends TypeToken<List<Integer>> {
    public AutoConnectPodsWriteType() {}
}
