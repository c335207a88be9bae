/*
 * Shows one web page described by a parcelable model taken from the intent extras, and closes at
 * once if the model is missing. onCreate reads the model before super.onCreate, then inflates the
 * layout, puts the model title in the header, configures the WebView and loads the model URL.
 * WebPageClient shows the progress bar when a page starts and hides it when the page finishes, and
 * when the model asks for it, sends every navigation to an outside app instead. The binding lives
 * from onCreate to onDestroy, and every access goes through safe calls, so callbacks that arrive
 * after onDestroy do nothing.
 */
package co.lanvevio.lanvevio.ui.app_settings

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import app.ui.binding.WebViewBinding
import co.lanvevio.lanvevio.R
import app.gating.AppUtils
import app.views.WebViewActivityModel

class WebViewActivity: AppSettingsActivityBase(), View.OnClickListener {
    private var binding: WebViewBinding? = null

    private lateinit var model: WebViewActivityModel

    /**
     * When the extras bundle exists but has no model, this finishes and returns early; when there
     * are no extras at all, model stays uninitialized and the isInitialized check in onCreate
     * closes the screen instead.
     */
    private fun loadModelFromExtras() {
         intent.extras?.let {
            model = it.getParcelable("extra_web_view_model") ?: run {
                finish()
                return
            }
        }
    }

    private fun setupClickListeners() {
        binding?.loadingIndicator?.image?.setOnClickListener(this)
    }

    private fun populateContent() {
        binding?.loadingIndicator?.labelText?.text = model.title
        binding?.loadingIndicator?.topPod?.visibility = View.INVISIBLE
    }

    private fun loadWebPage() {
        val webView = binding?.webView ?: return

        webView.webChromeClient = WebChromeClient()
        webView.webViewClient = WebPageClient()

        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            builtInZoomControls = true
            useWideViewPort = true
            databaseEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            minimumFontSize = 1
            setSupportZoom(true)
            setGeolocationEnabled(true)
            setSupportMultipleWindows(true)
        }

        webView.loadUrl(model.url)
    }

    private fun showLoading() {
        binding?.progressBar?.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding?.progressBar?.visibility = View.GONE
    }

    /**
     * Only a click from a view whose id is podImage closes the screen; any other id, or a null
     * view, is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.podImage -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        loadModelFromExtras()
        super.onCreate(savedInstanceState)
        if (!::model.isInitialized) {
            finish()
            return
        }
        binding = WebViewBinding.inflate(layoutInflater)
        binding?.root?.let { root ->
            setContentView(root)
        } ?: run {
            finish()
        }
        AppUtils.setLightStatusBarForActivity(this)
        populateContent()
        loadWebPage()
        setupClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    private inner class WebPageClient : WebViewClient() {

        /**
         * Set on the first onPageStarted and never cleared, so once any page has started, every
         * later finish only hides the progress bar.
         */
        private var loading = false

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            loading = true
            showLoading()
        }

        /**
         * With openExternal set, each navigation is sent to ACTION_VIEW, and returning true stops
         * the WebView from loading it; otherwise false lets the WebView load it in place.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            if (model.openExternal) {
                val intent = Intent(Intent.ACTION_VIEW, request?.url)
                startActivity(intent)
            }
            return model.openExternal
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            // A finish without a preceding start means the page never loaded, so load it again
            if (loading) {
                hideLoading()
            } else {
                loadWebPage()
            }
        }


    }

    companion object
}
