package announcement.dialog

import androidx.lifecycle.ViewModelProvider
import co.lanvevio.lanvevio.ContentSession
import co.lanvevio.lanvevio.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnnouncementDialogTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = ContentSession.useBackend()
    }

    @Test
    fun homeShowsTheBackendsMarketingNoticeAndAcceptingItRecordsConsent() {
        val users = ContentSession.signUp(promoConsent = null)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val dialog = ContentSession.await {
            main.get().supportFragmentManager.fragments.firstNotNullOfOrNull {
                it.childFragmentManager.findFragmentByTag("announcement_dialog_popup") as? AnnouncementDialogFragment
            }
        }
        val vm = ViewModelProvider(dialog)[AnnouncementViewModel::class.java]
        val notice = (vm.uiState.value as AnnouncementUiState.Success).model
        assertEquals(listOf("Stay in touch", "Yes, keep me posted"), listOf(notice.title, notice.mainButtonText))

        vm.mainButtonAction!!()
        ContentSession.await { users.userDataLiveData.value?.promotionalContentAgreed?.takeIf { it } }
        ContentSession.await { dialog.takeUnless { it.isAdded } }
        main.close()
    }
}
