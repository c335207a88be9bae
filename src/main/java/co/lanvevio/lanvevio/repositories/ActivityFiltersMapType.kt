/*
 * Captures the generic map-of-lists type that Gson needs to parse filter JSON.
 */
package co.lanvevio.lanvevio.repositories

import app.academy.AcademyTabData
import com.google.gson.reflect.TypeToken

internal class ActivityFiltersMapType : TypeToken<Map<String, List<AcademyTabData>>>()
