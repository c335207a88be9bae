/*
 * Four values for where a response came from: server, cache with or without internet, or error.
 * getEntries returns their EnumEntries list.
 */
package com.lanvevio.blazepodnetwork.model;

import com.lanvevio.blazepodnetwork.utils.ModelMarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@ModelMarker
public enum BPResponseSource {
   server,
   cacheNoInternet,
   cacheHasInternet,
   error;

   private static final EnumEntries<BPResponseSource> $ENTRIES;

   /**
    * A single static instance, created while the enum class initialises.
    */
   public static final ResponseSourceCompanion Companion = new ResponseSourceCompanion();

   public static EnumEntries<BPResponseSource> getEntries() {
      return $ENTRIES;
   }

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }
}
