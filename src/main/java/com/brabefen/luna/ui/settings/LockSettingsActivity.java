/*
 * Settings screen for a single lock. It loads the lock by the id in its launch intent, reads the
 * lock's capabilities, and then shows, hides, fills and wires each settings row to match. Four
 * view models built through Hilt creation callbacks feed it through LiveData: lock policy, device
 * resources, dual-lock state and the main settings refresh flow. A firmware view model drives the
 * info badge. RxJava chains read and write settings over the lock's Bluetooth connection or the
 * network, and are tied either to a CompositeDisposable or to the lifecycle. Shared fields such as
 * lock, capabilities, shabbatModeState and ignoreCheckChanges carry state between these callbacks.
 * Each onResume refreshes the views and opens a connection when none is open, and each onStop
 * closes it again.
 */
package com.brabefen.luna.ui.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.ble2.proto.DoorState;
import com.brabefen.ble2.proto.UnityParameterIndex;
import com.brabefen.ble2.proto.UnitySettings;
import com.brabefen.luna.R;
import com.brabefen.luna.analytics.settings.SettingsScenario;
import com.brabefen.luna.analytics.settings.lock.LockSettingAnalytic;
import com.brabefen.luna.analytics.settings.lock.model.LockSettingPageEvents;
import com.brabefen.luna.autounlock.ui.AutoUnlockSettingsActivity;
import com.brabefen.luna.autounlock.ui.AutoUnlockWizardActivity;
import com.brabefen.luna.ble2.BackgroundSyncTask;
import com.brabefen.luna.ble2.ManagedLockConnection;
import com.brabefen.luna.constants.DeviceType;
import com.brabefen.luna.constants.Prefs;
import com.brabefen.luna.constants.UniversalDeviceId;
import com.brabefen.luna.constants.Urls;
import com.brabefen.luna.database.DeviceLocation;
import com.brabefen.luna.database.devices.KeypadCapabilitiesEntity;
import com.brabefen.luna.databinding.ActivityLockSettingsBinding;
import com.brabefen.luna.dot.nfc.NfcHelper;
import com.brabefen.luna.dot.settings.DotSettingsActivity;
import com.brabefen.luna.model.Bridge;
import com.brabefen.luna.model.CheckUserRegionResponse;
import com.brabefen.luna.model.DualLockViewModel;
import com.brabefen.luna.model.DualLockViewModelFactory;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.capability.AutoCloseCapability;
import com.brabefen.luna.model.capability.AutoLockCapability;
import com.brabefen.luna.model.capability.HostHardwareLockInfo;
import com.brabefen.luna.model.capability.LockCapabilities;
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModel;
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModelFactory;
import com.brabefen.luna.model.deviceResourceModel.InstallInstructionsModel;
import com.brabefen.luna.model.settings.lock.LockUserSettingsResponse;
import com.brabefen.luna.model.settings.lock.LockUserSettingsState;
import com.brabefen.luna.multiprotocolgateway.wifi.HubWifiSettingsActivity;
import com.brabefen.luna.multiprotocolgateway.wifi.navroute.HubSettingsRoute;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.repository.KeypadCapabilitiesRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.LockUserSettingsRepository;
import com.brabefen.luna.repository.capabilities.BridgeCapabilitiesRepository;
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository;
import com.brabefen.luna.sharedUseCases.integrations.ConnectToLockActivity;
import com.brabefen.luna.sharedUseCases.integrations.IntegrationActionType;
import com.brabefen.luna.sharedUseCases.integrations.IntegrationEventType;
import com.brabefen.luna.sharedUseCases.integrations.Utils;
import com.brabefen.luna.system.authentication.AuthenticationOperation;
import com.brabefen.luna.system.authentication.Authenticator;
import com.brabefen.luna.system.authentication.PendingAuthenticationOperation;
import com.brabefen.luna.ui.ota.LockFirmwareUpdateViewModel;
import com.brabefen.luna.ui.settings.autoUnlockTypeSelection.AutoUnlockTypeSelectionActivity;
import com.brabefen.luna.ui.settings.bridge.WifiSignalStrengthActivity;
import com.brabefen.luna.ui.settings.calibration.LockCalibrationActivity;
import com.brabefen.luna.ui.settings.dualLock.RegisterDualLockActivity;
import com.brabefen.luna.ui.settings.enrollment.view.ModuleEnrollmentActivity;
import com.brabefen.luna.ui.settings.enrollment.view.ModuleEnrollmentActivity.Companion.Source;
import com.brabefen.luna.ui.settings.lock.AutoLockSettingsActivity;
import com.brabefen.luna.ui.settings.lock.DisconnectBridgeFragment;
import com.brabefen.luna.ui.settings.lock.DoorAjarNotificationsActivity;
import com.brabefen.luna.ui.settings.lock.DualLockSettingsFragment;
import com.brabefen.luna.ui.settings.lock.LockInformationDialogFragment;
import com.brabefen.luna.ui.settings.lock.LowBatteryUnlockActivity;
import com.brabefen.luna.ui.settings.lock.ManageDoorSenseDialogFragment;
import com.brabefen.luna.ui.settings.lock.ReLockSettingsActivity;
import com.brabefen.luna.ui.settings.lock.ZWaveSettingsActivity;
import com.brabefen.luna.ui.settings.lock.unity.UnitySettingsActivity;
import com.brabefen.luna.ui.settings.matter.MatterSettingsActivity;
import com.brabefen.luna.ui.settings.motion.EventTriggerTimeActivity;
import com.brabefen.luna.ui.settings.pulselength.PulseLengthAdjustmentActivity;
import com.brabefen.luna.ui.settings.remote.WifiInfoActivity;
import com.brabefen.luna.ui.settings.reset.LockFactoryResetActivityV2;
import com.brabefen.luna.ui.settings.scheduledLockUnLock.data.ScheduledActionRepository;
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.ActionType;
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.ScheduledLockUnLockAction;
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.ScheduledOperationBluetoothResult;
import com.brabefen.luna.ui.settings.scheduledLockUnLock.unlockAtATime.UnlockAtTimeActivity;
import com.brabefen.luna.ui.settings.shabbatMode.ShabbatModeEnabledStateHelper;
import com.brabefen.luna.ui.settings.shabbatMode.enums.ConnectionDependency;
import com.brabefen.luna.ui.settings.shabbatMode.enums.ShabbatModeEnableState;
import com.brabefen.luna.ui.settings.shabbatMode.enums.ShabbatModeViewEnableState;
import com.brabefen.luna.ui.settings.shabbatMode.extension.ShabbatModeEnableStateExtensionsKt;
import com.brabefen.luna.ui.settings.shabbatMode.model.LockSettingsEntryModel;
import com.brabefen.luna.ui.settings.tamperNotifications.view.LockTamperNotificationsSettingsActivity;
import com.brabefen.luna.ui.settings.vacationMode.VacationModeSettingsActivity;
import com.brabefen.luna.ui.setup.DeviceInstallationWebviewActivity;
import com.brabefen.luna.ui.setup.common.wifiProvision.view.WifiProvisionActivity;
import com.brabefen.luna.ui.setup.lock.handing.view.HandingLockActivity;
import com.brabefen.luna.ui.setup.lock.titan.TitanWiFiSetupActivity;
import com.brabefen.luna.ui.setup.setupWifi.StartWifiSetupActivity;
import com.brabefen.luna.ui.setup.xmWifiSetup.XmWifiSetupActivity;
import com.brabefen.luna.ui.smartAlerts.activity.SmartAlertsActivity;
import com.brabefen.luna.ui.widgets.BadgeView;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.AuResult;
import com.brabefen.luna.utils.InstallInstructionsType;
import com.brabefen.luna.utils.LunaIntents;
import com.brabefen.luna.utils.checkuserregion.CheckUserRegionHelper;
import com.brabefen.luna.utils.libextensions.Lunabar;
import com.brabefen.luna.utils.rx.RetryWithDelay;
import com.brabefen.luna.utils.rx.Rx;
import com.brabefen.luna.utils.viewmodel.ViewModelResult;
import com.brabefen.luna.viewmodel.CheckUserRegionViewModel;
import com.brabefen.luna.viewmodel.LockPolicyViewModel;
import com.brabefen.luna.viewmodel.LockPolicyViewModelFactory;
import com.brabefen.luna.viewmodel.LockSettingsViewModel;
import com.brabefen.luna.viewmodel.LockSettingsViewModelFactory;
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType;
import com.brabefen.luna.windowactuators.model.WindowActuatorSystem;
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.lifecycle.HiltViewModelExtensions;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx_activity_result2.Result;
import rx_activity_result2.RxActivityResult;

/**
 * Hilt injects the public repository fields during super.onCreate, so onCreate can use
 * lockRepository right after that call.
 */
@AndroidEntryPoint
public class LockSettingsActivity extends LockSettingsActivityBase {

    public static final Logger logger = LoggerFactory.getLogger(LockSettingsActivity.class);

    /**
     * Ids of the generic titled-group parts (divider, title and container). They are handed to the
     * Shabbat-mode helper as its exempt list when the helper is built in onCreate.
     */
    public static final List<Integer> exemptViewIds = new ArrayList<>(TripleListBuilder.listOfThree(
            R.id.titled_view_group_divider,
            com.assaabloy.yale.R.id.titled_view_group_title,
            com.assaabloy.yale.R.id.titled_view_group_container
    ));

    /**
     * Injected by Hilt, which is why these fields are public and not final.
     */
    @Inject
    public BrandedUrlCreator brandedUrlCreator;
    @Inject
    public LockRepository lockRepository;
    @Inject
    public LockCapabilitiesRepository lockCapabilitiesRepository;
    @Inject
    public BridgeCapabilitiesRepository bridgeCapabilitiesRepository;
    @Inject
    public KeypadCapabilitiesRepository keypadCapabilitiesRepository;
    @Inject
    public WindowActuatorSystemRepository windowActuatorSystemRepository;
    @Inject
    public ScheduledActionRepository scheduledActionRepository;
    @Inject
    public LockUserSettingsRepository lockUserSettingsRepository;

    public final String serialIdKey = "luna:SerialID";

    /**
     * The lock being configured. It is loaded in onCreate and replaced when the settings view
     * model emits UpdateLock, or a RefreshViewAction that carries a lock, so callbacks read this
     * field each time instead of keeping their own copy.
     */
    public Lock lock;
    /**
     * Built on the first call to showRenameDialog and reused after that. onDestroy dismisses and
     * clears it.
     */
    public MaterialDialog nameDialog;

    /**
     * Taken once from the lock in onCreate and not re-read when lock is replaced later. Most is*
     * helpers, updateConnectedViews and onResume dereference it directly, so they rely on a lock
     * that has capabilities.
     */
    @Nullable
    public LockCapabilities capabilities;

    /**
     * Stays null when capabilities are null or carry no host hardware info. Several is* helpers
     * then fall back to plain capability flags or return false.
     */
    public HostHardwareLockInfo hostHardwareLockInfo;
    /**
     * Holds subscriptions that are not tied to autoDispose. It is created in onCreate before
     * anything subscribes and disposed in onDestroy; an RxJava CompositeDisposable disposes
     * anything added to it after that point.
     */
    public CompositeDisposable compositeDisposable;
    public Authenticator authenticator;
    /**
     * The latch pull time in seconds, as last read from or written to the lock.
     */
    public int latchDuration;
    /**
     * Set just before the authentication screen is launched with request code 2001.
     * onActivityResult acts on 2001 only while this is non-null, and clears it at the end of every
     * call.
     */
    public PendingAuthenticationOperation pendingAuthenticationOperation;

    public LockPolicyViewModel lockPolicyViewModel;
    public DeviceResourceViewModel deviceResourceViewModel;
    /**
     * Filled from the SecondaryLinkedLockName dual-lock state. showDualLockSettings passes it on
     * to the dual lock settings dialog.
     */
    public String secondaryLockId;
    public DualLockViewModel dualLockViewModel;
    /**
     * Null until loadKeypadCapabilities succeeds. keypadSettingsIntent copes with it still being
     * null.
     */
    public KeypadCapabilitiesEntity keypadCapabilitiesEntity;
    /**
     * Both region-check fields are created lazily by disconnectFromCurrentWifiNetwork, and only
     * when region checks are supported.
     */
    public CheckUserRegionViewModel checkUserRegionViewModel;
    public CheckUserRegionHelper checkUserRegionHelper;
    public LockSettingsViewModel lockSettingsViewModel;
    public LockFirmwareUpdateViewModel firmwareUpdateViewModel;
    /**
     * The saving dialog used by showSavingDialog. dismissProgress nulls it once it has been
     * dismissed, so the next save builds a fresh one.
     */
    public MaterialDialog progressDialog;
    public ActivityLockSettingsBinding binding;

    /**
     * Raised while code sets a switch's checked state, so the matching setXxx handler returns
     * early instead of writing the same value back to the lock. It guards the sounds, Shabbat,
     * secure-mode entry code and legacy tag switches. The offline, multi-point and motion switches
     * detach their listener instead.
     */
    public boolean ignoreCheckChanges = false;
    /**
     * Becomes true once the latch time LiveData has emitted. Until then showLatchTimeDialog does
     * nothing.
     */
    public boolean latchTimeLoaded = false;
    /**
     * Lets onResume force a full refresh on the first resume only.
     */
    public boolean resumedOnce = false;

    /**
     * The switch listeners are kept as fields so the setXxxChecked helpers can detach and
     * re-attach the same instance around a programmatic change.
     */
    public final CompoundButton.OnCheckedChangeListener notifyOfflineListener = (buttonView, isChecked) ->
            saveOfflineNotify(buttonView, isChecked);

    public final CompoundButton.OnCheckedChangeListener multiPointListener = (buttonView, isChecked) ->
            saveMultiPoint(buttonView, isChecked);

    public final CompoundButton.OnCheckedChangeListener motionAlertListener = (buttonView, isChecked) ->
            saveMotionAlert(buttonView, isChecked);

    /**
     * The shared row listener that setClickListeners attaches. It is also handed to the Shabbat
     * helper when BLE-dependent rows are enabled again.
     */
    public final View.OnClickListener clickListener = this::onRowClick;

    public ShabbatModeEnabledStateHelper shabbatModeHelper;
    /**
     * Starts as unknown. runByShabbatState treats unknown like a missing connection and shows the
     * connect prompt. applyShabbatState and updateBleEntries(true) update it.
     */
    public ShabbatModeEnableState shabbatModeState = ShabbatModeEnableState.SHABBAT_MODE_UNKNOWN;

    /**
     * Text colors for enabled and disabled entries.
     */

    public int darkGrayColorRes = com.assaabloy.yale.R.color.aug_dark_gray;

    /**
     * Color resource ids, not color values. ContextCompat.getColor or getColor resolves them
     * before they are applied to views.
     */
    public int lightGrayColorRes = com.assaabloy.yale.R.color.aug_lightish_gray;

    /**
     * Only the lock id travels in the intent, under the same extra key that onCreate reads.
     * onCreate then loads the full lock from the local database.
     */
    public static Intent createIntent(Context context, Lock lock) {
        return new Intent(context, LockSettingsActivity.class)
                .putExtra("com.brabefen.lock_extras_key", lock.getID());
    }

    /**
     * Dispatches row clicks by view id. Several rows list both a container id and a title id, so a
     * tap on either starts the same action. Ids without a case are ignored. A view only gets here
     * if it was given clickListener.
     */
    private void onRowClick(View v) {
        switch (v.getId()) {
            case R.id.lock_settings_active_monitoring_container:
                openSmartAlerts();
                break;
            case R.id.lock_settings_auto_close_container:
                openAutoCloseSettings();
                break;
            case R.id.lock_settings_auto_lock_container:
                openAutoLockSettings();
                break;
            case R.id.lock_settings_auto_open_container:
                openAutoOpenSettings();
                break;
            case R.id.lock_settings_auto_re_lock_container:
                openReLockSettings();
                break;
            case R.id.lock_settings_autounlock_container:
                onAutoUnlockClicked();
                break;
            case R.id.lock_settings_calibrate_container:
            case R.id.lock_settings_calibrate_title:
                onCalibrateClicked();
                break;
            case R.id.lock_settings_connect_wifi_container:
            case R.id.lock_settings_connect_wifi_title:
                connectToWifiNetwork();
                break;
            case R.id.lock_settings_device_info_container:
                openLockInfo();
                break;
            case R.id.lock_settings_disable_camera_when_unlocking_lock_container:
                openDoorbellSecureMode();
                break;
            case R.id.lock_settings_disarm_your_alarm_when_unlock_your_lock_container:
                openAlarmDisarm();
                break;
            case R.id.lock_settings_disconnect_wifi_container:
            case R.id.lock_settings_disconnect_wifi_title:
                disconnectFromCurrentWifiNetwork();
                break;
            case R.id.lock_settings_door_ajar_notification:
                openDoorAjarNotifications();
                break;
            case R.id.lock_settings_doorsense_container:
                openManageDoorSense();
                break;
            case R.id.lock_settings_handing_calibration:
                openHandingCalibration();
                break;
            case R.id.lock_settings_installation_instruction_container:
                openInstallInstructions();
                break;
            case R.id.lock_settings_low_battery_unlock_container:
                openLowBatteryUnlock();
                break;
            case R.id.lock_settings_matter_container:
                openMatterSettings();
                break;
            case R.id.lock_settings_name:
                showRenameDialog();
                break;
            case R.id.lock_settings_programming_code_container:
                openMasterCode();
                break;
            case R.id.lock_settings_pulse_length_adjustment_container:
            case R.id.lock_settings_pulse_length_adjustment_title:
                onPulseLengthClicked();
                break;
            case R.id.lock_settings_record_video_if_lock_is_tampered_container:
                startTamperVideoRecording();
                break;
            case R.id.lock_settings_record_video_when_user_operates_lock_container:
                startUserOperateVideoRecording();
                break;
            case R.id.lock_settings_reset_container:
                resetLock();
                break;
            case R.id.lock_settings_switch_wifi_container:
            case R.id.lock_settings_switch_wifi_title:
                switchWifiNetworks();
                break;
            case R.id.lock_settings_tamper_notifications_container:
                openTamperNotificationSettings();
                break;
            case R.id.lock_settings_troubleshooting_container:
                openTroubleshooting();
                break;
            case R.id.lock_settings_unity_device:
            case R.id.lock_settings_unity_keypad:
                onUnityClicked(v);
                break;
            case R.id.lock_settings_unlatch_time_container:
                showLatchTimeDialog();
                break;
            case R.id.lock_settings_use_camera_for_video_calling_when_lock_doorbell_pressed_container:
                startDoorbellVideoCall();
                break;
            case R.id.lock_settings_vacation_mode:
                openVacationMode();
                break;
            case R.id.lock_settings_wifi_connection_container:
                showWifiConnection();
                break;
            case R.id.lock_settings_wifi_signal_container:
                wifiSignalStrengthInLock();
                break;
            case R.id.lock_settings_yale_dot_container:
                openYaleDotSettings();
                break;
            case R.id.lock_settings_zwave_container:
            case R.id.lock_settings_zwave_title:
                onZWaveClicked();
                break;
            case R.id.yale_smart_module:
                openModuleEnrollment();
                break;
            default:
                break;
        }
    }

