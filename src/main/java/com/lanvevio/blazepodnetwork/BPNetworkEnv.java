/*
 * Names three network environments: dev, prod and staging. getEntries returns their Kotlin
 * EnumEntries list in declaration order.
 */
package com.lanvevio.blazepodnetwork;

import com.lanvevio.blazepodnetwork.utils.ModelMarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@ModelMarker
public enum BPNetworkEnv {
   dev,
   prod,
   staging;

   /**
    * Built inline after the constants exist, so values() already holds all three.
    */
   private static final EnumEntries<BPNetworkEnv> $ENTRIES = EnumEntriesKt.enumEntries(values());

   public static EnumEntries<BPNetworkEnv> getEntries() {
      return $ENTRIES;
   }

}
