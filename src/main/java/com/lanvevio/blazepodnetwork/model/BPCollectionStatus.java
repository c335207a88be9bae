/*
 * Two collection status values that Gson maps from lowercase wire names; getEntries returns the
 * cached EnumEntries list.
 */
package com.lanvevio.blazepodnetwork.model;

import com.lanvevio.blazepodnetwork.utils.ModelMarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import com.google.gson.annotations.SerializedName;

@ModelMarker
public enum BPCollectionStatus {
   /**
    * Gson matches the annotated names, so the JSON string "max_reached" reads as MAX_REACHED.
    */
   @SerializedName("already_exists")
   ALREADY_EXISTS,

   @SerializedName("max_reached")
   MAX_REACHED;

   private static final EnumEntries<BPCollectionStatus> $ENTRIES;

   public static EnumEntries<BPCollectionStatus> getEntries() {
      return $ENTRIES;
   }

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

}
