/*
 * Three activity creator kinds, with getEntries returning the Kotlin EnumEntries list that the
 * static block fills once from values().
 */
package com.lanvevio.blazepodnetwork.model;

import com.lanvevio.blazepodnetwork.utils.ModelMarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import com.google.gson.annotations.SerializedName;

@ModelMarker
public enum BPActivityCreatorType {
   /**
    * Gson reads and writes these constants by the annotated names, so the JSON string USER maps to
    * user.
    */
   @SerializedName("LANVEVIO")
   lanvevio,

   @SerializedName("USER")
   user,

   @SerializedName("TOP_LEVEL")
   topLevel;

   private static final EnumEntries<BPActivityCreatorType> $ENTRIES;

   public static EnumEntries<BPActivityCreatorType> getEntries() {
      return $ENTRIES;
   }

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

}
