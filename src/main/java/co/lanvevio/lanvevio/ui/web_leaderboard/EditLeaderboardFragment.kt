/*
 * Shows a leaderboard editing screen that loads its config through the activity-scoped
 * LeaderboardViewModel, fills in a title field and a logo image, and passes close and share
 * actions to the host activity. onCreate shows a loading dialog and starts the fetch.
 * onViewCreated then observes configData, and each emission dismisses the dialog and either
 * populates the views or posts a retry snackbar through the host. The host must implement
 * WebLeaderboardListener, which onAttach enforces. The binding exists only between onCreateView
 * and onDestroyView, so every view access goes through null-safe calls.
 */
package co.lanvevio.lanvevio.ui.web_leaderboard

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import app.analytics.AppAnalytics
import app.ui.binding.ProfileFormBinding
import dialogs.LoadingDialog
import app.navigation.avoidDoubleClick
import app.navigation.gone
import app.navigation.visible
import app.dialog.SnackBarData
import app.dialog.ToastStyle

import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.FeatureFlag

import com.lanvevio.blazepodnetwork.model.BPLeaderboardParams
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import dagger.hilt.android.AndroidEntryPoint

import leaderboard.LeaderboardViewModel

@AndroidEntryPoint
class EditLeaderboardFragment : Fragment() {
    /**
     * Activity scope means the loaded config is shared with other fragments of the same activity
     * and survives this fragment being recreated.
     */
    private val viewModel: LeaderboardViewModel by activityViewModels()
    private var binding: ProfileFormBinding? = null
    private var listener: WebLeaderboardListener? = null

    /**
     * Kotlin lazy caches its first result, including null, so this relies on first use happening
     * after attach, which onCreate guarantees.
     */
    private val loadingDialog: LoadingDialog? by lazy {
        context?.let { LoadingDialog(it) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is WebLeaderboardListener) {
            listener = context
        } else {
            // Failing here means later listener calls never run against a host that lacks the
            // interface.
            throw RuntimeException("Activity must implement " + WebLeaderboardListener::class.java.simpleName)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fetch starts before any view exists; its result reaches handleParams only once
        // onViewCreated registers the observer.
        startLoading()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ProfileFormBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun startLoading() {
        loadingDialog?.show()
        viewModel.loadLeaderboardConfig()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.markFeatureIndicated(FeatureFlag.EDIT_DYNAMIC_LEADERBOARD)
        initViews()
        // Tied to the view lifecycle, so a recreated view receives the latest value again and
        // repopulates without a new fetch.
        viewModel.configData.observe(viewLifecycleOwner) { params ->
            handleParams(params)
        }
    }

    private fun handleParams(params: BPLeaderboardParams?) {
        loadingDialog?.dismiss()
        // A null value is treated as a failed fetch, not as an empty config.
        if (params != null) {
            populateViews(params)
        } else {
            AppAnalytics.logLeaderboardErrorDisplay(getString(R.string.error_failed_fetch_participant_data), "my leaderboard")
            // The retry action calls startLoading, which shows the dialog again and refetches; the
            // observer is still registered, so the new value comes back here.
            listener?.onItemSelected(SnackBarData(
                title = getString(R.string.error_failed_fetch_participant_data),
                type = ToastStyle.LIGHT,
                iconRes = R.drawable.ic_info,
                textRes = R.string.action_retry,
                action = { startLoading() }
            ))
        }
    }

    private fun populateViews(params: BPLeaderboardParams) {
        // An absent title leaves whatever text the field already holds.
        params.title?.let {
            binding?.inputField?.text = Editable.Factory.getInstance().newEditable(it)
        }
        params.logo?.let {
            binding?.shapeImageView?.let { it1 ->
                Glide.with(it1).load(it)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                            // Returning false leaves failure handling to Glide; valueOne keeps its
                            // current visibility.
                            return false
                        }

                        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            // valueOne is hidden only after a logo actually loads, not when the
                            // request starts.
                            binding?.valueOne?.gone()
                            return false
                        }
                    })
                    .into(it1)
            }
        } ?: run {
            // No logo, or no view to load it into: show the default logo
            binding?.shapeImageView?.setImageResource(R.drawable.ic_default_leaderboard_logo)
            binding?.valueOne?.visible()
        }
    }

    private fun initViews() {
        binding?.includedHeader?.apply {
            subtitleText.setText(R.string.nav_title_dashboard)
            topPodView.gone()
            // The header is reused: iconTwo closes the screen, and titleText becomes a tappable
            // share label.
            iconTwo.setOnClickListener(this@EditLeaderboardFragment::onCloseClicked)
            titleText.visible()
            titleText.setText(R.string.action_share)
            titleText.setOnClickListener(this@EditLeaderboardFragment::onShareClicked)
        }
    }

    private fun onCloseClicked(view: View) {
        view.avoidDoubleClick()
        listener?.onUserBackPressed(false)
    }

    private fun onShareClicked(view: View) {
        view.avoidDoubleClick()
        // These values are null if the config has not loaded or the fetch failed.
        AppAnalytics.logEditMyLeaderboardClick(viewModel.configData.value?.title, viewModel.configData.value?.logo)
        listener?.onClose()
    }

    companion object {
        fun create() = EditLeaderboardFragment()
    }
}
