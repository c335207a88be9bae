/*
 * Three referral types that Gson maps from lowercase wire names, with getEntries returning the
 * cached EnumEntries list.
 */
package com.lanvevio.blazepodnetwork.model;

import com.lanvevio.blazepodnetwork.utils.ModelMarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import com.google.gson.annotations.SerializedName;

@ModelMarker
public enum BPReferralType {
   /**
    * The JSON string "reward" reads as REWARD, and the other two constants follow the same
    * pattern.
    */
   @SerializedName("paypal")
   PAYPAL,

   @SerializedName("reward")
   REWARD,

   @SerializedName("code")
   CODE;

   private static final EnumEntries<BPReferralType> $ENTRIES;

   public static EnumEntries<BPReferralType> getEntries() {
      return $ENTRIES;
   }

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

}
