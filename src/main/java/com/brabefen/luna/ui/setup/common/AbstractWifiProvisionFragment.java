/*
 * Lets the user pick a Wi-Fi network from a scan, asks for its password when the network is
 * secured, pushes the credentials to a target device and waits for that device to come online,
 * reporting the outcome through the Completable returned by signal(). onCreate restores the
 * device, the optional lock, the device network's SSID and BSSID and the auth token from the
 * arguments written by getInstance. onCreateView builds the list, starts the scan and subscribes
 * setupProvisionPipeline, which waits for the footer button; a tap runs selectNetwork,
 * runWatchdogChecks, routeProvisioning and awaitDeviceReady in that order. Depending on the lock
 * and bridge model, credentials go over BLE through the lock or over the device's own Wi-Fi
 * network, switching the phone's connection on the way. The data stream mediator is disabled while
 * the phone talks to the device and re-enabled afterwards, and subclasses supply scan filtering,
 * status screens, error handling and the online check through the abstract hooks.
 */
package com.brabefen.luna.ui.setup.common;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.UiThread;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brabefen.luna.Injector;
import com.brabefen.luna.R;
import com.brabefen.luna.commons.libextensions.Opt;
import com.brabefen.luna.commons.model.AAEDeviceType;
import com.brabefen.luna.databinding.CellNetworkBinding;
import com.brabefen.luna.model.AAEDevice;
import com.brabefen.luna.model.Bridge;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.setupMetrics.SetupMetricsViewModel;
import com.brabefen.luna.network.dataStream.RxDataStreamMediator;
import com.brabefen.luna.network.http.BrabeFenWiFiDevice;
import com.brabefen.luna.repository.DoorbellRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.bridge.BridgeRepository;
import com.brabefen.luna.ui.setup.lock.titan.TitanWifiProvisionFragment;
import com.brabefen.luna.ui.widgets.RippleFrameLayout;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.BasicOperationResult;
import com.brabefen.luna.utils.OperationResult;
import com.brabefen.luna.utils.RxWifiManager;
import com.brabefen.luna.utils.rx.RetryWithDelay;
import com.brabefen.luna.utils.rx.Rx;
import com.brabefen.luna.utils.rx.rxmaterialdialog.RxMaterialDialogBuilder;
import com.brabefen.luna.utils.wifi.NetworkConnectionWrapper;
import com.brabefen.luna.utils.wifi.WifiManagerCompat;
import com.brabefen.luna.wifi.setup.ConnectedDeviceSetupFactories;
import com.brabefen.luna.wifi.setup.ConnectedDeviceSetupFactory;
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType;
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice;
import com.brabefen.luna.wifi.setup.model.impl.ConnectionCredentials;
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo;
import com.brabefen.luna.wifi.setup.push.error.ConnectionProvisioningErrorCode;
import com.brabefen.luna.wifi.setup.push.intf.DeviceConnectionSetupOrchestrator;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.StackingBehavior;
import com.google.gson.JsonObject;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.CompletableSubject;

import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.reactivestreams.Publisher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Screen used to provision our Internet enabled devices  with wifi credentials
 *
 * Steps for provisioning are:
 * 1. Scan for candidate wifi networks and display them
 * 2. User selects their wifi
 * 3. Device provisioning: Send wifi credentials to device
 * 4. Wait for device to come online
 */
@AndroidEntryPoint
public abstract class AbstractWifiProvisionFragment extends WifiProvisionFragmentHiltBase {

    /**
     * Shared by instance code and static helpers; the static NetworkViewHolder and the anonymous
     * location receiver reach it through getLogger().
     */
    public static final Logger LOG = LoggerFactory.getLogger(AbstractWifiProvisionFragment.class);

    /**
     * Injected repositories; onCreate picks one of them by device type to load targetDevice, and
     * lockRepository also loads the optional lock.
     */
    @Inject
    public BridgeRepository bridgeRepository;
    @Inject
    public DoorbellRepository doorbellRepository;

    /**
     * Loaded in onCreate from the lock extras key and may be null; routeProvisioning uses its
     * presence and its bridge model to choose the route, the BLE branches call methods on it, and
     * onDestroyView and onSetupError close its BL connection.
     */
    protected Lock lock;
    @Inject
    public LockRepository lockRepository;

    /**
     * Bound in onCreateView; startNetworkScan and showSetupLayout switch the screen between the
     * network list and frame, the container into which subclasses inflate their status views.
     */
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public FrameLayout frame;

    /**
     * footerRightButtonContainer is the click source of setupProvisionPipeline; it is hidden on
     * create and at every scan and shown only by onNetworkSelected, so the user can start
     * provisioning only after tapping a network.
     */
    public TextView titleView;
    public TextView footerRightButton;
    public RippleFrameLayout footerRightButtonContainer;

    /**
     * SSID and BSSID of the device's own network, set in onCreate only when both arguments exist;
     * the Wi-Fi routes connect to this network, forgetExistingNetwork looks it up, and completion
     * hooks receive networkSsid.
     */
    public String networkSsid;
    public String networkBssid;

    /**
     * Read in onCreate; it selects the repository for targetDevice, is passed to
     * BrabeFenWiFiDevice, and a BRIDGE value turns a false online result into a BRIDGE_OFFLINE
     * error.
     */
    public AAEDeviceType deviceType;
    /**
     * Set only by connectLegacyNetwork from the current WifiInfo; -1, which WifiInfo reports when
     * the phone is on no network, makes awaitNetworkAndDelay skip the switch back.
     */
    public int originalNetworkId;
    /**
     * Created in onCreateView; selectNetwork reads its networks list and selectedPosition when the
     * footer button fires.
     */
    public NetworkListAdapter networkAdapter;

    /**
     * Loaded in onCreate for DOORBELL, BRIDGE or LOCK types; onCreateView and every provisioning
     * branch read it, so it must be non-null once the view is created.
     */
    protected AAEDevice targetDevice;
    /* scan subscription */
    public Disposable scanDisposable;

    /**
     * Auth token used when posting the wifi info to the bridge; may be null.
     */
    public String authToken;
    /**
     * Terminated once: onSetupComplete completes it, onSetupError and onScanError error it;
     * callers see it only through signal().
     */
    public final CompletableSubject signalSubject = CompletableSubject.create();
    /**
     * Kept so onDestroyView can dispose the pipeline; the subscription is also bound to ON_DESTROY
     * through autoDispose.
     */
    public Disposable setupDisposable;
    /**
     * Activity-scoped, so the setup events it records are shared with other fragments of the same
     * activity; steps set a current event and then log outcomes such as "Success" or "Retry".
     */
    public SetupMetricsViewModel metricsViewModel;
    /**
     * Disabled while the phone is attached to the device or pushing credentials and enabled again
     * afterwards, including from the pipeline's doFinally.
     */
    @Inject
    public RxDataStreamMediator dataStreamMediator;

    /* -------------------------------------------------------------------------------------------
     * Factory
     * ------------------------------------------------------------------------------------------- */


    public static <T extends AbstractWifiProvisionFragment>T getInstance(
            AAEDevice deviceType,
            String deviceSsid,
            String deviceBssid,
            Lock targetLock,
            String authToken
    ) {
        // Builds the fragment and its arguments; the keys written here are the ones onCreate reads
        // back, so both must change together.
        Bundle args = new Bundle();
        AbstractWifiProvisionFragment fragment;

        // Only BRIDGE produces a fragment, always a TitanWifiProvisionFragment; any other type
        // throws IllegalArgumentException before any argument is written.
        AAEDeviceType requestedType = deviceType.getDeviceType();
        switch (requestedType) {
            case BRIDGE -> {
                fragment = new TitanWifiProvisionFragment();

                // the lock may be null
                if (targetLock != null) {
                    // Without this key onCreate passes a null id to lockFromDB, and later steps
                    // check lock for null.
                    args.putString("com.brabefen.lock_extras_key", targetLock.getID());
                }
            }
            default -> throw new IllegalArgumentException("Can only provision Venus, Mars and Titan.");
        }

        // persist args
        args.putParcelable("com.brabefen.luna:deviceType", deviceType.getDeviceType());
        // The AAEDevice argument supplies both the type, stored on the line above, and the id that
        // onCreate uses to reload the device from its repository.
        args.putString("wifisetup.deviceID", deviceType.getID());
        // Stored only as a pair; onCreate also reads them only as a pair, so one value without the
        // other leaves both fields null.
        if (deviceSsid != null && deviceBssid != null) {
            args.putString("wifisetup.ssid", deviceSsid);
            args.putString("wifisetup.bssid", deviceBssid);
        }
        // Stored even when null; onCreate reads it back unchanged and it is later sent with the
        // Wi-Fi details through BrabeFenWiFiDevice or DeviceInfo.
        args.putString("wifisetup.authToken", authToken);
        fragment.setArguments(args);

        // Unchecked cast: the caller picks T, and a T other than the created class fails with
        // ClassCastException where the result is assigned.
        return (T) fragment;
    }

    /* -------------------------------------------------------------------------------------------
     * Subclasses must implement thos methods to customize the flow
     * ------------------------------------------------------------------------------------------- */

    public abstract void onWifiConfigStatusUpdate(String ssid, int status);

    /**
     * Called on the UI thread right after showSetupLayout, with frame as container; each of the
     * four provisioning branches calls it once before credentials are pushed.
     */
    public abstract void onBeginWifiConfig(LayoutInflater mInflater, ViewGroup mContainer, String ssid);

    /**
     * Its Single replaces a failed pipeline in handleSetupError and a false bridge online result
     * in handleOnlineResult, so what it emits or fails with becomes the value seen by
     * onSetupComplete or onSetupError.
     */
    public abstract Single<Boolean> onWifiConfigError(Throwable error);

    /**
     * Always receives networkSsid, the device network's SSID, not the network the user picked;
     * every successful branch ends here on the UI thread.
     */
    public abstract void onWifiConfigComplete(String ssid);

    /**
     * Target devices vary in their constraints with what ScanResults they can handle, which
     * is why we need to asynchronously filter the results.
     */
    public abstract Single<List<ScanResult>> filterScanResults(List<ScanResult> scanResults);

    /**
     * lock may be null; true ends the wait as success, false goes to handleOnlineResult, and
     * errors reach the retry predicate in awaitDeviceReady, which resubscribes this Single for
     * ADJUST_BRIDGE errors.
     */
    public abstract Single<Boolean> awaitDeviceOnline(@Nullable Lock lock, AAEDevice device);


