/*
 * Shows a URL in a full-screen WebView under the app's themed top bar. createIntent packs the URL,
 * title and icon flags into extras. onCreate reads them back and hands them to WebViewScreen, with
 * finish as the close action. WebViewScreen keeps the WebView built by AndroidView so that the
 * back arrow and system back can walk its history, and it closes the screen once no history is
 * left. canGoBack is refreshed on each page start and is passed to BackHandler.
 */
package com.brabefen.luna.ui.common

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView
import com.assaabloy.yale.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.framework.BaseActivity
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class ReSkinnedWebViewActivity: BaseActivity() {

    /**
     * These extra keys are shared by createIntent and onCreate; both sides must use the same
     * constants, or the extras are read back as defaults.
     */
    companion object {
        const val PARAMS_URL = "PARAM_URL"
        const val PARAMS_TITLE = "PARAM_TITLE"
        const val SHOW_BACK = "SHOW_BACK"
        const val SHOW_CLOSE = "SHOW_CLOSE"

        /**
         * title defaults to empty and both icons default to shown, which matches the fallbacks
         * onCreate uses when an extra is missing.
         */
        fun createIntent(
            context: Context,
            url: String,
            title: String = "",
            showBack: Boolean = true,
            showClose: Boolean = true
        ): Intent = Intent(context, ReSkinnedWebViewActivity::class.java).apply {
            putExtra(PARAMS_URL, url)
            putExtra(PARAMS_TITLE, title)
            putExtra(SHOW_BACK, showBack)
            putExtra(SHOW_CLOSE, showClose)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            // A missing url extra becomes an empty string, and that empty string is still passed
            // to loadUrl.
            val url: String = intent.getStringExtra(PARAMS_URL) ?: ""
            val title: String = intent.getStringExtra(PARAMS_TITLE) ?: ""
            val showClose: Boolean = intent.getBooleanExtra(SHOW_CLOSE, true)
            val showBack: Boolean = intent.getBooleanExtra(SHOW_BACK, true)
            // The white colour resource is resolved to an ARGB Int here and handed to
            // WebViewScreen as statusBarColor.
            val iconColor: Int = getColor(R.color.white)

            WebViewScreen(
                url = url,
                title = title,
                showBackIcon = showBack,
                showCloseIcon = showClose,
                statusBarColor = iconColor,
                onClose = this::finish
            )
        }
    }
}

/**
 * File-level logger; its only use is to note a back press that arrives before the WebView exists.
 */
private val logger: Logger = LoggerFactory.getLogger(ReSkinnedWebViewActivity::class.java)

@Composable
fun WebViewScreen(
    url: String,
    title: String,
    showBackIcon: Boolean,
    showCloseIcon: Boolean,
    statusBarColor: Int,
    onClose: () -> Unit = {},
) {
    // This is a plain local var, not remembered state, so it starts as null on each composition.
    // The AndroidView factory and update blocks fill it in, and onBackPressed reads it only when
    // called.
    var webView: WebView? = null
    // Remembered so it survives recomposition; onPageStarted writes it and BackHandler reads it.
    var canGoBack by remember { mutableStateOf(false) }

    // Navigates back inside the web view history, or closes the screen when there is none
    val onBackPressed: () -> Unit = {
        webView?.let {
            // Example: after the start page loads and one link is followed, canGoBack() is true
            // and back returns to the start page; a second press finds no history and calls
            // onClose.
            if (it.canGoBack()) {
                it.goBack()
            } else {
                onClose()
            }
        } ?: run {
            logger.debug("webView is null")
        }
    }

    val systemUiController = rememberSystemUiController()
    BackHandler(canGoBack) { onBackPressed() }
    // Keyed on Unit, so the status bar colour is set once when the screen enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        systemUiController.setStatusBarColor(Color(statusBarColor))
    }

    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = title,
                        navIcon = if (showBackIcon) Icons.ARROW_LEFT.resId else null,
                        onNavClick = onBackPressed,
                        actionIcon = if (showCloseIcon) Icons.XMARK.resId else null,
                        onActionClick = onClose
                    )
                }
            ) {
                // The lambda parameter it here is the Scaffold's inner padding, applied in the
                // modifier so the web content sits below the top bar.
                AndroidView(
                    factory = {
                        WebView(it).apply {
                            layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                            webViewClient = object : WebViewClient() {
                                override fun onPageStarted(
                                    view: WebView,
                                    url: String?,
                                    favicon: Bitmap?
                                ) {
                                    canGoBack = view.canGoBack()
                                }
                            }
                            // Sets text autosizing, a wide viewport and pinch zoom with the
                            // on-screen zoom buttons hidden; JavaScript is enabled and file access
                            // is disabled.
                            with(settings) {
                                layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
                                builtInZoomControls = true
                                useWideViewPort = true
                                displayZoomControls = false
                                javaScriptEnabled = true
                                allowFileAccess = false
                            }
                            // The URL is loaded only in the factory; the update block does not
                            // reload, so a url change after creation does not navigate.
                            loadUrl(url)
                            webView = this
                        }
                    },
                    modifier = Modifier.padding(it),
                    update = {
                        webView = it
                    }
                )
            }
        }

    }
}
