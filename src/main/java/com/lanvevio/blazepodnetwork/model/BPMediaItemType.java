/*
 * Six media item kinds that Gson reads and writes by lowercase names; getEntries returns them in
 * declaration order.
 */
package com.lanvevio.blazepodnetwork.model;

import com.lanvevio.blazepodnetwork.utils.ModelMarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import com.google.gson.annotations.SerializedName;

@ModelMarker
public enum BPMediaItemType {
   /**
    * Each annotation gives the JSON spelling, so "gif" deserializes to GIF and GIF serializes back
    * to "gif".
    */
   @SerializedName("image")
   IMAGE,

   @SerializedName("gif")
   GIF,

   @SerializedName("video")
   VIDEO,

   @SerializedName("setup")
   SETUP,

   @SerializedName("summary")
   SUMMARY,

   @SerializedName("asset")
   ASSET;

   private static final EnumEntries<BPMediaItemType> $ENTRIES;

   public static EnumEntries<BPMediaItemType> getEntries() {
      return $ENTRIES;
   }

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

}
