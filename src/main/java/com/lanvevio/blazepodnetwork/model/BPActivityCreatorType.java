package com.lanvevio.blazepodnetwork.model;

import com.lanvevio.blazepodnetwork.utils.ModelMarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import serialization.JsonKey;

@ModelMarker
public enum BPActivityCreatorType {
   @JsonKey("LANVEVIO")
   lanvevio,

   @JsonKey("USER")
   user,

   @JsonKey("TOP_LEVEL")
   topLevel;

   private static final EnumEntries<BPActivityCreatorType> $ENTRIES;

   public static EnumEntries<BPActivityCreatorType> getEntries() {
      return $ENTRIES;
   }

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

}
