/*
 * Walks the user through a staged repair of the phone's Bluetooth link to one lock, trying each
 * fix only after the previous one failed. startRepair checks the adapter and tries a connection;
 * on failure it may first scan for the lock (when the lock allows more than one concurrent link),
 * then turns Bluetooth off and back on, then writes a fresh LockInfo into PeripheralInfoCache, and
 * finally opens a GATT link and calls the hidden refresh method. Each step retests with
 * checkConnection and ends in showSuccess or showError/showFailure, which reuse one status text
 * and one button. The steps share the lock, bluetoothAdapter, gatt, handler and binding fields, so
 * onCreate must have loaded the lock and startRepair must have set the adapter before any later
 * step runs. Device images are loaded separately through DeviceResourceViewModel while the repair
 * flow runs.
 */
package com.brabefen.luna.ui.settings.lock;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.ble2.BrabeFenBluetoothManager;
import com.brabefen.ble2.LockInfo;
import com.brabefen.ble2.PeripheralInfoCache;
import com.brabefen.luna.R;
import com.brabefen.luna.analytics.FireAnalytics;
import com.brabefen.luna.analytics.LunaEvent;
import com.brabefen.luna.constants.Urls;
import com.brabefen.luna.databinding.ActivityRepairConnectionBinding;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModel;
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModelFactory;
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse;
import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.rx.FlowableToSingle;
import com.brabefen.luna.utils.rx.Rx;
import com.brabefen.luna.utils.viewmodel.ViewModelResult;
import com.bradalia.ble2.exceptions.BluetoothException;
import com.bumptech.glide.Glide;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.lifecycle.HiltViewModelExtensions;

import app.injection.RepairConnectionBaseActivity;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposables;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@AndroidEntryPoint
public class RepairConnectionActivity extends RepairConnectionBaseActivity {
    public static final Logger LOGGER = LoggerFactory.getLogger(RepairConnectionActivity.class);

    /**
     * Milliseconds Bluetooth stays off in toggleBluetooth before retryConnectionAfterToggle turns
     * it back on; 5 * 1000 is 5000 ms.
     */
    private static final int DISABLE_BLUETOOTH_DELAY = 5 * 1000;

    /**
     * Error codes carried by RepairException; showFailure and RepairException.getLocalizedMessage
     * both switch on them, so a new code needs a case in each or it falls to their default
     * branches.
     */
    private static final int ERROR_NO_BLUETOOTH = 0;
    private static final int ERROR_BLUETOOTH_DISABLED = 1;
    private static final int ERROR_NOTHING_WORKED = 2;
    private static final int ERROR_DEVICE_BUSY = 3;

    /**
     * Intent extra key holding the lock id string that onCreate uses to load the lock.
     */
    public static final String LOCK_EXTRA = "com.brabefen.lock_extras_key";

    /**
     * Set in onCreate before anything else touches the views; every UI step in the repair flow
     * reads it.
     */
    public ActivityRepairConnectionBinding binding;

    /**
     * Created in onCreate on the thread running it; toggleBluetooth posts the delayed re-enable
     * through it, and nothing removes that post when the screen is destroyed.
     */
    public Handler handler;

    @Inject
    public LockRepository lockRepository;

    /**
     * Loaded in onCreate; when it is null the screen finishes at once, so every other method may
     * assume a lock, while onDestroy still checks for null.
     */
    public Lock lock;
    /**
     * Assigned only in startRepair; scanForLock, toggleBluetooth, retryConnectionAfterToggle,
     * clearBluetoothCache and onEnableBluetoothClicked all dereference it, so they must run after
     * startRepair has found a non-null adapter.
     */
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Holds the connection opened by clearBluetoothCache so that onDestroy can close it.
     */
    public BluetoothGatt gatt;

    @Inject
    public BrandedUrlCreator urlCreator;

    public DeviceResourceViewModel deviceResourceViewModel;


    /**
     * Puts the lock id under LOCK_EXTRA; the screen finishes immediately if onCreate cannot load a
     * lock for that id.
     */
    public static Intent createIntent(Context context, String lockId) {
        Intent intent = new Intent(context, RepairConnectionActivity.class);
        intent.putExtra(LOCK_EXTRA, lockId);
        return intent;
    }

