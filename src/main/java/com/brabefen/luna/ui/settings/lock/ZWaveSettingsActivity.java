/*
 * Drives a lock's Z-Wave settings screen: on start it opens a Bluetooth connection to the lock,
 * reads the Z-Wave chip state and switches the UI to a paired or unpaired flow built as one Rx
 * chain that ends, on success, by closing the connection and finishing the activity. The unpaired
 * flow enables the chip, may install a Z-Wave firmware update, starts learn mode and waits for
 * inclusion; the paired flow offers learn-mode exclusion or a hard reset. The chains share mutable
 * fields on the activity: the lock, the wait and progress dialogs, the OTA wake lock, the OTA
 * attempt counter and the exit-confirmation flag. A static counter across instances keeps
 * background sync off while any instance exists.
 */
package com.brabefen.luna.ui.settings.lock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.lifecycle.Lifecycle;

import com.brabefen.ble2.BrabeFenBluetoothManager;
import com.brabefen.ble2.EuropaFirmwareUpdateTask;
import com.brabefen.ble2.LockInfo;
import com.brabefen.ble2.exceptions.BluetoothConnectionException;
import com.brabefen.ble2.kibana.OTAEventListener;
import com.brabefen.ble2.proto.ZWaveCommandResponse;
import com.brabefen.luna.Luna;
import com.brabefen.luna.R;
import com.brabefen.luna.ble2.BackgroundSyncTask;
import com.brabefen.luna.commons.libextensions.Opt;
import com.brabefen.luna.constants.Urls;
import com.brabefen.luna.databinding.ActivityZwaveSettingsBinding;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.capability.Chipset;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.network.http.BrabeFenAPIClient.FirmwareUpdateInfoResponse;
import com.brabefen.luna.network.http.BrabeFenAPIClient.FirmwareUpdateInfoResponse.FirmwareUpdateInfo;
import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.rx.FlowableToSingle;
import com.brabefen.luna.utils.rx.RetryWithDelay;
import com.brabefen.luna.utils.rx.Rx;
import com.brabefen.luna.utils.rx.rxmaterialdialog.RxMaterialDialogBuilder;
import com.brabefen.util.Progress;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bradalia.ble2.exceptions.BluetoothException;

import dagger.hilt.android.AndroidEntryPoint;

import app.injection.ZWaveSettingsBaseActivity;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import okio.Okio;
import okio.Sink;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

/**
 * Most fields are public and mutated from Rx callbacks; the UI-touching steps rely on the
 * observeOn(mainThread) calls placed before them in each chain.
 */
@AndroidEntryPoint
public class ZWaveSettingsActivity extends ZWaveSettingsBaseActivity {

    public ActivityZwaveSettingsBinding binding;

    /**
     * Loaded once in onCreate from the repository by the ID in the intent; every command and
     * connection check in this class goes through this instance.
     */
    public Lock lock;
    /**
     * Built lazily and reused; while the object exists, a later showWaitDialog with a different
     * title keeps the first title, because the title is only set when the dialog is built.
     */
    public MaterialDialog waitDialog;
    /**
     * Holds the onStart chain; disposed on stop, on plain back press and in releaseLockConnection,
     * which also cancels whatever pairing or unpairing step is running.
     */
    public Disposable connectionSubscription;
    /**
     * Set to true when the user presses an action button in either flow and back to false when a
     * state is (re)loaded or the flow finishes; while true, back press asks for confirmation.
     */
    public boolean exitConfirmRequired = false;
    /**
     * Keeps the connection busy with a NOP every 8 seconds; started on each successful connection
     * and stopped in onStop.
     */
    public Disposable nopPingSubscription;
    /**
     * Created on the first OTA subscription and reused; cleanUpOta and onDestroy release it.
     */
    public PowerManager.WakeLock otaWakeLock = null;
    /**
     * Created by the first unfinished OTA progress event and advanced both by progress events and
     * by the polling ticker; cleanUpOta dismisses and clears it.
     */
    public MaterialDialog progressDialog = null;
    /**
     * Static, so it counts live instances of this screen across the process, not per activity.
     */
    private static int openInstances = 0;

    public static final Logger LOG = LoggerFactory.getLogger(ZWaveSettingsActivity.class);

    @Inject
    public LockRepository lockRepository;

    @Inject
    public BrandedUrlCreator brandedUrlCreator;

    /**
     * The extra key must match the one read in onCreate; restartActivity also builds its restart
     * intent here.
     */
    public static Intent createIntent(Context context, Lock lock) {
        return new Intent(context, ZWaveSettingsActivity.class)
                .putExtra("com.brabefen.lock_extras_key", lock.getID());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects the extras put by createIntent; the lock ID read from them keys the database
        // lookup.
        Bundle args = getIntent().getExtras();
        String lockId = args.getString("com.brabefen.lock_extras_key");
        lock = lockRepository.lockFromDB(lockId);

        // The initial texts set below show the unconnected state until loadZWaveEnabledState picks
        // the real one.
        binding = ActivityZwaveSettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.zwaveHeader.headerActionBarTitle.setText(R.string.zwave_settings_zwave);
        binding.zwaveBody.setCurrentText(getString(R.string.zwave_not_connected));
        binding.zwaveButtonPositiveInner.setText(R.string.zwave_button_unconnected);

        // background sync stays off while this screen is open; the last open instance turns it
        // back on in onDestroy
        openInstances++;
        BackgroundSyncTask.setEnabled(false);

        // The header back button goes through the same confirmation logic as the system back
        // press.
        binding.zwaveHeader.headerActionBarButton.setOnClickListener(this::onBackButtonClicked);
    }

    private void onBackButtonClicked(View v) {
        onPerformBackPress();
    }

