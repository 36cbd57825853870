/*
 * Shows one lock's state as an animated circle and turns the user's taps into lock, unlock,
 * unlatch, secure and light commands. onCreate reads the lock id, house id, pending dot content
 * and single-view flag from the arguments. onViewCreated gets the view models and observes house
 * LiveData, and onHouseResource finds this lock, attaches its local capabilities and builds the
 * SeamlessController once the fragment is resumed. The controller reports back through the
 * LockOperationListener callbacks (onEvent, onUpdateUIWithLock, onTransportTypeChange and others),
 * which drive updateLockDisplay and the many dialogs, while state such as lock, lastLockStatus,
 * pendingLockAction, the jam-retry flags and countDownTimer is shared between these paths. The
 * controller and the event bus are set up in onResume and released in onPause/onStop, and every
 * dialog recorded in openDialogs is dismissed in onDestroy.
 */
package com.brabefen.luna.ui.main.house.lock;


import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.UiThread;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.brabefen.ble2.LockAction;
import com.brabefen.ble2.proto.DoorState;
import com.brabefen.ble2.proto.UnityParameterIndex;
import com.brabefen.ble2.proto.UnitySettings;
import com.brabefen.luna.BuildConfig;
import com.brabefen.luna.Injector;
import com.brabefen.luna.R;
import com.brabefen.luna.analytics.FireAnalytics;
import com.brabefen.luna.ble2.BackgroundSyncTask;
import com.brabefen.luna.commons.model.AAEDeviceType;
import com.brabefen.luna.constants.DeviceType;
import com.brabefen.luna.constants.Prefs;
import com.brabefen.luna.constants.Urls;
import com.brabefen.luna.database.DeviceLocation;
import com.brabefen.luna.databinding.FragmentLockBinding;
import com.brabefen.luna.datastore.OTAUpgradeDataStoreManager;
import com.brabefen.luna.doorpositionsensors.ota.DoorPositionSensorFirmwareUpdateActivity;
import com.brabefen.luna.doorpositionsensors.utils.DoorPositionSensorDataStore;
import com.brabefen.luna.dot.model.DotContent;
import com.brabefen.luna.dot.model.DotContentExtensionKt;
import com.brabefen.luna.model.AAEDevice;
import com.brabefen.luna.model.BatteryState;
import com.brabefen.luna.model.Bridge;
import com.brabefen.luna.model.DualLockViewModel;
import com.brabefen.luna.model.DualLockViewModelFactory;
import com.brabefen.luna.model.ErrorBannerMessage;
import com.brabefen.luna.model.House;
import com.brabefen.luna.model.Keypad;
import com.brabefen.luna.model.LightStatus;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.LockStatus;
import com.brabefen.luna.model.LockUsageMetricViewModel;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.VideoStreamEntranceViewModel;
import com.brabefen.luna.model.capability.HostHardwareLockInfo;
import com.brabefen.luna.model.capability.LockCapabilities;
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModel;
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModelFactory;
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse;
import com.brabefen.luna.model.intermediary.AppFeaturesModel;
import com.brabefen.luna.model.livedata.Resource;
import com.brabefen.luna.model.livedata.Status;
import com.brabefen.luna.model.lock.firmware.FirmwareUpdateInfo;
import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.promt.UserPromptManager;
import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository;
import com.brabefen.luna.scheduled.WorkRequestSubmitter;
import com.brabefen.luna.settings.subscriptions.VideoStreamingSubscriptionActivity;
import com.brabefen.luna.system.authentication.AuthenticationOperation;
import com.brabefen.luna.system.authentication.PendingAuthenticationOperation;
import com.brabefen.luna.system.lock.LockUsageMetrics;
import com.brabefen.luna.ui.animation.LottieLockView;
import com.brabefen.luna.ui.animation.animationFinders.LockAndDoorStateAnimationFinder;
import com.brabefen.luna.ui.main.announcement.AnnouncementAlertViewModel;
import com.brabefen.luna.ui.main.announcement.AnnouncementAlertViewModelFactory;
import com.brabefen.luna.ui.main.house.HouseViewModel;
import com.brabefen.luna.ui.main.house.HouseViewModelFactory;
import com.brabefen.luna.ui.main.keychain.KeychainActivity;
import com.brabefen.luna.ui.ota.LockFirmwareUpdateActivity;
import com.brabefen.luna.ui.ota.LockFirmwareUpdateViewModel;
import com.brabefen.luna.ui.ota.modal.LockFirmwareUpdateCommonUiStateKt;
import com.brabefen.luna.ui.settings.KeypadFirmwareUpdateActivity;
import com.brabefen.luna.ui.settings.MasterCodeSettingActivity;
import com.brabefen.luna.ui.settings.calibration.LockCalibrationActivity;
import com.brabefen.luna.ui.settings.lock.RepairConnectionActivity;
import com.brabefen.luna.ui.settings.lock.unity.UnityLostKeyActivity;
import com.brabefen.luna.ui.setup.lock.LockUpdateActivity;
import com.brabefen.luna.ui.setup.lock.handing.view.HandingLockActivity;
import com.brabefen.luna.ui.setup.xmWifiSetup.XmWifiSetupActivity;
import com.brabefen.luna.ui.startup.StartAux;
import com.brabefen.luna.ui.videostreaming.VideoStreamingHelper;
import com.brabefen.luna.ui.widgets.MultiBatteryKt;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.BrabeFenUtilsKt;
import com.brabefen.luna.utils.AuResult;
import com.brabefen.luna.utils.FlavorType;
import com.brabefen.luna.utils.HostHardwareId;
import com.brabefen.luna.utils.KtExtensionsKt;
import com.brabefen.luna.utils.LocationUtils;
import com.brabefen.luna.utils.LunaIntents;
import com.brabefen.luna.utils.RxLocationManager;
import com.brabefen.luna.utils.busEvents.AutoUnlockEvent;
import com.brabefen.luna.utils.busEvents.FirmwareUpdateEvent;
import com.brabefen.luna.utils.busEvents.HouseTabExitEvent;
import com.brabefen.luna.utils.libextensions.LunaBus;
import com.brabefen.luna.utils.libextensions.Lunabar;
import com.brabefen.luna.utils.logging.battery.LowBatteryLog;
import com.brabefen.luna.utils.rx.Rx;
import com.brabefen.luna.utils.rx.rxmaterialdialog.RxMaterialDialogBuilder;
import com.brabefen.luna.utils.viewmodel.ViewModelResult;
import com.brabefen.luna.viewmodel.LockPolicyViewModel;
import com.brabefen.luna.viewmodel.LockPolicyViewModelFactory;
import com.brabefen.util.ThreadUtil;
import com.quabevan.error.BrabeFenOperationException;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.StackingBehavior;
import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.lifecycle.HiltViewModelExtensions;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import kotlin.Pair;
import kotlin.Unit;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@AndroidEntryPoint
public class LockFragment extends Hilt_LockFragment implements LockOperationListener {
    public static final Logger LOGGER = LoggerFactory.getLogger(LockFragment.class);
    /**
     * Five seconds, which is 5000 ms; scheduleForceUnlockIfNeeded waits this long in CONNECTED
     * before ForceOperationPopup offers to force the operation.
     */
    public static final long FORCE_UNLOCK_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(5);
    public static final LunaBus LUNA_BUS = LunaBus.getInstance();
    /**
     * Manual transport choice used when the controller is not in Seamless mode and the user is not
     * bridge-eligible; onWifiIndicatorClick flips it, onViewCreated resets it to false, and it
     * selects OnlyBridge or OnlyBluetooth and the indicator icon.
     */
    public boolean isBridgeModeOn;
    /**
     * Created lazily by getLockClickListener so the same listener instance is reattached each time
     * authorization is restored.
     */
    public View.OnClickListener lockButtonClickListener;
    public MaterialDialog accessExpiredDialog;
    public MaterialDialog calibrationDialog;
    public DeviceResourceViewModel deviceResourceViewModel;
    /**
     * Copied from the lock in updateUIWithLock and pushed into the controller; it gates the
     * unlatch button, the unlatch progress timer and the latch-time lookup in onResume.
     */
    public boolean isUnlatchEnabled;
    public View.OnClickListener unlatchClickListener;
    public boolean isLightToggleSupported;
    /**
     * Wall-clock time of ACTION_DOWN on the circle; lockTouchListener subtracts it from
     * lastTouchUpTime to measure how long the press was held.
     */
    public long lastTouchDownTime;
    public View.OnClickListener lightToggleClickListener;
    public long lastTouchUpTime;
    /**
     * Last settings reported by onUnitySettings; onLightToggleClick sends the opposite of its
     * light flag and does nothing while this is null.
     */
    public UnitySettings unitySettings;
    /**
     * Set only by the long-click listener; the touch listener checks it on ACTION_UP to decide
     * between securing and restoring LOCKED, and operateLock and ACTION_UP both clear it.
     */
    public boolean isTouchHeld;
    /**
     * Makes the firmware announcement dialog appear at most once per resume; onPause sets it back
     * to false.
     */
    public boolean firmwareUpdateAnnounced;
    /**
     * Updated by firmwareStateObserver; while true and the lock is not connected to the phone,
     * taps on the circle and the disabled video button show the device-updating dialog instead.
     */
    public boolean isFirmwareUpgrading;
    /**
     * Held only while firmware update progress is shown; released when the update is done or in
     * onStop, and while held it also keeps scheduleForceUnlockIfNeeded from starting its timer.
     */
    public PowerManager.WakeLock wakeLock;
    /**
     * Recomputed on every updateLockDisplay from the controller; it decides the light toggle's
     * visibility and whether an upgrading lock blocks operation.
     */
    public boolean isLockConnectedToPhone;
    /**
     * Keeps the keypad update dialog to one showing per fragment instance; the persisted Prefs
     * flag limits it across app runs.
     */
    public boolean keypadUpdateDialogShown;
    /**
     * Same role as keypadUpdateDialogShown, for the door position sensor update dialog.
     */
    public boolean doorSensorUpdateDialogShown;
    public LockPolicyViewModel lockPolicyViewModel;
    public LockUsageMetrics lockUsageMetrics;
    /**
     * Captured by ForceOperationPopup.onShow so dismissForceUnlockPopup can close that dialog
     * later.
     */
    public DialogInterface forceUnlockDialogInterface;
    /**
     * Allows the home/away prompt at most once per resume; set by onNestStatus and reset in
     * onPause.
     */
    public boolean nestPromptShown;
    public MaterialDialog firmwareAnnouncementDialog;
    public MaterialDialog deviceUpdatingDialog;
    public MaterialDialog integrationModeDialog;
    public MaterialDialog batteryWarningDialog;
    public AnnouncementAlertViewModel announcementAlertViewModel;
    public MaterialDialog masterCodeDialog;
    public MaterialDialog lockJammedNonCalibrationDialog;
    public MaterialDialog handingLockDialog;
    public MaterialDialog lockJammedDialog;
    public MaterialDialog videoStreamingDialog;
    public MaterialDialog lowBatteryDialog;
    public MaterialDialog extremelyLowBatteryDialog;
    public MaterialDialog recalibrateDialog;
    public MaterialDialog firmwareAvailableDialog;
    public MaterialDialog universalLockingDialog;
    public MaterialDialog warnBeforeLockingDialog;
    public MaterialDialog lockOperationErrorDialog;
    /**
     * Subscription of the repair prompt chain, stored when its first dialog appears so
     * cancelRepairPopup and onDestroyView can cut it short.
     */
    public Disposable repairDisposable;
    /**
     * The pending delayed task that shows ForceOperationPopup; a non-null, undisposed value means
     * the timer is running.
     */
    public Disposable forceUnlockDisposable;
    /**
     * Created in onViewCreated and disposed in onDestroyView together with disposables.
     */
    public CompositeDisposable compositeDisposable;
    /**
     * Only the latest keypad firmware fetch is kept; checkKeypadUpdate disposes the previous one
     * first and onDestroy disposes the last.
     */
    public Disposable keypadFetchDisposable;
    /**
     * Text shown in place of the lock status while the user is outside their access window; set by
     * updateUIWithLock.
     */
    public String nextAccessTime;
    public LockUsageMetricViewModel lockUsageMetricViewModel;
    public boolean isSingleLockView;
    public FragmentLockBinding binding;
    public HouseViewModel houseViewModel;
    public String lockId;
    /**
     * One-shot BLE read of the latch pull time; disposed when a value arrives, when
     * observeLatchTime restarts, or in onDestroy.
     */
    public Disposable latchTimeDisposable;
    @Inject
    public UserPromptManager userPromptManager;
    /**
     * Holds the OTA data-store add and remove subscriptions made by initSeamlessController and
     * releaseSeamlessController.
     */
    public CompositeDisposable disposables;
    @Inject
    public OTAUpgradeDataStoreManager otaUpgradeDataStoreManager;
    /**
     * Subscription that reads the stored unlatch start time before starting the unlatch countdown;
     * disposed in onDestroyView.
     */
    public Disposable latchPullDisposable;
    @Inject
    public BrandedUrlCreator mBrandedUrlCreator;
    @Inject
    public HouseRepository houseRepository;
    public String houseId;
    @Inject
    public LockCapabilitiesRepository mLockCapabilitiesRepository;
    @Inject
    public VideoStreamingHelper videoStreamingHelper;
    // For avoiding init the seamlessController repeatedly.
    public boolean isControllerInitialized;
    @Inject
    public LogCountDownTimeManager logCountDownTimeManager;
    public DualLockViewModel dualLockViewModel;
    public Lock lock;
    public VideoStreamEntranceViewModel videoStreamEntranceViewModel;
    public SeamlessController seamlessController;
    public LockFirmwareUpdateViewModel firmwareUpdateViewModel;
    /**
     * Status last drawn by updateLockDisplay; compared on the next call to skip redundant text
     * updates, and also set directly by the secure-mode gesture.
     */
    public LockStatus lastLockStatus;
    /**
     * Id of the paired lock in a dual-lock setup, stored from the view state before
     * requestLinkedLock asks for it.
     */
    public String linkedLockId;
    /**
     * Door state last drawn; the door animation is only changed when a new value differs from it.
     */
    public DoorState lastDoorState;
    /**
     * A press on the circle must last longer than 3000 ms, counted from ACTION_DOWN, for release
     * to send SECURE.
     */
    public final long holdThresholdMillis = 3000L;
    /**
     * Every dialog added here is dismissed and the set cleared in onDestroy; being a HashSet,
     * adding the same reusable dialog on each show stores it once.
     */
    public final Set<Dialog> openDialogs = new HashSet<>();
    public final Observer<ErrorBannerMessage> errorBannerObserver = this::onErrorBannerMessage;
    /**
     * postValue lets onAuthenticationFailed report from any thread; onViewCreated observes it
     * through distinctUntilChanged, so the same error code twice in a row is handled once.
     */
    public MutableLiveData<BrabeFenOperationException.OperationErrorCode> operationErrorLiveData = new MutableLiveData<>();
    /**
     * Set once the user closes a battery dialog, so battery popups stay quiet for the rest of this
     * resume; onPause resets it.
     */
    public boolean batteryWarningDismissed = false;
    /**
     * Starts true and is replaced on every updateUIWithLock; when false, updateLockDisplay shows
     * nextAccessTime instead of the lock state.
     */
    public boolean isAuthorized = true;
    public final Observer<Pair<DotContent, String>> dotTapObserver = this::onDotTap;
    /**
     * Dot (NFC tag) request from the arguments; initSeamlessController hands it to the new
     * controller once and then clears it.
     */
    public DotContent pendingDotContent = null;
    /**
     * Time the unlatch event arrived in onEvent; handleLatchTime subtracts the time elapsed since
     * then from the remaining pull time.
     */
    public Long latchStartTime = 0L;
    public final Observer<Resource<House>> houseObserver = this::onHouseResource;
    public final Observer<List<FirmwareUpdateInfo>> firmwareAvailableObserver = this::onFirmwareUpdateAvailable;
    public final Observer<List<FirmwareUpdateInfo>> firmwareStateObserver = this::onFirmwareUpdateState;
    /**
     * Permits one BLE fallback read of the latch pull time; updateUIWithLock sets it back to true.
     */
    public boolean shouldFetchLatchTime = true;
    /**
     * Shared by the door-state timer and the unlatch timer; a non-null value means one is running
     * and stops another from being started.
     */
    public CountDownTimer countDownTimer = null;

    // A long press on a locked, closed door starts the secure mode gesture
    public final View.OnLongClickListener lockLongClickListener = new View.OnLongClickListener() {
        // Returning false when secure mode is not usable leaves the long press unconsumed, so the
        // normal click path stays in effect.
        @Override
        public boolean onLongClick(View view) {
            if (!canUseSecureMode()) {
                return false;
            }
            // PENDING_SECURE is drawn and recorded at once so the user sees the gesture was
            // recognised while still holding; the door is shown as CLOSED because canUseSecureMode
            // required it.
            LottieLockView lockButton = binding.lockmanLockButtonLottie;
            LockStatus status = LockStatus.PENDING_SECURE;
            lockButton.setLockStatus(status);
            lastLockStatus = status;
            showStatusText(binding.lockmanLockButtonLottie.getLockAndDoorStateAnimationFinder()
                    .getStateString(status, DoorState.CLOSED, getContext()));
            // Hands the decision to lockTouchListener, which sends SECURE or restores LOCKED on
            // release.
            isTouchHeld = true;
            // Consuming the long click keeps onLockClick from also running when the finger lifts.
            return true;
        }
    };

