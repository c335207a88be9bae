/*
 * Collection edit values NONE, FULL and CONTENT_ONLY; getEntries returns the EnumEntries list that
 * the static block builds once.
 */
package com.lanvevio.blazepodnetwork.model;

import com.lanvevio.blazepodnetwork.utils.ModelMarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@ModelMarker
public enum BPCollectionEditType {
   NONE,
   FULL,
   CONTENT_ONLY;

   private static final EnumEntries<BPCollectionEditType> $ENTRIES;

   public static EnumEntries<BPCollectionEditType> getEntries() {
      return $ENTRIES;
   }

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

}