    @Override
    public void onDestroy() {
        // The wait dialog is dismissed first so it is not left attached to a destroyed window.
        dismissWaitDialog();

        // Decrements the shared count and clamps it at zero, so an extra onDestroy cannot drive it
        // negative and block re-enabling sync.
        if (--openInstances <= 0) {
            openInstances = 0;
            BackgroundSyncTask.setEnabled(true);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The wake lock is not reference counted, so this one release drops it regardless of how
        // many times it was acquired.
        if (otaWakeLock != null) {
            otaWakeLock.release();
        }

        super.onDestroy();
    }

    @Override
    public void onPerformBackPress() {
        // Once an action has started, back press only shows a dialog; leaving then happens through
        // onExitConfirmed.
        if (exitConfirmRequired) {
            new MaterialDialog.Builder(this)
                    .title(R.string.exit_question_mark)
                    .content(R.string.sure_to_quit)
                    .positiveText(R.string.calibration_error_quit)
                    .negativeText(R.string.stay)
                    .onPositive(this::onExitConfirmed)
                    .show();
        } else {
            // Switches the chip off when it is not included, then drops the connection chain
            // before leaving.
            disableZWaveOnExit();
            BrabeFenUtils.safeUnsubscribe(connectionSubscription);
            super.onPerformBackPress();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start reconnects from scratch: the connecting dialog appears on subscribe, the
        // state load and the whole chosen flow run on the main thread, a successful end finishes
        // the activity and any error reaches showBluetoothError.
        connectionSubscription = openLockConnection()
                .doOnSubscribe(this::showConnectingDialog)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(this::loadZWaveState)
                .subscribe(this::closeAndFinish, this::showBluetoothError);
    }

    @Override
    public void onStop() {
        // Disposing here cancels the running flow, so a flow never survives the activity going to
        // the background; onStart rebuilds it.
        BrabeFenUtils.safeUnsubscribe(connectionSubscription);
        stopNopPing();
        super.onStop();
    }

    /**
     * Dismisses this activity after closing the connection
     */
    private void closeAndFinish(Object unused) throws Exception {
        // The flow is done, so leaving needs no confirmation.
        exitConfirmRequired = false;
        // Copies the field to a local before the null check and the two calls that follow.
        Lock lock = this.lock;
        if (lock != null && lock.hasOpenBLConnection()) {
            lock.closeBLConnection();
        }
        finish();
    }

    public void disableZWaveOnExit() {
        // The flag passed on is the inclusion state, so disableZWaveIfEnabled sends a disable only
        // when the lock is not included in a network; an included lock is left enabled. Errors are
        // only logged, and the chain is auto-disposed with the activity's lifecycle.
        ensureConnected(lock.sendGetCurrentZWaveState())
                .map(ZWaveCommandResponse::isIncluded)
                .flatMapCompletable(this::disableZWaveIfEnabled)
                .as(Rx.autoDispose(this))
                .subscribe(Functions.EMPTY_ACTION, ZWaveSettingsActivity::logDisableError);
    }

    /**
     * Closes an open Bluetooth connection and cancels the onStart chain.
     */
    public void releaseLockConnection() {
        if (lock != null && lock.hasOpenBLConnection()) {
            lock.closeBLConnection();
        }
        BrabeFenUtils.safeUnsubscribe(connectionSubscription);
    }

    public Single<Lock> openLockConnection() {
        // Each emitted lock is checked for a connection error; a 10-second gap between items
        // raises a TimeoutException. retryWhen retries only BluetoothExceptions, after 2 seconds,
        // so a timeout or any other error ends the Single. The flowable is turned into a Single
        // with hasOpenBLConnection as the FlowableToSingle predicate.
        return lock
                .openBLConnection(null)
                .switchMap(this::checkConnectionError)
                .timeout(10, TimeUnit.SECONDS)
                .retryWhen(this::retryOnConnectionError)
                .to(new FlowableToSingle<>(Lock::hasOpenBLConnection));
    }

    /**
     * On a clean connection the NOP ping is (re)started before the lock is passed on, so every
     * successful retry restarts the ping.
     */
    private Publisher<Lock> checkConnectionError(Lock lock) throws Exception {
        BrabeFenBluetoothManager.GetConnectionError connectionError;

        connectionError = lock.getBluetoothConnectionError();
        if (connectionError == null) {
            startNopPing();
            return Flowable.just(lock);
        } else {
            // Wrapping the connection error as a BluetoothException is what makes
            // delayOnBluetoothError schedule a retry.
            return Flowable.error(new BluetoothException(connectionError.toString()));
        }
    }

    private Publisher<Long> retryOnConnectionError(Flowable<Throwable> t) {
        return t.flatMap(this::delayOnBluetoothError);
    }

    /**
     * The returned timer becomes the retry signal: after 2 seconds retryWhen resubscribes to the
     * whole connection chain; an error here ends retrying and passes the error on.
     */
    private Publisher<Long> delayOnBluetoothError(Throwable throwable) throws Exception {
        LOG.warn("There was an error connecting to the lock", throwable);
        if (throwable instanceof BluetoothException) {
            return Flowable.timer(2, TimeUnit.SECONDS);
        } else {
            return Flowable.error(throwable);
        }
    }

    /**
     * Shows a wait dialog informing the user we are connecting to the lock
     */
    private void showConnectingDialog(Disposable d) throws Exception {
        // The disposable is ignored; this only exists to match the doOnSubscribe signature.
        showWaitDialog("Connecting");
    }

    /**
     * Loads the initial state of the Z-Wave chip, including whether it's enabled or paired
     */
    private Single<?> loadZWaveState(Lock lock) throws Exception {
        // The connected lock parameter is ignored; the state is read from the lock field.
        return loadZWaveEnabledState();
    }

    private void showBluetoothError(Throwable throwable) throws Exception {
        LOG.error("Error: ", throwable);
        // Skips the dialog when the activity is already finishing, since it could not be shown on
        // a dying window.
        if (BrabeFenUtils.isActivityFinishing(this)) {
            return;
        }

        int errorTitle = R.string.generic_error_message2;
        int errorMessage = R.string.error_message_content;

        if (throwable instanceof BluetoothConnectionException) {
        } else if (throwable instanceof TimeoutException) {
        }

        // The dialog cannot be cancelled, so the only way out is OK, which restarts the screen for
        // the same lock.
        new MaterialDialog
                .Builder(this)
                .title(errorTitle)
                .content(errorMessage)
                .cancelable(false)
                .positiveText(R.string.all_ok)
                .onPositive(this::restartActivity)
                .show();
    }

    /**
     * Releases this instance's connection before launching a fresh instance for the same lock and
     * finishing this one.
     */
    private void restartActivity(MaterialDialog dialog, DialogAction which) {
        releaseLockConnection();
        startActivity(createIntent(this, lock));
        finish();
    }

    // Wait Dialog Management

    public void showWaitDialog(@NonNull String title) {
        // Reuses an existing dialog object; the title gets three dots appended, so
        // showWaitDialog("Connecting...") in refreshZWaveState displays six dots.
        if (waitDialog == null) {
            waitDialog = new MaterialDialog.Builder(this)
                    .title(title.concat("..."))
                    .content(R.string.generic_wait)
                    .progress(true, 0)
                    .progressIndeterminateStyle(true)
                    .build();
        }
        waitDialog.show();
    }

    public void dismissWaitDialog() {
        // Only a showing dialog is dismissed and cleared; a built but hidden dialog is kept and
        // shown again by the next showWaitDialog.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    // ---
    // Z-Wave Pairing UI and logic
    // ---

    /**
     * Shows the paired state and waits for the user to start pairing again or unpairing.
     */
    public Single<?> showPairedState() {
        // Update the view to show we're fully connected
        binding.zwaveLogo.setImageResource(R.drawable.z_wave_logo_enabled);
        // Paired layout: only the negative button stays visible, and its first click starts the
        // chain below.
        binding.zwaveBody.setCurrentText(getString(R.string.zwave_connected));
        BrabeFenUtils.animateOut(binding.zwaveButtonPositive);
        BrabeFenUtils.animateOut(binding.zwaveButtonNeutral);
        BrabeFenUtils.animateIn(binding.zwaveButtonNegative);
        binding.zwaveButtonNegativeInner.setText(R.string.zwave_button_connected);
        dismissWaitDialog();
        // After the negative click the pairing instructions decide between learn mode and unpair;
        // whichever sub-flow finishes, the chip is then disabled and the server told Z-Wave is
        // off.
        return Rx.clickRxSingle(binding.zwaveButtonNegative)
                // Prevent the user from abandoning the activity cleanly once an action is started
                .doOnSuccess(x -> exitConfirmRequired = true)
                .flatMap(x -> showPairingInstructions(x))
                .flatMap(this::handleButtonClick)
                .flatMap(this::disableZWave)
                .doOnSuccess(this::notifyServerZWaveDisabled)
                .observeOn(AndroidSchedulers.mainThread()); // forces follow-up events to trigger on the UI thread
    }

    public Single<?> showUnpairedState() {
        // Update the view to reflect that we're not connected yet
        binding.zwaveLogo.setImageResource(R.drawable.z_wave_logo_disabled);
        // Unpaired layout: only the positive button is visible and the positive button is used
        // twice below, first to enable the chip and then to start pairing.
        binding.zwaveBody.setCurrentText(getString(R.string.zwave_not_connected));
        binding.zwaveButtonPositiveInner.setText(R.string.zwave_button_unconnected);
        BrabeFenUtils.animateIn(binding.zwaveButtonPositive);
        BrabeFenUtils.animateOut(binding.zwaveButtonNeutral);
        BrabeFenUtils.animateOut(binding.zwaveButtonNegative);
        dismissWaitDialog();
        // Order: click, enable chip, refresh state (which may run a firmware update), show pairing
        // text, then wait for both a second enable command and a second click, start learn mode,
        // verify inclusion, check S0 security and complete pairing.
        return Rx.clickRxSingle(binding.zwaveButtonPositive)
                // Prevent the user from abandoning the activity cleanly once an action is started
                .doOnSuccess(x -> exitConfirmRequired = true)
                .flatMap(e -> enableZWaveAfterConnect(e))
                .flatMapCompletable(this::onZWaveChipEnabled)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(this::showPairInstructions)
                // Begin pairing flow
                .andThen(Single.zip(
                        lock.sendSetZWaveEnabled(true),
                        Rx.clickRxSingle(binding.zwaveButtonPositive),
                        ZWaveSettingsActivity::alwaysTrue
                ))
                .flatMap(s -> startLearnMode(s))
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(this::onPairingStarted)
                // Check S0 security
                .flatMapMaybe(this::startSecurePairing)
                .flatMapSingle(e -> completeZWavePairing(e))
                .observeOn(AndroidSchedulers.mainThread()); // forces follow-up events to trigger on the UI thread
    }

    private void showPairInstructions() throws Exception {
        // Switches the body text and relabels the positive button so its second click starts
        // pairing.
        binding.zwaveBody.setText(getString(R.string.zwave_pair_instructions));
        binding.zwaveButtonPositiveInner.setText(R.string.zwave_button_start_pairing);
    }

    /**
     * The click value is ignored; the enable command is sent after reconnecting if needed.
     */
    private SingleSource<Boolean> enableZWaveAfterConnect(Boolean connected) throws Exception {
        LOG.debug("Connected!");
        return ensureConnected(lock.sendSetZWaveEnabled(true));
    }

    /**
     * The enable result is ignored; the refresh is what may trigger a firmware update before
     * pairing.
     */
    private CompletableSource onZWaveChipEnabled(Boolean success) throws Exception {
        LOG.debug("ZWave chip enabled");
        return refreshZWaveState();
    }

    /**
     * Reads the Z-Wave state of the lock and applies a firmware update if one is available.
     */
    public Completable refreshZWaveState() {
        // The wait dialog is shown when this method is called, not when the returned Completable
        // is subscribed.
        showWaitDialog("Connecting...");
        // One-element array so the version read from the lock can be captured by the later lambda
        // steps.
        String[] firmwareVersionResponse = new String[1];
        // The result of checkFirmwareVersionChange is discarded; only its completion matters, and
        // that dismisses the wait dialog.
        return ensureConnected(lock.sendGetCurrentZWaveState())
                .flatMap(response -> checkFirmwareVersionChange(firmwareVersionResponse, response))
                .doOnSuccess(this::onConnectingDone)
                .toCompletable();

    }

    /**
     * The version sent to the server comes from the lock info's secondary firmware version, not
     * from the Z-Wave response; the Z-Wave response version only decides whether to check at all
     * and whether to hard reset afterwards.
     */
    private SingleSource<? extends Serializable> checkFirmwareVersionChange(String[] firmwareVersionResponse, ZWaveCommandResponse response) throws Exception {
        LockInfo lockInfo = lock.getLockInfo();

        firmwareVersionResponse[0] = response.getFirmwareVersion();

        Single<String> primaryFirmwareVersion = Single.just(lockInfo.getSecondaryFirmwareVersion());

        // a Z-Wave firmware version of 0.0.0 skips the update check
        if (!response.getFirmwareVersion().equals("0.0.0")) {
            // After update handling, a Z-Wave version read as exactly "0.30.0" leads to a hard
            // reset; for example "0.30.0" sends sendSetZWaveHardReset, while "0.31.0" just yields
            // false. The compared value is the version read before any update.
            return primaryFirmwareVersion
                    .flatMap(this::fetchFirmwareUpdateInfo)
                    .flatMapCompletable(this::handleFirmwareUpdateInfo)
                    .andThen(Single.just(firmwareVersionResponse[0].equals("0.30.0")))
                    .flatMap(this::resetIfNeeded);
        } else {
            // With no check, the secondary version string itself is the result, which is why the
            // return type is Serializable.
            return primaryFirmwareVersion;
        }
    }

    private Single<FirmwareUpdateInfoResponse> fetchFirmwareUpdateInfo(String firmwareVersion) throws Exception {
        LOG.debug("Checking firmware {} against server", firmwareVersion);
        // Asks the server about updates for the SD chipset string and the given current version.
        return BrabeFenAPIClient.getFirmwareUpdateInfo(lock.getID(), Chipset.getChipsetString(Chipset.SD), firmwareVersion);
    }

    private void onConnectingDone(Serializable x) throws Exception {
        // The emitted value is ignored; the dialog is dismissed once the firmware check chain
        // succeeds.
        dismissWaitDialog();
    }

    private SingleSource<Boolean> resetIfNeeded(Boolean hardReset) throws Exception {
        // Only the "0.30.0" case passes true here; the reset result replaces the false default.
        if (hardReset) {
            return lock.sendSetZWaveHardReset();
        } else {
            return Single.just(false);
        }
    }

    /**
     * Incremented each time runFirmwareUpdate starts and decremented when the lock reports the
     * requested version; startFirmwareUpdate allows a new run only while it is 2 or less, so three
     * unconfirmed runs lead to the error path. Nothing else resets it within an instance.
     */
    public int otaAttempts = 0;

    /**
     * Starts the firmware update for the first "sd" entry of the response, if there is one.
     */
    private Completable handleFirmwareUpdateInfo(FirmwareUpdateInfoResponse fwResponse) throws Exception {
        // A null or empty response completes with no update; Objects.equals tolerates a null chip.
        // Only the first "sd" entry is used, the rest are ignored.
        if (fwResponse != null && fwResponse.updateInfo != null && !fwResponse.updateInfo.isEmpty()) {
            for (FirmwareUpdateInfo firmwareUpdateInfo : fwResponse.updateInfo) {
                if (Objects.equals(firmwareUpdateInfo.chip, "sd")) {
                    LOG.debug("firmware update found - version {}", firmwareUpdateInfo.version);
                    return startFirmwareUpdate(firmwareUpdateInfo);
                }
            }
        }
        return Completable.complete();
    }

    /**
     * Start firmware update for the current lock using the updateInfo.
     * After more than two attempts Z-Wave is disabled and an error is shown instead.
     */
    public Completable startFirmwareUpdate(FirmwareUpdateInfo updateInfo) {
        // The download and the file path lookup are zipped, then the body is written to that file
        // before the OTA; the version wait is deferred so it is only built once the OTA completes.
        // doFinally runs cleanUpOta on success, error or dispose.
        if (otaAttempts <= 2) {
            return Single.zip(
                    BrabeFenAPIClient.getFirmwareBinary(lock.getID(), updateInfo.chip, updateInfo.version),
                    Single.fromCallable(() -> getFirmwareFile(updateInfo)),
                    ZWaveSettingsActivity::saveFirmwareToDisk
            )
                    .flatMapCompletable(file -> startOtaProcess(updateInfo, file))
                    .andThen(Completable.defer(() -> waitForUpdatedVersion(updateInfo)))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(this::cleanUpOta);
        } else {
            // Past the attempt limit the chip is disabled and the error dialog is shown; that
            // dialog's Completable never completes, so the calling flow stops here.
            return ensureConnected(lock.sendSetZWaveEnabled(false))
                    .flatMapCompletable(this::showFirmwareUpdateError);
        }
    }

    private static File getFirmwareFile(FirmwareUpdateInfo updateInfo) throws Exception {
        // For example chip "sd" and version "1.2.3" give "firmware-sd-1.2.3", resolved in the
        // app's private files directory.
        String fileName = String.format("firmware-%s-%s", updateInfo.chip, updateInfo.version);
        return Luna.getApp().getFileStreamPath(fileName);
    }

    private static File saveFirmwareToDisk(Response<ResponseBody> response, File file) throws Exception {
        // try-with-resources closes the sink on every path; the whole response body is copied
        // before returning.
        try (Sink sink = Okio.sink(file)) {
            response.body().source().readAll(sink);
            sink.flush();
            LOG.debug("Saved OTA file to disk");
            return file;
        } catch (IOException e) {
            // The IOException is logged and rethrown, so the zip in startFirmwareUpdate fails and
            // the OTA never starts.
            LOG.error("Error pulling download from network and writing to disk", e);
            throw e;
        }
    }

    /**
     * The reset result is ignored; the non-cancelable dialog is left showing.
     */
    private CompletableSource showFirmwareUpdateError(Boolean resetSuccess) throws Exception {
        new RxMaterialDialogBuilder(this)
                .title(R.string.error_updating_lock)
                .content(R.string.trouble_otaing)
                .cancelable(false)
                .show();
        return Completable.never();
    }

    /**
     * Do the actual ota of the lock using an ota file downloaded and saved locally.
     */
    public Completable startOtaProcess(FirmwareUpdateInfo updateInfo, File file) {
        LOG.debug("Starting OTA process");
        // Completable.create runs runFirmwareUpdate on the subscribing thread. The wake lock is
        // acquired in onSubscribe, before the update body runs, and the firmware file is deleted
        // once the Completable terminates or is disposed.
        return Completable.create(emitter -> runFirmwareUpdate(file, updateInfo, null, emitter))
                .doOnSubscribe(this::acquireOtaWakeLock)
                .doFinally(file::delete);
    }

    /**
     * Start lock update using the EuropaFirmwareUpdateTask, with a watchdog that fails the update
     * when progress events stop arriving.
     */
    private void runFirmwareUpdate(File file, FirmwareUpdateInfo updateInfo, OTAEventListener listener, CompletableEmitter emitter) throws Exception {
        // Counted before the task runs, so a failed or timed-out run still uses up an attempt.
        otaAttempts++;
        EuropaFirmwareUpdateTask task = new EuropaFirmwareUpdateTask(
                lock.getID(),
                file,
                updateInfo.version,
                "sd",
                true,
                lock.getBluetoothCapabilities(),
                listener
        );
        // Number of consecutive stale watchdog checks allowed before the update is failed.
        AtomicInteger retryCount = new AtomicInteger(3);
        // Shared with FirmwareProgressListener, which stamps it on every progress and done event;
        // starts at now so the first check has a fresh baseline.
        AtomicLong lastEventTime = new AtomicLong(System.currentTimeMillis());
        Progress.Listener progressListener = new FirmwareProgressListener(this, lastEventTime);
        // Maximum allowed gap, in milliseconds, between progress events at each watchdog check.
        long timeout = TimeUnit.SECONDS.toMillis(7);
        // First check at 10 seconds, then every 7. With no events at all, checks at 10, 17 and 24
        // seconds take the count 3 to 2, 1 and 0, and the third one fails the OTA with a
        // TimeoutException; any check within 7 seconds of an event resets the count to 3.
        Disposable watchdog = Flowable.interval(10, 7, TimeUnit.SECONDS)
                .doOnSubscribe(ZWaveSettingsActivity::logWatchdogSubscribed)
                .flatMap(tick -> checkWatchdog(lastEventTime, retryCount, timeout, tick))
                .subscribe(Functions.emptyConsumer(), emitter::onError);
        // The create emitter disposes the watchdog when the Completable completes, errors or is
        // disposed, so it never outlives the update.
        emitter.setDisposable(watchdog);

        task.addListener(progressListener);
        // run() blocks this thread for the whole update; a watchdog error ends the Completable
        // while run() is still going, and the later onComplete then has no effect. An exception
        // thrown by run() reaches the Completable as an error.
        task.run();
        task.removeListener(progressListener);
        emitter.onComplete();
    }

    /**
     * Acquire a wake lock for the update process.
     */
    private void acquireOtaWakeLock(Disposable disposable) throws Exception {
        // The wake lock is created once and reused across attempts.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (otaWakeLock == null) {
            otaWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "Lock OTA");
        }
        // Not reference counted, so repeated acquires across attempts are undone by the single
        // release in cleanUpOta or onDestroy.
        otaWakeLock.setReferenceCounted(false);
        // Acquired with no timeout; it is held until released.
        otaWakeLock.acquire();
    }

    /**
     * Waits for the lock to report the new firmware version.
     */
    private Completable waitForUpdatedVersion(FirmwareUpdateInfo updateInfo) throws Exception {
        // Only the version string of the update is needed for the poll.
        return waitForFirmwareVersion(updateInfo.version);
    }

    /**
     * If the Z-Wave firmware matches the requested version the attempt is counted back, otherwise
     * the state is refreshed, which may start the update again.
     */
    private CompletableSource checkFirmwareVersionApplied(String version, ZWaveCommandResponse response) throws Exception {
        // A match gives back the attempt counted in runFirmwareUpdate; for example otaAttempts 1
        // becomes 0. A mismatch re-reads the state, which can start another update counted against
        // the same limit.
        if (response.getFirmwareVersion().equals(version)) {
            otaAttempts--;
            return Completable.complete();
        } else {
            return refreshZWaveState();
        }
    }

    /**
     * Clearing both fields lets the next attempt create a new progress dialog and wake lock.
     */
    private void cleanUpOta() throws Exception {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (otaWakeLock != null) {
            otaWakeLock.release();
            otaWakeLock = null;
        } else {
            LOG.error("Error while trying to release otaWakelock the otawakelock is  null");
        }
    }

    public Completable waitForFirmwareVersion(String firmwareVersion) {

        // The first poll runs 45 seconds after subscribe, then every 5 seconds; a failed poll ends
        // the stream with one empty Opt. The first result passing isNotOtaInProgress is taken,
        // within 100 seconds from subscribe, so about eleven polls fit (45, 50, ... 95 s). A
        // TimeoutException there re-runs refreshZWaveState; other errors pass on.
        return Flowable
                .interval(45, 5, TimeUnit.SECONDS)
                .doOnSubscribe(this::startProgressTicker)
                .flatMapSingle(this::pollCurrentState)
                .map(Opt::of)
                .onErrorReturnItem(Opt.empty())
                .to(new FlowableToSingle<>(ZWaveSettingsActivity::isNotOtaInProgress))
                .timeout(100, TimeUnit.SECONDS)
                .map(Opt::get)
                .flatMapCompletable(response -> checkFirmwareVersionApplied(firmwareVersion, response))
                .onErrorResumeNext(this::handleOtaPollError);
    }

    private void startProgressTicker(Subscription s) throws Exception {
        // Ticks every 5 seconds on the main thread; takeUntil lets the tick that meets the
        // predicate through, so ticks 0 to 5 give six increments, the last at 30 seconds.
        Flowable.interval(5, TimeUnit.SECONDS)
                .takeUntil(ZWaveSettingsActivity::hasPollingTimedOut)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::incrementProgressBar, BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR);
    }