    /* -------------------------------------------------------------------------------------------
     * Lifecycle
     * ------------------------------------------------------------------------------------------- */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must return the bundle built by getInstance; a fragment created without it
        // fails with a NullPointerException on the next line.
        Bundle args = getArguments();

        /* grab args if present */
        if (args.getString("wifisetup.bssid") != null
                && args.getString("wifisetup.ssid") != null) {
            // Both fields stay null unless both values were passed, matching the pair rule in
            // getInstance; with nulls, forgetExistingNetwork finds nothing to remove.
            networkSsid = args.getString("wifisetup.ssid");
            networkBssid = args.getString("wifisetup.bssid");
        }
        authToken = args.getString("wifisetup.authToken");

        // The key is absent when getInstance got no lock, so the id passed here can be null; later
        // steps check lock for null before the lock-based routes.
        lock = lockRepository.lockFromDB(args.getString("com.brabefen.lock_extras_key"));

        String deviceId = args.getString("wifisetup.deviceID");
        deviceType = (AAEDeviceType) args.getParcelable("com.brabefen.luna:deviceType");
        // Only these three types load a device; any other type leaves targetDevice null, which
        // onCreateView does not accept.
        switch (deviceType) {
            case DOORBELL -> {
                targetDevice = doorbellRepository.doorbellFromDB(deviceId);
            }

            case BRIDGE -> {
                targetDevice = bridgeRepository.getBridgeByBridgeID(deviceId);
            }
            case LOCK -> {
                targetDevice = lockRepository.lockFromDB(deviceId);
            }
        }