    /**
     * View changes are skipped once the activity is finishing, because refresh states can still
     * arrive late.
     */
    private void showProgress() {
        if (!BrabeFenUtils.isActivityFinishing(this)) {
            binding.progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        if (!BrabeFenUtils.isActivityFinishing(this)) {
            binding.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding has to be inflated before the Shabbat helper is built, since the helper
        // takes binding.mainItemContainer.
        binding = ActivityLockSettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Created before any subscription, because loadKeypadCapabilities further down already
        // adds to it.
        compositeDisposable = new CompositeDisposable();
        // The helper receives colors that are already resolved, not resource ids.
        // registerShabbatViews fills it later in this method.
        shabbatModeHelper = new ShabbatModeEnabledStateHelper(
                binding.mainItemContainer,
                exemptViewIds,
                ContextCompat.getColor(this, darkGrayColorRes),
                ContextCompat.getColor(this, lightGrayColorRes)
        );

        // A missing extra gives a null id. If lockFromDB then finds no lock, the check below ends
        // the activity.
        final String lockId = getIntent().getStringExtra("com.brabefen.lock_extras_key");
        logger.debug("Showing lock settings for LockId {}", BrabeFenUtils.idLogHash(lockId));

        lock = lockRepository.lockFromDB(lockId);

        // finish() inside onCreate goes straight to onDestroy without onStart, onResume or onStop.
        // That matters because those callbacks dereference lock and the view models, which are
        // never set up on this path.
        if (lock == null) {
            finish();
            return;
        }

        // Sets the attributes that later analytics events on this page share.
        LockSettingAnalytic.setCommonAttr(
                SettingsScenario.DeviceSetting.INSTANCE,
                lock.getSerial(),
                lock.getName()
        );

        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close);
            actionBar.setTitle(lock.getName());
        }

        // Capabilities are read only here. If they are null, hostHardwareLockInfo stays null as
        // well.
        capabilities = lock.getCapabilities();
        if (null != capabilities) {
            hostHardwareLockInfo = capabilities.getHostHardwareLockInfo();
        }

        authenticator = new Authenticator(lock);
        // Each view model is built through a Hilt creation callback, so its assisted factory
        // receives lock data. The callbacks read the lock field, so these calls must stay after
        // the lock has been loaded.
        lockPolicyViewModel = new ViewModelProvider(
                getViewModelStore(),
                getDefaultViewModelProviderFactory(),
                HiltViewModelExtensions.withCreationCallback(
                        getDefaultViewModelCreationExtras(),
                        (LockPolicyViewModelFactory factory) -> createLockPolicyViewModel(factory)
                )
        ).get(LockPolicyViewModel.class);
        // setupSecurityGroup observes policy LiveData, so it has to run after lockPolicyViewModel
        // is assigned.
        setupSecurityGroup();

        deviceResourceViewModel = new ViewModelProvider(
                getViewModelStore(),
                getDefaultViewModelProviderFactory(),
                HiltViewModelExtensions.withCreationCallback(
                        getDefaultViewModelCreationExtras(),
                        (DeviceResourceViewModelFactory factory) -> createDeviceResourceViewModel(factory)
                )
        ).get(DeviceResourceViewModel.class);
        // Only toggles the install instructions row when the device resource LiveData emits.
        installInstructionsObserverSetup();
        // Runs only when the lock has a keypad. The result is kept for keypadSettingsIntent.
        loadKeypadCapabilities();

        dualLockViewModel = new ViewModelProvider(
                getViewModelStore(),
                getDefaultViewModelProviderFactory(),
                HiltViewModelExtensions.withCreationCallback(
                        getDefaultViewModelCreationExtras(),
                        (DualLockViewModelFactory factory) -> createDualLockViewModel(factory)
                )
        ).get(DualLockViewModel.class);
        // Dual-lock states from here also carry the outcome of fetchIsLinked, which gates factory
        // reset and Wi-Fi disconnect.
        observeDualLockState();

        // The settings view model receives the raw lockId from the intent rather than the loaded
        // lock.
        lockSettingsViewModel = new ViewModelProvider(
                getViewModelStore(),
                getDefaultViewModelProviderFactory(),
                HiltViewModelExtensions.withCreationCallback(
                        getDefaultViewModelCreationExtras(),
                        (LockSettingsViewModelFactory factory) -> createLockSettingsViewModel(lockId, factory)
                )
        ).get(LockSettingsViewModel.class);
        // Refresh states observed here drive refreshAllViews, updateLockViews and the Shabbat
        // gating.
        observeViewState();

        // Obtained with the plain provider; its firmware list drives the device info badge through
        // observeFirmware.
        firmwareUpdateViewModel = new ViewModelProvider(
                this
        ).get(LockFirmwareUpdateViewModel.class);
        observeFirmware();

        // The offline switch gets its listener here. setOfflineNotifyChecked swaps it out briefly
        // when the server value arrives.
        binding.lockSettingsNotifyWhenOffline.setOnCheckedChangeListener(notifyOfflineListener);

        // Dereferences capabilities, so it relies on the lock having them.
        updateYaleDotVisibility();

        //Registering the shabbat mode aware views
        registerShabbatViews();

        //Setting the click listeners
        setClickListeners();
        // The four lock-backed switches get their listeners last. Each handler starts with the
        // ignoreCheckChanges check.
        setSwitchListeners();
    }

    /**
     * The policy view model is keyed by the lock id.
     */
    public final ViewModel createLockPolicyViewModel(LockPolicyViewModelFactory factory) {
        return factory.create(lock.getID());
    }

    /**
     * Install instruction availability is looked up by serial alone; the other two factory
     * arguments are null.
     */
    public final ViewModel createDeviceResourceViewModel(DeviceResourceViewModelFactory factory) {
        return factory.create(null, lock.getSerial(), null);
    }

    /**
     * Each LockSettingsViewModel gets its own new ManagedLockConnection. The provider calls this
     * callback only when no instance already exists in the store, so a configuration change reuses
     * the existing view model and its connection.
     */
    public final ViewModel createLockSettingsViewModel(String lockId, LockSettingsViewModelFactory factory) {
        return factory.create(lockId, getResources(), new ManagedLockConnection());
    }

    public final void installInstructionsObserverSetup() {
        deviceResourceViewModel.getInstallInstrModel().observe(this, this::onInstallInstructions);
    }

    /**
     * The model's flag alone decides whether the install instructions row is visible.
     */
    public final void onInstallInstructions(InstallInstructionsModel model) {
        if (model.getShouldShowLockInstallInstrBtn()) {
            logger.debug("Showing install guide");
            binding.lockSettingsInstallationInstructionContainer.setVisibility(View.VISIBLE);
        } else {
            logger.debug("hiding install guide");
            binding.lockSettingsInstallationInstructionContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The method needs the lock, its keypad and the repository. If any is missing it logs and
     * returns, leaving keypadCapabilitiesEntity null.
     */
    public final void loadKeypadCapabilities() {
        // Keypad capabilities need the lock, its keypad and the repository
        if (lock == null || lock.getKeypad() == null || keypadCapabilitiesRepository == null) {
            logger.warn("Not getting keypad capabilities: lock, keypad, or keypadCapabilitiesRepository is null.");
            return;
        }
        // The lookup runs on the IO scheduler and delivers on the main thread. Results are handled
        // in doOnSuccess and doOnError, and the disposable goes into compositeDisposable so it is
        // cancelled in onDestroy.
        Disposable keypadCapabilitiesDisposable = keypadCapabilitiesRepository.
                getKeypadCapabilitiesRx(lock.getKeypad().getSerial())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(this::onKeypadCapabilitiesResult)
                .doOnError(LockSettingsActivity::logKeypadCapabilitiesError)
                .subscribe();
        compositeDisposable.add(keypadCapabilitiesDisposable);
    }

    /**
     * A Success value is cast to KeypadCapabilitiesEntity. Any other result only logs, and the
     * field keeps its previous value.
     */
    public final void onKeypadCapabilitiesResult(AuResult result) throws Exception {
        if (result instanceof AuResult.Success) {
            keypadCapabilitiesEntity = (KeypadCapabilitiesEntity) ((AuResult.Success) result).getValue();
        } else {
            logger.error("Failed to get keypad capabilities result");
        }
    }

    public static void logKeypadCapabilitiesError(Throwable throwable) throws Exception {
        logger.error("Failed to get keypad capabilities result");
    }

    /**
     * The dual-lock view model receives the whole lock rather than just its id.
     */
    public final ViewModel createDualLockViewModel(DualLockViewModelFactory factory) {
        return factory.create(lock);
    }

    /**
     * Requires non-null capabilities.
     */
    public boolean isAutoOpenEnabled() {
        return capabilities.getAutoOpen();
    }

    /**
     * True only when capabilities have an auto-lock set, the lock supports GNP, and that set has
     * exactly one element which is TIMED or ENABLED. For example, {TIMED} gives true; {TIMED,
     * SCHEDULED} gives false because the size is 2; an empty set gives false.
     */
    public boolean isAutoLockTimedOrEnabled() {
        return capabilities != null &&
                capabilities.getAutoLock() != null &&
                lock.isSupportsGnp() &&
                (capabilities.getAutoLock().size() == 1 && (capabilities.getAutoLock().contains(AutoLockCapability.TIMED) || capabilities.getAutoLock().contains(AutoLockCapability.ENABLED)));
    }

    /**
     * Host hardware info overrides the capability flag when it is present. Without it, the
     * capability flag decides, and capabilities must then be non-null.
     */
    public boolean isAutoLockAllowed() {
        if (hostHardwareLockInfo == null) {
            return capabilities.isAutoLockEnabled();
        }
        return hostHardwareLockInfo.getAutoLockAllowed();
    }

    /**
     * A null auto-close set counts as not timed.
     */
    public boolean isAutoCloseTimed() {
        Set<AutoCloseCapability> set = capabilities.getAutoClose();
        return set != null && set.contains(AutoCloseCapability.TIMED);
    }

    /**
     * Same fallback rule as isAutoLockAllowed: host hardware info decides when present, otherwise
     * the capability flag.
     */
    public boolean isAutoUnlockEnabled() {
        if (hostHardwareLockInfo == null) {
            return capabilities.isAutoUnlockEnabled();
        }
        return hostHardwareLockInfo.getAutoUnlockAllowed();
    }

    /**
     * Both the capability flag and the host hardware permission are needed. With no host hardware
     * info this is always false, unlike isAutoUnlockEnabled, which falls back to the capability
     * flag.
     */
    public boolean isAutoUnlockScheduled() {
        boolean isAutoUnlockScheduledAllowed = capabilities.getSupportsAutoUnlockScheduled(); // First to see if the capabilities allows
        boolean hostHardwareInfo = false;
        if(hostHardwareLockInfo != null){
            hostHardwareInfo = hostHardwareLockInfo.getAutoUnlockScheduledAllowed();
        }
        return isAutoUnlockScheduledAllowed && hostHardwareInfo;
    }

    /**
     * False when there is no host hardware info. Otherwise it reads the unlatch flag from the
     * capabilities' host hardware info.
     */
    public boolean isUnlatchEnabled() {
        if (hostHardwareLockInfo == null) {
            return false;
        }
        return capabilities.getHostHardwareLockInfo().getUnlatchEnabled();
    }

    public boolean isShabbatModeSupported() {
        return capabilities.getSupportsShabbatMode();
    }

    /**
     * A debug preference hides the whole security group and skips observing the policy values.
     * Otherwise setupAuthentication wires the secure remote access and hide entry code switches.
     */
    public final void setupSecurityGroup() {

        if (Prefs.getDebugNativeAuthenticationDisabled()) {
            binding.lockSettingsSecurityGroup.setVisibility(View.GONE);
        } else {
            setupAuthentication();
        }
    }

    public boolean isVacationModeSupported() {
        return capabilities.getSupportsVacationMode();
    }

    /**
     * updateLockViews uses this only to hide the automation group; nothing there shows the group
     * again.
     */
    public final boolean hasNoAutomationEntries() {
        // True when none of the automation entries can be shown.
        return !isAutoLockAllowed() && !isAutoCloseTimed() && !isAutoUnlockAvailable() && !isAutoOpenEnabled() && !isUnlatchEnabled() && !isShabbatModeSupported() && !isVacationModeSupported() && !isAutoLockTimedOrEnabled();
    }

    /**
     * True when either the location-based or the scheduled auto unlock variant is available.
     * onAutoUnlockClicked picks the screen from the same two checks.
     */
    public boolean isAutoUnlockAvailable() {
        return isAutoUnlockEnabled() || isAutoUnlockScheduled();
    }

    /**
     * A full refresh first asks the view model to recompute static and capability entries; those
     * come back later as refresh states. Without an open Bluetooth connection, BLE-dependent rows
     * are disabled and a connection attempt starts. With a connection, live values are read from
     * the lock straight away.
     */
    public final void refreshAllViews(boolean fullRefresh) {
        logger.info("[Settings.UpdateFlow] Update views (fullRefresh={})", fullRefresh);
        if (fullRefresh) {
            lockSettingsViewModel.updateStaticEntries();
            lockSettingsViewModel.updateCapabilitiesEntries();
        }

        if (!lock.hasOpenBLConnection()) {
            // update ShabbatModeHelper view enable state
            updateBleEntries(false);
            lockSettingsViewModel.openLockConnection(false);
        } else {
            // we have a connection, read the current values from the lock
            updateConnectedViews();
        }
    }

    /**
     * With a connection, the Shabbat state is derived again from the lock. If Shabbat mode is
     * active, all BLE rows are disabled and only those registered as allowed are enabled again;
     * otherwise all BLE rows get clickListener back. Without a connection, BLE rows are disabled
     * and a tap on one shows the connect prompt.
     */
    public final void updateBleEntries(boolean hasBleConnection) {
        logger.info("[Settings.UpdateFlow] Update BLE entries: hasBleConnection={}", hasBleConnection);
        if (hasBleConnection) {
            shabbatModeState = ShabbatModeEnableStateExtensionsKt.getShabbatModeEnableState(lock);
            if (shabbatModeState == ShabbatModeEnableState.SHABBAT_MODE_ACTIVE) {
                shabbatModeHelper.disableAllBleDependentViews();
                shabbatModeHelper.enableAllowedBleDependentViews();
            } else {
                shabbatModeHelper.enableAllBleDependentViews(clickListener);
            }
        } else {
            shabbatModeHelper.disableAllBleDependentViewsWithToast(this::onBleDisabledClick);
        }
    }

    /**
     * Reads live values over the open Bluetooth connection. It is called from refreshAllViews when
     * connected, and again as the retry action after a failed auto-lock read. autoDispose
     * subscriptions end at ON_STOP, when onStop also closes the connection. The unity reads go
     * into compositeDisposable instead and last until onDestroy.
     */
    public void updateConnectedViews() {
        // Sound is read only for speaker locks that do not support GNP, which matches the sounds
        // group visibility in updateLockViews.
        if (capabilities.getHasSpeaker() && !lock.isSupportsGnp()) {
            lock.getAudioEnabled()
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(Rx.autoDispose(this, Lifecycle.Event.ON_STOP))
                    .subscribe(
                            this::setSoundsChecked
                    );
        }

        if (isShabbatModeSupported()) {
            lock.getShabbatModeEnabled()
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(Rx.autoDispose(this, Lifecycle.Event.ON_STOP))
                    .subscribe(
                            this::setShabbatChecked,
                            this::onShabbatError
                    );
        }

        // This only ever shows the external platforms group; nothing here hides it.
        if (!capabilities.getSupportedModules().isEmpty()) {
            binding.externalPlatforms.setVisibility(View.VISIBLE);
        }

        if (capabilities.getSupportsLowBatteryAutoUnlock()) {
            binding.lockSettingsLowBatteryUnlockContainer.setVisibility(View.VISIBLE);
            // Each unity read requests a single parameter index from the lock and maps the reply
            // to one boolean for its row or switch.
            compositeDisposable.add(
                    lock.getUnitySettings(EnumSet.of(UnityParameterIndex.LOW_BATTERY_UNLOCK))
                            .map(UnitySettings::isLowBatteryUnlockEnabled)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    this::onLowBatteryResult,
                                    this::onLowBatteryError
                            )
            );
        } else {
            binding.lockSettingsLowBatteryUnlockContainer.setVisibility(View.GONE);
        }

        if (isSecureModeCodeDisableSupported()) {
            binding.lockSettingsDisableEntryCodesSecureModeSwitch.setVisibility(View.VISIBLE);
            compositeDisposable.add(
                    lock.getUnitySettings(EnumSet.of(UnityParameterIndex.BLOCKING_USERCODE_IN_SECURE))
                            .map(UnitySettings::isEntryCodeDisabled)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    this::setEntryCodesChecked,
                                    this::onEntryCodeError
                            )
            );
        } else {
            binding.lockSettingsDisableEntryCodesSecureModeSwitch.setVisibility(View.GONE);
        }

        if (isLegacyTagSupported()) {
            binding.lockSettingsEnableLegacyTagSwitch.setVisibility(View.VISIBLE);
            compositeDisposable.add(
                    lock.getUnitySettings(EnumSet.of(UnityParameterIndex.OLD_KEYTAG))
                            .map(UnitySettings::isOldKeyTagEnabled)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    this::setLegacyTagChecked,
                                    this::onLegacyError
                            )
            );
        } else {
            binding.lockSettingsEnableLegacyTagSwitch.setVisibility(View.GONE);
        }

        // One duration read feeds both rows. Each doOnSuccess receives the same (instant, seconds)
        // pair, and then only the seconds are passed on to onAutoLockTimeout.
        if (isAutoLockAllowed() || isAutoCloseTimed()) {
            lock.getAutoLockDurationRx()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess(this::updateAutoLockRow)
                    .doOnSuccess(this::updateAutoCloseRow)
                    .map(LockSettingsActivity::extractSecond)
                    .as(Rx.autoDispose(this, Lifecycle.Event.ON_STOP)).subscribe(
                            LockSettingsActivity::onAutoLockTimeout,
                            this::onAutoLockAllowedError
                    );
        }

        updateDoorSenseViews();

        // BLE-dependent rows are enabled again here, after the reads above have been started.
        updateBleEntries(true);