    private void incrementProgressBar(Long time) throws Exception {
        // Adds one percent per tick and never reaches 100; for example 98 becomes 99 and 99 stays
        // 99.
        int value = Math.min(progressDialog.getCurrentProgress() + 1, 99);
        LOG.debug("updating progress to {}%", value);
        progressDialog.setProgress(value);
    }

    /**
     * The tick value is ignored; each tick sends one state request.
     */
    private Single<ZWaveCommandResponse> pollCurrentState(Long time) throws Exception {
        return lock.sendGetCurrentZWaveState();
    }

    private Completable handleOtaPollError(Throwable throwable) throws Exception {
        // Only the 100-second timeout leads to a state refresh, which may try the update again.
        if (throwable instanceof TimeoutException) {
            return refreshZWaveState();
        } else {
            return Completable.error(throwable);
        }
    }

    /**
     * Stops the progress ticker once the tick count reaches five.
     */
    private static boolean hasPollingTimedOut(Long tick) throws Exception {
        // Tick counts start at 0: tick 4 gives 36, false; tick 5 gives 45, true.
        return tick * 9 >= 45;
    }

    /**
     * True once a response is present and the lock reports no OTA in progress.
     */
    private static boolean isNotOtaInProgress(Opt<ZWaveCommandResponse> opt) throws Exception {
        // An Opt without a response or a lock still reporting an OTA keeps the poll going.
        ZWaveCommandResponse response = opt.get();
        return response != null && !response.isOTAInProgress();
    }

