/*
 * Runs the lock setup screen. It first loads product images and lock capabilities to choose the
 * intro text. When the user taps start, one RxJava chain runs a location permission prompt, a
 * Bluetooth scan, server ownership checks, lock selection, a house chooser, registration, a house
 * sync and a capabilities update, and ends by returning the new lock's ID. Steps also pass data
 * through shared fields (lock, house, deviceName, lockIds, lockList), which earlier steps set and
 * later steps read, so the chain's order must be kept. A serial number in the launch intent
 * switches the flow to registering candidate lock IDs by serial; otherwise a single scanned lock
 * is added. Every failure reaches errorHandler, which shows a dialog or ends the activity with one
 * of the result codes.
 */
package com.brabefen.luna.ui.setup.lock;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.ble2.BrabeFenBluetoothManager;
import com.brabefen.ble2.BrabeFenScanResult;
import com.brabefen.luna.R;
import com.brabefen.luna.analytics.setupDevicesEvent.SetupDevicesFlowAnalytic;
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventId;
import com.brabefen.luna.analytics.setupDevicesEvent.model.PageTracking;
import com.brabefen.luna.analytics.setupLockFlowMetrics.KibanaBLEScanEventOutcome;
import com.brabefen.luna.analytics.setupLockFlowMetrics.KibanaEventOutcome;
import com.brabefen.luna.analytics.setupLockFlowMetrics.LockSetupStepEventType;
import com.brabefen.luna.analytics.setupLockFlowMetrics.SetupLockStepsMetrics;
import com.brabefen.luna.commons.model.AAEDeviceType;
import com.brabefen.luna.constants.DeviceType;
import com.brabefen.luna.constants.Prefs;
import com.brabefen.luna.database.DatabaseSyncProxy;
import com.brabefen.luna.databinding.ActivitySetupSmartLockBinding;
import com.brabefen.luna.model.House;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.capability.Battery;
import com.brabefen.luna.model.capability.CapabilitiesInput;
import com.brabefen.luna.model.capability.LockCapabilities;
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModel;
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModelFactory;
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse;
import com.brabefen.luna.model.deviceResourceModel.LockInfoResponse;
import com.brabefen.luna.model.intermediary.AppFeaturesModel;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.network.http.SmartLockSetupException;
import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository;
import com.brabefen.luna.ui.firstRun.onboarding.OnboardingType;
import com.brabefen.luna.ui.firstRun.permissions.LocationPermissionPromptDialogFragment;
import com.brabefen.luna.ui.setup.common.ChooseHouseFragment;
import com.brabefen.luna.ui.setup.common.ViewAssignmentHelper;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.LunaIntents;
import com.brabefen.luna.utils.rx.RetryWithDelay;
import com.brabefen.luna.utils.rx.Rx;
import com.brabefen.luna.utils.viewmodel.ViewModelResult;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.lifecycle.HiltViewModelExtensions;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;


import org.reactivestreams.Publisher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.HttpException;

@AndroidEntryPoint
public class SmartLockSetupActivity extends Hilt_SmartLockSetupActivity {
    public static final Logger logger = LoggerFactory.getLogger(SmartLockSetupActivity.class);
    /**
     * Result codes returned to the calling activity through setResult. RESULT_REMOTE_FACTORY_RESET
     * comes with a "lock_list" extra of owned lock IDs. RESULT_QUIT is set when the user quits
     * before setup has finished.
     */
    public static final int RESULT_RESTART = 2002;
    public static final int RESULT_INCOMPATIBLE_PHONE = 2001;
    public static final int RESULT_QUIT = 2003;
    public static final int RESULT_REMOTE_FACTORY_RESET = 2004;

    public ActivitySetupSmartLockBinding binding;

    /**
     * Subscription of the current setup chain. It is also held in disposables, and cleanupAndExit
     * disposes it before retrying or leaving.
     */
    public Disposable flowSubscription;
    public CompositeDisposable disposables;

    public Lock lock;
    public House house;
    /**
     * Exit confirmation dialog, built on the first back action and reused after that; onDestroy
     * dismisses it and clears the field.
     */
    public MaterialDialog dialog;
    /**
     * Set to true only by markSetupComplete, after the lock is added, synced and refreshed.
     * cleanupAndExit reads it to choose between a final house sync and a plain quit or retry.
     */
    public boolean setupFinished;

    public DeviceResourceViewModel deviceResourceViewModel;
    public DeviceResourcesResponse deviceResources;
    public CapabilitiesInput capabilitiesInput;

    /**
     * Taken from the launch intent. It is stamped onto the chosen lock, included in
     * capabilitiesInput and sent with serial-number registration.
     */
    public String hostHardwareId;

    /**
     * IDs of scanned locks that already have an owner, with other-user locks listed before
     * current-user locks. resolveLock rebuilds it on each call, and it goes to the caller as
     * "lock_list" when setup ends with the remote factory reset result.
     */
    public ArrayList<String> lockList;
    /**
     * IDs of locks offered for setup. resolveLock and resolveLockSelectionDebug fill it, and
     * registerLockInHouse sends it to the server in serial-number mode. Entries are only ever
     * added, never removed.
     */
    public final List<String> lockIds = new ArrayList<>();
    /**
     * A non-null serial number turns on registration by serial. resolveLockSelection then emits
     * lockIds, the house chooser fills deviceName instead of renaming lock, and addLockToHouse
     * calls registerLockInHouse.
     */
    public String serialNumber =null;
    public String deviceName =null;
    /**
     * True only between a header back-button tap and the next logCloseClick, which resets it. This
     * lets analytics tell the header button apart from the system back action.
     */
    public boolean backPressed = false;
    @Inject public LockRepository lockRepository;
    @Inject public HouseRepository houseRepository;
    @Inject public LockCapabilitiesRepository lockCapabilitiesRepository;

    /**
     * Launch intent with the onboarding type and host hardware ID but no serial number, so setup
     * runs in single-lock selection mode.
     */
    public static Intent createIntent(Context context, @OnboardingType int onboardingType, String hostHardwareID) {
        return new Intent(context, SmartLockSetupActivity.class)
                .putExtra("onboardingType", onboardingType)
                .putExtra("hostHardwareID", hostHardwareID);
    }

    /**
     * Launch intent with a universal device ID and a serial number. Without "onboardingType",
     * onCreate uses its default value.
     */
    public static Intent createIntent(Context context, String udId, String hostHardwareID, String serialNum) {
        return new Intent(context, SmartLockSetupActivity.class)
                .putExtra("udId", udId)
                .putExtra("hostHardwareID", hostHardwareID)
                .putExtra("serialNum",serialNum);
    }

    /**
     * Launch intent without a host hardware ID. hostHardwareId stays null, so the chosen lock and
     * capabilitiesInput carry no host ID.
     */
    public static Intent createIntent(Context context, String udId, String serialNum,
                                      int onboardingType) {
        return new Intent(context, SmartLockSetupActivity.class)
                .putExtra("udId", udId)
                .putExtra("onboardingType", onboardingType)
                .putExtra("serialNum",serialNum);
    }

    @OnboardingType
    public int onboardingType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySetupSmartLockBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        disposables = new CompositeDisposable();

        binding.smartlockSetupHeader.headerActionBarTitle.setText(R.string.smartlock_setup_set_up_lock);
        // Intent extras are read only here. A later onNewIntent does not refresh these fields.
        onboardingType = getIntent().getIntExtra("onboardingType", 212);
        hostHardwareId = getIntent().getStringExtra("hostHardwareID");
        String UDId = getIntent().getStringExtra("udId");
        serialNumber = getIntent().getStringExtra("serialNum");

