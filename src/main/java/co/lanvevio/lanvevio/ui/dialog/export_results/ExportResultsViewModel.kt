/*
 * Sends a score-history export request to BPNetwork for an email address and reports the outcome
 * through LiveData. Callers set the filter fields, includeAll, email and exportOrigin, then call
 * startExport with the chosen option. buildExportData keeps the filter fields only for the
 * filtered option, and that one snapshot feeds both the request and the analytics event sent on
 * success.
 */
package co.lanvevio.lanvevio.ui.dialog.export_results

import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.lanvevio.lanvevio.logs.AppLogger
import co.lanvevio.lanvevio.models.activity_settings.ActivitySettings
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPError
import com.google.android.gms.tasks.Task
import app.viewmodel.BaseViewModel
import m9.AppConfig
import q6.Analytics
import java.util.Date

class ExportResultsViewModel(
    private val contentRepository: ContentRepository,
    userRepository: UserRepository
) : BaseViewModel(userRepository) {

    /** Filter parameters for filtered export. */
    var filters: Map<String, Array<String>> = emptyMap()
    var fromDate: Date? = null
    var toDate: Date? = null
    var playerId: String? = null
    var search: String? = null
    var includeAll = false
    /**
     * Must be set before an export succeeds, because the success branch reads it and reading an
     * unset lateinit property throws.
     */
    lateinit var exportOrigin: Analytics.ExportOrigin

    private var requestId = AppConfig.requestId()

    private var results = MutableLiveData<Map<String, Any?>>(emptyMap())

    private lateinit var data: MutableMap<String, Any?>

    /**
     * Starts as the profile email, read once at construction, or as empty when no profile or email
     * is loaded yet.
     */
    var email: String = userRepository.getUserProfileLiveData().value?.email ?: ""

    /** Source of the email value for analytics: "default" if matches the user's profile email, "other" otherwise. */
    val emailSource: String
        get() {
            val defaultEmail = userRepository.getUserProfileLiveData().value?.email
            // When no profile email is loaded, any email, even an empty one, counts as other.
            return if (email == defaultEmail) "default" else "other"
        }

    private fun buildExportData(selectedOption: ActivitySettings.Option) {
        data = LinkedHashMap()
        // For any option whose key isn't filtered, all five values are stored as null, so the
        // filter fields are ignored.
        val isFiltered = selectedOption.key == "filtered"
        data["fromDate"] = if (isFiltered) fromDate else null
        data["toDate"] = if (isFiltered) toDate else null
        data["filters"] = if (isFiltered) filters else null
        data["playerId"] = if (isFiltered) playerId else null
        data["search"] = if (isFiltered) search else null
    }

    fun startExport(selectedOption: ActivitySettings.Option): LiveData<Map<String, Any?>> {
        buildExportData(selectedOption)
        BPNetwork.getInstance().exportScoreHistory(
            requestId,
            email,
            data["playerId"] as? String,
            data["search"] as? String,
            includeAll,
            data["filters"] as? Map<String, Array<String>>,
            data["fromDate"] as? Date,
            data["toDate"] as? Date
        ).addOnCompleteListener { task: Task<BPAppResponse<Any?>> ->
            val map: MutableMap<String, Any?> = LinkedHashMap()
            // On success, the response data goes under success and the export is tracked. On
            // failure, the BPError code, or null for any other exception, goes under failure, and
            // the message goes under message.
            if (task.isSuccessful) {
                map["success"] = task.result.data
                Analytics.trackExport(
                    exportOrigin,
                    emailSource,
                    selectedOption.key,
                    data["filters"] as? Map<String, Array<String>>,
                    data["fromDate"] as? Date,
                    data["toDate"] as? Date,
                    data["search"] as? String,
                    data["playerId"] as? String
                )
            } else {
                AppLogger.error("failed to export results " + task.exception?.message)
                map["failure"] = (task.exception as? BPError)?.getError()
                map["message"] = task.exception?.message
            }
            // Every call returns the same LiveData, so an observer sees the map from the latest
            // export.
            results.value = map
        }
        return results
    }
}