    /**
     * Called by FirmwareProgressListener for every task progress event; done events are ignored
     * here.
     */
    public void onOtaProgress(Progress.Event event) {
        LOG.debug("Received OTA update: {}% - isDone: {}", event.getProgress(),
                event.isDone());
        if (!event.isDone()) {
            // The first unfinished event only creates the dialog; its own progress value is not
            // applied.
            if (progressDialog == null) {
                progressDialog = new MaterialDialog.Builder(this)
                        .title(R.string.firmware_update_needed)
                        .content(R.string.update_needed_zwve_content)
                        .progress(false, 100)
                        .cancelable(false)
                        .show();
            } else {
                // Progress is a fraction: 0.456 becomes floor(45.6) = 45; the cap below keeps 0.95
                // at 90.
                int infoProgress = (int) Math.floor(event.getProgress() * 100.0f);
                LOG.info("Setting firmware update progress bar to {}%", infoProgress);
                progressDialog.setMaxProgress(100);
                // the bar stops at 90% until the update is confirmed
                progressDialog.setProgress(Math.min(infoProgress, 90));
            }
        }
    }

    public void startNopPing() {
        // Stopping first means repeated starts, one per successful connection, leave a single ping
        // running.
        stopNopPing();
        LOG.debug("Starting NOP ping");
        // The first NOP goes out 8 seconds after starting and every 8 seconds after that.
        nopPingSubscription = Flowable
                .interval(8, TimeUnit.SECONDS)
                .subscribe(this::sendNopPing, BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR);
    }

