/*
 * Gson type token that captures List<Integer> for reading, keeping the element type that erasure
 * would otherwise lose.
 */
package com.lanvevio.blazepodcore.repositories;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class AutoConnectPodsReadType extends TypeToken<List<Integer>> {
    public AutoConnectPodsReadType() {}
}
