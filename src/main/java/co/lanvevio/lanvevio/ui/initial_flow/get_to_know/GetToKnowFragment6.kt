/*
 * Shows the closing screen of the get-to-know onboarding flow on an inflated card binding. The
 * binding's compose area renders a greeting caption and, outside the BLAZEWALL flavor, an extra
 * info line. State comes from a GetToKnowViewModel scoped to the parent fragment, so the name,
 * membership flag, user profile and main player are shared with the rest of the flow. onCreateView
 * creates the binding, onViewCreated then sets visibility, the photo, click listeners and the
 * styled subtitle, and both click handlers leave the screen through viewModel.navigateTo.
 */
package co.lanvevio.lanvevio.ui.initial_flow.get_to_know

import app.activity.ManagedPlayer
import app.activity.UserProfile2
import app.analytics.AppAnalytics
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import co.lanvevio.lanvevio.App
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.views.GlideOptions
import co.lanvevio.lanvevio.ui.views.GradientTextStyle
import com.bumptech.glide.Glide
import app.ui.binding.ItemCardBinding
import app.gating.AppUtils
import app.navigation.ViewUtils
import app.onboarding.GetToKnowEvent
import app.onboarding.GetToKnowViewModel
import app.ui.showAccentCaption
import app.ui.showInfoText

class GetToKnowFragment6 : BaseGetToKnowSummaryFragment() {
    /**
     * The owner is the parent fragment, so every sibling fragment that scopes it the same way gets
     * one shared instance and its data.
     */
    private val viewModel: GetToKnowViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Holds a value only between onCreateView and onDestroyView; every access uses a safe call, so
     * calls made outside that window do nothing.
     */
    private var binding: ItemCardBinding? = null

    @Composable
    fun renderContent() {
        // Both values depend on the flavor: BLAZEWALL gets a start-aligned caption with
        // margin_xlarge above it, and any other flavor gets a centered caption with margin_medium
        // above it plus a second text below.
        val captionAlignment: Alignment.Horizontal
        val captionTopPadding: Int
        if (App.environment == App.AppFlavor.BLAZEWALL) {
            captionAlignment = Alignment.Start
            captionTopPadding = R.dimen.margin_xlarge
        } else {
            captionAlignment = Alignment.CenterHorizontally
            captionTopPadding = R.dimen.margin_medium
        }
        Column(
            modifier = Modifier.wrapContentHeight(Alignment.Top),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // get_to_know6 is formatted with the first name, or with the view model's fallback
            // value when there is none.
            showAccentCaption(
                text = getString(R.string.get_to_know6, viewModel.firstNameOrEmpty),
                textColor = androidx.compose.ui.graphics.Color.Green,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(Alignment.Top)
                    .wrapContentWidth(captionAlignment)
                    .padding(horizontal = dimensionResource(R.dimen.padding_large))
                    .padding(
                        top = dimensionResource(captionTopPadding),
                        bottom = dimensionResource(R.dimen.margin_medium)
                    ),
            )
            if (App.environment != App.AppFlavor.BLAZEWALL) {
                showInfoText(
                    text = getString(R.string.get_to_know8),
                    textColor = androidx.compose.ui.graphics.Color.Green,
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(Alignment.Top)
                        .padding(horizontal = dimensionResource(R.dimen.padding_large))
                        .padding(bottom = dimensionResource(R.dimen.margin_medium)),
                )
            }
        }
    }

    /**
     * Shared by the flavor path and the member path; a member on BLAZEWALL gets this twice, with
     * the same padding_large pixel size both times.
     */
    private fun adjustTextMargins() {
        binding?.titleText?.let { ViewUtils.setGone(it) }
        val margin = resources.getDimensionPixelSize(R.dimen.padding_large)
        binding?.captionText?.let { ViewUtils.setMargins(it, margin, margin) }
    }

    private fun updateTextVisibility() {
        // For members the subtitle goes through setInvisible, not the setGone used on the flavor
        // path.
        if (viewModel.isMember) {
            binding?.subtitleText?.let { ViewUtils.setInvisible(it) }
            adjustTextMargins()
        }
    }

    private fun applyBlazewallVisibility() {
        if (App.environment == App.AppFlavor.BLAZEWALL) {
            binding?.subtitleText?.let { ViewUtils.setGone(it) }
            binding?.titleText?.let { ViewUtils.setGone(it) }
            adjustTextMargins()
        }
    }

