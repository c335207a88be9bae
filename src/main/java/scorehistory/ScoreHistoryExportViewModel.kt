/*
 * Starts a score history export and reports the outcome through LiveData. A caller sets the public
 * fields, then calls startExport with the chosen option. populateParams fills the shared data map,
 * and the network export reads from that map. When the task completes, onExportComplete reads the
 * same map for analytics and posts a result map. exportOrigin must be set before a successful
 * export completes, because the success path reads it.
 */
package scorehistory

import app.activity.UserProfile
import app.analytics.AppAnalytics
import app.viewmodel.BaseViewModel
import app.gating.AppUtils
import app.logging.Logger2
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.lanvevio.lanvevio.models.activity_settings.EnumSetting
import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPError
import com.lanvevio.blazepodnetwork.model.BPExportResult
import com.google.android.gms.tasks.Task
import java.util.Date
import java.util.LinkedHashMap

class ScoreHistoryExportViewModel(
    private val contentRepository: ContentRepository,
    userRepository: UserRepository
) : BaseViewModel(userRepository) {
    var fromDate: Date? = null
    var toDate: Date? = null
    var playerId: String? = null
    var search: String? = null
    var scoreboardId: Int = AppUtils.getTimeZoneOffsetHours()
    var email: String
    var filtered: Boolean = false
    var filters: Map<String, Any> = emptyMap()

    // Export parameters; every entry stays null unless the "filtered" option is selected.
    private lateinit var data: MutableMap<String, Any?>
    lateinit var exportOrigin: AppAnalytics.ScoreSource
    private var result = MutableLiveData<Map<String, Any?>>(emptyMap())

    init {
        val profile = userRepository.userDataLiveData.value
        // When no profile is loaded yet, email falls back to an empty string.
        email = profile?.email ?: ""
    }

    val emailScope: String
        get() {
            val profile = getUserRepository().userDataLiveData.value
            // The result is "default" only while email still matches the profile's current email.
            // With no profile, even an empty email yields "other".
            return if (email == profile?.email) "default" else "other"
        }

    private fun populateParams(selectedOption: EnumSetting.EnumValue) {
        // A fresh map per call, so entries from an earlier export never carry over.
        data = LinkedHashMap()

        // Only the key "filtered" keeps the field values; any other option sends all five as null.
        // The separate filtered property is passed to the network call unchanged either way.
        val isFiltered = "filtered".equals(selectedOption.key)

        data["fromDate"] = if (isFiltered) fromDate else null
        data["toDate"] = if (isFiltered) toDate else null
        data["filters"] = if (isFiltered) filters else null
        data["playerId"] = if (isFiltered) playerId else null
        data["search"] = if (isFiltered) search else null

    }

    fun startExport(selectedOption: EnumSetting.EnumValue): LiveData<Map<String, Any?>> {
        populateParams(selectedOption)
        // The safe casts turn absent or null entries into null arguments.
        BPNetwork.getInstance().exportScoreHistory(
            scoreboardId, email,
            data["playerId"] as? String,
            data["search"] as? String,
            filtered,
            data["filters"] as? MutableMap<String, Any?>,
            data["fromDate"] as? Date,
            data["toDate"] as? Date,
        )
            .addOnCompleteListener { task ->
                onExportComplete(
                    this,
                    selectedOption,
                    task
                )
            }

        // The same LiveData is returned on every call. It keeps its previous map, initially empty,
        // until this export's task completes.
        return result
    }

    companion object {
        private fun onExportComplete(
            viewModel: ScoreHistoryExportViewModel,
            selectedOption: EnumSetting.EnumValue,
            task: Task<BPAppResponse<BPExportResult>>
        ) {
            // Each completion posts a new map holding either "success" or the "failure" and
            // "message" keys, never both.
            val map: MutableMap<String, Any?> = LinkedHashMap<String, Any?>()
            if (task.isSuccessful) {
                map["success"] = task.result.data
                AppAnalytics.logExportResultSent(
                    viewModel.exportOrigin, viewModel.emailScope, selectedOption.key,
                    (viewModel.data["filters"] as? Map<*, *>)?.entries?.associate { it.key.toString() to it.value.toString() },
                    viewModel.data["fromDate"] as? Date,
                    viewModel.data["toDate"] as? Date,
                    viewModel.data["search"] as? String,
                    viewModel.data["playerId"] as? String
                )
            } else {
                Logger2.log("failed to export results " + task.exception?.message)
                // "failure" is null when the exception is not a BPError.
                map["failure"] = (task.exception as? BPError)?.error
                map["message"] = task.exception?.message
            }
            // setValue needs the main thread; a Task listener added without an executor runs
            // there.
            viewModel.result.setValue(map)
        }
    }
}
