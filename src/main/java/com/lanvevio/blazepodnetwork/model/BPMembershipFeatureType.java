/*
 * Thirteen membership feature values; getEntries returns them as a Kotlin EnumEntries list in
 * declaration order, so constants added at the end leave existing ordinals unchanged.
 */
package com.lanvevio.blazepodnetwork.model;

import com.lanvevio.blazepodnetwork.utils.ModelMarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@ModelMarker
public enum BPMembershipFeatureType {
   connectPods,
   saveActivity,
   createEngineActivity,
   activitySettings,
   customizeActivity,
   tests,
   exportResult,
   analyticsDashboard,
   sharePrivate,
   getSharePrivate,
   managePlayer,
   activityDetails,
   activities;

   private static final EnumEntries<BPMembershipFeatureType> $ENTRIES;

   public static EnumEntries<BPMembershipFeatureType> getEntries() {
      return $ENTRIES;
   }

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

}
