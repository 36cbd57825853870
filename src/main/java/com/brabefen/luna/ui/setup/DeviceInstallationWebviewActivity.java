/*
 * Shows a device installation or registration guide in a WebView, and closes with a result once
 * the page navigates to an exit URL. onCreate reads the launch extras and uses the onboarding code
 * to pick one of three paths: fetch device resources through the view model and load the guide URL
 * that matches installInstructionsType, load a partner URL directly, or map the code to a branded
 * install-guide URL. The createIntent overloads build the matching extras. The back button and the
 * WebView client both route through checkExitUrl, which sets RESULT_OK and finishes on a match.
 */
package com.brabefen.luna.ui.setup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.R;
import com.brabefen.luna.constants.Urls;
import com.brabefen.luna.databinding.ActivityWebviewDeviceinstallBinding;
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModel;
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModelFactory;
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse;
import com.brabefen.luna.model.intermediary.AppFeaturesModel;
import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.ui.firstRun.onboarding.OnboardingType;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.InstallInstructionsType;
import com.brabefen.luna.utils.viewmodel.ViewModelResult;


import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.lifecycle.HiltViewModelExtensions;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@AndroidEntryPoint
public class DeviceInstallationWebviewActivity extends Hilt_DeviceInstallationWebviewActivity {

    private static final Logger logger = LoggerFactory.getLogger(DeviceInstallationWebviewActivity.class);

    private DeviceResourceViewModel viewModel;
    private ActivityWebviewDeviceinstallBinding binding;
    /**
     * Holds the last successful resource lookup; it is read only inside handleResult, right after
     * it is assigned.
     */
    private DeviceResourcesResponse resourcesResponse;

    /**
     * Read from the launch extras in onCreate and used only when the resource lookup succeeds, to
     * choose which guide URL of the response to load.
     */
    private InstallInstructionsType installInstructionsType;

    /**
     * Package-private so the members injector in the same package can assign it; it turns Urls
     * constants into branded URIs.
     */
    @Inject BrandedUrlCreator brandedUrlCreator;

    /**
     * These are substrings, not full URLs: checkExitUrl matches any URL containing one of them
     * anywhere, query string included.
     */
    public static final String[] exitUrls = {
            "installation-complete.html",
            "exit-web-view"
    };

    /**
     * Must run after binding is inflated, since every setting is applied through
     * binding.deviceInstallWebview.
     */
    private void configureWebView() {
        // The chrome client reports loading progress; the view client watches for exit URLs.
        binding.deviceInstallWebview.setWebChromeClient(new ProgressWebChromeClient());
        binding.deviceInstallWebview.setWebViewClient(new UrlOverrideWebViewClient());

        // Settings define the behavior of the webview.
        final WebSettings webSettings = binding.deviceInstallWebview.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        // Allow pinch zoom.
        webSettings.setBuiltInZoomControls(true);
        // Makes the WebView honour the page's viewport meta tag.
        webSettings.setUseWideViewPort(true);
        // Lets embedded media in the guide start without a tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // Pinch zoom is enough, so the on-screen zoom controls are hidden.
        webSettings.setDisplayZoomControls(false);
        // Just allowing JavaScript.
        webSettings.setJavaScriptEnabled(true);
        // Pages cannot open file: URLs from the device.
        webSettings.setAllowFileAccess(false);

        // Clear the cache so every page load starts fresh.
        binding.deviceInstallWebview.clearCache(true);
    }

