/*
 * Three referral statuses that Gson maps from lowercase wire names; getEntries returns them in
 * declaration order.
 */
package com.lanvevio.blazepodnetwork.model;

import com.lanvevio.blazepodnetwork.utils.ModelMarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import com.google.gson.annotations.SerializedName;

@ModelMarker
public enum BPReferralStatus {
   /**
    * JSON "redeemed", "expired" and "active" map to the uppercase constants below.
    */
   @SerializedName("redeemed")
   REDEEMED,

   @SerializedName("expired")
   EXPIRED,

   @SerializedName("active")
   ACTIVE;

   private static final EnumEntries<BPReferralStatus> $ENTRIES;

   public static EnumEntries<BPReferralStatus> getEntries() {
      return $ENTRIES;
   }

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

}
