/*
 * Analytics split values, activities and tests; getEntries exposes the EnumEntries list that the
 * static initializer computes once.
 */
package com.lanvevio.blazepodnetwork.model;

import com.lanvevio.blazepodnetwork.utils.ModelMarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@ModelMarker
public enum BPAnalyticsActivitiesType {
   activities,
   tests;

   private static final EnumEntries<BPAnalyticsActivitiesType> $ENTRIES;

   public static EnumEntries<BPAnalyticsActivitiesType> getEntries() {
      return $ENTRIES;
   }

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

}
