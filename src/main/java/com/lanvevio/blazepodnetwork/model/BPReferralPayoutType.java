/*
 * Referral payout values PAYPAL and CODE; getEntries returns the EnumEntries list that the static
 * block builds once.
 */
package com.lanvevio.blazepodnetwork.model;

import com.lanvevio.blazepodnetwork.utils.ModelMarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@ModelMarker
public enum BPReferralPayoutType {
   PAYPAL,
   CODE;

   private static final EnumEntries<BPReferralPayoutType> $ENTRIES;

   public static EnumEntries<BPReferralPayoutType> getEntries() {
      return $ENTRIES;
   }

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

}
