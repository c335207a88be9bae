package com.lanvevio.blazepodnetwork.model;

import com.lanvevio.blazepodnetwork.utils.ModelMarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import serialization.JsonKey;

@ModelMarker
public enum BPMediaItemType {
   @JsonKey("image")
   IMAGE,

   @JsonKey("gif")
   GIF,

   @JsonKey("video")
   VIDEO,

   @JsonKey("setup")
   SETUP,

   @JsonKey("summary")
   SUMMARY,

   @JsonKey("asset")
   ASSET;

   private static final EnumEntries<BPMediaItemType> $ENTRIES;

   public static EnumEntries<BPMediaItemType> getEntries() {
      return $ENTRIES;
   }

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

}
