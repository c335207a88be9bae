/*
 * Starting signed out, the test opens the sign-in screen in InitialFlowActivity and taps the terms
 * link. It then builds the WebViewActivity that the tap requested. Finally it checks that the URL
 * the WebView last loaded equals the app's string resource and is a network address.
 */
package co.lanvevio.lanvevio.ui.app_settings

import android.os.Looper
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebView
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.initial_flow.InitialFlowActivity
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Web pages: the terms link of the sign-in screen opens the web page screen on the terms address. */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    @Test
    fun termsOpenInWebPageScreen() {
        // Signed out so that the initial flow shows the sign-in button this test clicks.
        FirebaseAuth.getInstance().signOut()
        val flow = Robolectric.buildActivity(InitialFlowActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        flow.findViewById<View>(R.id.sign_in_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        flow.findViewById<View>(R.id.date_text).performClick()
        // The tap starts an activity rather than loading the page in place; building
        // WebViewActivity from that intent hands it the address.
        val intent = shadowOf(flow).nextStartedActivity
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webView)
        assertEquals(flow.getString(2131952899), shadowOf(webView).lastLoadedUrl)
        assertTrue(URLUtil.isNetworkUrl(shadowOf(webView).lastLoadedUrl)) // the page's address, not its title
    }
}
