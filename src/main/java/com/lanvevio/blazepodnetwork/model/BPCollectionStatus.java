package com.lanvevio.blazepodnetwork.model;

import com.lanvevio.blazepodnetwork.utils.ModelMarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import serialization.JsonKey;

@ModelMarker
public enum BPCollectionStatus {
   @JsonKey("already_exists")
   ALREADY_EXISTS,

   @JsonKey("max_reached")
   MAX_REACHED;

   private static final EnumEntries<BPCollectionStatus> $ENTRIES;

   public static EnumEntries<BPCollectionStatus> getEntries() {
      return $ENTRIES;
   }

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

}