    public void stopNopPing() {
        BrabeFenUtils.safeUnsubscribe(nopPingSubscription);
    }

    private void sendNopPing(Long tick) throws Exception {
        // Skips the send while no lock is loaded.
        if (lock != null) {
            LOG.debug("sending NOP to lock");
            lock.sendNop();
        }
    }

    /**
     * Waits until the lock is excluded from Z-Wave again.
     * This method waits 3 seconds and then polls the lock for its Z-Wave state until it reports
     * not included while enabled, failing if that takes longer than 12 seconds.
     */
    public Completable waitForZWaveExclusion() {

        // The timer completes after its one tick, so each repeat re-subscribes it and every poll
        // is preceded by another 3-second wait; a slow reply delays the next poll, so only a few
        // polls fit in the 12 seconds measured from subscribe.
        return Flowable.timer(3, TimeUnit.SECONDS)
                .flatMapSingle(i -> pollZWaveState(i))
                .repeatWhen(ZWaveSettingsActivity::repeatSignals)
                .filter(ZWaveSettingsActivity::isExcludedAndEnabled)
                .firstOrError().timeout(12, TimeUnit.SECONDS)
                .toCompletable();
    }

    /**
     * The tick value is ignored; each call sends a fresh state request.
     */
    private SingleSource<ZWaveCommandResponse> pollZWaveState(Long i) throws Exception {
        return lock.sendGetCurrentZWaveState();
    }

