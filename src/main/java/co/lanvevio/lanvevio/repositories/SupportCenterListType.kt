/*
 * Captures ArrayList<FaqSubjectList> so Gson can parse the support-center asset.
 */
package co.lanvevio.lanvevio.repositories

import com.google.gson.reflect.TypeToken
import app.activity.FaqSubjectList

internal class SupportCenterListType : TypeToken<ArrayList<FaqSubjectList>>()
