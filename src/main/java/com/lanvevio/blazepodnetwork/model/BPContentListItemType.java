package com.lanvevio.blazepodnetwork.model;

import com.lanvevio.blazepodnetwork.utils.ModelMarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@ModelMarker
public enum BPContentListItemType {
   activity,
   test,
   collection;

   private static final EnumEntries<BPContentListItemType> $ENTRIES;

   /**
    * Entries are activity, test and collection, at ordinals 0 to 2 in declaration order.
    */
   public static EnumEntries<BPContentListItemType> getEntries() {
      return $ENTRIES;
   }

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

}