    // Releasing a held press after the threshold secures the lock, otherwise the locked state is restored
    public final View.OnTouchListener lockTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Every path returns false, so the view's own click and long-click detection still run
            // after this listener has looked at the event.
            if (!canUseSecureMode()) {
                return false;
            }
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                lastTouchDownTime = System.currentTimeMillis();
            } else if (action == MotionEvent.ACTION_UP) {
                lastTouchUpTime = System.currentTimeMillis();
                if (isTouchHeld) {
                    // Example: down at 10000 and up at 13500 gives 3500 > 3000, so SECURE is sent;
                    // up at 12000 gives 2000 and the circle goes back to LOCKED. canUseSecureMode
                    // is checked again because the state may have changed while the finger was
                    // held.
                    if (lastTouchUpTime - lastTouchDownTime > holdThresholdMillis && canUseSecureMode()) {
                        seamlessController.operateLockByState(LockAction.SECURE);
                    } else {
                        // A short hold cancels the gesture by redrawing the locked, closed state
                        // that secure mode started from.
                        LottieLockView lockButton = binding.lockmanLockButtonLottie;
                        LockStatus status = LockStatus.LOCKED;
                        lockButton.setLockStatus(status);
                        lastLockStatus = status;
                        showStatusText(binding.lockmanLockButtonLottie.getLockAndDoorStateAnimationFinder()
                                .getStateString(status, DoorState.CLOSED, getContext()));
                    }
                }
                // Cleared on every release so a later plain press is never treated as a held one.
                isTouchHeld = false;
            }
            return false;
        }
    };
    public boolean flipupJamRetry = false;
    public boolean decoupledJamRetry = false;
    public boolean skipNextLockPopup = false;
    public LockAction pendingLockAction = null;
    /**
     * One listener serves both the Wi-Fi indicator and the battery icon; the view passed in tells
     * which was tapped.
     */
    public final View.OnClickListener indicatorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.equals(binding.lockmanWifiIndicator)) {
                onWifiIndicatorClick();
            } else if (view.equals(binding.lockmanBattery)) {
                onBatteryIndicatorClick();
            }
        }
    };

    /**
     * The view model is only created in onViewCreated, so the null check lets onResume call this
     * safely.
     */
    private void checkAnnouncementAlert() {
        if (hasAnnouncementViewModel()) {
            announcementAlertViewModel.checkAnnouncementAlert();
        }
    }

    public static void onOtaAddSuccess(Unit unit) throws Exception {
        LOGGER.debug("add device from ota data store success");
    }

    public static void onOtaAddError(Throwable throwable) throws Exception {
        LOGGER.error("add device from ota data store error:{}", throwable.toString());
    }

    public static void onFirmwareAnnouncementOk(MaterialDialog dialog, DialogAction which) {
        LOGGER.debug("User clicked the OK button in the 'Announce Firmware Update' dialog");
        dialog.dismiss();
    }

    /**
     * Creation callback for Hilt's ViewModelProvider; all three factory arguments are passed as
     * null.
     */
    public static ViewModel createDeviceResourceViewModel(DeviceResourceViewModelFactory factory) {
        return factory.create(null, null, null);
    }

    public static void logLatchTimeError(Throwable throwable) throws Exception {
        LOGGER.error("getLogTimeRx has error", throwable);
    }

    /**
     * Passed to observeButtonAction for the first repair prompt; true only for the POSITIVE
     * button.
     */
    public static boolean isTryingToConnect(DialogAction action) throws Exception {
        return action == DialogAction.POSITIVE;
    }

    /**
     * Records which button answered the get-help prompt before reporting whether it was POSITIVE.
     */
    public static boolean onGetHelpResponse(LockUsageMetrics metrics, DialogAction action) throws Exception {
        metrics.setBLEDialogResponse("GetConnectionHelpResponse", action);
        return action == DialogAction.POSITIVE;
    }

    public static void onConnectPromoPopupShown(LockUsageMetrics metrics, Disposable disposable) throws Exception {
        metrics.setShownBleDialog("ShowedConnectPromoPopup");
    }

    public static boolean isPositiveResponse(DialogAction action) throws Exception {
        return action == DialogAction.POSITIVE;
    }

    /**
     * Maps each dual-lock view state to the UI: name states store the partner id, show its name
     * and icon and then request it, a LinkedLock state starts watching that lock's bridge, success
     * shows the operation hint, failure shows a toast, and every unsupported, not-found, not-owner
     * or unknown state hides the linked name.
     */
    private void handleDualLockViewState(DualLockViewModel.ViewState state) {
        if (state instanceof DualLockViewModel.ViewState.PrimaryLinkedLockName) {
            DualLockViewModel.ViewState.PrimaryLinkedLockName responseState = (DualLockViewModel.ViewState.PrimaryLinkedLockName) state;
            // linkedLockId must be set before requestLinkedLock, which reads it.
            linkedLockId = responseState.getPrimaryLockId();
            showLinkedLockName(R.drawable.dual_lock_linked_primary, responseState.getLockName());
            requestLinkedLock();
        } else if (state instanceof DualLockViewModel.ViewState.SecondaryLinkedLockName) {
            DualLockViewModel.ViewState.SecondaryLinkedLockName responseState = (DualLockViewModel.ViewState.SecondaryLinkedLockName) state;
            linkedLockId = responseState.getSecondaryLockId();
            showLinkedLockName(R.drawable.dual_lock_linked_secondary, responseState.getLockName());
            requestLinkedLock();
        } else if (state instanceof DualLockViewModel.ViewState.LinkedLock) {
            LOGGER.info("we will observer linked lock's bridge");
            // The false flag is passed through to the controller as given.
            seamlessController.observerDualLockBridge(((DualLockViewModel.ViewState.LinkedLock) state).getLinkedLock(), false);
        } else if (state instanceof DualLockViewModel.ViewState.HandleLinkedLockSuccess) {
            DualLockViewModel.ViewState.HandleLinkedLockSuccess responseState = (DualLockViewModel.ViewState.HandleLinkedLockSuccess) state;
            showLinkedLockResult(responseState.getLockName(), responseState.getLinkedLockId(),
                    responseState.getLinkedOperationError(), responseState.getLockStatus());
        } else if (state instanceof DualLockViewModel.ViewState.HandleLinkedLockFail) {
            Toast.makeText(requireActivity(), R.string.lock_access_level_initialization_error_msg, Toast.LENGTH_SHORT).show();
        } else if (state instanceof DualLockViewModel.ViewState.NotSupportDualLock
                || state instanceof DualLockViewModel.ViewState.NotFoundPrimaryLock
                || state instanceof DualLockViewModel.ViewState.NotFoundSecondaryLock
                || state instanceof DualLockViewModel.ViewState.NotOwnerForPrimaryLock
                || state instanceof DualLockViewModel.ViewState.NotOwnerForSecondaryLock) {
            LOGGER.debug("current lock not support dual lock, not found linked lock or not owner for secondary lock");
            hideLinkedLockName();
        } else {
            hideLinkedLockName();
            LOGGER.debug("dual lock view model success state not match");
        }
    }

    public static void onBluetoothRangePopupShown(LockUsageMetrics metrics, Disposable disposable) throws Exception {
        metrics.setShownBleDialog("ShowedBluetoothRangePopup");
    }

    public static void onRepairFlowError(Throwable throwable) throws Exception {
        LOGGER.error("There was an error helping the user - ", throwable);
    }

    public static void onRepairFlowExit() throws Exception {
        LOGGER.debug("User exited flow");
    }

    public static void onNestStatusUpdateError(Throwable throwable) throws Exception {
        LOGGER.debug("Failed to set Nest Status", throwable);
    }

    public static void onOtaRemoveSuccess(Unit unit) throws Exception {
        LOGGER.debug("remove device from ota data store success");
    }

    public static void onOtaRemoveError(Throwable throwable) throws Exception {
        LOGGER.error("remove device from ota data store error:{}", throwable.toString());
    }

    public static void onNestStatusFetchError(Throwable throwable) throws Exception {
        LOGGER.error("Error fetching Nest status", throwable);
    }

    /**
     * The bundle keys here must match those read in onCreate; putDotContent stores the dot request
     * next to them.
     */
    public static LockFragment newInstance(final String lockId, final boolean isSingleLockView, final String houseId, final DotContent dotContent) {
        Bundle args = new Bundle(4);
        args.putString("com.brabefen.lock_extras_key", lockId);
        args.putBoolean("lockmanager.selected.single", isSingleLockView);
        args.putString("com.brabefen.house_extras_key", houseId);
        DotContentExtensionKt.putDotContent(args, dotContent);
        LockFragment instance = new LockFragment();
        instance.setArguments(args);
        return instance;
    }

    /**
     * Disabling the circle blocks repeated taps until updateLockDisplay re-enables it for a
     * clickable status, or authentication is cancelled or reported unavailable.
     */
    private void operateLock() {
        this.isTouchHeld = false;
        binding.lockmanLockButtonLottie.setEnabled(false);

        LOGGER.info("[Circle.state] {} User clicked circle. Current displayed status {}", BrabeFenUtils.idLogHash(lock.getID()), lastLockStatus);
        seamlessController.operateLock();
        // Saving the requested action lets handleLockActionResult match the reported result
        // against it and lets handleJamState know whether a lock attempt jammed.
        pendingLockAction = seamlessController.getPendingAction();
        LockStatus status = seamlessController.getCurrentStatus().first;
        // Haptic feedback is given only when the controller was in a settled state; in other
        // states the tap is only logged.
        if (status == LockStatus.LOCKED || status == LockStatus.UNLOCKED || status == LockStatus.UNLATCHED || status == LockStatus.SECURE) {
            vibrate();
        } else {
            LOGGER.warn("User attempted to operate lock in state {}. Ignoring this request", lock.getLockStatus());
        }

        if (getActivity() != null) {
            // Remembers this lock as the favourite for the next start of the app.
            StartAux.setFavoriteLockId(getActivity(), lock.getID());
        }
    }

    /**
     * Only the Later button records this; choosing Update leaves the preference unset.
     */
    public static void markDoorSensorUpdateDialogShown(Lock lock, MaterialDialog materialDialog, DialogAction dialogAction) {
        Prefs.setShownUpdateDialogFor(lock.getDoorPositionSensor(), true);
    }

    public static void markKeypadUpdateDialogShown(Keypad keypad, MaterialDialog materialDialog, DialogAction dialogAction) {
        Prefs.setShownUpdateDialogFor(keypad, true);
    }

    /**
     * The record is refreshed with update() before the new coordinates are written and saved.
     */
    public static void saveLocation(Lock lock, DeviceLocation deviceLocation, Location location) throws Exception {
        LOGGER.debug("Saving location of {}", BrabeFenUtils.idLogHash(lock.getID()));
        deviceLocation.update();
        deviceLocation.setLocation(location.getLatitude(), location.getLongitude());
        deviceLocation.save();
    }

    public static void onLocationError(Lock lock, Throwable throwable) throws Exception {
        LOGGER.error("Error determining the location of {}.", BrabeFenUtils.idLogHash(lock.getID()), throwable);
    }

    public static void onKeypadFirmwareCheckError(Throwable throwable) throws Exception {
        LOGGER.error("fetchAvailableKeypadFirmwareUpdates failed " + throwable);
    }

    private boolean hasAnnouncementViewModel() {
        return announcementAlertViewModel != null;
    }

    public final void onContactSupport(MaterialDialog dialog, DialogAction which) {
        startActivity(mBrandedUrlCreator.getBrandedIntent(Urls.PRODUCT_SUPPORT));
        dialog.dismiss();
    }

    /**
     * The field doubles as a guard: while it is set no second announcement is shown, and the
     * dismiss listener clears it so it can appear again.
     */
    public final void showFirmwareAnnouncementDialog() {
        if (firmwareAnnouncementDialog != null) {
            return;
        }
        firmwareAnnouncementDialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.FIRMWARE_UPDATE_announce_title)
                .content(R.string.FIRMWARE_UPDATE_announce_message)
                .positiveText(R.string.FIRMWARE_UPDATE_announce_accept)
                .neutralText(R.string.FIRMWARE_UPDATE_announce_help)
                .dismissListener(this::onFirmwareAnnouncementDismissed)
                .onPositive(LockFragment::onFirmwareAnnouncementOk)
                .onNeutral(this::onFirmwareAnnouncementLearnMore)
                .show();
        openDialogs.add(firmwareAnnouncementDialog);
    }

    /**
     * Warns only when auto-unlock is on for this device and the phone's location services are off,
     * since auto-unlock needs location.
     */
    public final void checkLocationServices(DeviceLocation location) {
        if (location.hasAutoUnlockEnabled() && getActivity() != null && LocationUtils.isLocationDisabled(getActivity())) {
            MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                    .content(R.string.au_location_services_disabled_warning)
                    .title(R.string.location_services_disabled)
                    .positiveText(R.string.location_settings)
                    .negativeText(R.string.all_cancel)
                    .stackingBehavior(StackingBehavior.ALWAYS)
                    .cancelable(false)
                    .onPositive(this::onLocationSettings)
                    .build();
            openDialogs.add(dialog);
            dialog.show();
        }
    }

    public final void onRetryLock(MaterialDialog dialog, DialogAction which) {
        seamlessController.operateLock();
        dialog.dismiss();
    }

    /**
     * Built once and reused; it is shown only when not already visible, so repeated taps do not
     * stack copies.
     */
    public final void showDeviceUpdatingDialog() {
        if (deviceUpdatingDialog == null) {
            deviceUpdatingDialog = new MaterialDialog.Builder(requireActivity())
                    .title(R.string.all_device_updating)
                    .content(R.string.device_firmware_updating_dialog_content)
                    .positiveText(R.string.all_ok)
                    .negativeText(R.string.all_view_update_progress)
                    .cancelable(false)
                    .onNegative(this::onViewUpdateProgress)
                    .build();
        }
        if (!deviceUpdatingDialog.isShowing()) {
            deviceUpdatingDialog.show();
            openDialogs.add(deviceUpdatingDialog);
        }
    }

    /**
     * Shows the door sensor update button when the current user's pending updates contain the
     * sensor's id, and offers the update dialog once per fragment and once per persisted
     * preference.
     */
    public final void checkDoorSensorUpdate(final Lock lock) {
        // The binding has no such view in some layouts, so there is nothing to show.
        if (binding.lockmanDoorPositionSensorUpdateAvailableContainer == null) {
            return;
        }

        if (User.currentUser().getPendingUpdates().containsKey(lock.getDoorPositionSensor().getID())) {
            // there is an update
            LOGGER.debug("There is an update available for {}'s DoorPositionSensor, {}. Displaying button", BrabeFenUtils.idLogHash(lock.getID()), BrabeFenUtils.idLogHash(lock.getDoorPositionSensor().getID()));
            binding.lockmanDoorPositionSensorUpdateAvailableContainer.setVisibility(View.VISIBLE);
            // hook up the click handler
            binding.lockmanDoorPositionSensorUpdateAvailableContainer.setOnClickListener(view -> onDoorSensorUpdateClick(lock, view));
            // only show the alert dialog if we haven't shown it by now
            if (!doorSensorUpdateDialogShown) {
                doorSensorUpdateDialogShown = true;
                if (!Prefs.getShownUpdateDialogFor(lock.getDoorPositionSensor())) {
                    LOGGER.debug("Have not shown dialog for this update, showing dialog");
                    openDialogs.add(new MaterialDialog.Builder(getActivity())
                        .title(R.string.important_door_position_sensor_update)
                        .content(R.string.install_door_position_sensor_update)
                        .positiveText(R.string.all_update_button)
                        .negativeText(R.string.all_later_button)
                        .onPositive((_dialog, _which) -> onDoorSensorUpdateConfirmed(lock, _dialog, _which))
                        .onNegative((_dialog, _which) -> markDoorSensorUpdateDialogShown(lock, _dialog, _which))
                        .show());
                }
            }
        } else {
            LOGGER.debug("There is no update available for the DoorPositionSensor");
            binding.lockmanDoorPositionSensorUpdateAvailableContainer.setVisibility(View.GONE);
        }
    }

    public final void onSetupMasterCode(MaterialDialog dialog, DialogAction which) {
        startActivity(MasterCodeSettingActivity.createIntent(requireContext(), lockId));
    }

    public final void onFirmwareAnnouncementDismissed(DialogInterface dialogInterface) {
        firmwareAnnouncementDialog = null;
    }

    /**
     * Fills the dual-lock hint with an icon and message and animates it in; callers then use
     * scheduleHideDualLockHint to remove it after 3 seconds.
     */
    public final void showDualLockHint(int image, String msg, String lockName) {
        binding.includeDualLockOperationHint.dualLockOperationImage.setImageResource(image);
        binding.includeDualLockOperationHint.dualLockOperationContent.setText(msg);
        BrabeFenUtils.animateIn(binding.includeDualLockOperationHint.dualLockOperationHint);
    }

    /**
     * Check if keypad has any updates, and show the alert button if it does
     */
    public final void checkKeypadUpdate(final Lock lock) {
        // this isn't visible in this layout, so we just return
        if (binding.lockmanKeypadUpdateAvailableContainer == null) {
            return;
        }

        // Guests are not offered keypad firmware updates.
        if (User.currentUser().isGuestForLock(lock)) {
            return;
        }

        // Keypads that support OTA v2 are not handled by this button and dialog.
        if (lock.keypadSupportsOtaV2()) {
            return;
        }

        // Dropping the previous fetch means only the newest result can change the keypad button.
        KtExtensionsKt.tryDispose(keypadFetchDisposable);
        // The fetch runs on the io scheduler and its completion is handled on the main thread,
        // where checkKeypadUpdateAvailable touches views.
        keypadFetchDisposable =
            User.currentUser()
                .fetchAvailableKeypadFirmwareUpdates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> checkKeypadUpdateAvailable(lock),
                    LockFragment::onKeypadFirmwareCheckError);
    }

    /**
     * Request code 10001 comes back to onActivityResult, which refreshes the video stream
     * information after a successful setup.
     */
    public final void onXmWifiSetup(MaterialDialog dialog, DialogAction which) {
        if (lock.isSupportsXMWiFiSetup()) {
            videoStreamingDialog.dismiss();
            startActivityForResult(XmWifiSetupActivity.createIntent(requireActivity(), lock.getSerial(), lock.getID(), false), 10001);
        } else {
            LOGGER.info("This device does not support xunmei module, please check");
            videoStreamingDialog.dismiss();
        }
    }

    public final void showLinkedLockName(int image, String linkedLockName) {
        binding.lockmanLinkedLockNameTextview.setVisibility(View.VISIBLE);
        binding.lockmanLinkedLockImage.setVisibility(View.VISIBLE);
        binding.lockmanLinkedLockNameTextview.setText(linkedLockName);
        binding.lockmanLinkedLockImage.setImageResource(image);
    }

    /**
     * Clears the pending action and both jam-retry flags only when the reported status is the one
     * the pending action aims for: LOCK needs LOCKED, UNLOCK needs UNLOCKED, UNLATCH needs
     * UNLATCHED and SECURE needs SECURE. onEvent calls it for local events only.
     */
    public final void handleLockActionResult(final LockStatus lockStatus) {
        if (pendingLockAction != null) {
            switch (pendingLockAction) {
                case LOCK:
                    if (lockStatus == LockStatus.LOCKED) {
                        resetLockOperationState();
                    }
                    break;
                case UNLOCK:
                    if (lockStatus == LockStatus.UNLOCKED) {
                        // onRecalibrateConfirmed sets skipNextLockPopup, so the first UNLOCKED
                        // after a recalibration only clears that flag and keeps decoupledJamRetry;
                        // a later UNLOCKED then resets the state. Example: recalibrate, UNLOCKED
                        // (skip cleared), UNLOCKED again (state reset).
                        if (skipNextLockPopup) {
                            skipNextLockPopup = false;
                        } else {
                            resetLockOperationState();
                        }
                    }
                    break;
                case UNLATCH:
                    if (lockStatus == LockStatus.UNLATCHED) {
                        resetLockOperationState();
                    }
                    break;
                case SECURE:
                    if (lockStatus == LockStatus.SECURE) {
                        resetLockOperationState();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public final void onHandingLock(MaterialDialog dialog, DialogAction which) {
        startActivity(HandingLockActivity.createIntent(requireContext(), lockId, true));
    }

    public final void onFirmwareAnnouncementLearnMore(MaterialDialog dialog, DialogAction which) {
        LOGGER.debug("User clicked the LEARN MORE button in the 'Announce Firmware Update' dialog");
        startActivity(mBrandedUrlCreator.getBrandedIntent(Urls.LOCK_FIRMWARE_UPDATE));
        dialog.dismiss();
    }

    /**
     * Builds a message with the lock's name, naming calibration in it when the lock needs
     * calibration.
     */
    public final void showLockActionFailed() {
        if (lock.requiresCalibration()) {
            Lunabar.with(binding.coordinatorLayoutF).message(getString(R.string.lock_action_failed_calibration_reminder, lock.getName())).duration(0).show();
        } else {
            Lunabar.with(binding.coordinatorLayoutF).message(getString(R.string.lock_action_failed_reminder, lock.getName())).duration(0).show();
        }
    }

    /**
     * Offers recalibration for a jam on a decoupled cylinder; it is built once and shown only when
     * not already showing.
     */
    public final void showRecalibrateDialog() {
        if (getContext() == null) {
            return;
        }

        if (recalibrateDialog == null) {
            recalibrateDialog = new RxMaterialDialogBuilder(getContext())
                .title(R.string.lock_jammed_decoupled_title)
                .content(R.string.lock_jammed_decoupled_message)
                .positiveText(R.string.lock_jammed_decoupled_recalibrate)
                .neutralText(R.string.lock_jammed_decoupled_cancel)
                .onPositive(this::onRecalibrateConfirmed)
                .onNeutral(this::onRecalibrateCancelled)
                .build();
        }

        if (!recalibrateDialog.isShowing()) {
            recalibrateDialog.show();
            openDialogs.add(recalibrateDialog);
        }
    }

    /**
     * Dismissing triggers onBatteryDialogDismissed, which silences further battery dialogs for
     * this resume.
     */
    public final void onBatteryDialogPositive(MaterialDialog dialog, DialogAction which) {
        lowBatteryDialog.dismiss();
    }

    public final void onViewUpdateProgress(MaterialDialog dialog, DialogAction which) {
        LOGGER.debug("User clicked the VIEW UPDATE PROGRESS button in the 'Device Updating' dialog");
        startActivity(LockFirmwareUpdateActivity.createIntent(requireActivity(), lockId, 2));
    }

    @MainThread
    public final void showOperationError() {
        if (lockOperationErrorDialog == null) {
            lockOperationErrorDialog = new MaterialDialog.Builder(requireActivity())
                    .title(R.string.lock_operation_error_title)
                    .content(R.string.lock_operation_error_description)
                    .positiveText(R.string.all_ok)
                    .build();
        }
        if (!lockOperationErrorDialog.isShowing()) {
            lockOperationErrorDialog.show();
            openDialogs.add(lockOperationErrorDialog);
        }
    }

    /**
     * The recalibrate offer is given once: after the user has chosen to recalibrate
     * (decoupledJamRetry), a further jam goes to the calibration prompt.
     */
    public final void showJamDialog() {
        if (decoupledJamRetry) {
            showCalibrationPrompt();
        } else {
            showRecalibrateDialog();
        }
    }

    public final void onBatteryDialogDismissed(DialogInterface dialogInterface) {
        batteryWarningDismissed = true;
    }

    /**
     * showKeyExchangeDialog installs this as the circle's click handler, so every tap brings the
     * key exchange dialog back.
     */
    public final void onKeyExchangeClick(View view) {
        showKeyExchangeDialog();
    }

    /**
     * Draws a status and door state on the circle, its text and the side buttons, and feeds the
     * house view model; it returns early for several special states. Callers include onEvent,
     * handleJamState, onRemoteOperationFailed and onLatchTimeValue.
     */
    @UiThread
    public final void updateLockDisplay(final LockStatus lockStatus, final DoorState lockDoorState) {
        // Do nothing if the activity is finishing or not resumed
        if (BrabeFenUtils.isActivityFinishing(getActivity()) || !isResumed()) {
            return;
        }

        // Setup states draw UNKNOWN with an explanatory text and return before the last-state
        // fields are touched.
        if (lockStatus == LockStatus.NO_MASTER_CODE) {
            binding.lockmanLockButtonLottie.setLockStatus(LockStatus.UNKNOWN);
            showStatusTextRes(R.string.master_code_incomplete_setup);
            return;
        }

        if (lockStatus == LockStatus.NOT_HANDED) {
            binding.lockmanLockButtonLottie.setLockStatus(LockStatus.UNKNOWN);
            showStatusTextRes(R.string.handing_lock_calibration_required);
            return;
        }

        // The unlatch button is only offered while the lock is unlocked and unlatching is enabled.
        if (isUnlatchEnabled && lockStatus == LockStatus.UNLOCKED) {
            binding.unlatchButton.setVisibility(View.VISIBLE);
        } else {
            binding.unlatchButton.setVisibility(View.INVISIBLE);
        }

        // An unlatching or unlocked lock no longer needs the stored unlatch start time;
        // blockingGet waits for removal to finish on the calling thread.
        if (isUnlatchEnabled && (lockStatus == LockStatus.UNLATCHING || lockStatus == LockStatus.UNLOCKED) ) {
            logCountDownTimeManager.removeRx(lockId).blockingGet();
        }
        HostHardwareId hostHardwareId = HostHardwareId.Companion.from(lock.getHostHardwareID());
        // The extra unlock button appears only for this hardware id while the lock is locked.
        if (lockStatus == LockStatus.LOCKED && hostHardwareId != null && hostHardwareId.isTerraformaEuro02()) {
            binding.euro2UnlockButton.setVisibility(View.VISIBLE);
        } else {
            binding.euro2UnlockButton.setVisibility(View.INVISIBLE);
        }

        // Without access the circle shows UNKNOWN and the next access time, and nothing else below
        // is drawn.
        if (!isAuthorized) {
            binding.lockmanLockButtonLottie.setLockStatus(LockStatus.UNKNOWN);
            showStatusText(nextAccessTime);
            return;
        }

        DeviceType deviceType = DeviceType.Companion.fromSerialNumber(lock.getSerial());
        // For this device type a locked-and-open or unlocked-and-closed report is ignored, with no
        // change to the circle or the stored last state.
        if(deviceType == DeviceType.KALAHARI) {
            if(lockStatus == LockStatus.LOCKED && lockDoorState == DoorState.OPEN
                || lockStatus == LockStatus.UNLOCKED && lockDoorState == DoorState.CLOSED) {
                return;
            }
        }
        // Update connected to phone with current status
        isLockConnectedToPhone = seamlessController != null && seamlessController.isLockConnectedToPhone(lockStatus);
        firmwareUpdateViewModel.updateLockConnectState(isLockConnectedToPhone);

        // The light toggle is offered only to owners, while the lock is connected to the phone and
        // supports the toggle.
        if (lock.getOwners().contains(User.currentUser()) && isLockConnectedToPhone && isLightToggleSupported) {
            binding.lightToggleButtonLayout.setVisibility(View.VISIBLE);
        } else {
            binding.lightToggleButtonLayout.setVisibility(View.GONE);
        }

        // The previous state is copied and the fields cleared, so an early return below leaves
        // them null and forces a full redraw on the next call.
        LockStatus lastDisplayedStatus = lastLockStatus;
        DoorState lastDisplayedLockDoorState = lastDoorState;
        boolean lockDoorStateChanged = false;
        lastLockStatus = null;
        lastDoorState = null;

        LOGGER.info("[Circle.state] {} Displaying state {}/{}", BrabeFenUtils.idLogHash(lock.getID()), lockStatus, lockDoorState);
        if (binding.lockmanLockButtonLottie == null) {
            LOGGER.debug("Cannot display lock status because lockImageView has been de-allocated");
            return;
        }
        // The door animation is changed only when the door state differs from the last one drawn.
        if (lockDoorState != lastDisplayedLockDoorState) {
            binding.lockmanLockButtonLottie.setDoorState(lockDoorState);
            lockDoorStateChanged = true;
        }

        if (lockUsageMetrics != null) {
            lockUsageMetrics.gotStatus(lockStatus);
        }
        boolean isSahara = DeviceType.Companion.fromSerialNumber(lock.getSerial()) == DeviceType.SAHARA;

        boolean shouldUpdateText = true;
        // For this device type, while the circle is disabled because an operation is in flight,
        // the circle follows the door: OPEN or AJAR shows LOCKING and CLOSED shows UNLOCKING,
        // whatever status was reported.
        if (isSahara && lockDoorState != DoorState.UNKNOWN) {
            if (!binding.lockmanLockButtonLottie.isEnabled() ) {
                switch (lockDoorState) {
                    case OPEN:
                    case AJAR:
                        binding.lockmanLockButtonLottie.setLockStatus(LockStatus.LOCKING);
                        break;
                    case CLOSED:
                        binding.lockmanLockButtonLottie.setLockStatus(LockStatus.UNLOCKING);
                        break;
                    default:
                        LOGGER.warn("[Circle.state] {} Unhandled state {}/{}", BrabeFenUtils.idLogHash(lock.getID()), lockStatus, lockDoorState);
                        break;
                }
            } else {
                binding.lockmanLockButtonLottie.setLockStatus(lockStatus);
            }
        } else if (lockStatus != lastDisplayedStatus) {
            binding.lockmanLockButtonLottie.setLockStatus(lockStatus);
            if (BrabeFenUtilsKt.lockCircleClickable(lockStatus)) {
                binding.lockmanLockButtonLottie.setEnabled(true);
            }
        } else if (!lockDoorStateChanged) {
            // lock status and door state haven't changed, so don't bother updating the text
            shouldUpdateText = false;
        }

        if (shouldUpdateText) {
            // A 5000 ms timer with a 5000 ms interval is started once; its ticks show the locking
            // or unlocking text for the door state passed to this call, and onFinish re-enables
            // the circle and shows a pending state based on the door state the view holds at that
            // moment.
            if (isSahara && !binding.lockmanLockButtonLottie.isEnabled() && lockDoorState != DoorState.UNKNOWN) {
                if (countDownTimer == null) {
                    countDownTimer = new CountDownTimer(5000, 5000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            switch (lockDoorState) {
                                case OPEN:
                                case AJAR:
                                    showStatusText(binding.lockmanLockButtonLottie.getLockAndDoorStateAnimationFinder().getStateString(LockStatus.LOCKING, lockDoorState, requireContext()));
                                    break;
                                case CLOSED:
                                    showStatusText(binding.lockmanLockButtonLottie.getLockAndDoorStateAnimationFinder().getStateString(LockStatus.UNLOCKING, lockDoorState, requireContext()));
                                    break;
                                default:
                                    LOGGER.warn("[Circle.state] {} Unhandled state onTick {}/{}", BrabeFenUtils.idLogHash(lock.getID()), lockStatus, lockDoorState);
                                    break;
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Clearing the field lets a later call start a new timer.
                            countDownTimer = null;
                            binding.lockmanLockButtonLottie.setEnabled(true);
                            switch (binding.lockmanLockButtonLottie.getDoorState()) {
                                case OPEN:
                                case AJAR:
                                    binding.lockmanLockButtonLottie.setLockStatus(LockStatus.PENDING_LOCKED);
                                    showStatusText(binding.lockmanLockButtonLottie.getLockAndDoorStateAnimationFinder().getStateString(LockStatus.PENDING_LOCKED, binding.lockmanLockButtonLottie.getDoorState(), requireContext()));
                                    break;
                                case CLOSED:
                                    binding.lockmanLockButtonLottie.setLockStatus(LockStatus.PENDING_UNLOCKED);
                                    showStatusText(binding.lockmanLockButtonLottie.getLockAndDoorStateAnimationFinder().getStateString(LockStatus.PENDING_UNLOCKED, binding.lockmanLockButtonLottie.getDoorState(), requireContext()));
                                    break;
                                default:
                                    LOGGER.warn("[Circle.state] {} Unhandled state onFinish {}/{}", BrabeFenUtils.idLogHash(lock.getID()), lockStatus, lockDoorState);
                                    break;
                            }
                        }
                    };
                    countDownTimer.start();
                }
                // before we show the status while the latch is being pulled, we grab the start time
                // of the latch pull when it was first issued so we can use that time to calculate
                // the seconds and value of the progress bar.
            } else if(shouldShowUnlatchProgress(lockStatus, lockDoorState)) {
                if(countDownTimer == null) {
                    final long pullDuration = binding.lockmanLockButtonLottie.getLatchPullTime() * 1000L;
                    latchPullDisposable = logCountDownTimeManager.getLogTimeRx(lockId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(logTime -> handleLatchTime(pullDuration, logTime),
                            LockFragment::logLatchTimeError);
                }
            } else {
                // clear the progress if there was one before
                cancelLatchTimer();
                showStatusText(binding.lockmanLockButtonLottie.getLockAndDoorStateAnimationFinder().getStateString(lockStatus, lockDoorState, requireContext()));
            }
        }
        // Keep the last status changes
        lastLockStatus = lockStatus;
        lastDoorState = lockDoorState;
        // CANCELED and IDLE_BLUETOOTH_ENABLE are not stored in the house view model, which keeps
        // the last real status for this lock.
        if (lockStatus != LockStatus.CANCELED && lockStatus != LockStatus.IDLE_BLUETOOTH_ENABLE) {
            houseViewModel.setCurrentLockData(lock.getID(), lockStatus);
            houseViewModel.setCurrentDoorState(lock.getID(), lockDoorState);
        }

        // Once the status leaves UNLOCKED, a still-open warning about locking no longer applies
        // and is closed.
        if (shouldWarnBeforeLocking() && lockStatus != LockStatus.UNLOCKED) {
            if (warnBeforeLockingDialog != null && warnBeforeLockingDialog.isShowing()) {
                warnBeforeLockingDialog.dismiss();
            }
        }
    }

    /**
     * Offers one more lock attempt for a jam on a flip-up handle; a new dialog is built each time
     * and recorded for onDestroy.
     */
    public final void showFlipupJamDialog() {
        if (getContext() != null) {
            LOGGER.info("[LockOperationFlow] LockFragment.displayFlipupLockJamDialog called");
            openDialogs.add(
                new RxMaterialDialogBuilder(getContext())
                    .title(R.string.lock_jammed_flipup_title)
                    .content(R.string.lock_jammed_flipup_message)
                    .positiveText(R.string.lock_jammed_flipup_try_again)
                    .neutralText(R.string.lock_jammed_flipup_cancel)
                    .onPositive(this::onFlipupJamRetry)
                    .onNeutral(this::onFlipupJamCancel)
                    .show()
            );
        }
    }

    /**
     * Snoozes the popup kind that was shown for 72 hours: LOW uses the normal snooze key and both
     * single extremely-low states use the separate one. Example: tapped at time T, the popup stays
     * quiet until T + 259,200,000 ms.
     */
    public final void onBatteryPopupAction(Lock.BatteryWarningPopup popup, MaterialDialog dialog, DialogAction which) {
        switch (popup.getState()) {
            case LOW:
                Prefs.setBatteryAlertSnoozedForLock(lock, System.currentTimeMillis() + TimeUnit.HOURS.toMillis(72L));
                break;
            case LARGE_EXTREMELY_LOW:
            case SMALL_EXTREMELY_LOW:
                Prefs.setBatteryExtremelyLowAlertSnoozedForLock(lock, System.currentTimeMillis() + TimeUnit.HOURS.toMillis(72L));
                break;
            default:
                break;
        }
        extremelyLowBatteryDialog.dismiss();
    }

    public final void onLostKeyFix(MaterialDialog dialog, DialogAction dialogAction) {
        startActivity(UnityLostKeyActivity.createIntent(getActivity(), lock));
    }

    /**
     * At most one warning is on screen; a missing popup or an unattached fragment logs and
     * returns. The negative button snoozes for 72 hours and dismissal marks warnings as dismissed,
     * each logging the battery level.
     */
    public final void showBatteryWarning(final Lock.BatteryWarningPopup popup, final float batteryLevel) {
        if (batteryWarningDialog != null && batteryWarningDialog.isShowing()) {
            return;
        } else if (popup == null) {
            LOGGER.warn("Lock.batteryWarningPopup is null!");
            return;
        } else if (getContext() == null) {
            LOGGER.warn("LockFragment not attached to a context.");
            return;
        }
        batteryWarningDialog = new MaterialDialog.Builder(requireContext())
                .title(popup.title)
                .iconRes(R.drawable.ic_low_battery)
                .content(popup.message)
                .positiveText(R.string.all_ok)
                .stackingBehavior(StackingBehavior.ALWAYS)
                .btnStackedGravity(GravityEnum.START)
                .negativeText(R.string.user_charged_batteries)
                .onNegative((_dialog, _which) -> onBatterySnooze(batteryLevel, _dialog, _which))
                .dismissListener((_dialog) -> onBatteryDismissed(batteryLevel, _dialog))
                .show();
        openDialogs.add(batteryWarningDialog);
        // Logs that the warning was shown, with the battery level.
        WorkRequestSubmitter.submit(LowBatteryLog.lowBatteryShown(batteryLevel));
    }

    /**
     * The flip-up retry is offered once: after the user chose to try again (flipupJamRetry), a
     * further jam goes to the calibration prompt.
     */
    public final void showJamDialogForHandle() {
        if (flipupJamRetry) {
            showCalibrationPrompt();
        } else {
            showFlipupJamDialog();
        }
    }

    public final void onDialogDismissed(DialogInterface dialogInterface) {
        batteryWarningDismissed = true;
    }

    public final void onModuleKeyHelp(MaterialDialog dialog, DialogAction dialogAction) {
        startActivity(mBrandedUrlCreator.getBrandedIntent(Urls.MODULE_NEEDS_KEY));
    }

    /**
     * The icon stays visible even after a dismissal; only the dialog is held back by
     * batteryWarningDismissed.
     */
    public final void showBatteryIndicator(Lock.BatteryWarningPopup batteryWarningPopup, float batteryLevel) {
        binding.lockmanBattery.setVisibility(View.VISIBLE);
        if (!batteryWarningDismissed) {
            showBatteryWarning(batteryWarningPopup, batteryLevel);
        }
    }

    /**
     * Built and recorded once, then shown only when not already visible.
     */
    public final void showLockJammedDialog() {
        if (lockJammedDialog == null) {
            lockJammedDialog = new RxMaterialDialogBuilder(getContext())
                .title(R.string.lock_jammed_title)
                .content(R.string.lock_jammed_message)
                .positiveText(R.string.all_ok)
                .build();
            openDialogs.add(lockJammedDialog);
        }
        if (!lockJammedDialog.isShowing()) {
            lockJammedDialog.show();
        }
    }

    public final void onModuleKeyGuest(MaterialDialog dialog, DialogAction dialogAction) {
        startActivity(mBrandedUrlCreator.getBrandedIntent(Urls.MODULE_NEEDS_KEY));
    }

    /**
     * Chains up to three prompts: whether the user is trying to connect, whether they stand next
     * to the lock, and then a repair, remote-access, promo or range message chosen by
     * buildNextToLockFlow. The chain is disposed automatically on ON_DESTROY.
     */
    public final void showRepairFlowPrompt() {
        LOGGER.debug("Showing repair flow prompt.");
        // Name and metrics are captured now, so every prompt in the chain uses the values from
        // when it started.
        final String lockName = lock.getName();
        final LockUsageMetrics metrics = lockUsageMetrics;
        // form a chain of prompts the user needs to go through in order to prepare for the BLE
        // repair
        new RxMaterialDialogBuilder(getActivity())
            .title(getString(R.string.connecting_to, lockName))
            .content(getString(R.string.are_you_trying_to_connect_to, lockName))
            .positiveText(R.string.yes)
            .negativeText(R.string.no)
            .observeButtonAction(LockFragment::isTryingToConnect)
            .doOnSubscribe(disposable -> onTryingToConnectPopupShown(metrics, disposable))
            .flatMap(tryingPair -> onTryingToConnectResponse(metrics, lockName, tryingPair))
            .flatMap(repairAdvicePair -> buildNextToLockFlow(metrics, repairAdvicePair))
            .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
            .subscribe(Functions.emptyConsumer(), LockFragment::onRepairFlowError, LockFragment::onRepairFlowExit);
    }

    /**
     * Used when the lock cannot calibrate: offers contact with support or a retry, and cannot be
     * cancelled by tapping outside.
     */
    public final void showNonCalibrationJamDialog() {
        if (lockJammedNonCalibrationDialog == null) {
            lockJammedNonCalibrationDialog = new MaterialDialog.Builder(requireActivity())
                .title(R.string.lock_jammed_title)
                .content(R.string.lock_jammed_message_non_calibration)
                .positiveText(R.string.all_contact_us)
                .onPositive(this::onContactSupport)
                .negativeText(R.string.all_try_again)
                .onNegative(this::onRetryLock)
                .cancelable(false)
                .build();
            openDialogs.add(lockJammedNonCalibrationDialog);
        }
        if (!lockJammedNonCalibrationDialog.isShowing()) {
            lockJammedNonCalibrationDialog.show();
        }
    }

    /**
     * Shows the post-operation prompt only when the resources include a distributor; locks and
     * bridges get different prompts and other device types are only logged.
     */
    public final void onDeviceResourceResult(AAEDevice aaeDevice, ViewModelResult result) {
        if (result instanceof ViewModelResult.Success) {
            DeviceResourcesResponse value = (DeviceResourcesResponse) ((ViewModelResult.Success) result).getValue();
            if (value != null && value.getDistributor() != null) {
                switch (aaeDevice.getDeviceType()) {
                    case LOCK:
                        if (aaeDevice instanceof Lock) {
                            userPromptManager.onLockOperationSuccess(getActivity(), (Lock) aaeDevice, value.getDistributor());
                            break;
                        }
                        LOGGER.info("Device is not a lock");
                        break;
                    case BRIDGE:
                        userPromptManager.onBridgeOperationSuccess(getActivity(), value.getDistributor());
                        break;
                    default:
                        LOGGER.info("DeviceType is {}", aaeDevice.getDeviceType());
                        break;
                }
            }
        } else if (result instanceof ViewModelResult.Failure) {
            LOGGER.error(((ViewModelResult.Failure) result).getError().getMessage());
        }
    }

    /**
     * latchTime is the full pull time in ms and logTime the stored start of the pull. Example:
     * pull 5000, stored start 2000 ms ago gives 3000 ms; the event came 100 ms ago, so 2900 ms
     * remain, progress starts at (5000 − 2900) / 5000 = 0.42 and a timer ticks every 1000 ms.
     */
    public final void handleLatchTime(long latchTime, Long logTime) throws Exception {
        long latchDuration = latchTime - (System.currentTimeMillis() - logTime);
        // A stored start older than the whole pull means it belongs to an earlier pull, so now is
        // stored as the new start and the full pull time is used.
        if(latchDuration < 0) {
            logCountDownTimeManager.setLogTimeRx(lockId, System.currentTimeMillis()).blockingGet();
            latchDuration = latchTime;
        }
        long leftTimeDuration = latchDuration - (System.currentTimeMillis() - latchStartTime);
        if(leftTimeDuration > 0){
            binding.lockmanLockButtonLottie.setStartProgress((latchTime * 1.f - leftTimeDuration) / latchTime);
            countDownTimer = new UnlatchCountDownTimer(this, leftTimeDuration, 1000L);
            countDownTimer.start();
        } else {
            logCountDownTimeManager.removeRx(lockId).blockingGet();
            LOGGER.info("Unlatch has already finished");
        }
    }

    /**
     * Shown instead of locking when the capabilities say this lock must be locked by hand.
     */
    public final void showManualLockDialog() {
        if (universalLockingDialog == null) {
            universalLockingDialog = new MaterialDialog.Builder(requireActivity())
                .title(R.string.universal_trying_to_lock)
                .content(R.string.universal_requires_manual_lock_content)
                .positiveText(R.string.all_ok)
                .build();
        }
        if (!universalLockingDialog.isShowing()) {
            universalLockingDialog.show();
            openDialogs.add(universalLockingDialog);
        }
    }

    /**
     * Picks the jam dialog from the hardware info: with a flip-up handle and a decoupled cylinder,
     * a LOCK attempt first offers a retry and later recalibration or calibration, while other
     * actions go to showJamDialog. A flip-up handle alone with LOCK goes to
     * showJamDialogForHandle, a decoupled cylinder alone to showJamDialog, and every other case,
     * including missing info, to the calibration prompt.
     */
    public final void handleJamState() {
        LockCapabilities capabilities = lock.getCapabilities();
        if (capabilities != null && capabilities.getHostHardwareLockInfo() != null) {
            HostHardwareLockInfo hostHardwareLockInfo = capabilities.getHostHardwareLockInfo();
            boolean decoupledCylinder = hostHardwareLockInfo.getDecoupledCylinder();
            boolean flippedupHandle = hostHardwareLockInfo.getFlipupHandle();

            if (flippedupHandle && decoupledCylinder) {
                if (pendingLockAction == LockAction.LOCK) {
                    if (flipupJamRetry) {
                        showJamDialog();
                    } else {
                        showFlipupJamDialog();
                    }
                } else {
                    showJamDialog();
                }
            } else if(flippedupHandle && pendingLockAction == LockAction.LOCK) {
                showJamDialogForHandle();
            } else if(decoupledCylinder) {
                showJamDialog();
            } else {
                showCalibrationPrompt();
            }
        } else {
            showCalibrationPrompt();
        }

        // updateLockDisplay can return early, so the jammed text is set explicitly afterwards.
        updateLockDisplay(LockStatus.FAILED_ERROR_LOCK_JAMMED, DoorState.UNKNOWN);
        String errorMessage = binding.lockmanLockButtonLottie.getLockAndDoorStateAnimationFinder().getStateString(LockStatus.FAILED_ERROR_LOCK_JAMMED, DoorState.UNKNOWN, getActivity());
        showStatusText(errorMessage);
    }

    /**
     * The UNLOCK action is sent before the state check, so the warning below only logs and does
     * not stop it.
     */
    public final void onUnlockClick(View view) {
        if (isDetached()) {
            return;
        }
        LOGGER.info("User clicked the unlock button. Current displayed status = {}", lastLockStatus);
        seamlessController.sendLockAction(LockAction.UNLOCK);
        pendingLockAction = seamlessController.getPendingAction();
        LockStatus status = seamlessController.getCurrentStatus().first;
        if (status != LockStatus.LOCKED && status != LockStatus.UNLOCKED && status != LockStatus.UNLATCHED
                && status != LockStatus.SECURE) {
            LOGGER.warn("User attempted to operate lock in state {}. Ignoring this request", lock.getLockStatus());
        }
    }

    /**
     * Asks for confirmation before locking; the positive button runs operateLock.
     * updateLockDisplay closes it when the lock is no longer unlocked.
     */
    public final void showWarnBeforeLockDialog() {
        if (warnBeforeLockingDialog == null) {
            warnBeforeLockingDialog = new MaterialDialog.Builder(requireActivity())
                .title(R.string.universal_trying_to_lock)
                .content(R.string.universal_warn_before_locking_content)
                .positiveText(R.string.universal_trying_locking_anyway)
                .negativeText(R.string.all_cancel)
                .cancelable(false)
                .onPositive(this::onWarnBeforeLockConfirmed)
                .build();
        }
        if (!warnBeforeLockingDialog.isShowing()) {
            warnBeforeLockingDialog.show();
            openDialogs.add(warnBeforeLockingDialog);
        }
    }

    /**
     * Built once but shown on every call.
     */
    public final void showMasterCodeDialog() {
        if (masterCodeDialog == null) {
            masterCodeDialog = new MaterialDialog.Builder(requireContext())
                .title(R.string.master_code_dialog_title)
                .content(R.string.master_code_dialog_message)
                .positiveText(R.string.all_setup_set_up)
                .negativeText(R.string.all_cancel)
                .onPositive(this::onSetupMasterCode)
                .build();
            openDialogs.add(masterCodeDialog);
        }
        masterCodeDialog.show();
    }

    /**
     * The parameter carries the latch pull time under "value"; once delivered, the BLE
     * subscription and the LiveData observers are removed so the value is handled once.
     */
    public final void onLatchPullTimeParameter(Observer<Integer> observer, JSONObject parameter) throws Exception {
        if (parameter.has("value")) {
            observer.onChanged(parameter.getInt("value"));
            BrabeFenUtils.safeUnsubscribe(latchTimeDisposable);
            lockPolicyViewModel.getLatchTime().removeObservers(getViewLifecycleOwner());
        }
    }

    /**
     * Hides the battery icon and snoozes LOW warnings for 72 hours from now.
     */
    public final void onBatterySnooze(float batteryLevel, MaterialDialog dialog, DialogAction which) {
        binding.lockmanBattery.setVisibility(View.INVISIBLE);
        Prefs.setBatteryAlertSnoozedForLock(lock, System.currentTimeMillis() + TimeUnit.HOURS.toMillis(72L));
        WorkRequestSubmitter.submit(LowBatteryLog.lowBatterySnooze(batteryLevel));
    }

    /**
     * In Seamless mode it explains automatic connection; for a bridge-eligible user it shows the
     * connect promo; otherwise it flips between bridge-only and Bluetooth-only control.
     */
    public void onWifiIndicatorClick() {
        if (seamlessController != null) {
            if (seamlessController.getMode() == SeamlessController.OperationMode.Seamless) {
                openDialogs.add(new MaterialDialog.Builder(getContext())
                        .title(R.string.automatic_connection)
                        .content(R.string.seamless_education_message)
                        .positiveText(R.string.learn_more)
                        .negativeText(R.string.au_wizard_7_button)
                        .onPositive(this::onSeamlessLearnMore)
                        .show());
            } else if (isBridgeEligible()) {
                // When the promo was shown the indicator is refreshed.
                if (userPromptManager.noBridgeConnectPromo(getActivity(), lock)) {
                    updateRemoteConnectIndicator();
                }
            } else {
                isBridgeModeOn = !isBridgeModeOn;
                if (isBridgeModeOn) {
                    binding.lockmanWifiIndicator.setImageResource(R.drawable.ic_remote_connect_on);
                } else {
                    binding.lockmanWifiIndicator.setImageResource(R.drawable.ic_remote_connect_off);
                }
                binding.lockmanWifiIndicator.setClickable(true);
                binding.lockmanWifiIndicator.setVisibility(View.VISIBLE);
                FireAnalytics.trackBridgeSwitch(isBridgeModeOn);
                LOGGER.debug("User toggled Bridge mode. Now " + (isBridgeModeOn ? "using bridge" : "using bluetooth"));
                // Switching to the bridge also submits the usage metrics, keeping them valid.
                if (isBridgeModeOn && lock != null) {
                    seamlessController.setMode(SeamlessController.OperationMode.OnlyBridge);
                    submitUsageMetrics("ToRemoteOperation", true);
                } else {
                    seamlessController.setMode(SeamlessController.OperationMode.OnlyBluetooth);
                    LOGGER.debug("Opening bluetooth connection to {} because the user no longer wants to use the bridge",
                            BrabeFenUtils.idLogHash(lock.getID()));
                    showStatusTextRes(R.string.lockstatus_searching);
                }
            }
        }
    }

    /**
     * Built once; its positive button opens the module Wi-Fi setup.
     */
    public final void showVideoStreamingDialog() {
        if (videoStreamingDialog == null) {
            videoStreamingDialog = new MaterialDialog.Builder(requireContext())
                .title(R.string.video_streaming_entrance_dialog_title)
                .content(R.string.video_streaming_entrance_dialog_message)
                .positiveText(R.string.go_to_settings)
                .negativeText(R.string.all_cancel)
                .onPositive(this::onXmWifiSetup)
                .cancelable(false)
                .build();
            openDialogs.add(videoStreamingDialog);
        }
        videoStreamingDialog.show();
    }

    /**
     * A successful lookup is delivered and the observers removed; otherwise, at most once per
     * updateUIWithLock, an owner with an open BLE connection reads the value from the lock.
     */
    public final void onLatchTimeResult(Observer<Integer> observer, AuResult result) {
        if (result instanceof AuResult.Success) {
            observer.onChanged((Integer) ((AuResult.Success) result).getValue());
            lockPolicyViewModel.getLatchTime().removeObservers(getViewLifecycleOwner());
        } else if (shouldFetchLatchTime && lock.hasOpenBLConnection() && lock.getOwners().contains(User.currentUser())) {
            // fall back to reading the latch pull time from the lock once
            shouldFetchLatchTime = false;
            latchTimeDisposable = lock.getParameterOverBLE("LATCH_PULL_TIME")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(parameter -> onLatchPullTimeParameter(observer, parameter),
                            throwable -> LOGGER.error("Error reading latch pull time over BLE", throwable));
        }
    }

    public final void onBatteryDismissed(float batteryLevel, DialogInterface dialogInterface) {
        batteryWarningDismissed = true;
        WorkRequestSubmitter.submit(LowBatteryLog.lowBatteryOk(batteryLevel));
    }

    /**
     * Called through onUpdateUIWithLock: sets the circle's click handling by authorization, then
     * wires unlatch, extra unlock, light toggle, the animation finder and the lock name from the
     * lock's hardware id and capabilities.
     */
    public final void updateUIWithLock(boolean authorized, String nextAccess) {
        LOGGER.debug("Updating the UI for lock {}", BrabeFenUtils.idLogHash(lock.getID()));
        // Allows the BLE fallback for latch time again after each UI update.
        shouldFetchLatchTime = true;
        if (getActivity() != null && lock != null) {
            this.isAuthorized = authorized;
            this.nextAccessTime = nextAccess;
            if (authorized) {
                binding.lockmanLockButtonLottie.setOnClickListener(getLockClickListener());
            } else {
                binding.lockmanLockButtonLottie.setOnClickListener(null);
                if (lockUsageMetrics != null) {
                    submitUsageMetrics("NotAuthorized", false);
                }
                if (nextAccess == null) {
                    // A new access-expired dialog is built only when none is showing, so repeated
                    // updates do not stack them.
                    if (accessExpiredDialog == null || !accessExpiredDialog.isShowing()) {
                        accessExpiredDialog = new MaterialDialog.Builder(getActivity())
                                .title(R.string.lockfragment_access_expired)
                                .content(R.string.lockfragment_access_expired_description)
                                .positiveText(R.string.lockfragment_ok)
                                .build();
                        openDialogs.add(accessExpiredDialog);
                        accessExpiredDialog.show();
                    }
                } else {
                    LOGGER.debug("NextAccessTime text :");
                    binding.lockmanLockButtonLottie.setLockStatus(LockStatus.UNKNOWN);
                    showStatusText(nextAccess);
                }
            }
            // The controller keeps its own copy of the unlatch flag, so it is updated together
            // with this one.
            isUnlatchEnabled = lock.isUnlatchEnabled();
            seamlessController.latchEnabled = isUnlatchEnabled;
            HostHardwareId hostHardwareId = HostHardwareId.Companion.from(lock.getHostHardwareID());
            if (hostHardwareId != null && hostHardwareId.isEuro02()) {
                binding.unlatchButton.setOnClickListener(getUnlatchButtonListener());
                if (hostHardwareId.isTerraformaEuro02()) {
                    binding.euro2UnlockButton.setOnClickListener(getUnlatchListener());
                }
            } else {
                binding.unlatchButton.setVisibility(View.INVISIBLE);
                binding.euro2UnlockButton.setVisibility(View.INVISIBLE);
            }
            if (lock.getCapabilities() != null && lock.getCapabilities().getSupportsLightToggle()) {
                isLightToggleSupported = true;
                seamlessController.supportsLightToggle = true;
                binding.lightToggleButtonLayout.setOnClickListener(getLightToggleListener());
            } else {
                binding.lightToggleButtonLayout.setVisibility(View.GONE);
            }
            // The finder must be set before any getStateString call on the circle, as it supplies
            // the status texts.
            LockAndDoorStateAnimationFinder animationFinder = LockFragmentExtensionKt.getAnimationFinderBy(hostHardwareId,
                    lock.getCapabilities(), lock.getSerial());
            binding.lockmanLockButtonLottie.setLockAndDoorStateAnimationFinder(animationFinder);
            if (isSingleLockView) {
                binding.lockmanLockNameTextview.setText(lock.getName());
            }
            if (!lock.hasKeypad()) {
                binding.lockmanKeypadUpdateAvailableContainer.setVisibility(View.GONE);
            }
            if (!lock.hasDoorPositionSensor()) {
                binding.lockmanDoorPositionSensorUpdateAvailableContainer.setVisibility(View.GONE);
            }
        }
    }

    public final void showHandingDialog() {
        if (handingLockDialog == null) {
            handingLockDialog = new MaterialDialog.Builder(requireContext())
                    .title(R.string.handing_lock_dialog_title)
                    .content(R.string.handing_lock_dialog_message)
                    .positiveText(R.string.handing_lock_dialog_button)
                    .negativeText(R.string.all_cancel)
                    .onPositive(this::onHandingLock)
                    .build();
            openDialogs.add(handingLockDialog);
        }
        handingLockDialog.show();
    }

    /**
     * Checks run in this order: a lock that must be locked by hand, a warning before locking, a
     * firmware upgrade without a phone connection; only if none applies does operateLock run.
     */
    public final void onLockClick(View view) {
        if (!isDetached() && seamlessController != null && binding.lockmanLockButtonLottie.isEnabled()) {
            if (requiresManualLock()) {
                LOGGER.debug("Ignoring lock request, due to requires manual lock");
                showManualLockDialog();
                return;
            }
            LockStatus status = seamlessController.getCurrentStatus().first;
            if (shouldWarnBeforeLocking() && status == LockStatus.UNLOCKED) {
                LOGGER.debug("Show warn before locking dialog, due to warn before locking");
                showWarnBeforeLockDialog();
                return;
            }
            if (!isLockConnectedToPhone && isFirmwareUpgrading) {
                LOGGER.debug("Lock is upgrading, notify user");
                showDeviceUpdatingDialog();
                return;
            }
            operateLock();
            return;
        }
        LOGGER.debug("Ignoring this request, fragment detached or lockView disabled, seamlessController is null");
    }

    /**
     * Plays a predefined thud effect on Android Q and later, and a 75 ms one-shot at default
     * strength before that.
     */
    public final void vibrate() {
        Vibrator vibrator = requireContext().getSystemService(Vibrator.class);
        VibrationEffect oldEffect = VibrationEffect.createOneShot(75, VibrationEffect.DEFAULT_AMPLITUDE);
        VibrationEffect vibrateEffect = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            ? VibrationEffect.createPredefined(VibrationEffect.EFFECT_THUD)
            : oldEffect;
        vibrator.vibrate(vibrateEffect);
    }

    /**
     * A lock whose capabilities forbid calibration gets the contact-or-retry dialog; missing
     * capabilities and calibratable locks get the plain jammed dialog.
     */
    public final void showCalibrationPrompt() {
        if (getContext() == null) {
            return;
        }

        if (lock.getCapabilities() != null && !lock.getCapabilities().canCalibrate()) {
            showNonCalibrationJamDialog();
        } else {
            showLockJammedDialog();
        }
    }

    /**
     * Sends UNLATCH and records the controller's pending action; the state check afterwards only
     * logs.
     */
    public final void onUnlatchClick(View view) {
        if (isDetached()) {
            return;
        }
        LOGGER.info("User clicked the unlatch button. Current displayed status = {}", lastLockStatus);
        seamlessController.sendLockAction(LockAction.UNLATCH);
        pendingLockAction = seamlessController.getPendingAction();
        LockStatus status = seamlessController.getCurrentStatus().first;
        if (status != LockStatus.LOCKED && status != LockStatus.UNLOCKED && status != LockStatus.UNLATCHED
                && status != LockStatus.SECURE) {
            LOGGER.warn("User attempted to operate lock in state {}. Ignoring this request", lock.getLockStatus());
        }
    }

    /**
     * Storing the chain's disposable here lets cancelRepairPopup stop the prompts when the
     * connection recovers.
     */
    public final void onTryingToConnectPopupShown(LockUsageMetrics metrics, Disposable disposable) throws Exception {
        repairDisposable = disposable;
        FireAnalytics.repairConnectingPopupShown(lock);
        metrics.setShownBleDialog("ShowedTryingToConnectPopup");
    }

    /**
     * Title and message fall back to generic low-battery strings when the lock has no popup, but
     * the dialog is built once, so later calls reuse the first text.
     */
    public final void showLowBatteryDialog() {
        Lock.BatteryWarningPopup batteryWarningPopup = lock.getBatteryWarningPopup();
        String title = batteryWarningPopup == null ? getString(R.string.universal_low_battery) : batteryWarningPopup.getTitle();
        String message = batteryWarningPopup == null ? getString(R.string.vs_low_battery_Description, lock.getName()) : batteryWarningPopup.getMessage();

        if (lowBatteryDialog == null) {
            lowBatteryDialog = new MaterialDialog.Builder(requireContext())
                    .title(title)
                    .content(message)
                    .positiveText(R.string.all_ok)
                    .onPositive(this::onBatteryDialogPositive)
                    .cancelable(false)
                    .dismissListener(this::onBatteryDialogDismissed)
                    .build();
            openDialogs.add(lowBatteryDialog);
        }

        lowBatteryDialog.show();
    }

    /**
     * Uses the current lock, so it must run after onHouseResource has set lock, which is where
     * observeDualLock is called.
     */
    public final ViewModel createDualLockViewModel(DualLockViewModelFactory factory) {
        return factory.create(lock);
    }

    public final void onNextToLockPopupShown(LockUsageMetrics metrics, Disposable disposable) throws Exception {
        FireAnalytics.repairNextToDoorPopupShown(lock);
        metrics.setShownBleDialog("ShowedNextToLockPopup");
    }

    /**
     * Built once with the first popup's text, and its negative button keeps acting on that same
     * popup.
     */
    public final void showBatteryPopup(final Lock.BatteryWarningPopup popup) {
        if (extremelyLowBatteryDialog == null) {
            extremelyLowBatteryDialog = new MaterialDialog.Builder(requireContext())
                    .title(popup.getTitle())
                    .content(popup.getMessage())
                    .positiveText(R.string.all_ok)
                    .negativeText(R.string.vs_low_battery_notify_later)
                    .stackingBehavior(StackingBehavior.ALWAYS)
                    .btnStackedGravity(GravityEnum.START)
                    .onNegative((_dialog, _which) -> onBatteryPopupAction(popup, _dialog, _which))
                    .dismissListener(this::onDialogDismissed)
                    .build();
            openDialogs.add(extremelyLowBatteryDialog);
        }

        extremelyLowBatteryDialog.show();
    }

    /**
     * Only a success carries a view state; failure, processing and unknown results all hide the
     * linked lock name.
     */
    public final void handleDualLockResult(ViewModelResult result) {
        if (result instanceof ViewModelResult.Success) {
            handleDualLockViewState((DualLockViewModel.ViewState) ((ViewModelResult.Success) result).getValue());
        } else if (result instanceof ViewModelResult.Failure) {
            String message = ((ViewModelResult.Failure) result).getError().getMessage();
            LOGGER.debug("view model result is fail: " + message);
            hideLinkedLockName();
        } else if (result instanceof ViewModelResult.Processing) {
            LOGGER.debug("view model result is processing");
            hideLinkedLockName();
        } else {
            LOGGER.debug("view model result do not match type");
            hideLinkedLockName();
        }
    }

    /**
     * Records the answer to the first prompt and returns the second prompt, asking whether the
     * user stands next to the lock.
     */
    public final ObservableSource<androidx.core.util.Pair<MaterialDialog, DialogAction>> onTryingToConnectResponse(LockUsageMetrics metrics, String lockName, androidx.core.util.Pair tryingPair) throws Exception {
        metrics.setBLEDialogResponse("TryingToConnectResponse", (DialogAction) tryingPair.second);
        // show that the user must be next to the lock
        return new RxMaterialDialogBuilder(getActivity())
            .title(getString(R.string.standing_next_to_lock, lockName))
            .content(getString(R.string.are_you_standing_next_to_lock, lockName))
            .positiveText(R.string.yes)
            .negativeText(R.string.no)
            .observeButtonAction()
            .doOnSubscribe(disposable -> onNextToLockPopupShown(metrics, disposable));
    }

    /**
     * The view model is created once; each call adds an observer on the fragment's lifecycle for
     * the operated device's serial.
     */
    public final void observeDeviceResources(AAEDevice aaeDevice) {
        if (deviceResourceViewModel == null) {
            deviceResourceViewModel = new ViewModelProvider(getViewModelStore(), getDefaultViewModelProviderFactory(),
                HiltViewModelExtensions.withCreationCallback(getDefaultViewModelCreationExtras(),
                    (DeviceResourceViewModelFactory creationCallback) -> createDeviceResourceViewModel(creationCallback)
                )).get(DeviceResourceViewModel.class);
        }
        deviceResourceViewModel.getResourceByUDIDorSerialNumber(null, aaeDevice.getSerial())
            .observe(this, resource -> onDeviceResourceResult(aaeDevice, resource));
    }

    /**
     * Both batteries extremely low blocks streaming; without the module Wi-Fi the setup dialog is
     * shown; otherwise streaming starts.
     */
    public final void onVideoStreamingClick(VideoStreamEntranceViewModel.ViewState.Enabled enabled, View view) {
        if (isBothExtremelyLow()) {
            showLowBatteryDialog();
        } else if (!enabled.getHasXunmeiWifi()) {
            showVideoStreamingDialog();
        } else {
            videoStreamingHelper.startVideoStreamingActivity(requireActivity(), lockId);
        }
    }

    /**
     * Supplies the UNLOCK handler; updateUIWithLock attaches it to the extra unlock button.
     */
    public final View.OnClickListener getUnlatchListener() {
        return this::onUnlockClick;
    }

    public final void onDisabledVideoStreamingClick(View view) {
        if (isFirmwareUpgrading) {
            showDeviceUpdatingDialog();
        } else {
            LOGGER.debug("User clicked the Live Streaming button when on inactivated state");
        }
    }

    public final void onGetHelpPopupShown(LockUsageMetrics metrics, Disposable disposable) throws Exception {
        FireAnalytics.repairPopupShown(lock);
        metrics.setShownBleDialog("ShowedGetConnectionHelpPopup");
    }

    /**
     * Previous BLE reads and observers are removed first, so only the newest callback receives the
     * latch time.
     */
    public final void observeLatchTime(final Observer<Integer> value) {
        BrabeFenUtils.safeUnsubscribe(latchTimeDisposable);
        lockPolicyViewModel.getLatchTime().removeObservers(getViewLifecycleOwner());
        lockPolicyViewModel.getLatchTime().observe(getViewLifecycleOwner(), result ->
            onLatchTimeResult(value, result));
    }

    /**
     * Enabled activates the button, Disabled keeps it visible but inactive, and Gone or any other
     * state hides it.
     */
    public final void handleVideoStreamState(VideoStreamEntranceViewModel.ViewState state) {
        if (state instanceof VideoStreamEntranceViewModel.ViewState.Enabled) {
            VideoStreamEntranceViewModel.ViewState.Enabled enabled = (VideoStreamEntranceViewModel.ViewState.Enabled) state;
            binding.videoStreamingButton.setVisibility(View.VISIBLE);
            binding.videoStreamingButton.setActivated(true);
            binding.videoStreamingButton.setOnClickListener(view -> onVideoStreamingClick(enabled, view));
        } else if (state instanceof VideoStreamEntranceViewModel.ViewState.Disabled) {
            binding.videoStreamingButton.setVisibility(View.VISIBLE);
            binding.videoStreamingButton.setActivated(false);
            binding.videoStreamingButton.setOnClickListener(this::onDisabledVideoStreamingClick);
        } else if (state instanceof VideoStreamEntranceViewModel.ViewState.Gone) {
            binding.videoStreamingButton.setVisibility(View.GONE);
        } else {
            LOGGER.debug("view model result do not match type");
            binding.videoStreamingButton.setVisibility(View.GONE);
        }
    }

    public final void launchRepairFlow(LockUsageMetrics metrics, androidx.core.util.Pair repairFlowPair) throws Exception {
        metrics.setHasUsedRepairFlow();
        LOGGER.debug("Launching repair flow.");
        startActivity(RepairConnectionActivity.createIntent(getActivity(), lock));
    }

    /**
     * Reuses one listener instance so restoring authorization attaches the same handler again.
     */
    public final View.OnClickListener getLockClickListener() {
        if (lockButtonClickListener == null) {
            lockButtonClickListener = this::onLockClick;
        }
        return lockButtonClickListener;
    }

    public final void showMultiBattery(VideoStreamEntranceViewModel.MultiBatteryUiState state) {
        binding.multiBattery.setVisibility(View.VISIBLE);
        MultiBatteryKt.setComposeViewToLockFragment(binding.multiBattery, state.getPrimaryBatteryType(),
                state.getPrimaryBatteryLevelText(), state.getSecondaryBatteryType(),
                state.getSecondaryBatteryLevelText());
    }

    /**
     * Calls onWifiIndicatorClick as if the indicator had been tapped, then tells the user where
     * the remote access control is.
     */
    public final void showRemoteConnectTooltip(LockUsageMetrics metrics) {
        metrics.setShownBleDialog("ShowedRemoteConnectTooltip");
        onWifiIndicatorClick();
        Lunabar.with(binding.coordinatorLayoutF)
            .message(R.string.lockfragment_tap_right_corner_to_access_device_over_wifi)
            .duration(0)
            .show();
    }

    /**
     * Devices that operate a door only say "open" rather than "unlock" in the force-operation
     * dialog.
     */
    public final String getUnlockVerb() {
        return getString(lock.operatesDoorOnly() ? R.string.universal_open : R.string.universal_unlock);
    }

    /**
     * Request code 100001 comes back to onActivityResult, which refreshes the subscription status.
     */
    public final void onSubscriptionNoticeClick(View view) {
        startActivityForResult(VideoStreamingSubscriptionActivity.createIntent(requireActivity(), false, lock.getID()),
                100001);
    }

    /**
     * Returns the cached listener if one was created earlier, otherwise null; with unlatching off
     * it also hides the unlatch button.
     */
    public final View.OnClickListener getUnlatchButtonListener() {
        if (isUnlatchEnabled) {
            if (unlatchClickListener == null) {
                unlatchClickListener = this::onUnlatchClick;
            }
        } else {
            binding.unlatchButton.setVisibility(View.INVISIBLE);
        }
        return unlatchClickListener;
    }

    public final void handleSubscriptionStatus(VideoStreamEntranceViewModel.SubscriptionStatusUiState state) {
        if (state.isShowBanner()) {
            binding.subscriptionNotice.setVisibility(View.VISIBLE);
            binding.subscriptionNotice.setOnClickListener(this::onSubscriptionNoticeClick);
        } else {
            binding.subscriptionNotice.setVisibility(View.GONE);
        }
    }

    /**
     * A POSITIVE answer opens the bridge product page; the answer is recorded either way.
     */
    public final void onConnectPromoResult(LockUsageMetrics metrics, androidx.core.util.Pair connectPromoPair) throws Exception {
        if (connectPromoPair.second == DialogAction.POSITIVE) {
            startActivity(mBrandedUrlCreator.getBrandedIntent(Urls.PRODUCT_BRIDGE));
        }
        metrics.setBLEDialogResponse("ConnectPromoPopupResponse", (DialogAction) connectPromoPair.second);
    }

    /**
     * The view model and its observer are set up once; onResume later asks it for fresh dual-lock
     * information.
     */
    public final void observeDualLock() {
        if (dualLockViewModel == null) {
            dualLockViewModel = new ViewModelProvider(getViewModelStore(), getDefaultViewModelProviderFactory(),
                HiltViewModelExtensions.withCreationCallback(getDefaultViewModelCreationExtras(),
                    (DualLockViewModelFactory creationCallback) -> createDualLockViewModel(creationCallback)
                )).get(DualLockViewModel.class);
            dualLockViewModel.getViewState().observe(getViewLifecycleOwner(), this::handleDualLockResult);
        }
    }

    /**
     * Runs 3 seconds after being posted, when the fragment may no longer be attached, so it checks
     * for an activity first.
     */
    public final void hideDualLockHint() {
        if (getActivity() != null) {
            BrabeFenUtils.animateOut(binding.includeDualLockOperationHint.dualLockOperationHint);
        }
    }

    public final void onErrorBannerMessage(ErrorBannerMessage message) {
        if (message != null) {
            binding.errorMessageContainer.setVisibility(View.VISIBLE);
            binding.errorMessageTitle.setText(message.getText());
        } else {
            binding.errorMessageContainer.setVisibility(View.GONE);
        }
    }

    /**
     * LOW and single extremely-low states go through the snooze check; both extremely low shows
     * the low-battery dialog unless already dismissed this resume.
     */
    public final void checkBatteryPopup() {
        Lock.BatteryWarningPopup batteryWarningPopup = lock.getBatteryWarningPopup();
        if (batteryWarningPopup != null) {
            switch (batteryWarningPopup.getState()) {
                case LOW:
                case LARGE_EXTREMELY_LOW:
                case SMALL_EXTREMELY_LOW:
                    showBatteryPopupIfNotSnoozed();
                    break;
                case BOTH_EXTREMELY_LOW:
                    if (!batteryWarningDismissed) {
                        showLowBatteryDialog();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Dot taps are shared through the house view model, so only taps aimed at this lock's id are
     * handled.
     */
    public final void onDotTap(Pair<DotContent, String> dotTap) {
        if (lockId.equals(dotTap.getSecond())) {
            handleDotContent(dotTap.getFirst());
        }
    }

    /**
     * Records the answer to the next-to-lock prompt and picks the next step: a repair offer if the
     * user is next to the lock and the promo was not shown, the remote access tip for
     * remote-capable locks, a connect promo for owners, and otherwise a range message.
     */
    public final ObservableSource<androidx.core.util.Pair<MaterialDialog, DialogAction>> buildNextToLockFlow(LockUsageMetrics metrics, androidx.core.util.Pair repairAdvicePair) throws Exception {
        metrics.setBLEDialogResponse("NextToLockResponse", (DialogAction) repairAdvicePair.second);
        RxMaterialDialogBuilder builder = new RxMaterialDialogBuilder(getActivity())
            .negativeText(R.string.all_cancel);
        // If the user agrees to try and repair the lock
        if (repairAdvicePair.second == DialogAction.POSITIVE) {
            if (userPromptManager.notNearLockconnectPromo(getActivity(), lock)) {
                LOGGER.debug("connect promo");
                // When the not-near promo is shown, the chain ends without another dialog.
                return Observable.empty();
            }
            // Guide them through the repair process
            return builder.title(R.string.lockfragment_repair_your_connection)
                .content(R.string.lockfragment_repair_connection_content)
                .positiveText(R.string.lockfragment_repair_connection_postext)
                .observeButtonAction(action -> onGetHelpResponse(metrics, action))
                .doOnSubscribe(disposable -> onGetHelpPopupShown(metrics, disposable))
                .doOnNext(repairFlowPair -> launchRepairFlow(metrics, repairFlowPair));
        }
        if (lock != null && lock.hasRemoteConnect()) {
            // If they do not want to attempt a repair and they have a remote feature,
            // show them how to access their device over the internet
            BrabeFenUtils.runOnUiThread(getActivity(),
                () -> showRemoteConnectTooltip(metrics));
            // The tooltip runs on the UI thread and the chain ends here.
            return Observable.empty();
        }
        if (lock != null && lock.hasOwner(User.currentUser())) {
            // If they are the owner without remote access, show connect promo
            return builder.title(R.string.access_your_device_from_anywhere)
                .content(R.string.enable_access_anywhere_by_adding_wifi)
                .positiveText(R.string.myapps_learn_more)
                .negativeText(R.string.exit)
                .observeButtonAction()
                .doOnSubscribe(disposable -> onConnectPromoPopupShown(metrics, disposable))
                .doOnNext(connectPromoPair -> onConnectPromoResult(metrics, connectPromoPair));
        }
        // They are not an owner and cannot do anything more to get the lock
        // connected than they are already doing. We just tell them to be closer.
        return builder.title(R.string.out_of_bleutooth_range)
            .content(R.string.need_to_be_30feet_to_access_device)
            .positiveText(R.string.all_ok)
            .observeButtonAction(LockFragment::isPositiveResponse)
            .doOnSubscribe(disposable -> onBluetoothRangePopupShown(metrics, disposable));
    }

    /**
     * Created once; the view state, multi-battery state and subscription banner state are observed
     * for the view's lifetime.
     */
    public final void observeVideoStreamEntrance() {
        if (videoStreamEntranceViewModel == null) {
            videoStreamEntranceViewModel = new ViewModelProvider(this).get(VideoStreamEntranceViewModel.class);
            videoStreamEntranceViewModel.getViewState().observe(getViewLifecycleOwner(), this::handleVideoStreamState);
            videoStreamEntranceViewModel.getBatteryViewState().observe(getViewLifecycleOwner(), this::showMultiBattery);
            videoStreamEntranceViewModel.getSubscriptionStatusUiState().observe(getViewLifecycleOwner(), this::handleSubscriptionStatus);
        }
    }

    /**
     * Replaces lock with the refreshed copy; video-capable locks refresh stream info and, for
     * owners, check battery popups, while others update the single battery icon.
     */
    public final void onLockInfoUpdated(Resource resource) {
        Object data = resource.data;
        if (data != null) {
            lock = (Lock) data;
            if (lock.isSupportsVideoStream()) {
                if (videoStreamEntranceViewModel != null) {
                    videoStreamEntranceViewModel.getVideoStreamInformation();
                }
                if (lock.hasOwner(User.currentUser())) {
                    checkBatteryPopup();
                }
            } else {
                updateBatteryWarning();
            }
        }
    }

    /**
     * Missing capabilities mean no warning.
     */
    public final Boolean shouldWarnBeforeLocking() {
        LockCapabilities caps = lock.getCapabilities();
        return caps != null && caps.getWarnBeforeLocking();
    }

    /**
     * The metrics object is also handed to the controller when one exists; otherwise
     * initSeamlessController's caller sets none.
     */
    public final void onUsageMetrics(LockUsageMetrics metrics) {
        lockUsageMetrics = metrics;
        if (seamlessController != null) {
            seamlessController.setUsageMetrics(metrics);
        }
    }

    public final void scheduleHideDualLockHint() {
        binding.includeDualLockOperationHint.dualLockOperationHint.postDelayed(this::hideDualLockHint, 3000L);
    }

    /**
     * Finds this lock in the house by id, attaches capabilities from the local repository and asks
     * for refreshed lock info; later steps need lock, so they stop if it is still null.
     */
    public final void onHouseResource(Resource<House> resource) {
        House house = resource.data;
        if (house != null) {
            for (Lock houseLock : house.houseLocks()) {
                if (!houseLock.getID().equals(lockId)) {
                    continue;
                }
                lock = houseLock;
                houseLock.setCapabilities(mLockCapabilitiesRepository.getLocal().getDeviceCapabilities(lockId));
                houseViewModel.updateLockInfo(lock).observe(getViewLifecycleOwner(), this::onLockInfoUpdated);
                FlavorType type = BuildConfig.FLAVOR_TYPE;
                // House issues are checked only for two build flavors.
                if (type == FlavorType.GATEMAN || type == FlavorType.YALE) {
                    houseViewModel.checkHouseIssues(lockId);
                }
                break;
            }
            if (lock == null) {
                LOGGER.error("Error obtaining lock");
                return;
            }
            // When not yet resumed, onResume builds the controller instead.
            if (isResumed()) {
                initSeamlessController();
            }
            // The usage metrics view model is set up once and observed with the fragment as owner.
            if (lockUsageMetricViewModel == null) {
                lockUsageMetricViewModel = ViewModelProviders.of(this).get(LockUsageMetricViewModel.class);
                lockUsageMetricViewModel.init(lock);
                lockUsageMetricViewModel.getUsageMetricsLiveData().observe(this, this::onUsageMetrics);
            }
            if (isSingleLockView) {
                binding.lockmanLockNameTextview.setVisibility(View.VISIBLE);
                binding.lockmanLockNameTextview.setText(lock.getName());
            }
            observeDualLock();
            observeVideoStreamEntrance();
        }
        // An error status is logged even when data was present and used above.
        if (resource.status == Status.ERROR) {
            LOGGER.error(resource.message);
        }
    }

    public final void onWarnBeforeLockConfirmed(MaterialDialog materialDialog, DialogAction dialogAction) {
        operateLock();
        materialDialog.dismiss();
    }

    public final void hideLinkedLockName() {
        binding.lockmanLinkedLockNameTextview.setVisibility(View.GONE);
        binding.lockmanLinkedLockImage.setVisibility(View.GONE);
    }

    public final void onFirmwareUpdateConfirmed(MaterialDialog dialog, DialogAction which) {
        startActivity(LockFirmwareUpdateActivity.createIntent(requireContext(), lockId, 1));
    }

    public final void onSeamlessLearnMore(MaterialDialog dialog, DialogAction which) {
        startActivity(mBrandedUrlCreator.getBrandedIntent(Urls.SEAMLESS_INFO));
    }

    /**
     * Secure mode is offered only when the lock supports it from the phone and the controller
     * reports it locked with the door closed.
     */
    public final boolean canUseSecureMode() {
        return lock != null
            && lock.getCapabilities() != null
            && lock.getCapabilities().getSupportsSecureModeMobileControl()
            && seamlessController != null
            && seamlessController.getCurrentStatus() != null
            && seamlessController.getCurrentStatus().first == LockStatus.LOCKED
            && seamlessController.getCurrentStatus().second == DoorState.CLOSED;
    }

    public final void onFirmwareUpdateIgnored(List<FirmwareUpdateInfo> firmwareUpdateInfos, MaterialDialog dialog, DialogAction which) {
        firmwareUpdateViewModel.ignoreFirmwareUpdate(lockId, firmwareUpdateInfos);
    }

    /**
     * Shows the icon and warning only for a LOW popup whose snooze time has passed; otherwise
     * hides the icon.
     */
    public final void updateBatteryWarning() {
        if (lock != null && binding != null && binding.lockmanBattery != null) {
            Lock.BatteryWarningPopup batteryWarningPopup = lock.getBatteryWarningPopup();
            if (batteryWarningPopup != null && batteryWarningPopup.getState().equals(BatteryState.LOW) && System.currentTimeMillis() >= Prefs.getBatteryAlertSnoozeForLock(lock)) {
                showBatteryIndicator(batteryWarningPopup, lock.getBattery());
            } else {
                binding.lockmanBattery.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shows the preparing message once after pairing a door sensor and then clears the flag for
     * that sensor's serial.
     */
    public final void checkDoorSensorPreparing() {
        if (lock.hasDoorPositionSensor()) {
            DoorPositionSensorDataStore store = new DoorPositionSensorDataStore(getContext());
            if (store.isFirstTimeAfterPairing(lock.getDoorPositionSensor().getSerial())) {
                LOGGER.info("Showing the preparing door position sensor dialog");
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.universal_preparing_your_device)
                        .content(R.string.door_position_sensor_preparing_message)
                        .positiveText(R.string.all_ok)
                        .show();
                store.setIsFirstTimeAfterPairing(lock.getDoorPositionSensor().getSerial(), false);
            }
        }
    }

    /**
     * Built once, so the Cancel button ignores the list from the first time an update was offered.
     */
    public final void onFirmwareUpdateAvailable(List<FirmwareUpdateInfo> firmwareUpdateInfos) {
        if (!firmwareUpdateInfos.isEmpty()) {
            if (firmwareAvailableDialog == null) {
                firmwareAvailableDialog = new MaterialDialog.Builder(requireActivity())
                        .title(R.string.new_device_firmware_available_dialog_title)
                        .content(R.string.new_device_firmware_available_dialog_content)
                        .positiveText(R.string.all_update_button)
                        .negativeText(R.string.all_cancel)
                        .cancelable(false)
                        .onPositive(this::onFirmwareUpdateConfirmed)
                        .onNegative((dialog, which) -> onFirmwareUpdateIgnored(firmwareUpdateInfos, dialog, which))
                        .build();
            }
            if (!firmwareAvailableDialog.isShowing()) {
                firmwareAvailableDialog.show();
                openDialogs.add(firmwareAvailableDialog);
            }
        } else {
            LOGGER.debug("No firmware update available");
        }
    }

    /**
     * Each state has its own snooze time; states other than LOW and single extremely-low return
     * without showing anything. Callers pass only after checkBatteryPopup found a popup.
     */
    public final void showBatteryPopupIfNotSnoozed() {
        if (lock == null) {
            return;
        }
        Lock.BatteryWarningPopup batteryWarningPopup = lock.getBatteryWarningPopup();
        long snoozedUntil;
        switch (batteryWarningPopup.getState()) {
            case LOW:
                snoozedUntil = Prefs.getBatteryAlertSnoozeForLock(lock);
                break;
            case LARGE_EXTREMELY_LOW:
            case SMALL_EXTREMELY_LOW:
                snoozedUntil = Prefs.getBatteryExtremelyLowAlertSnoozeForLock(lock);
                break;
            default:
                return;
        }
        // Example: snoozed at T for 72 hours, the popup shows again at the first check at or after
        // T + 259,200,000 ms, unless dismissed in this resume.
        if (System.currentTimeMillis() >= snoozedUntil && !batteryWarningDismissed) {
            showBatteryPopup(batteryWarningPopup);
        }
    }

    /**
     * Whether both batteries are at extremely low level
     */
    public final Boolean isBothExtremelyLow() {
        Lock.BatteryWarningPopup batteryWarningPopup = lock.getBatteryWarningPopup();
        if (batteryWarningPopup != null && batteryWarningPopup.getState() != null) {
            return batteryWarningPopup.getState() == BatteryState.BOTH_EXTREMELY_LOW;
        }
        return Boolean.FALSE;
    }

    /**
     * Any update in progress in the list marks the device as upgrading.
     */
    public final void onFirmwareUpdateState(List<FirmwareUpdateInfo> firmwareUpdateInfos) {
        isFirmwareUpgrading = LockFirmwareUpdateCommonUiStateKt.isUpgrading(firmwareUpdateInfos);
    }

    /**
     * An error shows a tappable error hint; otherwise LOCKED, UNLOCKED and SECURE each show a
     * matching hint with the linked lock's name, and any other status hides the hint. Each shown
     * hint hides itself after 3 seconds.
     */
    public final void showLinkedLockResult(String lockName, String responseLinkedLockId, boolean linkedOperationError,
                                      LockStatus lockStatus) {
        if (linkedOperationError) {
            showDualLockHint(R.drawable.dual_lock_linked_state_error,
                    getString(R.string.dual_lock_linked_operation_error_message), lockName);
            binding.includeDualLockOperationHint.dualLockOperationHint.setOnClickListener(this::onDualLockErrorClick);
            scheduleHideDualLockHint();
            return;
        }
        LOGGER.info("response linked lock id is {}", responseLinkedLockId);
        if (lockStatus != null) {
            switch (lockStatus) {
                case LOCKED: {
                    showDualLockHint(R.drawable.dual_lock_linked_lock_state,
                            String.format(getString(R.string.dual_lock_try_out_linked_operation_lock), lockName), lockName);
                    scheduleHideDualLockHint();
                    break;
                }
                case UNLOCKED: {
                    showDualLockHint(R.drawable.dual_lock_linked_unlock_state,
                            String.format(getString(R.string.dual_lock_try_out_linked_operation_unlock), lockName), lockName);
                    scheduleHideDualLockHint();
                    break;
                }
                case SECURE: {
                    showDualLockHint(R.drawable.dual_lock_linked_secure_lock_state,
                            String.format(getString(R.string.dual_lock_try_out_linked_operation_secure_lock), lockName), lockName);
                    scheduleHideDualLockHint();
                    break;
                }
                default:
                    LOGGER.debug("linked lock is not except status");
                    binding.includeDualLockOperationHint.dualLockOperationHint.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * True only while the controller reports UNLOCKED and the capabilities demand manual locking.
     */
    public final Boolean requiresManualLock() {
        LockCapabilities caps = lock.getCapabilities();
        LockStatus status = seamlessController.getCurrentStatus().first;
        return caps != null && caps.getRequiresManualLock() && status == LockStatus.UNLOCKED;
    }

    public final void onDualLockErrorClick(View v) {
        startActivity(DualLockErrorActivity.createIntent(requireContext()));
    }

    /**
     * Returns the cached listener if one exists, otherwise null; with no toggle support it also
     * hides the button.
     */
    public final View.OnClickListener getLightToggleListener() {
        if (isLightToggleSupported) {
            if (lightToggleClickListener == null) {
                lightToggleClickListener = this::onLightToggleClick;
            }
        } else {
            binding.lightToggleButtonLayout.setVisibility(View.INVISIBLE);
        }
        return lightToggleClickListener;
    }

    public final boolean isBridgeEligible() {
        return userPromptManager.isEligibleForConnect(lock);
    }

    /**
     * Confirms the new home/away status only if the fragment is still added.
     */
    public final void onNestStatusUpdated(String status, Boolean updated) throws Exception {
        if (isAdded()) {
            LOGGER.debug("Updated Nest Status");
            Lunabar.with(binding.coordinatorLayoutF).message(getString(R.string.update_nest_status_to, status)).show();
        }
    }

    public void onBatteryIndicatorClick() {
        showBatteryWarning(lock.getBatteryWarningPopup(), lock.getBattery());
    }

    /**
     * Calls handleDotContent again, which keeps retrying every 500 ms until a controller exists.
     */
    public final void retryDotOperation(DotContent dotContent) {
        handleDotContent(dotContent);
    }

    /**
     * Needs linkedLockId, set by handleDualLockViewState just before.
     */
    public final void requestLinkedLock() {
        if (seamlessController == null) {
            LOGGER.error("seamlessController == null");
            return;
        }
        dualLockViewModel.getLinkedLockByLockId(linkedLockId);
    }

    /**
     * Sends the chosen status in the background and reports the result on the main thread.
     */
    public final void onNestStatusConfirmed(String status, House house, MaterialDialog dialog, DialogAction which) {
        if (isAdded()) {
            LOGGER.debug("User decided to update their Nest Status. Setting status to {}", status);
            houseRepository.setHomeAwayStatus(house, status)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(updated -> onNestStatusUpdated(status, updated), LockFragment::onNestStatusUpdateError);
        }
    }

    /**
     * Closes the force-operation dialog if shown, recording that it closed itself, and cancels the
     * pending timer either way.
     */
    public final void dismissForceUnlockPopup() {
        if (forceUnlockDialogInterface != null) {
            if (lockUsageMetrics != null) {
                lockUsageMetrics.setForceUnlockPopupUserAction(null, true);
            }
            forceUnlockDialogInterface.dismiss();
            forceUnlockDialogInterface = null;
        }
        BrabeFenUtils.safeUnsubscribe(forceUnlockDisposable);
        forceUnlockDisposable = null;
    }

    /**
     * The controller reports a linked operation, and the view model turns it into a
     * HandleLinkedLock state shown by handleDualLockViewState.
     */
    @Override
    public void linkedOperationEvent(LockStatus status, String responseLinkedLockId, boolean linkedOperationError) {
        LOGGER.info("we get linked operation event, lockStatus is " + status + " ,responseLinkedLockId is " + responseLinkedLockId + " ,linkedOperationError is " + linkedOperationError);
        dualLockViewModel.handleLinkedLockOperation(responseLinkedLockId, linkedOperationError, status);
    }

    /**
     * Suggests "away" after locking while the house is "home", and "home" after unlocking while it
     * is "away" or "auto away"; any other case shows nothing.
     */
    public final void onNestStatus(LockAction action, House house, String status) throws Exception {
        String content;
        String newStatus;
        if (status.equals("home") && action == LockAction.LOCK) {
            LOGGER.info(getString(R.string.prompt_to_setaway_status));
            content = getString(R.string.query_to_set_nest_away);
            newStatus = getString(R.string.away);
        } else if ((status.equals("away") || status.equals("auto away")) && action == LockAction.UNLOCK) {
            LOGGER.info(getString(R.string.prompt_tp_sethome_status));
            content = getString(R.string.query_to_set_nest_home);
            newStatus = getString(R.string.home);
        } else {
            content = null;
            newStatus = null;
        }
        if (content != null) {
            // Set even when the dialog cannot be shown, so this resume asks no more.
            nestPromptShown = true;
            FragmentActivity activity = getActivity();
            if (activity != null && isAdded()) {
                final String chosenStatus = newStatus;
                openDialogs.add(new MaterialDialog.Builder(activity)
                        .title(R.string.update_nest)
                        .content(content)
                        .positiveText(R.string.yes)
                        .negativeText(R.string.do_nothing)
                        .onPositive((dialog, which) -> onNestStatusConfirmed(chosenStatus, house, dialog, which))
                        .show());
            }
        }
    }

    /**
     * Stops the repair chain when the connection recovered; the metrics note why the prompts went
     * away.
     */
    public final void cancelRepairPopup() {
        if (repairDisposable != null) {
            BrabeFenUtils.safeUnsubscribe(repairDisposable);
            if (lockUsageMetrics != null) {
                lockUsageMetrics.setShownBleDialog("longLockPopUpDismissedByStatusSuccess");
            }
        }
    }

    public final void onLocationSettings(MaterialDialog dialog, DialogAction which) {
        startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 0);
    }

    /**
     * Stops whichever timer is running and resets the circle's progress to zero.
     */
    @MainThread
    public final void cancelLatchTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            binding.lockmanLockButtonLottie.setStartProgress(0);
        }
    }

    public final void onDoorSensorUpdateClick(Lock lock, View view) {
        startActivity(DoorPositionSensorFirmwareUpdateActivity.createIntent(getActivity(),
                lock.getDoorPositionSensor().getID(), lock.getDoorPositionSensor().getSerial(), true));
    }

    /**
     * On success the user goes to the keychain screen with the task stack cleared to that
     * activity; on failure the dialog field is cleared so a later event can show it again.
     */
    public final void onIntegrationModeUpdated(ViewModelResult result) {
        integrationModeDialog.dismiss();
        if (result instanceof ViewModelResult.Success) {
            startActivity(KeychainActivity.createIntent(requireActivity(), new int[]{Intent.FLAG_ACTIVITY_CLEAR_TOP}));
        } else if (result instanceof ViewModelResult.Failure) {
            integrationModeDialog = null;
            LOGGER.error("Error Updating Integration Mode due to "
                    + ((ViewModelResult.Failure) result).getError().getMessage());
        }
    }

    /**
     * Called when the requested state arrives or the user cancels a jam dialog, so the next jam
     * starts from the first offer again.
     */
    public final void resetLockOperationState() {
        flipupJamRetry = false;
        decoupledJamRetry = false;
        pendingLockAction = null;
    }

    /**
     * Request code 2001 comes from startAuthenticationIntent; -1 is the platform's success result,
     * after which the pending operation is checked against this lock and its timestamp before
     * being sent as authenticated.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check to see if the intent switched from another context for auth purposes
        if (requestCode == 2001 && seamlessController != null) {
            // Authenticate delegated operations if return value is OK
            if (resultCode == -1) {
                PendingAuthenticationOperation pendingAuthenticationOperation = seamlessController.getPendingAuthenticationOperation();
                if (pendingAuthenticationOperation != null && pendingAuthenticationOperation.verifyLockAndTimeStamp(lock)) {
                    LOGGER.debug("Authentication successful. Sending: {}", pendingAuthenticationOperation);
                    AuthenticationOperation.RemoteOperation mOperation = (AuthenticationOperation.RemoteOperation) pendingAuthenticationOperation.getAuthenticationOperation();
                    seamlessController.performLockOperation(mOperation.getLockAction(), true);
                } else {
                    LOGGER.error("Authentication successful, but there is no pending remote operation");
                }
            } else {
                LOGGER.debug("Authentication cancelled");
                // A cancelled authentication drops the pending operation and re-enables the circle
                // that operateLock disabled.
                seamlessController.clearPendingAuthentication();
                binding.lockmanLockButtonLottie.setEnabled(true);
            }
        } else if (requestCode == 10001) {
            if (resultCode == -1) {
                LOGGER.debug("setup xunmei wifi successful.");
                if (videoStreamEntranceViewModel != null) {
                    videoStreamEntranceViewModel.getVideoStreamInformation();
                }
            } else {
                LOGGER.debug("setup xunmei wifi cancelled.");
            }
        } else if (requestCode == 100001) {
            if (videoStreamEntranceViewModel != null) {
                videoStreamEntranceViewModel.getLockSubscriptionStatus();
            }
        }
    }

    /**
     * May be called off the main thread, hence postValue; a NotAuthorized code sends the user back
     * to the keychain.
     */
    @Override
    public void onAuthenticationFailed(@NonNull BrabeFenOperationException.OperationErrorCode errorCode) {
        LOGGER.info("onAuthenticationFailed: {}", errorCode);
        operationErrorLiveData.postValue(errorCode);
    }

    /**
     * The Bluetooth link is dropped when auto-unlock runs.
     */
    @Subscribe
    public void onAutoUnlockEvent(AutoUnlockEvent event) {
        this.seamlessController.forcefulDisconnect();
    }

    /**
     * SUCCESS_NO_ISSUES shows the calibration reminder; FAILED is handled only while a BLE
     * connection is open, where a null sub-status gives the generic failure, MECH_POSITION goes to
     * jam handling, VBAT_LOW names the low battery and anything else gives the reminder text.
     * Other statuses are ignored.
     */
    @Override
    public void onBluetoothConnectionFailure(String status, String subStatus) {
        switch (status) {
            case "SUCCESS_NO_ISSUES":
                Lunabar.with(binding.coordinatorLayoutF)
                    .message(R.string.lock_action_success_calibration_reminder)
                    .duration(0)
                    .show();
                break;
            case "FAILED":
                if (lock.hasOpenBLConnection()) {
                    int showTitle;
                    if (subStatus == null) {
                        showLockActionFailed();
                    } else if (subStatus.equals("MECH_POSITION")){
                        handleJamState();
                        return;
                    } else if (subStatus.equals("VBAT_LOW")) {
                        showTitle = R.string.lock_action_failed_low_battery;
                        Lunabar.with(binding.coordinatorLayoutF)
                              .message(getString(showTitle, lock.getName()))
                              .duration(0)
                              .show();
                    } else {
                        showTitle = lock.requiresCalibration()
                            ? R.string.lock_action_failed_calibration_reminder
                            : R.string.lock_action_failed_reminder;
                        Lunabar.with(binding.coordinatorLayoutF)
                              .message(getString(showTitle, lock.getName()))
                              .duration(0)
                              .show();
                    }
                }
                break;
        }
    }

    /**
     * Counts the successful operation, then checks whether to show a prompt for this device.
     */
    @Override
    public void onBluetoothOperationSuccess(Lock operatedLock) {
        Prefs.incrementSuccessfulDeviceOperations(AAEDeviceType.LOCK, operatedLock);
        observeDeviceResources(operatedLock);
    }

    @Override
    public void onBridgeOperationSuccess(Bridge bridge) {
        Prefs.incrementSuccessfulDeviceOperations(AAEDeviceType.BRIDGE, null);
        observeDeviceResources(bridge);
    }

    /**
     * Checks the house's home/away status once per resume, only for owners of the lock and defined
     * owners of a house with that feature enabled.
     */
    @Override
    @SuppressLint({"CheckResult", "AutoDispose"})
    public void onCheckNestStatus(LockAction action) {
        if (!nestPromptShown && User.currentUser().owns(lock)) {
            House house = User.currentUser().getHouse(lock.getHouseID());
            if (house != null && house.hasNestEnabled() && User.currentUser().isDefinedOwnerOf(house)) {
                houseRepository.homeAwayStatus(house)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(status -> onNestStatus(action, house, status), LockFragment::onNestStatusFetchError);
            }
        }
    }

    @Override
    public void onCheckPendingDoorPositionSensor() {
        checkDoorSensorUpdate(lock);
    }

    @Override
    public void onCheckPendingKeypad() {
        checkKeypadUpdate(lock);
    }

    /**
     * A missing arguments bundle or lock id leaves the fragment without a lock to show; a missing
     * house id is only logged.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments == null) {
            LOGGER.error("Missing arguments for LockFragment");
            return;
        }
        lockId = arguments.getString("com.brabefen.lock_extras_key", null);
        if (lockId == null) {
            LOGGER.error("Missing lock ID for LockFragment");
            return;
        }
        houseId = arguments.getString("com.brabefen.house_extras_key", null);
        if (houseId == null) {
            LOGGER.error("Missing house ID for Activity Feed fragment");
        }
        pendingDotContent = DotContentExtensionKt.getDotContent(arguments);
        isSingleLockView = arguments.getBoolean("lockmanager.selected.single", false);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentLockBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Dialogs are closed and the latch timer stopped before binding is cleared, since
     * cancelLatchTimer touches the binding.
     */
    @Override
    public void onDestroy() {
        KtExtensionsKt.tryDispose(keypadFetchDisposable);
        for (Dialog dialog : openDialogs) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        openDialogs.clear();
        cancelLatchTimer();
        BrabeFenUtils.safeUnsubscribe(latchTimeDisposable);
        binding = null;
        super.onDestroy();
    }

    /**
     * Disposes every subscription that could call back into the view once it is gone.
     */
    @Override
    public void onDestroyView() {
        BrabeFenUtils.safeUnsubscribe(repairDisposable, forceUnlockDisposable, compositeDisposable, disposables, latchPullDisposable);
        super.onDestroyView();
    }

    @Override
    public void onDisplayText(String text) {
        showStatusText(text);
    }

    /**
     * Central state callback: shows the integration-mode, master-code, handing and calibration
     * dialogs when needed, matches local results to the pending action, and then either waits for
     * the latch time or draws the state at once.
     */
    @Override
    public void onEvent(final LockStatus lockStatus, final DoorState doorState, final boolean isRemoteEvent) {
        LOGGER.info("[Circle.state] {} onEvent isRemoteEvent:{} {}/{}", BrabeFenUtils.idLogHash(lock.getID()), isRemoteEvent, lockStatus, doorState);
        if (lockStatus == LockStatus.INTEGRATED_OTHER_SYSTEM && integrationModeDialog == null) {
            integrationModeDialog = new MaterialDialog.Builder(requireActivity())
                .title(R.string.integration_mode_module_detected_title)
                .content(R.string.integration_mode_module_detected_content)
                .positiveText(R.string.all_ok)
                .onPositive(this::onIntegrationModeConfirmed)
                .build();
            openDialogs.add(integrationModeDialog);
            integrationModeDialog.show();
        }
        if (lockStatus == LockStatus.NO_MASTER_CODE) {
            showMasterCodeDialog();
        }

        if (lockStatus == LockStatus.NOT_HANDED) {
            showHandingDialog();
        }
        // The calibration prompt is only for local events, for locks that need calibration, and
        // for owners.
        if (!isRemoteEvent && lockStatus == LockStatus.NEEDS_CALIBRATION && lock.requiresCalibration() && User.currentUser() != null && User.currentUser().isOwnerForLock(lock)) {
            if (calibrationDialog == null) {
                calibrationDialog = new MaterialDialog.Builder(requireActivity())
                    .content(R.string.lock_needs_calibration_prompt_body)
                    .title(R.string.lock_needs_calibration_prompt_title)
                    .positiveText(R.string.lock_needs_calibration_prompt_positive)
                    .negativeText(R.string.cancel)
                    .stackingBehavior(StackingBehavior.ALWAYS)
                    .cancelable(false)
                    .onPositive(this::onCalibrationConfirmed)
                    .build();
                openDialogs.add(calibrationDialog);
            }
            if (!calibrationDialog.isShowing()) {
                calibrationDialog.show();
            }
        }

        if (!isRemoteEvent) {
            handleLockActionResult(lockStatus);
        }
        // Progress is reset first; the unlatch path sets it again once the timer starts.
        binding.lockmanLockButtonLottie.setStartProgress(0.f);
        // Unlatch states need the latch pull time first, so drawing is deferred until
        // onLatchTimeValue receives it.
        if (shouldShowUnlatchProgress(lockStatus, doorState) || isUnlatchingState(lockStatus, doorState)) {
            latchStartTime = System.currentTimeMillis();
            observeLatchTime((latchTimeInt) -> {
                onLatchTimeValue(lockStatus, doorState, latchTimeInt);
            });
        } else {
            updateLockDisplay(lockStatus, doorState);
        }
    }

    /**
     * Handles firmware progress for this lock: when done it hides progress, releases the wake lock
     * and reports the result; when mandatory it opens the update screen; otherwise it shows
     * progress and keeps the screen awake.
     */
    @Subscribe
    public void onFirmwareUpdateEvent(FirmwareUpdateEvent event) {
        if (lock == null) {
            return;
        }
        // Any firmware progress makes the force-operation dialog irrelevant.
        dismissForceUnlockPopup();
        if (event.lockId.equalsIgnoreCase(lock.getID()) && !BrabeFenUtils.isFragmentDetached(this)) {
            if (event.progressEvent.isDone()) {
                if (firmwareAnnouncementDialog != null) {
                    firmwareAnnouncementDialog.dismiss();
                }
                View progressLayout = binding.lockmanFirmwareProgressLayout;
                if (progressLayout == null) {
                    return;
                }
                progressLayout.setVisibility(View.GONE);
                if (wakeLock != null) {
                    LOGGER.debug("Releasing wake lock for firmware update");
                    wakeLock.release();
                    wakeLock = null;
                }
                switch (event.result) {
                    case Success:
                        LOGGER.info("Showing the firmware update success dialog");
                        openDialogs.add(new MaterialDialog.Builder(getActivity())
                                .title(R.string.FIRMWARE_UPDATE_success_title)
                                .content(getString(R.string.FIRMWARE_UPDATE_success_message_zwave))
                                .positiveText(R.string.FIRMWARE_UPDATE_success_accept)
                                .show());
                        break;
                    case Failed:
                        LOGGER.info("Showing the firmware update failed dialog");
                        openDialogs.add(new MaterialDialog.Builder(getActivity())
                                .title(R.string.FIRMWARE_UPDATE_failed_title)
                                .content(R.string.FIRMWARE_UPDATE_failed_message)
                                .positiveText(R.string.FIRMWARE_UPDATE_failed_accept)
                                .show());
                        break;
                    case NoUpdateNeeded:
                        break;
                    case NotFinished:
                        LOGGER.warn("Inside onFirmwareUpdateEvent, FirmwareUpdateEvent.isDone() = true BUT result = NotFinished. Something is fishy. Perhaps we forgot to set the result? Or maybe the progress.Calculator is malfunctioning");
                        break;
                    default:
                        LOGGER.error("LockManagerFragment doesn't know how to handle firmware update result '{}'", event.result);
                        break;
                }
            } else if (AppFeaturesModel.enforceOTA() && Prefs.isFirmwareUpdateMandatory(lock.getID())) {
                BackgroundSyncTask.cancelUpdatesEvent();
                startActivity(LockUpdateActivity.createIntent(getActivity(), lock.getID()));
            } else {
                if (!firmwareUpdateAnnounced) {
                    showFirmwareAnnouncementDialog();
                    firmwareUpdateAnnounced = true;
                }
                binding.lockmanFirmwareProgressLayout.setVisibility(View.VISIBLE);
                // Example: progress 0.456 gives floor(45.6) = 45 percent.
                int progress = (int) Math.floor(event.progressEvent.getProgress() * 100.0F);
                LOGGER.info("Setting firmware update progress bar to {}%", progress);
                binding.lockmanFirmwareProgressBar.setMax(100);
                binding.lockmanFirmwareProgressBar.setProgress(progress);
                binding.lockmanFirmwareProgressText.setText(R.string.FIRMWARE_UPDATE_in_progress);
                PowerManager powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
                // The wake lock is acquired once and released when the update is done or in
                // onStop.
                if (wakeLock == null) {
                    LOGGER.debug("Acquiring wake lock for firmware update");
                    wakeLock = powerManager.newWakeLock(26, "BrabeFen Firmware Update");
                    wakeLock.acquire();
                }
            }
        }
    }

    /**
     * Video-capable locks use the battery popups, for owners only; others use the single battery
     * icon.
     */
    @Override
    public void onManageBatteryNotification() {
        if (lock.isSupportsVideoStream()) {
            if (lock.hasOwner(User.currentUser())) {
                checkBatteryPopup();
            }
        } else {
            updateBatteryWarning();
        }
    }

    /**
     * Resets the once-per-resume prompt flags and releases the controller, so the next resume
     * starts fresh.
     */
    @Override
    public void onPause() {
        super.onPause();
        LUNA_BUS.unregister(this);
        if (lockUsageMetrics != null && lockUsageMetrics.isValid()) {
            lockUsageMetrics.userNavigatedAway();
        }
        releaseSeamlessController();
        firmwareUpdateAnnounced = false;
        nestPromptShown = false;
        batteryWarningDismissed = false;
        dismissForceUnlockPopup();
    }

    @Override
    public void onPerformLockOperation(LockAction action, boolean authenticated) {}

    /**
     * A bridge jam goes to jam handling; other failures show UNKNOWN, and precondition and
     * disconnect failures add their own message.
     */
    @Override
    public void onRemoteOperationFailed(LockStatus status, Lock remoteLock) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (status == LockStatus.FAILED_BRIDGE_ERROR_LOCK_JAMMED) {
                handleJamState();
            } else {
                updateLockDisplay(LockStatus.UNKNOWN, DoorState.UNKNOWN);
                showStatusText(binding.lockmanLockButtonLottie.getLockAndDoorStateAnimationFinder()
                        .getStateString(LockStatus.UNKNOWN, DoorState.UNKNOWN, getActivity()));
                if (status == LockStatus.FAILED_BRIDGE_PRECONDITION_FAILURE) {
                    showOperationError();
                } else if (status == LockStatus.FAILED_BRIDGE_ERROR_LOCK_DISCONNECTED) {
                    showLockActionFailed();
                }
            }
        }
    }

    /**
     * A controller still holding a pending authentication survives onPause (see
     * releaseSeamlessController), so it is reset and re-pointed at the lock instead of rebuilt;
     * otherwise initSeamlessController builds one.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isSeamlessUnavailable()) {
            initSeamlessController();
        } else {
            seamlessController.resetConnection();
            seamlessController.updateWithChosenLock(lock);
        }
        LUNA_BUS.register(this);
        if (dualLockViewModel != null) {
            dualLockViewModel.getDualLockInformation();
        }
        if (firmwareUpdateViewModel != null) {
            firmwareUpdateViewModel.recheckFirmware();
        }
        checkAnnouncementAlert();
        userPromptManager.requestShowInAppReview(requireActivity());
        checkDoorSensorPreparing();
        // The latch time comes from the lock policy, so it is refreshed only when unlatching is
        // enabled.
        if (isUnlatchEnabled) {
            lockPolicyViewModel.getLatestLockPolicy();
        }
        if (videoStreamEntranceViewModel != null) {
            videoStreamEntranceViewModel.getLockSubscriptionStatus();
        }
    }

    /**
     * Saves the device's location record; on arriving home with auto-unlock on, it marks the
     * action and broadcasts a cancel to this app's package, and without auto-unlock it also stores
     * the phone's current coordinates.
     */
    @Override
    @SuppressLint({"CheckResult", "AutoDispose"})
    public void onSaveDeviceLocation(Lock lockToSave, Boolean arrivedHome) {
        DeviceLocation location = DeviceLocation.ofDevice(lockToSave.getID());
        if (location == null) {
            LOGGER.debug("Saving location of {} for the first time.", BrabeFenUtils.idLogHash(lockToSave.getID()));
            location = new DeviceLocation(lockToSave);
        }
        if (arrivedHome && location.hasAutoUnlockEnabled()) {
            location.setPreviousAction("cameHome");
            if (getActivity() != null) {
                Intent intent = new Intent("com.brabefen.luna.LockOperation.Cancel");
                intent.setPackage(requireContext().getPackageName());
                getActivity().sendBroadcast(intent);
            }
        }
        location.save();
        checkLocationServices(location);
        if (!location.hasAutoUnlockEnabled() && getContext() != null) {
            final DeviceLocation deviceLocation = location;
            RxLocationManager.getInstance().getCurrentLocation(getContext(), 101)
                    .subscribe(currentLocation -> saveLocation(lockToSave, deviceLocation, currentLocation),
                            throwable -> onLocationError(lockToSave, throwable));
        }
    }

    /**
     * Releases the controller and any wake lock, then submits the usage metrics with the exit
     * method and invalidates them so they are not sent twice.
     */
    @Override
    public void onStop() {
        releaseSeamlessController();
        super.onStop();
        JsonObject usageJson = null;
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        binding.lockmanFirmwareProgressLayout.setVisibility(View.GONE);
        if (lockUsageMetrics != null && lockUsageMetrics.isValid() && getActivity() != null) {
            lockUsageMetrics.setExitMethod(BrabeFenUtils.isScreenOn(getActivity()) ? "KeychainOrLeftApp" : "PhoneSlept");
            usageJson = lockUsageMetrics.getJson();
        }
        if (usageJson != null) {
            WorkRequestSubmitter.submit(usageJson);
        }
        if (lockUsageMetrics != null) {
            lockUsageMetrics.invalidate();
        }
    }

    /**
     * Maps the tab the user left for to the metrics' exit method; unknown destinations are stored
     * as given.
     */
    @Subscribe
    public void onTabExitEvent(HouseTabExitEvent event) {
        if (lockUsageMetrics == null) {
            LOGGER.error("Error - metrics are null!");
            return;
        }
        switch (event.getDestination()) {
            case "SettingsTabFragment":
                lockUsageMetrics.setExitMethod("SettingsTab");
                break;
            case "ActivityFeedFragment":
                lockUsageMetrics.setExitMethod("ActivityFeedTab");
                break;
            case "AccessControlFragment":
                lockUsageMetrics.setExitMethod("MyAccessTab");
                break;
            case "GuestListFragment":
                lockUsageMetrics.setExitMethod("GuestListTab");
                break;
            default:
                LOGGER.warn("We don't know about a mapping for {}", event.getDestination());
                lockUsageMetrics.setExitMethod(event.getDestination());
                break;
        }
    }

    /**
     * For owners of remote-capable locks the indicator shows the transport: in Seamless mode
     * bridge, Bluetooth or disconnected (while connecting or fetching status), otherwise the
     * manual bridge setting.
     */
    @Override
    public void onTransportTypeChange(boolean isBridgeConnected) {
        if (lock.hasRemoteConnect() && User.currentUser().owns(lock)) {
            binding.lockmanWifiIndicator.setVisibility(View.VISIBLE);
            if (seamlessController.getMode() == SeamlessController.OperationMode.Seamless) {
                if (lastLockStatus != LockStatus.CONNECTING && lastLockStatus != LockStatus.FETCHING_STATUS) {
                    if (isBridgeConnected) {
                        LOGGER.info("[Circle.seamless] {} bridge_connected", BrabeFenUtils.idLogHash(lock.getID()));
                        binding.lockmanWifiIndicator.setImageResource(R.drawable.icon_seamless_bridge_connected);
                    } else {
                        LOGGER.info("[Circle.seamless] {} bluetooth_connected", BrabeFenUtils.idLogHash(lock.getID()));
                        binding.lockmanWifiIndicator.setImageResource(R.drawable.icon_seamless_bluetooth_connected);
                    }
                } else {
                    LOGGER.info("[Circle.seamless] {} disconnected", BrabeFenUtils.idLogHash(lock.getID()));
                    binding.lockmanWifiIndicator.setImageResource(R.drawable.icon_seamless_disconnected);
                }
            } else if (isBridgeModeOn) {
                binding.lockmanWifiIndicator.setImageResource(R.drawable.ic_remote_connect_on);
            } else {
                binding.lockmanWifiIndicator.setImageResource(R.drawable.ic_remote_connect_off);
            }
        } else {
            updateRemoteConnectIndicator();
        }
    }

    /**
     * The light button follows the reported settings, with null shown as UNKNOWN; the settings are
     * kept for the next toggle.
     */
    @Override
    public void onUnitySettings(UnitySettings settings) {
        LOGGER.debug("On Unity Settings {}", settings);
        unitySettings = settings;
        if (isLightToggleSupported) {
            if (settings != null) {
                if (settings.isLightOn()) {
                    binding.lightToggleButtonLayout.setLightStatus(LightStatus.ON);
                } else {
                    binding.lightToggleButtonLayout.setLightStatus(LightStatus.OFF);
                }
            } else {
                binding.lightToggleButtonLayout.setLightStatus(LightStatus.UNKNOWN);
            }
        }
    }

    @Override
    public void onUpdateUIWithLock(boolean authorized, String nextAccess) {
        updateUIWithLock(authorized, nextAccess);
    }

    /**
     * House and announcement view models are scoped to the activity and shared with sibling
     * fragments; lock policy and firmware view models belong to this fragment.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        houseViewModel = new ViewModelProvider(requireActivity().getViewModelStore(), requireActivity().getDefaultViewModelProviderFactory(),
            HiltViewModelExtensions.withCreationCallback(requireActivity().getDefaultViewModelCreationExtras(),
                (HouseViewModelFactory creationCallback) -> createHouseViewModel(creationCallback)
            )).get(HouseViewModel.class);
        houseViewModel.getHouseLiveData().observe(getViewLifecycleOwner(), houseObserver);
        houseViewModel.getDotTapLiveData().observe(getViewLifecycleOwner(), dotTapObserver);
        houseViewModel.getErrorMessageLiveData().observe(getViewLifecycleOwner(), errorBannerObserver);

        lockPolicyViewModel = new ViewModelProvider(getViewModelStore(), getDefaultViewModelProviderFactory(),
            HiltViewModelExtensions.withCreationCallback(getDefaultViewModelCreationExtras(),
                (LockPolicyViewModelFactory creationCallback) -> createLockPolicyViewModel(creationCallback)
            )).get(LockPolicyViewModel.class);

        announcementAlertViewModel = new ViewModelProvider(requireActivity().getViewModelStore(), requireActivity().getDefaultViewModelProviderFactory(),
            HiltViewModelExtensions.withCreationCallback(requireActivity().getDefaultViewModelCreationExtras(),
                (AnnouncementAlertViewModelFactory creationCallback) -> createAnnouncementViewModel(creationCallback)
            )).get(AnnouncementAlertViewModel.class);

        firmwareUpdateViewModel = new ViewModelProvider(this).get(LockFirmwareUpdateViewModel.class);
        firmwareUpdateViewModel.getHasFirmwareUpdateLiveData().observe(getViewLifecycleOwner(), firmwareAvailableObserver);
        firmwareUpdateViewModel.getFirmwareUpdateStateLiveData().observe(getViewLifecycleOwner(), firmwareStateObserver);

        isBridgeModeOn = false;

        binding.lockmanLockButtonLottie.setOnClickListener(getLockClickListener());
        binding.lockmanLockButtonLottie.setOnLongClickListener(lockLongClickListener);
        binding.lockmanLockButtonLottie.setOnTouchListener(lockTouchListener);
        binding.lockmanFirmwareProgressHelpButton.setOnClickListener(this::onFirmwareProgressHelpClick);

        compositeDisposable = new CompositeDisposable();
        disposables = new CompositeDisposable();
        binding.lockmanWifiIndicator.setOnClickListener(indicatorClickListener);
        binding.lockmanBattery.setOnClickListener(indicatorClickListener);

        // Repeated identical error codes are handled only once.
        KtExtensionsKt.distinctUntilChanged(operationErrorLiveData).observe(getViewLifecycleOwner(), this::onOperationErrorCode);
    }

    /**
     * The Bluetooth link is dropped before the sensor update screen starts.
     */
    public final void onDoorSensorUpdateConfirmed(Lock lock, MaterialDialog dialog, DialogAction which) {
        seamlessController.forcefulDisconnect();
        startActivity(DoorPositionSensorFirmwareUpdateActivity.createIntent(getActivity(),
                lock.getDoorPositionSensor().getID(), lock.getDoorPositionSensor().getSerial(), true));
    }

    public final void onIntegrationModeConfirmed(MaterialDialog dialog, DialogAction which) {
        houseViewModel.updateIntegrationMode(lock, true).observe(requireActivity(), this::onIntegrationModeUpdated);
    }

    /**
     * In CONNECTED with no timer running and no firmware update holding a wake lock, the popup is
     * scheduled for 5 seconds later; any other status while the timer runs dismisses it. Example:
     * CONNECTED then LOCKED within 5 seconds cancels the popup.
     */
    public final void scheduleForceUnlockIfNeeded(LockStatus lockStatus) {
        boolean timerIsRunning
                = forceUnlockDisposable != null && !forceUnlockDisposable.isDisposed();
        if (lockStatus == LockStatus.CONNECTED && !timerIsRunning && wakeLock == null) {
            // set the timer to show the force unlock popup after a delay
            forceUnlockDisposable = Schedulers.io().scheduleDirect(new ForceOperationPopup(), FORCE_UNLOCK_DELAY_MILLIS, TimeUnit.MILLISECONDS);
        } else if (timerIsRunning && lockStatus != LockStatus.CONNECTED) {
            // the error the user is ignoring is resolved and they are now good to operate
            dismissForceUnlockPopup();
        }
    }

    public final void onCalibrationConfirmed(MaterialDialog dialog, DialogAction which) {
        startActivity(LockCalibrationActivity.createIntent(requireActivity(), lockId));
    }

    /**
     * Sets the exit method, submits the metrics if they are still valid, and invalidates them when
     * asked so they are sent once.
     */
    public final void submitUsageMetrics(String exitMethod, boolean invalidate) {
        if (lockUsageMetrics != null) {
            lockUsageMetrics.setExitMethod(exitMethod);
            if (lockUsageMetrics.isValid()) {
                WorkRequestSubmitter.submit(lockUsageMetrics.getJson());
            }
            if (invalidate) {
                lockUsageMetrics.invalidate();
            }
        }
    }

    public final void onKeypadUpdateClick(Keypad keypad, View view) {
        startActivity(KeypadFirmwareUpdateActivity.createIntent(getActivity(), keypad));
    }

    /**
     * The latch time is stored on the circle and in the shared timer record before drawing, so
     * unlatch progress can use it.
     */
    public final void onLatchTimeValue(LockStatus lockStatus, DoorState doorState, Integer latchTime) {
        binding.lockmanLockButtonLottie.setLatchPullTime(latchTime);
        LatchAnimationTimers.Companion.setLatchTime(lockId, latchTime);
        updateLockDisplay(lockStatus, doorState);
    }

    public final void showStatusTextRes(@StringRes int textRes) {
        LOGGER.info("[Circle.text] {} set {}", BrabeFenUtils.idLogHash(lock.getID()), getString(textRes));
        binding.lockmanLockStatusTextview.setText(textRes);
    }

    /**
     * The Bluetooth link is dropped before the keypad update screen starts.
     */
    public final void onKeypadUpdateConfirmed(Keypad keypad, MaterialDialog dialog, DialogAction which) {
        seamlessController.forcefulDisconnect();
        startActivity(KeypadFirmwareUpdateActivity.createIntent(getActivity(), keypad));
    }

    /**
     * Sends only the LIGHT parameter with the opposite of the last reported light state, and marks
     * the button as operating until onUnitySettings reports back.
     */
    public final void onLightToggleClick(View view) {
        if (!isDetached() && seamlessController != null && binding.lockmanLockButtonLottie.isEnabled() && unitySettings != null) {
            LOGGER.info("User clicked light toggle button");
            vibrate();
            UnitySettings settings = new UnitySettings();
            settings.setLightOn(!unitySettings.isLightOn());
            seamlessController.setUnitySettings(EnumSet.of(UnityParameterIndex.LIGHT), settings);
            binding.lightToggleButtonLayout.setOperating();
            return;
        }
        LOGGER.debug("Ignoring this request, fragment detached or lockView disabled, seamlessController is null");
    }

    public final void showStatusText(String statusText) {
        LOGGER.info("[Circle.text] {} set {}", BrabeFenUtils.idLogHash(lock.getID()), statusText);
        binding.lockmanLockStatusTextview.setText(statusText);
    }

    /**
     * The controller either asks for the force-operation timer, checked against the current
     * status, or cancels it.
     */
    @Override
    public void scheduleForceUnlockPopup(boolean schedule, LockStatus lockStatus) {
        if (schedule) {
            scheduleForceUnlockIfNeeded(lockStatus);
        } else {
            dismissForceUnlockPopup();
        }
    }

    /**
     * Re-enables the circle disabled by operateLock, since the operation will not proceed.
     */
    @Override
    public void showAuthenticationRequiredPrompt(AuthenticationOperation operation) {
        if (getActivity() != null) {
            BrabeFenUtils.showAuthenticationUnavailablePrompt(getActivity(), operation, null);
            binding.lockmanLockButtonLottie.setEnabled(true);
        }
    }

    /**
     * Owners get a fix, more-info and do-nothing choice; guests only get OK and more info. The
     * circle's click handler is replaced so tapping it brings this dialog back.
     */
    @Override
    public void showKeyExchangeDialog() {
        binding.lockmanLockButtonLottie.setOnClickListener(this::onKeyExchangeClick);
        if (User.currentUser().isOwnerForLock(lock)) {
            openDialogs.add(
                new MaterialDialog.Builder(getActivity())
                    .title(R.string.module_communication_error)
                    .content(R.string.module_needs_key_exchange_owner)
                    .positiveText(R.string.fix_this_now)
                    .negativeText(R.string.more_info)
                    .neutralText(R.string.do_nothing)
                    .cancelable(false)
                    .onPositive(this::onLostKeyFix)
                    .onNegative(this::onModuleKeyHelp)
                    .show()
            );
        } else {
            openDialogs.add(
                new MaterialDialog.Builder(getActivity())
                    .title(R.string.module_communication_error)
                    .content(R.string.module_needs_key_exchange_guest)
                    .cancelable(false)
                    .positiveText(R.string.all_ok)
                    .negativeText(R.string.more_info)
                    .onNegative(this::onModuleKeyGuest)
                    .show()
            );
        }
    }

    /**
     * Only acts while resumed: either starts the repair prompts or cancels them.
     */
    @Override
    public void showRepairFlow(boolean showRepairFlow) {
        if (isResumed()) {
            if (showRepairFlow) {
                showRepairFlowPrompt();
            } else {
                cancelRepairPopup();
            }
        }
    }

    /**
     * Request code 2001 is matched in onActivityResult.
     */
    @Override
    public void startAuthenticationIntent(Intent intent) {
        startActivityForResult(intent, 2001);
    }

    public final void updateRemoteConnectIndicator() {
        if (isBridgeEligible()) {
            binding.lockmanWifiIndicator.setVisibility(View.VISIBLE);
            binding.lockmanWifiIndicator.setImageResource(R.drawable.ic_remote_connect_off);
        } else {
            binding.lockmanWifiIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Runs when the keypad fetch completes; it skips work if the fragment is no longer resumed or
     * the lock has no keypad, then shows the update button and offers the dialog once per fragment
     * and preference.
     */
    public final void checkKeypadUpdateAvailable(Lock lock) throws Exception {
        if (!isResumed()) {
            LOGGER.debug("LockFragment is not resumed when observed on firmware update");
            return;
        }
        Keypad keypad = lock.getKeypad();
        if (keypad == null) {
            LOGGER.debug("keypad is null during keypad update check");
            return;
        }
        if (User.currentUser().getPendingUpdates().containsKey(keypad.getID())) {
            LOGGER.debug("There is an update available for {}'s keypad, {}. Displaying button",
                    BrabeFenUtils.idLogHash(lock.getID()), BrabeFenUtils.idLogHash(keypad.getID()));
            binding.lockmanKeypadUpdateAvailableContainer.setVisibility(View.VISIBLE);
            binding.lockmanKeypadUpdateAvailableContainer.setOnClickListener(view -> onKeypadUpdateClick(keypad, view));
            // only show the alert dialog if we haven't shown it by now
            if (!keypadUpdateDialogShown) {
                keypadUpdateDialogShown = true;
                if (!Prefs.getShownUpdateDialogFor(keypad)) {
                    LOGGER.debug("Have not shown dialog for this update, showing dialog");
                    openDialogs.add(new MaterialDialog.Builder(getActivity())
                            .title(R.string.important_keypad_update)
                            .content(R.string.install_keypad_update)
                            .positiveText(R.string.all_update_button)
                            .negativeText(R.string.all_later_button)
                            .onPositive((_dialog, _which) -> onKeypadUpdateConfirmed(keypad, _dialog, _which))
                            .onNegative((_dialog, _which) -> markKeypadUpdateDialogShown(keypad, _dialog, _which))
                            .show());
                }
            }
        } else {
            LOGGER.debug("There is no update available for the keypad");
            binding.lockmanKeypadUpdateAvailableContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the controller once per initialization, only when the lock and its capabilities are
     * known; a pending dot request is handed to it and cleared, and the lock id is added to the
     * OTA data store.
     */
    public final synchronized void initSeamlessController() {
        if (lock != null && lock.getCapabilities() != null && !isControllerInitialized) {
            isControllerInitialized = true;
            if (pendingDotContent != null) {
                LOGGER.info("[AcmeDot.LockFragment] Dot operation received: initialising SeamlessController.");
                seamlessController = Injector.getAppEntryPoint().seamlessControllerFactory().create(lock, this, pendingDotContent);
                LOGGER.info("[AcmeDot.LockFragment] Dot request cleared.");
                pendingDotContent = null;
            } else {
                seamlessController = Injector.getAppEntryPoint().seamlessControllerFactory().create(lock, this, (DotContent) null);
            }
            try {
                disposables.add(this.otaUpgradeDataStoreManager.addDeviceIdToSetRx(lockId)
                    .subscribe(LockFragment::onOtaAddSuccess, LockFragment::onOtaAddError));
            } catch (Exception e) {
                LOGGER.error("add device to ota datastore error:{}", e.toString());
            }
            seamlessController.updateWithChosenLock(lock);
        }
    }

    public final ViewModel createLockPolicyViewModel(LockPolicyViewModelFactory factory) {
        return factory.create(lockId);
    }

    /**
     * Marks the recalibration so the next jam goes to the calibration prompt and the first
     * UNLOCKED after calibration does not reset that state.
     */
    public final void onRecalibrateConfirmed(MaterialDialog dialog, DialogAction which) {
        decoupledJamRetry = true;
        skipNextLockPopup = true;
        seamlessController.calibrateLock();
    }

    /**
     * Falls back to a placeholder user id when there is no current user or id.
     */
    public final ViewModel createAnnouncementViewModel(AnnouncementAlertViewModelFactory factory) {
        return factory.create(User.currentUser() != null && User.currentUser().getUserID() != null ? User.currentUser().getUserID() : "", lockId);
    }

    /**
     * True when a controller exists and holds no pending authentication operation;
     * releaseSeamlessController only tears down in that case.
     */
    public final boolean isPendingAuthenticationPresent() {
        return seamlessController != null && seamlessController.getPendingAuthenticationOperation() == null;
    }

    public final void onRecalibrateCancelled(MaterialDialog dialog, DialogAction which) {
        resetLockOperationState();
    }

    public final void onFirmwareProgressHelpClick(View view) {
        showFirmwareAnnouncementDialog();
    }

    /**
     * An unlatching lock with a door that is not open counts for the latch-time path in onEvent.
     */
    public final boolean isUnlatchingState(LockStatus status, DoorState doorState) {
        return isUnlatchEnabled && status == LockStatus.UNLATCHING && doorState != DoorState.OPEN;
    }

    /**
     * Sends the dot request to the controller, or retries every 500 ms on the main thread until
     * the controller exists.
     */
    public final void handleDotContent(DotContent dotContent) {
        if (seamlessController != null) {
            LOGGER.info("[Circle.state] {} User (Un)Locked by tapping Acme Dot (NFC Tag). Current displayed status {}",
                    BrabeFenUtils.idLogHash(lock.getID()), lastLockStatus);
            LOGGER.info("[AcmeDot.LockFragment] Seamless controller available, flushingDotOperation");
            seamlessController.flushDotOperation(dotContent, lock);
        } else {
            LOGGER.info("[AcmeDot.LockFragment] Seamless controller null, delaying 500ms");
            ThreadUtil.runLaterOnMainThread(() -> retryDotOperation(dotContent), 500L);
        }
    }

    /**
     * Marks the retry, so a second jam on LOCK goes to showJamDialog instead of offering the retry
     * again.
     */
    public final void onFlipupJamRetry(MaterialDialog dialog, DialogAction which) {
        LOGGER.info("[LockOperationFlow] LockFragment.displayFlipupLockJamDialog.onPositive called");
        flipupJamRetry = true;
        seamlessController.operateLockByState(LockAction.LOCK);
    }

    public final void onOperationErrorCode(BrabeFenOperationException.OperationErrorCode operationErrorCode) {
        LOGGER.info("observe operation error code {}", operationErrorCode);
        if (operationErrorCode == BrabeFenOperationException.OperationErrorCode.NotAuthorized) {
            LunaIntents.INSTANCE.clearStackAndStartKeychainActivity(requireContext());
        }
    }

    /**
     * True when there is no controller or it holds no pending authentication operation; onResume
     * then calls initSeamlessController.
     */
    public final boolean isSeamlessUnavailable() {
        return seamlessController == null || seamlessController.getPendingAuthenticationOperation() == null;
    }

    /**
     * A controller without a pending authentication is disconnected, dropped and removed from the
     * OTA data store; one with a pending authentication is kept for onActivityResult. The flag is
     * always cleared so the next init may run.
     */
    public final void releaseSeamlessController() {
        if (isPendingAuthenticationPresent()) {
            seamlessController.forcefulDisconnect();
            seamlessController = null;
            disposables.add(otaUpgradeDataStoreManager.removeDeviceIdFromSetRx(lockId)
                    .subscribe(LockFragment::onOtaRemoveSuccess, LockFragment::onOtaRemoveError));
        }
        isControllerInitialized = false;
    }

    public final void onFlipupJamCancel(MaterialDialog dialog, DialogAction which) {
        resetLockOperationState();
    }

    public final ViewModel createHouseViewModel(HouseViewModelFactory factory) {
        return factory.create(houseId);
    }

    /**
     * The door must not be open for the unlatched lock to show progress.
     */
    public final boolean shouldShowUnlatchProgress(LockStatus status, DoorState doorState) {
        return isUnlatchEnabled && status == LockStatus.UNLATCHED && doorState != DoorState.OPEN;
    }

    // Offers to force the operation when the lock stays connected without a known state
    public class ForceOperationPopup implements Runnable {
        /**
         * Scheduled on the io scheduler by scheduleForceUnlockIfNeeded, so run moves the dialog
         * work to the UI thread.
         */
        public ForceOperationPopup() {}

        /**
         * Keeps the dialog so dismissForceUnlockPopup can close it, and records that the popup was
         * shown.
         */
        public final void onShow(DialogInterface dialogInterface) {
            forceUnlockDialogInterface = dialogInterface;
            if (lockUsageMetrics != null) {
                lockUsageMetrics.setShownForceUnlockPopup();
            }
        }

        /**
         * Records the user's choice before asking the controller to unlock.
         */
        public final void onUnlockConfirmed(MaterialDialog dialogInterface, DialogAction which) {
            if (lockUsageMetrics != null) {
                lockUsageMetrics.setForceUnlockPopupUserAction(LockAction.UNLOCK, false);
            }
            seamlessController.operateLockByState(LockAction.UNLOCK);
        }

        public final void onContactSupportClick(MaterialDialog dialogInterface, DialogAction which) {
            startActivity(mBrandedUrlCreator.getBrandedIntent(Urls.SUPPORT_CONTACT));
        }

        /**
         * The fragment may have detached during the 5 second delay, in which case nothing is
         * shown.
         */
        public final void showForceOperationDialog() {
            if (BrabeFenUtils.isFragmentDetached(LockFragment.this)) {
                return;
            }
            LOGGER.debug("showing the Force Operation UX");
            MaterialDialog.Builder builder = new MaterialDialog.Builder(requireActivity());
            String titleText = getString(R.string.operate_your_device_title, getUnlockVerb(), lock.getName());
            String contentText = getString(R.string.issue_in_knowing_state_of_device, getUnlockVerb());
            builder.title(titleText)
                    .content(contentText)
                    .positiveText(getUnlockVerb())
                    .neutralText(R.string.contact_support)
                    .negativeText(R.string.dont_do_anything)
                    .showListener(this::onShow)
                    .onPositive(this::onUnlockConfirmed)
                    .onNeutral(this::onContactSupportClick)
                    .show();
        }

        @Override
        public void run() {
            BrabeFenUtils.runOnUiThread(getActivity(), this::showForceOperationDialog);
        }
    }
}