    private static boolean isIncludedState(boolean shouldInclude, ZWaveCommandResponse zWaveCommand) throws Exception {
        // True when the lock's inclusion matches the wanted state, for example included while
        // pairing or not included while unpairing.
        boolean isCorrectState = zWaveCommand.isIncluded() == shouldInclude;
        LOG.debug("Checking ZWave State - lock correct state: {}", isCorrectState);

        return isCorrectState;
    }

    private static boolean isExcludedAndEnabled(ZWaveCommandResponse zWaveCommand) throws Exception {
        // Exclusion counts only while the chip is still enabled; a disabled chip keeps the poll
        // going.
        return !zWaveCommand.isIncluded() && zWaveCommand.isZWaveEnabled();
    }

    /**
     * Continues execution of the Rx chain when an error occurs while getting the z-wave status and
     * log it.
     */
    private static Opt<ZWaveCommandResponse> emptyOnPollError(Throwable error) throws Exception {
        // Turning any poll error or the 30-second timeout into an empty Opt lets callers treat
        // failure as a result instead of an error.
        LOG.error("Error while polling for zwave: ", error);
        return Opt.empty();
    }

    /**
     * Ensures that the verifying dialog stays up for at least five seconds before the result is
     * passed on.
     *
     * @param pollStartTime the time that the first poll for zwave state change started
     * @param opt           Optional ZWaveCommandResponse
     * @return Single by the optional poll response.
     */
    @NonNull
    private static SingleSource<Opt<ZWaveCommandResponse>> delayToMinimumPoll(long pollStartTime, Opt<ZWaveCommandResponse> opt) throws Exception {
        long endTime = System.currentTimeMillis();
        long timeElapsed = endTime - pollStartTime;
        long minimumDialogTime = TimeUnit.SECONDS.toMillis(5);
        // For example 2000 ms elapsed waits the remaining 3000 ms, while 7000 ms elapsed passes
        // the result on at once.
        if (timeElapsed <= minimumDialogTime) {
            return Single.timer(minimumDialogTime - timeElapsed, TimeUnit.MILLISECONDS)
                    .map(time -> opt);
        }
        return Single.just(opt);
    }