        // The creation callback makes Hilt build DeviceResourceViewModel through
        // DeviceResourceViewModelFactory. Because the provider uses this activity's
        // ViewModelStore, a configuration change reuses the same view model.
        ViewModelProvider provider = new ViewModelProvider(getViewModelStore(), getDefaultViewModelProviderFactory(),
                HiltViewModelExtensions.withCreationCallback(getDefaultViewModelCreationExtras(),
                        (DeviceResourceViewModelFactory factory) -> createDeviceResourceViewModel(factory)));
        deviceResourceViewModel = provider.get(DeviceResourceViewModel.class);
        binding.smartlockSetupHero.setVisibility(View.INVISIBLE);
        // loadResource only registers a LiveData observer, and LiveData does not deliver before
        // the activity is started. So capabilitiesInput below is assigned before loadDeviceImages
        // reads it.
        loadResource(UDId,serialNumber);

        // Shared input for the device-type lookup and for every metrics event. It carries the
        // serial number, device ID and host hardware ID from the intent.
        capabilitiesInput = new CapabilitiesInput(
                AAEDeviceType.LOCK.toQueryString(),
                null,
                serialNumber,
                UDId,
                null,
                hostHardwareId,
                null,
                null,
                null);
        binding.smartlockSetupPositive.setOnClickListener(this::onPositiveClick);
        binding.smartlockSetupHeader.headerBackButtonRipple.setOnClickListener(this::onBackClick);
    }

    public static ViewModel createDeviceResourceViewModel(DeviceResourceViewModelFactory factory) {
        // Called through the Hilt creation callback, with all three factory arguments passed as
        // null.
        return factory.create(null, null, null);
    }

    public final void loadResource(String UDId,String serialNum) {
        // Observing with this activity as the lifecycle owner stops delivery once it is destroyed.
        deviceResourceViewModel.getResourceByUDIDorSerialNumber(UDId, serialNum).observe(this, result -> onResourceResult(result));
    }

    /**
     * On success, stores the resources, which the permission dialog and hero image need later,
     * then starts image loading. A failure is only logged and leaves deviceResources null.
     */
    public final void onResourceResult(ViewModelResult<DeviceResourcesResponse> result){
        if (result instanceof ViewModelResult.Success) {
            deviceResources = ((ViewModelResult.Success<DeviceResourcesResponse>) result).getValue();
            loadDeviceImages(deviceResources);
        } else if (result instanceof ViewModelResult.Failure) {
            logger.error(((ViewModelResult.Failure)result).getError().getMessage());
        }
    }

    public final void loadDeviceImages(DeviceResourcesResponse deviceResources) {
        Glide.with(binding.deviceImage)
                .asBitmap()
                .load(deviceResources.getMainImageUrls().getProductImage())
                .into(binding.deviceImage);

        Glide.with(binding.backgroundImage)
                .asBitmap()
                .load(deviceResources.getBackgroundImage())
                .into(binding.backgroundImage);

        // Capabilities query built from the serial number and universal device ID but, unlike
        // capabilitiesInput, with no host hardware ID.
        CapabilitiesInput cInput = new CapabilitiesInput(
                AAEDeviceType.LOCK.toQueryString(),
                null,
                serialNumber,
                capabilitiesInput.getUniversalDeviceID(),
                null,
                null,
                null,
                null,
                null);
        // Results are delivered on the main thread because showCapabilities writes to views. The
        // subscription sits in disposables, so onDestroy cancels it.
        disposables.add(lockCapabilitiesRepository.getDeviceCapabilities(cInput)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deviceCapabilitiesModel -> showCapabilities(deviceResources, deviceCapabilitiesModel),
                        e -> onCapabilityError(e)));
    }

    public final void showCapabilities(DeviceResourcesResponse deviceResources, LockCapabilities deviceCapabilitiesModel) throws Exception {
        logger.info("Success get lock capability");
        // The device type comes from the intent-based capabilitiesInput, not from the fetched
        // capabilities.
        DeviceType deviceType = DeviceType.Companion.fromCapabilitiesInput(capabilitiesInput);
        Pair<Integer, Integer> textAndButtonLabelId;

        // Battery type is checked before device type. For example, a SAHARA lock with a YBPR1
        // battery gets the battery intro and the begin-setup label, not the SAHARA text. Types
        // matched by no branch get the generic intro.
        if (deviceCapabilitiesModel.getBatteryType() == Battery.YBPR1) {
            textAndButtonLabelId = new Pair<>(R.string.smartlock_setup_intro_battery_ybpr1, R.string.all_begin_setup);
        } else if (deviceType == DeviceType.SAHARA) {
            textAndButtonLabelId = new Pair<>(R.string.sahara_registration_entry_message, R.string.all_continue);
        } else if (deviceType == DeviceType.KALAHARI) {
            textAndButtonLabelId = new Pair<>(R.string.kalahari_registration_entry_message, R.string.all_continue);
        } else if (deviceType == DeviceType.FORTE || deviceType == DeviceType.ALLEGRO) {
            textAndButtonLabelId = new Pair<>(R.string.smartlock_setup_intro_Forte_or_Allegro, R.string.all_begin_setup);
        } else {
            textAndButtonLabelId = new Pair<>(R.string.smartlock_setup_intro, R.string.smartlock_setup_start_setup);
        }

        ViewAssignmentHelper assignmentHelper = new ViewAssignmentHelper(
                binding.smartlockSetupHero,
                binding.smartlockSetupContent,
                binding.smartlockSetupPositive,
                binding.smartlockSetupNeutralLight);

        // This is the only place the hero, intro text and positive label are assigned, so they
        // stay unset if the capabilities call fails. The neutral button gets a null label.
        assignmentHelper
                .hero(deviceResources.getMainImageUrls().getProductImage())
                .content(getText(textAndButtonLabelId.first))
                .posButton(textAndButtonLabelId.second)
                .neutralButton(null)
                .assign();
    }

    /**
     * Only logs and shows a short toast. The screen keeps its layout defaults and the start button
     * stays clickable.
     */
    public final void onCapabilityError(Throwable e) throws Exception {
        logger.error("Error get lock capability", e);
        Toast.makeText(SmartLockSetupActivity.this, getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        // Disposing the composite also cancels the setup chain and any rescan added to it.
        // Dismissing the exit dialog keeps its window from outliving the activity.
        disposables.dispose();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent. Fields already read in
        // onCreate keep their old values.
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracking currentTrackingPage = SetupDevicesFlowAnalytic.getCurrentTrackingPage();
        if (currentTrackingPage != null) {
            // On return to the screen, restarts begin-page timing when tracking sits on the begin
            // page or the register module page. Both are recorded as the begin page.
            if (currentTrackingPage == PageTracking.BEGIN_SET_UP_LOCK_PAGE || currentTrackingPage == PageTracking.REGISTER_MODULE_PAGE) {
                SetupDevicesFlowAnalytic.logEventPageStart(PageTracking.BEGIN_SET_UP_LOCK_PAGE, EventId.BEGIN_SET_UP_PAGE);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the page timing each time the screen stops, pairing with the start in onResume.
        endPageDuration();
    }

    @Override
    public void onPerformBackPress() {
        // The close or back click is logged before the confirmation appears.
        logCloseClick();
        if (dialog == null) {
            // Only the positive button has a handler. Choosing resume just closes the dialog, and
            // any running setup chain continues.
            dialog = new MaterialDialog.Builder(this)
                    .title(R.string.dialog_setup_quite_title)
                    .content(R.string.dialog_setup_quite_message)
                    .positiveText(R.string.dialog_exit)
                    .negativeText(R.string.dialog_resume)
                    .onPositive(this::onExitConfirmed)
                    .build();
        }
        dialog.show();
    }

    private void onExitConfirmed(MaterialDialog dialog, DialogAction which) {
        // Leaves setup by clearing the activity stack down to the keychain screen. No result code
        // is set.
        startActivity(LunaIntents.INSTANCE.clearActivityStackToKeychainIntent(this));
    }

    private void onPositiveClick(View view) {
        logBeginClick();
        startSetupFlow();
    }

    private void onBackClick(View view) {
        // Marks the tap as coming from the header button, so logCloseClick records a close rather
        // than a back event.
        backPressed = true;
        onPerformBackPress();
    }

    public void startSetupFlow() {
        // Starts or restarts the whole flow. It runs from the start button and from
        // cleanupAndExit(false) on retry, and each call replaces flowSubscription.
        PageTracking currentTrackingPage = SetupDevicesFlowAnalytic.getCurrentTrackingPage();
        if (currentTrackingPage == PageTracking.BEGIN_SET_UP_LOCK_PAGE)
            SetupDevicesFlowAnalytic.logEventPageDuration(PageTracking.BEGIN_SET_UP_LOCK_PAGE, EventId.BEGIN_SET_UP_PAGE_DURATION);

        // Maybe.using creates the permission dialog, shows it and returns its answer. With eager
        // set to true, the dialog is dismissed (state loss allowed) before the answer moves
        // downstream.
        flowSubscription = Maybe.using(
                this::createPermissionPrompt,
                this::showPermissionPrompt,
                DialogFragment::dismissAllowingStateLoss,
                true)
                .subscribeOn(AndroidSchedulers.mainThread())
                .defaultIfEmpty(false)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(this::scanIfPermitted)
                .flatMap(this::resolveLockSelection)
                .flatMapSingle(this::checkDebugOwnership)
                .flatMapCompletable(this::handleOwnership)
                .doOnComplete(this::logHouseAdd)
                .andThen(Single.defer(this::addLockToHouse))
                .flatMap(this::syncHouse)
                .observeOn(Schedulers.io())
                .map(this::updateCapabilities)
                .observeOn(Schedulers.io())
                .map(this::refreshLockAndHouse)
                .doOnSuccess(this::markSetupComplete)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::finishWithLock, errorHandler);

        disposables.add(flowSubscription);
    }
    /**
     * Only the begin page and register module page are closed here, both recorded as the begin
     * page. Any other current page logs nothing.
     */
    private void endPageDuration() {
        PageTracking currentTrackingPage = SetupDevicesFlowAnalytic.getCurrentTrackingPage();
        EventId eventId = null;
        if (currentTrackingPage != null) {
            if (currentTrackingPage == PageTracking.BEGIN_SET_UP_LOCK_PAGE || currentTrackingPage == PageTracking.REGISTER_MODULE_PAGE) {
                eventId = EventId.BEGIN_SET_UP_PAGE_DURATION;
                currentTrackingPage = PageTracking.BEGIN_SET_UP_LOCK_PAGE;
            }
            if (eventId != null)
                SetupDevicesFlowAnalytic.logEventPageDurationKeepCurrentPage(currentTrackingPage, eventId);
        }
    }
    /**
     * Resource factory for Maybe.using. It runs on each subscription, so every retry gets a new
     * dialog.
     */
    public final LocationPermissionPromptDialogFragment createPermissionPrompt() throws Exception {
        return createPermissionDialog(onboardingType);
    }

    /**
     * Requires deviceResources to be loaded already, since both branches read its product and
     * background images. On Android 12 (API S) and later, the two messages use the _a12 strings;
     * title, images and button text are the same in both branches.
     */
    public final LocationPermissionPromptDialogFragment createPermissionDialog(@OnboardingType final int onboardingType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return LocationPermissionPromptDialogFragment.newInstance(false,
                    this.getString(R.string.smartlock_setup_setup_lock),
                    this.getString(R.string.location_ble_wifi_permission_request_first_a12,
                            this.getString(R.string.all_setup_set_up),
                            this.getString(R.string.lock_lowercase),
                            this.getString(R.string.smart_lock)),
                    this.getString(R.string.location_ble_wifi_permission_request_second_a12,
                            this.getString(R.string.all_setup_set_up),
                            this.getString(R.string.lock_lowercase)),
                    deviceResources.getMainImageUrls().getProductImage(),
                    deviceResources.getBackgroundImage(), false,
                    this.getString(R.string.dialog_doubleprompt_allow_permissions));
        }
        return LocationPermissionPromptDialogFragment.newInstance(false,
                this.getString(R.string.smartlock_setup_setup_lock),
                this.getString(R.string.location_ble_wifi_permission_request_first,
                        this.getString(R.string.all_setup_set_up),
                        this.getString(R.string.lock_lowercase),
                        this.getString(R.string.smart_lock)),
                this.getString(R.string.location_ble_wifi_permission_request_second,
                        this.getString(R.string.all_setup_set_up),
                        this.getString(R.string.lock_lowercase)),
                deviceResources.getMainImageUrls().getProductImage(),
                deviceResources.getBackgroundImage(), false,
                this.getString(R.string.dialog_doubleprompt_allow_permissions));
    }

    public final MaybeSource<Boolean> showPermissionPrompt(LocationPermissionPromptDialogFragment dialog) throws Exception {
        // Shown under the tag "permission". The returned signal decides whether scanning happens.
        dialog.show(getSupportFragmentManager(), "permission");
        return dialog.getSignal();
    }

    public final MaybeSource<Map<LockOwnership, Collection<Lock>>> scanIfPermitted(Boolean permitted) throws Exception {
        if (permitted) {
            return scanForLocks().toMaybe();
        }
        // A denial becomes the no-permission error, which errorHandler handles by calling
        // cleanupAndExit(true).
        return Maybe.error(new SetupFlowException("User denied location permissions request", SetupFlowException.SETUP_ERROR_CODE_NO_PERMISSION));
    }

    public final MaybeSource<?> resolveLockSelection(Map<LockOwnership, Collection<Lock>> locks) throws Exception {
        // Picks one of three selection modes. Debug mode offers every scanned lock and serial mode
        // emits lockIds, a list rather than a Lock. The default mode emits one Lock. The wildcard
        // type lets both kinds pass, and the chosen-lock callbacks store the Lock in the field
        // later steps read.
        if (AppFeaturesModel.isDebugModeEnabled()) {
            return resolveLockSelectionDebug(locks).doOnSuccess(this::onDebugLockChosen);
        }else if (this.serialNumber !=null){
            return resolveLockIds(locks).toMaybe();
        } else {
            return selectLock(locks).doOnSuccess(this::onLockChosen);
        }
    }

    public final SingleSource<Pair<Lock, LockOwnership>> checkDebugOwnership(Object resolved) throws Exception {
        if (AppFeaturesModel.isDebugModeEnabled()) {
            // In debug mode, the chosen lock's ownership is asked again from the server, and any
            // answer other than NONE leads to the remote factory reset result.
            return BrabeFenAPIClient.isLockOwned(lock);
        } else {
            return Single.just(Pair.create(null, LockOwnership.NONE));
        }
    }

    public final CompletableSource handleOwnership(Pair<Lock, LockOwnership> pair) throws Exception {
        // For NONE the user picks a house. Otherwise the activity finishes with
        // RESULT_REMOTE_FACTORY_RESET and the chain fails with the reset code, which errorHandler
        // only logs, so no error dialog appears over the finishing screen.
        if (pair.second == LockOwnership.NONE) {
            return chooseHouse();
        } else {
            Intent intent = new Intent();
            intent.putExtra("lock_list", lockList);
            setResult(RESULT_REMOTE_FACTORY_RESET, intent);
            finish();
            return Completable.error(new SetupFlowException("Remote Factory Reset Flow Started.", SetupFlowException.SETUP_ERROR_CODE_RFR_DIALOG_TO_BE_SHOWN));
        }
    }

    public final void logHouseAdd() throws Exception {
        // Runs only after the house chooser has completed, so house is set. The metrics event and
        // log happen only in serial-number mode.
        if(serialNumber !=null) {
            SetupLockStepsMetrics.INSTANCE.setupLockStatus(LockSetupStepEventType.AGLOCKSETUPSTEPSHOWWAITINGANDREGISTERDEVICE, KibanaEventOutcome.SUCCESS, capabilitiesInput);
            logger.debug("Adding lock to the house {}", BrabeFenUtils.idLogHash(house.getHouseID()));
        }
    }

    public final SingleSource<House> addLockToHouse() throws Exception {
        // Serial mode registers by serial with the name from the chooser and the candidate IDs.
        // The other mode adds the already-chosen lock object to the selected house.
        if(serialNumber !=null) {
            return registerLockInHouse(serialNumber, deviceName, house, lockIds);
        } else {
            return BrabeFenAPIClient.addLockToHouse(lock, house);
        }
    }

    public final SingleSource<Boolean> syncHouse(House house) throws Exception {

        // showAddingLock is posted to the main thread because this step runs on whatever thread
        // the add call emitted on. The sync passes true as its third argument.
        AndroidSchedulers.mainThread().scheduleDirect(() -> showAddingLock(house));
        return DatabaseSyncProxy.performHouseSync(this, house.getHouseID(), true);
    }

    public final void showAddingLock(House house) {
        binding.smartlockSetupProgressContainer.setVisibility(View.VISIBLE);
        // Reads lock, so lock must already be set, by onLockChosen, onDebugLockChosen or
        // attachLockToHouse.
        binding.smartlockSetupContent.setText(getString(
                R.string.smartlock_setup_adding_lock_to_house,
                lock.getName(),
                house.getName()));
    }

    public final LockCapabilities updateCapabilities(Boolean syncSuccess) throws Exception {
        // Runs inside map on the io scheduler, so blockingGet is allowed here; a failure throws
        // and ends the chain in errorHandler. The input comes from the registered lock's ID,
        // serial and host hardware ID. The sync Boolean is not used.
        logger.debug("Adding the capabilities of the lock {}", BrabeFenUtils.idLogHash(lock.getID()));
        return lockCapabilitiesRepository.updateDeviceCapabilities(new CapabilitiesInput(
                AAEDeviceType.LOCK.toQueryString(),
                lock.getID(),
                lock.getSerial(),
                null,
                null,
                lock.getHostHardwareID(),
                null,
                null,
                null)).blockingGet();
    }

    public final Lock refreshLockAndHouse(LockCapabilities lockCapabilities) throws Exception {
        // Copies database state into the existing lock and house objects, so code holding those
        // references sees the fresh data. The capabilities argument is not used.
        lock.update(lockRepository.lockFromDB(lock.getID()));
        house.updateHouse(houseRepository.houseFromDB(house.getHouseID()));
        return lock;
    }

    public final void markSetupComplete(Lock syncSuccess) throws Exception {
        logger.debug("house");
        // The flag is set before finishWithLock runs, so an error in that last step sends
        // cleanupAndExit down the house-sync branch.
        setupFinished = true;
    }

    /**
     * Marks a firmware update as mandatory for the new lock and records the install time before
     * returning its ID under "com.brabefen.lock_extras_key".
     */
    public final void finishWithLock(Lock doAfter) throws Exception {
        // Runs on the main thread after the chain's last observeOn. RESULT_OK is set only here.
        Prefs.setFirmwareUpdateMandatory(lock.getID(), true);
        Prefs.setLockInstallDate(System.currentTimeMillis());

        setResult(RESULT_OK, new Intent().putExtra("com.brabefen.lock_extras_key",lock.getID()));
        finish();


    }

    public final void onDebugLockChosen(Lock lock) throws Exception {
        logger.debug("lock {} has been chosen for automation or Debug", BrabeFenUtils.idLogHash(lock.getID()));
        // Stores the lock for every later step and stamps this activity's host hardware ID onto
        // it, the same as onLockChosen.
        this.lock = lock;
        lock.setHostHardwareID(hostHardwareId);
    }

    public final void onLockChosen(Lock lock) throws Exception {
        logger.debug("lock {} has been chosen", BrabeFenUtils.idLogHash(lock.getID()));
        this.lock = lock;
        lock.setHostHardwareID(hostHardwareId);
    }

    /**
     * Expects the map from scanForLocks, whose three values are ArrayLists, so the List casts
     * hold. onRescanClicked also calls this, to select from a fresh scan.
     */
    public Maybe<Lock> selectLock(Map<LockOwnership, Collection<Lock>> locks) {
        if (locks.isEmpty()) {
            return Maybe.error(new SetupFlowException("No locks found", SetupFlowException.SETUP_ERROR_CODE_NO_LOCKS));
        }

        return resolveLock(
                (List<Lock>) locks.get(LockOwnership.NONE),
                (List<Lock>) locks.get(LockOwnership.CURRENT_USER),
                (List<Lock>)locks.get(LockOwnership.OTHER_USER),
                this.serialNumber);
    }

    /**
     * Only resolveLock's side effects are used here: filling lockIds and lockList and, when no
     * free lock exists but owned ones do, finishing with RESULT_REMOTE_FACTORY_RESET. The result
     * emitted afterwards is lockIds.
     */
    public Single<List<String>> resolveLockIds(Map<LockOwnership, Collection<Lock>> locks) {
        if (locks.isEmpty()) {
            return Single.error(new SetupFlowException("No locks found", SetupFlowException.SETUP_ERROR_CODE_NO_LOCKS));
        }else {
            List<Lock> availableLocks = (List<Lock>) locks.get(LockOwnership.NONE);
            List<Lock> currentUserLocks = (List<Lock>) locks.get(LockOwnership.CURRENT_USER);
            List<Lock> otherUserLocks = (List<Lock>)locks.get(LockOwnership.OTHER_USER);
            resolveLock(availableLocks,currentUserLocks,otherUserLocks, this.serialNumber);
            return Single.just(lockIds);
        }
    }

    /**
     * Example: no free locks, one current-user lock A and two other-user locks B and C give
     * lockList [B, C, A], then the reset result with that list and the serial number, then the
     * reset error. One free lock has its ID added to lockIds and is emitted directly. Three free
     * locks have all IDs added and go to chooseFromMultiple.
     */
    public final Maybe<Lock> resolveLock(List<Lock> availableLocks, List<Lock> currentUserLocks, List<Lock> otherUserLocks,String serialNumber){
        lockList  = new ArrayList<>();
        for(int i=0;i<otherUserLocks.size();i++)
            lockList.add(otherUserLocks.get(i).getID());
        for(int i=0;i<currentUserLocks.size();i++)
            lockList.add(currentUserLocks.get(i).getID());
        // A null free list and an empty one are treated the same.
        if ((availableLocks == null || availableLocks.isEmpty())) {
            // With no free lock and no owned lock, the result is the no-locks error.
            if(hasAnyLocks(currentUserLocks,otherUserLocks) && lockList.size()>0 ){
                Intent intent = new Intent();
                intent.putExtra("lock_list", lockList);
                intent.putExtra("lock_serialNumber", serialNumber);
                setResult(RESULT_REMOTE_FACTORY_RESET, intent);
                finish();
                return Maybe.error(new SetupFlowException("Remote Factory Reset Flow Started.", SetupFlowException.SETUP_ERROR_CODE_RFR_DIALOG_TO_BE_SHOWN));
            }
            else{
                return Maybe.error(new SetupFlowException("No locks found", SetupFlowException.SETUP_ERROR_CODE_NO_LOCKS));
            }
        } else if (availableLocks.size() == 1) {
            lockIds.add(availableLocks.get(0).getID());
            return Maybe.just(availableLocks.get(0));
        } else {
            for (Lock availableLock : availableLocks) {
                lockIds.add(availableLock.getID());
            }
            return chooseFromMultiple(availableLocks).toMaybe();
        }
    }

    public final boolean hasAnyLocks(List<Lock> currentUserLocks, List<Lock> otherUserLocks) {
        // A null list counts as empty.
        return ((currentUserLocks != null && !currentUserLocks.isEmpty()) ||
                (otherUserLocks != null && !otherUserLocks.isEmpty()));
    }

    /**
     * Unlike resolveLock, debug mode offers every scanned lock, owned or not, and always goes
     * through chooseFromMultiple, even for one lock. For example, one free lock and one other-user
     * lock give a two-entry dialog, and both IDs go into lockIds. The lists must be non-null,
     * which the pre-filled scan map provides.
     */
    public final Maybe<Lock> resolveLockSelectionDebug(Map<LockOwnership, Collection<Lock>> locks) {
            List<Lock> availableLocks = (List<Lock>) locks.get(LockOwnership.NONE);
            List<Lock> currentUserLocks = (List<Lock>) locks.get(LockOwnership.CURRENT_USER);
            List<Lock> otherUserLocks = (List<Lock>)locks.get(LockOwnership.OTHER_USER);

            if (availableLocks.isEmpty() && currentUserLocks.isEmpty() && otherUserLocks.isEmpty()) {
                return Maybe.error(new SetupFlowException("No locks found", SetupFlowException.SETUP_ERROR_CODE_NO_LOCKS));
            }
            ArrayList<Lock> vaultLocks = new ArrayList<>();
            vaultLocks.addAll(availableLocks);
            vaultLocks.addAll(currentUserLocks);
            vaultLocks.addAll(otherUserLocks);

            if(!availableLocks.isEmpty()){
                for (Lock availableLock: availableLocks) {
                    lockIds.add(availableLock.getID());
                }
            }
            if(!currentUserLocks.isEmpty()){
                for (Lock currentUserLock : currentUserLocks) {
                    lockIds.add(currentUserLock.getID());
                }
            }
            if(!otherUserLocks.isEmpty()){
                for (Lock otherUserLock : otherUserLocks) {
                    lockIds.add(otherUserLock.getID());
                }
            }
            return chooseFromMultiple(vaultLocks).toMaybe();
    }

    public final Single<Lock> chooseFromMultiple(List<Lock> availableLocks) {

        // With the choose-lock preference off, more than one candidate becomes the multiple-locks
        // error, which errorHandler turns into its multiple-locks dialog.
        if (!Prefs.getChooseLock()) {
            return Single.error(new SetupFlowException("Multiple Devices Found", SetupFlowException.SETUP_ERROR_CODE_MULTIPLE_LOCKS_FOUND));
        } else {
            // Labels are lock IDs in the same order as availableLocks, so a tapped position
            // indexes both lists.
            List<String> macAddresses = new ArrayList<>(availableLocks.size());
            for (Lock availableLock : availableLocks) {
                macAddresses.add(availableLock.getID());
            }
            // subscribeOn the main thread makes the dialog get built on the UI thread when the
            // chain subscribes.
            return Single.<Lock>create(emitter -> {
                showMultipleLocksDialog(macAddresses, availableLocks, emitter);
            }).subscribeOn(AndroidSchedulers.mainThread());
        }
    }

    public final void showMultipleLocksDialog(List<String> macAddresses, List<Lock> availableLocks, SingleEmitter<Lock> emitter) throws Exception {
        MaterialDialog locksDialog = new MaterialDialog.Builder(SmartLockSetupActivity.this)
                .title(R.string.all_multiple_devices_found)
                .items(macAddresses)
                .itemsCallback((dialog, itemView, which, text) -> onLockSelected(macAddresses, emitter, availableLocks, dialog, itemView, which, text))
                .positiveText(R.string.rescan)
                .onPositive((dialog, which) -> onRescanClicked(emitter, dialog, which))
                .show();

        // Ties the dialog to the emitter. When the emitter succeeds or the downstream disposes,
        // the dialog is dismissed.
        emitter.setDisposable(Disposables.fromAction(locksDialog::dismiss));
    }

    public static void onLockSelected(List<String> macAddresses, SingleEmitter<Lock> emitter, List<Lock> availableLocks, MaterialDialog dialog, View itemView, int position, CharSequence text) {
        // position is the zero-based row index, used on both parallel lists.
        logger.debug("User selected lock {}", macAddresses.get(position));
        emitter.onSuccess(availableLocks.get(position));
    }

    public final void onRescanClicked(SingleEmitter<Lock> emitter, MaterialDialog dialog, DialogAction which) {
        // The rescan feeds the newly selected lock into the same emitter the dialog belongs to, so
        // the waiting flow continues. Scan and selection errors go straight to errorHandler rather
        // than through the emitter.
        Disposable disposable = scanForLocks().toMaybe()
                .flatMap(this::selectLock)
                .subscribe(device -> emitter.onSuccess(device), errorHandler);
        disposables.add(disposable);
    }

    /**
     * Three outcomes. After a completed setup, it syncs the house and finishes with
     * RESULT_CANCELED. Before that, finishActivity false restarts the flow as a retry, and true
     * finishes with RESULT_QUIT.
     */
    public final void cleanupAndExit(boolean finishActivity) {
        // Built first but shown only in the sync branch. It cannot be cancelled, so it stays until
        // the sync ends.
        MaterialDialog indeterminateDialog = new MaterialDialog.Builder(SmartLockSetupActivity.this)
                .title(R.string.all_setup_cleaning_up)
                .progress(true, 0)
                .progressIndeterminateStyle(true)
                .cancelable(false)
                .build();

        // Stops the running chain before choosing what to do next.
        BrabeFenUtils.safeUnsubscribe(flowSubscription);

        if (setupFinished) {
            // When the activity is already finishing or destroyed, nothing is shown or synced.
            boolean isActive = !isFinishing() && !isDestroyed();
            if (!isActive) {
                return;
            }
            indeterminateDialog.show();

            DatabaseSyncProxy.performHouseSync(this, house.getHouseID())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(Rx.autoDispose(this))
                    .subscribe(syncOutcome -> onCleanupDone(indeterminateDialog, syncOutcome), e -> onCleanupError(finishActivity, e));
        } else if (!finishActivity) {
            startSetupFlow();
        } else {
            setResult(RESULT_QUIT);
            finish();
        }

    }

    public final void onCleanupDone(MaterialDialog dialog, Boolean success) throws Exception {
        // The sync outcome is not inspected. This dismisses the progress dialog and finishes with
        // RESULT_CANCELED.
        dialog.dismiss();
        setResult(RESULT_CANCELED);
        finish();
    }

    public final void onCleanupError(boolean finishActivity, Throwable e) throws Exception {
        logger.error("Error during cleanup", e);
        // Runs cleanupAndExit again on the UI thread. setupFinished is still true, so another sync
        // starts.
        runOnUiThread(() -> cleanupAndExit(finishActivity));
    }

    /**
     * Error handling for this activity
     */
    public Consumer<Throwable> errorHandler = e -> {

        // Each call first logs the failed registration step. Title and message start as generic
        // setup-error text with Retry and Quit buttons, and are then narrowed by error type. The
        // already-owned and reset cases return early; every other case, including unknown
        // exceptions, ends in the Retry/Quit dialog.
        logger.error("Error during lock setup", e);
        SetupLockStepsMetrics.INSTANCE.setupLockStatus(LockSetupStepEventType.AGLOCKSETUPSTEPSHOWWAITINGANDREGISTERDEVICE, KibanaEventOutcome.FAILED, capabilitiesInput);
        String title = getString(R.string.smartlock_setup_error);
        String message = getString(R.string.smartlock_setup_error_description);
        String positive = getString(R.string.smartlock_setup_retry);
        String negative = getString(R.string.smartlock_setup_quit);
        MaterialDialog.SingleButtonCallback positiveCallback = this::onRetryClicked;
        MaterialDialog.SingleButtonCallback negativeCallback = this::onQuitClicked;

        if (e instanceof SetupFlowException) {
            logger.debug("Known error case. Handling.");

            // The device type picks product-specific text for the no-locks and no-devices cases.
            DeviceType deviceType = DeviceType.Companion.fromCapabilitiesInput(capabilitiesInput);

            switch (((SetupFlowException) e).errorCode) {
                case SetupFlowException.SETUP_ERROR_CODE_NO_LOCKS:
                // Code 2 gets the same text as the no-locks code.
                case 2:
                    logger.debug("No Locks found");
                    title = getString(R.string.smartlock_setup_no_locks_discovered);
                    if (deviceType == DeviceType.SAHARA)
                        message = getString(R.string.sahara_registration_no_devices_found_description);
                    else if (deviceType == DeviceType.KALAHARI)
                        message = getString(R.string.kalahari_registration_no_devices_found_description);
                    else if (deviceType == DeviceType.ALLEGRO || deviceType == DeviceType.FORTE)
                        message = getString(R.string.smartlock_setup_no_locks_discovered_description_forte_or_allegro);
                    else
                        message = getString(R.string.smartlock_setup_no_locks_discovered_description);
                    break;
                case SetupFlowException.SETUP_ERROR_CODE_NO_DEVICES:
                    logger.debug("no devices found");
                    title = getString(R.string.smartlock_setup_no_devices_found);
                    if (deviceType == DeviceType.SAHARA)
                        message = getString(R.string.sahara_registration_no_devices_found_description);
                    else if (deviceType == DeviceType.KALAHARI)
                        message = getString(R.string.kalahari_registration_no_devices_found_description);
                    else
                        message = getString(R.string.smartlock_setup_no_devices_found_description);
                    break;
                case SetupFlowException.SETUP_ERROR_CODE_MULTIPLE_LOCKS_FOUND:
                    logger.debug("Multiple locks detected.");
                    title = getString(R.string.smartlock_setup_multiple_locks_detected);
                    message = getString(R.string.smartlock_setup_multiple_locks_detected_description);
                    break;
                case SetupFlowException.SETUP_ERROR_CODE_ALREADY_OWNED:
                    String doubleTitle = getString(R.string.smartlock_setup_already_owned_lock_title);
                    String doubleMessage = getString(R.string.smartlock_setup_already_owned_lock_message);
                    // The already-owned case gets a single-button dialog whose OK quits setup,
                    // replacing the Retry/Quit dialog.
                    BrabeFenUtils.runOnUiThread(SmartLockSetupActivity.this, () -> showAlreadyOwnedDialog(doubleTitle, doubleMessage));
                    return;

                case SetupFlowException.SETUP_ERROR_CODE_NO_PERMISSION:
                    // cleanupAndExit(true) sets RESULT_QUIT and finishes when setup has not
                    // completed.
                    cleanupAndExit(true);
                    break;

                case SetupFlowException.SETUP_ERROR_CODE_RFR_DIALOG_TO_BE_SHOWN:
                    // The activity is already finishing with the remote factory reset result, so
                    // this case only logs.
                    logger.debug("Setup Terminated:"+e.getMessage(),e);

                    return;
            }
        } else if (e instanceof HttpException) {
            logger.debug("HTTP error during lock setup: {}", BrabeFenUtils.getStringFromResponse((HttpException) e), e);
            title = getString(R.string.smartlock_setup_server_error);
            message = getString(R.string.smartlock_setup_server_error_try_again);
        } else if (e instanceof IOException || e instanceof ConnectException) {
            logger.debug("Network error, showing network error dialog.", e);
            title = getString(R.string.smartlock_setup_network_unreachable);
            message = getString(R.string.smartlock_setup_network_unreachable_try_again);
        }

        String finalTitle = title;
        String finalMessage = message;
        // Errors can arrive on io or scan threads, so the dialog is shown through the UI thread.
        BrabeFenUtils.runOnUiThread(SmartLockSetupActivity.this, () ->
            showErrorDialog(finalTitle, finalMessage, positive, negative, positiveCallback, negativeCallback)
        );
    };

    private void showErrorDialog(String title, String content, String positive, String negative, MaterialDialog.SingleButtonCallback positiveCallback, MaterialDialog.SingleButtonCallback negativeCallback) {
        // Not cancelable, so the user must choose Retry or Quit to leave it.
        new MaterialDialog.Builder(SmartLockSetupActivity.this)
            .title(title)
            .content(content)
            .positiveText(positive)
            .negativeText(negative)
            .onPositive(positiveCallback)
            .onNegative(negativeCallback)
            .cancelable(false)
            .show();
    }

    private void showAlreadyOwnedDialog(String title, String content) {
        new MaterialDialog.Builder(SmartLockSetupActivity.this)
            .title(title)
            .content(content)
            .positiveText(SmartLockSetupActivity.this.getString(R.string.all_ok))
            .onPositive(this::onAlreadyOwnedOk)
            .cancelable(false)
            .show();
    }

    private void onRetryClicked(MaterialDialog dialog, DialogAction which) {
        // Retry: if setup has not finished, this restarts the flow from the permission prompt.
        cleanupAndExit(false);
    }

    private void onQuitClicked(MaterialDialog dialog, DialogAction which) {
        // Quit: this finishes with RESULT_QUIT, or first syncs the house if setup has already
        // finished.
        cleanupAndExit(true);
    }

    private void onAlreadyOwnedOk(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        cleanupAndExit(true);
    }

    public final Single<House> registerLockInHouse(String serialNum, String deviceName, House houseDetails, List<String> localLists) {
        // Serial-number registration. It sends the device name, house, serial number, candidate
        // lock IDs and host hardware ID. Server setup errors are mapped to flow codes. The new
        // lock's details are then fetched by the returned ID and stored in lock before the house
        // is emitted. The page start is logged here and its duration in attachLockToHouse.
        SetupDevicesFlowAnalytic.logEventPageStart(
                PageTracking.REGISTERING_DEVICE_PAGE,
                EventId.REGISTERING_DEVICE_PAGE);
        return BrabeFenAPIClient.addLockToHouse(deviceName,houseDetails,serialNum,localLists,this.hostHardwareId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(SmartLockSetupActivity::mapSetupError)
                .flatMap(SmartLockSetupActivity::fetchLockInfo)
                .flatMap(lock -> attachLockToHouse(houseDetails, lock));
    }

    /**
     * Error type 1 becomes the already-owned code and 2 the no-devices code. Anything else passes
     * through unchanged for errorHandler to classify.
     */
    public static SingleSource<LockInfoResponse> mapSetupError(Throwable throwable) throws Exception {
        if (throwable instanceof SmartLockSetupException) {
            switch (((SmartLockSetupException) throwable).getErrorType()) {
                case 1:
                    return Single.error(new SetupFlowException("Your Lock is already Owned", SetupFlowException.SETUP_ERROR_CODE_ALREADY_OWNED));
                case 2:
                    return Single.error(new SetupFlowException("no devices found", SetupFlowException.SETUP_ERROR_CODE_NO_DEVICES));
                default:
                    return Single.error(throwable);
            }
        } else {
            return Single.error(throwable);
        }
    }

    public static SingleSource<Lock> fetchLockInfo(LockInfoResponse lockId) throws Exception {
        // Looks up the full lock by the ID in the registration response.
        return BrabeFenAPIClient.getLockInfo(lockId.getLockID());
    }

    public final SingleSource<House> attachLockToHouse(House houseDetails, Lock lockData) throws Exception {
        SetupDevicesFlowAnalytic.logEventPageDuration(
                PageTracking.REGISTERING_DEVICE_PAGE,
                EventId.REGISTERING_DEVICE_PAGE_DURATION);
        // Storing the registered lock here is what lets showAddingLock, updateCapabilities and
        // finishWithLock work in serial mode.
        this.lock = lockData;
        return Single.just(houseDetails);
    }

    public Completable chooseHouse() {
        // justCallable wraps a fragment that already exists when chooseHouse is called, so each
        // call builds exactly one fragment. The chain shows it, waits for the answer and applies
        // it on the main thread. toCompletable drops the answer, since onHouseSelected has stored
        // it in fields.
        return Single.fromCallable(Functions.justCallable(ChooseHouseFragment.newInstance(AAEDeviceType.LOCK)))
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(this::showHouseChooser)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(this::onHouseSelected)
            .toCompletable();
    }

    public final SingleSource<ChooseHouseFragment.ChooseHouseResponse> showHouseChooser(ChooseHouseFragment chooseHouse) throws Exception {
        // Shows the frame with 80 dp of top padding, swaps the fragment in and logs the
        // select-house step. Removing the fragment on success is chained onto the signal, so it
        // happens before onHouseSelected.
        binding.smartlockSetupFrame.setVisibility(View.VISIBLE);
        binding.smartlockSetupFrame.setPadding(0, BrabeFenUtils.dpToPx(80, getResources().getDisplayMetrics()), 0, 0);

        getSupportFragmentManager().beginTransaction()
            .replace(binding.smartlockSetupFrame.getId(), chooseHouse)
            .commit();
        SetupLockStepsMetrics.INSTANCE.setupLockStatus(LockSetupStepEventType.AGLOCKSETUPSTEPSHOWSELECTHOUSEANDNAMEDEVICE, KibanaEventOutcome.SUCCESS,capabilitiesInput);
        return chooseHouse.getSignal().doOnSuccess((response) -> onHouseChosen(chooseHouse, response));
    }

    public final void onHouseChosen(ChooseHouseFragment chooseHouse, ChooseHouseFragment.ChooseHouseResponse value) throws Exception {
        getSupportFragmentManager().beginTransaction()
                .remove(chooseHouse)
                .commit();
    }

    /**
     * Undoes the frame changes made by showHouseChooser. In serial mode the entered name goes to
     * deviceName, because no lock object exists yet; otherwise it renames the chosen lock. house
     * is set for every later step.
     */
    public final void onHouseSelected(ChooseHouseFragment.ChooseHouseResponse selectedHouse) throws Exception {
        binding.smartlockSetupFrame.setVisibility(View.GONE);
        binding.smartlockSetupFrame.setPadding(0, 0, 0, 0);
        if(serialNumber !=null){
            deviceName = selectedHouse.getDeviceName();
        }else{
            lock.setName(selectedHouse.getDeviceName());
        }
        house = selectedHouse.getHouse();
    }

    /**
     * Carries the errorCode that errorHandler switches on: 0 for multiple locks, 1 for no locks, 3
     * for no permission, 4 for already owned, 5 for the factory reset hand-off and 6 for no
     * devices.
     */
    public static class SetupFlowException extends Exception {
        protected static final int SETUP_ERROR_CODE_NO_LOCKS = 1;
        protected static final int SETUP_ERROR_CODE_NO_PERMISSION = 3;
        protected static final int SETUP_ERROR_CODE_ALREADY_OWNED = 4;
        protected static final int SETUP_ERROR_CODE_RFR_DIALOG_TO_BE_SHOWN = 5;
        protected static final int SETUP_ERROR_CODE_NO_DEVICES = 6;
        private static final int SETUP_ERROR_CODE_MULTIPLE_LOCKS_FOUND = 0;

        public int errorCode;

        public SetupFlowException(String message, int errorCode) {
            super(message);
            this.errorCode = errorCode;
        }
    }

    /**
     * Keys of the scan result map. NONE marks a lock whose ownership check returned no owner, the
     * only kind offered for setup outside debug mode.
     */
    public enum LockOwnership {
        NONE,
        CURRENT_USER,
        OTHER_USER
    }


    public final void startBleScan(SingleEmitter<SortedSet<BrabeFenScanResult>> emitter) throws Exception {
        // When the manager reports Bluetooth disabled and the adapter is off, it asks the adapter
        // to turn on before scanning. The scan callback completes the emitter through
        // onScanResults.
        BrabeFenBluetoothManager.State state = BrabeFenBluetoothManager.getInstance().getState();
        if(state!=null&& state ==BrabeFenBluetoothManager.State.BluetoothDisabled) {
            BluetoothAdapter bluetoothAdapter = BrabeFenBluetoothManager.getInstance().bluetoothAdapter;
            if(bluetoothAdapter !=null &&!bluetoothAdapter.isEnabled())
                bluetoothAdapter.enable();
        }
        BrabeFenBluetoothManager.getInstance().scanForDevices(new BrabeFenBluetoothManager.ScanOptions.AllLocks(scanResults ->
                onScanResults(emitter,scanResults)));
    }

    public final void onScanResults(SingleEmitter<SortedSet<BrabeFenScanResult>> emitter, SortedSet<BrabeFenScanResult> scanResults) {
        // A null or empty result becomes the no-locks error plus a metrics event. Otherwise the
        // sorted set is emitted unchanged.
        if (scanResults == null || scanResults.isEmpty()) {
            logBleScanOutcome(KibanaBLEScanEventOutcome.NO_LOCK_FOUND);
            emitter.onError(new SetupFlowException(getString(R.string.setup_device_no_devices_message), SetupFlowException.SETUP_ERROR_CODE_NO_LOCKS));
        } else {
            logger.info("Scan found {} results", scanResults.size());
            emitter.onSuccess(scanResults);
        }
    }

    public final Iterable<? extends BrabeFenScanResult> toScanIterable(Set<BrabeFenScanResult> filteredScans) throws Exception {
        logger.info("Filtered scan found {} locks. Querying server for ownership...", filteredScans.size());

        // An empty set is thrown as the no-locks error, which ends the Flowable with that error.
        if (filteredScans.isEmpty()) {
            throw new SetupFlowException(getString(R.string.setup_device_no_devices_message), SetupFlowException.SETUP_ERROR_CODE_NO_LOCKS);
        }

        return filteredScans;
    }


    /**
     * Pre-fills every ownership key with an empty ArrayList. get then never returns null, and the
     * List casts in the selection methods hold even when no lock of a kind is found.
     */
    public static Map<LockOwnership, Collection<Lock>> createOwnershipMap() throws Exception {
        Map<LockOwnership, Collection<Lock>> map = new HashMap<>();
        for (LockOwnership ownership : LockOwnership.values()) {
            map.put(ownership, new ArrayList<>());
        }
        return map;
    }

    public Single<Map<LockOwnership, Collection<Lock>>> scanForLocks() {
        SetupDevicesFlowAnalytic.logEventPageStart(
                PageTracking.SCANNING_DEVICE_PAGE,
                EventId.SCANNING_DEVICE_PAGE);
        // Switches the screen to its scanning state and cancels any earlier scan before starting a
        // new one.
        binding.smartlockSetupProgressContainer.setVisibility(View.VISIBLE);
        binding.smartlockSetupPositive.setVisibility(View.GONE);
        binding.smartlockSetupNeutralLight.setVisibility(View.GONE);
        binding.smartlockSetupContent.setText(getText(R.string.smartlock_setup_scanning_for_lock));
        SetupLockStepsMetrics.INSTANCE.setupLockStatus(LockSetupStepEventType.AGLOCKSETUPSTEPSHOWWAITINGANDINDENTIFYLOCK, KibanaEventOutcome.SUCCESS, capabilitiesInput);
        BrabeFenBluetoothManager.getInstance().cancelScan();
        // Scan results without a lock ID are dropped, and at most 5 are converted at once.
        // Ownership checks run up to 5 at a time with delayErrors on, so one failed check does not
        // cancel the others but still fails the scan after all finish. Example: three results, one
        // without an ID, answering NONE and OTHER_USER, give {NONE: [L1], CURRENT_USER: [],
        // OTHER_USER: [L2]}.
        return Single.create(this::startBleScan)
                .flattenAsFlowable(this::toScanIterable)
                .flatMap(SmartLockSetupActivity::toLockFlowable, 5)
                .flatMapSingle(SmartLockSetupActivity::checkLockOwnership, true, 5)
                .toMultimap(SmartLockSetupActivity::getOwnership, SmartLockSetupActivity::getLockFromPair, SmartLockSetupActivity::createOwnershipMap)
                .doOnSuccess(this::onLocksScanned)
                .doOnError(this::onScanError);
    }

    public final void onScanError(Throwable throwable) throws Exception {
        // Any scan error hides the progress view on the UI thread. The error itself still goes on
        // to errorHandler.
        BrabeFenUtils.runOnUiThread(this, this::hideProgress);
    }

    public final void hideProgress() {
        logBleScanOutcome(KibanaBLEScanEventOutcome.CONFIGURED_LOCK_FOUND);
        binding.smartlockSetupProgressContainer.setVisibility(View.GONE);
    }

    public static Lock getLockFromPair(Pair<Lock, LockOwnership> pair) throws Exception {
        return pair.first;
    }

    public static LockOwnership getOwnership(Pair<Lock, LockOwnership> pair) throws Exception {
        return pair.second;
    }

    public static Publisher<? extends Lock> toLockFlowable(BrabeFenScanResult scanResult) throws Exception {
        String lockId = scanResult.getLockId();
        if (lockId != null) {
            Lock lock = new Lock(lockId);
            // The MAC address is stored in upper case.
            lock.setMacAddress(scanResult.device.getAddress().toUpperCase());
            return Flowable.just(lock);
        } else {
            return Flowable.empty();
        }
    }

    public static SingleSource<Pair<Lock, LockOwnership>> checkLockOwnership(Lock lock) throws Exception {
        // A failed ownership query is retried through RetryNetworkWithDelay, built with a count of
        // 3 and a delay of 1 second.
        return BrabeFenAPIClient.isLockOwned(lock)
                .retryWhen(new RetryWithDelay.RetryNetworkWithDelay(3, 1, TimeUnit.SECONDS));
    }


    public final void onLocksScanned(Map<LockOwnership, Collection<Lock>> predicatedLocks) throws Exception {
        logBleScanOutcome(KibanaBLEScanEventOutcome.CONFIGURED_LOCK_FOUND);
        // These size calls depend on the pre-filled map having all three keys.
        logger.debug("found {} locks owned by user", predicatedLocks.get(LockOwnership.CURRENT_USER).size());
        logger.debug("Found {} candidates for setup", predicatedLocks.get(LockOwnership.NONE).size());
        logger.debug("Found {} locks owned by another user", predicatedLocks.get(LockOwnership.OTHER_USER).size());
        SetupDevicesFlowAnalytic.logEventPageDuration(PageTracking.SCANNING_DEVICE_PAGE, EventId.SCANNING_DEVICE_PAGE_DURATION);
    }

    public final void logBleScanOutcome(KibanaBLEScanEventOutcome outcome) {
        // Only these two outcomes send an event. Any other value is ignored.
        switch (outcome) {
            case NO_LOCK_FOUND:
                SetupLockStepsMetrics.INSTANCE.setupLockBLEScanStatus(LockSetupStepEventType.AGNOLOCKFOUNDDURINGBLESCAN, KibanaBLEScanEventOutcome.NO_LOCK_FOUND, capabilitiesInput);
                break;
            case CONFIGURED_LOCK_FOUND:
                SetupLockStepsMetrics.INSTANCE.setupLockBLEScanStatus(LockSetupStepEventType.AGCONFIGUREDLOCKFOUNDDURINGBLESCAN, KibanaBLEScanEventOutcome.CONFIGURED_LOCK_FOUND, capabilitiesInput);
                break;
        }
    }

    public final void logCloseClick() {
        EventId eventId = null;
        String closeButtonText = getString(R.string.all_close);
        PageTracking currentTrackingPage = SetupDevicesFlowAnalytic.getCurrentTrackingPage();
        if (currentTrackingPage != null) {
            // The click event depends on the current page. On the new-house page, the header
            // button logs a close and any other back action logs a back click with the "go back"
            // label. Pages not listed log nothing.
            switch (currentTrackingPage) {
                case SCANNING_DEVICE_PAGE:
                    eventId = EventId.SCANNING_DEVICE_PAGE_CLICK_CLOSE;
                    break;
                case CREATE_NEW_HOUSE_PAGE:
                    if (backPressed) {
                        eventId = EventId.CREATE_NEW_HOUSE_PAGE_CLICK_CLOSE;
                    } else {
                        eventId = EventId.CREATE_NEW_HOUSE_PAGE_CLICK_BACK;
                        closeButtonText = getString(R.string.go_back);
                    }

                    break;
                case REGISTERING_DEVICE_PAGE:
                    eventId = EventId.REGISTERING_DEVICE_PAGE_CLICK_CLOSE;
                    break;
                case SELECT_HOUSE_PAGE:
                    eventId = EventId.SELECT_HOUSE_PAGE_CLICK_CLOSE;
                    break;
            }
            if (eventId != null)
                SetupDevicesFlowAnalytic.logEventButtonClicked(currentTrackingPage, eventId, closeButtonText);
        }
        // Reset in every case, so the flag covers only one back action.
        backPressed = false;
    }

    public final void logBeginClick() {
        PageTracking currentTrackingPage = SetupDevicesFlowAnalytic.getCurrentTrackingPage();
        // Logs the begin click only while tracking is on the begin page.
        if (currentTrackingPage == PageTracking.BEGIN_SET_UP_LOCK_PAGE)
            SetupDevicesFlowAnalytic.logEventButtonClicked(PageTracking.BEGIN_SET_UP_LOCK_PAGE, EventId.BEGIN_SET_UP_PAGE_CLICK_BEGIN_SET_UP, getString(R.string.all_begin_setup));
    }
}
