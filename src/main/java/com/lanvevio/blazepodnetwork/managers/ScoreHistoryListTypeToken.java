/*
 * Gson type token that captures ArrayList<BPScoreHistory>, so a JSON list deserializes with its
 * element type intact.
 */
package com.lanvevio.blazepodnetwork.managers;

import com.lanvevio.blazepodnetwork.model.BPScoreHistory;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class ScoreHistoryListTypeToken extends TypeToken<ArrayList<BPScoreHistory>> {
}
