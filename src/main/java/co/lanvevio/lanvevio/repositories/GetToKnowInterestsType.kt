/*
 * Captures the GetToKnowInterests type for Gson parsing of the interests asset.
 */
package co.lanvevio.lanvevio.repositories

import com.google.gson.reflect.TypeToken

internal class GetToKnowInterestsType : TypeToken<GetToKnowInterests>()
