/*
 * Guides the user through turning on auto-unlock, or auto-open, for one lock. It clears
 * location-permission and battery-optimisation requirements, picks the home Wi-Fi network,
 * connects to the lock over Bluetooth and reads a location fix, lets the user adjust that fix on a
 * map, then saves the result and schedules the background job. Every screen reuses the same title,
 * text, hero image, picker and two buttons, and each step rewrites their text and click listeners.
 * The current step is held in currentStep, and runCurrentStep dispatches on it. deviceLocation and
 * deviceNetwork are filled in as the steps run and saved at fixed points. A failing step throws
 * SetupException, or any other exception, and runCurrentStep turns it into an error screen through
 * showErrorState.
 */
package com.brabefen.luna.autounlock.ui;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brabefen.ble2.BrabeFenBluetoothManager;
import com.brabefen.luna.R;
import com.brabefen.luna.analytics.LunaEvent;
import com.brabefen.luna.autounlock.AuAux;
import com.brabefen.luna.autounlock.AutoUnlockJobService;
import com.brabefen.luna.constants.Prefs;
import com.brabefen.luna.database.DeviceLocation;
import com.brabefen.luna.database.DeviceLocation_Table;
import com.brabefen.luna.database.DeviceNetwork;
import com.brabefen.luna.database.UserLocation;
import com.brabefen.luna.databinding.ActivityAutounlockWizardBinding;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.adapters.StringListAdapter;
import com.brabefen.luna.ui.main.house.PermissionDelegate;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.ContextExtensionsKt;
import com.brabefen.luna.utils.LocationUtils;
import com.brabefen.luna.utils.RxLocationManager;
import com.brabefen.luna.utils.RxWifiManager;
import com.brabefen.luna.utils.rx.Rx;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.StackingBehavior;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import kotlin.Unit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.brabefen.luna.framework.BaseActivity;

/**
 * Implements OnMapReadyCallback so that the map step gets its GoogleMap through onMapReady. Steps
 * move forward through button listeners that each screen installs, dialog callbacks and activity
 * results, not through separate fragments.
 */
@AndroidEntryPoint
public class AutoUnlockWizardActivity extends Hilt_AutoUnlockWizardActivity implements OnMapReadyCallback {

    @Inject
    public AutoUnlockWizardDelegate wizardDelegate;

    @Inject
    public LockRepository lockRepository;

    /**
     * Read by runCurrentStep. onCreate sets it to STEP_CLEAR_REQUIREMENTS, and handlers move it
     * forward just before they call runCurrentStep. Retry paths call runCurrentStep again without
     * changing it, so the same screen is rebuilt.
     */
    public SetupStep currentStep;
    /**
     * Auto-unlock record for this lock. onCreate loads or creates it, and it is saved at several
     * points. Its auto-unlock flag is set to true only in showFinishedStep and to false in
     * finishDisablingAutoUnlock.
     */
    public DeviceLocation deviceLocation;
    /**
     * Chosen home network. showWifiStep or onNetworkSelected fill it in, but it is written to the
     * database only when the user confirms in onNetworkConfirmClick.
     */
    public DeviceNetwork deviceNetwork;
    /**
     * Stays null until onMapReady runs. onLocationConfirmed can only be reached after that,
     * because onMapReady is where the bottom button gets that listener.
     */
    public GoogleMap googleMap;
    public ActivityAutounlockWizardBinding binding;

