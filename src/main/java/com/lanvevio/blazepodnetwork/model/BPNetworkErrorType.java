/*
 * Four network error categories; getEntries returns the Kotlin EnumEntries list built once from
 * values() in declaration order.
 */
package com.lanvevio.blazepodnetwork.model;

import com.lanvevio.blazepodnetwork.utils.ModelMarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@ModelMarker
public enum BPNetworkErrorType {
   NETWORK_ERROR,
   PARSE_ERROR,
   UNKNOWN,
   SERVER_ERROR;

   private static final EnumEntries<BPNetworkErrorType> $ENTRIES;

   public static EnumEntries<BPNetworkErrorType> getEntries() {
      return $ENTRIES;
   }

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

}
