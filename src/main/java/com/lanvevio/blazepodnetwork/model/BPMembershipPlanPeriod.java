/*
 * Two plan periods, each carrying a string key returned by getKey; getEntries returns the cached
 * EnumEntries list.
 */
package com.lanvevio.blazepodnetwork.model;

import com.lanvevio.blazepodnetwork.utils.ModelMarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@ModelMarker
public enum BPMembershipPlanPeriod {
   /**
    * Keys use ISO 8601 duration form: P1Y is one year and P1M is one month.
    */
   yearly("P1Y"),
   monthly("P1M");

   private final String key;
   private static final EnumEntries<BPMembershipPlanPeriod> $ENTRIES;

   public final String getKey() {
      return this.key;
   }

   private BPMembershipPlanPeriod(String key) {
      this.key = key;
   }

   public static EnumEntries<BPMembershipPlanPeriod> getEntries() {
      return $ENTRIES;
   }

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

}
