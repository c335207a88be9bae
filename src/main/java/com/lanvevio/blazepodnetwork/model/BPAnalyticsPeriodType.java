/*
 * Analytics period values daily, weekly and monthly; getEntries returns their EnumEntries list,
 * built once from values() in that order.
 */
package com.lanvevio.blazepodnetwork.model;

import com.lanvevio.blazepodnetwork.utils.ModelMarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@ModelMarker
public enum BPAnalyticsPeriodType {
   daily,
   weekly,
   monthly;

   private static final EnumEntries<BPAnalyticsPeriodType> $ENTRIES;

   public static EnumEntries<BPAnalyticsPeriodType> getEntries() {
      return $ENTRIES;
   }

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

}