    /**
     * Maps a hardware onboarding code to a Urls guide and loads its branded form. magnet picks the
     * DoorSense variant first; for codes 215 to 217, hostLockInstall picks a host-lock variant
     * only when magnet is false. Example: 215 with magnet false and hostLockInstall true loads
     * INSTALL_UNITY_YALE.
     */
    private void loadInstallationUrl(int onboardingType, boolean magnet, boolean hostLockInstall) {

        // Maps the onboarding type code to its install guide
        Urls url = null;
        switch (onboardingType) {
            case 212:
                url = magnet ? Urls.INSTALL_EUROPA_DOORSENSE : Urls.INSTALL_EUROPA;
                break;
            case 213:
                url = magnet ? Urls.INSTALL_CALLISTO_DOORSENSE : Urls.INSTALL_CALLISTO;
                break;
            case 224:
                url = magnet ? Urls.INSTALL_TITAN_DOORSENSE : Urls.INSTALL_TITAN;
                break;
            case 225:
                url = magnet ? Urls.INSTALL_TERRA_DOORSENSE : Urls.INSTALL_TERRA;
                break;
            case 215:
                url = magnet ? Urls.INSTALL_UNITY_DOORSENSE : hostLockInstall? Urls.INSTALL_UNITY_YALE : Urls.INSTALL_UNITY;
                break;
            case 216:
                url = magnet ? Urls.INSTALL_UNITY_DOORSENSE : hostLockInstall? Urls.INSTALL_UNITY_EMTEK_KEYPAD : Urls.INSTALL_UNITY;
                break;
            case 217:
                url = magnet ? Urls.INSTALL_UNITY_DOORSENSE : hostLockInstall? Urls.INSTALL_UNITY_EMTEK_SANS_KEYPAD : Urls.INSTALL_UNITY;
                break;
        }

        // Codes without a case here, including 0 from a missing extra, are logged and leave the
        // WebView blank.
        if (url == null) {
            logger.error("No Install Guide for this type: {}", onboardingType);
            return;
        }
        binding.deviceInstallWebview.loadUrl(brandedUrlCreator.getBrandedUri(url).toString());
    }

    /**
     * Returns true when the URL contains an exit fragment, after setting RESULT_OK with an
     * ACTIVITY_REQUEST_CODE extra of 1 and finishing. A null URL, which WebView.getUrl gives
     * before any page has loaded, returns false.
     */
    public boolean checkExitUrl(@Nullable String currentUrl) {
        if (currentUrl == null){
            return false;
        }
        logger.debug("checking URL for exitUrl: {}", currentUrl);

        Intent data = new Intent();
        data.putExtra("ACTIVITY_REQUEST_CODE", 1);

        // Example: a URL ending in installation-complete.html?step=3 matches the first fragment
        // and closes the activity.
        for (String exitUrlFragment : exitUrls){
            if (currentUrl.contains(exitUrlFragment)){
                setResult(RESULT_OK, data);
                finish();
                return true;
            }
        }
        return false;
    }

    private class UrlOverrideWebViewClient extends WebViewClient {
        // Catches the URLs the webview attempts to load so an exit URL can close the activity.
        // There are two callbacks for this (the string one has been deprecated), depending on
        // the Android version, so both are handled.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning true cancels the navigation, so an exit page is never shown.
            return checkExitUrl(url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return checkExitUrl(request.getUrl().toString());
        }
    }

    /**
     * Looks up device resources and loads a guide when the result arrives. A non-empty hhid clears
     * universalDeviceId, so the lookup goes by serial and hhid only; for example, udid A with hhid
     * H sends (null, serialId, H).
     */
    public void getDeviceResources(@Nullable String universalDeviceId, @Nullable String serialId, @Nullable String hhid) {
        if (!TextUtils.isEmpty(hhid)) {
            universalDeviceId = null;
        }
        viewModel.getResourceByUDIDorSerialNumberorHHID(universalDeviceId, serialId, hhid).observe(this, (result) -> {
            handleResult(result);
        });
    }

