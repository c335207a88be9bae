/*
 * Gson type token that captures ArrayList<BPActivity>, so a JSON list deserializes with its
 * element type intact.
 */
package com.lanvevio.blazepodnetwork.managers;

import com.lanvevio.blazepodnetwork.model.BPActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class ActivityListTypeToken extends TypeToken<ArrayList<BPActivity>> {
}
