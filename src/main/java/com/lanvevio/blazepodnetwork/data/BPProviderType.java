/*
 * Provider names that Gson writes as the constant names, except RECHARGE_EU, whose JSON form is
 * RECHARGE-EU with a hyphen.
 */
package com.lanvevio.blazepodnetwork.data;

import com.lanvevio.blazepodnetwork.utils.DataHashUtil;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * Provider Type
 *
 */
@DataHashUtil
public enum BPProviderType {
    APPLE,
    GOOGLE,
    RECHARGE,
    CODE,
    LANVEVIO,
    NONE,
    TEST,
    QUICKPLAY,
    @SerializedName("RECHARGE-EU")
    RECHARGE_EU,
    SHOPIFY,
    AMAZON
}