    /**
     * Only Success loads a page; Failure is logged and the WebView stays empty. Instruction types
     * without a case below also load nothing.
     */
    private void handleResult(ViewModelResult result) {
        if (result instanceof ViewModelResult.Success) {
             resourcesResponse = (DeviceResourcesResponse) ((ViewModelResult.Success) result).getValue();
            switch (installInstructionsType){
                case UnityModuleInstallInstructions:
                case MatrixModuleInstallInstructions:
                    binding.deviceInstallWebview.loadUrl(resourcesResponse.getWebUrlsModel().getLockModuleInstallationGuideUrl());
                    break;
                case UnityModuleRegistrationConfirmation:
                case UnityModuleRegistrationInstructions:
                    binding.deviceInstallWebview.loadUrl(resourcesResponse.getWebUrlsModel().getLockModuleRegistrationGuideUrl());
                    break;
                case DpsTiltInstallInstructions:
                    binding.deviceInstallWebview.loadUrl(resourcesResponse.getWebUrlsModel().getDpsInstallationGuideUrlTilt());
                    break;
                case DpsMagnetInstallInstructions:
                    binding.deviceInstallWebview.loadUrl(resourcesResponse.getWebUrlsModel().getDpsInstallationGuideUrlMagnet());
                    break;
                case DoorSenseInstallInstructions:
                    binding.deviceInstallWebview.loadUrl(resourcesResponse.getWebUrlsModel().getDoorSenseInstallationGuideUrl());
                    break;
                case LockInstallInstructions:
                    String lockInstallationGuideUrl = resourcesResponse.getWebUrlsModel().getLockInstallationGuideUrl();
                    String hostLockInstallationGuideUrl = resourcesResponse.getWebUrlsModel().getHostLockInstallationGuideUrl();
                    // Prefers the lock guide, then the host-lock guide. It falls back to the
                    // branded support page only when the full lock setup flow is enabled;
                    // otherwise nothing loads.
                    if (lockInstallationGuideUrl != null) {
                        binding.deviceInstallWebview.loadUrl(lockInstallationGuideUrl);
                    } else if (hostLockInstallationGuideUrl != null) {
                        binding.deviceInstallWebview.loadUrl(resourcesResponse.getWebUrlsModel().getHostLockInstallationGuideUrl());
                    } else if (AppFeaturesModel.isLockSetupEntireFlowEnabled()) {
                        binding.deviceInstallWebview.loadUrl(brandedUrlCreator.getBrandedUri(Urls.SUPPORT).toString());
                    }
                    break;
            }
        } else if (result instanceof ViewModelResult.Failure) {
            logger.error(((ViewModelResult.Failure) result).getMessage());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflate first: configureWebView and every load path reach the WebView through binding.
        binding = ActivityWebviewDeviceinstallBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.includeHeader.headerActionBarTitle.setText(R.string.lock_settings_installation_instructions);

        configureWebView();

        Bundle intentExtras = getIntent().getExtras();

        // Without extras there is nothing to choose from, so the activity finishes; the default
        // branch of createIntent produces exactly such an intent.
        if (intentExtras != null) {
            String universalId = intentExtras.getString("UniversalDeviceId");
            String serialId = intentExtras.getString("SerialID");
            String hhid = intentExtras.getString("HHID");
            String partnersIntegrationUrl = intentExtras.getString("partners_integration_url");
            int onboardingType = intentExtras.getInt("onboardingType");
            // May be null on the hardware-code paths; only the 230 path reads it, inside
            // handleResult.
            installInstructionsType = (InstallInstructionsType) intentExtras.get("INSTALLATION_INSTRUCTIONS_TYPE");

            // Built through Hilt's creation callback so createViewModel supplies the factory
            // arguments. The provider returns the same instance across configuration changes.
            viewModel = new ViewModelProvider(getViewModelStore(), getDefaultViewModelProviderFactory(), HiltViewModelExtensions.withCreationCallback(getDefaultViewModelCreationExtras(), (DeviceResourceViewModelFactory factory) -> createViewModel(factory))).get(DeviceResourceViewModel.class);

            // Code 230 fetches resources and 231 loads the partner URL as given. Code 240 does the
            // same under the learn_more title. Every other code, including 0 when the extra is
            // absent, goes to loadInstallationUrl.
            switch (onboardingType) {
                case 230:
                    getDeviceResources(universalId, serialId, hhid);
                    break;
                case 231:
                    binding.deviceInstallWebview.loadUrl(partnersIntegrationUrl);
                    break;
                case 240:
                    binding.includeHeader.headerActionBarTitle.setText(R.string.learn_more);
                    binding.deviceInstallWebview.loadUrl(partnersIntegrationUrl);
                    break;
                default:
                    boolean magnet = intentExtras.getBoolean("magnet", false);
                    boolean hostLock = intentExtras.getBoolean("hostLockInstall", false);
                    loadInstallationUrl(onboardingType, magnet, hostLock);
                    break;
            }

            // The header back listener is attached only on this branch.
            binding.includeHeader.headerBackButtonRipple.setOnClickListener(this::onBackClick);
        }
        else {
            finish();
        }
    }

    /**
     * A static method, so the callback holds no activity reference. The factory gets three nulls,
     * and the device ids are passed later to each lookup call instead.
     */
    private static ViewModel createViewModel(DeviceResourceViewModelFactory factory) {
        return factory.create(null, null, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * These convenience overloads funnel into the five-argument version with both flags false.
     */
    public static Intent createIntent(Context context, @OnboardingType int onboardingType) {
        return createIntent(context, onboardingType, false);
    }

    public static Intent createIntent(Context context, @OnboardingType int onboardingType, boolean isDoorSense) {
        return createIntent(context, onboardingType, isDoorSense, false, null);
    }

    /**
     * Sets only the device id. With no onboardingType extra, getInt yields 0, so onCreate takes
     * the default branch to loadInstallationUrl, which logs and loads nothing.
     */
    public static Intent createIntent(Context context, String universalDeviceId) {
        return  new Intent(context, DeviceInstallationWebviewActivity.class).putExtra("UniversalDeviceId", universalDeviceId);
    }
    /**
     * Delegates with both flags false, passing the id as the last argument.
     */
    public static Intent createIntent(Context context, String universalDeviceId, @OnboardingType int onboardingType) {
        return  createIntent(context, onboardingType, false, false, universalDeviceId);
    }

    /**
     * The instruction type is stored as a Parcelable, so InstallInstructionsType must implement it
     * for both this cast and the cast in onCreate to work.
     */
    public static Intent createIntent(Context context, @Nullable String universalDeviceId, @Nullable String serialNo, @Nullable String hhid, @OnboardingType int onboardingType, InstallInstructionsType installInstructionsType) {
        return new Intent(context, DeviceInstallationWebviewActivity.class).putExtra("UniversalDeviceId", universalDeviceId).putExtra("SerialID", serialNo).putExtra("onboardingType", onboardingType).putExtra("HHID", hhid).putExtra("INSTALLATION_INSTRUCTIONS_TYPE", (Parcelable) installInstructionsType);
    }

    /**
     * Hardware codes carry the magnet and host-lock flags, and partner codes carry the URL. Any
     * other code is logged and gets an intent with no extras, which onCreate answers by finishing.
     */
    public static Intent createIntent(Context context, @OnboardingType int onboardingType, boolean magnet, boolean hostLockInstall, String partnersIntegrationUrl) {

        switch (onboardingType) {
            case 212:
            case 213:
            case 215:
            case 216:
            case 217:
            case 222:
            case 223:
            case 224:
            case 225:
            case 237:
                return new Intent(context, DeviceInstallationWebviewActivity.class).putExtra("onboardingType", onboardingType).putExtra("magnet", magnet).putExtra("hostLockInstall", hostLockInstall);
            case 231:
            case 240:
                return new Intent(context, DeviceInstallationWebviewActivity.class).putExtra("onboardingType", onboardingType).putExtra("partners_integration_url", partnersIntegrationUrl);
            default:
                logger.error("No Install Guide for this type: {} | magnet: {}", onboardingType, magnet);
                return new Intent(context, DeviceInstallationWebviewActivity.class);
        }
    }

    /**
     * Checks the page currently shown. On an exit URL the activity closes with RESULT_OK;
     * otherwise it closes with RESULT_CANCELED and the same request-code extra that checkExitUrl
     * uses.
     */
    @Override
    public void onPerformBackPress() {
        if (checkExitUrl(binding.deviceInstallWebview.getUrl())) {
            setResult(Activity.RESULT_OK);
            super.onPerformBackPress();
        } else {
            Intent data = new Intent();
            data.putExtra("ACTIVITY_REQUEST_CODE", 1);
            setResult(Activity.RESULT_CANCELED, data);
            finish();
        }
    }

    private void onBackClick(View unused) {
        onPerformBackPress();
    }

    private class ProgressWebChromeClient extends WebChromeClient {
        // Shows the loading progress while the page loads.
        @Override
        public void onProgressChanged(WebView webView, int progress) {

            logger.debug("Webview progress {}", progress);
            if (binding.deviceInstallProgressbar == null) {
                return;
            }

            // WebView reports progress from 0 to 100. At 100 the page has finished and the bar
            // animates away; any lower value shows the bar again for the next load.
            if (progress == 100) {
                BrabeFenUtils.animateOut(binding.deviceInstallProgressbar);
            } else {
                binding.deviceInstallProgressbar.setVisibility(View.VISIBLE);
                binding.deviceInstallProgressbar.setProgress(progress);
            }
        }
    }
}
