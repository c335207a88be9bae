package app.onboarding

import android.os.Looper
import app.activity.InterestProfile
import co.lanvevio.lanvevio.repositories.UserRepository
import com.google.firebase.auth.FirebaseAuth
import di.DetailBarBinding
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import signup.RegisterViewModel

/** Get to know: a new user with full details is sent to the interests step, and the main interest is saved. */
@RunWith(RobolectricTestRunner::class)
class GetToKnowViewModelTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun newUserPicksMainInterestAndProfileIsComplete() {
        FirebaseAuth.getInstance().signOut()
        val users = DetailBarBinding.graph.get(UserRepository::class.java)
        idle()
        DetailBarBinding.graph.get(RegisterViewModel::class.java).apply {
            setPassword("Secret123")
            updateProfile("Dana", "Levi", "nick${System.nanoTime() % 100000}", Date(631152000000L),
                "gtk${System.nanoTime()}@example.com", false)
            submit()
        }
        idle()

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
