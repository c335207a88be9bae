/*
 * Share-status commands UPDATE and DELETE; getEntries returns the EnumEntries list built once from
 * values() when the enum loads.
 */
package com.lanvevio.blazepodnetwork.model;

import com.lanvevio.blazepodnetwork.utils.ModelMarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@ModelMarker
public enum BPActivityShareStatusCommand {
   UPDATE,
   DELETE;

   private static final EnumEntries<BPActivityShareStatusCommand> $ENTRIES;

   public static EnumEntries<BPActivityShareStatusCommand> getEntries() {
      return $ENTRIES;
   }

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

}
