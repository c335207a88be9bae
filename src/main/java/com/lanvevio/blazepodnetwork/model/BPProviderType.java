/*
 * Eleven provider values; getEntries returns their EnumEntries list, and only RECHARGE_EU has a
 * custom Gson name.
 */
package com.lanvevio.blazepodnetwork.model;

import com.lanvevio.blazepodnetwork.utils.ModelMarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import com.google.gson.annotations.SerializedName;

@ModelMarker
public enum BPProviderType {
   APPLE,
   GOOGLE,
   RECHARGE,
   CODE,
   LANVEVIO,
   NONE,
   TEST,
   QUICKPLAY,
   /**
    * A Java name cannot contain a hyphen, so the annotation maps JSON "RECHARGE-EU" to this
    * constant.
    */
   @SerializedName("RECHARGE-EU")
   RECHARGE_EU,
   SHOPIFY,
   AMAZON;

   private static final EnumEntries<BPProviderType> $ENTRIES;

   public static EnumEntries<BPProviderType> getEntries() {
      return $ENTRIES;
   }

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

}