    /**
     * dismiss the provided dialog if it's currently showing.
     *
     * @param dialog the dialog to dismiss
     * @param opt    the poll result, not used
     */
    private static void dismissIfShowing(MaterialDialog dialog, Opt<ZWaveCommandResponse> opt) throws Exception {
        // Guards against dismissing a dialog that is no longer showing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // Util Methods

    private static Boolean alwaysTrue(Boolean a, Boolean b) throws Exception {
        // Combiner for the zip in showUnpairedState; both the enable result and the click value
        // are dropped.
        return true;
    }

    private static Boolean selectFirst(Boolean a, Boolean b) throws Exception {
        // Keeps the enable result and drops the Done click value in completeZWavePairing.
        return a;
    }

    private static boolean isPositiveAction(DialogAction a) throws Exception {
        // Passed to observeButtonAction in showResetDialog to match the positive reset button.
        return a == DialogAction.POSITIVE;
    }

    private static SingleSource<Boolean> trueSingle() throws Exception {
        // Deferred in startUnpairFlow so the Single is only created after the hard reset chain
        // completes.
        return Single.just(true);
    }

    private static Publisher<Object> repeatSignals(Flowable<Object> attempts) throws Exception {
        // Passes each completion signal straight through, so repeatWhen resubscribes immediately
        // with no extra delay.
        return attempts.concatMap(Flowable::just);
    }

    private static void logServerStatusUpdated(Opt<ZWaveCommandResponse> response) throws Exception {
        LOG.debug("Updated the server to the latest ZWave status of the lock");
    }

    private static void logResponseSuccess(Boolean response) throws Exception {
        LOG.debug("response Successful");
    }

    private static Publisher<Long> delayEachRetry(Flowable<Object> attempts) throws Exception {
        // Each completion waits 5 seconds before repeatWhen resubscribes, giving one state request
        // per 5 seconds plus reply time in verifyZWaveState.
        return attempts.concatMap(ZWaveSettingsActivity::delayFiveSeconds);
    }

    private static Publisher<Long> delayFiveSeconds(Object error) throws Exception {
        // The completion signal is ignored; only the 5-second delay matters.
        return Flowable.timer(5, TimeUnit.SECONDS);
    }

    private FrameLayout getPositiveButton(Boolean button) throws Exception {
        // The click value is ignored; returning the view lets handleButtonClick tell which button
        // won the race.
        return binding.zwaveButtonPositive;
    }

    private FrameLayout getNeutralButton(Boolean button) throws Exception {
        return binding.zwaveButtonNeutral;
    }

    private static void logDisableError(Throwable error) throws Exception {
        LOG.error("Error disabling ZWave after user exited activity!", error);
    }

    private static void logWatchdogSubscribed(Subscription s) throws Exception {
        LOG.debug("Watchdog subscribed!");
    }

    /**
     * Called on each watchdog tick; returns an error publisher only once the stale count hits
     * zero, otherwise a never publisher so the merged stream emits nothing.
     */
    private static Publisher<? extends Long> checkWatchdog(AtomicLong lastEventTime, AtomicInteger retryCount, long timeout, Long c) throws Exception {
        long currentTime = System.currentTimeMillis();
        long deltaTime = currentTime - lastEventTime.get();
        LOG.debug("Watchdog OnNext: Time Distance: {} | Retries: {}", deltaTime, retryCount.get());

        if (deltaTime > timeout) {
            if (retryCount.decrementAndGet() <= 0) {
                return Flowable.error(new TimeoutException("OTA Failed for some reason"));
            }
        } else {
            retryCount.set(3);
        }
        return Flowable.never(); // keep watching
    }

    public Single<Object> startLearnModeFlow() {
        // In the paired flow this is reached from the positive button, labelled to stop pairing,
        // and shows only that button while learn mode runs.
        BrabeFenUtils.animateIn(binding.zwaveButtonPositive);
        BrabeFenUtils.animateOut(binding.zwaveButtonNeutral);
        BrabeFenUtils.animateOut(binding.zwaveButtonNegative);
        // After learn mode is acknowledged, the lock is polled until it reports not included, then
        // the result decides the UI.
        return ensureConnected(lock.sendSetZWaveLearnMode())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(this::onUnpairLearnModeStarted)
                .flatMap(this::onUnpairResult);
    }

    private SingleSource<Opt<ZWaveCommandResponse>> onUnpairLearnModeStarted(Boolean started) throws Exception {
        dismissWaitDialog();
        binding.zwaveLogo.setImageResource(R.drawable.z_wave_logo_disabled);
        // The dialog in verifyZWaveState shows the unpair prompt and polls for up to 30 seconds.
        return verifyZWaveState(false);
    }

    private SingleSource<Opt<ZWaveCommandResponse>> fetchZWaveStateIfEnabled(Boolean enabled) throws Exception {
        // When the chip is off no state is read, so the result is empty and the unpaired layout is
        // shown.
        if (enabled) {
            return lock.sendGetCurrentZWaveState().map(Opt::of);
        } else {
            return Single.just(Opt.empty());
        }
    }

    private SingleSource<?> onUnpairResult(Opt<ZWaveCommandResponse> response) throws Exception {
        // An empty result, meaning a timeout or poll error, reloads the real state from the lock
        // instead of claiming success.
        if (response.isPresent()) {
            binding.zwaveLogo.setImageResource(R.drawable.z_wave_logo_disabled);
            binding.zwaveBody.setText(getString(R.string.zwave_unpair_successful));
            binding.zwaveButtonPositiveInner.setText(R.string.all_action_done);
            BrabeFenUtils.animateOut(binding.zwaveButtonNeutral);
            BrabeFenUtils.animateOut(binding.zwaveButtonNegative);
            // The flow continues only when the user presses Done.
            return Rx.clickRxSingle(binding.zwaveButtonPositive);
        } else {
            return loadZWaveEnabledState();
        }
    }

    private void onExitConfirmed(MaterialDialog dialog, DialogAction which) {
        // Leaving after confirmation: the chip is disabled if not included, the connection is
        // closed, then the normal back behavior runs.
        disableZWaveOnExit();
        releaseLockConnection();
        // The "quit" button should default to a regular back operation
        super.onPerformBackPress();
    }

    private static <T> SingleSource<T> withLock(Single<T> s, Lock l) throws Exception {
        // The connected lock is ignored; this only orders the action after the connection is
        // opened.
        return s;
    }

    public <T> Single<T> ensureConnected(Single<T> action) {
        // Checked when this method is called, not on subscribe; if the connection is open, the
        // action is returned unchanged.
        if (lock.hasOpenBLConnection()) {
            return action;
        } else {
            return openLockConnection()
                    .flatMap(l -> withLock(action, l));
        }
    }

    private CompletableSource disableZWaveIfEnabled(Boolean zWaveEnabled) throws Exception {
        // Receives the inclusion flag from disableZWaveOnExit: false sends a disable, true leaves
        // the chip on.
        if (!zWaveEnabled) {
            return lock.sendSetZWaveEnabled(false).toCompletable();
        } else {
            return Completable.complete();
        }
    }

    private SingleSource<Boolean> startLearnMode(Boolean s) throws Exception {
        // The zip value is ignored; learn mode is sent after reconnecting if needed.
        return ensureConnected(lock.sendSetZWaveLearnMode());
    }

    private ObservableSource<Pair<MaterialDialog, DialogAction>> showResetDialog(Boolean shouldReset) throws Exception {
        // The boolean is ignored; each click in startUnpairFlow opens a new copy of this dialog.
        return new RxMaterialDialogBuilder(this)
                .title(R.string.reset_zwave_device)
                .content(R.string.choose_opetion_if_hub_no_longer_use)
                .positiveText(R.string.doorbell_reset)
                .negativeText(R.string.all_cancel)
                .observeButtonAction(ZWaveSettingsActivity::isPositiveAction);
    }

    private SingleSource<Opt<ZWaveCommandResponse>> onPairingStarted(Boolean started) throws Exception {
        // The dialog in verifyZWaveState shows the pair prompt and polls for up to 30 seconds.
        dismissWaitDialog();
        binding.zwaveLogo.setImageResource(R.drawable.z_wave_logo_enabled);
        return verifyZWaveState(true);
    }

    public Single<Opt<ZWaveCommandResponse>> verifyZWaveState(boolean shouldInclude) {
        // The dialog is shown when this method is called and is only dismissed when the returned
        // Single succeeds, which onErrorReturn makes the normal outcome.
        MaterialDialog dialog = new MaterialDialog
                .Builder(this)
                .title(R.string.verifying_setup)
                .content(shouldInclude ?
                        R.string.zwave_pair_hub_prompt :
                        R.string.zwave_unpair_hub_prompt)
                .progress(true, 30)
                .progressIndeterminateStyle(true)
                .cancelable(false)
                .show();
        LOG.debug("starting learn-mode success poll!");
        // Start time for delayToMinimumPoll, taken at call time, so the dialog stays up at least
        // five seconds.
        long pollStartTime = System.currentTimeMillis();

        // Polls until the inclusion state matches, at most 30 seconds; success yields the
        // response, any failure an empty Opt.
        return lock.sendGetCurrentZWaveState().repeatWhen(ZWaveSettingsActivity::delayEachRetry)
                .filter(x -> isIncludedState(shouldInclude, x))
                .firstOrError().timeout(30L, TimeUnit.SECONDS)
                .map(Opt::of).onErrorReturn(ZWaveSettingsActivity::emptyOnPollError)
                .flatMap(opt -> ZWaveSettingsActivity.delayToMinimumPoll(pollStartTime, opt))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(opt -> dismissIfShowing(dialog, opt));

    }

    private MaybeSource<?> startSecurePairing(Opt<ZWaveCommandResponse> responseOpt) throws Exception {
        // A missing response or a lock that is not included skips the security check and reloads
        // the state from the lock; the rest of this chain then waits on that reloaded flow.
        if (responseOpt.isPresent()) {
            ZWaveCommandResponse response = responseOpt.get();
            if (response.isIncluded()) {
                // Secure inclusion goes straight on; plain inclusion first needs the user to
                // dismiss the S0 warning.
                if (response.isSecureIncluded()) {
                    return Maybe.just(true);
                } else {
                    return (new RxMaterialDialogBuilder(this))
                            .title("Warning")
                            .content(R.string.zwave_s0_security_warning)
                            .positiveText("Got it")
                            .cancelable(false)
                            .neutralText("Learn More")
                            .observeButtonAction()
                            .take(1)
                            .singleElement()
                            .flatMap(this::onSecurityWarningResult);
                }
            }
        }
        return loadZWaveEnabledState().toMaybe();
    }

    private MaybeSource<? extends Boolean> onSecurityWarningResult(Pair<MaterialDialog, DialogAction> b) throws Exception {
        // Got it continues pairing; Learn More opens the security page, finishes this screen and
        // ends with an empty Maybe.
        if (b.second == DialogAction.POSITIVE) {
            return Maybe.just(true);
        } else {
            startActivity(brandedUrlCreator.getBrandedIntent(Urls.ZWAVE_SECURITY));
            finish();
            return Maybe.empty();
        }
    }

    private SingleSource<Boolean> completeZWavePairing(Object button) throws Exception {
        // Shows the success text and turns the positive button into Done.
        dismissWaitDialog();
        binding.zwaveBody.setText(getString(R.string.zwave_pair_successful));
        BrabeFenUtils.animateOut(binding.zwaveButtonNeutral);
        binding.zwaveButtonPositiveInner.setText(R.string.all_action_done);
        // Enables the chip again with retries and waits for the Done click; the zip succeeds only
        // after both, and the onStart chain then closes the connection and finishes.
        return lock.sendSetZWaveEnabled(true)
                .retryWhen(new RetryWithDelay(5, 10, TimeUnit.SECONDS))
                .zipWith(Rx.clickRxSingle(binding.zwaveButtonPositive), ZWaveSettingsActivity::selectFirst);
    }

    /**
     * Sends the Z-Wave hard reset and waits until the lock reports that it is excluded,
     * retrying on failure.
     */
    private CompletableSource performHardReset(Pair<MaterialDialog, DialogAction> b) throws Exception {
        // Shown once on call; the retries below resubscribe the reset and exclusion wait without
        // showing the dialog again.
        showWaitDialog("Disconnecting");
        // Perform Reset
        return ensureConnected(lock.sendSetZWaveHardReset())
                .flatMapCompletable(this::onZWaveResetAcknowledged)
                .retryWhen(new RetryWithDelay(2, 1, TimeUnit.SECONDS));
    }

    private CompletableSource onZWaveResetAcknowledged(Boolean success) throws Exception {
        // The acknowledgement value is ignored; success means the lock reported exclusion within
        // 12 seconds.
        return waitForZWaveExclusion();
    }

    private void showResetSuccessDialog() throws Exception {
        dismissWaitDialog();
        // Cannot be cancelled; any button finishes the activity.
        new RxMaterialDialogBuilder(this)
                .title(R.string.zwave_reset_success_title)
                .content(R.string.zwave_reset_success_text)
                .positiveText(R.string.all_ok)
                .cancelable(false)
                .onAny(this::finishAfterDialog) // any action is OK
                .show();
    }

    private void finishAfterDialog(MaterialDialog dialog, DialogAction action) {
        finish();
    }

    private SingleSource<Boolean> disableZWave(Object button) throws Exception {
        // The button value is ignored; both learn-mode and unpair results end with the chip
        // disabled.
        return lock.sendSetZWaveEnabled(false);
    }

    private SingleSource<FrameLayout> showPairingInstructions(Boolean started) throws Exception {
        // Shows both the stop-pairing and factory-reset buttons and hides the negative one.
        binding.zwaveBody.setText(getString(R.string.zwave_pair_instructions_2));
        BrabeFenUtils.animateIn(binding.zwaveButtonPositive);
        BrabeFenUtils.animateIn(binding.zwaveButtonNeutral);
        BrabeFenUtils.animateOut(binding.zwaveButtonNegative);
        binding.zwaveButtonPositiveInner.setText(R.string.zwave_button_stop_pairing);
        binding.zwaveButtonNeutralInner.setText(R.string.zwave_button_factory_reset_1);

        // The first of the two clicks wins and the other subscription is dropped, so only one
        // sub-flow starts.
        return Single.ambArray(
                Rx.clickRxSingle(binding.zwaveButtonPositive).map(this::getPositiveButton),
                Rx.clickRxSingle(binding.zwaveButtonNeutral).map(this::getNeutralButton)
        );
    }

    private SingleSource<?> handleButtonClick(FrameLayout button) throws Exception {
        // Compares view IDs to pick learn mode for the positive button and unpair for the neutral
        // one.
        if (button.getId() == binding.zwaveButtonPositive.getId()) {
            return startLearnModeFlow();
        } else {
            return startUnpairFlow();
        }
    }

    public Single<Boolean> startUnpairFlow() {
        BrabeFenUtils.animateOut(binding.zwaveButtonPositive);
        BrabeFenUtils.animateOut(binding.zwaveButtonNeutral);
        BrabeFenUtils.animateIn(binding.zwaveButtonNegative);
        // Only the negative button stays, relabelled for the factory reset.
        binding.zwaveBody.setCurrentText(getString(R.string.zwave_unpair_instructions_2));
        binding.zwaveButtonNegativeInner.setText(R.string.zwave_button_factory_reset_2);
        // Every click opens the reset dialog; only the first item it emits is taken, then the hard
        // reset runs and the success dialog appears before the chain returns true.
        return Rx.clickRx(binding.zwaveButtonNegative)
                .flatMap(e -> showResetDialog(e))
                .firstElement()
                .flatMapCompletable(e -> performHardReset(e))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(this::showResetSuccessDialog)
                .andThen(Single.defer(ZWaveSettingsActivity::trueSingle));
    }

    /**
     * Loads the initial state of the Z-Wave chip, including whether it's enabled or paired
     */
    public Single<?> loadZWaveEnabledState() {
        // Reads whether the chip is enabled, then the full state only if it is, reports inclusion
        // to the server, and then switches to the paired or unpaired flow.
        return lock.sendGetIsZWaveEnabled()
                .doOnSuccess(ZWaveSettingsActivity::logResponseSuccess)
                .flatMap(this::fetchZWaveStateIfEnabled)
                .doOnSuccess(ZWaveSettingsActivity::logServerStatusUpdated)
                // report the Z-Wave state read from the lock to the server
                .doOnSuccess(this::notifyServerOfZWaveState)
                .flatMap(this::onZWaveStateLoaded);
    }

    private void notifyServerOfZWaveState(Opt<ZWaveCommandResponse> response) throws Exception {
        // The server is told about inclusion, not just whether the chip is on; an empty result
        // reports false.
        boolean zwaveIncluded = response.isPresent() &&
                (response.get().isIncluded());

        // Runs independently of the screen flow with its own retries and is disposed on destroy.
        lock.notifyServerOfZWaveEnabled(zwaveIncluded)
                // retry a few times before giving up
                .retryWhen(new RetryWithDelay(3, 10, TimeUnit.SECONDS))
                .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                .subscribe(BrabeFenAPIClient.getDefaultSingleObserver());
    }

    @NonNull
    private SingleSource<?> onZWaveStateLoaded(Opt<ZWaveCommandResponse> firmwareResponse) throws Exception {
        // A freshly loaded state has no action in progress, so back press leaves without
        // confirmation again.
        exitConfirmRequired = false;
        if (firmwareResponse.isPresent()) {
            ZWaveCommandResponse response = firmwareResponse.get();
            // Only an included lock gets the paired layout; anything else, including a null
            // response, falls to the unpaired one.
            if (response != null && response.isIncluded()) {
                LOG.debug("Lock is paired to a hub!");
                return showPairedState();
            }
        }
        LOG.debug("Lock is not paired");
        return showUnpairedState();
    }

    private void notifyServerZWaveDisabled(Boolean disabled) throws Exception {
        // The disable result is ignored; the server is told Z-Wave is off with the same retry and
        // disposal as notifyServerOfZWaveState.
        lock.notifyServerOfZWaveEnabled(false)
                // retry a few times before giving up
                .retryWhen(new RetryWithDelay(3, 10, TimeUnit.SECONDS))
                .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                .subscribe(BrabeFenAPIClient.getDefaultSingleObserver());
    }
}
