/*
 * Holds one player's result in a score history entry: counters, per-rep and per-reaction arrays, a
 * color-to-count map, and nested player data and beep test results. Every property is nullable and
 * defaults to null, so an instance can be built from any subset of named arguments.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

/**
 * Entries in reactions are BPScoreHistoryReaction values; every property declared here is
 * read-only.
 */
@ModelMarker
data class BPScoreHistoryPlayer public constructor(
  public val cues: Int? = null,
  public val hits: Int? = null,
  public val reps: Int? = null,
  public val steps: Int? = null,
  public val levels: Int? = null,
  public val colors: Array<String?>? = null,
  public val strikes: Int? = null,
  public val duration: Int? = null,
  public val repTimes: Array<Int?>? = null,
  public val lightOuts: Int? = null,
  public val player_id: String? = null,
  public val reactions: Array<BPScoreHistoryReaction?>? = null,
  public val colorCuesMap: Map<String, Int?>? = null,
  public val player_number: Int? = null,
  public val reactionTimes: Array<Float?>? = null,
  public val timeoutMisses: Int? = null,
  public val totalReactionTimes: Int? = null,
  public val isRandomColors: Boolean? = null,
  public val avgReactionTimes: Float? = null,
  public val distractingColors: Array<String?>? = null,
  public val playerUserData: BPPlayerData? = null,
  public val beepTestResults: BPBeepTestResults? = null,
  public val homeBaseColor: String? = null,
)