        // Scoped to the activity rather than the fragment, so the same SetupMetricsViewModel
        // instance survives this fragment and is shared with the activity's other setup screens.
        metricsViewModel =
                ViewModelProviders.of(getActivity()).get(SetupMetricsViewModel.class);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle arguments
    ) {
        super.onCreateView(inflater, container, arguments);
        // View lookups must finish before startNetworkScan and setupProvisionPipeline run below,
        // because both use footerRightButtonContainer, frame and swipeRefreshLayout.
        View v = inflater.inflate(R.layout.fragment_bridge_wifi_setup, container, false);
        recyclerView = v.findViewById(R.id.bridge_wifi_config_recycler);
        swipeRefreshLayout = v.findViewById(R.id.bridge_wifi_config_refresh);
        frame = v.findViewById(R.id.bridge_wifi_frame);
        titleView = v.findViewById(R.id.bridge_wifi_config_title);
        footerRightButton = v.findViewById(R.id.footer_right_button);
        footerRightButtonContainer =
                v.findViewById(R.id.footer_right_button_container);
        // Hidden until onNetworkSelected shows it, which keeps the footer click, and so the
        // pipeline, from firing before a network is chosen.
        footerRightButtonContainer.setVisibility(View.GONE);

        // set the text of the device type we are connecting
        int deviceNameId;
        // The title names the device: a BRIDGE uses titan_bridge for a LOCK-model bridge and
        // connect otherwise, DOORBELL uses doorbell_cam, and any other type throws.
        switch (targetDevice.getDeviceType()) {
            case DOORBELL -> deviceNameId =  R.string.doorbell_cam;
            case BRIDGE -> deviceNameId = targetDevice.getAsBridge().getModel() == Bridge.Model.LOCK ?
                    R.string.titan_bridge : R.string.connect;
            default -> throw new IllegalArgumentException("Can only provision Venus, Mars and Titan.");
        }

        titleView.setText(getString(R.string.VENUS_SETUP_wifi_setup_title, getString(deviceNameId)));

        // initialize our adapter
        networkAdapter = new NetworkListAdapter();
        // Starts empty so getItemCount has a list to size before the first scan finishes.
        networkAdapter.setNetworks(Collections.emptyList());

        recyclerView.setAdapter(networkAdapter);

        // then our layout manager
        LinearLayoutManager mgr = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(
                new DividerItemDecoration(getActivity(), mgr.getOrientation()));
        recyclerView.setLayoutManager(mgr);
        recyclerView.setHasFixedSize(true); // drastically improves perf if each asset view has same measured dimensions

        // The spinner stays on until onNetworksLoaded clears it; onScanError only dismisses the
        // progress dialog.
        swipeRefreshLayout.setRefreshing(true);

        // Runs before this method returns, so getView() is still null inside startNetworkScan and
        // its padding step is skipped on the first scan.
        startNetworkScan();

        // Pull-to-refresh rescans through retryScan, which also logs a "Retry" setup event.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            retryScan();
        });

        // Subscribed once per view; the chain stays idle until the footer button is clicked.
        setupProvisionPipeline();

        return v;
    }

    @Override
    public void onDestroyView() {
        // Disposes both subscriptions and closes the lock's BL connection with argument 0 when a
        // lock exists, before the view goes away.
        BrabeFenUtils.safeUnsubscribe(scanDisposable, setupDisposable);
        if (lock != null) {
            lock.closeBLConnection(0);
        }
        super.onDestroyView();
    }

    /**
     * startNetworkScan disposes the previous scan, so repeated refreshes leave one scan running.
     */
    public final void retryScan() {
        this.swipeRefreshLayout.setRefreshing(true);
        metricsViewModel.logNextSetupEvent("Retry");
        this.startNetworkScan();
    }

    /**
     * Posted to the UI thread from the BLE branch of provisionDevice; hides the footer after
     * showing the status frame so no second provisioning run can be started.
     */
    public final void showBleProvisioning(String networkSsid) {
        showSetupLayout();
        onBeginWifiConfig(LayoutInflater.from(getActivity()), frame, networkSsid);

        footerRightButtonContainer.setVisibility(View.GONE);
    }

    /**
     * Entry point of the provisioning dance
     */
    public final void setupProvisionPipeline() {
        // Click, selectNetwork and runWatchdogChecks run on the main thread because they show
        // dialogs; routeProvisioning runs on io because the Wi-Fi routes call WifiManager and
        // build requests synchronously; awaitDeviceReady returns to main. doFinally sits before
        // onErrorResumeNext, so the data stream is re-enabled once the provisioning chain ends,
        // whether it succeeds, fails or is disposed, and before a subclass error handler runs.
        setupDisposable =
                Rx.clickRxSingle(footerRightButtonContainer)
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(v -> selectNetwork(v))
                        .flatMap(pair -> runWatchdogChecks(pair))
                        .observeOn(Schedulers.io())
                        .flatMap(credentials -> routeProvisioning(credentials))
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(ssid -> awaitDeviceReady(ssid))
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(() -> resumeDataStream())
                        .onErrorResumeNext(error -> handleSetupError(error))
                        .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                        .subscribe(
                                success -> onSetupComplete(success),
                                error -> onSetupError(error)
                        );
    }

    /**
     * Errors the signal so callers learn of the failure, then closes the lock's BL connection with
     * argument 0 when a lock exists.
     */
    public final void onSetupError(Throwable error) throws Exception {
        LOG.error("Error while provision bridge", error);
        signalSubject.onError(error);
        if (lock != null) {
            lock.closeBLConnection(0);
        }
    }

    /**
     * The Boolean is not inspected: a FALSE from handleOnlineResult or from the subclass error
     * handler also completes the signal.
     */
    public final void onSetupComplete(Boolean setupComplete) throws Exception {
        signalSubject.onComplete();
    }

    /**
     * RETRY errors skip the subclass handler and go straight to onSetupError; every other error is
     * handed to onWifiConfigError, whose Single then decides the outcome.
     */
    public final SingleSource<Boolean> handleSetupError(Throwable error) throws Exception {
        if (isRetryError(error)) {
            return Single.error(error);
        }
        return onWifiConfigError(error);
    }

    public final SingleSource<Boolean> awaitDeviceReady(String targetSSID) throws Exception {
        // retry(...) resubscribes awaitDeviceOnline together with handleOnlineResult, with no
        // limit on attempts, as long as shouldRetryBridgeSetup returns true.
        metricsViewModel.setCurrentEvent("ProvisionWifiDeviceAwaitDeviceOnline");
        // wait for the target device to come online
        return awaitDeviceOnline(lock, targetDevice)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((onlineStatus) -> handleOnlineResult(onlineStatus))
                .retry((error) -> shouldRetryBridgeSetup(error));
    }

    /**
     * Chooses something to retry on
     */
    public final boolean shouldRetryBridgeSetup(Throwable error) throws Exception {
        LOG.debug("Use retry the bridge setup flow because of VenusSetupError");
        // isConnectionRefused is true only for a VenusSetupError with code ADJUST_BRIDGE;
        // CONNECTION_REFUSED, BRIDGE_OFFLINE and all other errors end the retries and reach
        // handleSetupError.
        if (isConnectionRefused(error)) {
            return true;
        }
        return false;
    }

    /**
     * Maps the online result: true logs "Success" and passes true on; false for a BRIDGE becomes
     * whatever the subclass makes of a BRIDGE_OFFLINE error; false for other types is emitted as a
     * plain FALSE value, which the retry predicate does not act on, so it flows on to
     * onSetupComplete.
     */
    public final SingleSource<Boolean> handleOnlineResult(Boolean onlineStatus) throws Exception {
        // bridge is online
        if (onlineStatus) {
            metricsViewModel.logNextSetupEvent("Success");
            return Single.just(onlineStatus);
        } else {
            if (deviceType == AAEDeviceType.BRIDGE) {
                return onWifiConfigError(
                        new VenusSetupError(getString(R.string.bridge_never_came_online),
                                VenusSetupError.VenusError.BRIDGE_OFFLINE));
            }

            // otherwise just try again
            return Single.just(Boolean.FALSE);
        }
    }

    /**
     * Called from the pipeline's doFinally on success, error or disposal, undoing the disable
     * calls made by the provisioning routes.
     */
    public final void resumeDataStream() throws Exception {
        dataStreamMediator.enable();
    }

    /**
     * The pair comes from selectNetwork: first is the chosen SSID and second the typed password,
     * or an empty string for an open network, passed as the targetSsid and targetBssid arguments.
     * A lock whose bridge is not a LOCK model goes to provisionWifi; no lock, or a lock on a
     * LOCK-model bridge, goes to provisionDevice. Example: lock present with bridge model LOCK
     * selects provisionDevice. lock.getBridge() must be non-null whenever a lock exists.
     */
    public final SingleSource<String> routeProvisioning(Pair<String, String> targetNetwork) throws Exception {
        return lock != null && lock.getBridge().getModel() != Bridge.Model.LOCK
                ? provisionWifi(targetNetwork.first, targetNetwork.second)
                : provisionDevice(targetNetwork.first, targetNetwork.second);
    }

    /**
     * Reached only with a non-null lock; the route then depends on targetDevice's own model: a
     * LOCK-model bridge uses BLE through the lock, everything else posts over Wi-Fi.
     */
    public final Single<String> provisionWifi(String targetSsid, String
            targetBssid) {

        LOG.debug("Starting provisioning process!");
        metricsViewModel.setCurrentEvent("ProvisionWifiDevice");
        if (targetDevice.isBridge() && targetDevice.getAsBridge().getModel() == Bridge.Model.LOCK) {
            return pushCredentialsBle(targetSsid, targetBssid);
        }

        return pushCredentialsWifi(targetSsid, targetBssid);
    }

    /**
     * Pushes the credentials through the setup orchestrator over BLE via the lock, showing the BLE
     * status screen on the UI thread first.
     */
    public final Single<String> pushCredentialsBle(String targetSsid, String targetBssid) {
        final FragmentActivity activity = getActivity();
        ConnectedDeviceSetupFactory factory = Injector.getAppEntryPoint().connectedDeviceSetupFactory();
        BrabeFenUtils.runOnUiThread(activity, () -> showBleSetupScreen(activity, targetSsid));

        // lock is non-null here because routeProvisioning calls provisionWifi only when a lock
        // exists; the lock id fills three of the ids and keys the DeviceInfo.
        DeviceInfo deviceInfo = factory.newDeviceInfo(
                new ConnectedDevice.BleLocalWifiRemote(lock.getSerial(), lock.getID(), targetDevice.getID(),
                        lock.getID(), ConnectedDeviceType.LOCK),
                lock.getID());
        ConnectionCredentials.WifiCredentials credentials =
                new ConnectionCredentials.WifiCredentials(targetSsid, null, targetBssid);
        DeviceConnectionSetupOrchestrator orchestrator =
                factory.newWifiSetupOrchestrator(requireActivity(), deviceInfo);

        // the outcome of the push is stored here by the callbacks below
        AtomicReference<Single<String>> outcome = new AtomicReference<>(Single.just(targetSsid));
        // The result of this chain is not kept; only its callbacks matter, writing a failure into
        // outcome or running completion on the UI thread.
        orchestrator.pushConnectionCredentials(deviceInfo, credentials)
                .doOnError((code, error) -> storeBleProvisioningError(outcome, code, error))
                .doOnSuccess(unit -> onBleCredentialsPushed(activity, unit));
        // Returns whatever outcome holds when the push call returns: the SSID when the error
        // callback has not replaced it, else an error Single.
        return outcome.get();
    }

    /**
     * Replaces the outcome with an error Single; the error code is ignored, and Unit is returned
     * to satisfy the Kotlin Function2 callback.
     */
    public static Unit storeBleProvisioningError(AtomicReference<Single<String>> outcome,
                                                 ConnectionProvisioningErrorCode code, Throwable error) {
        outcome.set(Single.error(error));
        return Unit.INSTANCE;
    }

    /**
     * The success callback may run off the main thread, so completion is posted to the UI thread;
     * the incoming Unit is returned unchanged.
     */
    public final Unit onBleCredentialsPushed(FragmentActivity activity, Unit unit) {
        BrabeFenUtils.runOnUiThread(activity, () -> completeBleProvisioning());
        return unit;
    }

    /**
     * Logs the BLE success and hands networkSsid to the subclass completion hook.
     */
    public final void completeBleProvisioning() {
        metricsViewModel.logNextSetupEvent("Success");
        onWifiConfigComplete(networkSsid);
    }

    /**
     * Pushes the credentials over the device's Wi-Fi network through the orchestrator, with the
     * data stream disabled while the call runs.
     */
    public final Single<String> pushCredentialsWifi(String targetSsid, String targetBssid) {
        final FragmentActivity activity = getActivity();
        ConnectedDeviceSetupFactory factory = Injector.getAppEntryPoint().connectedDeviceSetupFactory();
        BrabeFenUtils.runOnUiThread(getActivity(), () -> showWifiSetupLayout());

        // stop receiving data streams while talking to the device
        dataStreamMediator.disable();

        // lockId may be null, since this DeviceInfo is built without requiring a lock id.
        String lockId = lock != null ? lock.getID() : null;
        // Throwing inside the pipeline's flatMap becomes an error event, so the pipeline's
        // doFinally still re-enables the data stream disabled just above.
        if (!targetDevice.isBridge()) {
            throw new IllegalArgumentException("Target device is not a valid type");
        }
        // networkSsid and networkBssid identify the device network to join; the target network
        // credentials travel separately in credentials.
        DeviceInfo deviceInfo = ConnectedDeviceSetupFactories.newDeviceInfo(
                new ConnectedDevice.WifiLocalWifiRemote(targetDevice.getSerial(), targetDevice.getID(),
                        targetDevice.getID(), lockId, ConnectedDeviceType.VENUS, networkSsid, networkBssid),
                lock, authToken);
        ConnectionCredentials.WifiCredentials credentials =
                new ConnectionCredentials.WifiCredentials(targetSsid, null, targetBssid);
        // The push runs when this call is made; the callbacks attached next only record its
        // outcome.
        BasicOperationResult result = factory.newWifiSetupOrchestrator(requireActivity(), deviceInfo)
                .pushConnectionCredentials(deviceInfo, credentials);

        // the outcome of the push is stored here by the callbacks below
        AtomicReference<Single<String>> outcome = new AtomicReference<>(Single.just(targetSsid));
        // The explicit Function2 cast selects the Kotlin callback overload; success and error
        // outcomes both arrive through these callbacks.
        result.doOnError((Function2<ConnectionProvisioningErrorCode, Throwable, Unit>) (code, error) ->
                        storeWifiProvisioningError(outcome, code, error))
                .doOnSuccess(unit -> onWifiCredentialsPushed(activity, (Unit) unit));

        // Re-enabled as soon as the push call returns, before the returned Single is subscribed.
        dataStreamMediator.enable();
        // Same rule as in pushCredentialsBle: the SSID unless the error callback replaced it by
        // the time the push call returned.
        return outcome.get();
    }

    /**
     * ConnectException must be tested before SocketException because it is a subclass; reversed, a
     * refused connection would be swallowed as success.
     */
    public final Unit storeWifiProvisioningError(AtomicReference<Single<String>> outcome,
                                                 ConnectionProvisioningErrorCode code, Throwable error) {
        LOG.debug("Posting WiFi details to the device failed with error", error);
        // A refused connection to a BRIDGE becomes a CONNECTION_REFUSED VenusSetupError, which is
        // neither RETRY nor ADJUST_BRIDGE, so it goes to the subclass error handler; other device
        // types keep the original error.
        if (error instanceof ConnectException) {
            AAEDeviceType type = targetDevice.getDeviceType();
            // Fails loudly on a null type instead of falling through to the non-bridge branch.
            Objects.requireNonNull(type);
            outcome.set(Single.error(type == AAEDeviceType.BRIDGE
                    ? new VenusSetupError(getString(R.string.venus_refused_http_connection),
                    VenusSetupError.VenusError.CONNECTION_REFUSED)
                    : error));
        } else if (error instanceof SocketException) {
            // Any other socket error counts as success, but the Single emits the marker string
            // DEFAULT_IGNORE instead of the SSID to awaitDeviceReady.
            outcome.set(Single.just("DEFAULT_IGNORE"));
        } else {
            outcome.set(Single.error(error));
        }
        return Unit.INSTANCE;
    }

    /**
     * Completion is posted to the UI thread because the callback thread is not known; it always
     * returns Unit.INSTANCE.
     */
    public final Unit onWifiCredentialsPushed(FragmentActivity activity, Unit unit) {
        LOG.debug("Successfully sent wifi credentials to device");
        BrabeFenUtils.runOnUiThread(activity, () -> completeWifiProvisioning());
        return Unit.INSTANCE;
    }

    /**
     * Same ending as the BLE route: logs "Success" and calls the subclass hook with networkSsid.
     */
    public final void completeWifiProvisioning() {
        metricsViewModel.logNextSetupEvent("Success");
        onWifiConfigComplete(networkSsid);
    }

    /**
     * Posted to the UI thread by pushCredentialsWifi; unlike beginWifiSetup it leaves the footer
     * visibility unchanged.
     */
    public final void showWifiSetupLayout() {
        showSetupLayout();
        onBeginWifiConfig(LayoutInflater.from(getActivity()), frame, networkSsid);
    }

    /* -------------------------------------------------------------------------------------------
     * Network List Selection
     * ------------------------------------------------------------------------------------------- */
    public final void startNetworkScan() {
        // Hides the footer so a new selection is required after every scan, because the old
        // selectedPosition may not match the new list.
        metricsViewModel.setCurrentEvent("ProvisionWifiDeviceScanNetwork");
        footerRightButtonContainer.setVisibility(View.GONE);

        View parent = this.getView();
        // getView() is null during the first call from onCreateView, so only rescans restore the
        // list and its 80 dp top padding, which showSetupLayout had removed.
        if (parent != null) {
            recyclerView.setVisibility(View.VISIBLE);
            parent.setPadding(0, BrabeFenUtils.dpToPx(80, getResources().getDisplayMetrics()), 0, 0);
            parent.invalidate();
        }

        // The frame is visible only after provisioning showed a status screen, so a rescan after a
        // failure animates it out.
        if (frame.getVisibility() == View.VISIBLE) {
            BrabeFenUtils.animateOut(frame, getResources().getInteger(android.R.integer.config_shortAnimTime));
        }

        // Dismissed either in onNetworksLoaded or in onScanError, whichever ends the scan.
        MaterialDialog progressDialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.collecting_wifi_info)
                .content(R.string.this_will_take_just_few_minutes)
                .progress(true, 100)
                .progressIndeterminateStyle(true)
                .show();

        // Disposes the previous scan first so an older scan cannot overwrite the list after a
        // newer one starts.
        BrabeFenUtils.safeUnsubscribe(this.scanDisposable);

        // Scan results go through the subclass filter before being delivered on the main thread;
        // the subscription ends automatically at ON_DESTROY.
        scanDisposable = RxWifiManager.scanNetworks(getActivity())
                // let the subclass filter the results
                .flatMap(scanResults -> onScanResultsReceived(scanResults))
                .observeOn(AndroidSchedulers.mainThread())
                .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                .subscribe(
                        scanResults -> onNetworksLoaded(progressDialog, scanResults),
                        error ->  onScanError(progressDialog, error)
                );
    }

    /**
     * Logs the scan as successful and delegates to the subclass filter, whose Single supplies the
     * list that onNetworksLoaded then edits in place.
     */
    public final SingleSource<List<ScanResult>> onScanResultsReceived(List<ScanResult> scanResults) throws Exception {
        metricsViewModel.logNextSetupEvent("Success");
        LOG.debug("discovered {} networks", scanResults.size());
        return filterScanResults(scanResults);
    }

    /**
     * Errors signalSubject, which terminates it, so a later successful rescan can no longer be
     * reported through signal().
     */
    public final void onScanError(MaterialDialog progressDialog, Throwable error) throws Exception {

        LOG.error("error while refreshing Wifi networks", error);
        progressDialog.dismiss();
        signalSubject.onError(error);
    }


    public final void onNetworksLoaded(MaterialDialog progressDialog, List<ScanResult> scanResults) throws Exception {

        // User possibly navigated away from activity, ignore
        if (BrabeFenUtils.isFragmentDetached(this)) {
            return;
        }


        // -1 means no row is selected; it changes only when the phone's current BSSID is found in
        // the list.
        int selectedPosition = -1;
        swipeRefreshLayout.setRefreshing(false);
        progressDialog.dismiss();

        // drop networks without an SSID and networks of our own devices
        for (Iterator<ScanResult> iterator = scanResults.iterator(); iterator.hasNext(); ) {
            ScanResult currentResult = iterator.next();
            // Removes entries with an empty SSID and any SSID matched by containsAugustDevice; the
            // iterator is used so removal during the loop is allowed, which requires the list from
            // filterScanResults to be mutable.
            if (TextUtils.isEmpty(currentResult.SSID) || BrabeFenUtils.containsAugustDevice(currentResult.SSID)) {
                iterator.remove();
            }
        }

        // The sort orders strongest signal first using compareByLevel; example levels -70, -40 and
        // -55 become -40, -55, -70.
        LOG.debug("after filtering, we have {} candidate networks", scanResults.size());
        /* sort by rssi */
        Collections.sort(scanResults, (lhs, rhs) -> compareByLevel(lhs, rhs));

        // blockingGet waits here on the main thread until the current connection info arrives.
        WifiInfo currentNetwork =
                RxWifiManager.getCurrentNetwork(getActivity()).blockingGet();

        // if current network is in list, then set as default selection
        String currentBssid = currentNetwork.getBSSID();
        // getBSSID returns null when the phone has no Wi-Fi connection, so no row is preselected
        // then.
        if (currentBssid != null) {
            for (int i = 0, resultsSize = scanResults.size(); i < resultsSize; i++) {
                ScanResult result = scanResults.get(i);
                if (currentBssid.equals(result.BSSID)) {
                    selectedPosition = i;
                    break;
                }
            }
        }

        /* move the current network to the top of the list */
        if (selectedPosition != -1) {
            // Swaps rather than moves: with [A -40, B -55, C -70] and the phone on C, the list
            // becomes [C, B, A], so A leaves its sorted place.
            Collections.swap(scanResults, 0, selectedPosition);
            selectedPosition = 0;
        }

        networkAdapter.setNetworks(scanResults);
        // Set after setNetworks has already requested a full rebind, so the selected row is drawn
        // on the next layout pass; after the swap the value is either -1 or 0, so the list always
        // scrolls to the top.
        networkAdapter.selectedPosition = selectedPosition;
        /* scroll to the list location */
        recyclerView.smoothScrollToPosition(selectedPosition > 0 ? selectedPosition : 0);
    }

    /**
     * The Boolean from the click is unused; the footer appears only after a cell tap, so
     * selectedPosition points into the current networks list when this runs.
     */
    public final SingleSource<Pair<String, String>> selectNetwork(Boolean clicked) throws Exception {
        ScanResult selectedNetwork = networkAdapter.networks.get(networkAdapter.selectedPosition);
        return getPasswordPair(selectedNetwork);
    }

    /* -------------------------------------------------------------------------------------------
     * Provisioning steps
     * ------------------------------------------------------------------------------------------- */
    public final SingleSource<Pair<String, String>> runWatchdogChecks(Pair<String, String> targetNetwork) throws Exception {
        // A LOCK-model target is always provisioned over BLE by both routes, so the phone never
        // switches Wi-Fi and the watchdog and forget checks are skipped.
        if (targetDevice.isBridge() && targetDevice.getAsBridge().getModel() == Bridge.Model.LOCK) {
            return Single.just(targetNetwork);
        }

        LOG.debug("checking watchdogs...");
        // Order: the watchdog dialog must finish, then the saved device network is forgotten,
        // built lazily with defer so it is checked only after the dialog; checkSystemWriteAccess
        // then runs on the main thread, and its value is dropped by keepPair.
        return showWatchdogDialog()
                .andThen(Completable.defer(() -> forgetExistingNetwork()))
                .observeOn(AndroidSchedulers.mainThread())
                .andThen(Single.defer(() -> checkSystemWriteAccess()))
                .map((ignore) -> keepPair(targetNetwork, ignore));
    }

    /**
     * Lets a step whose value is ignored keep the network pair flowing down the chain.
     */
    public static <A, B> Pair<A, B> keepPair(Pair<A, B> pair, Object ignored) throws Exception {
        return pair;
    }

    /**
     * Removes a previously configured network for the device; if the phone refuses, the user is
     * asked to forget it in the wifi settings.
     */
    public final Completable forgetExistingNetwork() {
        // The configuration is used only to get the quoted SSID form that saved networks use, such
        // as "MyNet" in quotes; with no device SSID the SSID stays null and the loop removes
        // nothing.
        WifiConfiguration targetDeviceConfig = new WifiConfiguration();
        if (networkBssid != null && networkSsid != null) {
            targetDeviceConfig.SSID = "\"" + networkSsid + "\"";
            targetDeviceConfig.BSSID = networkBssid;
        }
        targetDeviceConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

        final WifiManager wifiManager =
                (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Every saved entry with the same quoted SSID is removed; removeNetwork is called only for
        // matches because of the short-circuit in the condition.
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();

        for (int i = 0, size = configuredNetworks.size(); i < size; i++) {
            WifiConfiguration candidate = configuredNetworks.get(i);
            String targetConfigSsid = targetDeviceConfig.SSID;
            if (targetConfigSsid != null && candidate.SSID.equals(targetConfigSsid)
                    && !wifiManager.removeNetwork(candidate.networkId)) {
                LOG.debug("Phone is already configured for {}; and we couldn't remove it!",
                        BrabeFenUtils.idLogHash(candidate.SSID));
                LOG.debug("Prompting user to remove network");
                // The first entry the phone refuses to remove returns a non-cancelable dialog
                // asking the user to forget it manually; entries after it are not examined in this
                // pass.
                return new RxMaterialDialogBuilder(getActivity())
                        .title(getString(R.string.wifi_setup_forget_network_title, targetDeviceConfig.SSID))
                        .content(R.string.wifi_setup_forget_network_content, new Object[]{targetDeviceConfig.SSID})
                        .cancelable(false)
                        .autoDismiss(false)
                        .positiveText(R.string.goto_wifi_settings)
                        .neutralText(R.string.ok_i_did_it)
                        .stackingBehavior(StackingBehavior.ADAPTIVE)
                        .observeButtonAction()
                        .flatMapCompletable(actionPair -> onForgetNetworkAction(actionPair));
            }
        }
        // Reached when no entry matches or every matching entry was removed.
        return Completable.complete();
    }

    /**
     * The positive button opens Wi-Fi settings, falling back to the general settings screen if
     * that fails, and yields an empty Completable; the dialog stays open since autoDismiss is off.
     */
    public final CompletableSource onForgetNetworkAction(Pair<MaterialDialog, DialogAction> actionPair) throws Exception {
        if (actionPair.second == DialogAction.POSITIVE) {
            try {
                startActivity(new Intent().setAction(Settings.ACTION_WIFI_SETTINGS));
            } catch (Exception e) {
                LOG.error("Error starting Wifi Settings", e);
                startActivity(new Intent().setAction(Settings.ACTION_SETTINGS));
            }
            return Completable.complete();
        }

        // the user says the network is gone; check again
        actionPair.first.dismiss();
        // The neutral button closes the dialog and runs the check again, so a network that is
        // still saved and unremovable produces a new dialog.
        return forgetExistingNetwork();
    }

    /**
     * Posted to the UI thread by pushCredentialsBle with the activity captured before the hop.
     */
    public final void showBleSetupScreen(FragmentActivity activity, String targetSsid) {
        showSetupLayout();

        onBeginWifiConfig(LayoutInflater.from(activity), frame, targetSsid);
    }

    /**
     * Pushes credentials either over BLE for a LOCK-model target or over the device network for
     * all others; the Wi-Fi branches do their connection work when this method is called, not when
     * the Single is subscribed.
     */
    public final Single<String> provisionDevice(String targetSsid, String targetBssid) {

        LOG.debug("Starting provisioning process!");
        metricsViewModel.setCurrentEvent("ProvisionWifiDevice");
        final FragmentActivity activity = getActivity();
        Single<String> pushCredentialsSingle;

        // The BLE branch calls methods on lock, so it needs a non-null lock.
        if (targetDevice.isBridge() && targetDevice.getAsBridge().getModel() == Bridge.Model.LOCK) {
            BrabeFenUtils.runOnUiThread(activity, () -> showBleProvisioning(targetSsid));

            // Waits for the first lock emission with an open BL connection, then sends the
            // credentials; the 80 second timeout covers opening the connection and sending
            // together.
            pushCredentialsSingle = lock.openBLConnection(User.currentUser())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .filter(Lock::hasOpenBLConnection)
                    .firstOrError()
                    .flatMap((l) -> AbstractWifiProvisionFragment.sendCredentials(targetSsid, targetBssid, l))
                    .timeout(80, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            // Shows the status frame and hides the footer on the UI thread before the phone leaves
            // its current network.
            BrabeFenUtils.runOnUiThread(activity, () -> beginWifiSetup());

            // Passed into both Wi-Fi routes so a failed post is classified the same way in each.
            Function<Throwable, Single<JsonObject>> handleError =
                    (error) -> handleWifiPostError(error);

            // From Android Q the device network is joined through WifiManagerCompat; older
            // releases use the saved-network path in connectLegacyNetwork.
            pushCredentialsSingle = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    ? connectAndPostWifi(activity, targetSsid, targetBssid, handleError)
                    : connectLegacyNetwork(activity, targetSsid, targetBssid, handleError);
        }

        return pushCredentialsSingle;
    }


    /**
     * 400-series locks need their own credential call; both calls receive the same SSID and second
     * argument.
     */
    public static SingleSource<String> sendCredentials(String targetSsid, String targetBssid, Lock l) throws Exception {
        return l.is400SeriesLock()
                ? l.sendNetworkCredentialTo400SeriesLock(targetSsid, targetBssid)
                : l.sendNetworkCredentialToLock(targetSsid, targetBssid);
    }

    /**
     * Same as showBleProvisioning except it passes networkSsid instead of the chosen SSID to
     * onBeginWifiConfig.
     */
    public final void beginWifiSetup() {
        showSetupLayout();
        onBeginWifiConfig(LayoutInflater.from(getActivity()), frame, networkSsid);
        footerRightButtonContainer.setVisibility(View.GONE);
    }

    /**
     * The device's JSON reply is ignored; the chosen SSID is passed on to awaitDeviceReady once
     * completion has been posted to the UI thread.
     */
    public final SingleSource<String> onDeviceReady(FragmentActivity activity, String target, JsonObject ignore) throws Exception {
        metricsViewModel.logNextSetupEvent("Success");
        BrabeFenUtils.runOnUiThread(activity, () -> onWifiConfigDone());
        return Single.just(target);
    }

    /**
     * Requires Android Q or later, which provisionDevice checks before calling.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    public final Single<String> connectAndPostWifi(FragmentActivity activity, String targetSsid, String targetBssid, Function<Throwable, Single<JsonObject>> handleError) {
        // Connects synchronously; the result is either a NetworkConnectionWrapper or an error code
        // with an error.
        final WifiManagerCompat wifiManager = WifiManagerCompat.create(requireContext());
        OperationResult<NetworkConnectionWrapper, ?, ?> connectResult =
                wifiManager.connectToDeviceNetwork(networkSsid, networkBssid, false, 0);
        // A failed connection ends this route with an IllegalStateException; the data stream has
        // not been disabled yet on this path.
        if (connectResult.isError()) {
            LOG.error("Failed to connect to device: errorCode={}, error={}", connectResult.getErrorCode(), connectResult.getError());
            return Single.error(new IllegalStateException("Could not connect to bridge network"));
        }

        // From here the device network is held open by networkWrapper until onDeviceDisconnected
        // closes it.
        final NetworkConnectionWrapper networkWrapper = connectResult.requireSuccess();

        // at this point, we are actually connected to the device; report it
        BrabeFenUtils.runOnUiThread(activity, () ->
                updateStatusOnUi(targetSsid));

        final Network network = networkWrapper.getNetwork();
        LOG.info(
                "connected with network: {}",
                network
        );

        // stop receiving data streams
        dataStreamMediator.disable();

        // The bridge API is created for this Network so the post is sent over the device network
        // rather than the phone's default route.
        BrabeFenWiFiDevice bridgeDevice = new BrabeFenWiFiDevice(
                BrabeFenWiFiDevice.BrabeFenBridgeAPI.createBridgeAPI(
                        network),
                deviceType,
                authToken
        );
        // POST THE DETAILS TO THE BRIDGE
        return bridgeDevice.postWifiInfo(targetSsid, targetBssid)
                .retryWhen(new RetryWithDelay(3, 1, TimeUnit.SECONDS))
                .doOnEvent((JsonObject result, Throwable error) -> {
                    // doOnEvent sits after the retries, so it runs once with the final result or
                    // error: it closes the device network connection, re-enables the data stream
                    // and clears the status, before handleError maps any failure.
                    onDeviceDisconnected(networkWrapper, activity, targetSsid, result, error);
                })
                .onErrorResumeNext(handleError)
                .flatMap((json) -> onDeviceReady(activity, targetSsid, json));
    }

    /**
     * Used for API [ <=28] ; basically the old 'hacky' way of connecting and disconnecting
     */
    public final Single<String> connectLegacyNetwork(FragmentActivity activity, String targetSsid,
                                                 String targetBssid, Function<Throwable, Single<JsonObject>> handleError) {
        // creating a new wifi configuration to match the target device
        WifiConfiguration targetDeviceConfig = new WifiConfiguration();
        // With no device SSID the configuration gets no SSID, and no saved entry can match it in
        // the loop below.
        if (networkSsid != null) {
            targetDeviceConfig.SSID = "\"" + networkSsid + "\""; // Please note the quotes. String should contain ssid in quotes
            targetDeviceConfig.BSSID = networkBssid;
        }
        // The device network is treated as open, with no key management.
        targetDeviceConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

        final WifiManager wifiManager =
                (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // remember the network we are currently connected to
        final WifiInfo currentNetwork = wifiManager.getConnectionInfo();
        // Remembered so awaitNetworkAndDelay can tell whether there is a network to return to; -1
        // means none.
        originalNetworkId = currentNetwork.getNetworkId();
        final String originalNetworkSsid =
                BrabeFenUtils.PATTERN_QUOTE.matcher(currentNetwork.getSSID()).replaceAll("");

        // -2 marks "no saved entry found"; it differs from -1, which addNetwork returns when
        // adding fails.
        int targetNetworkId = -2;

        // check for pre existing network, if so disable it
        List<WifiConfiguration> preConfiguredNetworks = wifiManager.getConfiguredNetworks();

        final int numConfiguredNetworks = preConfiguredNetworks.size();
        for (int i = 0; i < numConfiguredNetworks; i++) {
            WifiConfiguration candidate = preConfiguredNetworks.get(i);
            // A saved entry for the device network is reused but disabled first; only the first
            // match is used.
            if (candidate.SSID.equals(targetDeviceConfig.SSID)) {
                LOG.debug("Phone is already configured for the current network address, disabling " +
                        "network before continuing.");
                targetNetworkId = candidate.networkId;
                wifiManager.disableNetwork(targetNetworkId);
                break;
            }
        }

        // not configured yet: add the device network
        if (targetNetworkId == -2) {
            // A new entry is added and disabled right away, so the explicit enableNetwork below
            // decides when it is joined.
            targetNetworkId = wifiManager.addNetwork(targetDeviceConfig);
            wifiManager.disableNetwork(targetNetworkId);
        }

        // Disconnecting and then enabling with true disables other saved networks, so reconnect
        // joins the device network; these calls run immediately, before the returned Single is
        // subscribed.
        wifiManager.disconnect();
        wifiManager.enableNetwork(targetNetworkId, true);
        wifiManager.reconnect();

        // request for the device network (wifi without internet)
        NetworkRequest deviceSsidRequest = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();

        // request for a network with internet, used to return afterwards
        NetworkRequest unlockedRequest = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();

        // Copied into a final variable so the lambdas below can capture it.
        final int finalTargetNetworkId = targetNetworkId;

        // Chain: wait for the device network, with the 30 second timeout and manual-switch dialog,
        // disabling the data stream on subscribe; post the Wi-Fi info on it; request an internet
        // network, which forgets the device entry on subscribe; then restore the UI and return the
        // chosen SSID.
        return
                withTimeoutAndRetry(RxWifiManager.requestNetwork(getActivity(), deviceSsidRequest, networkSsid),
                        getActivity(), networkSsid)
                        .doOnSubscribe((disposable -> onConnectRequested(activity, targetSsid, disposable)))
                        .doOnSuccess((network) -> onNetworkAvailable(activity, targetSsid, network))
                        // connected to the device network: post the wifi info to the device
                        .flatMap((network) -> postWifiInfoOnNetwork(targetSsid, targetBssid, handleError, network))
                        .flatMap((ignore) -> awaitNetworkAndDelay(unlockedRequest, originalNetworkSsid,
                                activity, wifiManager, finalTargetNetworkId, ignore))
                        .map((ignore) -> restoreOriginalNetwork(activity, targetSsid, ignore));
    }

    /**
     * The Opt is ignored: whether or not the phone switched back, the data stream is re-enabled
     * and completion runs on the UI thread.
     */
    public final String restoreOriginalNetwork(FragmentActivity activity, String targetSsid, Opt<Network> unlockedNetwork) throws Exception {
        LOG.debug("Returned to original network. Connection info");
        dataStreamMediator.enable();

        BrabeFenUtils.runOnUiThread(activity, () -> onReturnedToOriginalNetwork()
        );

        return targetSsid;
    }

    /**
     * Logs "Success" and calls the subclass completion hook with networkSsid.
     */
    public final void onReturnedToOriginalNetwork() {
        metricsViewModel.logNextSetupEvent("Success");
        onWifiConfigComplete(networkSsid);
    }


    /**
     * Uses originalNetworkId set by connectLegacyNetwork; with -1 it completes at once with an
     * empty Opt.
     */
    public final SingleSource<Opt<Network>> awaitNetworkAndDelay(NetworkRequest unlockedRequest, String originalNetworkSsid, FragmentActivity activity, WifiManager wifiManager, int targetNetworkId, JsonObject ignore) throws Exception {
        // no original network to switch back to
        if (originalNetworkId == -1) {
            return Single.just(Opt.empty());
        }

        // Subscribing forgets the device network entry, so the phone drops it; the request then
        // waits for an internet-capable network, wraps it in Opt and holds the result for 1500 ms
        // before passing it on.
        return withTimeoutAndRetry(
                RxWifiManager.requestNetwork(getActivity(), unlockedRequest, originalNetworkSsid),
                activity,
                originalNetworkSsid)
                .doOnSubscribe((disposable) -> onForgetRequested(activity, wifiManager, targetNetworkId, originalNetworkSsid, disposable))
                .map(Opt::of)
                .delay(1500, TimeUnit.MILLISECONDS);
    }

    /**
     * Same post as the Android Q route, but nothing is closed here; the device entry is removed
     * later by forgetNetwork.
     */
    public final SingleSource<JsonObject> postWifiInfoOnNetwork(String targetSsid, String targetBssid, Function<Throwable, Single<JsonObject>> handleError, Network network) throws Exception {
        BrabeFenWiFiDevice bridgeDevice = new BrabeFenWiFiDevice(
                BrabeFenWiFiDevice.BrabeFenBridgeAPI.createBridgeAPI(network),
                deviceType,
                authToken
        );
        // POST THE DETAILS TO THE BRIDGE
        return bridgeDevice.postWifiInfo(targetSsid, targetBssid)
                .retryWhen(new RetryWithDelay(3, 1, TimeUnit.SECONDS))
                .onErrorResumeNext(handleError);
    }

    /**
     * Reports the device network connection to the subclass on the UI thread.
     */
    public final void onNetworkAvailable(FragmentActivity activity, String targetSsid, Network network) throws Exception {
        BrabeFenUtils.runOnUiThread(activity, () ->
                updateStatusConnected(targetSsid)
        );
    }

    /**
     * Runs when the device network request is subscribed, so the data stream stops before the
     * phone is on a network without internet.
     */
    public final void onConnectRequested(FragmentActivity activity, String targetSsid, Disposable ignore) throws Exception {
        // we are requesting a connection; at this point, let's stop the data stream
        dataStreamMediator.disable();

        BrabeFenUtils.runOnUiThread(activity, () ->
                updateStatusAfterConnect(targetSsid)
        );
    }

    /**
     * Hops to the UI thread so the WifiManager calls and status hook run there.
     */
    public final void onForgetRequested(FragmentActivity activity, WifiManager
            wifiManager, int targetNetworkId, String originalNetworkSsid, Disposable ignore) throws Exception {
        BrabeFenUtils.runOnUiThread(activity, () ->
                forgetNetwork(wifiManager, targetNetworkId, originalNetworkSsid)
        );
    }

    /**
     * Disables and removes the device network's saved entry by id, then passes status 0 with the
     * original SSID to the subclass.
     */
    public final void forgetNetwork(WifiManager wifiManager, int targetNetworkId, String originalNetworkSsid) {
        wifiManager.disableNetwork(targetNetworkId);
        wifiManager.removeNetwork(targetNetworkId);
        onWifiConfigStatusUpdate(originalNetworkSsid, 0);
    }

    /**
     * Passes status 1 for the chosen SSID once the legacy route has requested the device network.
     */
    public final void updateStatusAfterConnect(String targetSsid) {
        onWifiConfigStatusUpdate(targetSsid, 1);
    }

    public final void updateStatusConnected(String targetSsid) {
        onWifiConfigStatusUpdate(targetSsid, 1);
    }

    public final void updateStatusOnUi(String targetSsid)  {
        onWifiConfigStatusUpdate(targetSsid, 1);
    }

    /**
     * Passes status 0 for the chosen SSID after the Android Q route has left the device network.
     */
    public final void clearStatusOnUi(String targetSsid) {
        onWifiConfigStatusUpdate(targetSsid, 0);
    }

    /**
     * Called once per post attempt chain from doOnEvent, whether the post succeeded or failed;
     * both JSON and error are ignored.
     */
    public final void onDeviceDisconnected(
            NetworkConnectionWrapper networkWrapper,
            FragmentActivity activity,
            String targetSsid,
            JsonObject ignore,
            Throwable ignoreError
    ) throws Exception {

        // Closing the wrapper releases the device network, so the phone can return to a network
        // with internet.
        networkWrapper.close();

        LOG.debug("Disconnected from device");

        // tell the data stream that it can start itself up again as we should now be on a
        // network that supports it
        dataStreamMediator.enable();

        // clear the status text
        BrabeFenUtils.runOnUiThread(activity, () ->
                clearStatusOnUi(targetSsid)
        );
    }

    /**
     * Completion hook for the Android Q route, called with networkSsid after onDeviceReady logs
     * success.
     */
    public final void onWifiConfigDone() {
        onWifiConfigComplete(networkSsid);
    }

    /* -------------------------------------------------------------------------------------------
     * Watchdogs / Location
     * ------------------------------------------------------------------------------------------- */
    @UiThread
    @SuppressLint("NewApi")
    public final Single<?> checkSystemWriteAccess() {
        // Only logs the API level and the System write permission state; the Single always emits
        // false, and runWatchdogChecks discards the value.
        final FragmentActivity activity = getActivity();
        LOG.debug("Phone is running Android API {}; Release " +
                        "Version {}",
                Build.VERSION.SDK_INT,
                Build.VERSION.RELEASE
        );
        LOG.debug("System.canWrite is {}", Settings.System.canWrite(activity));

        return Single.just(false);
    }

    /**
     * Completes at once when location is on, otherwise shows a non-cancelable dialog whose button
     * opens location settings and then waits for a suitable location mode.
     */
    public static Completable checkGPSEnabled(Context context) {

        final ContentResolver contentResolver = context.getContentResolver();
        final int locationMode;
        // This part is android version specific.
        locationMode = Settings.Secure.getInt(contentResolver,
                Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF);

        // Any mode other than OFF and SENSORS_ONLY counts as available here, while the receiver
        // below accepts only BATTERY_SAVING and HIGH_ACCURACY.
        final boolean isLocationAvailable =
                (locationMode != Settings.Secure.LOCATION_MODE_SENSORS_ONLY
                        && locationMode != Settings.Secure.LOCATION_MODE_OFF
                );

        if (isLocationAvailable) {
            LOG.debug("Location is enabled!");
            // otherwise we can continue
            return Completable.complete();
        }

        LOG.debug("Location is not enabled!");
        // Completable.create is lazy, so the receiver is registered only when the dialog's button
        // leads to subscription in openLocationSettings.
        final Completable onLocationEnabledChaser = Completable.create(
                (completableEmitter) ->
                        registerLocationReceiver(contentResolver, context, completableEmitter));


        // pop a dialog so the user can configure us
        return new RxMaterialDialogBuilder(context)
                .title(R.string.location_services_enable)
                .content(R.string.require_location_for_scanning_devices)
                .positiveText(R.string.location_settings)
                .cancelable(false)
                .observeButtonAction()
                .flatMapCompletable(
                        (actionPair) -> openLocationSettings(context, onLocationEnabledChaser, actionPair)
                );
    }

    /**
     * Each attempt times out after 30 seconds; retryWhen resubscribes upstream each time the
     * returned Publisher emits, and ends with the error it emits.
     */
    public static <T> Single<T> withTimeoutAndRetry(Single<T> upstream, Context context, @NonNull String ssid) {
        return
                upstream
                        .timeout(30, TimeUnit.SECONDS)
                        .retryWhen(
                                (errors) ->
                                        retryWithSwitchDialog(context, ssid, errors)
                        );
    }

    /**
     * Errors are moved to the main thread because the retry decision may show a dialog.
     */
    public static Publisher<Boolean> retryWithSwitchDialog(Context context, String ssid, Flowable<Throwable> errors) throws Exception {
        return errors
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((error) -> promptManualWifiSwitch(context, ssid, error));
    }

    /**
     * On a timeout the user is asked to switch the wifi network manually; any other error ends the retries.
     */
    public static Publisher<Boolean> promptManualWifiSwitch(Context context, String ssid, Throwable error) throws Exception {
        LOG.error("Retry throwable:", error);
        // Only a TimeoutException leads to a manual-switch dialog; any other error is emitted as
        // is, which ends the retries with that error.
        if (error instanceof TimeoutException) {
            LOG.warn("switching network ,  timed out; having user manually switch");
            // ignoreElements drops the dialog's results, so the TRUE that triggers the resubscribe
            // is emitted only after the button-action stream completes.
            return new RxMaterialDialogBuilder(context)
                    .title(R.string.manually_switch_wifi_networks)
                    .content(R.string.wifi_setup_wifi_switch_error, new Object[]{ssid})
                    .positiveText(R.string.goto_wifi_settings)
                    .negativeText(R.string.quit_setup)
                    .autoDismiss(false)
                    .observeButtonAction()
                    .flatMapMaybe((actionPair) -> onManualSwitchAction(context, ssid, actionPair))
                    .ignoreElements()
                    .andThen(Flowable.just(Boolean.TRUE));
        }
        return Flowable.error(error);
    }

    public static MaybeSource<NetworkInfo> onManualSwitchAction(Context context, String ssid, Pair<MaterialDialog, DialogAction> actionPair) throws Exception {
        // The positive button opens Wi-Fi settings and waits until the phone joins ssid, then
        // dismisses the dialog; any other button presses back, which requires context to be an
        // AppCompatActivity, and yields nothing.
        if (actionPair.second == DialogAction.POSITIVE) {
            context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            return RxWifiManager.waitUntilConnected(context, ssid, true)
                    .doOnSuccess((info) -> onManualSwitchConnected(actionPair, info));
        }
        ((AppCompatActivity) context).getOnBackPressedDispatcher().onBackPressed();
        return Maybe.empty();
    }

    /**
     * Dismisses the manual-switch dialog, which stays open on its own because autoDismiss is off.
     */
    public static void onManualSwitchConnected(Pair<MaterialDialog, DialogAction> actionPair, NetworkInfo info) throws Exception {
        LOG.debug("user successfully switched the wifi for us! yay!");
        actionPair.first.dismiss();
    }

    /**
     * The pressed button is not inspected; settings are opened and the lazy receiver Completable
     * is returned so it subscribes now.
     */
    public static CompletableSource openLocationSettings(Context context, @NonNull Completable onLocationEnabledChaser, Pair<MaterialDialog, DialogAction> goToLocationSettings) throws Exception {
        final Intent openLocationSettings =
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

        context.startActivity(openLocationSettings);

        return onLocationEnabledChaser;
    }

    /**
     * Registers a receiver for location mode changes and completes the emitter when a usable mode
     * appears.
     */
    public static void registerLocationReceiver(ContentResolver
                                                         contentResolver,
                                                 Context context,
                                                 CompletableEmitter
                                                         completableEmitter
    ) throws Exception {
        // Re-reads the mode on each change broadcast because the intent itself does not carry it;
        // a missing value reads as OFF.
        final BroadcastReceiver onLocationModeChanged =
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context receiverContext, Intent intent) {
                        if (Objects.equals(intent.getAction(), LocationManager.MODE_CHANGED_ACTION)) {
                            final int neuLocationMode =
                                    Settings.Secure.getInt(
                                            contentResolver,
                                            Settings.Secure.LOCATION_MODE,
                                            Settings.Secure.LOCATION_MODE_OFF
                                    );

                            getLogger().debug(
                                    "received Location broadcast - new setting: {}",
                                    neuLocationMode
                            );

                            // Only these two modes complete; switching to SENSORS_ONLY leaves the
                            // Completable waiting.
                            if (neuLocationMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING
                                    || neuLocationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                                completableEmitter.onComplete();
                            }
                        }
                    }
                };

        context.registerReceiver(onLocationModeChanged,
                new IntentFilter(LocationManager.MODE_CHANGED_ACTION)
        );

        // The receiver is unregistered when the Completable is disposed, which RxJava also does
        // after onComplete, so it does not outlive the wait.
        completableEmitter.setDisposable(
                Disposables.fromAction(
                        () -> unregisterLocationReceiver(context, onLocationModeChanged)
                )
        );
    }

    /**
     * Unregisters the location receiver; called from the emitter's dispose action.
     */
    public static void unregisterLocationReceiver(Context context, BroadcastReceiver
            receiver) throws Exception {
        context.unregisterReceiver(receiver);
    }

    /**
     * Some Samsung devices have a fancy little wifi watchdog in addition to ourse.
     * In order to complete a successful login flow,
     * we need to ensure these settings are off. This method will sniff for things when appropriate.
     */
    public final Completable showWatchdogDialog() {
        // Detects a manufacturer's poor-network watchdog and a network scorer app, either of which
        // may move the phone off a network without internet; if one is on, a dialog asks the user
        // to turn it off.
        final ContentResolver cr = this.getActivity().getContentResolver();

        /* Samsung devices */
        String watchdogName = null;
        boolean watchdogSettingEnabled = false;
        // The watchdog setting is checked only on devices whose manufacturer matches; the setting
        // name comes from the platform field when it exists and otherwise from the literal
        // fallback.
        if (Build.MANUFACTURER.trim().equalsIgnoreCase("Samsung")) {
            watchdogName = getSettingConstant(Settings.Secure.class,
                    "WIFI_WATCHDOG_POOR_NETWORK_TEST_ENABLED",
                    "wifi_watchdog_poor_network_test_enabled");
            // A missing setting reads as -2, so only values above zero count as enabled.
            watchdogSettingEnabled = Settings.Secure.getInt(cr,
                    watchdogName,
                    -2) > 0;
        }

        /* network scorer app */
        String gnsName = getSettingConstant(Settings.Global.class,
                "NETWORK_SCORER_APP",
                "network_scorer_app");
        // Any stored scorer app name, even an empty one, counts as enabled.
        boolean gnsEnabled = Settings.Global.getString(cr,
                gnsName) != null;

        // With neither feature active the check completes immediately and no dialog is built.
        if (!watchdogSettingEnabled && !gnsEnabled) {
            return Completable.complete();
        }

        String watchdogAppName;
        final Intent watchdogIntent;
        final Uri watchdogUri;
        // When both are active the watchdog takes precedence: its label, settings intent and
        // setting URI are used, and the scorer app is not mentioned.
        if (watchdogSettingEnabled) {
            watchdogAppName = getResources().getString(R.string.smart_network_switch);
            watchdogIntent = new Intent().setAction(Settings.ACTION_WIFI_SETTINGS);
            watchdogUri = Settings.Secure.getUriFor(watchdogName);

            LOG.debug("smart network switch is enabled!");
        } else {
            watchdogAppName = getResources().getString(R.string.google_wifi_assistant);
            watchdogIntent = new Intent().setAction("com.google.android.apps.gcs.action" +
                    ".NETWORKING_SETTINGS");
            watchdogUri = Settings.Global.getUriFor(gnsName);

            LOG.debug("Google Connectivity Services is enabled!");
        }

        // Built but not shown; observeSettingChange shows it at subscription. The device label in
        // the text is connect for bridges and doorbell_cam for everything else.
        MaterialDialog watchdogDialog = new MaterialDialog.Builder(getActivity())
                .cancelable(false)
                .title(getString(R.string.wifi_setup_watchdog_dialog_title, watchdogAppName))
                .content(getString(R.string.wifi_setup_watchdog_dialog_content,
                        watchdogAppName,
                        targetDevice.getDeviceType()== AAEDeviceType.BRIDGE ?
                                getString(R.string.connect) : getString(R.string.doorbell_cam)))
                .positiveText(R.string.open_network_settings)
                .onPositive((dialog, which) -> launchSettingsIntent(watchdogIntent, dialog, which))
                .negativeText(R.string.au_wizard_cancel_setup)
                .stackingBehavior(StackingBehavior.ADAPTIVE)
                .build();

        // Lazy: the observer, the custom negative button and the dialog are set up only when
        // runWatchdogChecks subscribes.
        return Completable.create((emitter) -> observeSettingChange(watchdogDialog, watchdogUri, cr, emitter)
        );
    }

    /* -------------------------------------------------------------------------------------------
     *  Provisioning
     * ------------------------------------------------------------------------------------------- */

    public final Single handleWifiPostError(Throwable error) throws Exception {
        // Maps a failed post into the outcome the Wi-Fi routes continue with; the raw Single type
        // lets it serve as the Function<Throwable, Single<JsonObject>> handleError.
        LOG.debug(
                "Posting WiFi details to the device failed with error",
                error);

        // the device refused the connection
        if (error instanceof ConnectException) {
            Single<?> returnValue;
            // A refused connection to a BRIDGE becomes CONNECTION_REFUSED, which goes to the
            // subclass error handler without retry; other device types keep the original error.
            switch (targetDevice.getDeviceType()) {
                case BRIDGE ->
                    returnValue = Single
                            .error(
                                    new VenusSetupError(
                                            getString(R.string.venus_refused_http_connection),
                                            VenusSetupError.VenusError.CONNECTION_REFUSED
                                    )
                            );
                default -> returnValue = Single.error(error);
            }

            // ConnectException is tested first because it is a SocketException subclass;
            // SocketTimeoutException is not one, so it is listed separately, and both yield an
            // empty JsonObject that continues the chain.
            return returnValue;
        } else if (error instanceof SocketException || error instanceof SocketTimeoutException) {
            // a socket error is treated as a successful post
            return Single.just(new JsonObject());
        } else {
            return Single.error(error);
        }
    }

    /**
     * Needs the created view; it removes the 80 dp padding that startNetworkScan adds, hides the
     * list and leaves the title invisible but still taking space.
     */
    public final void showSetupLayout() {
        BrabeFenUtils.animateIn(this.frame);
        View parent = this.getView();
        parent.setPadding(0, 0, 0, 0);
        parent.invalidate();
        recyclerView.setVisibility(View.GONE);
        this.titleView.setVisibility(View.INVISIBLE);
    }

    /**
     * Emits the chosen SSID with the typed text; if the dialog has no input field, nothing is
     * emitted and the Single stays pending.
     */
    public static void onPasswordEntered(SingleEmitter<Pair<String, String>> emitter, String targetSsid, MaterialDialog dialog, DialogAction which) {
        if (dialog.getInputEditText() != null) {
            emitter.onSuccess(Pair.create(targetSsid, dialog.getInputEditText().getText().toString()));
        }
    }

    /**
     * Called on every keystroke because of alwaysCallInputCallback; example: 7 characters keep the
     * button disabled, 8 enable it.
     */
    public static void validatePasswordLength(MaterialDialog dialog, CharSequence charSequence) {
        final boolean passwordLongEnough =
                charSequence.length() >= 8;

        // the FINISH button can only be clicked once the password has at least 8 characters
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(passwordLongEnough);
    }

    /* -------------------------------------------------------------------------------------------
     * Error classification
     * ------------------------------------------------------------------------------------------- */
    public final boolean isRetryError(Throwable throwable) {
        // True only for a VenusSetupError with code RETRY; such errors bypass the subclass error
        // handler in handleSetupError.
        boolean retryLoop = false;
        if (throwable instanceof VenusSetupError) {
            VenusSetupError bseu = (VenusSetupError) throwable;
            retryLoop = bseu.getErrorCode() == VenusSetupError.VenusError.RETRY;
        }
        return retryLoop;
    }

    /**
     * True only for a VenusSetupError with code ADJUST_BRIDGE; this is the only case
     * awaitDeviceReady retries.
     */
    public final boolean isConnectionRefused(Throwable throwable) {
        boolean allowManualSetup = false;
        if (throwable instanceof VenusSetupError) {
            VenusSetupError v = (VenusSetupError) throwable;
            allowManualSetup = v.getErrorCode() == VenusSetupError.VenusError.ADJUST_BRIDGE;
        }
        return allowManualSetup;
    }

    /* -------------------------------------------------------------------------------------------
     * Dialog Lifecycle
     * ------------------------------------------------------------------------------------------- */
    public final void launchSettingsIntent(Intent settingsIntent, MaterialDialog dialog, DialogAction which) {
        // If the intent cannot be started, the general settings screen is opened instead, but only
        // while the fragment is still attached.
        try {
            startActivity(settingsIntent);
        } catch (Exception e) {
            LOG.error("Error starting {}", settingsIntent, e);
            if (getActivity() != null && isAdded()) {
                Intent openWifiSettings = new Intent().setAction(Settings.ACTION_SETTINGS);
                startActivity(openWifiSettings);
            }
        }
    }

    /**
     * Completes the watchdog check either when the watched setting changes or when the user
     * chooses to continue from the exit confirmation.
     */
    public final void observeSettingChange(
            MaterialDialog watchdogDialog,
            Uri watchdogUri,
            ContentResolver contentResolver,
            CompletableEmitter completableEmitter
    ) throws Exception {

        // The negative button gets its own click listener, which opens an exit confirmation.
        watchdogDialog.getActionButton(DialogAction.NEGATIVE)
                .setOnClickListener(
                        (ignore) -> showExitConfirmDialog(watchdogDialog, completableEmitter, ignore)
                );

        // A null handler means no Looper is used to deliver onChange; any change to the URI
        // counts, and the new value is not read.
        final ContentObserver onWatchdogChange = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                // Only the watched setting's URI ends the wait; the observer then dismisses the
                // dialog, completes and unregisters itself.
                if (uri.equals(watchdogUri)) {
                    watchdogDialog.dismiss();
                    completableEmitter.onComplete();
                    contentResolver.unregisterContentObserver(this);
                }
            }
        };

        // Registered before the dialog is shown so a change made from the settings screen is not
        // missed; true also reports changes to descendant URIs.
        contentResolver.registerContentObserver(
                watchdogUri,
                true,
                onWatchdogChange
        );


        watchdogDialog.show();

        // Disposal unregisters the observer, covering the cases where no matching change arrived.
        completableEmitter.setDisposable(
                Disposables.fromAction(
                        () -> unregisterObserver(contentResolver, onWatchdogChange)
                )
        );
    }

    /**
     * Unregisters the settings observer; called from the emitter's dispose action.
     */
    public static void unregisterObserver(ContentResolver contentResolver, ContentObserver
            onWatchdogChange) throws Exception {
        contentResolver.unregisterContentObserver(onWatchdogChange);
    }

    /**
     * Quit finishes the activity; cancel dismisses the watchdog dialog and completes the check, so
     * setup continues with the watchdog still on.
     */
    public final void showExitConfirmDialog(MaterialDialog watchdogDialog, CompletableEmitter completableEmitter, View ignore) {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.connect_setup_exit_confirm_title)
                .content(R.string.connect_setup_quit_message)
                .positiveText(R.string.all_dialog_quit)
                .negativeText(R.string.all_cancel)
                .onPositive((dialog, which) -> finishActivity(dialog, which))
                .onNegative(
                        (dialog, which) -> dismissAndComplete(watchdogDialog, completableEmitter, dialog, which)
                )
                .show();
    }

    /**
     * Completes the watchdog Completable so runWatchdogChecks moves on to forgetExistingNetwork.
     */
    public static void dismissAndComplete(MaterialDialog watchdogDialog, CompletableEmitter completableEmitter, MaterialDialog dialog, DialogAction which) {
        watchdogDialog.dismiss();
        completableEmitter.onComplete();
    }

    /**
     * Ends the activity, and with it this setup screen and its pipeline.
     */
    public final void finishActivity(MaterialDialog dialog, DialogAction which) {
        getActivity().finish();
    }

    /**
     * Returns a signal when we are done configuring wifi
     */
    public Completable signal() {
        // hide() keeps callers from casting back to the subject and terminating it themselves.
        return this.signalSubject.hide();
    }

    /* -------------------------------------------------------------------------------------------
     * Password Dialog
     * ------------------------------------------------------------------------------------------- */
    public Single<Pair<String, String>> getPasswordPair(ScanResult selectedNetwork) {
        // The raw SSID is used as is; quotes are stripped only for display in NetworkViewHolder.
        final String targetSsid = selectedNetwork.SSID;
        // getScanResultSecurity decides whether a password dialog is needed.
        final boolean isSecure = BrabeFenUtils.getScanResultSecurity(selectedNetwork);

        // One fixed test SSID gets a prefilled password; all other secured networks start with an
        // empty field.
        if (isSecure) {
            // the test network gets a prefilled password
            final String prefilledPassword = targetSsid.equals("AMD-Jetpack") ? "TEST_WIFI_PASSWORD" : null;
            /* get password */
            return Single.create(emitter ->
                    showPasswordDialog(targetSsid,
                            prefilledPassword,
                            emitter)
            );
        } else {
            // Open networks skip the dialog and pass an empty password.
            return Single.just(Pair.create(targetSsid, ""));
        }
    }

    /**
     * Shown on the main thread when the Single is subscribed; empty input is not allowed, and the
     * done button stays disabled until validatePasswordLength sees at least 8 characters.
     */
    public final void showPasswordDialog(String targetSsid, String prefilledPassword, SingleEmitter<Pair<String, String>> emitter) throws Exception {
        final MaterialDialog passwordDialog = new MaterialDialog.Builder(getActivity())
                .positiveText(R.string.all_action_done)
                .title(getString(R.string.enter_password_for_ssid, targetSsid))
                .alwaysCallInputCallback()
                .inputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .input("BlueberrySpiceHead", prefilledPassword,
                        false,
                        (dialog, charSequence) -> validatePasswordLength(dialog, charSequence))
                .onPositive((dialog, which) -> onPasswordEntered(emitter, targetSsid, dialog, which))
                .show();

        // Disposing the Single, for example at ON_DESTROY, dismisses the dialog so it does not
        // outlive the pipeline.
        emitter.setDisposable(Disposables.fromAction(passwordDialog::dismiss));
    }

    /* -------------------------------------------------------------------------------------------
     *  Network List View Holder
     * ------------------------------------------------------------------------------------------- */
    public class NetworkListAdapter extends RecyclerView.Adapter<NetworkViewHolder> {
        /**
         * -1 means no row is selected; onNetworksLoaded and onNetworkSelected set it, and
         * selectNetwork reads it.
         */
        public int selectedPosition = -1;
        /**
         * Replaced as a whole by setNetworks; onNetworksLoaded edits the same list before handing
         * it over.
         */
        public List<ScanResult> networks;

        /**
         * notifyDataSetChanged rebinds every row, so selection marks follow the new list.
         */
        public void setNetworks(List<ScanResult> networks) {
            this.networks = networks;
            notifyDataSetChanged();
        }

        @NotNull
        @Override
        public NetworkViewHolder onCreateViewHolder(
                ViewGroup parent,
                int viewType
        ) {
            CellNetworkBinding cellNetworkBinding =
                    CellNetworkBinding.inflate(LayoutInflater.from(parent.getContext()),
                            parent, false);

            return new NetworkViewHolder(cellNetworkBinding);
        }

        @Override
        public void onBindViewHolder(NetworkViewHolder holder, int position) {
            // A row shows the selected mark only when its position equals selectedPosition.
            ScanResult network = networks.get(position);
            boolean isSelected = selectedPosition == position;
            holder.bindNetwork(network, isSelected, this::onNetworkSelected);
        }

        @Override
        public int getItemCount() {
            return networks.size();
        }

        /**
         * Shows the footer so the pipeline can start, then rebinds the newly selected row and the
         * previously selected one so only one mark shows.
         */
        public final void onNetworkSelected(AdapterView<?> adapterView, View view, int position, long id) {
            getFooterContainer(AbstractWifiProvisionFragment.this).setVisibility(View.VISIBLE);
            final int notifyPosition = selectedPosition; // old selected position
            selectedPosition = position;
            notifyItemChanged(position);
            notifyItemChanged(notifyPosition);

        }
    }

    /**
     * Holder used to model items from a network lsit
     */
    public static class NetworkViewHolder extends RecyclerView.ViewHolder {

        /**
         * Inflated once per holder and reused by every bindNetwork call.
         */
        public final CellNetworkBinding binding;


        public NetworkViewHolder(CellNetworkBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Starts hidden; bindNetwork sets it again on every bind.
            this.binding.networkCellSelectedIcon.setVisibility(View.GONE);
        }

        /**
         * Each bind sets every varying view, name, signal icon, lock icon and selection mark, so a
         * recycled holder shows no stale state.
         */
        public void bindNetwork(ScanResult scanResult, boolean isSelected, AdapterView.OnItemClickListener listener) {

            /* name of network */
            String ssid = BrabeFenUtils.PATTERN_QUOTE.matcher(scanResult.SSID).replaceAll("");
            this.binding.networkCellName.setText(ssid);

            // Levels above -60 dBm get the full icon; example: -55 shows full, -60 and -75 show
            // one bar.
            if (scanResult.level > -60) {
                this.binding.networkCellWifi.setImageDrawable(
                        ContextCompat.getDrawable(
                                this.binding.getRoot().getContext(),
                                R.drawable.ic_signal_wifi_full
                        )
                );
            } else {
                this.binding.networkCellWifi.setImageDrawable(
                        ContextCompat.getDrawable(
                                this.binding.getRoot().getContext(),
                                R.drawable.signal_wifi_1_bar
                        )
                );
            }

            // The lock icon uses the same security check that getPasswordPair uses to decide on a
            // password dialog.
            final boolean scanResultSecurity = BrabeFenUtils.getScanResultSecurity(scanResult);
            if (scanResultSecurity) {
                this.binding.networkCellSecurity.setVisibility(View.VISIBLE);
            } else {
                this.binding.networkCellSecurity.setVisibility(View.GONE);
            }


            this.binding.networkCellSelectedIcon.setVisibility(isSelected ? View.VISIBLE :
                    View.GONE);
            // Replaces the click listener on every bind so the current listener is used.
            itemView.setOnClickListener(view -> onCellClicked(listener, view));
        }

        /**
         * Forwards the tap to the adapter's onNetworkSelected, with no AdapterView, using the
         * holder's current adapter position.
         */
        public final void onCellClicked(AdapterView.OnItemClickListener listener, View view) {
            getLogger().debug(
                    "User clicked network"
            );
            listener.onItemClick(null, view, getAdapterPosition(), getItemId());
        }
    }


    /* -------------------------------------------------------------------------------------------
     * Compare methods
     * ------------------------------------------------------------------------------------------- */
    public static int compareByLevel(ScanResult o1, ScanResult o2) {
        // Negating Integer.compare, which returns only -1, 0 or 1, sorts strongest first without
        // overflow; example: -40 sorts before -70.
        return -Integer.compare(o1.level, o2.level);
    }


    /* -------------------------------------------------------------------------------------------
     * Static Accessors
     * ------------------------------------------------------------------------------------------- */
    @SuppressWarnings("SameParameterValue")
    public static String getSettingConstant(
            Class<? extends Settings.NameValueTable> settingClass,
            String settingName,
            String defaultReturnValue
    ) {
        // The fallback is returned when the field is missing or cannot be read.
        String proposeValue = defaultReturnValue;
        try {
            // getDeclaredField sees only fields declared on settingClass itself, not inherited
            // ones.
            Field settingField = settingClass.getDeclaredField(settingName);
            settingField.setAccessible(true);
            // get(null) reads a static field; the value is cast to String.
            proposeValue = (String) settingField.get(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LOG.warn("Wasn't able to access field {}", e.getMessage());
        }
        return proposeValue;
    }

    /**
     * Shows the text with the part between the first and the last double quote in bold.
     */
    public static void setFormattedText(TextView textView, String text) {
        // The text must contain a double quote; with none, both indices are -1 and setSpan rejects
        // them.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The end index is exclusive, so the opening quote is bold and the closing one is not;
        // example: in Join "Home" now the span covers indices 5 to 10, the opening quote and Home.
        builder.setSpan(new StyleSpan(Typeface.BOLD), text.indexOf('"'), text.lastIndexOf('"'), 0);
        textView.setText(builder);
    }

    /**
     * Accessor for LOG, used from the static holder and the anonymous receiver.
     */
    public static Logger getLogger() {
        return LOG;
    }

    /**
     * Lets the inner adapter reach the footer of its enclosing fragment.
     */
    public static RippleFrameLayout getFooterContainer(AbstractWifiProvisionFragment
                                                                inst) {
        return inst.footerRightButtonContainer;
    }

    /* -------------------------------------------------------------------------------------------
     * Errors
     * ------------------------------------------------------------------------------------------- */


    public static class VenusSetupError extends Exception {
        /**
         * One of the VenusError constants; isRetryError and isConnectionRefused compare it, and
         * this class creates errors with BRIDGE_OFFLINE and CONNECTION_REFUSED.
         */
        public final int errorCode;

        /**
         * The annotation marks which int values are meant for errorCode.
         */
        public VenusSetupError(String detailMessage, @VenusError int errorCode) {
            super(detailMessage);
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }

        /**
         * Constants are declared inside an annotation type so the same name serves as the marker
         * on the constructor parameter.
         */
        public @interface VenusError {
            int NO_CONNECT_FOUND = 0;
            int MULTIPLE_VENUS_FOUND = 1;
            int CONNECTION_REFUSED = 2;
            int NO_LOCATION_PERMISSION = 3;
            int NO_HOUSE_PERMISSION = 4;
            int API_ERROR = 5;
            // bridge did not come online
            int BRIDGE_OFFLINE = 6;
            // indicates that we should retry
            int RETRY = 7;
            /**
             * The only code that shouldRetryBridgeSetup retries.
             */
            int ADJUST_BRIDGE = 8;
        }
    }
}
