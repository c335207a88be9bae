/*
 * Five engine type values; getEntries returns them as a Kotlin EnumEntries list in declaration
 * order, fixed in the static block.
 */
package com.lanvevio.blazepodnetwork.model;

import com.lanvevio.blazepodnetwork.utils.ModelMarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@ModelMarker
public enum BPEngineType {
   random,
   focus,
   allAtOnce,
   homeBase,
   sequence;

   private static final EnumEntries<BPEngineType> $ENTRIES;

   public static EnumEntries<BPEngineType> getEntries() {
      return $ENTRIES;
   }

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

}