    /**
     * Resolved from the intent extra in onCreate. Later steps use its ID, house ID, name and
     * Bluetooth connection.
     */
    public Lock lock;
    /**
     * Codes carried by SetupException or passed directly to showErrorState. Their values only
     * matter as keys in that switch.
     */
    public static final int UNKNOWN_ERROR = 0;
    public static final int LOCATION_READING_FAILED = 1;
    public static final int CONNECTION_FAILED = 2;
    public static final int WIFI_DISABLED = 3;
    /**
     * Handles the fine and coarse location request. It is registered as a field initializer
     * because AndroidX requires registerForActivityResult to be called before the activity is
     * started.
     */
    public final ActivityResultLauncher<String[]> requestLocationPermissionsLauncher =
        registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            result -> {
                // Only fine location is checked, so a grant limited to coarse location is treated
                // as a denial.
                final Boolean fineLocationGranted = result.getOrDefault(ACCESS_FINE_LOCATION, false);
                if (fineLocationGranted != null && fineLocationGranted) {
                    // From Android 10, background location must be requested on its own after
                    // foreground access. The request goes through BackgroundLocationRunnable, and
                    // its result handler continues to the location-service request.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        runOnUiThread(new BackgroundLocationRunnable(this));
                    } else {
                        requestLocationService();
                    }
                } else if (AuAux.needCheckBatteryOptimization()) {
                    requestBatteryWhitelist();
                } else if (!shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION)) {
                    showPermissionDenied();
                }
            }
        );

    /**
     * Result of the background-location request. A grant moves on to the location-service check,
     * and a denial falls back to continueAfterLocationPermission.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final ActivityResultLauncher<String[]> requestBackgroundLocationLauncher =
        registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            result -> {
                final Boolean approveLocation = result.getOrDefault(Manifest.permission.ACCESS_BACKGROUND_LOCATION, false);
                if (approveLocation != null && approveLocation) {
                    requestLocationService();
                } else {
                    continueAfterLocationPermission();
                }
            }
        );

    /**
     * Runs on return from the battery-optimisation settings screen. It ignores the result code and
     * checks both conditions again: it continues to the Wi-Fi step only when no battery change is
     * pending and no location permission is missing, and otherwise shows the background-permission
     * screen.
     */
    public final ActivityResultLauncher<Intent> settingsLauncher =
        registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (!AuAux.turnOnBatteryOptimization(this) && !PermissionDelegate.needsLocationPermissions(this)) {
                    currentStep = SetupStep.STEP_GET_WIFI;
                    runCurrentStep();
                } else {
                    showBackgroundPermissionStep();
                }
            }
        );

    /**
     * Passed to startActivityForResult in openAppSettings and matched in onActivityResult, which
     * then re-checks the permission state.
     */
    public static final int SETTINGS_REQUEST_CODE = 103;

    public static final Logger logger = LoggerFactory.getLogger(AutoUnlockWizardActivity.class);
    /**
     * Set in onCreate from the lock's capabilities. It selects the "_open" variant of almost every
     * string and the feature name sent with analytics events.
     */
    public boolean autoOpen;

    /**
     * Location step. The picker is hidden so the text can use the freed space, the negative button
     * is removed, and the bottom button starts the Bluetooth connection, which leads on to the
     * location read.
     */
    public final void showLocationStep() {

        binding.unlockWizardHeroImage.setImageDrawable(getResources().getDrawable(R.drawable.autounlock_setup_5_location));

        setPickerVisibility(View.GONE);

        binding.unlockWizardNegativeButton.setVisibility(View.GONE);
        binding.unlockWizardTitle.setText(R.string.au_wizard_5_location_access_title);
        binding.unlockWizardText.setText(autoOpen ? R.string.au_wizard_5_location_access_open : R.string.au_wizard_5_location_access);
        binding.unlockWizardBottomButton.setText(R.string.au_wizard_5_button_access_ok);

        binding.unlockWizardProgressBubbles.incrementProgress();

        binding.unlockWizardBottomButton.setOnClickListener(v -> {
            connectToLock();
        });
    }

    /**
     * A single non-cancelable progress dialog stays open through both the Bluetooth connection and
     * the location read. onLocationFound, onLocationError or onConnectError dismisses it. The
     * subscription is disposed when the activity is destroyed.
     */
    @SuppressLint("CheckResult")
    public final void connectToLock() {
        MaterialDialog connectingDialog = new MaterialDialog.Builder(this)
            .content(getString(autoOpen ? R.string.au_wizard_5_connecting_to_lock_open : R.string.au_wizard_5_connecting_to_lock))
            .progress(true, 100)
            .cancelable(false)
            .show();

        // Captures the lock as it is when the call starts, for use inside the callbacks.
        final Lock finalLock = lock;

        // A successful connection passes the same dialog on to the location lookup. A failure ends
        // in the CONNECTION_FAILED error screen.
        finalLock.getBluetoothConnectionOnce(null)
            .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
            .subscribe(
                (isConnected) -> {
                    startLocationLookup(connectingDialog, finalLock, isConnected);
                },
                (fail) -> {
                    onConnectError(connectingDialog, fail);
                }
            );
    }

    public final void startLocationLookup(MaterialDialog connectingDialog, Lock lock, Lock isConnected) throws Exception {

        // Reuses the connecting dialog and only changes its message, so the user sees one
        // continuous wait.
        connectingDialog.setContent(getString(R.string.au_wizard_5_getting_location));

        // A fix goes to onLocationFound, which checks nearby locks and stores the location. An
        // error goes to onLocationError. Both are disposed on destroy.
        RxLocationManager.getInstance().getCurrentLocation(this, 22)
            .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
            .subscribe(
                (location) -> onLocationFound(lock, connectingDialog, location),
                (error) -> onLocationError(connectingDialog, error)
            );
    }

    /**
     * The same 101 is handled in onActivityResult, which continues as onLocationServiceEnabled does
     * on RESULT_OK and offers to quit otherwise.
     */
    public final void requestLocationService() {
        // 101 must match the case in onActivityResult. The callback and the activity-result path
        // both end in onLocationServiceEnabled, so the wizard continues the same way however the
        // service gets turned on.
        wizardDelegate.requestLocationService(
            this,
            101,
            this::onLocationServiceEnabled
        );
    }

    /**
     * Returns Unit so that it can serve as the Kotlin function callback that
     * wizardDelegate.requestLocationService takes.
     */
    public final Unit onLocationServiceEnabled() {
        // Battery whitelisting comes first where it applies. requestBatteryWhitelist moves on to
        // the Wi-Fi step by itself once nothing is left to request.
        if (AuAux.needCheckBatteryOptimization()) {
            requestBatteryWhitelist();
        } else {
            currentStep = SetupStep.STEP_GET_WIFI;
            runCurrentStep();
        }

        return Unit.INSTANCE;
    }

    /**
     * userLatLng is a one-element array so that the lambda in onMapReady can write the fix into
     * it. The camera centres on the fix at zoom 17.
     */
    public final void moveCameraToLocation(LatLng[] userLatLng, Location location) throws Exception {
        userLatLng[0] = new LatLng(location.getLatitude(), location.getLongitude());
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(userLatLng[0], 17.0f));
    }

    /**
     * Map step. The bottom button stays disabled until onMapReady enables it and installs
     * onLocationConfirmed, so a tap can never reach a null googleMap.
     */
    public final void showMapStep() {
        binding.mapView.getMapAsync(this);
        binding.unlockWizardHeroImage.setVisibility(View.GONE);
        binding.mapLayout.setVisibility(View.VISIBLE);
        binding.unlockWizardBottomButton.setEnabled(false);

        binding.unlockWizardTitle.setText(R.string.au_wizard_6_title);
        binding.unlockWizardText.setText(R.string.au_wizard_6);
        binding.unlockWizardNegativeButton.setVisibility(View.GONE);

        binding.unlockWizardProgressBubbles.incrementProgress();
    }

    /**
     * Final step. Turns auto-unlock and status notifications on, since onCreate turned
     * notifications off for the length of the setup. It saves the record and stores a UserLocation
     * entry for the enable action at the confirmed coordinates. The button then leads to the
     * disclaimer, whose acceptance schedules the job and closes the wizard.
     */
    public final void showFinishedStep() {
        binding.unlockWizardHeroImage.setVisibility(View.VISIBLE);
        binding.unlockWizardHeroImage.setImageDrawable(getResources().getDrawable(R.drawable.autounlock_setup_6_wireless_on));
        deviceLocation.enableAutoUnlock(true);
        deviceLocation.setStatusNotificationsEnabled(true);
        deviceLocation.setPreviousAction("cameHome");
        deviceLocation.save();

        binding.unlockWizardTitle.setText(autoOpen ? R.string.au_wizard_7_title_open : R.string.au_wizard_7_title);
        binding.unlockWizardText.setText(R.string.au_wizard_7);
        binding.unlockWizardNegativeButton.setVisibility(View.GONE);
        binding.unlockWizardBottomButton.setText(R.string.au_wizard_7_button);

        binding.unlockWizardProgressBubbles.incrementProgress();
        UserLocation userLocation = new UserLocation();
        userLocation.location = new UserLocation.LocationData(deviceLocation.getLatitude(), deviceLocation.getLongitude());
        userLocation.actionTaken = new UserLocation.EventString(UserLocation.EventString.Action.ENABLED_AUTOUNLOCK, lock.getName());
        userLocation.deviceID = lock.getID();
        userLocation.save();

        binding.unlockWizardBottomButton.setOnClickListener(this::onDisclaimerClick);
    }

    /**
     * Wi-Fi step. Reads the current connection synchronously. If the read throws, the error
     * becomes SetupException with WIFI_DISABLED, and runCurrentStep turns that into the
     * enable-Wi-Fi error screen.
     */
    @SuppressLint("CheckResult")
    public final void showWifiStep() throws SetupException {

        binding.unlockWizardTitle.setText(R.string.au_wizard_4_title);
        binding.unlockWizardText.setText(autoOpen ? R.string.au_wizard_4_open : R.string.au_wizard_4);
        binding.unlockWizardHeroImage.setImageDrawable(getResources().getDrawable(R.drawable.autounlock_setup_4_wifi));
        binding.unlockWizardNegativeButton.setVisibility(View.GONE);
        setPickerVisibility(View.VISIBLE);

        String connectedSSID, connectedBSSID;
        try {
            WifiInfo info = RxWifiManager.getCurrentNetwork(this).blockingGet();
            // A network ID of -1, or a supplicant state other than COMPLETED, means the phone is
            // not associated with a network. The same placeholder values that Android reports for
            // a withheld SSID and BSSID are then used, so the single check below covers both
            // cases.
            if (info.getNetworkId() == -1 || !info.getSupplicantState().equals(SupplicantState.COMPLETED)) {
                connectedSSID = "<unknown ssid>";
                connectedBSSID = "02:00:00:00:00:00";
            } else {
                // Cleans the SSID with PATTERN_QUOTE, the same way onScanResults cleans scan
                // names, so the two forms compare equal.
                connectedSSID = BrabeFenUtils.PATTERN_QUOTE.matcher(info.getSSID()).replaceAll("");
                connectedBSSID = info.getBSSID();
            }
        } catch (Exception e) {
            throw new SetupException(getString(R.string.au_wizard_4_title_wifi_disabled), WIFI_DISABLED);
        }

        // Tapping the picker starts a scan at any point, which lets the user choose a network
        // other than the one they are connected to.
        binding.unlockWizardPickerContainer.setOnClickListener(this::startWifiScan);

        // Treats an unknown SSID, a null BSSID or the placeholder BSSID as not connected. The user
        // is prompted to connect, and the bottom button reruns this step.
        if (TextUtils.equals(connectedSSID, "<unknown ssid>") || TextUtils.equals(connectedBSSID, null) || TextUtils.equals(connectedBSSID, "02:00:00:00:00:00")) {
            binding.unlockWizardPickerText.setText(getString(R.string.au_networks_select_network));
            new MaterialDialog.Builder(this)
                .title(R.string.au_wizard_4_wifi_disconnected)
                .content(R.string.au_wizard_4_wifi_please_connect)
                .positiveText(R.string.au_wizard_4_wifi_go_to_settings)
                .negativeText(R.string.all_cancel)
                .onPositive(this::openWifiSettingsFromScanDialog)
                .onNegative(AutoUnlockWizardActivity::dismissWifiPrompt)
                .show();
            binding.unlockWizardBottomButton.setText(R.string.au_wizard_try_again);
            binding.unlockWizardBottomButton.setOnClickListener(this::onTryAgainClick);
        } else {
            binding.unlockWizardText.setText(autoOpen ? R.string.au_wizard_4_open : R.string.au_wizard_4);
            binding.unlockWizardPickerText.setText(connectedSSID);
            binding.unlockWizardBottomButton.setText(R.string.au_wizard_4_button_confirm);
            // Records the connected network as the tentative choice. onNetworkConfirmClick saves
            // it, and a scan selection may replace it first.
            deviceNetwork.setNetwork(connectedBSSID, connectedSSID, lock.getID());
            binding.unlockWizardProgressBubbles.incrementProgress();
            // Set up listener
            final String ssid = connectedSSID;
            // Captures the SSID as it was when the step ran. The confirm handler compares it with
            // the picker text, which changes if the user picks a different network from a scan.
            binding.unlockWizardBottomButton.setOnClickListener(v -> onNetworkConfirmClick(ssid, v));
        }
    }

    public final void onTryAgainClick(final View v) {
        runCurrentStep();
    }

    public final void onNetworkConfirmClick(final String ssid, final View v) {
        // If the picker still shows the connected SSID, both records are saved and the wizard
        // moves to the location step. If the user picked another network, they are asked to
        // connect to it first, and nothing is saved.
        if (TextUtils.equals(binding.unlockWizardPickerText.getText(), ssid)) {
            deviceLocation.save();
            deviceNetwork.save();
            currentStep = SetupStep.STEP_GET_LOCATION;
            runCurrentStep();
        } else {
            new MaterialDialog.Builder(this)
                .title(getString(R.string.au_not_connected_to, binding.unlockWizardPickerText.getText()))
                .content(getString(R.string.au_please_connect_to, binding.unlockWizardPickerText.getText()))
                .positiveText(R.string.au_wizard_4_wifi_go_to_settings)
                .negativeText(R.string.all_cancel)
                .onPositive((dialog, which) -> openWifiSettingsFromDialog(dialog, which))
                .onNegative((dialog, which) -> dismissDialog(dialog, which))
                .show();
        }
    }

    /**
     * First screen after the setup note. Progress is reset to exactly one bubble, so reopening
     * this screen does not pile up bubbles.
     */
    public final void showAwayStep() {
        binding.unlockWizardHeroImage.setImageDrawable(getResources().getDrawable(R.drawable.autounlock_setup_2_away));
        binding.unlockWizardProgressBubbles.clearProgress();
        binding.unlockWizardProgressBubbles.incrementProgress();

        binding.unlockWizardTitle.setText(R.string.au_wizard_2_title);
        binding.unlockWizardText.setText(autoOpen ? R.string.au_wizard_2_open : R.string.au_wizard_2);
        binding.unlockWizardBottomButton.setText(R.string.all_continue);

        binding.unlockWizardBottomButton.setOnClickListener(this::showHomeStep);
    }

    /**
     * The button runs the current step, which at this point is still STEP_CLEAR_REQUIREMENTS and
     * so opens the permission screens.
     */
    public final void showHomeStep(View v) {
        binding.unlockWizardHeroImage.setImageDrawable(getResources().getDrawable(R.drawable.autounlock_setup_3_home));
        binding.unlockWizardProgressBubbles.incrementProgress();

        binding.unlockWizardTitle.setText(R.string.au_wizard_3_title);
        binding.unlockWizardText.setText(autoOpen ? R.string.au_wizard_3_open : R.string.au_wizard_3);
        binding.unlockWizardBottomButton.setOnClickListener(this::onWifiStepRetry);
    }

    public final void onWifiStepRetry(View v) {
        runCurrentStep();
    }

    /**
     * Central dispatcher. A SetupException shows its own code, and any other exception shows
     * UNKNOWN_ERROR. A null currentStep makes the enum switch throw NullPointerException inside
     * the try, so it also ends in UNKNOWN_ERROR.
     */
    public final void runCurrentStep() {
        try {
            switch (currentStep) {
                case STEP_CLEAR_REQUIREMENTS:
                    // Devices that need the battery check get the manage-permission screen, whose
                    // button goes straight to the permission request. Other devices get the
                    // explanatory permission screen first.
                    if (AuAux.needCheckBatteryOptimization()) {
                        showManagePermissionStep();
                    } else {
                        showPermissionStep();
                    }
                    break;
                case STEP_GET_WIFI:
                    showWifiStep();
                    break;
                case STEP_GET_LOCATION:
                    showLocationStep();
                    break;
                case STEP_CONFIRM_LOCATION:
                    showMapStep();
                    break;
                case STEP_SHOW_FINISHED:
                    showFinishedStep();
                    break;
            }
        } catch (SetupException e) {
            showErrorState(e.getCode());
        } catch (Exception e) {
            showErrorState(UNKNOWN_ERROR);
        }
    }

    /**
     * Shared error screen. The retry button defaults to onRetryStep, which steps progress back one
     * bubble and reruns the step, and some codes replace it. The negative button always opens the
     * quit prompt.
     */
    public final void showErrorState(final int errorCode) {
        setPickerVisibility(View.GONE);
        View.OnClickListener retry = this::onRetryStep;
        final View.OnClickListener quit = this::onErrorBackClick;
        String message;
        String buttonText;
        String negativeButtonText;

        switch (errorCode) {
            // Retry here tries to switch Wi-Fi on, waits, and then reruns the Wi-Fi step.
            case WIFI_DISABLED:
                binding.unlockWizardTitle.setText(R.string.au_wizard_4_title_wifi_disabled);
                message = getString(autoOpen ? R.string.au_error_setup_wifi_disabled_open : R.string.au_error_setup_wifi_disabled);
                buttonText = getString(R.string.au_wifi_enable);
                negativeButtonText = getString(R.string.au_wizard_quit_setup);
                retry = this::onEnableWifiClick;
                new LunaEvent(getFeatureName())
                    .putCustomAttribute("Setup", "WiFi Failed")
                    .logThis();
                break;
            case LOCATION_READING_FAILED:
                // Progress is stepped back when the error is shown, so the retry uses
                // onTryAgainClick, which does not decrement again. The rerun location step
                // increments once, leaving the count where it was before the failure.
                binding.unlockWizardProgressBubbles.decrementProgress();
                retry = this::onTryAgainClick;
                message = getString(R.string.au_error_setup_location_failed);
                buttonText = getString(R.string.au_wizard_try_again);
                negativeButtonText = getString(R.string.au_wizard_quit_setup);
                new LunaEvent(getFeatureName())
                    .putCustomAttribute("Setup", "Location Reading Failed")
                    .logThis();
                break;
            // Keeps the default onRetryStep. That decrements on click instead of here, with the
            // same net effect on the bubble count as the location case.
            case CONNECTION_FAILED:
                binding.unlockWizardTitle.setText(getString(autoOpen ? R.string.au_wizard_5_title_ble_failed_open : R.string.au_wizard_5_title_ble_failed));
                message = getString(autoOpen ? R.string.au_error_setup_ble_failed_open : R.string.au_error_setup_ble_failed);
                buttonText = getString(R.string.au_wizard_try_again);
                negativeButtonText = getString(R.string.au_wizard_quit_setup);
                new LunaEvent(getFeatureName())
                    .putCustomAttribute("Setup", "BLE Connection Failed")
                    .logThis();
                break;
            // An unexpected failure restarts the whole wizard from the requirements step instead
            // of retrying the step that failed.
            case UNKNOWN_ERROR:
                message = getString(autoOpen ? R.string.au_error_setup_generic_open : R.string.au_error_setup_generic);
                buttonText = getString(R.string.au_wizard_try_again);
                negativeButtonText = getString(R.string.au_wizard_quit_setup);
                retry = this::onRestartSetupClick;
                break;
            // Only reached with a code outside the four constants. It keeps the default retry and
            // a literal message.
            default:
                message = "Unknown Error";
                buttonText = getString(R.string.au_wizard_try_again);
                negativeButtonText = getString(R.string.au_wizard_quit_setup);
                break;
        }

        binding.unlockWizardBottomButton.setVisibility(View.VISIBLE);
        binding.unlockWizardNegativeButton.setVisibility(View.VISIBLE);
        binding.unlockWizardBottomButton.setText(buttonText);
        binding.unlockWizardNegativeButton.setText(negativeButtonText);

        binding.unlockWizardText.setText(message);

        binding.unlockWizardBottomButton.setOnClickListener(retry);
        binding.unlockWizardNegativeButton.setOnClickListener(quit);
    }

    /**
     * Restart setup from beginning
     */
    public final void onRestartSetupClick(View v) {
        // Resets progress to two bubbles, matching the away and home screens already passed, then
        // returns to the requirements step.
        currentStep = SetupStep.STEP_CLEAR_REQUIREMENTS;
        binding.unlockWizardProgressBubbles.clearProgress();
        binding.unlockWizardProgressBubbles.incrementProgress();
        binding.unlockWizardProgressBubbles.incrementProgress();

        runCurrentStep();
    }

    /**
     * Back from error state
     */
    public final void onErrorBackClick(View v) {
        onPerformBackPress();
    }

    /**
     * Step the progress back and rerun the current step since it failed.
     */
    public final void onRetryStep(View v) {
        // The decrement balances the increment that the rerun step makes, so a retry leaves the
        // bubble count unchanged.
        binding.unlockWizardProgressBubbles.decrementProgress();
        runCurrentStep();
    }

    public final void onMapConfirmClick(View v) {
        // Hides the map so that the finished screen's hero image, which showFinishedStep makes
        // visible, takes its place.
        binding.mapLayout.setVisibility(View.GONE);

        currentStep = SetupStep.STEP_SHOW_FINISHED;
        runCurrentStep();
    }

    /**
     * Uses the map's camera centre, not the device fix, so the user can pan to correct the home
     * position. This overwrites the coordinates saved in onLocationFound. The map is then frozen,
     * and the button moves on to the finished step.
     */
    public final void onLocationConfirmed(View v) {
        LatLng latLng = googleMap.getCameraPosition().target;
        deviceLocation.setLocation(latLng.latitude, latLng.longitude);
        deviceLocation.save();

        googleMap.setMyLocationEnabled(false);
        googleMap.getUiSettings().setAllGesturesEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);

        binding.unlockWizardTitle.setText(R.string.au_wizard_6_done_title);
        binding.unlockWizardText.setText(autoOpen ? R.string.au_wizard_6_done_open : R.string.au_wizard_6_done);
        binding.unlockWizardBottomButton.setText(R.string.all_continue);
        binding.unlockWizardBottomButton.setOnClickListener(this::onMapConfirmClick);
    }

    /**
     * Refuses setup when any other auto-unlock-enabled location lies closer than 200 m to the current
     * fix. For example, a saved lock 150 m away blocks setup, while one 250 m away does not.
     */
    public final void onLocationFound(final Lock lock, MaterialDialog dialog, Location location) throws Exception {
        // Includes this lock's own record when it is already enabled. That record is skipped by
        // the device-ID comparison below.
        List<DeviceLocation> inRangeLocations = DeviceLocation.getAllAutoUnlockEnabled();

        if (!inRangeLocations.isEmpty()) {
            // distanceBetween writes the distance in metres into results[0], and later slots into
            // bearings when the array is long enough. Only index 0 is read.
            final float[] results = new float[3];
            boolean isTooCloseToOtherLock = false;
            for (DeviceLocation loc : inRangeLocations) {
                Location.distanceBetween(loc.getLatitude(), loc.getLongitude(), location.getLatitude(), location.getLongitude(), results);
                // One dialog is shown for each other lock that is too close. The loop finishes
                // before the check below returns.
                if (results[0] < 200 && !TextUtils.equals(loc.getDeviceID(), lock.getID())) {
                    Lock l = lockRepository.lockFromDB(loc.getDeviceID());

                    // Falls back to a generic name when the nearby lock is not in the database or
                    // has an empty name.
                    String lockName = getString(R.string.au_nearby_lock_default_name);
                    if (l != null && !TextUtils.isEmpty(l.getName())) {
                        lockName = l.getName();
                    }

                    new MaterialDialog.Builder(this)
                        .title(getString(autoOpen ? R.string.au_wizard_unable_to_setup_open : R.string.au_wizard_unable_to_setup))
                        .content(getString(autoOpen ? R.string.au_wizard_only_one_lock_per_radius_open : R.string.au_wizard_only_one_lock_per_radius, lockName))
                        .cancelable(false)
                        .positiveText(getString(R.string.Got_It))
                        .onPositive((md, dialogAction) -> onGotItClick(md, dialogAction))
                        .show();
                    isTooCloseToOtherLock = true;
                }
            }

            // When any lock is too close, the progress dialog is closed and nothing is saved. The
            // "Got it" button then disables auto-unlock for this lock and leaves the wizard.
            if (isTooCloseToOtherLock) {
                dialog.dismiss();
                return;
            }
        }

        // Stores the fix as the provisional home position along with the lock's house ID. The map
        // step lets the user adjust it before it is final.
        deviceLocation.setLocation(location.getLatitude(), location.getLongitude());
        deviceLocation.setPreviousAction("cameHome");
        deviceLocation.setHouseID(lock.getHouseID());
        deviceLocation.save();

        dialog.dismiss();

        currentStep = SetupStep.STEP_CONFIRM_LOCATION;

        // Posted to the UI thread because the next step rewrites views.
        runOnUiThread(this::runCurrentStep);
    }

    /**
     * Leaving after a too-close conflict saves this lock with auto-unlock disabled.
     */
    public final void onGotItClick(final MaterialDialog dialog, final DialogAction dialogAction) {
        dialog.dismiss();
        finishDisablingAutoUnlock();
    }

    public final void onLocationError(MaterialDialog dialog, Throwable throwable) throws Exception {
        // The throwable is not inspected. Every location failure leads to the same
        // LOCATION_READING_FAILED screen, built on the UI thread.
        runOnUiThread(() -> onLocationErrorDismiss(dialog));
    }

    public final void onLocationErrorDismiss(MaterialDialog dialog) {
        dialog.dismiss();
        showErrorState(LOCATION_READING_FAILED);
    }

    public final void onConnectError(MaterialDialog dialog, Throwable throwable) throws Exception {
        // Every connection failure leads to CONNECTION_FAILED. The dialog is dismissed and the
        // screen is built on the UI thread.
        runOnUiThread(() -> onConnectErrorDismiss(dialog));
    }

    public final void onConnectErrorDismiss(MaterialDialog dialog) {
        dialog.dismiss();
        showErrorState(CONNECTION_FAILED);
    }

    public final void onBackClick(View view) {
        onPerformBackPress();
    }

    /**
     * Requirements screen for devices that need the battery check. Its button asks for location
     * permission if it is missing, and otherwise goes straight to battery whitelisting.
     */
    public final void showManagePermissionStep() {
        binding.unlockWizardTitle.setText(R.string.au_wizard_5_button_manage_permission_title);
        String permissionsMessage = getString(autoOpen ? R.string.au_wizard_5_permission_universal_open : R.string.au_wizard_5_permission_universal);

        binding.unlockWizardBottomButton.setText(R.string.au_wizard_5_button_manage_permission);
        binding.unlockWizardBottomButton.setOnClickListener(this::onManagePermissionClick);
        binding.unlockWizardText.setText(permissionsMessage);

        binding.unlockWizardNegativeButton.setVisibility(View.VISIBLE);
        binding.unlockWizardNegativeButton.setOnClickListener(this::onBackClick);
    }

    public final void onManagePermissionClick(View v) {
        requestLocationPermissionOrContinue();
    }

    /**
     * Requirements screen for other devices. The text depends on the API level: 31 and up, 29 to
     * 30 (above P), or 28 and below. The button opens the explanation dialog before any system
     * prompt.
     */
    public final void showPermissionStep() {
        binding.unlockWizardTitle.setText(R.string.au_wizard_5_permission_title);
        final String permissionsMessage;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            //only for android 12 or above
            permissionsMessage = getString(autoOpen ? R.string.au_wizard_5_permission_a12_open : R.string.au_wizard_5_permission_a12);
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            //only for android 10/11
            permissionsMessage = getString(autoOpen ? R.string.au_wizard_5_permission_a10_open : R.string.au_wizard_5_permission_a10);
        } else {
            //only for below android 10
            permissionsMessage = getString(autoOpen ? R.string.au_wizard_5_permission_open : R.string.au_wizard_5_permission);
        }

        binding.unlockWizardText.setText(permissionsMessage);

        final int ACCESS_OK = R.string.au_wizard_5_button_permission_ok;
        binding.unlockWizardBottomButton.setText(ACCESS_OK);
        binding.unlockWizardBottomButton.setOnClickListener(this::onLocationPermissionClick);

        binding.unlockWizardNegativeButton.setVisibility(View.VISIBLE);
        binding.unlockWizardNegativeButton.setOnClickListener(this::onPermissionCancelClick);
    }

    /**
     * Explanation shown before the system permission prompt. On Android 12 and up it joins a
     * normal part with a part whose span makes its full length bold.
     */
    public final void showLocationPermissionExplanation() {
        final CharSequence explanation;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            //only for android 12 or above
            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            SpannableString spannableStringNormal = new SpannableString(
                getString(autoOpen
                    ? R.string.au_location_permission_explanation_a12_normal_open
                    : R.string.au_location_permission_explanation_a12_normal)
            );
            String textBold = getString(autoOpen
                ? R.string.au_location_permission_explanation_a12_bold_open
                : R.string.au_location_permission_explanation_a12_bold);
            SpannableString spannableStringBold = new SpannableString(textBold);
            spannableStringBold.setSpan(new StyleSpan(Typeface.BOLD), 0, textBold.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            explanation = spannableString.append(spannableStringNormal).append(spannableStringBold);
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            //only for android 10/11
            explanation = getString(autoOpen ? R.string.au_location_permission_explanation_a10_open : R.string.au_location_permission_explanation_a10);
        } else {
            //only for below android 10
            explanation = getString(autoOpen ? R.string.au_location_permission_explanation_open : R.string.au_location_permission_explanation);
        }

        // OK launches the permission request. Quit opens the cancel-setup prompt instead of
        // finishing directly, so the user can still continue.
        new MaterialDialog.Builder(this)
            .title(getString(R.string.au_wizard_5_permission_title))
            .content(explanation)
            .cancelable(false)
            .positiveText(getString(R.string.all_ok))
            .negativeText(getString(R.string.quit_setup))
            .onPositive((dialog, which) -> requestPermissionsFromDialog(dialog, which))
            .onNegative((dialog, which) -> onQuitDialogCancel(dialog, which))
            .show();
    }

    /**
     * Request runtime location permission if needed.
     */
    public final void requestLocationPermissionOrContinue() {
        // Shows a confirmation dialog only while permissions are missing. Otherwise it skips
        // straight to battery whitelisting.
        if (PermissionDelegate.needsLocationPermissions(this)) {
            new MaterialDialog.Builder(this)
                .title(getString(R.string.au_wizard_5_permission_title))
                .content(autoOpen ? R.string.au_wizard_5_permission_location_open : R.string.au_wizard_5_permission_location)
                .cancelable(false)
                .positiveText(getString(R.string.all_ok))
                .negativeText(getString(R.string.quit_setup))
                .onPositive((dialog, dialogAction) -> onLocationPermissionDialogOk(dialog, dialogAction))
                .onNegative((dialog, dialogAction) -> onSetupCancelled(dialog, dialogAction))
                .show();
        } else {
            requestBatteryWhitelist();
        }
    }

    public final void onLocationPermissionDialogOk(MaterialDialog dialog, DialogAction dialogAction) {
        // Coarse and fine are requested together, as Android 12 and later require when fine
        // location is asked for. The result handler only checks fine.
        requestLocationPermissionsLauncher.launch(new String[]{
            ACCESS_COARSE_LOCATION,
            ACCESS_FINE_LOCATION
        });
        dialog.dismiss();
    }


    public final void onLocationPermissionClick(View v) {
        showLocationPermissionExplanation();
    }

    public final void onPermissionCancelClick(View v) {
        onPerformBackPress();
    }

    public final void requestPermissionsFromDialog(MaterialDialog dialog, DialogAction dialogAction) {
        requestLocationPermissionsLauncher.launch(new String[]{
            ACCESS_COARSE_LOCATION,
            ACCESS_FINE_LOCATION
        });
        dialog.dismiss();
    }

    public final void onQuitDialogCancel(MaterialDialog dialog, DialogAction dialogAction) {
        onPerformBackPress();
    }

    /**
     * Runs on return from the app settings page. A grant continues to the location-service
     * request. If the permission is still denied and no rationale would be shown, the wizard
     * continues without it. If a rationale is possible, nothing changes.
     */
    public final void checkLocationPermissionState() {
        if (LocationUtils.isLocationPermissionGranted(this)) {
            requestLocationService();
        } else if (!LocationUtils.shouldShowRequestPermissionRationale(this)) {
            continueAfterLocationPermission();
        }
    }

    /**
     * Continue if user has denied permission.
     */
    public final void continueAfterLocationPermission() {
        // Devices that need the battery check still move on to whitelisting without the
        // permission. requestBatteryWhitelist then shows the background-permission screen if the
        // permission is still missing.
        if (AuAux.needCheckBatteryOptimization()) {
            requestBatteryWhitelist();
        } else {
            showPermissionDenied();
        }
    }

    /**
     * The button sends the user to the app settings page. Its return comes through
     * onActivityResult with SETTINGS_REQUEST_CODE. The negative button is hidden, so the header
     * back is the only other way out.
     */
    public final void showPermissionDenied() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            //only for android 12 or above
            binding.unlockWizardText.setText(autoOpen ? R.string.au_wizard_5_permission_denied_a12_open : R.string.au_wizard_5_permission_denied_a12);
        } else {
            //only for below android 12
            binding.unlockWizardText.setText(autoOpen ? R.string.au_wizard_5_permission_denied_open : R.string.au_wizard_5_permission_denied);
        }

        binding.unlockWizardBottomButton.setText(R.string.authentication_required_positive_text);

        binding.unlockWizardBottomButton.setOnClickListener(this::onPermissionSettingsClick);
        binding.unlockWizardNegativeButton.setVisibility(View.GONE);
    }

    /**
     * Show the step whose button leads to the app settings when permissions are still missing.
     */
    public final void showBackgroundPermissionStep() {
        // The button checks the permissions again when tapped, so a permission granted meanwhile
        // skips the settings page.
        binding.unlockWizardText.setText(autoOpen ? R.string.au_wizard_5_permission_universal_open : R.string.au_wizard_5_permission_universal);

        final int ACCESS_OK = R.string.authentication_required_positive_text;
        binding.unlockWizardBottomButton.setText(ACCESS_OK);
        binding.unlockWizardBottomButton.setOnClickListener(this::onLocationAccessClick);

        binding.unlockWizardNegativeButton.setVisibility(View.GONE);
    }

    public final void onLocationAccessClick(View v) {
        if (PermissionDelegate.needsLocationPermissions(this)) {
            openAppSettings();
        } else {
            requestBatteryWhitelist();
        }
    }

    public final void onPermissionSettingsClick(View v) {
        openAppSettings();
    }

    /**
     * Request battery whitelisting if necessary.
     */
    public final void requestBatteryWhitelist() {
        // There are three outcomes: open the battery-optimisation settings screen, whose result is
        // handled by settingsLauncher; show the background-permission screen while location
        // permission is missing; or continue to the Wi-Fi step.
        if (AuAux.turnOnBatteryOptimization(this)) {
            new LunaEvent(getFeatureName())
                .putCustomAttribute("Setup", "Whitelisting - Settings")
                .logThis();
            ContextExtensionsKt.requestIgnoreBatteryOptimization(this, settingsLauncher);
        } else if (PermissionDelegate.needsLocationPermissions(this)) {
            showBackgroundPermissionStep();
        } else {
            currentStep = SetupStep.STEP_GET_WIFI;
            runCurrentStep();
        }
    }

    /**
     * Asks WifiManager to turn Wi-Fi on, then reruns the current step after 5000 ms whatever the
     * outcome. If Wi-Fi is still unavailable, showWifiStep fails again and the same error screen
     * returns.
     */
    public final void onEnableWifiClick(View v) {
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
            .content(R.string.au_wifi_enabling)
            .progress(true, 100)
            .cancelable(false)
            .show();

        WifiManager wifiManager = getApplicationContext().getSystemService(WifiManager.class);

        if (wifiManager != null) {
            wifiManager.setWifiEnabled(true);
        }

        // A main-looper handler, so the delayed rerun touches views on the UI thread.
        final Handler handler = new Handler(getMainLooper());
        handler.postDelayed(() -> onWifiEnableTimeout(dialog), 5000);
    }

    public final void onWifiEnableTimeout(MaterialDialog dialog) {
        // The step is rebuilt before the progress dialog closes, so the user does not briefly see
        // the old error screen.
        runCurrentStep();

        dialog.dismiss();
    }

    /**
     * v is the picker container. It is passed along so that the retry handlers can start another
     * scan by clicking it again.
     */
    public final void startWifiScan(final View v) {
        final MaterialDialog scanningDialog = new MaterialDialog.Builder(this)
            .content(getString(R.string.au_wizard_4_scanning_wifi))
            .progress(true, 100)
            .cancelable(false)
            .show();

        RxWifiManager.scanNetworks(this).subscribe(
            results -> onScanResults(scanningDialog, v, results),
            throwable -> onScanError(scanningDialog, v, throwable)
        );
    }

    public final void onScanResults(MaterialDialog dialog, final View v, List<ScanResult> scanResults) throws Exception {
        dialog.dismiss();

        // Groups results by cleaned SSID and drops empty names. For example, three access points
        // named "Home" and one named "Cafe" give a two-name list, and the map holds three results
        // for "Home".
        Set<String> ssidSet = new HashSet<>(scanResults.size());
        HashMap<String, ArrayList<ScanResult>> ssidMap = new HashMap<>();

        for (ScanResult result : scanResults) {
            String ssid = BrabeFenUtils.PATTERN_QUOTE.matcher(result.SSID).replaceAll("");
            if (!TextUtils.isEmpty(ssid)) {
                ssidSet.add(ssid);
                if (ssidMap.containsKey(ssid)) {
                    ssidMap.get(ssid).add(result);
                } else {
                    ArrayList<ScanResult> resultList = new ArrayList<>(3);
                    resultList.add(result);
                    ssidMap.put(ssid, resultList);
                }
            }
        }

        // The list order follows the HashSet's iteration, not signal strength or name.
        final ArrayList<String> ssidList = new ArrayList<>(ssidSet);

        // No named networks is handled like a scan error: the user can retry or quit.
        if (ssidList.size() > 0) {
            StringListAdapter adapter = new StringListAdapter(ssidList, (dialog1, itemView, which, text) -> onNetworkSelected(ssidList, ssidMap, dialog1, itemView, which, text));

            new MaterialDialog.Builder(this)
                .title(R.string.au_wifi_select)
                .adapter(adapter, new LinearLayoutManager(this))
                .cancelable(true)
                .show();
        } else {
            new MaterialDialog.Builder(this)
                .title(R.string.au_wifi_error)
                .content(R.string.au_wifi_failed_scan_retry_prompt)
                .positiveText(R.string.au_wizard_try_again)
                .negativeText(R.string.all_dialog_quit)
                .onPositive((dialog1, which) -> clickRetryScanAndDismiss(v, dialog1, which))
                .onNegative((dialog1, which) -> onScanQuitClick(dialog1, which))
                .show();
        }
    }

    public final void onScanQuitClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        onPerformBackPress();
    }

    public final void onScanError(MaterialDialog dialog, View v, Throwable throwable) throws Exception {
        dialog.dismiss();

        new MaterialDialog.Builder(this)
            .title(R.string.au_wifi_error)
            .content(R.string.au_wifi_failed_scan_retry_prompt)
            .positiveText(R.string.au_wizard_try_again)
            .negativeText(R.string.all_dialog_quit)
            .onPositive((dialog1, which) -> clickRetryAfterScanError(v, dialog1, which))
            .onNegative((dialog1, which) -> onScanErrorQuit(dialog1, which))
            .show();
    }

    public final void onScanErrorQuit(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        onPerformBackPress();
    }

    /**
     * which indexes ssidList, the same list the adapter shows, so the name always has an entry in
     * ssidMap with at least one result.
     */
    public final void onNetworkSelected(ArrayList<String> ssidList, HashMap<String, ArrayList<ScanResult>> ssidMap, MaterialDialog dialog, View itemView, int which, CharSequence text) {

        String ssid = ssidList.get(which);
        binding.unlockWizardPickerText.setText(ssid);

        ArrayList<ScanResult> results = ssidMap.get(ssid);

        // Picks the strongest access point for that name. For example, levels of -70, -55 and -80
        // select the -55 result.
        ScanResult scanResult = Collections.max(results, AutoUnlockWizardActivity::compareByLevel);

        // Not saved here. Confirming compares the picker text with the connected SSID and asks the
        // user to connect if they differ.
        deviceNetwork.setNetwork(scanResult.BSSID, scanResult.SSID, lock.getID());

        dialog.dismiss();
    }

    /**
     * First click after onCreate. Quitting here finishes at once, without the cancel prompt and
     * without disabling auto-unlock.
     */
    public final void showSetupNote(final View v) {
        final int message = autoOpen ? R.string.au_wizard_note_full_open : R.string.au_wizard_note_full;

        new MaterialDialog.Builder(this)
            .title(autoOpen ? R.string.au_wizard_note_open : R.string.au_wizard_note)
            .content(message)
            .positiveText(R.string.au_wizard_note_confirm)
            .negativeText(R.string.quit_setup)
            .cancelable(false)
            .onPositive((dialog, which) -> onNoteConfirm(dialog, which))
            .onNegative((dialog, which) -> onQuitSetup(dialog, which))
            .show();
    }

    private void onNoteConfirm(MaterialDialog dialog, DialogAction which) {
        // Removes the note listener, and showAwayStep installs the next one.
        binding.unlockWizardBottomButton.setOnClickListener(null);
        showAwayStep();
    }

    public final void onQuitSetup(MaterialDialog dialog, DialogAction which) {
        finish();
    }

    public final void onDisclaimerClick(View view) {
        new MaterialDialog.Builder(this)
            .title(R.string.au_disclaimer_title)
            .content(autoOpen ? R.string.au_disclaimer_open : R.string.au_disclaimer)
            .positiveText(R.string.au_disclaimer_accept)
            .cancelable(false)
            .onPositive((dialog, which) -> onDisclaimerAccepted(dialog, which))
            .show();
    }

    /**
     * Resets stored auto-unlock prompt and stop state in Prefs and AuAux, schedules
     * AutoUnlockJobService, and closes the wizard. The enabled location was already saved in
     * showFinishedStep.
     */
    public final void onDisclaimerAccepted(MaterialDialog dialog, DialogAction which) {
        Prefs.setInterruptionAutoUnlockPromptTimestamp(0);

        AuAux.clearAutoUnlockStopBySelf(this);
        AutoUnlockJobService.schedule(getApplicationContext(), false);

        AuAux.setAndroid10PermissionWarned(this, false);

        finish();
    }

    public final void onHeaderBackClick(View v) {
        onBackPressed();
    }

    /**
     * Every exit route goes through this confirmation. Only confirming disables auto-unlock and
     * hands back to the superclass's back handling. The buttons are always stacked.
     */
    @Override
    public void onPerformBackPress() {
        new MaterialDialog.Builder(this)
            .title(getString(autoOpen ? R.string.au_wizard_cancel_setup_prompt_open : R.string.au_wizard_cancel_setup_prompt))
            .cancelable(false)
            .positiveText(getString(R.string.au_wizard_cancel_setup))
            .negativeText(getString(R.string.au_wizard_continue_setup))
            .stackingBehavior(StackingBehavior.ALWAYS)
            .onPositive((dialog, which) -> onCancelSetupConfirmed(dialog, which))
            .onNegative((dialog, which) -> dismissBackPromptDialog(dialog, which))
            .show();
    }

    public final void onCancelSetupConfirmed(MaterialDialog dialog, DialogAction dialogAction) {
        finishDisablingAutoUnlock();
    }

    /**
     * Saves the record with auto-unlock disabled before leaving. It is used by the cancel prompt,
     * the too-close dialog and the one-per-house dialog.
     */
    public final void finishDisablingAutoUnlock() {
        deviceLocation.enableAutoUnlock(false);
        deviceLocation.save();

        super.onPerformBackPress();
    }

    /**
     * Feature name sent with each analytics event from this screen.
     */
    private String getFeatureName() {
        return autoOpen ? "Auto-Open" : "Auto-Unlock";
    }

    /**
     * Open app permission settings.
     */
    public final void openAppSettings() {
        // Opens this app's system details page, where the user can change permissions by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, SETTINGS_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                if (resultCode == RESULT_OK) {
                    // Location service was turned on, so continue as the direct callback does.
                    onLocationServiceEnabled();
                } else {
                    onPerformBackPress();
                }
                break;
            // The result code is ignored, and the permission state is read again instead.
            case SETTINGS_REQUEST_CODE:
                checkLocationPermissionState();
                break;
        }
    }

    /**
     * Order matters: the binding must exist before any view is touched, the lock must be resolved
     * before autoOpen and deviceLocation are derived from it, and currentStep is set last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityAutounlockWizardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        final TextView title = findViewById(R.id.header_action_bar_title);
        title.setText(getString(R.string.au_title));

        // An unknown lock ID closes the activity before any record is created or saved.
        if (getIntent().hasExtra("com.brabefen.lock_extras_key")) {
            lock = lockRepository.lockFromDB(getIntent().getStringExtra("com.brabefen.lock_extras_key"));
            if (lock == null) {
                // Logs a hash of the ID instead of the raw value.
                logger.debug("Could not find lock {}", BrabeFenUtils.idLogHash(getIntent().getStringExtra("com.brabefen.lock_extras_key")));
                finish();
                return;
            }
        }

        // Missing capabilities count as plain auto-unlock.
        autoOpen = lock.getCapabilities() != null && lock.getCapabilities().getAutoOpen();

        // Update the UI for auto-open if needed.
        if (autoOpen) {
            title.setText(R.string.au_title_open);
            binding.unlockWizardTitle.setText(R.string.au_wizard_1_title_open);
            binding.unlockWizardText.setText(R.string.au_wizard_1_open);
        }

        // Reuses this lock's existing record when there is one. Status notifications are switched
        // off and saved at once for the length of the setup, and showFinishedStep turns them back
        // on.
        deviceLocation = DeviceLocation.ofDevice(lock.getID());
        if (deviceLocation == null) {
            deviceLocation = new DeviceLocation(lock);
        }
        deviceLocation.setStatusNotificationsEnabled(false);
        deviceLocation.save();

        // A fresh network record on every run. It is only persisted when the user confirms a
        // network.
        deviceNetwork = new DeviceNetwork();

        // Another lock in the same house with auto-unlock already enabled blocks setup. The only
        // button disables auto-unlock for this lock and leaves, and the attempt is logged.
        if (!DeviceLocation.getAllAutoUnlockEnabled(DeviceLocation_Table.deviceID.notEq(lock.getID()), DeviceLocation_Table.houseID.eq(lock.getHouseID())).isEmpty()) {
            new MaterialDialog.Builder(this)
                .title(autoOpen ? R.string.au_wizard_unable_to_setup_open : R.string.au_wizard_unable_to_setup)
                .content(autoOpen ? R.string.au_wizard_only_one_lock_per_house_open : R.string.au_wizard_only_one_lock_per_house)
                .positiveText(R.string.Got_It)
                .cancelable(false)
                .onPositive((dialog, which) -> onAutoUnlockDisabledConfirm(dialog, which))
                .show();
            LunaEvent event = new LunaEvent(getFeatureName());
            event.putCustomAttribute("Setup", "Multiple Home Locks Attempt");
            event.logThis();
        }

        // A failure to initialise Maps is only logged, and setup continues.
        try {
            MapsInitializer.initialize(this);
        } catch (Exception e) {
            logger.error(e.toString());
        }

        // MapView needs its lifecycle forwarded. A null bundle means no saved map state is
        // restored.
        binding.mapView.onCreate(null);

        BrabeFenBluetoothManager bluetoothManager = BrabeFenBluetoothManager.getInstance();
        // Acts only when the Bluetooth manager reports Bluetooth as disabled, an adapter exists
        // and that adapter is off.
        if (bluetoothManager.getState() == BrabeFenBluetoothManager.State.BluetoothDisabled) {
            // Turn on bluetooth if phone does not have bluetooth enabled.
            final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.enable();
            }
        }

        // The first button tap shows the setup note rather than running this step. The step only
        // runs once the home screen's button is tapped.
        currentStep = SetupStep.STEP_CLEAR_REQUIREMENTS;

        binding.unlockWizardBottomButton.setOnClickListener(this::showSetupNote);
        // Lets long step text scroll inside its view.
        binding.unlockWizardText.setMovementMethod(ScrollingMovementMethod.getInstance());

        binding.unlockWizardHeader.headerActionBarButton.setOnClickListener(this::onHeaderBackClick);
    }

    /**
     * This and the callbacks below forward each lifecycle event to the MapView. The pause, stop,
     * destroy and low-memory callbacks forward before calling super, while start and resume call
     * super first.
     */
    @Override
    public void onStart() {
        super.onStart();
        binding.mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.mapView.onResume();
    }

    @Override
    public void onPause() {
        binding.mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        binding.mapView.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        binding.mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        binding.mapView.onLowMemory();
        super.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Lets the MapView store its own state in the outgoing bundle.
        binding.mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Without fine location, this returns after storing the map and leaves the bottom button
     * disabled. Otherwise it enables the my-location layer, centres on a fresh fix, and lets the
     * user confirm.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        this.googleMap = googleMap;

        if (ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        this.googleMap.setMyLocationEnabled(true);
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
        this.googleMap.setBuildingsEnabled(true);

        final LatLng[] userLatLng = new LatLng[1];

        // Only moves the camera. An error is logged and the camera stays where the map put it.
        RxLocationManager.getInstance().getCurrentLocation(this, 22)
            .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
            .subscribe(
                (location) -> moveCameraToLocation(userLatLng, location),
                AutoUnlockWizardActivity::onMapError
            );

        // Finds the map's my-location button by its tag and pins it to the bottom-end corner. This
        // relies on its layout params being RelativeLayout params.
        View gpsButtonView = binding.mapView.findViewWithTag("GoogleMapMyLocationButton");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gpsButtonView.getLayoutParams();

        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

        // The only place where the map step's button is enabled and given its confirm action.
        binding.unlockWizardBottomButton.setEnabled(true);
        binding.unlockWizardBottomButton.setText(R.string.au_wizard_6_title);
        binding.unlockWizardBottomButton.setOnClickListener(this::onLocationConfirmed);
    }

    public static void dismissDialog(MaterialDialog dialog, DialogAction dlgAction) {
        dialog.dismiss();
    }

    public static void dismissWifiPrompt(MaterialDialog dialog, DialogAction dlgAction) {
        dialog.dismiss();
    }

    public final void openWifiSettingsFromDialog(MaterialDialog dialog, DialogAction dlgAction) {
        dialog.dismiss();
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    public final void openWifiSettingsFromScanDialog(MaterialDialog dialog, DialogAction dlgAction) {
        dialog.dismiss();
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    public static void clickRetryScanAndDismiss(final View v, final MaterialDialog dialog, final DialogAction dialogAction) {
        dialog.dismiss();
        // Re-clicks the picker container, which starts a new scan through startWifiScan.
        v.callOnClick();
    }

    public static void clickRetryAfterScanError(final View v, final MaterialDialog dialog, final DialogAction dialogAction) {
        dialog.dismiss();
        v.callOnClick();
    }

    public static void onMapError(Throwable obj) throws Exception {
        logger.error("Error showing map", obj);
    }

    /**
     * Compares signal levels in dBm, so a less negative level counts as larger. Comparing -50 with
     * -70 returns a positive value, and Collections.max picks -50.
     */
    public static int compareByLevel(final ScanResult s1, final ScanResult s2) {
        return Integer.compare(s1.level, s2.level);
    }

    public final void onAutoUnlockDisabledConfirm(MaterialDialog dialog, DialogAction dialogAction) {
        dialog.dismiss();
        finishDisablingAutoUnlock();
    }

    public final void onSetupCancelled(MaterialDialog dialog, DialogAction which) {
        onPerformBackPress();
    }

    public static void dismissBackPromptDialog(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }

    /**
     * When the picker is hidden, the text is anchored above the bottom layout to fill the freed
     * space. When it is shown, that rule is removed. If the text's params are not RelativeLayout
     * params, the method logs and returns without changing the picker's visibility.
     */
    public final void setPickerVisibility(final int visibility) {
        RelativeLayout.LayoutParams tParams;

        if (binding.unlockWizardText.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            tParams = (RelativeLayout.LayoutParams) binding.unlockWizardText.getLayoutParams();
        } else {
            tParams = null;
        }

        if (tParams == null) {
            logger.error("The mainText's LayoutParams is not RelativeLayout.LayoutParams object.");
            return;
        }

        if (visibility == View.GONE) {
            tParams.addRule(RelativeLayout.ABOVE, R.id.rl_bottom_layout);
        } else {
            tParams.removeRule(RelativeLayout.ABOVE);
        }

        binding.unlockWizardPickerContainer.setVisibility(visibility);
    }

    /**
     * Carries one of the error codes out of a step. showErrorState uses only the code, not the
     * message.
     */
    public static class SetupException extends Throwable {
        public final int code;

        public SetupException(final String message, final int code) {
            super(message);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Steps in wizard order. runCurrentStep maps each one to its screen, and the stored number
     * mirrors the declaration order.
     */
    public enum SetupStep {
        STEP_CLEAR_REQUIREMENTS(0),
        STEP_GET_WIFI(1),
        STEP_GET_LOCATION(2),
        STEP_CONFIRM_LOCATION(3),
        STEP_SHOW_FINISHED(4);

        @SuppressWarnings("unused")
        private final int step;

        SetupStep(final int step) {
            this.step = step;
        }
    }
}
