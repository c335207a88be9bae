/*
 * Membership block values BLOCK, LIMIT and OPEN; getEntries returns the EnumEntries list that the
 * static initializer fills.
 */
package com.lanvevio.blazepodnetwork.model;

import com.lanvevio.blazepodnetwork.utils.ModelMarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@ModelMarker
public enum BPMembershipBlockType {
   BLOCK,
   LIMIT,
   OPEN;

   private static final EnumEntries<BPMembershipBlockType> $ENTRIES;

   public static EnumEntries<BPMembershipBlockType> getEntries() {
      return $ENTRIES;
   }

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

}
