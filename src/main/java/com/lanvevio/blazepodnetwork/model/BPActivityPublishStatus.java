/*
 * Two publish states, PUBLISHED and REVIEW; getEntries hands out the EnumEntries list filled once
 * in the static block.
 */
package com.lanvevio.blazepodnetwork.model;

import com.lanvevio.blazepodnetwork.utils.ModelMarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@ModelMarker
public enum BPActivityPublishStatus {
   PUBLISHED,
   REVIEW;

   private static final EnumEntries<BPActivityPublishStatus> $ENTRIES;

   public static EnumEntries<BPActivityPublishStatus> getEntries() {
      return $ENTRIES;
   }

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

}
