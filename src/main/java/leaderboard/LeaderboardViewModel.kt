/*
 * Loads a dynamic leaderboard link and its config from the network and publishes each through
 * read-only LiveData backed by private mutable holders. Callers edit params, check it against the
 * last loaded or saved config with hasParamsChanged, and send it with saveLeaderboardConfig. On
 * success that save replaces the published config, so the next comparison uses the saved values.
 * Logo upload and feature-seen marking are passed straight to the injected repositories.
 */
package leaderboard

import logging.Logger2
import co.lanvevio.lanvevio.repositories.LoginRepository
import upload.UploadStatus
import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.lanvevio.lanvevio.repositories.FeatureFlag
import co.lanvevio.lanvevio.repositories.NewFeatureIndicationRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPLeaderboardParams
import com.google.android.gms.tasks.Task
import app.viewmodel.BaseViewModel

class LeaderboardViewModel(
    userRepository: UserRepository,
    private val newFeatureIndicationRepository: NewFeatureIndicationRepository,
    private val loginRepository: LoginRepository
) : BaseViewModel(userRepository) {
    private val linkLiveData = MutableLiveData<String?>()
    private val configLiveData = MutableLiveData<BPLeaderboardParams?>()

    val linkData: LiveData<String?> = linkLiveData
    val configData: LiveData<BPLeaderboardParams?> = configLiveData

    /**
     * Working copy for edits; this class never fills it from configData, so callers must copy
     * values in.
     */
    var params: BPLeaderboardParams = BPLeaderboardParams()

    fun loadLeaderboardLink() {
        BPNetwork.instance.getDynamicLeaderboard().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                linkLiveData.value = (task.result as BPAppResponse<String>).data
            } else {
                Logger2.logError("couldn't fetch dynamic leaderboard link ${task.exception?.message}")
                // A failure still emits, as null, so observers waiting on the fetch are notified
                // either way.
                linkLiveData.value = null
            }
        }
    }

    fun loadLeaderboardConfig() {
        BPNetwork.instance.getDynamicLeaderboardConfig().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                configLiveData.value = (task.result as BPAppResponse<BPLeaderboardParams>).data
            } else {
                Logger2.logError("couldn't fetch dynamic leaderboard link ${task.exception?.message}")
                configLiveData.value = null
            }
        }
    }

    fun hasParamsChanged(): Boolean {
        // A null config makes any non-null title or logo count as changed: title "A" with no
        // config gives true, while both null give false.
        return params.title != configData.value?.title || params.logo != configData.value?.logo
    }

    fun markFeatureIndicated(featureType: FeatureFlag) {
        newFeatureIndicationRepository.markFeatureSeen(featureType)
    }

    fun saveLeaderboardConfig(): Task<Boolean> =
        BPNetwork.instance.setDynamicLeaderboardConfig(params).continueWith {
            if (it.isSuccessful) {
                configLiveData.value = (it.result as BPAppResponse<BPLeaderboardParams>).data
                true
            } else {
                false
            }
        }

    fun uploadPostMedia(uri: Uri?, context: Context, postUploadCallback: (String) -> Unit): LiveData<UploadStatus> =
        loginRepository.uploadLeaderboardLogo(uri, context, postUploadCallback)
}