    /**
     * Passes the model's id, so the new screen reloads the lock from the repository instead of
     * receiving this object.
     */
    public static Intent createIntent(Context context, Lock model) {
        return createIntent(context, model.getID());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        binding = ActivityRepairConnectionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A missing lock ends the screen before the view model, handler and listeners are created,
        // which is why onDestroy guards lock against null.
        lock = lockRepository.lockFromDB(getIntent().getStringExtra(LOCK_EXTRA));

        if (lock == null) {
            // die
            finish();
            return;
        }

        // hide the device image
        binding.repairconnImage.setVisibility(View.INVISIBLE);

        // Builds the view model through Hilt's creation callback, which hands a
        // DeviceResourceViewModelFactory to createViewModel; get() returns the same instance from
        // this activity's ViewModelStore on later calls.
        deviceResourceViewModel =  new ViewModelProvider(getViewModelStore(),
                getDefaultViewModelProviderFactory(),
                HiltViewModelExtensions.withCreationCallback(
                        getDefaultViewModelCreationExtras(),
                        (DeviceResourceViewModelFactory factory) ->  createViewModel(factory)
                )
        ).get(DeviceResourceViewModel.class);

        // Only starts observing; the images appear later when showDeviceResources receives a
        // result.
        getDeviceResources(lock.getSerial());

        FireAnalytics.repairScreenStarted(lock);

        // A no-argument Handler binds to the calling thread's Looper, here the main thread, so the
        // delayed re-enable and its retest start on the UI thread.
        handler = new Handler();

        binding.repairconnHeader.headerActionBarTitle.setText(R.string.repair_device_connection);

        // Retry starts the repair; showSuccess and showFailure later replace this button's
        // listener and label to match the outcome.
        binding.repairconnButton.setOnClickListener(this::onRetryClicked);
        binding.repairconnExitButton.setOnClickListener(this::onExitClicked);
        binding.repairconnFailureHelp.setOnClickListener(this::onHelpClicked);
        binding.repairconnHeader.headerBackButtonRipple.setOnClickListener(this::onBackButtonClicked);


    }

    /**
     * Passes null for all three factory arguments; the factory decides what those mean.
     */
    private static ViewModel createViewModel(DeviceResourceViewModelFactory factory) {
        return factory.create(null,null, null);
    }

