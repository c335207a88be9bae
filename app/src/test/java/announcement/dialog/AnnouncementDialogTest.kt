/*
 * Drives the home screen against the backend that ContentSession.useBackend selects once per
 * class, and checks two things that home brings up. The first test signs up a user with no
 * promotional answer and waits for the announcement dialog, which is nested as a child fragment.
 * It then reads the dialog's view model state and presses the main button. It waits for the
 * consent to reach the user data and for the dialog to leave. The second test grants notifications
 * and enables Bluetooth, waits for a campaign, then pauses and resumes home so that it starts the
 * membership host, whose campaign dialog must offer Upgrade.
 */
package announcement.dialog

import android.Manifest
import android.bluetooth.BluetoothAdapter
import androidx.lifecycle.ViewModelProvider
import app.upgrade.dialog.MembershipUpgradeViewModel
import app.upgrade.dialog.UpgradeState
import co.lanvevio.lanvevio.ContentSession
import co.lanvevio.lanvevio.repositories.CampaignFrequencyRepository
import co.lanvevio.lanvevio.ui.main.MainActivity
import co.lanvevio.lanvevio.ui.membership.MembershipDialogsHostActivity
import di.DetailBarBinding
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AnnouncementDialogTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = ContentSession.useBackend()
    }

    @After fun close() = ContentSession.closeScreens()

    @Test
    fun homeShowsTheBackendsMarketingNoticeAndAcceptingItRecordsConsent() {
        val users = ContentSession.signUp(promoConsent = null)
        val main = ContentSession.main()
        val dialog = ContentSession.await {
            // The dialog is looked for in every top-level fragment's child manager, because it is
            // added as a child fragment; the lambda yields null until it exists.
            main.get().supportFragmentManager.fragments.firstNotNullOfOrNull {
                it.childFragmentManager.findFragmentByTag("announcement_dialog_popup") as? AnnouncementDialogFragment
            }
        }
        val vm = ViewModelProvider(dialog)[AnnouncementViewModel::class.java]
        // The cast fails the test unless the state is already AnnouncementUiState.Success.
        val notice = (vm.uiState.value as AnnouncementUiState.Success).model
        assertEquals(listOf("Stay in touch", "Yes, keep me posted"), listOf(notice.title, notice.mainButtonText))

        // mainButtonAction is nullable, so the !! fails the test if the notice has no main action.
        vm.mainButtonAction!!()
        // takeIf { it } turns false into null, so the wait ends only once promotionalContentAgreed
        // is true, not merely set.
        ContentSession.await { users.userDataLiveData.value?.promotionalContentAgreed?.takeIf { it } }
        // Ends once the dialog is no longer added, after the consent has been recorded.
        ContentSession.await { dialog.takeUnless { it.isAdded } }
        main.close()
    }

    @Test
    fun homeOffersTheBackendsCampaignAsTheUpgradeDialog() {
        ContentSession.signUp(promoConsent = false)
        // Granted and enabled before home is built, so home sees both from its first start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val main = ContentSession.main()
        // Waits until the repository from the DI graph has a campaign, so the resume below has one
        // to offer.
        ContentSession.await { DetailBarBinding.graph.get(CampaignFrequencyRepository::class.java).getCampaign() }
        // Home is paused and resumed only after the campaign is loaded; the next started activity
        // is then expected to be the membership host.
        main.pause().resume()
        val offer = ContentSession.await {
            // Only an intent aimed at MembershipDialogsHostActivity ends the wait; any other
            // intent popped here is dropped.
            shadowOf(main.get()).nextStartedActivity?.takeIf { it.component?.className == MembershipDialogsHostActivity::class.java.name }
        }
        // The host is built from the very intent home started, so its extras reach the campaign
        // dialog.
        val host = Robolectric.buildActivity(MembershipDialogsHostActivity::class.java, offer).setup()
        val dialog = ContentSession.await { host.get().supportFragmentManager.findFragmentByTag("campaign_dialog") }
        val state = ViewModelProvider(dialog)[MembershipUpgradeViewModel::class.java].uiState.value as UpgradeState.SuccessState
        assertEquals("Upgrade", state.purchaseButtonText)
        host.close()
        main.close()
    }
}
