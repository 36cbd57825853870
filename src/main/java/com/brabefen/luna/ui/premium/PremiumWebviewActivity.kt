/*
 * Loads a caller-supplied page in an embedded web view and controls how the user leaves it.
 * createIntent packs the URL and three flags into extras, and onCreate reads them back to set up
 * the window, header, progress bar and web settings before loading. PageWebViewClient keeps one
 * host's links in the view, sends other links to outside apps, and finishes the activity when a
 * loaded page's URL holds an auto-close marker. Back presses from the system or the header button
 * go through onPerformBackPress, which exits at once on listed URLs or a hidden header and
 * otherwise asks first.
 */
package com.brabefen.luna.ui.premium

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.brabefen.luna.R
import com.brabefen.luna.databinding.ActivityPremiumWebviewBinding
import com.brabefen.luna.framework.BaseActivity
import com.brabefen.luna.utils.BrabeFenUtils
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import org.slf4j.LoggerFactory

/**
 * activity showing a subscription management page in a web view
 */
class PremiumWebviewActivity : BaseActivity() {
    /**
     * Assigned before onCreate's early return, so onPerformBackPress and the inner clients can
     * read it once onCreate has run.
     */
    private lateinit var binding: ActivityPremiumWebviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPremiumWebviewBinding.inflate(layoutInflater)

        val bundle = intent.extras
        val url = bundle?.getString(EXTRA_URL)
        // The null check lets the later getBoolean calls use bundle directly; with no URL the
        // activity finishes before setContentView.
        if(bundle == null || url.isNullOrBlank()) {
            LOG.error("no URL!?")
            finish()
            return
        }

        // getBoolean returns false for a missing key, so an intent built without these extras
        // shows header and progress and allows screenshots.
        val hideHeaderActivity = bundle.getBoolean(EXTRA_HIDE_HEADER_ACTIVITY)
        val hideLoadProgress = bundle.getBoolean(EXTRA_NO_LOAD_PROGRESS)
        val preventScreenshot = bundle.getBoolean(EXTRA_SET_FLAG_SECURE)

        if(preventScreenshot) {
            // FLAG_SECURE keeps the window out of screenshots and non-secure displays.
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

        if(hideHeaderActivity) {
            binding.headerActivity.headerActivityComponent.visibility = View.GONE
        }
        binding.premiumWebview.setLayerType(WebView.LAYER_TYPE_HARDWARE, null)
        binding.headerActivity.headerActionBarTitle.setText(R.string.manage_subscriptions)

        // With no WebChromeClient set, onProgressChanged never fires, so the bar stays hidden for
        // the activity's life.
        if(hideLoadProgress) {
            binding.premiumProgressbar.visibility = View.GONE
        } else {
            binding.premiumWebview.webChromeClient = ProgressWebChromeClient()
        }
        binding.premiumWebview.webViewClient = PageWebViewClient()

        // JavaScript is on and file access off; wide viewport with built-in zoom gives pinch zoom
        // without on-screen buttons.
        binding.premiumWebview.settings.run {
            layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
            builtInZoomControls = true
            useWideViewPort = true
            displayZoomControls = false
            javaScriptEnabled = true
            allowFileAccess = false
        }
        // Passing true also drops disk-cached files, so the page is fetched fresh.
        binding.premiumWebview.clearCache(true)
        binding.premiumWebview.loadUrl(url)

        // The header back button goes through the same exit checks as a system back press.
        binding.headerActivity.headerBackButtonRipple.setOnClickListener {
            onPerformBackPress()
        }

        setContentView(binding.root)
    }

