/*
 * Plan status values ACTIVE and CANCELED, with getEntries returning the EnumEntries list that the
 * static block builds once.
 */
package com.lanvevio.blazepodnetwork.model;

import com.lanvevio.blazepodnetwork.utils.ModelMarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@ModelMarker
public enum BPMembershipPlanStatus {
   ACTIVE,
   CANCELED;

   private static final EnumEntries<BPMembershipPlanStatus> $ENTRIES;

   public static EnumEntries<BPMembershipPlanStatus> getEntries() {
      return $ENTRIES;
   }

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

}
