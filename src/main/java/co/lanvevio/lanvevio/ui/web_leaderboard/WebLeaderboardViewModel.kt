/*
 * Fetches a leaderboard link and a leaderboard config from BPNetwork and publishes each through
 * LiveData, using null when a request fails. The screen edits the local leaderboardConfig, checks
 * it against the last fetched or saved params, and saves it back. It can also upload an image
 * through the user repository. The fetch and save calls return at once; results arrive later in
 * the private callbacks, which are the only places that write the LiveData sources.
 */
package co.lanvevio.lanvevio.ui.web_leaderboard

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.lanvevio.lanvevio.logs.AppLogger
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPLeaderboardParams
import com.google.android.gms.tasks.Task
import co.lanvevio.lanvevio.repositories.FeatureFlag
import co.lanvevio.lanvevio.repositories.NewFeatureIndicationRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import upload.UploadStatus as PhotoUploadResult
import app.viewmodel.BaseViewModel

class WebLeaderboardViewModel(
    userRepository: UserRepository,
    private val newFeatureIndicationRepository: NewFeatureIndicationRepository
) : BaseViewModel(userRepository) {
    private val leaderboardLinkSource = MutableLiveData<String?>()
    private val leaderboardParamsSource = MutableLiveData<BPLeaderboardParams?>()
    val leaderboardLink: LiveData<String?> = leaderboardLinkSource
    val leaderboardParams: LiveData<BPLeaderboardParams?> = leaderboardParamsSource

    var leaderboardConfig = BPLeaderboardParams()

    fun fetchLeaderboardLink() {
        BPNetwork.instance.getDynamicLeaderboard().addOnCompleteListener(this::onLeaderboardLinkFetched)
    }
    /**
     * Setting value directly, not postValue, relies on Play Services Task listeners added without
     * an executor running on the main thread. The payload data is stored as is, so observers may
     * get null even on success.
     */
    private fun onLeaderboardLinkFetched(task: Task<BPAppResponse<String>>) {
        if (task.isSuccessful) {
            leaderboardLinkSource.value = task.result.data
        } else {
            AppLogger.error("couldn't fetch dynamic leaderboard link ${task.exception?.message}")
            leaderboardLinkSource.value = null
        }
    }
    fun fetchLeaderboardConfig() {
        BPNetwork.instance.getDynamicLeaderboardConfig().addOnCompleteListener(this::onLeaderboardConfigFetched)
    }
    private fun onLeaderboardConfigFetched(task: Task<BPAppResponse<BPLeaderboardParams>>) {
        if (task.isSuccessful) {
            leaderboardParamsSource.value = task.result.data
        } else {
            AppLogger.error("couldn't fetch dynamic leaderboard link ${task.exception?.message}")
            leaderboardParamsSource.value = null
        }
    }

    /**
     * Only title and logo are compared. Example: if no config has loaded yet, the params value is
     * null, so a local title of "A" differs from null and the method reports true.
     */
    fun hasUnsavedChanges(): Boolean {
        return this.leaderboardConfig.title != leaderboardParams.value?.title
            || this.leaderboardConfig.logo != leaderboardParams.value?.logo
    }
    fun markFeatureSeen(featureType: FeatureFlag) {
        newFeatureIndicationRepository.markFeatureSeen(featureType)
    }

    /**
     * continueWith without an executor also runs the callback on the main thread, which the
     * LiveData write inside it needs.
     */
    fun saveLeaderboardConfig(): Task<Boolean> {
        return BPNetwork.instance.setDynamicLeaderboardConfig(this.leaderboardConfig).continueWith(this::onLeaderboardConfigSaved)
    }
    /**
     * On failure nothing is logged and the params stay unchanged, so hasUnsavedChanges keeps
     * reporting the edit.
     */
    private fun onLeaderboardConfigSaved(task: Task<BPAppResponse<BPLeaderboardParams>>): Boolean  {
        if (task.isSuccessful) {
            leaderboardParamsSource.value = task.result.data
            return true
        } else
            return false
    }

    fun uploadImage(
        imageUri: Uri?,
        context: Context,
        postUploadCallback: (String) -> Unit
    ): LiveData<PhotoUploadResult> {
        // The uploaded result passed to the callback is cast to String, and the returned LiveData
        // is cast to the upload status type.
        return getUserRepository()
            .uploadPhoto(imageUri, context) { postUploadCallback(it as String) } as LiveData<PhotoUploadResult>
    }
}
