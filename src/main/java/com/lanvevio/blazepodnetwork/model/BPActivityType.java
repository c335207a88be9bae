/*
 * Ten activity type values from PREDEFINED to PUBLISHED; getEntries returns them in declaration
 * order, so reordering constants changes both that list and their ordinals.
 */
package com.lanvevio.blazepodnetwork.model;

import com.lanvevio.blazepodnetwork.utils.ModelMarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@ModelMarker
public enum BPActivityType {
    PREDEFINED,
    CREATE,
    SAVED,
    SAVED_EDIT,
    CUSTOMIZE,
    TEST,
    SHARED,
    PREVIEW,
    COLLECTION,
    PUBLISHED;

   private static final EnumEntries<BPActivityType> $ENTRIES;

   public static EnumEntries<BPActivityType> getEntries() {
      return $ENTRIES;
   }

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

}
