/*
 * Loads the list of tests for the tests screen and resolves a single test by id. loadTests raises
 * the loading flag, fetches the whole list, and publishes it with its DataSource through
 * resultLiveData. On failure it republishes the previously cached array. When no list is cached,
 * loadTestById first fetches the list without storing it, then requests the single test. If that
 * request fails, it retries once with a "test_" prefix, and it answers through the callback with
 * the activity or null.
 */
package co.lanvevio.lanvevio.ui.tests

import androidx.lifecycle.MutableLiveData
import co.lanvevio.lanvevio.repositories.HighlightsRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPContentList
import com.google.android.gms.tasks.Task
import logging.Logger
import membership.MembershipManager
import app.activity.DataSource
import app.activity.HighlightsItem
import app.activity.HighlightsItem.HighlightFlow
import app.viewmodel.BaseViewModel

class TestsViewModel(
    private val membershipManager: MembershipManager,
    private val highlightsRepository: HighlightsRepository,
    mUserRepository: UserRepository
) : BaseViewModel(mUserRepository) {

    private var tests: Array<BPContentList> = arrayOf()
    private val resultLiveData: MutableLiveData<Pair<Array<BPContentList>, DataSource>> =
        MutableLiveData()

    /**
     * This is read from the repository on each access and copied into a new mutable list.
     */
    val testHighlights: List<HighlightsItem>
        get() = highlightsRepository.getHighlights(HighlightFlow.TEST.key).toMutableList()

    fun getResultLiveData(): MutableLiveData<Pair<Array<BPContentList>, DataSource>> = resultLiveData

    /**
     * Only loadTests and its completion change this flag. The fetches made by loadTestById leave
     * it unchanged.
     */
    private var loading = false

    fun isLoading(): Boolean = loading

    fun getMembershipState(): Boolean = membershipManager.isMembershipActive()

    fun loadTests() {
        loading = true
        BPNetwork.getInstance().tests.addOnCompleteListener(this::onTestsFetched)
    }

    private fun onTestsFetched(task: Task<BPAppResponse<Array<BPContentList>>>) {
        loading = false
        val responseSource = DataSource.buildFromTask(task)
        if (task.isSuccessful) {
            // A successful response with null data empties the cache instead of keeping the old
            // tests.
            tests = task.result?.data ?: arrayOf()
        } else {
            Logger.error("could not fetch tests: ${task.exception?.message}")
        }
        // On failure this republishes the last cached array alongside the error source. That is an
        // empty array if no fetch has succeeded yet.
        resultLiveData.value = Pair(tests, responseSource)
    }

    fun loadTestById(testId: String, postTestCallback: (BPActivity?) -> Unit) {
        // A non-empty cache means a list fetch already succeeded, so the single-test request is
        // sent directly.
        if (tests.isNotEmpty()) {
            fetchTestById(testId, postTestCallback)
        } else {
            BPNetwork.getInstance().tests.addOnCompleteListener { task ->
                onTestsFetchedForId(testId, postTestCallback, task)
            }
        }
    }

    private fun onTestsFetchedForId(
        testId: String,
        postTestCallback: (BPActivity?) -> Unit,
        task: Task<BPAppResponse<Array<BPContentList>>>
    ) {
        // The fetched list is only checked for success and non-null data, not stored in tests.
        // Later calls therefore fetch it again until loadTests fills the cache.
        if (task.isSuccessful && task.result?.data != null) {
            fetchTestById(testId, postTestCallback)
        } else {
            Logger.error("could not fetch tests before getTestById: ${task.exception?.message}")
            postTestCallback(null)
        }
    }

    private fun fetchTestById(testId: String, postTestCallback: (BPActivity?) -> Unit) {
        BPNetwork.getInstance().getTestBy(testId)
            .addOnCompleteListener { task ->
                onTestByIdFetched(
                    postTestCallback,
                    testId,
                    task
                )
            }
    }

    private fun onTestByIdFetched(
        postTestCallback: (BPActivity?) -> Unit,
        testId: String,
        task: Task<BPAppResponse<BPActivity>>
    ) {
        if (task.isSuccessful) {
            // Success passes data on even when it is null. Only a failed task leads to the
            // prefixed retry.
            postTestCallback(task.result.data)
        } else {
            // Retry with the "test_" prefixed id
            BPNetwork.getInstance().getTestBy("test_$testId")
                .addOnCompleteListener { task ->
                    onFallbackTestFetched(
                        postTestCallback,
                        task
                    )
                }
        }
    }

    private fun onFallbackTestFetched(
        postTestCallback: (BPActivity?) -> Unit,
        task: Task<BPAppResponse<BPActivity>>
    ) {
        // The fallback is tried only once, and its failure ends in a null callback.
        postTestCallback(if (task.isSuccessful) task.result?.data else null)
    }

}
