/*
 * Shows the store page in a full-screen WebView under the app's header toolbar. Hilt fills
 * brandedUrlCreator2 before onCreate uses it. onCreate then inflates the layout, sets up the
 * toolbar, configures the WebView and loads the address built by buildStoreUrl.
 */
package com.brabefen.luna.ui.main.store;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.brabefen.luna.R;
import com.brabefen.luna.constants.Urls;
import com.brabefen.luna.databinding.ActivityAaecosystemstoreBinding;
import com.brabefen.luna.network.http.BrandedUrlCreator;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

@Deprecated
@AndroidEntryPoint
public class BrabeFenStoreWebViewActivity extends Hilt_BrabeFenStoreWebViewActivity {

    /**
     * Set by BrabeFenStoreWebViewActivity_MembersInjector.injectBrandedUrlCreator2 and null until
     * injection has run.
     */
    @Inject
    public BrandedUrlCreator brandedUrlCreator2;

    /**
     * Passes Urls.STORE_SHOP through brandedUrlCreator2 and returns the resulting Uri as a string.
     * It throws NullPointerException if called before the field is injected.
     */
    public final String buildStoreUrl() {
        return brandedUrlCreator2.getBrandedUri(Urls.STORE_SHOP).toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must stay first, because injection of brandedUrlCreator2 is triggered from the create
        // path and buildStoreUrl below reads that field.
        super.onCreate(savedInstanceState);
        ActivityAaecosystemstoreBinding binding = ActivityAaecosystemstoreBinding.inflate(getLayoutInflater());
        WebView myWebView = binding.brabefenStoreWebView;
        setContentView(binding.getRoot());

        Toolbar toolbar = findViewById(R.id.header_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(null);
        setMenuIconDrawable(getDrawable(R.drawable.ic_menu));

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        myWebView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        // Passing true also drops disk-cached files, so each launch fetches the page afresh.
        myWebView.clearCache(true);
        myWebView.loadUrl(buildStoreUrl());

    }

}
