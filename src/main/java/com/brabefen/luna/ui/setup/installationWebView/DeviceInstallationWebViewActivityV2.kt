/*
 * Shows a web page of installation instructions inside a Compose screen and reports the outcome to
 * the caller as the activity result. Callers build the launch intent with createIntent, and the
 * lazy fields read those extras back on first use. WebViewContent creates the WebView, sets it up
 * through configureWebView and shows a spinner until the chrome client reports full progress. Each
 * navigation passes through InstallationWebViewClient to checkExitUrl, which finishes with
 * RESULT_OK when it sees an exit URL. The close icon and the back press both open a dialog whose
 * buttons set RESULT_CANCELED and may finish the screen.
 */
package com.brabefen.luna.ui.setup.installationWebView

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.brabefen.luna.R
import com.brabefen.luna.framework.BaseActivity
import com.brabefen.luna.utils.Compatibility
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import org.slf4j.LoggerFactory

class DeviceInstallationWebViewActivityV2 : BaseActivity() {

    /**
     * Null when the extra is missing, in which case WebViewContent loads nothing and logs an error
     * instead.
     */
    private val url: String? by lazy { intent.getStringExtra(URL_KEY) }

    private val isEnabledTransition: Boolean by lazy {
        intent.getBooleanExtra(
            IS_ENABLED_TRANSITION,
            false
        )
    }

    /**
     * Read only on first access, and that happens only when the exit dialog is first shown.
     */
    private val dialogData: InstallationDialogData by lazy {
        Compatibility.requireParcelableCompat(intent, POPUP_DIALOG_DATA,
            InstallationDialogData::class.java
        )
    }

    @Composable
    private fun WebViewContent(modifier: Modifier) {
        // Starts true so the spinner covers the page until the first load reaches 100 percent, and
        // remember keeps the flag across recompositions.
        val isLoading = remember { mutableStateOf(true) }

        Box(modifier = modifier, contentAlignment = Alignment.Center) {
            // The factory runs once when the view enters composition, so the WebView is set up and
            // the URL is loaded once rather than on every recomposition.
            AndroidView(
                factory = { context ->
                    return@AndroidView WebView(context).apply {
                        configureWebView(
                            webView = this,
                            onCompleted = {
                                isLoading.value = false
                            })
                        logger.debug("web view URL: ${this@DeviceInstallationWebViewActivityV2.url}")
                        this@DeviceInstallationWebViewActivityV2.url?.let { url ->
                            loadUrl(url)
                        } ?: logger.error("URL is null")
                    }
                },
                modifier = Modifier.fillMaxSize()
            )

            // Drawn after the AndroidView in the centred Box, so the spinner sits on top of the
            // page.
            if (isLoading.value) {
                PelneTroProgressSpinner(text = stringResource(R.string.loading))
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView(webView: WebView, onCompleted: () -> Unit) {
        webView.apply {
            // The callback is handed on so that the chrome client can clear the loading flag in
            // WebViewContent.
            webChromeClient = ProgressChromeClient(onCompleted)
            webViewClient = InstallationWebViewClient()
            settings.apply {
                layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
                builtInZoomControls = true
                useWideViewPort = true // fit view content to screen
                mediaPlaybackRequiresUserGesture = false
                displayZoomControls = false
                javaScriptEnabled = true

                // no file system access from web content
                allowFileAccess = false
            }

            // Passing true also drops the disk cache, so each opening fetches the page again.
            clearCache(true)
        }
    }

    /**
     * A true result tells the WebView client to cancel the navigation, and this call has already
     * closed the screen with RESULT_OK. False lets the WebView load the page normally. For
     * example, a URL ending in installation-complete.html?step=3 matches by substring and closes
     * the screen, while null returns false at once.
     */
    fun checkExitUrl(destinationURL: String?): Boolean {
        if (destinationURL == null) return false
        logger.debug("checking URL for exitUrl: {}", destinationURL)
        if (destinationURL?.contains("installation-complete.html") == true || destinationURL?.contains(
                "exit-web-view"
            ) == true
        ) {
            setResult(Activity.RESULT_OK)
            finish()
            return true
        }
        return false
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish() on every finish path here, both exit URLs and dialog buttons,
        // and replaces the default exit animation only when the caller asked for it.
        if (isEnabledTransition) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Neither the top bar close icon nor the back press leaves the screen directly; both
            // only set this flag, which shows the dialog.
            val isDialogShow = remember { mutableStateOf(false) }
            MainTheme {
                Surface {
                    Scaffold(
                        topBar = {
                            PelneTroTopBar(
                                title = stringResource(R.string.lock_settings_installation_instructions),
                                navIcon = Icons.XMARK.resId,
                                onNavClick = { isDialogShow.value = true }
                            )
                        }) { innerPadding ->
                        WebViewContent(modifier = Modifier.padding(innerPadding))
                        // Takes system back while the content is composed, so back never pops the
                        // activity on its own.
                        BackHandler { isDialogShow.value = true }
                        if (isDialogShow.value) {
                            // Both buttons set RESULT_CANCELED before checking their own finish
                            // flag. If that flag is false, the dialog closes, the page stays open
                            // and the result stays cancelled unless a later exit URL changes it.
                            PelneTroAlertDialog(
                                title = stringResource(dialogData.title),
                                text = stringResource(dialogData.content),
                                rightButtonText = stringResource(dialogData.primaryText),
                                leftButtonText = stringResource(dialogData.secondaryText),
                                leftButtonAction = {
                                    isDialogShow.value = false
                                    setResult(Activity.RESULT_CANCELED)
                                    if (dialogData.finishActivityWithSecondButton) finish()
                                },
                                rightButtonAction = {
                                    isDialogShow.value = false
                                    setResult(Activity.RESULT_CANCELED)
                                    if (dialogData.finishActivityWithPrimaryButton) finish()
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Both overloads route to checkExitUrl: one receives the request object and the deprecated one
     * receives a plain string.
     */
    inner class InstallationWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            return checkExitUrl(request.url.toString())
        }

        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(
            view: WebView,
            url: String
        ): Boolean {
            return checkExitUrl(url)
        }
    }

    inner class ProgressChromeClient(val onCompleted: () -> Unit) : WebChromeClient() {
        override fun onProgressChanged(view: WebView, progress: Int) {
            logger.debug("web view progress $progress")
            // Progress can reach 100 again on later navigations, but calling onCompleted again
            // only sets the same flag to false.
            if (progress == 100) {
                onCompleted()
            }
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(DeviceInstallationWebViewActivityV2::class.java.simpleName)

        private const val URL_KEY = "url"
        private const val IS_ENABLED_TRANSITION = "enabled_transition"
        const val POPUP_DIALOG_DATA = "popup_dialog_data"

        /**
         * The keys written here must match the ones the lazy fields read, and the dialog data must
         * be Parcelable for putExtra to accept it.
         */
        fun createIntent(
            context: Context,
            url: String,
            enabledTransition: Boolean = false,
            dialogData: InstallationDialogData
        ): Intent {
            return Intent(
                context,
                DeviceInstallationWebViewActivityV2::class.java
            ).apply {
                putExtra(URL_KEY, url)
                putExtra(IS_ENABLED_TRANSITION, enabledTransition)
                putExtra(POPUP_DIALOG_DATA, dialogData)
            }
        }
    }
}
