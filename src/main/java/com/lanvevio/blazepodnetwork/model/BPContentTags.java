/*
 * Three content tags that Gson maps from lowercase wire names; getEntries returns their
 * EnumEntries list in declaration order.
 */
package com.lanvevio.blazepodnetwork.model;

import com.lanvevio.blazepodnetwork.utils.ModelMarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import com.google.gson.annotations.SerializedName;

@ModelMarker
public enum BPContentTags {
   /**
    * JSON "new", "trending" and "popular" map to NEW, TRENDING and POPULAR.
    */
   @SerializedName("new")
   NEW,

   @SerializedName("trending")
   TRENDING,

   @SerializedName("popular")
   POPULAR;

   private static final EnumEntries<BPContentTags> $ENTRIES;

   public static EnumEntries<BPContentTags> getEntries() {
      return $ENTRIES;
   }

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

}