    /**
     * captionText leads into the app and titleText to code redemption; both route through the
     * shared view model's navigateTo.
     */
    private fun setClickListeners() {
        binding?.run {
            captionText.setOnClickListener(this@GetToKnowFragment6::onGetStartedClick)
            titleText.setOnClickListener(this@GetToKnowFragment6::onRedeemCodeClick)
        }
    }

    private fun onGetStartedClick(view: View) {
        ViewUtils.avoidDoubleClick(view)
        // The label passed here tells this exit apart from the redeem-code exit below in
        // analytics.
        AppAnalytics.logSignUpSuccessClose("get started")
        viewModel.navigateTo(GetToKnowEvent.GO_TO_APP)
    }

    private fun onRedeemCodeClick(view: View) {
        ViewUtils.avoidDoubleClick(view)
        AppAnalytics.logSignUpSuccessClose("redeem code")
        viewModel.navigateTo(GetToKnowEvent.GO_TO_REDEEM_CODE)
    }

    /**
     * Span ends are exclusive, so bold covers characters 15 to 25 and the gradient covers 24 to
     * 25. The resolved title must be at least 26 characters long in every locale, or setSpan
     * throws IndexOutOfBoundsException.
     */
    private fun setStyledTitle() {
        val title = getString(R.string.reload_blazewall1)
        val styledTitle = SpannableString(title)
        val colorStart = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        val colorEnd = ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark)
        // The whole title is passed as both the containing text and the styled text, while the
        // span itself is attached only over the range set below.
        val gradientSpan = GradientTextStyle(
            containingText = title,
            textToStyle = title,
            startColor = colorStart,
            endColor = colorEnd
        )
        // Span ranges are fixed character positions within the title text
        styledTitle.setSpan(
            gradientSpan,
            24,
            26,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        styledTitle.setSpan(
            StyleSpan(Typeface.BOLD),
            15,
            26,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding?.subtitleText?.text = styledTitle
    }

    private fun loadPhoto() {
        binding?.iconEnd?.run {
            // A user value of any type other than UserProfile2 makes this cast throw, while a null
            // value gives no photo and falls to the placeholder branch.
            val photo = (viewModel.user.value as UserProfile2?)?.photoUrl
            if (photo != null) {
                // With a photo URL the view switches to FIT_XY before Glide loads; without one it
                // shows the placeholder with FIT_CENTER.
                scaleType = ImageView.ScaleType.FIT_XY
                if (Glide.with(this)
                        .load(photo)
                        .placeholder(R.drawable.user_placeholder)
                        .apply(GlideOptions.fitCenter)
                        .into(this) == null
                ) {
                    setImageResource(R.drawable.user_placeholder)
                    scaleType = ImageView.ScaleType.FIT_CENTER
                }
            } else {
                setImageResource(R.drawable.user_placeholder)
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            // The circle background is set on every call, but the stroke tint, in the player's
            // default color with width argument 2, is added only when mainPlayer currently holds a
            // value.
            setBackgroundResource(R.drawable.circle)
            viewModel.mainPlayer.value
                ?.also {
                    AppUtils.setBackgroundStrokeTint(this, it.defaultColor, 2)
                }
            // Scale type, image and background may all have changed above, so a fresh layout pass
            // is requested.
            requestLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ItemCardBinding.inflate(inflater).also {
            // Composition reads the view model when it runs, so the caption picks up whatever name
            // the shared view model holds at that time.
            it.composeView.setContent { renderContent() }
        }
        return binding?.run { root }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the views so the fragment, which can outlive its view, does not keep the destroyed
        // hierarchy.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen logs another screen view, whereas
        // logSignUpSuccessOpen fires once per created view.
        AppAnalytics.logScreenView(getString(R.string.get_to_know7), getString(R.string.get_to_know7))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setStyledTitle writes the subtitle text even when a step before or after it hides that
        // view, because the hiding steps only change visibility and margins.
        applyBlazewallVisibility()
        loadPhoto()
        setClickListeners()
        setStyledTitle()
        updateTextVisibility()
        AppAnalytics.logSignUpSuccessOpen()
    }

    companion object {
        /**
         * Takes no arguments because the screen reads its data from the parent's view model, not
         * from a bundle.
         */
        fun newInstance() = GetToKnowFragment6()
    }
}
