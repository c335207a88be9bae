package app.onboarding

import android.os.Looper
import app.activity.InterestProfile
import co.lanvevio.lanvevio.ContentSession
import di.DetailBarBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Get to know: a new user with full details is sent to the interests step, and the main interest is saved. */
@RunWith(RobolectricTestRunner::class)
class GetToKnowViewModelTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun newUserPicksMainInterestAndProfileIsComplete() {
        val users = ContentSession.signUp()

        val viewModel = DetailBarBinding.graph.get(GetToKnowViewModel::class.java)
        viewModel.startObservingUser()
        idle()
        assertEquals(GetToKnowEvent.GO_TO_GET_TO_KNOW, viewModel.navigationLiveData.value)

        viewModel.setMainInterest(InterestProfile().apply { category = "sport"; profession = "athlete"; field = "tennis" })
        viewModel.saveProfile()
        idle()
        assertTrue(users.userDataLiveData.value!!.isMainInterestValid())
    }
}
