package com.lanvevio.blazepodnetwork.model;

import com.lanvevio.blazepodnetwork.utils.ModelMarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import serialization.JsonKey;

@ModelMarker
public enum BPReferralStatus {
   @JsonKey("redeemed")
   REDEEMED,

   @JsonKey("expired")
   EXPIRED,

   @JsonKey("active")
   ACTIVE;

   private static final EnumEntries<BPReferralStatus> $ENTRIES;

   public static EnumEntries<BPReferralStatus> getEntries() {
      return $ENTRIES;
   }

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

}