    /**
     * Closes the GATT link from clearBluetoothCache and drops the reference before the lock's own
     * connection is closed; lock may be null when onCreate finished early.
     */
    @Override
    public void onDestroy() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }

        if (lock != null) {
            lock.closeBLConnection();
        }
        super.onDestroy();
    }

    /**
     * Back and exit buttons both go through onPerformBackPress from the base class.
     */
    private void onBackButtonClicked(@SuppressWarnings("unused") View unused) {
        onPerformBackPress();
    }

    private void onHelpClicked(@SuppressWarnings("unused") View unused) {
        onHelpWanted();
    }

    private void onExitClicked(@SuppressWarnings("unused") View unused) {
        onPerformBackPress();
    }

    private void onRetryClicked(@SuppressWarnings("unused") View unused) {
        startRepair();
    }

    /**
     * Installed by showSuccess as the button's listener; it just ends the screen.
     */
    public final void onContinueClicked(@SuppressWarnings("unused") View unused) {
        finish();
    }

    /**
     * Observes with this activity as lifecycle owner, so LiveData only delivers results while the
     * screen is active and removes the observer on destroy.
     */
    public void getDeviceResources(String serial){
        deviceResourceViewModel.getResourceBySerial(serial)
                .observe(this, it-> {
                    showDeviceResources(it);
                });

    }

    /**
     * Success results are cast to DeviceResourcesResponse and their product and background images
     * are loaded by Glide into their two views; a Failure is only logged, and any other result
     * type is ignored, leaving the views as they were.
     */
    public final void showDeviceResources(ViewModelResult resource) {
        // Let's check the result of the request
        if (resource instanceof ViewModelResult.Success) {
            DeviceResourcesResponse deviceResources = (DeviceResourcesResponse) ((ViewModelResult.Success<?>) resource).getValue();
            Glide.with(binding.deviceImage)
                    .asBitmap()
                    .load(deviceResources.getMainImageUrls().getProductImage())
                    .into(binding.deviceImage);
            Glide.with(binding.backgroundImage)
                    .asBitmap()
                    .load(deviceResources.getBackgroundImage())
                    .into(binding.backgroundImage);
        } else if (resource instanceof ViewModelResult.Failure) {
            LOGGER.error(((ViewModelResult.Failure) resource).getError().getMessage());
        }
    }

    /**
     * Hides the retry button, shows progress and branches on the adapter: no adapter and a
     * disabled adapter each go straight to an error, and only an enabled adapter leads to a first
     * connection test.
     */
    public final void startRepair() {
        FireAnalytics.repairStarted(lock);
        LOGGER.debug("Starting the repair flow for the lock");
        binding.repairconnButton.setVisibility(View.GONE);
        BrabeFenUtils.animateIn(binding.repairconnProgress);
        binding.repairconnText.setText(R.string.retry_device_connection_wait);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter == null) {
            LOGGER.debug("This device does not support bluetooth.");
            showError(new RepairException(ERROR_NO_BLUETOOTH));

        } else if (!bluetoothAdapter.isEnabled()) {
            LOGGER.debug("Bluetooth is disabled. Telling the user to enable it. Really hope that was the problem, it would be easy.");
            showError(new RepairException(ERROR_BLUETOOTH_DISABLED));
        } else {
            FireAnalytics.repairTryToConnect(lock);
            // Disposed automatically on ON_DESTROY, so a result arriving after the screen is gone
            // never reaches these handlers.
            checkConnection()
                    .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                    // no connection, let's toggle bluetooth
                    .subscribe(this::onConnectionWorking, this::onFirstConnectionFailure);
        }
    }

    public final void onConnectionWorking(@SuppressWarnings("unused") Boolean connected) throws Exception {
        LOGGER.debug("Bluetooth seems to be working fine. Way to go!");
        showSuccess("AlreadyWorking");
    }

    /**
     * The subscription above has no observeOn, so the next step is posted to the UI thread. With
     * capabilities reporting a concurrent BLE count of 2 the lock is scanned first to record
     * whether it is busy; with a count of 1 or no capabilities the flow goes straight to toggling
     * Bluetooth.
     */
    public final void onFirstConnectionFailure(@SuppressWarnings("unused") Throwable throwable) throws Exception {
        LOGGER.debug("No bluetooth connection on the first try. Let's toggle bluetooth.");
        if (lock.getCapabilities() != null && lock.getCapabilities().getConcurrentBLE() > 1)
        {
            BrabeFenUtils.runOnUiThread(this, this::scanForLock);
        }
        else {
            BrabeFenUtils.runOnUiThread(this, this::toggleBluetooth);
        }
    }

    /**
     * Turns LE scan callbacks into a buffered Flowable, narrows it to a Single through
     * FlowableToSingle using isSameAddress as the match, and fails after 5 seconds without a
     * result. Whether the lock is found or not, the flow continues with toggleBluetooth, and
     * results are observed on the main thread because that step touches views.
     */
    public final void scanForLock() {
        FireAnalytics.repairTryToScanForLock(lock);

        final BluetoothLeScanner scanner = this.bluetoothAdapter.getBluetoothLeScanner();
        final String lockAddress = lock.getMacAddress();

        Flowable.<ScanResult>create(e -> { startLeScan(scanner, e); }, BackpressureStrategy.BUFFER)
                .to(new FlowableToSingle<>(scanResult -> isSameAddress(lockAddress, scanResult)))
                .timeout(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                .subscribe(this::onLockScanned, this::onScanFailure);

    }

    /**
     * The connectable flag only decides which analytics event is sent; both outcomes continue to
     * toggleBluetooth.
     */
    public final void onLockScanned(ScanResult scanResult) throws Exception {
        FireAnalytics.repairLockFound(lock);
        boolean isConnectable = isLockConnectable(scanResult);
        if (isConnectable) {
            FireAnalytics.repairNotBusyLock(lock);
        } else {
            FireAnalytics.repairBusyLock(lock);
        }
        toggleBluetooth();
    }

    /**
     * ScanResult.isConnectable exists only from API level 26 (Android O), hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final boolean isLockConnectable(ScanResult scanResult) {
        return scanResult.isConnectable();
    }

    /**
     * Called on the 5-second timeout or any scan error; the repair goes on to the toggle step
     * regardless.
     */
    public final void onScanFailure(Throwable throwable) throws Exception {
        LOGGER.debug("No result during scanning for lock to check if it is busy or not");
        toggleBluetooth();
    }

    /**
     * Compares ignoring case, so the same address in upper- or lower-case hex letters still
     * matches the lock's stored address.
     */
    public static boolean isSameAddress(String lockMacAddress, ScanResult scanResult) throws Exception {
        return scanResult.getDevice().getAddress().equalsIgnoreCase(lockMacAddress);
    }

    /**
     * Links the scan's life to the stream: when the Single completes, times out or is disposed on
     * destroy, the emitter's disposable runs stopScan with the same callback instance, which the
     * scanner needs to identify the scan.
     */
    public final void startLeScan(BluetoothLeScanner scanner, FlowableEmitter emitter) throws Exception {
        // dummy callback that does nothing but pass to the flowable
        ScanCallback callback = new ScanEmitterCallback(this, emitter);
        scanner.startScan(callback);
        emitter.setDisposable(Disposables.fromAction(() -> stopScan(scanner, callback)));
    }

    public static void stopScan(BluetoothLeScanner scanner, ScanCallback leScanCallback) throws Exception {
        scanner.stopScan(leScanCallback);
    }

    /**
     * Disables the adapter and posts the re-enable 5000 ms later on handler; the retest therefore
     * starts no sooner than 5 seconds after this call.
     */
    public final void toggleBluetooth() {
        FireAnalytics.repairTryToToggleBluetooth(lock);
        LOGGER.debug("Toggling bluetooth step.");
        binding.repairconnText.setText(R.string.reset_bluetooth_test_connection);
        binding.repairconnButton.setVisibility(View.GONE);
        bluetoothAdapter.disable();
        LOGGER.debug("Disabled bluetooth");

        // turn bluetooth back on after a delay
        handler.postDelayed(
                this::retryConnectionAfterToggle,
                DISABLE_BLUETOOTH_DELAY
        );
    }

    /**
     * Reached from handler, so it runs even after the screen is gone; enabling first leaves
     * Bluetooth on in that case.
     */
    public final void retryConnectionAfterToggle() {
        bluetoothAdapter.enable();
        LOGGER.debug("Enabling bluetooth");

        // Once the screen is destroyed, the adapter is only turned back on; no test starts.
        if (isDestroyed()) {
            return;
        }

        LOGGER.debug("Testing connection");
        // The 5-second delaySubscription gives the adapter time to come back up before connecting;
        // with the 30-second timeout in checkConnection this step can take up to 5 + 5 + 30 = 40
        // seconds after the toggle began. Results come back on the main thread because
        // clearPeripheralCache touches views.
        checkConnection()
                .delaySubscription(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                .subscribe(this::onBluetoothRestartSuccess, this::onBluetoothRestartFailure);
    }

    public final void onBluetoothRestartSuccess(@SuppressWarnings("unused") Boolean canConnect) throws Exception {
        LOGGER.debug("Connection success. All it took was a bluetooth reboot.");
        showSuccess("AfterBTRestart");
    }

    /**
     * A timeout or connection error here moves the flow on to the peripheral cache step.
     */
    public final void onBluetoothRestartFailure(Throwable throwable) throws Exception {
        LOGGER.debug("No connection could be established. Clearing the peripheral cache.");
        clearPeripheralCache();
    }

    /**
     * Runs on the main thread when reached from onBluetoothRestartFailure, so it updates views
     * directly. It replaces the cached peripheral entry with LockInfo built from the lock's stored
     * data, then retests.
     */
    public final void clearPeripheralCache() {
        FireAnalytics.repairTryToRefreshPeripheralCache(lock);
        binding.repairconnBubbles.incrementProgress();
        LOGGER.debug("Clearing peripheral cache");
        binding.repairconnText.setText(R.string.toggling_bluetooth_not_fix_problem);
        LockInfo info = lock.createLockInfo();
        PeripheralInfoCache.getInstance().putPeripheralInfo(info);

        LOGGER.debug("Testing connection");
        // No observeOn here, so the failure path in clearBluetoothCache posts its view change
        // through runOnUiThread.
        checkConnection()
                .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                .subscribe(this::onCacheRefreshSuccess, this::onCacheRefreshFailure);
    }

    public final void onCacheRefreshSuccess(@SuppressWarnings("unused") Boolean connected) throws Exception {
        LOGGER.debug("Connection success. The peripheral cache was messed up.");
        showSuccess("AfterPeripheralInfo");
    }

    /**
     * The last fallback: a failure here leads to the GATT refresh in clearBluetoothCache.
     */
    public final void onCacheRefreshFailure(Throwable throwable) throws Exception {
        LOGGER.debug("Still no connection. Let's try clearing the bluetooth cache for the app.");
        clearBluetoothCache();
    }

    /**
     * Every test in the flow goes through here: one connection attempt, mapped to the lock's
     * open-connection flag, with a 30-second timeout that surfaces as an error. Callers pass
     * success values to their success handler and any error, including the timeout, to their
     * failure handler.
     */
    public final Single<Boolean> checkConnection() {
        return lock.getBluetoothConnectionOnce(null)
                .map(Lock::hasOpenBLConnection)
                .timeout(30, TimeUnit.SECONDS);
    }

    /**
     * Opens a GATT link to the lock's address and acts on its connection state: on disconnect it
     * calls the hidden refresh method and retests, on connect it only logs, and any other state
     * ends in the final error. The returned gatt is kept for onDestroy to close.
     */
    public final void clearBluetoothCache() {
        FireAnalytics.repairTryToClearBluetoothCache(lock);
        BrabeFenUtils.runOnUiThread(this, this::incrementBubbleProgress);
        LOGGER.debug("Clearing app bluetooth cache. Through reflection. So happy about this /s.");
        try {

            // getRemoteDevice throws IllegalArgumentException for a malformed MAC address, which
            // the catch below turns into the final error.
            gatt = connectGatt(
                    bluetoothAdapter.getRemoteDevice(lock.getMacAddress()),
                    new BluetoothGattCallback() {
                        @Override
                        public void onConnectionStateChange(BluetoothGatt newGatt, int status, int newState) {

                            super.onConnectionStateChange(newGatt, status, newState);
                            LOGGER.debug("State = {}", gattStatusToString(newState));
                            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                                try {
                                    // Use the refresh method to clear the cache
                                    Method method = newGatt.getClass().getMethod("refresh");
                                    boolean works = (Boolean) method.invoke(newGatt);
                                    if (!works) {
                                        throw new BluetoothException("BluetoothGatt.refresh() returned false");
                                    }
                                    LOGGER.info("The BluetoothGatt cache has been refreshed.");
                                    // this:: refers to the anonymous callback's own methods below,
                                    // while autoDispose is tied to the activity so the retest
                                    // stops on destroy.
                                    checkConnection()
                                            .as(Rx.autoDispose(RepairConnectionActivity.this, Lifecycle.Event.ON_DESTROY))
                                            .subscribe(this::onConnectionSuccess, this::onConnectionFailure);
                                } catch (NoSuchMethodException ignored) {
                                    LOGGER.debug("No such method! this step fails");
                                    showError(new RepairException(ERROR_NOTHING_WORKED));
                                } catch (BluetoothException ex) {
                                    LOGGER.debug("Bluetooth failed to do anything");
                                    showError(new RepairException(ERROR_NOTHING_WORKED));
                                } catch (InvocationTargetException ex) {
                                    LOGGER.debug("Failed to invoke reflected method.", ex);
                                    showError(new RepairException(ERROR_NOTHING_WORKED));
                                } catch (IllegalAccessException ex) {
                                    LOGGER.error("Illegal Access", ex);
                                    showError(new RepairException(ERROR_NOTHING_WORKED));
                                }
                            } else if (newState == BluetoothProfile.STATE_CONNECTED) {
                                // Nothing is done here; the flow only continues once a later state
                                // change reports a disconnect.
                                LOGGER.error("We receive it just before GATT_SUCCESS for some reason");
                            } else {
                                // Any state other than connected or disconnected counts as a
                                // failed repair.
                                showError(new RepairException(ERROR_NOTHING_WORKED));
                            }
                        }

                        // Reached on a failed or timed-out retest after the refresh; there is no
                        // further step, so the screen shows the final error.
                        public final void onConnectionFailure(Throwable throwable) throws Exception {
                            showError(new RepairException(ERROR_NOTHING_WORKED));
                        }

                        public final void onConnectionSuccess(Boolean connected) throws Exception {
                            LOGGER.debug("Connection successful!");
                            showSuccess("AfterGattRefresh");
                        }
                    }
            );
        } catch (IllegalArgumentException e) {
            LOGGER.warn("Bluetooth address is invalid", e);
            this.showError(new RepairException(ERROR_NOTHING_WORKED));
        }
    }

    /**
     * Wrapped as a method so clearBluetoothCache can post it with runOnUiThread from a background
     * callback.
     */
    public final void incrementBubbleProgress() {
        binding.repairconnBubbles.incrementProgress();
    }

    /**
     * Delegates to BrabeFenBluetoothManager with this screen as context, the shared adapter and
     * false as the last argument.
     */
    public final BluetoothGatt connectGatt(BluetoothDevice device, BluetoothGattCallback gattCallback) {
        return BrabeFenBluetoothManager.connectGatt(this, bluetoothAdapter, device, gattCallback, false);
    }

    /**
     * Turns a numeric code into its listed name for logging; any value not in the list, including
     * ones above 257 or negative, falls to the default and returns hex, e.g. 200 gives "0xc8" and
     * -1 gives "0xffffffff".
     */
    public static String gattStatusToString(int status) {
        switch(status) {
            case 0:
                return "GATT_SUCCESS";
            case 1:
                return "GATT_INVALID_HANDLE";
            case 2:
                return "GATT_READ_NOT_PERMITTED";
            case 3:
                return "GATT_WRITE_NOT_PERMITTED";
            case 4:
                return "GATT_INVALID_PDU/GATT_CONN_NO_RESOURCES(0x04)";
            case 5:
                return "GATT_INSUFFICIENT_AUTHENTICATION";
            case 6:
                return "GATT_REQUEST_NOT_SUPPORTED";
            case 7:
                return "GATT_INVALID_OFFSET";
            case 8:
                return "GATT_CONN_TIMEOUT/GATT_INSUF_AUTHORIZATION(0x08)";
            case 9:
                return "GATT_PREPARE_Q_FULL";
            case 10:
                return "GATT_NOT_FOUND";
            case 11:
                return "GATT_NOT_LONG";
            case 12:
                return "GATT_INSUF_KEY_SIZE";
            case 13:
                return "GATT_INVALID_ATTRIBUTE_LENGTH";
            case 14:
                return "GATT_ERR_UNLIKELY";
            case 15:
                return "GATT_INSUFFICIENT_ENCRYPTION";
            case 16:
                return "GATT_UNSUPPORT_GRP_TYPE";
            case 17:
                return "GATT_INSUF_RESOURCE";
            case 18:
            case 20:
            case 21:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 33:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
            case 81:
            case 82:
            case 83:
            case 84:
            case 85:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
            case 99:
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
            case 110:
            case 111:
            case 112:
            case 113:
            case 114:
            case 115:
            case 116:
            case 117:
            case 118:
            case 119:
            case 120:
            case 121:
            case 122:
            case 123:
            case 124:
            case 125:
            case 126:
            case 127:
            case 145:
            case 146:
            case 147:
            case 148:
            case 149:
            case 150:
            case 151:
            case 152:
            case 153:
            case 154:
            case 155:
            case 156:
            case 157:
            case 158:
            case 159:
            case 160:
            case 161:
            case 162:
            case 163:
            case 164:
            case 165:
            case 166:
            case 167:
            case 168:
            case 169:
            case 170:
            case 171:
            case 172:
            case 173:
            case 174:
            case 175:
            case 176:
            case 177:
            case 178:
            case 179:
            case 180:
            case 181:
            case 182:
            case 183:
            case 184:
            case 185:
            case 186:
            case 187:
            case 188:
            case 189:
            case 190:
            case 191:
            case 192:
            case 193:
            case 194:
            case 195:
            case 196:
            case 197:
            case 198:
            case 199:
            case 200:
            case 201:
            case 202:
            case 203:
            case 204:
            case 205:
            case 206:
            case 207:
            case 208:
            case 209:
            case 210:
            case 211:
            case 212:
            case 213:
            case 214:
            case 215:
            case 216:
            case 217:
            case 218:
            case 219:
            case 220:
            case 221:
            case 222:
            case 223:
            case 224:
            case 225:
            case 226:
            case 227:
            case 228:
            case 229:
            case 230:
            case 231:
            case 232:
            case 233:
            case 234:
            case 235:
            case 236:
            case 237:
            case 238:
            case 239:
            case 240:
            case 241:
            case 242:
            case 243:
            case 244:
            case 245:
            case 246:
            case 247:
            case 248:
            case 249:
            case 250:
            case 251:
            case 252:
            case 253:
            case 254:
            case 255:
            // The default label shares this branch with the unnamed codes, so both produce the hex
            // form.
            default:
                return "0x" + Integer.toHexString(status);
            case 128:
                return "GATT_NO_RESOURCES";
            case 129:
                return "GATT_INTERNAL_ERROR";
            case 130:
                return "GATT_WRONG_STATE";
            case 131:
                return "GATT_DB_FULL";
            case 132:
                return "GATT_BUSY";
            case 133:
                return "GATT_ERROR";
            case 134:
                return "GATT_CMD_STARTED";
            case 135:
                return "GATT_ILLEGAL_PARAMETER";
            case 136:
                return "GATT_PENDING";
            case 137:
                return "GATT_AUTH_FAIL";
            case 138:
                return "GATT_MORE";
            case 139:
                return "GATT_INVALID_CFG";
            case 140:
                return "GATT_SERVICE_STARTED";
            case 141:
                return "GATT_ENCRYPED_NO_MITM";
            case 142:
                return "GATT_NOT_ENCRYPTED";
            case 143:
                return "GATT_CONNECTION_CONGESTED";
            case 256:
                return "GATT_CONN_CANCEL";
            case 257:
                return "GATT_FAILURE";
            case 19:
                return "GATT_CONN_TERMINATE_PEER_USER";
            case 22:
                return "GATT_CONN_TERMINATE_LOCAL_HOST";
            case 34:
                return "GATT_CONN_LMP_TIMEOUT";
            case 62:
                return "GATT_CONN_FAIL_ESTABLISH";
        }
    }

    /**
     * Opens the branded help page for the ANDROID_BLE link that urlCreator builds.
     */
    public void onHelpWanted() {
        LOGGER.debug("Help is on the way!");
        startActivity(urlCreator.getBrandedIntent(com.brabefen.luna.constants.Urls.ANDROID_BLE));
    }

    /**
     * Failures are raised from GATT and Rx callbacks off the main thread, so the view changes in
     * showFailure are posted to the UI thread.
     */
    public final void showError(RepairException exception) {
        BrabeFenUtils.runOnUiThread(this, () -> showFailure(exception));
    }

    /**
     * Hides progress, shows the button again and rewrites its text, label and listener according
     * to the error code; an unknown code gets null for both strings and keeps onCloseClicked as
     * its listener.
     */
    public final void showFailure(RepairException exception) {
        new LunaEvent("Repair Connection")
                .putCustomAttribute("Success", "No")
                .logThis();
        LOGGER.error("Error: {}", exception.getLocalizedMessage());

        BrabeFenUtils.animateOut(binding.repairconnProgress, 300);
        binding.repairconnButton.setVisibility(View.VISIBLE);

        // Preset so the default branch, which sets no listener, still closes the screen.
        View.OnClickListener buttonListener = this::onCloseClicked;

        String message;
        String buttonText;
        switch (exception.errorCode) {
            case ERROR_NO_BLUETOOTH:
                buttonListener = this::onCloseClicked;
                buttonText = getString(R.string.phone_not_capable_with_device);
                message = "Exit";
                break;
            case ERROR_BLUETOOTH_DISABLED:
                buttonListener = this::onEnableBluetoothClicked;
                buttonText = "Your phone's Bluetooth has been disabled. Please enable this and retry.";
                message = "Enable and Retry";
                break;
            case ERROR_DEVICE_BUSY:
                buttonListener = this::onCloseClicked;
                buttonText = getString(R.string.device_busy_try_again);
                message = getString(R.string.all_ok);
                FireAnalytics.repairBusyLock(lock);
                break;
            case ERROR_NOTHING_WORKED:
                buttonListener = this::onCloseClicked;
                buttonText = getString(R.string.unable_connect_to_device);
                message = getString(R.string.dialog_exit);
                // Final failure swaps the single button for the separate exit and help buttons
                // wired in onCreate.
                binding.repairconnButton.setVisibility(View.GONE);
                binding.repairconnExitButton.setVisibility(View.VISIBLE);
                binding.repairconnFailureHelp.setVisibility(View.VISIBLE);
                break;
            default:
                buttonText = null;
                message = null;
        }

        // Sent for every error code, in addition to the busy-lock event above.
        FireAnalytics.repairFailed(lock);
        binding.repairconnText.setText(buttonText);
        binding.repairconnButton.setText(message);
        binding.repairconnButton.setOnClickListener(buttonListener);
    }

    public final void onCloseClicked(@SuppressWarnings("unused") View ignored) {
        finish();
    }

    /**
     * Only wired by showFailure for ERROR_BLUETOOTH_DISABLED, which startRepair raises after
     * setting bluetoothAdapter. It waits 3500 ms on a fresh main-thread Handler and then restarts
     * the screen.
     */
    public final void onEnableBluetoothClicked(@SuppressWarnings("unused") View nothing) {
        bluetoothAdapter.enable();
        binding.repairconnText.setText(R.string.enabling_bluetooth);
        BrabeFenUtils.animateIn(binding.repairconnProgress);

        new Handler().postDelayed(
                this::finishAndRetry,
                3500
        );
    }

    /**
     * Finishes and starts a new instance for the same lock, so onCreate reloads it and the user
     * begins again from the retry button.
     */
    public final void finishAndRetry() {
        finish();
        startActivity(RepairConnectionActivity.createIntent(this, lock));
    }

    /**
     * The label names the step that fixed the link and is sent as the event's Success attribute,
     * e.g. "AfterBTRestart" when the toggle step worked; the button then only closes the screen.
     */
    public final void showSuccess(String firedEventLabel) {
        new LunaEvent("Repair Connection")
                .putCustomAttribute("Success", firedEventLabel)
                .logThis();
        FireAnalytics.repairSucceeded(lock);
        LOGGER.debug("Repair Flow Success");
        BrabeFenUtils.animateOut(binding.repairconnProgress, 300);
        BrabeFenUtils.animateIn(binding.repairconnButton);
        binding.repairconnText.setText(R.string.connection_successful);
        binding.repairconnButton.setText(R.string.all_continue);
        binding.repairconnButton.setOnClickListener(this::onContinueClicked);
    }

    /**
     * Carries one of the ERROR_ codes to showFailure; it is only passed to showError and never
     * thrown.
     */
    public static class RepairException extends Exception {

        public final int errorCode;

        public RepairException(int errorCode) {
            this.errorCode = errorCode;
        }

        /**
         * Returns a fixed text per code, used by showFailure's log line; unknown codes get a
         * generic text.
         */
        @Override
        public String getLocalizedMessage() {
            switch (this.errorCode) {
                case ERROR_NO_BLUETOOTH:
                    return "The current device does not support Bluetooth";
                case ERROR_BLUETOOTH_DISABLED:
                    return "Bluetooth is disabled";
                case ERROR_DEVICE_BUSY:
                    return "Current lock exceeded maximum number of connections";
                case ERROR_NOTHING_WORKED:
                    return "Nothing worked, this guy is screwed";
                default:
                    return "Unknown Error";
            }
        }
    }

}