    /**
     * if the user decides to exit early and clicks the back button, showing a prompt asking for confirmation.
     */
    override fun onPerformBackPress() {
        val currentUrl = binding.premiumWebview.url
        // Substring match: a URL such as .../order-confirmation?id=7 contains order-confirmation,
        // so the activity exits with no prompt.
        if(matchesAnyUrl(currentUrl, NO_PROMPT_EXIT_URLS)) {
            super.onPerformBackPress()
        } else {
            if(intent.extras?.getBoolean(EXTRA_HIDE_HEADER_ACTIVITY) == true) {
                super.onPerformBackPress()
            } else {
                // Only the negative button, labelled exit, leaves; the positive one just closes
                // the dialog and keeps the page.
                MaterialDialog.Builder(this)
                    .title(R.string.exit_subscription_signup)
                    .content(R.string.subscription_signup_exit_message)
                    .positiveText(R.string.continue_string)
                    .negativeText(R.string.exit)
                    .onAny { _, action ->
                        if(action == DialogAction.NEGATIVE) {
                            super.onPerformBackPress()
                        }
                    }
                    .show()
            }
        }
    }

    private inner class PageWebViewClient: WebViewClient() {
        /**
         * URLs containing the vendor host get default handling and load here; any other URL goes
         * to an ACTION_VIEW intent, and returning true stops this view loading it.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean = if(request.url.toString().contains("vendor-site.example")) {
            super.shouldOverrideUrlLoading(view, request)
        } else {
            Intent(Intent.ACTION_VIEW, request.url).run {
                view.context.startActivity(this)
            }
            true
        }

        override fun onPageFinished(view: WebView, url: String) {
            LOG.debug("finished loading: URL")
            // Checked after each page completes, so reaching an auto-close URL ends the activity
            // with no back prompt.
            if(matchesAnyUrl(url, AUTO_CLOSE_EXIT_URLS)) {
                LOG.debug("found an auto-close URL! finishing this activity!")
                finish()
            }
            super.onPageFinished(view, url)
        }
    }

    private inner class ProgressWebChromeClient: WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            LOG.debug("Webview progress {}", newProgress)
            // At 100 the bar animates away; any lower value makes it visible again, so each new
            // navigation shows it anew.
            if(newProgress == 100) {
                BrabeFenUtils.animateOut(binding.premiumProgressbar)
            } else {
                binding.premiumProgressbar.visibility = View.VISIBLE
                binding.premiumProgressbar.progress = newProgress
            }
        }
    }

    companion object {
        private val LOG = LoggerFactory.getLogger(PremiumWebviewActivity::class.java)
        /**
         * Matched with contains, so error hits any URL holding that text anywhere, path or query.
         */
        val NO_PROMPT_EXIT_URLS = arrayOf("order-confirmation", "cancel-confirmation", "change-plan-confirmation", "change-payment-confirmation", "error")
        val AUTO_CLOSE_EXIT_URLS = arrayOf("exit-web-view", "installation-complete.html")

        /**
         * Keys shared by createIntent and onCreate; changing one side alone makes onCreate read
         * defaults or finish for lack of a URL.
         */
        private const val EXTRA_URL = "com.brabefen.luna.url"
        private const val EXTRA_HIDE_HEADER_ACTIVITY = "chide_header_activity"
        private const val EXTRA_NO_LOAD_PROGRESS = "no_load_progress"
        private const val EXTRA_SET_FLAG_SECURE = "set_flag_secure"

        /**
         * Returns true at the first list entry found inside url; a null url or an empty list gives
         * false.
         */
        private fun matchesAnyUrl(url: String?, list: Array<String>): Boolean {
            if(url == null) {
                return false
            }
            LOG.debug("checking URL:for exitUrl")
            for(exitUrl in list) {
                if(url.contains(exitUrl)) {
                    return true
                }
            }
            return false
        }

        /**
         * JvmStatic exposes this as a static method to Java callers; unlike onCreate's missing-key
         * defaults, progress hiding and screenshot blocking default to true here.
         */
        @JvmStatic
        fun createIntent(ctx: Context, url: String, hideHeaderActivity: Boolean, hideLoadProgress: Boolean = true, preventScreenshot: Boolean = true): Intent =
            Intent(ctx, PremiumWebviewActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_HIDE_HEADER_ACTIVITY, hideHeaderActivity)
                .putExtra(EXTRA_NO_LOAD_PROGRESS, hideLoadProgress)
                .putExtra(EXTRA_SET_FLAG_SECURE, preventScreenshot)
    }
}
