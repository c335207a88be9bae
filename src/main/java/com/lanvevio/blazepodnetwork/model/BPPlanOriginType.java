/*
 * Four plan origin values; getEntries returns their EnumEntries list, set once in the static
 * initializer.
 */
package com.lanvevio.blazepodnetwork.model;

import com.lanvevio.blazepodnetwork.utils.ModelMarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@ModelMarker
public enum BPPlanOriginType {
   NEW,
   CHOSEN,
   EXPIRED,
   CANCELED;

   private static final EnumEntries<BPPlanOriginType> $ENTRIES;

   public static EnumEntries<BPPlanOriginType> getEntries() {
      return $ENTRIES;
   }

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

}
