/*
 * Renders the referral program in Compose from two LiveData of the activity-scoped
 * ReferralViewModel. onCreate clears the refer-a-friend indication and starts the fetch.
 * onViewCreated copies each emitted referral and share into Compose state, which content() draws
 * from. A null referral asks the host for a retry notice. A share that arrives while the view
 * model wants PayPal asks the host for the email dialog.
 */
package co.lanvevio.lanvevio.ui.referrals

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.dialog.SnackBarData
import app.slider.UrlImage
import co.lanvevio.lanvevio.R
import com.lanvevio.blazepodnetwork.model.BPReferral
import com.lanvevio.blazepodnetwork.model.BPReferralShare

/**
 * The refer-a-friend program: its picture, headline and text, the user's code (tap to copy) and a
 * button to share the referral link; how it works and its terms one tap away. Asks for the PayPal
 * email when the program wants it.
 */
class ReferralsMainFragment : Fragment() {

    companion object {
        fun newInstance() = ReferralsMainFragment()
    }

    private val viewModel: ReferralViewModel by activityViewModels()
    /**
     * The activity seen as a ReferralsView. onAttach throws when the activity does not implement
     * it, so a wrong host fails at attach rather than on the first tap.
     */
    private var host: ReferralsView? = null
    /**
     * Compose state copies of the LiveData values: the observers write them and content() reads
     * them, so each emission redraws the screen.
     */
    private val referral = mutableStateOf<BPReferral?>(null)
    private val share = mutableStateOf<BPReferralShare?>(null)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        host = context as? ReferralsView
            ?: throw RuntimeException("Activity must implement " + ReferralsView::class.java.simpleName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate rather than onViewCreated, so the indication is cleared and the info
        // fetched once per fragment instance, not each time the view is rebuilt.
        viewModel.dismissReferAFriendIndication()
        viewModel.fetchReferralInfo()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { content() } }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.referralInfo.observe(viewLifecycleOwner) { info ->
            referral.value = info
            // A null referral counts as a failed load: the screen keeps only the back image and
            // the title. Retry fetches again, which runs this observer once more.
            if (info == null) {
                host?.showError(
                    SnackBarData(
                        message = getString(R.string.referrals_connect_error),
                        btnResId = R.string.share_retry,
                        btnCallback = { viewModel.fetchReferralInfo() }
                    )
                )
            }
        }
        viewModel.referralShare.observe(viewLifecycleOwner) { details ->
            share.value = details
            // The dialog is requested, under the tag paypal_email, for every non-null share that
            // arrives while shouldShowPaypal is true.
            if (details != null && viewModel.shouldShowPaypal()) {
                host?.showDialog(EmailConfirmDialog.newInstance(), "paypal_email")
            }
        }
    }

    private fun shareLink(link: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
        // A chooser with no title lets the user pick any app that accepts plain text.
        startActivity(Intent.createChooser(send, null))
    }

    @androidx.compose.runtime.Composable
    private fun content() {
        val info by referral
        val details by share
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Image(
                painterResource(R.drawable.back_img),
                contentDescription = "back_button",
                modifier = Modifier.clickable { host?.navigateBack() }
            )
            Text(stringResource(R.string.referrals_program_title), fontSize = 20.sp, fontWeight = FontWeight.Bold)
            // Ends the column after the title until referral data has loaded. The picture, texts,
            // code and how-it-works link appear only once the data is there.
            val data = info?.data ?: return@Column
            (viewModel.playerState.value as? ReferralMedia.Image)?.let {
                UrlImage(it.url, Modifier.fillMaxWidth().height(180.dp))
            }
            Text(data.headline, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            // The body arrives as HTML and is flattened to plain text, so markup is dropped. It is
            // then trimmed of surrounding whitespace.
            Text(HtmlCompat.fromHtml(data.body, HtmlCompat.FROM_HTML_MODE_COMPACT).toString().trim())
            // The code and share button wait for the share details, which arrive separately from
            // the referral info.
            details?.let { shareDetails ->
                Text(data.codeText)
                Text(
                    shareDetails.code,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.clickable {
                        // A tap hands the code to the host with a copied message and no anchor
                        // view, so the host decides where the notice appears.
                        host?.onActionClicked(shareDetails.code, SnackBarData(message = getString(R.string.referrals_copied)), null)
                    }
                )
                Button(onClick = { shareLink(shareDetails.link) }, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.action_share))
                }
            }
            Text(
                stringResource(R.string.referrals_how_it_works),
                textDecoration = TextDecoration.Underline,
                modifier = Modifier.clickable { host?.showHowItWorks(HowItWorksData(data.howItWorks, data.termsUrl)) }
            )
        }
    }
}
