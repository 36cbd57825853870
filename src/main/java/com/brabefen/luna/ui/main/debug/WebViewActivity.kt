/*
 * Shows a debug web page loaded from the address that AppFeaturesModel supplies, or from a fixed
 * fallback, and closes itself once a loaded page's URL contains an exit marker. onCreate inflates
 * the layout, sets the toolbar and attaches both clients. On every finished load,
 * DebugWebViewClient asks the companion's isAutoCloseUrl whether to finish the activity.
 */
package com.brabefen.luna.ui.main.debug

import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import com.brabefen.luna.R
import com.brabefen.luna.databinding.ActivityDebugWebviewBinding
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.ui.main.AbstractNavigationActivity
import org.slf4j.LoggerFactory

class WebViewActivity : AbstractNavigationActivity() {

    inner class DebugProgressChromeClient: WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            LOG.debug("debug web view progress {}", newProgress)

        }
    }

    inner class DebugWebViewClient: WebViewClient() {

        /**
         * Runs for each finished load, so a redirect that ends at an exit URL also closes the
         * screen.
         */
        override fun onPageFinished(view: WebView, url: String) {
            LOG.debug( "finished loading: {}", url)

            if (isAutoCloseUrl(url)) {
                LOG.debug("found an auto-close URL! finishing this activity!")
                finish()
            }

            super.onPageFinished(view, url)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val binding = ActivityDebugWebviewBinding.inflate(layoutInflater)
        val webView = binding.brabefenDebugWebView
        setContentView(binding.root)

        setSupportActionBar(findViewById<Toolbar>(R.id.header_toolbar))
        supportActionBar?.title = ""

        setMenuIconDrawable(getDrawable(R.drawable.ic_menu))

        webView.webChromeClient = DebugProgressChromeClient()
        webView.webViewClient = DebugWebViewClient()

        // Configure related browser settings
        webView.settings.apply {
            layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
            builtInZoomControls = true
            useWideViewPort = true
            displayZoomControls = false
            // JavaScript is enabled so interactive pages work, while local file access stays off.
            javaScriptEnabled = true
            allowFileAccess = false
        }

        // Passing true clears disk files as well as memory, so each launch fetches fresh content.
        webView.clearCache(true)

        // load the web page or URL from AppFeaturesModel
        webView.loadUrl(url)
    }

    companion object {

        private val LOG = LoggerFactory.getLogger(WebViewActivity::class.java)

        val AUTO_CLOSE_EXIT_URLS: Array<String> = arrayOf("exit-web-view")


        fun isAutoCloseUrl(url: String): Boolean {
            LOG.debug("checking URL:for exitUrl")

            for (exitUrl in AUTO_CLOSE_EXIT_URLS) {
                if (url.contains(exitUrl)) {
                    return true
                }
            }

            return false
        }

        /**
         * The getter reads AppFeaturesModel again on each access, and a null result falls back to
         * the fixed address.
         */
        val url: String
            get() = AppFeaturesModel.getDebugWebViewUrl() ?: "https://www.google.com"
    }
}
