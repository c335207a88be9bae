/*
 * Two content kinds, activities and collections, with getEntries returning the EnumEntries list
 * built once from values().
 */
package com.lanvevio.blazepodnetwork.model;

import com.lanvevio.blazepodnetwork.utils.ModelMarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@ModelMarker
public enum BPContentType {
   activities,
   collections;

   private static final EnumEntries<BPContentType> $ENTRIES;

   public static EnumEntries<BPContentType> getEntries() {
      return $ENTRIES;
   }

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

}
