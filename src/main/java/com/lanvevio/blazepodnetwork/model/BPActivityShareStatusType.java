/*
 * Share-status results OK, UPDATED and DELETED, with getEntries returning the cached Kotlin
 * EnumEntries list in declaration order.
 */
package com.lanvevio.blazepodnetwork.model;

import com.lanvevio.blazepodnetwork.utils.ModelMarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@ModelMarker
public enum BPActivityShareStatusType {
   OK,
   UPDATED,
   DELETED;

   private static final EnumEntries<BPActivityShareStatusType> $ENTRIES;

   public static EnumEntries<BPActivityShareStatusType> getEntries() {
      return $ENTRIES;
   }

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

}