        // The unlatch row appears only after the policy's latch time LiveData emits.
        // onLatchTimeResult then reads the actual value over Bluetooth.
        if (isUnlatchEnabled()) {
            lockPolicyViewModel.getLatchTime().observe(this, this::onLatchTimeResult);
        }
        // The programming code and handing rows are set here from capabilities and the lock,
        // because this path runs on every connected refresh.
        binding.lockSettingsProgrammingCodeContainer.setVisibility(capabilities.getSupportsMasterCodeLockSetting() ? View.VISIBLE : View.GONE);
        binding.lockSettingsHandingCalibration.setVisibility(lock.requiresHanding() ? View.VISIBLE : View.GONE);
    }

    /**
     * The emitted result is not inspected. Any emission shows the row, marks the latch time as
     * loaded and asks the lock for its LATCH_PULL_TIME parameter.
     */
    public final void onLatchTimeResult(AuResult result) {
        binding.lockSettingsUnlatchTimeContainer.setVisibility(View.VISIBLE);
        latchTimeLoaded = true;
        compositeDisposable.add(lock.getParameterOverBLE("LATCH_PULL_TIME")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(Rx.autoDispose(this, Lifecycle.Event.ON_STOP))
                .subscribe(this::onLatchPullTimeLoaded));
    }

    /**
     * A reply without a value key leaves the row unchanged. For example, {"value": 5} stores 5 in
     * latchDuration and shows the plural duration string for 5.
     */
    public final void onLatchPullTimeLoaded(JSONObject jsonObject) throws Exception {
        if (jsonObject.has("value")) {
            latchDuration = jsonObject.getInt("value");
            String duration = getResources().getQuantityString(R.plurals.settings_latch_duration,
                    latchDuration, latchDuration);
            binding.lockSettingsUnlatchTimeContainer.setValue(duration);
        }
    }

    /**
     * Both secure mode support and the code-disable capability are required for the entry code
     * switch.
     */
    public final boolean isSecureModeCodeDisableSupported() {
        return capabilities.getSupportsSecureMode() && capabilities.getSupportsSecureModeCodeDisable();
    }

    /**
     * True only when the reply contains the BLOCKING_USERCODE_IN_SECURE index and that flag is
     * set. A reply without the index counts as false.
     */
    public static Boolean entryCodeDisabledFlag(UnitySettings unitySettings) throws Exception {
        return unitySettings.containsIndex(UnityParameterIndex.BLOCKING_USERCODE_IN_SECURE) && unitySettings.isEntryCodeDisabled();
    }

    public final void onSoundsToggled(CompoundButton compoundButton, boolean isChecked) {
        setAudioEnabled(isChecked);
    }

    public final void onShabbatToggled(CompoundButton compoundButton, boolean isChecked) {
        setShabbatMode(isChecked);
    }

    public final void onSecureModeToggled(CompoundButton compoundButton, boolean isChecked) {
        setEntryCodesDisabled(isChecked);
    }

    public static void onAutoLockTimeout(Integer autoLockDurationSeconds) throws Exception {
    }

    /**
     * Drops the instant flag and keeps the duration in seconds.
     */
    public static Integer extractSecond(Pair<Boolean, Integer> autoLockDurationPair) throws Exception {
        return autoLockDurationPair.second;
    }

    /**
     * first is the instant flag and second is the duration in seconds. Zero or a negative value
     * shows off; a positive value with instant set shows the instant text; otherwise the value is
     * split into minutes and seconds. For example, 90 seconds that are not instant format as 1 and
     * 30.
     */
    public void updateAutoCloseRow(Pair<Boolean, Integer> autoCloseDurationPair) {
        boolean autoCloseInstant = autoCloseDurationPair.first;
        int autoCloseDurationSeconds = autoCloseDurationPair.second;

        if (autoCloseDurationSeconds > 0) {
            if (autoCloseInstant) {
                binding.lockSettingsAutoCloseContainer.setValue(R.string.auto_lock_instant);
            } else {
                binding.lockSettingsAutoCloseContainer.setValue(String.format(
                        getString(R.string.auto_lock_duration),
                        autoCloseDurationSeconds / 60,
                        autoCloseDurationSeconds % 60
                ));
            }
        } else {
            binding.lockSettingsAutoCloseContainer.setValue(R.string.off);
        }
    }

    /**
     * Same rules as updateAutoCloseRow, with one difference. A zero duration on a lock whose
     * auto-lock set includes SCHEDULED asks the lock for its scheduled action state instead of
     * showing off.
     */
    public void updateAutoLockRow(Pair<Boolean, Integer> autoLockDurationPair) {
        boolean autoLockInstant = autoLockDurationPair.first;
        int autoLockDurationSeconds = autoLockDurationPair.second;

        if (autoLockDurationSeconds > 0) {
            if (autoLockInstant) {
                binding.lockSettingsAutoLockContainer.setValue(R.string.auto_lock_instant);
            } else {
                binding.lockSettingsAutoLockContainer.setValue(String.format(
                        getString(R.string.auto_lock_duration),
                        autoLockDurationSeconds / 60,
                        autoLockDurationSeconds % 60
                ));
            }
        } else if (capabilities.getAutoLock() != null && capabilities.getAutoLock().contains(AutoLockCapability.SCHEDULED)) {
            fetchScheduledAction();
        } else {
            binding.lockSettingsAutoLockContainer.setValue(R.string.off);
        }
    }

    /**
     * The result goes to onScheduledActionState. On error, onAutoCloseStateError sets the
     * auto-lock row to off.
     */
    public void fetchScheduledAction() {
        Disposable disposable = lock.sendGetScheduledActionState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onScheduledActionState,
                        this::onAutoCloseStateError
                );
        compositeDisposable.add(disposable);
    }

    /**
     * Only the ScheduledOperationBluetooth subtype counts as on; any other result shows off.
     */
    public final void onScheduledActionState(ScheduledOperationBluetoothResult state) throws Exception {
        if (state instanceof ScheduledOperationBluetoothResult.ScheduledOperationBluetooth) {
            binding.lockSettingsAutoLockContainer.setValue(R.string.on);
        } else {
            binding.lockSettingsAutoLockContainer.setValue(R.string.off);
        }
    }

    /**
     * The retry action runs the whole of updateConnectedViews again, not just the auto-lock read.
     */
    public final void onAutoLockAllowedError(Throwable throwable) throws Exception {
        logger.error("Error fetching is Auto Lock Allowed setting", throwable);
        Lunabar.with(binding.coordinatorLayout)
                .message(R.string.error_fetching_settings)
                .action(getString(R.string.all_retry), this::onSettingsRetry)
                .show();
    }

    /**
     * This is the error handler of fetchScheduledAction, so it sets the auto-lock row to off.
     */
    public final void onAutoCloseStateError(Throwable throwable) throws Exception {
        binding.lockSettingsAutoLockContainer.setValue(R.string.off);
    }

    /**
     * Confirms the value the lock returned after saving, not the value that was requested.
     */
    public final void onAudioSaved(Boolean enabled) throws Exception {
        String message;
        if (enabled) {
            message = getString(R.string.lock_audio_enabled);
        } else {
            message = getString(R.string.lock_audio_disabled);
        }
        Lunabar.with(binding.coordinatorLayout)
                .message(message)
                .show();
    }

    public static void logAudioError(Throwable throwable) throws Exception {
        logger.error("Error saving the audio preference.", throwable);
    }

    /**
     * With a connection, the new value is sent to the lock. Without one, the switch is flipped
     * back under ignoreCheckChanges so this method is not entered again, and a connection is
     * requested.
     */
    public void setAudioEnabled(boolean enabled) {
        if (ignoreCheckChanges)
            return;

        if (lock.hasOpenBLConnection()) {
            lock.setAudioEnabled(enabled)
                    .as(Rx.autoDispose(this))
                    .subscribe(
                            this::onAudioSaved,
                            LockSettingsActivity::logAudioError
                    );
        } else {
            ignoreCheckChanges = true;
            binding.lockSettingsSoundsSwitch.setChecked(!enabled);
            ignoreCheckChanges = false;
            showConnectPrompt();
        }
    }

    /**
     * Programmatic update from a lock read. The guard stops setAudioEnabled from writing the same
     * value back.
     */
    public final void setSoundsChecked(Boolean enabled) throws Exception {
        ignoreCheckChanges = true;
        binding.lockSettingsSoundsSwitch.setChecked(enabled);
        ignoreCheckChanges = false;
    }

    /**
     * Shows on or off in the low battery unlock row from the lock's reply.
     */
    public final void onLowBatteryResult(Boolean result) throws Exception {
        if (result) {
            binding.lockSettingsLowBatteryUnlockContainer.setValue(getString(R.string.on));
        } else {
            binding.lockSettingsLowBatteryUnlockContainer.setValue(getString(R.string.off));
        }
    }

    /**
     * The retry action calls onLowBatteryRetry.
     */
    public final void onLowBatteryError(Throwable throwable) throws Exception {
        logger.error("Error fetching low battery unlock settings", throwable);
        Lunabar.with(binding.coordinatorLayout)
                .message(R.string.error_fetching_settings)
                .action(getString(R.string.all_retry), this::onLowBatteryRetry)
                .show();
    }

    /**
     * Re-enables the row so the user can open it.
     */
    public final void onLowBatteryRetry(View v) {
        binding.lockSettingsLowBatteryUnlockContainer.setEnabled(true);
    }

    /**
     * The retry action calls onEntryCodeRetry, which re-enables the switch.
     */
    public final void onEntryCodeError(Throwable throwable) throws Exception {
        logger.error("Error fetching disabling entry codes when secure mode is on", throwable);
        Lunabar.with(binding.coordinatorLayout)
                .message(R.string.error_fetching_settings)
                .action(getString(R.string.all_retry), this::onEntryCodeRetry)
                .show();
    }

    public final void onEntryCodeRetry(View v) {
        binding.lockSettingsDisableEntryCodesSecureModeSwitch.setEnabled(true);
    }

    public static void logEntryCodesError(Throwable throwable) throws Exception {
        logger.error("Error flipping the disable entry codes switch", throwable);
    }

    /**
     * Sends only the BLOCKING_USERCODE_IN_SECURE index and maps the reply back to a boolean.
     * Failures are retried through RetryWithDelay with a count of 3 and a 3-second delay before
     * the error is logged. The subscription lives until ON_DESTROY, so a retried save can still
     * land after the screen has stopped.
     */
    public void setEntryCodesDisabled(boolean disabled) {
        if (ignoreCheckChanges)
            return;

        if (lock.hasOpenBLConnection()) {

            UnitySettings unitySettings = new UnitySettings();
            unitySettings.setEntryCodeDisabledInSecureMode(disabled);
            lock.sendSetUnitySettings(EnumSet.of(UnityParameterIndex.BLOCKING_USERCODE_IN_SECURE), unitySettings)
                    .map(LockSettingsActivity::entryCodeDisabledFlag)
                    .retryWhen(new RetryWithDelay(3, 3L, TimeUnit.SECONDS))
                    .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                    .subscribe(
                            this::onEntryCodesSaved,
                            LockSettingsActivity::logEntryCodesError
                    );
        } else {
            ignoreCheckChanges = true;
            binding.lockSettingsDisableEntryCodesSecureModeSwitch.setChecked(!disabled);
            ignoreCheckChanges = false;
            showConnectPrompt();
        }
    }

    /**
     * The switch is set to what the lock reports, under the guard, so the user sees the saved
     * state rather than the requested one.
     */
    public final void onEntryCodesSaved(Boolean disabled) throws Exception {
        ignoreCheckChanges = true;
        binding.lockSettingsDisableEntryCodesSecureModeSwitch.setChecked(disabled);
        ignoreCheckChanges = false;

        String message;
        if (disabled) {
            message = getString(R.string.lock_disable_entry_codes_in_secure_mode_on);
        } else {
            message = getString(R.string.lock_disable_entry_codes_in_secure_mode_off);
        }
        Lunabar.with(binding.coordinatorLayout)
                .message(message)
                .show();
    }

    /**
     * Besides the message, this starts a connection attempt. The outcome arrives later through the
     * view model's refresh states.
     */
    public void showConnectPrompt() {
        Lunabar.with(binding.coordinatorLayout)
                .message(R.string.connect_to_lock_to_change_settings)
                .show();
        lockSettingsViewModel.openLockConnection(false);
    }

    public final boolean isLegacyTagSupported() {
        return capabilities.getSupportsRFIDLegacy();
    }

    /**
     * True only when the reply contains the OLD_KEYTAG index and the flag is set.
     */
    public static Boolean oldKeyTagEnabledFlag(UnitySettings unitySettings) throws Exception {
        return unitySettings.containsIndex(UnityParameterIndex.OLD_KEYTAG) && unitySettings.isOldKeyTagEnabled();
    }

    public static void logLegacyTagError(Throwable throwable) throws Exception {
        logger.error("Error flipping the disable entry codes switch", throwable);
    }

    /**
     * Same flow as setEntryCodesDisabled, but for the OLD_KEYTAG index. A missing connection
     * reverts the switch under the guard and prompts the user to connect.
     */
    public void setLegacyTagEnabled(boolean enabled) {
        if (ignoreCheckChanges)
            return;

        if (lock.hasOpenBLConnection()) {
            UnitySettings unitySettings = new UnitySettings();
            unitySettings.setOldKeyTag(enabled);
            lock.sendSetUnitySettings(EnumSet.of(UnityParameterIndex.OLD_KEYTAG), unitySettings).map(LockSettingsActivity::oldKeyTagEnabledFlag)
                    .retryWhen(new RetryWithDelay(3, 3L, TimeUnit.SECONDS))
                    .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                    .subscribe(
                            this::onLegacyTagSaved,
                            LockSettingsActivity::logLegacyTagError
                    );

        } else {
            ignoreCheckChanges = true;
            binding.lockSettingsEnableLegacyTagSwitch.setChecked(!enabled);
            ignoreCheckChanges = false;
            showConnectPrompt();
        }
    }

    /**
     * The retry action calls onLegacyTagRetry, which re-enables the switch.
     */
    public final void onLegacyError(Throwable throwable) throws Exception {
        logger.error("Error fetching disabling entry codes when secure mode is on", throwable);
        Lunabar.with(binding.coordinatorLayout)
                .message(R.string.error_fetching_settings)
                .action(getString(R.string.all_retry), this::onLegacyTagRetry)
                .show();
    }

    public final void onLegacyTagRetry(View v) {
        binding.lockSettingsEnableLegacyTagSwitch.setEnabled(true);
    }

    /**
     * Mirrors the lock's reply into the switch under the guard, then shows a confirmation.
     */
    public final void onLegacyTagSaved(Boolean enabled) throws Exception {
        ignoreCheckChanges = true;
        binding.lockSettingsEnableLegacyTagSwitch.setChecked(enabled);
        ignoreCheckChanges = false;

        String message;
        if (enabled) {
            message = getString(R.string.lock_enable_legacy_keytags_on);
        } else {
            message = getString(R.string.lock_enable_legacy_keytags_off);
        }
        Lunabar.with(binding.coordinatorLayout)
                .message(message)
                .show();
    }

    /**
     * Retry for a failed auto-lock read: all live reads run again.
     */
    public final void onSettingsRetry(View v) {
        updateConnectedViews();
    }

    /**
     * Runs when a tap on the Z-Wave row happens while Shabbat mode is active, so the tap is
     * ignored.
     */
    public static void zWaveShabbatNoOp() {
        // nothing
    }

    /**
     * runByShabbatState opens Z-Wave settings only when connected and Shabbat mode is off or
     * unsupported. Without a connection, or while the state is unknown, it shows the connect
     * prompt. During active Shabbat mode it does nothing.
     */
    public void onZWaveClicked() {
        runByShabbatState(
                this::openZWaveSettings,
                this::showConnectPrompt,
                LockSettingsActivity::zWaveShabbatNoOp
        );
    }

    public final void openZWaveSettings() {
        startActivity(ZWaveSettingsActivity.createIntent(this, lock));
    }

    /**
     * Same gate as onZWaveClicked; the allowed path starts the calibration flow.
     */
    @SuppressLint("AutoDispose")
    public void onCalibrateClicked() {
        runByShabbatState(
                this::startCalibrationFlow,
                this::showConnectPrompt,
                LockSettingsActivity::calibrateShabbatNoOp
        );
    }

    public static void calibrateShabbatNoOp() {
        // nothing
    }

    public void openDoorAjarNotifications() {
        startActivity(DoorAjarNotificationsActivity.createIntent(this, lock));
    }

    /**
     * The five home integration rows share ConnectToLockActivity and differ only in the triggering
     * event and the resulting action. The boolean argument is the same (false) for all of them.
     */
    public void openAlarmDisarm() {
        startActivity(ConnectToLockActivity.createIntent(
                this,
                lock.getHouseID(),
                lock.getID(),
                false,
                IntegrationEventType.LOCK_UNLOCKED,
                IntegrationActionType.COMMAND_ALARM_AREA_DISARM));
    }

    /**
     * Lock tamper event paired with the camera start-recording action.
     */
    public void startTamperVideoRecording() {
        startActivity(ConnectToLockActivity.createIntent(
                this,
                lock.getHouseID(),
                lock.getID(),
                false,
                IntegrationEventType.LOCK_TAMPERED,
                IntegrationActionType.COMMAND_DOORBELL_CAMERA_START_RECORDING));
    }

    /**
     * Lock unlock event paired with the camera start-recording action.
     */
    public void startUserOperateVideoRecording() {
        startActivity(ConnectToLockActivity.createIntent(
                this,
                lock.getHouseID(),
                lock.getID(),
                false,
                IntegrationEventType.LOCK_UNLOCKED,
                IntegrationActionType.COMMAND_DOORBELL_CAMERA_START_RECORDING));
    }

    /**
     * Lock unlock event paired with the camera enabled-mode action.
     */
    public void openDoorbellSecureMode() {
        startActivity(ConnectToLockActivity.createIntent(
                this,
                lock.getHouseID(),
                lock.getID(),
                false,
                IntegrationEventType.LOCK_UNLOCKED,
                IntegrationActionType.COMMAND_DOORBELL_CAMERA_ENABLED_MODE));
    }

    /**
     * Doorbell press event paired with the camera video call action.
     */
    public void startDoorbellVideoCall() {
        startActivity(ConnectToLockActivity.createIntent(
                this,
                lock.getHouseID(),
                lock.getID(),
                false,
                IntegrationEventType.LOCK_DOORBELL_PRESSED,
                IntegrationActionType.COMMAND_DOORBELL_CAMERA_VIDEOCALL));
    }

    public static void switchWifiShabbatNoOp() {
        // nothing
    }

    /**
     * Same Shabbat and connection gate as the other Wi-Fi rows; the allowed path runs
     * startWifiSwitch.
     */
    public void switchWifiNetworks() {
        runByShabbatState(
                this::startWifiSwitch,
                this::showConnectPrompt,
                LockSettingsActivity::switchWifiShabbatNoOp
        );
    }

    public static void connectWifiShabbatNoOp() {
        // nothing
    }

    /**
     * Same gate; the allowed path picks the Wi-Fi setup screen in startWifiSetup.
     */
    @SuppressLint("AutoDispose")
    public void connectToWifiNetwork() {
        runByShabbatState(
                this::startWifiSetup,
                this::showConnectPrompt,
                LockSettingsActivity::connectWifiShabbatNoOp
        );
    }

    /**
     * When region checks are supported, the region result decides whether a warning is shown
     * before disconnecting. Otherwise the dual-lock link check runs, and renderDualLockState
     * continues to startWifiDisconnectFlow only for an unlinked lock.
     */
    public void disconnectFromCurrentWifiNetwork() {

        if (BrabeFenUtils.supportCheckRegion()) {
            checkUserRegionHelper = new CheckUserRegionHelper();
            // ViewModelProvider returns the same instance on repeated taps. observeCheckUserRegion
            // avoids adding a second observer to it.
            checkUserRegionViewModel = new ViewModelProvider(this).get(CheckUserRegionViewModel.class);
            checkUserRegionViewModel.checkUserRegion();
            observeCheckUserRegion();
        } else {
            dualLockViewModel.fetchIsLinked(DualLockViewModel.LockOperation.DISCONNECT_WIFI);
        }
    }

    /**
     * Requires lock.getBridge() to be non-null.
     */
    public final void showDisconnectBridge() {
        DisconnectBridgeFragment
                .createInstance(lock.getBridge().getID(), lock.getID())
                .show(getSupportFragmentManager(), "Disconnect Wi-Fi");
    }

    /**
     * Any pending update shows the badge; an empty list hides it.
     */
    public final void updateFirmwareBadge(List<?> firmwareUpdates) {
        if (firmwareUpdates.isEmpty()) {
            binding.lockSettingsDeviceInfoBadge.setBadgeVisibility(BadgeView.Visibility.INVISIBLE);
        } else {
            binding.lockSettingsDeviceInfoBadge.setBadgeVisibility(BadgeView.Visibility.VISIBLE);
        }
    }

    public void openLockInfo() {
        LockInformationDialogFragment
                .getInstance(lock)
                .show(getSupportFragmentManager(), "Lock Info");
    }

    /**
     * The dialog is built once. Each call refills the field with the current name and puts the
     * cursor at the end. On save, a separate indeterminate progress dialog appears. The trimmed
     * name is then either rejected as empty (progress dismissed, error shown) or passed to
     * saveLockName, which dismisses the progress dialog when it finishes.
     */
    public void showRenameDialog() {
        if (nameDialog == null) {
            nameDialog = new MaterialDialog.Builder(this)
                    .title(R.string.universal_edit_device_name)
                    .customView(R.layout.luna_gray_entry_field, false)
                    .backgroundColor(Color.WHITE)
                    .positiveText(R.string.all_save)
                    .negativeText(R.string.all_cancel)
                    .onPositive((dialog, which) -> {

                        // Start new progress dialog
                        MaterialDialog progressDialog = new MaterialDialog.Builder(this)
                                .title(R.string.lock_settings_updating_text)
                                .progress(true, 100)
                                .progressIndeterminateStyle(true)
                                .show();

                        // entry_field is the text field inside the luna_gray_entry_field custom
                        // view.
                        EditText editText = (EditText) dialog.getCustomView().findViewById(R.id.entry_field);
                        final String newName = editText.getText().toString().trim();

                        logger.debug("User wants to change name of the lock to ");
                        if (TextUtils.isEmpty(newName)) {
                            Lunabar.with(binding.coordinatorLayout)
                                    .message(getString(R.string.error_device_name_empty))
                                    .duration(0)
                                    .show();
                            progressDialog.dismiss();
                        } else {
                            saveLockName(lock, newName, progressDialog);
                        }
                    })
                    .build();
        }
        final EditText editText = (EditText) nameDialog.getCustomView().findViewById(R.id.entry_field);
        editText.setText(lock.getName());
        editText.setSelection(editText.getText().length());
        // Save stays enabled only while the trimmed text is not empty. For example, three spaces
        // disable it, while " Door " enables it and is saved as "Door".
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                LockSettingsActivity.this.nameDialog.getActionButton(DialogAction.POSITIVE).setEnabled(!s.toString().trim().isEmpty());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        nameDialog.show();
    }

    /**
     * Dismisses the progress dialog first so it never stays on screen after a failed save.
     */
    public final void onLockNameError(MaterialDialog progressDialog, Throwable throwable) throws Exception {
        progressDialog.dismiss();
        logger.error("Error updating lock name, ", throwable);
        runOnUiThread(this::showNameUpdateError);
    }

    public final void showNameUpdateError() {
        Lunabar.with(binding.coordinatorLayout)
                .message(R.string.error_updating_lock_name)
                .duration(0)
                .show();
    }

    /**
     * Two steps run in order on IO. setLockName saves the name, then updateLockInfo pushes the
     * lock; the saved flag itself is ignored. On success the returned lock's name goes into the
     * row. A failure in either step shows an error. The progress dialog is dismissed on both
     * paths.
     */
    public final void saveLockName(Lock lock, final String newName, MaterialDialog progressDialog) {

        Disposable nameDisposable = lockRepository
                .setLockName(lock, newName)
                .flatMap(saved -> updateLockInfoRemote(lock, saved))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (updatedLock) -> onLockNameSaved(progressDialog, updatedLock),
                        (e) -> onLockNameError(progressDialog, e));

        compositeDisposable.add(nameDisposable);
    }

    public final SingleSource<Lock> updateLockInfoRemote(Lock lock, Boolean saved) throws Exception {
        return lockRepository.updateLockInfo(lock);
    }

    /**
     * Only the name row is updated. The lock field and the action bar title keep their values
     * until the next refresh.
     */
    public final void onLockNameSaved(MaterialDialog progressDialog, Lock lock) throws Exception {
        binding.lockSettingsName.setValue(lock.getName());
        progressDialog.dismiss();
    }

    public void openSmartAlerts() {
        startActivity(SmartAlertsActivity.createIntent(this, this.lock.getID()));
    }

    public void openTamperNotificationSettings() {
        startActivity(LockTamperNotificationsSettingsActivity.createIntent(this, lock.getID()));
    }

    /**
     * Wired directly rather than through onRowClick, and logs an analytics event before opening
     * the screen.
     */
    public final void onEventTriggerClicked(View v) {
        LockSettingAnalytic.log(LockSettingPageEvents.ClickEventTriggerTime.INSTANCE);
        startActivity(EventTriggerTimeActivity.createIntent(this, this.lock.getID()));
    }

    /**
     * Tells the dot settings screen whether the lock already has associated dots.
     */
    public void openYaleDotSettings() {
        startActivity(DotSettingsActivity.Companion.createIntent(this, lock.getID(), !lock.getAssociatedDots().isEmpty()));
    }

    public void openVacationMode() {
        startActivity(VacationModeSettingsActivity.createIntent(this, lock));
    }

    public final void observeFirmware() {
        firmwareUpdateViewModel.getFirmwareUpdateStateLiveData().observe(this, this::updateFirmwareBadge);
    }

    public final void observeDualLockState() {
        dualLockViewModel.getViewState().observe(this, this::onDualLockResult);
    }

    public final void observeViewState() {
        lockSettingsViewModel.getViewState().observe(this, this::onRefreshState);
    }

    /**
     * Handles each refresh state from the settings view model. ShabbatMode applies the Shabbat
     * gating and toggles the progress bar. UpdateLock swaps in the new lock, rechecks firmware and
     * redraws lock views. ThrowError closes the saving dialog and shows the message.
     * RefreshViewAction may replace the lock and then calls refreshAllViews. HideShowProcess
     * toggles the progress bar, and UpdateSetting shows the saving dialog.
     */
    public final void onRefreshState(LockSettingsViewModel.RefreshState state) {
        if (state instanceof LockSettingsViewModel.RefreshState.ShabbatMode) {
            LockSettingsViewModel.RefreshState.ShabbatMode item = (LockSettingsViewModel.RefreshState.ShabbatMode) state;
            applyShabbatState(item.getShabbatMode());
            if (item.isShown()) {
                showProgress();
            } else {
                hideProgress();
            }
        } else if (state instanceof LockSettingsViewModel.RefreshState.UpdateLock) {
            LockSettingsViewModel.RefreshState.UpdateLock item = (LockSettingsViewModel.RefreshState.UpdateLock) state;
            logger.debug("observeLockRefresh updateLock");
            // capabilities is not re-read here, so the helpers keep using the value from onCreate.
            lock = item.getLock();
            firmwareUpdateViewModel.recheckFirmware();
            updateLockViews();
        } else if (state instanceof LockSettingsViewModel.RefreshState.ThrowError) {
            LockSettingsViewModel.RefreshState.ThrowError item = (LockSettingsViewModel.RefreshState.ThrowError) state;
            dismissProgress();
            Lunabar.with(binding.coordinatorLayout)
                    .message(item.getMessage())
                    .duration(0)
                    .show();
        } else if (state instanceof LockSettingsViewModel.RefreshState.RefreshViewAction) {
            LockSettingsViewModel.RefreshState.RefreshViewAction item = (LockSettingsViewModel.RefreshState.RefreshViewAction) state;
            dismissProgress();
            if (item.getLock() != null) {
                this.lock = item.getLock();
            }
            refreshAllViews(item.getFullRefresh());
        } else if (state instanceof LockSettingsViewModel.RefreshState.HideShowProcess) {
            LockSettingsViewModel.RefreshState.HideShowProcess item = (LockSettingsViewModel.RefreshState.HideShowProcess) state;
            logger.debug("observeLockRefresh hideshowProcess");
            if (item.isShow()) {

                showProgress();
            } else {
                hideProgress();
            }
        } else if (state instanceof LockSettingsViewModel.RefreshState.UpdateSetting) {
            showSavingDialog();
        }
    }

    /**
     * When the state allows all views, static rows are enabled and BLE rows follow the connection.
     * Otherwise all static rows are disabled and only those registered as allowed are enabled
     * again. BLE rows are left untouched in that branch.
     */
    public final void applyShabbatState(ShabbatModeEnableState state) {
        shabbatModeState = state;
        if (state.getCanEnableAllViews()) {
            shabbatModeHelper.enableAllStaticViews();
            if (lock.hasOpenBLConnection()) {
                shabbatModeHelper.enableAllBleDependentViews(clickListener);
            } else {
                shabbatModeHelper.disableAllBleDependentViewsWithToast(this::onDisabledViewClicked);
            }
        } else {
            shabbatModeHelper.disableAllStaticViews();
            shabbatModeHelper.enableAllowedStaticViews();
        }
    }

    /**
     * Show a progress dialog while a setting is being saved.
     */
    public void showSavingDialog() {
        // Reuses the existing dialog and avoids showing it twice.
        if (progressDialog == null) {
            progressDialog = new MaterialDialog.Builder(this)
                    .content(R.string.saving_text)
                    .progress(true, 100)
                    .build();
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Dismiss the progress dialog.
     */
    public void dismissProgress() {
        // The field is cleared only when the dialog was showing; a dialog that was built but never
        // shown is kept.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Registers each row with the Shabbat helper. Each entry says whether the row needs a
     * Bluetooth connection (BLE_DEPENDENT) or not (STATIC), and how it behaves in Shabbat mode.
     * Everything starts disabled, and refresh states and connection changes enable rows later. A
     * new row must be registered here for the helper to manage it.
     */
    public final void registerShabbatViews() {

        ConnectionDependency staticDependency = ConnectionDependency.STATIC;
        ConnectionDependency dependencyBLE = ConnectionDependency.BLE_DEPENDENT;

        ShabbatModeViewEnableState disabledInShabbatMode = ShabbatModeViewEnableState.DISABLED_IN_SHABBAT_MODE;
        ShabbatModeViewEnableState enabledWithShabbatMode = ShabbatModeViewEnableState.ALWAYS_ENABLED;
        ShabbatModeViewEnableState selfManaged = ShabbatModeViewEnableState.SELF_MANAGED;
        // NAME
        registerShabbatView(R.id.lock_settings_name, staticDependency, disabledInShabbatMode);
        // SMART MODULE
        registerShabbatView(R.id.yale_smart_module, staticDependency, disabledInShabbatMode);
        // SECURE REMOTE ACCESS AND HIDDEN ENTRY CODES
        registerShabbatView(R.id.lock_settings_secure_remote_access_switch, staticDependency, selfManaged);
        // These security rows are registered as SELF_MANAGED; setupAuthentication sets their
        // enabled state.
        registerShabbatView(R.id.lock_setting_secure_remote_access_message, staticDependency, selfManaged);
        registerShabbatView(R.id.lock_settings_hide_enty_codes_switch, staticDependency, selfManaged);
        registerShabbatView(R.id.lock_settings_hide_enty_codes_message, staticDependency, selfManaged);
        // ENTRY CODES IN SECURE MODE
        registerShabbatView(R.id.lock_settings_disable_entry_codes_secure_mode_switch, staticDependency, disabledInShabbatMode);
        // LEGACY KEY TAGS SUPPORT
        registerShabbatView(R.id.lock_settings_enable_legacy_tag_switch, staticDependency, disabledInShabbatMode);
        // SOUNDS SWITCH
        registerShabbatView(R.id.lock_settings_sounds_switch, dependencyBLE, disabledInShabbatMode);
        // ACTIVE MONITORING
        registerShabbatView(R.id.lock_settings_active_monitoring_container, staticDependency, disabledInShabbatMode);
        registerShabbatView(R.id.lock_settings_smart_alert, staticDependency, disabledInShabbatMode);
        // NOTIFY WHEN OFFLINE
        registerShabbatView(R.id.lock_settings_notify_when_offline, staticDependency, disabledInShabbatMode);
        // MULTI POINT NOTIFICATION
        registerShabbatView(R.id.lock_settings_multi_point_notification, staticDependency, disabledInShabbatMode);
        registerShabbatView(R.id.lock_settings_multi_point_notification_message, staticDependency, disabledInShabbatMode);
        // MOTION ALERT
        registerShabbatView(R.id.lock_settings_motion_alert, staticDependency, disabledInShabbatMode);
        // TAMPER NOTIFICATIONS
        registerShabbatView(R.id.lock_settings_tamper_notifications_container, staticDependency, disabledInShabbatMode);
        registerShabbatView(R.id.lock_settings_tamper_notifications_container, staticDependency, disabledInShabbatMode);
        // EVENT TRIGGER TIME
        registerShabbatView(R.id.lock_settings_event_trigger_time_container, staticDependency, disabledInShabbatMode);
        registerShabbatView(R.id.lock_settings_event_trigger_time, staticDependency, disabledInShabbatMode);
        // LOW BATTERY UNLOCK
        registerShabbatView(R.id.lock_settings_low_battery_unlock_container, dependencyBLE, disabledInShabbatMode);
        // AUTO LOCK
        registerShabbatView(R.id.lock_settings_auto_lock_container, dependencyBLE, disabledInShabbatMode);
        // RE-LOCK SETTINGS
        registerShabbatView(R.id.lock_settings_auto_re_lock_container, dependencyBLE, disabledInShabbatMode);
        // AUTO CLOSE
        registerShabbatView(R.id.lock_settings_auto_close_container, dependencyBLE, disabledInShabbatMode);
        // AUTO UNLOCK
        if(isAutoUnlockScheduled()){ // A scheduled unlock can be edited without a connection
            // Registered as STATIC so the row works without a lock connection.
            registerShabbatView(R.id.lock_settings_autounlock_container, staticDependency, disabledInShabbatMode);
        }else {
            registerShabbatView(R.id.lock_settings_autounlock_container, dependencyBLE, disabledInShabbatMode);
        }

        // AUTO OPEN
        registerShabbatView(R.id.lock_settings_auto_open_container, dependencyBLE, disabledInShabbatMode);
        // UNLATCH TIME
        registerShabbatView(R.id.lock_settings_unlatch_time_container, dependencyBLE, disabledInShabbatMode);
        // SHABBAT MODE -- DO NOT DISABLE!
        registerShabbatView(R.id.lock_settings_shabbat_mode_switch, dependencyBLE, enabledWithShabbatMode);
        // ALWAYS_ENABLED lets the user turn Shabbat mode off again while it is active.
        registerShabbatView(R.id.lock_settings_shabbat_mode_message, dependencyBLE, enabledWithShabbatMode);
        // YALE DOT
        registerShabbatView(R.id.lock_settings_yale_dot_container, staticDependency, disabledInShabbatMode);
        // VACATION MODE
        registerShabbatView(R.id.lock_settings_vacation_mode, staticDependency, disabledInShabbatMode);
        // DOOR SENSE
        registerShabbatView(R.id.lock_settings_doorsense_container, dependencyBLE, disabledInShabbatMode);
        registerShabbatView(R.id.lock_settings_door_ajar_notification, dependencyBLE, disabledInShabbatMode);
        // Z-WAVE
        registerShabbatPair(R.id.lock_settings_zwave_container, R.id.lock_settings_zwave_title);
        registerShabbatView(R.id.lock_settings_matter_container, staticDependency, disabledInShabbatMode);
        registerShabbatView(R.id.lock_settings_matter_title, staticDependency, disabledInShabbatMode);
        // PULSE-ADJUSTMENT
        registerShabbatPair(R.id.lock_settings_pulse_length_adjustment_container, R.id.lock_settings_pulse_length_adjustment_title);
        // DUAL LOCK
        registerShabbatView(R.id.lock_settings_dual_lock, staticDependency, disabledInShabbatMode);
        // WIFI
        registerShabbatView(R.id.current_wifi_status, staticDependency, disabledInShabbatMode);
        registerShabbatView(R.id.current_wifi_status_title, staticDependency, disabledInShabbatMode);
        registerShabbatPair(R.id.lock_settings_connect_wifi_container, R.id.lock_settings_connect_wifi_title);
        registerShabbatView(R.id.lock_settings_wifi_connection_container, staticDependency, disabledInShabbatMode);
        registerShabbatView(R.id.lock_settings_wifi_connection_title, staticDependency, disabledInShabbatMode);
        registerShabbatView(R.id.lock_settings_disconnect_wifi_container, dependencyBLE, disabledInShabbatMode);
        registerShabbatView(R.id.lock_settings_disconnect_wifi_title, dependencyBLE, disabledInShabbatMode);
        registerShabbatPair(R.id.lock_settings_switch_wifi_container, R.id.lock_settings_switch_wifi_title);

        // Device Information Card
        registerShabbatPair(R.id.lock_settings_calibrate_container, R.id.lock_settings_calibrate_title);
        // Reset stays enabled in Shabbat mode.
        registerShabbatView(R.id.lock_settings_reset_container, staticDependency, enabledWithShabbatMode);
        registerShabbatView(R.id.lock_settings_handing_calibration, staticDependency, disabledInShabbatMode);
        registerShabbatView(R.id.lock_settings_handing_calibration_title, staticDependency, disabledInShabbatMode);

        // DISARM YOUR ALARM WHEN UNLOCK YOUR LOCK
        registerShabbatView(R.id.lock_settings_disarm_your_alarm_when_unlock_your_lock_container, staticDependency, disabledInShabbatMode);
        registerShabbatView(R.id.lock_settings_disarm_your_alarm_when_unlock_your_lock_title, staticDependency, disabledInShabbatMode);
        // USE CAMERA FOR VIDEO CALLING WHEN LOCK DOORBELL PRESSED
        registerShabbatView(R.id.lock_settings_use_camera_for_video_calling_when_lock_doorbell_pressed_container, staticDependency, disabledInShabbatMode);
        registerShabbatView(R.id.lock_settings_use_camera_for_video_calling_when_lock_doorbell_pressed_title, staticDependency, disabledInShabbatMode);
        // DISABLE CAMERA WHEN UNLOCKING LOCK
        registerShabbatView(R.id.lock_settings_disable_camera_when_unlocking_lock_container, staticDependency, disabledInShabbatMode);
        registerShabbatView(R.id.lock_settings_disable_camera_when_unlocking_lock_title, staticDependency, disabledInShabbatMode);
        // RECORD VIDEO IF LOCK IS TAMPERED
        registerShabbatView(R.id.lock_settings_record_video_if_lock_is_tampered_container, staticDependency, disabledInShabbatMode);
        registerShabbatView(R.id.lock_settings_record_video_if_lock_is_tampered_title, staticDependency, disabledInShabbatMode);
        // RECORD VIDEO WHEN USER OPERATES LOCK
        registerShabbatView(R.id.lock_settings_record_video_when_user_operates_lock_container, staticDependency, disabledInShabbatMode);
        registerShabbatView(R.id.lock_settings_record_video_when_user_operates_lock_title, staticDependency, disabledInShabbatMode);
        // UNITY
        registerShabbatView(R.id.lock_settings_unity_device, dependencyBLE, disabledInShabbatMode);
        registerShabbatView(R.id.lock_settings_unity_keypad, dependencyBLE, disabledInShabbatMode);
        // WIFI STRENGTH
        registerShabbatView(R.id.lock_settings_wifi_signal_container, staticDependency, disabledInShabbatMode);
        registerShabbatView(R.id.lock_settings_wifi_signal_title, staticDependency, disabledInShabbatMode);
        // PROGRAMMING CODE
        registerShabbatView(R.id.lock_settings_programming_code_container, staticDependency, disabledInShabbatMode);
        registerShabbatView(R.id.lock_settings_programming_code_title, staticDependency, disabledInShabbatMode);
        // INSTALLATION INSTRUCTIONS
        registerShabbatView(R.id.lock_settings_installation_instruction_container, staticDependency, disabledInShabbatMode);
        registerShabbatView(R.id.lock_settings_installation_instruction_title, staticDependency, disabledInShabbatMode);
        // DEVICE INFORMATION
        registerShabbatView(R.id.lock_settings_device_info_container, staticDependency, enabledWithShabbatMode);
        registerShabbatView(R.id.lock_settings_device_info_title, staticDependency, enabledWithShabbatMode);
        // TROUBLESHOOTING
        registerShabbatView(R.id.lock_settings_troubleshooting_container, staticDependency, disabledInShabbatMode);
        registerShabbatView(R.id.lock_settings_troubleshooting_title, staticDependency, disabledInShabbatMode);

        // All shabbat mode aware views are registered, validate them
        shabbatModeHelper.validateAllViews();
        // Everything starts disabled until the first refresh decides what to enable.
        shabbatModeHelper.disableAllViews();
    }

    /**
     * Registers a container that is always available and a title that depends on the lock connection.
     *
     * @param containerId     container id
     * @param titledViewGrpId titled view group id
     */
    public final void registerShabbatPair(@IdRes int containerId, @IdRes int titledViewGrpId) {
        // The container half is STATIC and ALWAYS_ENABLED, while the title half is BLE_DEPENDENT
        // and DISABLED_IN_SHABBAT_MODE. onRowClick lists both ids, so the action is reached from
        // either one, and the action itself is then gated by runByShabbatState.
        shabbatModeHelper.registerAView(new LockSettingsEntryModel(
                containerId,
                findViewById(containerId),
                ConnectionDependency.STATIC,
                ShabbatModeViewEnableState.ALWAYS_ENABLED
        ));

        shabbatModeHelper.registerAView(new LockSettingsEntryModel(
                titledViewGrpId,
                findViewById(titledViewGrpId),
                ConnectionDependency.BLE_DEPENDENT,
                ShabbatModeViewEnableState.DISABLED_IN_SHABBAT_MODE
        ));
    }

    public final void registerShabbatView(@IdRes int viewId, ConnectionDependency dependency, ShabbatModeViewEnableState enableState) {
        shabbatModeHelper.registerAView(new LockSettingsEntryModel(
                viewId,
                findViewById(viewId),
                dependency,
                enableState
        ));
    }

    /**
     * Click handler for disabled BLE rows when the Shabbat state allows all views: a tap prompts
     * the user to connect.
     */
    public final void onDisabledViewClicked(View view) {
        showConnectPrompt();
    }

    /**
     * Click handler for BLE rows disabled for lack of a connection.
     */
    public final void onBleDisabledClick(View view) {
        showConnectPrompt();
    }

    /**
     * Policy values are observed first. The switches are then configured based on whether device
     * authentication is set up. For video-streaming locks, the secure remote access row is
     * afterwards forced to disabled; this must run after setupAuthEnabledViews to take effect.
     */
    public final void setupAuthentication() {
        lockPolicyViewModel.getHideEntryCodeEnabled().observe(this, this::onHideEntryCodesResult);
        lockPolicyViewModel.getSecureModeEnabled().observe(this, this::onSecureRemoteAccessResult);
        if (!isAuthConfigured()) {
            setupAuthDisabledViews();
        } else {
            setupAuthEnabledViews();
        }
        if (lock.isSupportsVideoStream()) {
            setupVideoStreamingUi();
        }
    }

    /**
     * A failed policy read hides the switch instead of guessing its value.
     */
    public final void onHideEntryCodesResult(AuResult<Boolean> auResult) {
        if (auResult instanceof AuResult.Success) {
            binding.lockSettingsHideEntyCodesSwitch.setChecked(((AuResult.Success<Boolean>) auResult).getValue());
        } else {
            binding.lockSettingsHideEntyCodesSwitch.setVisibility(View.GONE);
            logger.error("Error Fetching Lock Policy Response " + ((AuResult.Failure) auResult).getError().getMessage());
        }
    }

    /**
     * Same handling for the secure remote access switch: set it on success, hide it on failure.
     */
    public final void onSecureRemoteAccessResult(AuResult<Boolean> auResult) {
        if (auResult instanceof AuResult.Success) {
            binding.lockSettingsSecureRemoteAccessSwitch.setChecked(((AuResult.Success<Boolean>) auResult).getValue());
        } else {
            binding.lockSettingsSecureRemoteAccessSwitch.setVisibility(View.GONE);
            logger.error("Error Fetching Lock Policy Response " + ((AuResult.Failure) auResult).getError().getMessage());
        }
    }

    /**
     * Only Success counts as configured. Failure is logged, and any other result is simply false.
     */
    public final boolean isAuthConfigured() {
        AuResult<Boolean> result = authenticator.hasAuthenticationConfigured();

        if (result instanceof AuResult.Success) {
            return true;
        } else if (result instanceof AuResult.Failure) {
            logger.error("Authentication not established");
        }
        return false;
    }

    /**
     * Both switches are disabled, their click listeners cleared and their messages replaced, so
     * the policy cannot be changed without authentication.
     */
    public final void setupAuthDisabledViews() {
        setMessageTextColor(ContextCompat.getColor(this, lightGrayColorRes));
        binding.lockSettingsSecureRemoteAccessSwitch.setEnabled(false);
        binding.lockSettingsHideEntyCodesSwitch.setEnabled(false);
        binding.lockSettingSecureRemoteAccessMessage.setText(R.string.loc_settings_enable_biometric_to_toggle_message);
        binding.lockSettingsHideEntyCodesMessage.setText(R.string.loc_settings_enable_biometric_to_toggle_message);
        binding.lockSettingsSecureRemoteAccessSwitch.setOnClickListener(null);
        binding.lockSettingsHideEntyCodesSwitch.setOnClickListener(null);
    }

    /**
     * Restores the normal descriptions and attaches the toggle handlers that may ask for
     * authentication.
     */
    public final void setupAuthEnabledViews() {
        setMessageTextColor(ContextCompat.getColor(this, darkGrayColorRes));
        binding.lockSettingSecureRemoteAccessMessage.setText(getString(R.string.loc_settings_secure_remote_access_description));
        binding.lockSettingsHideEntyCodesMessage.setText(getString(R.string.loc_settings_hide_entry_codes_description));
        binding.lockSettingsSecureRemoteAccessSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                onSecureRemoteToggled(buttonView, isChecked));
        binding.lockSettingsHideEntyCodesSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                onHideEntryToggled(buttonView, isChecked));
    }

    /**
     * The secure remote access switch stays disabled and gets the video streaming text, whatever
     * the authentication state.
     */
    public final void setupVideoStreamingUi() {
        binding.lockSettingsSecureRemoteAccessSwitch.setEnabled(false);
        binding.lockSettingsSecureRemoteAccessSwitch.setOnClickListener(null);
        binding.lockSettingSecureRemoteAccessMessage.setTextColor(getColor(lightGrayColorRes));
        binding.lockSettingSecureRemoteAccessMessage.setText(R.string.lock_settings_video_streaming_secure_remote_description);
    }

    public final void setMessageTextColor(int color) {
        binding.lockSettingSecureRemoteAccessMessage.setTextColor(color);
        binding.lockSettingsHideEntyCodesMessage.setTextColor(color);
    }

    /**
     * Turning the protection on is applied directly; turning it off first requires authentication.
     * The switch already shows off while the authentication screen runs, and onActivityResult then
     * either reverts it or saves both switches.
     */
    public final void onHideEntryToggled(CompoundButton compoundButton, boolean isChecked) {
        if (!isChecked) {
            launchAuthentication(AuthenticationOperation.ChangeAuthenticationSetting.AuthenticationSetting.VIEW_PINS);
        } else {
            lockPolicyViewModel.updateHideEntryCode(isChecked);
        }
    }

    /**
     * Same rule as onHideEntryToggled, for secure remote access.
     */
    public final void onSecureRemoteToggled(CompoundButton compoundButton, boolean isChecked) {
        if (!isChecked) {
            launchAuthentication(AuthenticationOperation.ChangeAuthenticationSetting.AuthenticationSetting.REMOTE_OPERATION);
        } else {
            lockPolicyViewModel.updateSecureRemoteAccess(isChecked);
        }
    }

    /**
     * Stores the pending operation with the lock id and the current time, so onActivityResult can
     * check the result belongs to this lock and request. A Failure from the authenticator only
     * logs, and the switch stays off without being saved.
     */
    public final void launchAuthentication(AuthenticationOperation.ChangeAuthenticationSetting.AuthenticationSetting authenticationSetting) {
        AuthenticationOperation.ChangeAuthenticationSetting changeAuthSetting = new AuthenticationOperation.ChangeAuthenticationSetting(authenticationSetting);
        pendingAuthenticationOperation = new PendingAuthenticationOperation(lock.getID(), changeAuthSetting, System.currentTimeMillis());
        AuResult<Intent> result = authenticator.authenticationIntent(pendingAuthenticationOperation.getAuthenticationOperation());
        if (result instanceof AuResult.Success) {
            startActivityForResult(((AuResult.Success<Intent>) result).getValue(), 2001);
        } else if (result instanceof AuResult.Failure) {
            logger.error("Invalid Authentication Type, Cannot Launch Authentication ");
        }
    }

    /**
     * Request 2001 is authentication and 2002 is dual lock registration. For 2001, the change is
     * kept only when the result is OK and the pending operation verifies against the current lock
     * and its timestamp. Otherwise the affected switch is set back to on. On success, both switch
     * states are sent together.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2001 && pendingAuthenticationOperation != null) {
            // Restore the switch when authentication failed or does not match the pending operation.
            if (!(resultCode == RESULT_OK && pendingAuthenticationOperation.verifyLockAndTimeStamp(lock))) {
                AuthenticationOperation currentOp = pendingAuthenticationOperation.getAuthenticationOperation();
                switch (((AuthenticationOperation.ChangeAuthenticationSetting) currentOp).getAuthenticationSetting()) {
                    case REMOTE_OPERATION:
                        // Setting the switch back to on fires onSecureRemoteToggled with true,
                        // which saves on through the view model.
                        binding.lockSettingsSecureRemoteAccessSwitch.setChecked(true);
                        break;
                    case VIEW_PINS:
                        binding.lockSettingsHideEntyCodesSwitch.setChecked(true);
                        break;
                    default:
                        break;
                }

            } else {
                lockPolicyViewModel.updateHindEntryCodeAndSecureRemoteAccess(
                        binding.lockSettingsSecureRemoteAccessSwitch.isChecked(),
                        binding.lockSettingsHideEntyCodesSwitch.isChecked()
                );
            }
        }

        // Reloads dual lock information after registration, whatever the result code.
        if (requestCode == 2002) {
            dualLockViewModel.getDualLockInformation();
        }
        // Cleared for every result, so a later unrelated result cannot reuse it.
        pendingAuthenticationOperation = null;
    }

    /**
     * Pending work is disposed before super. The rename dialog is dismissed so its window does not
     * outlive the activity.
     */
    @Override
    public void onDestroy() {
        compositeDisposable.dispose();
        if (nameDialog != null) nameDialog.dismiss();
        nameDialog = null;
        super.onDestroy();
    }

    /**
     * Handles the toolbar back button (android.R.id.home).
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onPerformBackPress();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Locks that support Shabbat mode always get a full refresh; other locks get one only on the
     * first resume. The refresh runs between startRefresh and endRefresh on the view model.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Dereferences capabilities, so it relies on the lock having them.
        boolean forceFullRefresh = capabilities.getSupportsShabbatMode();
        lockSettingsViewModel.startRefresh();

        if (resumedOnce == false) {
            forceFullRefresh = true;
            resumedOnce = true;
        }
        refreshAllViews(forceFullRefresh);

        lockSettingsViewModel.endRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Disable the background task while this screen is visible, it is re-enabled in onStop
        BackgroundSyncTask.setEnabled(false);

        // Wi-Fi rows and the offline switch start hidden on every start. updateLockViews shows the
        // ones that apply once the lock has been refreshed.
        hideWifiRows();
    }

    /**
     * Background sync is re-enabled and the view model's work disposed before the connection is
     * closed. Because the connection closes on every stop, each resume reconnects through
     * refreshAllViews.
     */
    @Override
    public void onStop() {
        // Re-enable the background task
        BackgroundSyncTask.setEnabled(true);
        lockSettingsViewModel.dispose();

        lock.closeBLConnection(0);

        super.onStop();
    }

    public final void hideWifiRows() {
        binding.lockSettingsDisconnectWifiContainer.setVisibility(View.GONE);
        binding.lockSettingsSwitchWifiContainer.setVisibility(View.GONE);
        binding.lockSettingsConnectWifiContainer.setVisibility(View.GONE);
        binding.lockSettingsNotifyWhenOffline.setVisibility(View.GONE);
    }

    /**
     * On a read error the switch is shown off under the guard, and nothing is sent to the lock.
     */
    public final void onShabbatError(Throwable throwable) throws Exception {
        logger.error("Error getting Shabbat Mode setting.", throwable);
        Lunabar.with(binding.coordinatorLayout)
                .message(R.string.error_fetching_settings)
                .show();
        ignoreCheckChanges = true;
        binding.lockSettingsShabbatModeSwitch.setChecked(false);
        ignoreCheckChanges = false;
    }

    /**
     * Programmatic update from a lock read, under the guard.
     */
    public final void setShabbatChecked(Boolean enabled) throws Exception {
        ignoreCheckChanges = true;
        binding.lockSettingsShabbatModeSwitch.setChecked(enabled);
        ignoreCheckChanges = false;
    }

    /**
     * With a connection, the change goes through the view model, which reports progress and the
     * new state as ShabbatMode refresh states. Without one, the switch is reverted under the
     * guard.
     */
    public void setShabbatMode(boolean shabbatModeEnabled) {
        if (ignoreCheckChanges) {
            return;
        }

        if(lock.hasOpenBLConnection()) {
            lockSettingsViewModel.updateShabbatMode(shabbatModeEnabled);
        } else {
            ignoreCheckChanges = true;
            binding.lockSettingsShabbatModeSwitch.setChecked(!shabbatModeEnabled);
            ignoreCheckChanges = false;
            showConnectPrompt();
        }
    }

    /**
     * Launches calibration and waits for the first result. The Maybe emits the activity and lock
     * id on OK or on the door-sense result, restarts calibration on the recalibrate result, and
     * completes empty for any other result. resultCode is only passed along to the restart.
     */
    public Maybe<Pair<Activity, String>> startCalibration(Activity activity, int resultCode, @NonNull String id) {
        return RxActivityResult.on(activity)
                .startIntent(LockCalibrationActivity.createIntent(activity, id, null, lock.getHostHardwareID(), lock.getSerial()))
                .firstElement()
                .flatMap(activityResult -> handleCalibrationResult(id, resultCode, activityResult));
    }

    /**
     * 3001 and 3002 are result codes from the calibration screen. 3001 calls startCalibration
     * again on the screen that reported, so repeated recalibrations chain together. 3002 also
     * opens door-sense management, which itself needs a Bluetooth connection.
     */
    public final MaybeSource<Pair<Activity, String>> handleCalibrationResult(String id, int resultCode, Result<Activity> activityResult) throws Exception {
        switch (activityResult.resultCode()) {
            case Activity.RESULT_OK:
                return Maybe.just(new Pair<>(activityResult.targetUI(), id));
            case 3001:
                // calibrate again
                return startCalibration(activityResult.targetUI(), resultCode, id);
            case 3002:
                openManageDoorSense();
                return Maybe.just(new Pair<>(activityResult.targetUI(), id));
            default:
                return Maybe.empty();
        }
    }

    /**
     * Most rows share clickListener and are dispatched by id in onRowClick. The event trigger row
     * has its own handler, and the dual lock row gets its listener from renderDualLockState. Title
     * ids listed in onRowClick are not wired here.
     */
    public final void setClickListeners() {

        binding.yaleSmartModule.setOnClickListener(clickListener);

        binding.lockSettingsName.setOnClickListener(clickListener);

        binding.lockSettingsYaleDotContainer.setOnClickListener(clickListener);

        // START ACTIVE MONITORING
        binding.lockSettingsActiveMonitoringContainer.setOnClickListener(clickListener);
        // END

        binding.lockSettingsEventTriggerTimeContainer.setOnClickListener(this::onEventTriggerClicked);

        // START DEVICE PLATFORMS
        binding.lockSettingsZwaveContainer.setOnClickListener(clickListener);
        binding.lockSettingsMatterContainer.setOnClickListener(clickListener);
        // END

        // Start HOME INTEGRATION
        binding.lockSettingsDisarmYourAlarmWhenUnlockYourLockContainer.setOnClickListener(clickListener);
        binding.lockSettingsUseCameraForVideoCallingWhenLockDoorbellPressedContainer.setOnClickListener(clickListener);
        binding.lockSettingsDisableCameraWhenUnlockingLockContainer.setOnClickListener(clickListener);
        binding.lockSettingsRecordVideoIfLockIsTamperedContainer.setOnClickListener(clickListener);
        binding.lockSettingsRecordVideoWhenUserOperatesLockContainer.setOnClickListener(clickListener);
        // END

        binding.lockSettingsInstallationInstructionContainer.setOnClickListener(clickListener);

        binding.lockSettingsProgrammingCodeContainer.setOnClickListener(clickListener);

        binding.lockSettingsAutounlockContainer.setOnClickListener(clickListener);

        binding.lockSettingsAutoOpenContainer.setOnClickListener(clickListener);

        binding.lockSettingsVacationMode.setOnClickListener(clickListener);

        binding.lockSettingsUnlatchTimeContainer.setOnClickListener(clickListener);

        binding.lockSettingsDoorsenseContainer.setOnClickListener(clickListener);

        binding.lockSettingsDoorAjarNotification.setOnClickListener(clickListener);

        binding.lockSettingsCalibrateContainer.setOnClickListener(clickListener);
        binding.lockSettingsHandingCalibration.setOnClickListener(clickListener);

        binding.lockSettingsLowBatteryUnlockContainer.setOnClickListener(clickListener);
        binding.lockSettingsAutoLockContainer.setOnClickListener(clickListener);
        binding.lockSettingsAutoCloseContainer.setOnClickListener(clickListener);

        binding.lockSettingsUnityDevice.setOnClickListener(clickListener);
        binding.lockSettingsUnityKeypad.setOnClickListener(clickListener);

        binding.lockSettingsDeviceInfoContainer.setOnClickListener(clickListener);

        binding.lockSettingsTroubleshootingContainer.setOnClickListener(clickListener);

        binding.lockSettingsResetContainer.setOnClickListener(clickListener);

        binding.lockSettingsWifiConnectionContainer.setOnClickListener(clickListener);

        binding.lockSettingsDisconnectWifiContainer.setOnClickListener(clickListener);

        binding.lockSettingsConnectWifiContainer.setOnClickListener(clickListener);
        binding.lockSettingsPulseLengthAdjustmentContainer.setOnClickListener(clickListener);
        binding.lockSettingsSwitchWifiContainer.setOnClickListener(clickListener);
        binding.lockSettingsWifiSignalContainer.setOnClickListener(clickListener);
        binding.lockSettingsAutoReLockContainer.setOnClickListener(clickListener);

        binding.lockSettingsTamperNotificationsContainer.setOnClickListener(clickListener);
    }

    /**
     * Each handler forwards to a setter that checks ignoreCheckChanges first.
     */
    public final void setSwitchListeners() {
        binding.lockSettingsSoundsSwitch.setOnCheckedChangeListener(this::onSoundsToggled);
        binding.lockSettingsShabbatModeSwitch.setOnCheckedChangeListener(this::onShabbatToggled);
        binding.lockSettingsDisableEntryCodesSecureModeSwitch.setOnCheckedChangeListener(this::onSecureModeToggled);
        binding.lockSettingsEnableLegacyTagSwitch.setOnCheckedChangeListener(this::onLegacyTagToggled);
    }

    public final void onLegacyTagToggled(CompoundButton compoundButton, boolean isChecked) {
        setLegacyTagEnabled(isChecked);
    }

    /**
     * The group is hidden unless the lock has door sense and does not require it. With a known
     * door state (not INIT or UNKNOWN), the door sense row shows on when the lock has a
     * magnetometer, and the door-ajar row shows when the lock has remote connect and the row is
     * not hidden. When door-ajar is hidden, the group follows the door sense row. With an unknown
     * state, magnetometer locks show off and other locks hide the group.
     */
    public final void updateDoorSenseViews() {
        boolean doorSense = capabilities.getDoorSense();
        int groupVisibility = View.GONE;
        if (doorSense && !isDoorSenseRequired()) {
            DoorState doorState = lock.getDoorState();
            groupVisibility = View.VISIBLE;
            if (doorState != DoorState.INIT && doorState != DoorState.UNKNOWN) {
                int doorSenseVisibility;
                if (capabilities.getHasMagnetometer()) {
                    binding.lockSettingsDoorsenseContainer.setVisibility(View.VISIBLE);
                    binding.lockSettingsDoorsenseContainer.setValue(getString(R.string.on));
                    doorSenseVisibility = View.VISIBLE;
                } else {
                    binding.lockSettingsDoorsenseContainer.setVisibility(View.GONE);
                    doorSenseVisibility = View.GONE;
                }
                if (lock.hasRemoteConnect() && !capabilities.isHiddenDoorAjarNotification()) {
                    binding.lockSettingsDoorAjarNotification.setVisibility(View.VISIBLE);
                    int doorAjarTiming = lock.getDoorAjarTiming();
                    // an unset timing means 120 seconds
                    int doorAjarSeconds = doorAjarTiming == 0 ? 120 : doorAjarTiming;
                    // The timing is shown in whole minutes. For example, 0 becomes 120 and shows
                    // 2, and 90 shows 1 because of integer division.
                    binding.lockSettingsDoorAjarNotification.setValue(getString(R.string.door_ajar_time,
                            doorAjarSeconds / 60));
                } else {
                    binding.lockSettingsDoorAjarNotification.setVisibility(View.GONE);
                    groupVisibility = doorSenseVisibility;
                }
            } else {
                if (capabilities.getHasMagnetometer()) {
                    binding.lockSettingsDoorsenseContainer.setVisibility(View.VISIBLE);
                    binding.lockSettingsDoorsenseContainer.setValue(getString(R.string.off));
                } else {
                    binding.lockSettingsDoorsenseContainer.setVisibility(View.GONE);
                    groupVisibility = View.GONE;
                }
                binding.lockSettingsDoorAjarNotification.setVisibility(View.GONE);
            }
        }
        binding.lockSettingsDoorsenseGroup.setVisibility(groupVisibility);
    }

    /**
     * Recomputes the visibility and values of rows from the lock and capabilities; it runs for
     * UpdateLock refresh states. Several rows start database, repository or server reads
     * (scheduled unlock, offline notifications, multi-point, motion alert) whose results fill them
     * in later.
     */
    public final void updateLockViews() {

        binding.lockSettingsName.setValue(lock.getName());

        if (lock.requiresCalibration()) {
            binding.lockSettingsCalibrateContainer.setVisibility(View.VISIBLE);
        } else {
            binding.lockSettingsCalibrateContainer.setVisibility(View.GONE);
        }
        updateDoorSenseViews();

        if(hasNoAutomationEntries()) {
            binding.lockSettingsAutomationGroup.setVisibility(View.GONE);
        }

        // Auto unlock shows on when location-based auto unlock is set for this lock. Otherwise the
        // stored scheduled actions decide.
        if (isAutoUnlockAvailable()) {
            binding.lockSettingsAutounlockContainer.setVisibility(View.VISIBLE);
            logger.debug("Auto Unlock Enabled");
            DeviceLocation deviceLocation = DeviceLocation.ofDevice(lock.getID());
            if (deviceLocation != null && deviceLocation.hasAutoUnlockEnabled()) {
                binding.lockSettingsAutounlockContainer.setValue(R.string.on);
            } else {
                scheduledActionRepository.getScheduledActionByLockIdSuspendToRxSingle(lock.getID()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(Rx.autoDispose(this))
                        .subscribe(
                                this::onAutoUnlockSchedule
                        );
            }
        } else {
            logger.debug("Auto Unlock Disabled");
            binding.lockSettingsAutounlockContainer.setVisibility(View.GONE);
        }

        // Auto open reads the same location-based auto unlock flag as the auto unlock row.
        if (isAutoOpenEnabled()) {
            binding.lockSettingsAutoOpenContainer.setVisibility(View.VISIBLE);
            logger.debug("Auto Open Enabled");
            binding.lockSettingsAutoOpenContainer.setColor(ContextCompat.getColor(this, darkGrayColorRes));
            DeviceLocation deviceLocation = DeviceLocation.ofDevice(lock.getID());
            if (deviceLocation != null && deviceLocation.hasAutoUnlockEnabled()) {
                binding.lockSettingsAutoOpenContainer.setValue(R.string.on);
            } else {
                binding.lockSettingsAutoOpenContainer.setValue(R.string.off);
            }
        } else {
            logger.debug("Auto Open Disabled");
            binding.lockSettingsAutoOpenContainer.setVisibility(View.GONE);
        }

        // The stored setting fills both rows here; a live read in updateConnectedViews overwrites
        // them when connected.
        if (null != lock.getAutoLockSetting()) {
            updateAutoLockRow(lock.getAutoLockSetting());
            updateAutoCloseRow(lock.getAutoLockSetting());
        }

        if (isUnlatchEnabled()) {
            binding.lockSettingsUnlatchTimeContainer.setVisibility(View.VISIBLE);
        } else {
            binding.lockSettingsUnlatchTimeContainer.setVisibility(View.GONE);
        }

        // Re-lock is hidden whenever auto-lock shows; this method never shows re-lock.
        if (isAutoLockAllowed()) {
            binding.lockSettingsAutoLockContainer.setVisibility(View.VISIBLE);

            // Hide Re-Lock when Auto-Lock is visible
            binding.lockSettingsAutoReLockContainer.setVisibility(View.GONE);

        } else {
            binding.lockSettingsAutoLockContainer.setVisibility(View.GONE);
        }

        if (isVacationModeSupported()) {
            binding.lockSettingsVacationMode.setVisibility(View.VISIBLE);
        } else {
            binding.lockSettingsVacationMode.setVisibility(View.GONE);
        }

        if (isAutoCloseTimed()) {
            binding.lockSettingsAutoCloseContainer.setVisibility(View.VISIBLE);
        } else {
            binding.lockSettingsAutoCloseContainer.setVisibility(View.GONE);
        }

        if (isShabbatModeSupported()) {
            binding.lockSettingsShabbatModeSwitch.setVisibility(View.VISIBLE);
            binding.lockSettingsShabbatModeMessage.setVisibility(View.VISIBLE);
        } else {
            binding.lockSettingsShabbatModeSwitch.setVisibility(View.GONE);
            binding.lockSettingsShabbatModeMessage.setVisibility(View.GONE);
        }

        if (capabilities.getHasSpeaker() && !lock.isSupportsGnp()) {
            binding.lockSettingsSoundsGroup.setVisibility(View.VISIBLE);
        } else {
            binding.lockSettingsSoundsGroup.setVisibility(View.GONE);
        }

        // The platform group shows when either Z-Wave or Matter is supported. Each of those two
        // rows is only made visible here, never hidden.
        boolean hasZwave = capabilities.getZwave();
        boolean hasMatter = capabilities.getMatterInfo() != null && capabilities.getMatterInfo().getEnabled();
        if (!hasZwave && !hasMatter) {
            logger.debug("lock doesn't support z-wave nor matter");
            binding.lockSettingsPlatformsGroup.setVisibility(View.GONE);
        } else {
            binding.lockSettingsPlatformsGroup.setVisibility(View.VISIBLE);
            if (hasZwave) {
                logger.debug("lock supports z-wave");
                binding.lockSettingsZwaveContainer.setVisibility(View.VISIBLE);
            }
            if (hasMatter) {
                logger.debug("lock supports matter");
                binding.lockSettingsMatterContainer.setVisibility(View.VISIBLE);
            }
        }
        binding.lockSettingsEnableLegacyTagSwitch.setVisibility(isLegacyTagSupported() ? View.VISIBLE : View.GONE);
        binding.lockSettingsDisableEntryCodesSecureModeSwitch.setVisibility(isSecureModeCodeDisableSupported() ? View.VISIBLE : View.GONE);

        // When the integrated bridge is in use, the signal row and the offline switch appear and
        // the offline flag is read from the server. The Wi-Fi block further down can change the
        // offline switch again.
        if (lock.isIntegratedBridgeInUse()) {
            binding.lockSettingsWifiSignalContainer.setVisibility(View.VISIBLE);
            binding.lockSettingsNotifyWhenOffline.setVisibility(View.VISIBLE);
            subscribeOfflineNotifications(lock.getBridge().getID());
        } else {
            binding.lockSettingsWifiSignalContainer.setVisibility(View.GONE);
            binding.lockSettingsNotifyWhenOffline.setVisibility(View.GONE);
        }

        if (capabilities.getSupportsMultiPointLockingNotification()) {
            binding.lockSettingsMultiPointNotification.setVisibility(View.VISIBLE);
            binding.lockSettingsMultiPointNotificationMessage.setVisibility(View.VISIBLE);
            subscribeMultiPoint(lock.getID());
        } else {
            binding.lockSettingsMultiPointNotification.setVisibility(View.GONE);
            binding.lockSettingsMultiPointNotificationMessage.setVisibility(View.GONE);
        }

        if (lock.hasRemoteDevice() && capabilities.getSupportsMotionDetection()) {
            binding.lockSettingsMotionAlert.setVisibility(View.VISIBLE);
            binding.lockSettingsMotionDetectionGroup.setVisibility(View.VISIBLE);
            subscribeMotionAlert(lock.getID());
        } else {
            binding.lockSettingsMotionAlert.setVisibility(View.GONE);
            binding.lockSettingsMotionDetectionGroup.setVisibility(View.GONE);
        }

        // UNITY
        if (lock.isSupportsGnp()) {
            // Unity rows exist only for GNP locks. The keypad row needs one-touch, any operating
            // mode or shutdown time; the device row needs its capability flag.
            boolean unityKeypad = hasUnityKeypadSettings();
            boolean unityDevice = capabilities.isUnityDeviceSettingEnabled();
            if (!unityKeypad && !unityDevice) {
                binding.lockSettingsUnityFrame.setVisibility(View.GONE);
            } else {
                binding.lockSettingsUnityFrame.setVisibility(View.VISIBLE);
                if (unityKeypad) {
                    binding.lockSettingsUnityKeypad.setEnabled(true);
                    binding.lockSettingsUnityKeypad.setVisibility(View.VISIBLE);
                } else {
                    binding.lockSettingsUnityKeypad.setEnabled(false);
                    binding.lockSettingsUnityKeypad.setVisibility(View.GONE);
                }
                if (unityDevice) {
                    binding.lockSettingsUnityDevice.setEnabled(true);
                    binding.lockSettingsUnityDevice.setVisibility(View.VISIBLE);
                } else {
                    binding.lockSettingsUnityDevice.setEnabled(false);
                    binding.lockSettingsUnityDevice.setVisibility(View.GONE);
                }
            }
        } else {
            binding.lockSettingsUnityFrame.setVisibility(View.GONE);
        }

        // START HOME INTEGRATION
        boolean hasAlarmSystem = Utils.hasAlarmSystem(lock.getHouseID());
        // The integration frame needs an alarm or a camera in the house, plus remote connect. The
        // alarm row needs an alarm and the camera rows need an outdoor camera. Rows are only shown
        // here, never hidden.
        boolean hasCameraInHouse = Utils.hasCameraInHouse(lock.getHouseID());
        boolean hasOutdoorCamera = Utils.hasOutdoorCamera(lock.getHouseID());

        if ((hasAlarmSystem || hasCameraInHouse) && lock.hasRemoteConnect()) {
            binding.lockSettingsHomeIntegrationsFrame.setVisibility(View.VISIBLE);
            if (hasAlarmSystem) {
                binding.lockSettingsDisarmYourAlarmWhenUnlockYourLockContainer.setVisibility(View.VISIBLE);
            }
            if (hasOutdoorCamera) {
                if (lock.getCapabilities() != null && lock.getCapabilities().getHasConfigurableTamperNotifications()) {
                    binding.lockSettingsRecordVideoIfLockIsTamperedContainer.setVisibility(View.VISIBLE);
                }
                binding.lockSettingsRecordVideoWhenUserOperatesLockContainer.setVisibility(View.VISIBLE);
                if (lock.getCapabilities().getHasDoorbell()) {
                    binding.lockSettingsUseCameraForVideoCallingWhenLockDoorbellPressedContainer.setVisibility(View.VISIBLE);
                }
            }
        }
        // END

        DeviceType deviceType = DeviceType.Companion.fromSerialNumber(lock.getSerial());
        // The pulse length row is shown only for the SAHARA device type derived from the serial.
        if (deviceType == DeviceType.SAHARA) {
            binding.lockSettingsPulseLengthAdjustmentContainer.setVisibility(View.VISIBLE);
        } else {
            binding.lockSettingsPulseLengthAdjustmentContainer.setVisibility(View.GONE);
        }

        // Locks with integrated Wi-Fi pick one of five cases by how the lock is currently
        // connected. Other locks are handled by bridge, then hub, then remote device, and finally
        // the plain connect option.
        LockCapabilities lockCapabilities = lock.getCapabilities();
        if (null != lockCapabilities && lock.getCapabilities().getHasIntegratedWiFi()) {
            // lock can verify its integrated wifi and work directly with it
            if (lock.isIntegratedBridgeInUse()) {
                // lock uses its integrated bridge
                binding.lockSettingsDisconnectWifiContainer.setVisibility(View.VISIBLE);
                binding.lockSettingsConnectWifiContainer.setVisibility(View.GONE);
                binding.lockSettingsSwitchWifiContainer.setVisibility(View.VISIBLE);
                binding.lockSettingsNotifyWhenOffline.setVisibility(View.VISIBLE);
            } else if (lock.isMultiDeviceBridgeInUse()) {
                // lock uses a multi device bridge
                binding.lockSettingsDisconnectWifiContainer.setVisibility(View.VISIBLE);
                binding.lockSettingsConnectWifiContainer.setVisibility(View.GONE);
                binding.lockSettingsSwitchWifiContainer.setVisibility(View.GONE);
                binding.lockSettingsNotifyWhenOffline.setVisibility(View.GONE);
            } else if (lock.hasIntegratedBridgeButOtherIsUsed()) {
                // lock has integrate bridge, but other bridge is used to communication.
                binding.lockSettingsSwitchWifiContainer.setVisibility(View.GONE);
                binding.lockSettingsDisconnectWifiContainer.setVisibility(View.GONE);
                binding.lockSettingsConnectWifiContainer.setVisibility(View.GONE);
                binding.lockSettingsNotifyWhenOffline.setVisibility(View.GONE);
            } else if (lock.hasHub()) {
                // for lock with hub only.
                binding.lockSettingsSwitchWifiContainer.setVisibility(View.GONE);
                binding.lockSettingsConnectWifiContainer.setVisibility(View.GONE);
                binding.lockSettingsNotifyWhenOffline.setVisibility(View.GONE);

                // hub disconnect button show only on hub owner.
                if (isHubOwner(lock.getSystemId())) {
                    binding.lockSettingsDisconnectWifiContainer.setVisibility(View.VISIBLE);
                } else {
                    binding.lockSettingsDisconnectWifiContainer.setVisibility(View.GONE);
                }
            } else {
                // no special case, lock is not connected to wifi.
                binding.lockSettingsSwitchWifiContainer.setVisibility(View.GONE);
                binding.lockSettingsDisconnectWifiContainer.setVisibility(View.GONE);
                binding.lockSettingsConnectWifiContainer.setVisibility(View.VISIBLE);
                binding.lockSettingsNotifyWhenOffline.setVisibility(View.GONE);
            }
        } else if (lock.hasBridge()) {
            if (null != lock.getBridge()) {
                // For bridge models other than CORONADO and CANCRI, disconnect shows only for a
                // 400-series lock using its integrated bridge. Those two models always show it.
                if (lock.getBridge().getModel() != Bridge.Model.CORONADO && lock.getBridge().getModel() != Bridge.Model.CANCRI) {
                    if (lock.is400SeriesLock() && lock.isIntegratedBridgeInUse()) {
                        binding.lockSettingsSwitchWifiContainer.setVisibility(View.VISIBLE);
                        binding.lockSettingsDisconnectWifiContainer.setVisibility(View.VISIBLE);
                    } else {
                        binding.lockSettingsDisconnectWifiContainer.setVisibility(View.GONE);
                    }
                } else {
                    binding.lockSettingsDisconnectWifiContainer.setVisibility(View.VISIBLE);
                }
                binding.lockSettingsConnectWifiContainer.setVisibility(View.GONE);
            } else {
                // A lock that reports a bridge but returns none throws on the main thread.
                throw new IllegalStateException("Bridge should not null at this point anyway.");
            }
        } else if (lock.hasHub()) {
            if (isHubOwner(lock.getSystemId())) {
                binding.lockSettingsDisconnectWifiContainer.setVisibility(View.VISIBLE);
            } else {
                binding.lockSettingsDisconnectWifiContainer.setVisibility(View.GONE);
            }
            binding.lockSettingsConnectWifiContainer.setVisibility(View.GONE);
        } else if (lock.hasRemoteDevice()) {
            // Remote-device locks change rows only when they have the module that the Wi-Fi
            // connection screen needs.
            if (lock.hasAzureDragonModule()) {
                binding.lockSettingsDisconnectWifiContainer.setVisibility(View.GONE);
                binding.lockSettingsWifiConnectionContainer.setVisibility(View.VISIBLE);
            }
        } else {
            binding.lockSettingsDisconnectWifiContainer.setVisibility(View.GONE);
            binding.lockSettingsConnectWifiContainer.setVisibility(View.VISIBLE);
        }

        // The tamper notifications row follows its capability flag alone.
        if (capabilities.getHasConfigurableTamperNotifications()) {
            binding.lockSettingsTamperNotificationsContainer.setVisibility(View.VISIBLE);
        } else {
            binding.lockSettingsTamperNotificationsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * True when any keypad-related unity setting exists: one-touch, a non-empty operating mode
     * list or shutdown time.
     */
    public final boolean hasUnityKeypadSettings() {
        return capabilities.getOneTouch() || !capabilities.getOperatingModes().isEmpty() || capabilities.getShutdownTime();
    }

    /**
     * An empty or null system id means no hub. A system missing from the local database counts as
     * not owned.
     */
    public final boolean isHubOwner(String systemId) {
        if (TextUtils.isEmpty(systemId)) {
            // not a hub
            return false;
        }

        WindowActuatorSystem windowActuatorSystem = windowActuatorSystemRepository.getSystemFromDb(systemId);
        if (windowActuatorSystem == null) {
            return false;
        }

        return windowActuatorSystem.hasOwner(User.currentUser());
    }

    public final void setEntryCodesChecked(Boolean disabled) throws Exception {
        ignoreCheckChanges = true;
        binding.lockSettingsDisableEntryCodesSecureModeSwitch.setChecked(disabled);
        ignoreCheckChanges = false;
    }

    /**
     * Reads the bridge's offline notification flag from the server. Errors only log, and the
     * switch keeps its value.
     */
    public final void subscribeOfflineNotifications(@NotNull String bridgeId) {
        BrabeFenAPIClient.areOfflineNotificationsEnabled(bridgeId)
                .observeOn(AndroidSchedulers.mainThread())
                .as(Rx.autoDispose(this))
                .subscribe(
                        this::onOfflineNotifyResult,
                        LockSettingsActivity::logOfflineNotifyError
                );
    }

    public static void logOfflineNotifyError(Throwable throwable) throws Exception {
        logger.error("Failed to update the 'notify when offline' setting status");
    }

    public final void onOfflineNotifyResult(Boolean result) throws Exception {
        logger.debug("Lock bridge is {}set to notify when offline", result ? "" : "not ");
        setOfflineNotifyChecked(result);
    }

    /**
     * Detaches the listener while setting the value, so the change is not sent back to the server.
     */
    public final void setOfflineNotifyChecked(boolean checked) {
        binding.lockSettingsNotifyWhenOffline.setOnCheckedChangeListener(null);
        binding.lockSettingsNotifyWhenOffline.setChecked(checked);
        binding.lockSettingsNotifyWhenOffline.setOnCheckedChangeListener(notifyOfflineListener);
    }

    /**
     * Sends the new flag to the server. On success the flag is read again to refresh the switch;
     * on error the switch goes back to its previous value without a new save.
     */
    public final void saveOfflineNotify(CompoundButton buttonView, boolean isChecked) {
        BrabeFenAPIClient.setOfflineNotificationsForBridge(
                lock.getBridge().getID(),
                isChecked
        ).map(LockSettingsActivity::hasEntries)
                .observeOn(AndroidSchedulers.mainThread())
                .as(Rx.autoDispose(this))
                .subscribe(
                        this::onBridgeSettingSaved,
                        (e) -> onOfflineError(isChecked, e)
                );
    }

    /**
     * True when the JSON reply has at least one member; an empty object {} gives false.
     */
    public static Boolean hasEntries(JsonObject jsonObject) throws Exception {
        return !jsonObject.entrySet().isEmpty();
    }

    public final void onBridgeSettingSaved(Boolean aBoolean) throws Exception {
        logger.debug("Lock bridge setting changed successfully");
        subscribeOfflineNotifications(lock.getBridge().getID());
    }

    public final void onOfflineError(boolean isChecked, Throwable throwable) throws Exception {
        logger.error("Error changing bridge setting for lock", throwable);
        setOfflineNotifyChecked(!isChecked);
    }

    /**
     * Reads the current user's motionAlert setting for this lock on IO and fills the switch on the
     * main thread.
     */
    public final void subscribeMotionAlert(String lockId) {
        Disposable motionDisposable = lockUserSettingsRepository
                .getLockUserSettingsRx(lockId, User.currentUser().getUserID(), "motionAlert")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onMotionAlertResponse,
                        this::onMotionAlertError
                );
        compositeDisposable.add(motionDisposable);
    }

    public final void subscribeMultiPoint(String lockId) {
        Disposable multiPointDisposable = lockUserSettingsRepository
                .getLockUserSettingsRx(lockId, User.currentUser().getUserID(), "multiPointLockingNotification")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onMultiPointResponse,
                        this::onMultiPointError
                );
        compositeDisposable.add(multiPointDisposable);
    }

    /**
     * A reply without a motionAlert entry leaves the switch as it is.
     */
    public final void onMotionAlertResponse(LockUserSettingsResponse response) throws Exception {
        LockUserSettingsState result = response.getSettings().getMotionAlert();
        if (result != null) {
            setMotionAlertChecked(result.getState());
        } else {
            logger.error("Failed to get motion alert setting which is null");
        }
    }

    /**
     * A failed read hides only the switch, not the motion detection group.
     */
    public final void onMotionAlertError(Throwable throwable) throws Exception {
        logger.error("Error get motion alert setting", throwable);
        binding.lockSettingsMotionAlert.setVisibility(View.GONE);
    }

    /**
     * A reply without a multi-point entry leaves the switch as it is.
     */
    public final void onMultiPointResponse(LockUserSettingsResponse response) throws Exception {
        LockUserSettingsState result = response.getSettings().getMultiPointLockingNotification();
        if (result != null) {
            setMultiPointChecked(result.getState());
        } else {
            logger.error("Failed to get multi point locking notification setting which is null");
        }
    }

    /**
     * A failed read hides both the switch and its message.
     */
    public final void onMultiPointError(Throwable throwable) throws Exception {
        logger.error("Error get multi point locking notification setting", throwable);
        binding.lockSettingsMultiPointNotification.setVisibility(View.GONE);
        binding.lockSettingsMultiPointNotificationMessage.setVisibility(View.GONE);
    }

    public final void setMotionAlertChecked(boolean checked) {
        binding.lockSettingsMotionAlert.setOnCheckedChangeListener(null);
        binding.lockSettingsMotionAlert.setChecked(checked);
        binding.lockSettingsMotionAlert.setOnCheckedChangeListener(motionAlertListener);
    }

    public final void setMultiPointChecked(boolean checked) {
        binding.lockSettingsMultiPointNotification.setOnCheckedChangeListener(null);
        binding.lockSettingsMultiPointNotification.setChecked(checked);
        binding.lockSettingsMultiPointNotification.setOnCheckedChangeListener(multiPointListener);
    }

    /**
     * The switch is made unclickable until the save finishes, so only one save runs at a time.
     * Success and error both restore clickability; an error also reverts the switch without
     * starting another save.
     */
    public final void saveMotionAlert(CompoundButton buttonView, boolean isChecked) {
        binding.lockSettingsMotionAlert.setClickable(false);
        final Disposable motionDisposable = lockUserSettingsRepository
                .setBooleanLockUserSettingRx(
                        lock.getID(),
                        User.currentUser().getUserID(),
                        "motionAlert",
                        isChecked)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (result) -> onMotionSaved(isChecked, result),
                        (e) -> onMotionSaveError(isChecked, e)
                );
        compositeDisposable.add(motionDisposable);
    }

    /**
     * An analytics event is logged only after a successful save.
     */
    public final void onMotionSaved(boolean isChecked, Unit result) throws Exception {
        logger.debug("Update motion alert setting successfully to {}", isChecked);
        binding.lockSettingsMotionAlert.setClickable(true);

        LockSettingAnalytic.log(new LockSettingPageEvents.ClickMotionAlert(isChecked));
    }

    public final void onMotionSaveError(boolean isChecked, Throwable throwable) throws Exception {
        logger.error("Error update motion alert setting", throwable);
        setMotionAlertChecked(!isChecked);
        binding.lockSettingsMotionAlert.setClickable(true);
    }

    /**
     * Same single-save pattern as saveMotionAlert, for the multi-point setting.
     */
    public final void saveMultiPoint(CompoundButton buttonView, boolean isChecked) {
        binding.lockSettingsMultiPointNotification.setClickable(false);
        final Disposable multiPointDisposable = lockUserSettingsRepository
                .setBooleanLockUserSettingRx(
                        lock.getID(),
                        User.currentUser().getUserID(),
                        "multiPointLockingNotification",
                        isChecked)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (result) -> onMultiPointSaved(isChecked, result),
                        (e) -> onMultiPointSaveError(isChecked, e)
                );
        compositeDisposable.add(multiPointDisposable);
    }

    public final void onMultiPointSaved(boolean isChecked, Unit result) throws Exception {
        logger.debug("Update multi point locking notification setting successfully to {}", isChecked);
        binding.lockSettingsMultiPointNotification.setClickable(true);
    }

    public final void onMultiPointSaveError(boolean isChecked, Throwable throwable) throws Exception {
        logger.error("Error update multi point locking notification setting", throwable);
        setMultiPointChecked(!isChecked);
        binding.lockSettingsMultiPointNotification.setClickable(true);
    }

    /**
     * Processing shows the row disabled. Failure and unrecognised results hide it.
     */
    public final void onDualLockResult(ViewModelResult result) {
        if (result instanceof ViewModelResult.Success) {
            DualLockViewModel.ViewState dualLockViewState = (DualLockViewModel.ViewState) ((ViewModelResult.Success) result).getValue();
            renderDualLockState(dualLockViewState);
        } else if (result instanceof ViewModelResult.Failure) {
            binding.lockSettingsDualLock.setVisibility(View.GONE);
        } else if (result instanceof ViewModelResult.Processing) {
            binding.lockSettingsDualLock.setVisibility(View.VISIBLE);
            binding.lockSettingsDualLock.setEnabled(false);
        } else {
            logger.debug("view model result do not match type");
            binding.lockSettingsDualLock.setVisibility(View.GONE);
        }
    }

    /**
     * Maps each dual-lock state to the row. Only SecondaryLinkedLockName and NotSetUpPrimaryLock
     * leave it enabled with a click handler; informational states show it disabled, and
     * unsupported or unlinked setups hide it. IsLinkedLock answers fetchIsLinked: for factory
     * reset and Wi-Fi disconnect, a linked lock gets a dialog asking to unlink first, while an
     * unlinked lock proceeds.
     */
    public final void renderDualLockState(DualLockViewModel.ViewState dualLockViewState) {
        if (dualLockViewState instanceof DualLockViewModel.ViewState.PrimaryLinkedLockName) {
            String linkedLockName = ((DualLockViewModel.ViewState.PrimaryLinkedLockName) dualLockViewState).getLockName();
            binding.lockSettingsDualLock.setVisibility(View.VISIBLE);
            binding.lockSettingsDualLock.setColor(ContextCompat.getColor(this, lightGrayColorRes));
            binding.lockSettingsDualLock.setEnabled(false);
            binding.lockSettingsDualLock.setValue(linkedLockName);
        } else if (dualLockViewState instanceof DualLockViewModel.ViewState.SecondaryLinkedLockName) {
            DualLockViewModel.ViewState.SecondaryLinkedLockName linkedLockName = (DualLockViewModel.ViewState.SecondaryLinkedLockName) dualLockViewState;
            secondaryLockId = linkedLockName.getSecondaryLockId();
            binding.lockSettingsDualLock.setVisibility(View.VISIBLE);
            binding.lockSettingsDualLock.setEnabled(true);
            binding.lockSettingsDualLock.setValue(linkedLockName.getLockName());
            binding.lockSettingsDualLock.setOnClickListener(this::showDualLockSettings);
        } else if (dualLockViewState instanceof DualLockViewModel.ViewState.NotSetUpBridgePrimaryLock) {
            logger.debug("current lock support primary lock but not setup bridge");
            binding.lockSettingsDualLock.setVisibility(View.VISIBLE);
            binding.lockSettingsDualLock.setValue(getString(R.string.dual_lock_not_set_up_bridge));
            binding.lockSettingsDualLock.setEnabled(false);
        } else if (dualLockViewState instanceof DualLockViewModel.ViewState.NotSupportDualLock) {
            logger.debug("hide linked lock item because this lock does not support the dual lock");
            binding.lockSettingsDualLock.setVisibility(View.GONE);
        } else if (dualLockViewState instanceof DualLockViewModel.ViewState.NotSetUpSecondaryLock) {
            logger.debug("hide linked lock item because it only supports the secondary lock and not linked");
            binding.lockSettingsDualLock.setVisibility(View.GONE);
        } else if (dualLockViewState instanceof DualLockViewModel.ViewState.NotSetUpBridgeSecondaryLock) {
            logger.debug("hide linked lock item because it only supports the secondary lock and not set up bridge");
            binding.lockSettingsDualLock.setVisibility(View.GONE);
        } else if (dualLockViewState instanceof DualLockViewModel.ViewState.NotFoundPrimaryLock) {
            binding.lockSettingsDualLock.setVisibility(View.VISIBLE);
            binding.lockSettingsDualLock.setValue(getString(R.string.dual_lock_primary_lock_not_found));
            binding.lockSettingsDualLock.setEnabled(false);
        } else if (dualLockViewState instanceof DualLockViewModel.ViewState.NotFoundSecondaryLock) {
            binding.lockSettingsDualLock.setVisibility(View.VISIBLE);
            binding.lockSettingsDualLock.setValue(getString(R.string.dual_lock_secondary_lock_not_found));
            binding.lockSettingsDualLock.setEnabled(false);
        } else if (dualLockViewState instanceof DualLockViewModel.ViewState.NotOwnerForPrimaryLock) {
            DualLockViewModel.ViewState.NotOwnerForPrimaryLock notOwner = (DualLockViewModel.ViewState.NotOwnerForPrimaryLock) dualLockViewState;
            binding.lockSettingsDualLock.setVisibility(View.VISIBLE);
            binding.lockSettingsDualLock.setValue(notOwner.getLinkName());
            binding.lockSettingsDualLock.setEnabled(false);
        } else if (dualLockViewState instanceof DualLockViewModel.ViewState.NotOwnerForSecondaryLock) {
            DualLockViewModel.ViewState.NotOwnerForSecondaryLock notOwner = (DualLockViewModel.ViewState.NotOwnerForSecondaryLock) dualLockViewState;
            binding.lockSettingsDualLock.setVisibility(View.VISIBLE);
            binding.lockSettingsDualLock.setValue(notOwner.getLinkName());
            binding.lockSettingsDualLock.setEnabled(false);
        } else if (dualLockViewState instanceof DualLockViewModel.ViewState.NotSetUpPrimaryLock) {
            binding.lockSettingsDualLock.setVisibility(View.VISIBLE);
            binding.lockSettingsDualLock.setEnabled(true);
            binding.lockSettingsDualLock.setOnClickListener(this::startRegisterDualLock);
        } else if (dualLockViewState instanceof DualLockViewModel.ViewState.IsLinkedLock) {
            DualLockViewModel.ViewState.IsLinkedLock checkDualLock = (DualLockViewModel.ViewState.IsLinkedLock) dualLockViewState;
            switch (checkDualLock.getLockOperation()) {
                case FACTORY_RESET:
                    if (checkDualLock.isLinked()) {
                        new MaterialDialog.Builder(this)
                                .title(R.string.dual_lock_setting_delinked_dialog_title)
                                .content(R.string.dual_lock_delink_before_factory_reset)
                                .positiveText(R.string.all_ok)
                                .show();
                    } else {
                        startActivity(LockFactoryResetActivityV2.createIntent(this, lock.getID()));
                    }
                    break;
                case DISCONNECT_WIFI:
                    if (checkDualLock.isLinked()) {
                        new MaterialDialog.Builder(this)
                                .title(R.string.dual_lock_setting_delinked_dialog_title)
                                .content(R.string.dual_lock_delink_before_disconnect_wifi)
                                .positiveText(R.string.all_ok)
                                .show();
                    } else {
                        startWifiDisconnectFlow();
                    }
                    break;
                default:
                    break;
            }
        } else {
            logger.debug("dual lock view model success state not match");
            binding.lockSettingsDualLock.setVisibility(View.GONE);
        }
    }

    /**
     * secondaryLockId is set from the SecondaryLinkedLockName state before this listener is
     * attached.
     */
    public final void showDualLockSettings(View view) {
        DualLockSettingsFragment dualLockSettingsFragment = DualLockSettingsFragment.getInstance(lock.getID(), secondaryLockId);
        dualLockSettingsFragment.show(getSupportFragmentManager(), getString(R.string.dual_lock_settings_linked_title));
    }

    /**
     * Request code 2002 makes onActivityResult reload dual lock information.
     */
    public final void startRegisterDualLock(View view) {
        startActivityForResult(RegisterDualLockActivity.createIntent(this, lock.getID()), 2002);
    }

    public final void setLegacyTagChecked(Boolean enabled) throws Exception {
        ignoreCheckChanges = true;
        binding.lockSettingsEnableLegacyTagSwitch.setChecked(enabled);
        ignoreCheckChanges = false;
    }

    /**
     * Rows that edit lock settings directly need an open Bluetooth connection; without one they
     * show the connect prompt.
     */
    public void openLowBatteryUnlock() {
        if (lock.hasOpenBLConnection()) {
            startActivity(LowBatteryUnlockActivity.Companion.createIntent(this, lock));
        } else {
            showConnectPrompt();
        }
    }

    public void openMatterSettings() {
        startActivity(MatterSettingsActivity.createIntent(this, lock.getID()));
    }

    /**
     * The same settings screen serves both rows; the boolean is true here for auto close and false
     * in openAutoLockSettings.
     */
    public void openAutoCloseSettings() {
        if (lock.hasOpenBLConnection()) {
            startActivity(AutoLockSettingsActivity.createIntent(this, lock, true));
        } else {
            showConnectPrompt();
        }
    }

    public void openAutoLockSettings() {
        if (lock.hasOpenBLConnection()) {
            startActivity(AutoLockSettingsActivity.createIntent(this, lock, false));
        } else {
            showConnectPrompt();
        }
    }

    /**
     * When location-based auto unlock is already set, its settings screen opens with true.
     * Otherwise the setup wizard opens with the lock id under the same extra key this activity
     * uses.
     */
    public void openAutoOpenSettings() {
        DeviceLocation deviceLocation = DeviceLocation.ofDevice(lock.getID());
        if (deviceLocation != null && deviceLocation.hasAutoUnlockEnabled()) {
            startActivity(AutoUnlockSettingsActivity.createIntent(this, lock, true));
        } else {
            Intent intent = new Intent(this, AutoUnlockWizardActivity.class);
            intent.putExtra("com.brabefen.lock_extras_key", lock.getID());
            startActivity(intent);
        }
    }

    public void openReLockSettings() {
        if (lock.hasOpenBLConnection()) {
            startActivity(ReLockSettingsActivity.createIntent(this, lock));
        } else {
            showConnectPrompt();
        }
    }

    public static boolean matchesActionType(ActionType actionType, ScheduledLockUnLockAction action) {
        return action.getAction().equals(actionType);
    }

    /**
     * With both variants available, a chooser opens. With only location-based unlock, its settings
     * or the wizard opens. With only scheduled unlock, the time-based screen opens. Having neither
     * only logs, since updateLockViews hides the row in that case.
     */
    public void onAutoUnlockClicked() {
        boolean isUnlockAtDay = isAutoUnlockEnabled();
        boolean isUnlockAtTime = isAutoUnlockScheduled();

        if (isUnlockAtDay && isUnlockAtTime) {
            startActivity(AutoUnlockTypeSelectionActivity.createIntent(this, lock));
        } else if (isUnlockAtDay) {
            DeviceLocation deviceLocation = DeviceLocation.ofDevice(lock.getID());
            if (deviceLocation != null && deviceLocation.hasAutoUnlockEnabled()) {
                startActivity(AutoUnlockSettingsActivity.createIntent(this, lock, false));
            } else {
                Intent intent = new Intent(this, AutoUnlockWizardActivity.class);
                intent.putExtra("com.brabefen.lock_extras_key", lock.getID());
                startActivity(intent);
            }
        } else if (isUnlockAtTime) {
            startActivity(UnlockAtTimeActivity.createIntent(this, lock.getID()));
        } else {
            logger.error("Unlock menu should be hidden and not clickable");
        }
    }

    /**
     * Shows on only when a stored action is UNLOCK_AT_A_TIME. An empty list, other action types or
     * a non-Success result show off.
     */
    public final void onAutoUnlockSchedule(AuResult autoUnlockScheduledResult) throws Exception {
        if (autoUnlockScheduledResult instanceof AuResult.Success) {
            List<ScheduledLockUnLockAction> values = (List<ScheduledLockUnLockAction>) ((AuResult.Success) autoUnlockScheduledResult).getValue();
            if (!values.isEmpty() && hasScheduledAction(values, ActionType.UNLOCK_AT_A_TIME)) {
                logger.debug("schedule found");
                binding.lockSettingsAutounlockContainer.setValue(R.string.on);
            } else {
                logger.debug("No schedule found");
                binding.lockSettingsAutounlockContainer.setValue(R.string.off);
            }
        } else {
            logger.debug("Unable to fetch Auto Unlock");
            binding.lockSettingsAutounlockContainer.setValue(R.string.off);
        }
    }

    /**
     * True when any element's action equals actionType; an empty list gives false.
     */
    public final boolean hasScheduledAction(List<ScheduledLockUnLockAction> values, ActionType actionType) {
        return values.stream().anyMatch(action -> matchesActionType(actionType, action));
    }

    /**
     * Uses keypadCapabilitiesEntity from loadKeypadCapabilities when loaded. A missing entity or a
     * null settings version is passed on as an empty string.
     */
    public final Intent keypadSettingsIntent() {
        String settingsVersion = keypadCapabilitiesEntity == null ? null : keypadCapabilitiesEntity.getSettingsVersion();
        // Requires lock.getKeypad() to be non-null; resetLock reaches here only when
        // lock.hasKeypad() is true.
        return LunaIntents.getKeypadSettingsIntent(this, lock.getKeypad().getSerial(), lock.getID(), settingsVersion == null ? "" : settingsVersion);
    }

    public final void startCalibrationFlow() {
        // The Disposable is not kept; the chain ends once calibration reports a result.
        startCalibration(this, RESULT_OK, lock.getID()).subscribe();
    }

    public final void startWifiSetup() {
        // Locks that support XM Wi-Fi setup use that flow with the serial; all others use the
        // generic setup screen.
        if (lock.isSupportsXMWiFiSetup()) {
            startActivity(XmWifiSetupActivity.createIntent(this, lock.getSerial(), lock.getID(), false));
        } else {
            startActivity(StartWifiSetupActivity.createIntent(this, lock.getID()));
        }
    }

    /**
     * A missing bridge throws. 400-series locks first read the external module serial over the
     * lock connection, then open Wi-Fi setup in SWITCH_NETWORK mode. Other locks go to Wi-Fi
     * provisioning with the bridge id.
     */
    public final void startWifiSwitch() {
        Bridge bridge = lock.getBridge();
        if (bridge == null) {
            throw new IllegalStateException("Bridge should never be null at this point anyway.");
        }
        if (lock.is400SeriesLock()) {
            compositeDisposable.add(lock.getExternalModuleSerialNumber()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            this::onModuleSerialReady,
                            LockSettingsActivity::logModuleSerialError
                    ));
        } else {
            startActivity(WifiProvisionActivity.newIntent(this, lock.getSerial(), lock.getID(), bridge.getID(),
                    ConnectedDeviceType.LOCK));
        }
    }

    public final void onModuleSerialReady(String moduleSerial) throws Exception {
        // The serial is stored on the lock object before the setup screen opens.
        lock.setModuleSerialNumber(moduleSerial);
        startActivity(TitanWiFiSetupActivity.Companion.createIntent(
                this,
                lock.getID(),
                false,
                null,
                "SWITCH_NETWORK",
                lock.getSerial(),
                moduleSerial));
    }

    public static void logModuleSerialError(Throwable throwable) throws Exception {
        logger.error("Error getting ModuleSerialNumber due to %s", throwable.getLocalizedMessage());
    }

    /**
     * Needs a connection. A 400-series lock using its integrated bridge opens the disconnect flow
     * instead of module enrollment.
     */
    public void openModuleEnrollment() {
        if (lock.hasOpenBLConnection()) {
            if (lock.is400SeriesLock() && lock.isIntegratedBridgeInUse()) {
                openTitanDisconnect();
            } else {
                startActivity(ModuleEnrollmentActivity.newInstance(this, Source.SETTINGS, lock.getID()));
            }
        } else {
            showConnectPrompt();
        }
    }

    /**
     * Chooses the disconnect path. Locks with integrated Wi-Fi, and 400-series locks, need a
     * Bluetooth connection and then go to the bridge dialog (multi-device bridge), hub settings
     * (hub) or the lock's own disconnect command. Other locks go to hub settings or the bridge
     * dialog without a connection check.
     */
    public final void startWifiDisconnectFlow() {
        if (capabilities.getHasIntegratedWiFi() || lock.is400SeriesLock()) {
            if (lock.hasOpenBLConnection()) {
                if (lock.isMultiDeviceBridgeInUse()) {
                    showDisconnectBridge();
                } else if (lock.hasHub()) {
                    openHubWifiSettings();
                } else {
                    openTitanDisconnect();
                }
            } else {
                showConnectPrompt();
            }
        } else {
            if (lock.hasHub()) {
                openHubWifiSettings();
            } else {
                showDisconnectBridge();
            }

        }
    }

    /**
     * Returns Unit because the region helper takes a Kotlin function. Confirming the region
     * warning continues with the disconnect flow.
     */
    public final Unit onResetConfirmed() {
        startWifiDisconnectFlow();
        return Unit.INSTANCE;
    }

    public final void openHubWifiSettings() {
        startActivity(HubWifiSettingsActivity.createIntent(
                this,
                lock.getSystemId(),
                lock.getID(),
                HubSettingsRoute.HUB_DISCONNECT_DEVICE));
    }

    /**
     * Opens Wi-Fi setup with the DISCONNECT_COMMAND mode string and the lock's serial.
     */
    public final void openTitanDisconnect() {
        startActivity(TitanWiFiSetupActivity.createIntent(this, lock.getID(), false, null, "DISCONNECT_COMMAND", lock.getSerial()));
    }

    /**
     * The region view model is reused across taps, so an observer is added only when the LiveData
     * has none.
     */
    public final void observeCheckUserRegion() {
        if (!checkUserRegionViewModel.getGetCheckUserRegionState().hasObservers()) {
            checkUserRegionViewModel.getGetCheckUserRegionState().observe(this, auResult -> onCheckRegionResult(auResult));
        }
    }

    /**
     * A matched region shows a warning whose confirm continues the disconnect and whose learn-more
     * opens the link. An unmatched region does nothing further. Any non-Success result shows a
     * server error dialog.
     */
    public final void onCheckRegionResult(AuResult auResult) {
        if (auResult instanceof AuResult.Success) {
            CheckUserRegionResponse checkUserRegionResponse = (CheckUserRegionResponse) ((AuResult.Success) auResult).getValue();
            if (checkUserRegionResponse.getMatched()) {
                checkUserRegionHelper.displayResetWarningDialog(
                        checkUserRegionResponse,
                        this,
                        this,
                        () -> onResetConfirmed(),
                        () -> openLearnMore(checkUserRegionResponse));
            }
        } else {
            checkUserRegionHelper.serverErrorDialog(this, this);
        }
    }

    /**
     * An empty or null link does nothing. Either way it returns Unit to the Kotlin callback.
     */
    public final Unit openLearnMore(CheckUserRegionResponse checkUserRegionResponse) {
        if (!TextUtils.isEmpty(checkUserRegionResponse.getLearnMoreLink())) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(checkUserRegionResponse.getLearnMoreLink()));
            startActivity(i);
        }
        return Unit.INSTANCE;
    }

    /**
     * With a keypad, reset is blocked behind a dialog that leads to keypad settings; the message
     * depends on the keypad type reported by the repository. Without a keypad, the dual-lock link
     * check runs, and renderDualLockState starts factory reset only for an unlinked lock.
     */
    public void resetLock() {
        if (lock.hasKeypad()) {
            boolean isPandora = keypadCapabilitiesRepository.isPandoraDevice(lock.getKeypad().getSerial());
            final int message;
            if (isPandora) {
                message = R.string.reset_pandora_keypad_before_factory_reset_device;
            } else {
                message = R.string.disconnect_keypad_before_factory_reset_device;
            }
            new MaterialDialog.Builder(this)
                    .title(R.string.keypad_connected)
                    .content(message).positiveText(R.string.action_go_to_keypad_settings)
                    .negativeText(R.string.all_cancel)
                    .onPositive((dialog, which) -> openKeypadSettings(dialog, which))
                    .show();
        } else {
            dualLockViewModel.fetchIsLinked(DualLockViewModel.LockOperation.FACTORY_RESET);
        }
    }

    public final void openKeypadSettings(MaterialDialog dialog, DialogAction which) {
        startActivity(keypadSettingsIntent());
    }

    public void openHandingCalibration() {
        startActivity(HandingLockActivity.createIntent(this, lock.getID(), true));
    }

    public final void openPulseLength() {
        startActivity(PulseLengthAdjustmentActivity.createIntent(this, lock.getID()));
    }

    /**
     * Same Shabbat and connection gate as the other paired rows; the allowed path opens pulse
     * length adjustment.
     */
    public void onPulseLengthClicked() {
        runByShabbatState(
                this::openPulseLength,
                this::showConnectPrompt,
                LockSettingsActivity::pulseLengthShabbatNoOp);
    }

    /**
     * Three-way gate for actions that need a connection. Not supported or inactive: run the action
     * if Bluetooth is open, otherwise the fallback (the connect prompt at every call site).
     * Active: run the in-Shabbat callback (a no-op at every call site). Unknown or any other
     * state: the fallback. For example, SHABBAT_MODE_UNKNOWN before the first refresh shows the
     * connect prompt even when connected.
     */
    public final void runByShabbatState(Runnable runnableAnytime, Runnable runnableOutShabbat, Runnable runnableInShabbat) {
        if(shabbatModeState == ShabbatModeEnableState.SHABBAT_MODE_NOT_SUPPORTED || shabbatModeState == ShabbatModeEnableState.SHABBAT_MODE_INACTIVE) {
            if (lock.hasOpenBLConnection()) {
                runnableAnytime.run();
            } else {
                runnableOutShabbat.run();
            }
        } else if(shabbatModeState == ShabbatModeEnableState.SHABBAT_MODE_ACTIVE) {
            runnableInShabbat.run();
        } else {
            runnableOutShabbat.run();
        }

    }

    public static void pulseLengthShabbatNoOp() {
        // nothing
    }

    public boolean isDoorSenseRequired(){
        // False without host hardware info; otherwise the host info's door-sense-required flag.
        return hostHardwareLockInfo != null && capabilities.getHostHardwareLockInfo().getDoorSenseRequired();
    }

    /**
     * Needs an open connection; without one it only prompts the user to connect.
     */
    public void openManageDoorSense() {
        if (!lock.hasOpenBLConnection()) {
            showConnectPrompt();
            return;
        }
        ManageDoorSenseDialogFragment.getInstance(lock).show(getSupportFragmentManager(), "Manage Doorsense");
    }

    /**
     * Maps the tapped row to the navigation action the unity screen starts with. Other ids return
     * without doing anything. A connection is required.
     */
    public void onUnityClicked(final View view) {
        int destinationId;

        switch (view.getId()) {
            case R.id.lock_settings_unity_keypad:
                destinationId = R.id.action__start_to_keypad;
                break;
            case R.id.lock_settings_unity_device:
                destinationId = R.id.action__start_to_device;
                break;
            default:
                return;
        }
        if (lock.hasOpenBLConnection()) {
            startActivity(UnitySettingsActivity.getIntent(this, destinationId, lock));
        } else {
            showConnectPrompt();
        }
    }

    /**
     * Offers 3, 5, 10, 20 and 30 seconds in that order, and onLatchTimeSelected maps the chosen
     * index back to seconds. Nothing is shown until the latch time has loaded.
     */
    public void showLatchTimeDialog() {
        String threeSeconds = getResources().getQuantityString(R.plurals.settings_latch_duration, 3, 3);
        String fiveSeconds = getResources().getQuantityString(R.plurals.settings_latch_duration, 5, 5);
        String tenSeconds = getResources().getQuantityString(R.plurals.settings_latch_duration, 10, 10);
        String twentySeconds = getResources().getQuantityString(R.plurals.settings_latch_duration, 20, 20);
        String thirtySeconds = getResources().getQuantityString(R.plurals.settings_latch_duration, 30, 30);
        if (latchTimeLoaded) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.settings_latch_timing));
            List<CharSequence> durations = new ArrayList<>();
            durations.add(threeSeconds);
            durations.add(fiveSeconds);
            durations.add(tenSeconds);
            durations.add(twentySeconds);
            durations.add(thirtySeconds);
            builder.setItems(durations.toArray(new CharSequence[0]), this::onLatchTimeSelected);
            builder.show();
        }
    }

    /**
     * Index to seconds: 0 gives 3, 1 gives 5, 2 gives 10, 3 gives 20 and 4 gives 30; any other
     * index falls back to 5. This order must match the list in showLatchTimeDialog.
     */
    public final void onLatchTimeSelected(DialogInterface dialog, int which) {
        final int seconds;
        switch (which) {
            case 0:
                seconds = 3;
                break;
            case 1:
                seconds = 5;
                break;
            case 2:
                seconds = 10;
                break;
            case 3:
                seconds = 20;
                break;
            case 4:
                seconds = 30;
                break;
            default:
                seconds = 5;
                break;
        }
        if (lock.hasOpenBLConnection()) {
            lock.setParameterOverBLE("LATCH_PULL_TIME", seconds)
                    .as(Rx.autoDispose(this))
                    .subscribe(jsonObject -> onLatchTimeSaved(seconds, jsonObject));
        } else {
            showConnectPrompt();
        }
    }

    /**
     * latchDuration and the policy value come from the lock's reply, the row shows the selected
     * seconds, and the message shows the reply's value. For example, picking 10 with a reply of 10
     * shows 10 in both places.
     */
    public final void onLatchTimeSaved(int selectedSeconds, JSONObject jsonObject) throws Exception {
        latchDuration = jsonObject.getInt("value");
        lockPolicyViewModel.updateLatchTime(latchDuration);
        String duration = getResources()
                .getQuantityString(R.plurals.settings_latch_duration, selectedSeconds, selectedSeconds);
        binding.lockSettingsUnlatchTimeContainer.setValue(duration);
        int savedSeconds = jsonObject.getInt("value");
        String message = getResources().getString(R.string.settings_latch_time) + ": "
                + getResources().getQuantityString(R.plurals.settings_latch_duration, savedSeconds, savedSeconds);
        Lunabar.with(binding.coordinatorLayout).message(message).show();
    }

    /**
     * The dot row needs both NFC hardware on the phone and dot support listed in the lock's
     * capabilities.
     */
    public final void updateYaleDotVisibility() {
        boolean nfcSupported = new NfcHelper(getApplicationContext()).isNfcSupported();
        boolean supportsDot = capabilities.getSupportedDots().contains(UniversalDeviceId.DOT.getValue());
        if (nfcSupported && supportsDot) {
            binding.lockSettingsYaleDotContainer.setVisibility(View.VISIBLE);
        } else {
            binding.lockSettingsYaleDotContainer.setVisibility(View.GONE);
        }
    }

    public void openMasterCode() {
        startActivity(MasterCodeSettingActivity.createIntent(this, lock.getID()));
    }

    public void showWifiConnection() {
        // updateLockViews shows this row only for remote-device locks with this module; otherwise
        // the click only logs.
        if (lock.hasAzureDragonModule()) {
            startActivity(WifiInfoActivity.createIntent(this,this.lock.getID()));
        } else {
            logger.error("This setting item should not be shown for lock {} ", BrabeFenUtils.idLogHash(lock.getID()));
        }
    }

    public void wifiSignalStrengthInLock() {
        // Opens only when the lock's bridge model is LOCK; any other case only logs.
        if (lock.hasBridge() && lock.getBridge().getModel() == Bridge.Model.LOCK) {
            startActivity(WifiSignalStrengthActivity.createIntent(this, lock.getID()));
        } else {
            logger.error("This setting items should be shown for lock:- {}", BrabeFenUtils.idLogHash(lock.getID()));
        }
    }

    public void openTroubleshooting() {
        // The troubleshooting page is opened through the branded URL creator.
        startActivity(brandedUrlCreator.getBrandedIntent(Urls.LOCK_TROUBLESHOOTING));
    }

    /**
     * Only the serial and the instruction type vary; the other arguments are null or a fixed
     * number passed through unchanged.
     */
    public void openInstallInstructions() {
        startActivity(DeviceInstallationWebviewActivity.createIntent(
                this,
                null,
                lock.getSerial(),
                null,
                230,
                InstallInstructionsType.LockInstallInstructions)
        );
    }
}
