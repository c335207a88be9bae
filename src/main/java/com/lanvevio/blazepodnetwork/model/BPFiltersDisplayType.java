/*
 * Filter display values toggle, stepper and list; getEntries returns their EnumEntries list, built
 * once from values().
 */
package com.lanvevio.blazepodnetwork.model;

import com.lanvevio.blazepodnetwork.utils.ModelMarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@ModelMarker
public enum BPFiltersDisplayType {
   toggle,
   stepper,
   list;

   private static final EnumEntries<BPFiltersDisplayType> $ENTRIES;

   public static EnumEntries<BPFiltersDisplayType> getEntries() {
      return $ENTRIES;
   }

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

}
