/*
 * Holds a single value, Default; getEntries still returns a one-element EnumEntries list built in
 * the static block.
 */
package com.lanvevio.blazepodnetwork.model;

import com.lanvevio.blazepodnetwork.utils.ModelMarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@ModelMarker
public enum BPFeedType {
   Default;

   private static final EnumEntries<BPFeedType> $ENTRIES;

   public static EnumEntries<BPFeedType> getEntries() {
      return $ENTRIES;
   }

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

}
