/*
 * Runs the keypad setup wizard for a lock. After the user starts it, one Rx chain in startSetup
 * goes through these steps: ask for location permission, scan over BLE for keypads, choose a
 * keypad and a lock, associate them on the server, cache a reset code, load handshake keys,
 * connect to the keypad, install firmware if the server requires it, reconnect, pair the keypad
 * with the lock, then configure the lock over BLE. The steps pass results through instance fields
 * such as lock, keypad, bluetoothAddress and resetCode, so each step depends on the ones before it
 * having run. Any failure reaches handleSetupError, which closes connections and maps
 * KeypadSetupException codes to dialogs whose buttons retry, show the reset code or quit. Success
 * ends in completeSetup, which returns the lock ID to the caller; background sync is off while the
 * lock connection is held and is turned back on at either end.
 */
package com.brabefen.luna.ui.settings;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.brabefen.ble2.BrabeFenBluetoothManager;
import com.brabefen.ble2.BrabeFenScanResult;
import com.brabefen.ble2.KeypadInfo;
import com.brabefen.ble2.PeripheralInfoCache;
import com.brabefen.luna.R;
import com.brabefen.luna.analytics.setupDeviceFlow.SetupDeviceFlowAnalytic;
import com.brabefen.luna.analytics.setupDeviceFlow.model.SetupDeviceFlowEvent;
import com.brabefen.luna.ble2.BackgroundSyncTask;
import com.brabefen.luna.ble2.ManagedKeypadOtaConnection;
import com.brabefen.luna.ble2.ManagedLockConnection;
import com.brabefen.luna.commons.model.AAEDeviceType;
import com.brabefen.luna.constants.Prefs;
import com.brabefen.luna.constants.Urls;
import com.brabefen.luna.database.DatabaseSyncProxy;
import com.brabefen.luna.databinding.ActivityKeypadConnectBinding;
import com.brabefen.luna.model.AAEDevice;
import com.brabefen.luna.model.House;
import com.brabefen.luna.model.Keypad;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.credential.CreateUnverifiedUsersResponse;
import com.brabefen.luna.model.credential.Credential;
import com.brabefen.luna.model.credential.CredentialType;
import com.brabefen.luna.model.entrycode.EntryCodeUser;
import com.brabefen.luna.model.entrycode.UnverifiedEntryCodeUser;
import com.brabefen.luna.model.intermediary.AppFeaturesModel;
import com.brabefen.luna.model.intermediary.KeypadData;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.repository.KeypadRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.settings.keypad.model.KeypadResetCode;
import com.brabefen.luna.system.credential.entrycode.EntryCodeSequenceDriverV2;
import com.brabefen.luna.system.credential.entrycode.EntryCodeSyncException;
import com.brabefen.luna.system.credential.transportMode.TransportMode;
import com.brabefen.luna.ui.adapters.StringListAdapter;
import com.brabefen.luna.ui.firstRun.permissions.LocationPermissionPromptDialogFragment;
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlModelType;
import com.brabefen.luna.ui.setup.setupSteps.EntryCodeSetupActivity;
import com.brabefen.luna.ui.widgets.CarouselFragment;
import com.brabefen.luna.ui.widgets.ChooseFlagshipDeviceView;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.AuResult;
import com.brabefen.luna.utils.libextensions.Lunabar;
import com.brabefen.luna.utils.rx.RetryWithDelay;
import com.brabefen.luna.utils.rx.Rx;
import com.brabefen.luna.utils.viewmodel.ViewModelResult;
import com.brabefen.luna.viewmodel.KeypadCapabilitiesViewModel;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.reactivestreams.Publisher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.HttpException;

import rx_activity_result2.Result;
import rx_activity_result2.RxActivityResult;

@AndroidEntryPoint
public class MercurySetupActivity extends MercurySetupActivityBase {

    public static final Logger logger = LoggerFactory.getLogger(com.brabefen.luna.ui.settings.MercurySetupActivity.class);

    //--- Lock and Keypad objects.
    public Lock lock;
    /**
     * Created in associateKeypad once a lock is chosen. Null means no server association was
     * attempted, and cleanupAndExit and onErrorQuitRetry use that to decide whether there is
     * anything to undo.
     */
    public Keypad keypad;

    /**
     * Serial requested through the intent extra. It may be null, in which case selectKeypad takes
     * whatever single keypad the scan finds. It is also the key under which the reset code is
     * cached.
     */
    public String serialNumber;
    /**
     * Reset code loaded by fetchResetCode and shown on the error screen in showKeypadError; it
     * stays empty if the fetch failed or never ran.
     */
    public String resetCode = "";

    /**
     * Address of the chosen keypad. It is set in selectKeypad or onKeypadPicked and put into the
     * peripheral cache by openKeypadConnection.
     */
    public String bluetoothAddress;

    public ActivityKeypadConnectBinding binding;

    /**
     * True between onStart and onStop; handleSetupError shows dialogs only while it is set.
     */
    public boolean started;

    public CarouselFragment carouselFragment;

    /**
     * Requests keypad capabilities by serial. Only the selectKeypad path observes the result, and
     * only to log failures.
     */
    public KeypadCapabilitiesViewModel capabilitiesViewModel;

    /**
     * Holds the keypad disconnect subscriptions made in disconnectKeypad; disposed in onDestroy.
     */
    public CompositeDisposable disposables;
    /**
     * Subscription to the whole setup chain. Each startSetup call overwrites it, and
     * cleanupAndExit and actionBarBack unsubscribe it.
     */
    public Disposable setupDisposable;
    /**
     * Encrypted store mapping keypad serial numbers to reset codes. It is null if creating it
     * failed in onCreate, so every read and write checks for null first.
     */
    public SharedPreferences sharedPreferences;

    /**
     * BLE transport used to push the emergency PIN in pushEmergencyUser; shut down in onDestroy.
     */
    public final ManagedLockConnection lockConnection = new ManagedLockConnection();
    /**
     * Connection passed to keypad.installFirmware; closed in onDestroy only when the keypad
     * reports isOtaV2.
     */
    public final ManagedKeypadOtaConnection keypadOtaConnection = new ManagedKeypadOtaConnection();


    /**
     * Loads locks from the local database: the lock from the intent extra, and the fresh copy
     * after the post-setup house sync.
     */
    @Inject
    public LockRepository lockRepository;

    /**
     * Used to disconnect the keypad on the server and to fetch its reset code.
     */
    @Inject
    public KeypadRepository keypadRepository;

    /**
     * Builds the intents for the support, product, troubleshooting and help pages.
     */
    @Inject
    public BrandedUrlCreator brandedUrlCreator;

    /**
     * Together with the last name "Code", identifies the emergency PIN user in findEmergencyPin
     * and names the user that createEmergencyPin creates.
     */
    public static final String EMERGENCY_FIRST_NAME = "Emergency";
    /**
     * File name of the encrypted reset-code store opened in onCreate.
     */
    public static final String KEYPAD_SHARED_PREFERENCES = "MercurySetupCache";

    /**
     * Result set by onExitClick when the user cannot install a keypad, distinct from RESULT_OK.
     */
    public static final int RESULT_UNSUPPORTED_SETUP = 2000;

    /**
     * Full wake lock, acquired in onCreate only when setup is allowed and released in onDestroy.
     */
    public PowerManager.WakeLock wakeLock;

    /**
     * Sets only the serial extra; onCreate also reads a separate lock extra, which callers must
     * add themselves to preselect the lock.
     */
    public static Intent createIntent(Context context, String serialNumber) {
        return new Intent(context, MercurySetupActivity.class)
                .putExtra("EXTRAS_SERIAL_NUMBER", serialNumber);
    }

    /**
     * Carries one of the numeric codes below. handleSetupError switches on the code, not the
     * message, to choose which dialog to show.
     */
    public static class KeypadSetupException extends Exception {
        public static final int GENERIC_ERROR = 0;
        public static final int NO_KEYPADS_FOUND = 1;
        public static final int SCAN_FAILED = 2;
        public static final int MULTIPLE_KEYPADS_FOUND = 3;
        public static final int KEYPAD_CONNECTION_FAILED = 4;
        public static final int FIRMWARE_UPDATE_FAILED = 5;
        public static final int LOCK_CONNECTION_FAILED = 6;
        public static final int NO_PERMISSION_GRANTED = 7;

        public final int code;

        public KeypadSetupException(String message, int code) {
            super(message);
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Returns fixed text per code; codes without a case, NO_PERMISSION_GRANTED among them,
         * return "unknown error".
         */
        @Override
        public String getLocalizedMessage() {
            switch (code) {
                case GENERIC_ERROR: return "keypad BLE error";
                case NO_KEYPADS_FOUND: return "no keypad discovered";
                case SCAN_FAILED: return "BLE scan failed";
                case MULTIPLE_KEYPADS_FOUND: return "multiple keypads found";
                case KEYPAD_CONNECTION_FAILED: return "keypad connection post-OTA failed";
                case FIRMWARE_UPDATE_FAILED: return "firmware update failed - state machine abort";
                case LOCK_CONNECTION_FAILED: return "lock connection failed";
            }

            return "unknown error";
        }
    }

    /**
     * Fallback for onErrorResumeNext in onLockConnected. It logs the original failure and replaces
     * it with LOCK_CONNECTION_FAILED, so handleSetupError shows the lock-connection message.
     */
    public static SingleSource lockConnectionFailed(Throwable ignore) throws Exception {
        logger.error("Error establishing a connection to the lock", ignore);
        return Single.error(new KeypadSetupException("Lock Connection Failed", KeypadSetupException.LOCK_CONNECTION_FAILED));
    }

    /**
     * Fetches every PIN credential on one lock and reduces the list to that lock's emergency PIN
     * or an empty string.
     */
    public static SingleSource<String> loadPinCodes(Lock lock) throws Exception {
        return lock.getAllKeyCodesForCredentialType(CredentialType.PIN)
                .map(MercurySetupActivity::findEmergencyPin);
    }

    /**
     * Returns the PIN of the first credential whose user is named Emergency Code. Both first and
     * last name must match exactly, case included.
     */
    public static String findEmergencyPin(List<Credential> pins) throws Exception {
        for (Credential pin : pins) {
            // Try to find an emergency user
            EntryCodeUser user = pin.getUser();

            if (user.getFirstName().equals(EMERGENCY_FIRST_NAME) && user.getLastName().equals("Code")) {
                logger.debug("There was already an emergency code for this house  using the same one.");
                return pin.getPin();
            }
        }
        // No emergency code user yet; an empty PIN means one gets created
        return "";
    }

    /**
     * Searches every lock in this lock's house that supports entry codes and yields an emergency
     * PIN found there. It yields an empty string when the house is unknown, when no lock supports
     * entry codes, or when no lock has such a PIN.
     */
    public Single<String> loadEmergencyPin(final Lock lock) {
        final House currentHouse = User.currentUser().getHouse(lock.getHouseID());

        if (currentHouse != null) {
            // flatMapSingle can deliver the per-lock results in completion order, so when several
            // locks hold a PIN the reduce keeps whichever arrived first. Example: results "", "A",
            // "B" reduce to "A". An empty stream leaves reduce empty, and toSingle turns that into
            // "".
            return Observable.fromIterable(currentHouse.houseLocks())
                    .filter(MercurySetupActivity::isEntryCodeSupported)
                    .flatMapSingle(MercurySetupActivity::loadPinCodes)
                    .reduce((pin1, pin2) -> firstNonEmpty(pin1, pin2))
                    .toSingle("");
        } else {
            logger.warn("Could not find house for ID");
        }
        return Single.just("");
    }

    /**
     * Reducer for loadEmergencyPin that keeps the accumulated value once it is non-empty.
     * firstNonEmpty("", "A") is "A", and firstNonEmpty("A", "B") stays "A".
     */
    public static String firstNonEmpty(String s1, String s2) throws Exception {
        return s1.isEmpty() ? s2 : s1;
    }

    public static boolean isEntryCodeSupported(final Lock lock) throws Exception {
        return lock.supportsEntryCodes();
    }

    /**
     * Starts or restarts the whole setup flow. Each step runs only after the previous one
     * succeeds, and many read fields set earlier: selectKeypad sets bluetoothAddress,
     * ensureLockChosen sets lock, associateKeypad sets keypad and fetchResetCode sets resetCode.
     * The chain is rebuilt on every call, so retry buttons just call this method again, and
     * setupDisposable is replaced with the new subscription.
     */
    private void startSetup() {
        // One-slot array so the lambdas can share a value across steps. openKeypadConnection
        // writes the server's handshake keys here, and setupKeypadWithLock reads them after the
        // firmware step and the reconnect.
        final BrabeFenAPIClient.KeypadHandshakeKeysResponse[] handshakeKeys = new BrabeFenAPIClient.KeypadHandshakeKeysResponse[1];

        //--- Remove the footer buttons during setup.
        binding.setupKeypadFooter.getRoot().setVisibility(View.GONE);
        binding.setupKeypadText.setVisibility(View.GONE);
        binding.setupKeypadSpinnerContainer.setVisibility(View.VISIBLE);
        // Clearing the listener keeps the Learn more handler set in onCreate from firing during
        // setup.
        binding.setupKeypadFooter.footerCenterButtonContainer.setOnClickListener(null);

        binding.setupKeypadFooter.footerCenterButton.setText(null);

        binding.setupKeypadSpinnerMessage.setText(R.string.keypad_setup_progress_scanning_for_keypad);

        // Filled by onScanResults in the same order as the serial list it emits, so index i of
        // both refers to the same keypad.
        final ArrayList<String> keypadBluetoothAddresses = new ArrayList<>();

        //--- Reset our completion flag.
        setupComplete = false;

        //--- Reset the serial->address map filled by the scan.
        serialToAddress = new HashMap<>();

        // Its signal starts the chain. defaultIfEmpty turns a signal that completes with no value
        // into false, dismissPermissionPrompt maps false to NO_PERMISSION_GRANTED, and
        // handleSetupError then just finishes the activity.
        LocationPermissionPromptDialogFragment fragment =
                LocationPermissionPromptDialogFragment.newInstance(false,
                        getString(R.string.set_up_keypad),
                        getString(R.string.location_ble_wifi_permission_request_first, getString(R.string.all_setup_set_up), getString(R.string.product_keypad), getString(R.string.product_keypad)),
                        getString(R.string.location_ble_wifi_permission_request_second, getString(R.string.all_setup_set_up), getString(R.string.product_keypad)),
                        R.drawable.ic_keypad_setup, false);

        // The flatMapCompletable after the firmware step completes only after the first keypad
        // connection Flowable completes and the reboot wait ends. Flowable.defer and Single.defer
        // hold off openKeypadConnectionFlow and currentLock until that point, so they read keypad
        // and lock then, not at assembly time; at assembly keypad may still be null, and lock is
        // later replaced by onLockConnected. The observeOn switches put view work on the main
        // thread and lock sync and PIN creation on the io scheduler.
        setupDisposable = fragment.getSignal()
                .defaultIfEmpty(false)
                .doOnSubscribe(disposable -> showPermissionPrompt(fragment, disposable))
                .flatMap(status -> dismissPermissionPrompt(fragment, status))
                .flatMap(hasPermission -> scanForKeypads(keypadBluetoothAddresses, hasPermission))
                .flatMap(serialNumbers -> selectKeypad(keypadBluetoothAddresses, serialNumbers))
                .flatMap(keypadSerialNumber -> chooseLockForKeypad(keypadSerialNumber))
                .flatMapSingle(keypadSerialNumber -> associateKeypad(keypadSerialNumber))
                .flatMap(keypad -> fetchResetCode(keypad))
                .flatMap(keypad -> linkKeypadToLock(keypad))
                .flatMapPublisher(keypadHandshakeKeysResponse -> openKeypadConnection(handshakeKeys, keypadHandshakeKeysResponse))
                .flatMapSingle(keypad -> checkKeypadFirmware(keypad))
                .flatMapSingle(needsFirmwareUpdate -> promptFirmwareUpdate(needsFirmwareUpdate))
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapCompletable(needsFirmwareUpdate -> waitForKeypadReboot(needsFirmwareUpdate))     // immediate complete if firmware update was not necessary
                .doOnComplete(() -> logRestartWait())
                .andThen(Flowable.defer(this::openKeypadConnectionFlow))      // connect again
                .flatMapSingle(keypad -> setupKeypadWithLock(handshakeKeys, keypad))
                .flatMapSingle(isSuccess -> syncHouseAfterSetup(isSuccess))
                .flatMapSingle(reloadedLock -> onLockConnected(reloadedLock))
                .flatMapSingle(connectedLock -> enableKeypadUnlock(connectedLock))
                .flatMapSingle(ignore -> enableBackLight(ignore))
                .flatMapSingle(ignore -> clearLockPinCodes(ignore))
                .flatMapCompletable(ignore ->  maybeCreateEntryCode(ignore))
                .andThen(Single.defer(this::currentLock))
                .observeOn(Schedulers.io())
                .flatMap(lock -> syncAndCloseLock(lock))
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(lock -> showSetupSuccess(lock))
                .observeOn(Schedulers.io())
                .flatMap(promptPin -> installFirmwareIfNeeded(promptPin))
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(this::finishTestPinStep)
                .toMaybe()
                .doOnSuccess(MercurySetupActivity::logLastSignal)
                .subscribe(this::completeSetup, this::handleSetupError);
    }

    public static void logLastSignal(Boolean ignore) throws Exception {
        logger.debug("Last signal passed {} to final step", ignore);
    }

    /**
     * Dismisses the prompt only when permission is granted. A denial becomes
     * NO_PERMISSION_GRANTED, which handleSetupError answers by finishing without a dialog.
     */
    public static MaybeSource<Boolean> dismissPermissionPrompt(LocationPermissionPromptDialogFragment fragment, Boolean hasPermission) throws Exception {
        if (hasPermission) {
            fragment.dismissAllowingStateLoss();

            return Maybe.just(true);
        }

        return Maybe.error(new KeypadSetupException("User denied location permissions request", KeypadSetupException.NO_PERMISSION_GRANTED));
    }

    /**
     * Runs from doOnSubscribe, so the prompt appears as soon as the chain subscribes to the
     * fragment's signal.
     */
    public final void showPermissionPrompt(LocationPermissionPromptDialogFragment fragment, Disposable ignore) throws Exception {
        fragment.show(getSupportFragmentManager(), "permission");
    }

    /**
     * Success handler of the chain. It closes the lock connection, re-enables the background sync
     * that onLockConnected disabled, then returns RESULT_OK with the lock ID.
     */
    public final void completeSetup(Boolean ignore) throws Exception {
        logger.debug("Setup completed with status {}", ignore);

        lock.closeBLConnection();

        // re-enable sync now that we close our lock connection
        BackgroundSyncTask.setEnabled(true);

        setResult(RESULT_OK, new Intent().putExtra("com.brabefen.lock_extras_key", lock.getID()));
        finish();
    }

    /**
     * Handles the emergency PIN. When the user chose to try the code now, it shows the spinner,
     * looks up any existing emergency PIN, creates an emergency user through the API and pushes
     * that user's PIN to the lock, yielding true on success. Otherwise it passes false straight
     * through.
     */
    public final SingleSource<Boolean> installFirmwareIfNeeded(final Boolean showPinPIrompt) throws Exception {
        if (showPinPIrompt) {
            // This step runs on the io scheduler, so the view change is posted to the UI thread.
            runOnUiThread(this::showKeypadSpinner);
            return loadEmergencyPin(lock)
                    .flatMap(emergencyPin -> createEmergencyPin(emergencyPin))
                    .flatMap(createdUsersResponse -> pushEmergencyUser(createdUsersResponse));
        } else {
            return Single.just(false);
        }
    }


    /**
     * Last step of the chain. It marks setup complete, so actionBarBack stops asking for
     * confirmation, and starts a house sync. True shows the test PIN screen and resolves on the
     * right-button tap; false shows a snackbar and resolves true at once, so completeSetup runs
     * right away.
     */
    public final SingleSource<Boolean> finishTestPinStep(Boolean showCode) throws Exception {
        setupComplete = true;

        //--- Start a House sync in the background.
        DatabaseSyncProxy.performHouseSync(this, lock.getHouseID());

        if (showCode) {
            logger.debug("User clicked on try out code. Show the code UI");
            //--- The user clicked "yes". Show them the test PIN.
            binding.setupKeypadFooter.footerRightButton.setText(R.string.keypad_setup_test_pin_code_yes);
            binding.setupKeypadFooter.footerCenterButton.setText(R.string.keypad_setup_test_pin_code_help);
            binding.setupKeypadText.setText(R.string.keypad_setup_test_pin_code_message);

            binding.setupKeypadImage.setVisibility(View.VISIBLE);
            binding.setupKeypadCircleImage.setVisibility(View.GONE);
            binding.setupKeypadTestCodeContainer.setVisibility(View.VISIBLE);
            binding.setupKeypadSpinner.setVisibility(View.GONE);

            // Blurred keypad art sits behind the test code field.
            Glide.with(this)
                    .load(R.drawable.ic_keypad_setup_blur)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.setupKeypadImage);

            binding.setupKeypadFooter.footerCenterButton.setOnClickListener(this::onTroubleshootClick);

            //--- Wait for the user to tap the right button.
            return Rx.clickRxSingle(binding.setupKeypadFooter.footerRightButton);
        } else {
            //--- User does not want to enter a test PIN now.
            logger.debug("User will try out the code later. Finishing keypad setup and going to batch invite PINs.");

            Lunabar.with(binding.coordinatorLayoutA)
                    .message(R.string.keypad_setup_test_pin_code_later_message)
                    .show();

            return Single.just(true);
        }
    }

    /**
     * Listener for the help button on the reset-code error screen.
     */
    public final void onHelpClick(View view) {
        startActivity(brandedUrlCreator.getBrandedIntent(Urls.SUPPORT));
    }

    /**
     * Listener for the help button on the unsupported screen set up in onCreate; opens the same
     * support page as onHelpClick.
     */
    private void onSupportClick(View view) {
        startActivity(brandedUrlCreator.getBrandedIntent(Urls.SUPPORT));
    }

    /**
     * Header back button; uses the same confirm-or-finish logic as the system back key.
     */
    private void onBackClick(View view) {
        actionBarBack();
    }

    private void onStartClick(View view) {
        startSetup();
    }

    private void onLearnMoreClick(View view) {
        logger.debug("User is learning more. Because knowledge is power.");
        startActivity(brandedUrlCreator.getBrandedIntent(Urls.PRODUCT_KEYPAD));
    }

    /**
     * Exit from the unsupported screen; the caller gets RESULT_UNSUPPORTED_SETUP instead of a lock
     * ID.
     */
    private void onExitClick(View view) {
        setResult(MercurySetupActivity.RESULT_UNSUPPORTED_SETUP);
        finish();
    }

    /**
     * Quit button on the reset-code screen. Only the negative button has a callback, which
     * disconnects the keypad and exits; the positive button has none, so the reset code stays on
     * screen.
     */
    public final void onQuitSetupClick(View view) {
        new MaterialDialog.Builder(this)
                .title(R.string.quit_setup)
                .content(R.string.keypad_warning_reset_code)
                .positiveText(R.string.keypad_view_reset_code)
                .negativeText(R.string.keypad_reset_complete)
                .onNegative(this::onQuitDisconnect)
                .build()
                .show();
    }

    public final void onQuitDisconnect(MaterialDialog dialog, DialogAction which) {
       disconnectKeypad();
    }

    /**
     * Asks the server to detach the keypad if one was associated, then calls cleanupAndExit at
     * once without waiting for that request. The detach result either updates the lock's local
     * keypad link or is logged.
     */
    public final void disconnectKeypad() {
        if (keypad != null) {
            disposables.add(keypadRepository.disconnectKeypadRx(keypad.getID())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> onKeypadDetached(result), throwable -> logDisconnectError(throwable)));
        }
        cleanupAndExit();
    }

    /**
     * Clears the lock's local keypad link for this serial after the server has detached it.
     */
    public final void onKeypadDetached(AuResult result) throws Exception {
        logger.debug("Keypad disconnected successfully. Exiting Keypad Setup");
        lock.setKeypad(null, keypad.getSerial());
    }

    /**
     * Keypad-blinking button of the reset dialog; restarts the whole flow from the permission
     * prompt.
     */
    public final void onResetRetry(MaterialDialog dialog, DialogAction which) {
        startSetup();
        dialog.dismiss();
    }

    public final void onTroubleshootClick(View view) {
        startActivity(brandedUrlCreator.getBrandedIntent(Urls.KEYPAD_TROUBLESHOOTING));
    }

    public final void onGetHelpClick(MaterialDialog dialog, DialogAction which) {
        startActivity(brandedUrlCreator.getBrandedIntent(Urls.DISCONNECT_KEYPAD));
    }

    /**
     * Handles the EntryCodeSetupActivity result. RESULT_OK returns the lock ID to this activity's
     * caller and finishes, yielding true; every other code, 1004 included, yields false.
     */
    public final SingleSource<Boolean> handleEntryCodeResult(Result<MercurySetupActivity> result) throws Exception {
        int resultCode = result.resultCode();
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent().putExtra("com.brabefen.lock_extras_key", lock.getID()));
            finish();

            return Single.just(true);
        }

        if (resultCode == 1004) {
            return Single.just(false);
        }

        //--- Any other result is treated as not completed.
        return Single.just(false);
    }

    /**
     * Tears down before leaving. With a keypad, it closes the keypad connection, shows a progress
     * dialog the user cannot dismiss, and finishes only when the house sync succeeds, through
     * finishAfterCleanup. Without a keypad it finishes immediately. The lock connection and the
     * setup chain are dropped in both cases.
     */
    public final void cleanupAndExit() {
        boolean waitForCleanup = false;

        // A keypad exists only after associateKeypad, which runs once lock is set, so
        // lock.getHouseID below always has a lock.
        if (keypad != null) {
            keypad.closeBLConnection();

            //--- Show a progress dialog while the house is synced, then finish.
            final MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .progress(true, 100)
                    .content(R.string.all_setup_cleaning_up)
                    .cancelable(false)
                    .build();
            dialog.show();

            //--- Start a House sync.
            DatabaseSyncProxy.performHouseSync(this, lock.getHouseID())
                    .as(Rx.autoDispose(this))
                    .subscribe(ignore -> finishAfterCleanup(dialog, ignore), BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR);

            // Hands finishing over to finishAfterCleanup so the sync result is awaited.
            waitForCleanup = true;
        } else {
            logger.debug("No keypad association was formed before quitting. Exiting activity.");
        }

        if (lock != null) {
            lock.closeBLConnection();
        }

        logger.debug("Unsubscribing from the setup flow");
        // Drops the setup chain subscription so no further step reacts.
        BrabeFenUtils.safeUnsubscribe(setupDisposable);

        if (!waitForCleanup) {
            finish();
        }
    }

    public final void finishAfterCleanup(MaterialDialog dialog, Boolean status) throws Exception {
        dialog.dismiss();
        finish();
    }

    /**
     * Help button of the generic error dialog; opens the keypad setup page and leaves setup.
     */
    public final void onErrorHelp(MaterialDialog dialog, DialogAction which) {
        startActivity(brandedUrlCreator.getBrandedIntent(Urls.KEYPAD_SETUP));
        finish();
    }

    /**
     * Quit button of the generic error dialog; leads to the reset-code screen rather than exiting.
     */
    public final void onErrorQuit(MaterialDialog dialog, DialogAction which) {
        showKeypadError();
    }

    /**
     * Try-again button of the generic error dialog. If an association exists, it first closes the
     * keypad connection and asks the server to disconnect the keypad, then restarts. The restart
     * happens whether the disconnect succeeds or fails.
     */
    public final void onErrorQuitRetry(MaterialDialog dialog, DialogAction which) {
        //--- If we have a keypad, this setup is already in a corrupt state. Disconnect it before restarting.
        if (keypad != null) {
            logger.debug("A keypad association has been created, but the user is quitting keypad setup prematurely. Removing associations.");
            keypad.closeBLConnection();

            final MaterialDialog dialog2 = new MaterialDialog.Builder(this)
                    .progress(true, 100)
                    .content(R.string.all_setup_cleaning_up)
                    .cancelable(false)
                    .build();
            dialog2.show();

            BrabeFenAPIClient.disconnectKeypad(keypad)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(Rx.autoDispose(this))
                    .subscribe(ignore -> onKeypadDisconnected(dialog2, ignore),
                            throwable -> onDisconnectError(dialog2, throwable));

        } else {
            logger.debug("No keypad association was formed. Restarting setup.");
            startSetup();
        }
    }

    /**
     * Clears the lock's local keypad link before restarting, so the new run starts with no keypad
     * attached.
     */
    public final void onKeypadDisconnected(MaterialDialog dialog, Boolean ignore) throws Exception {
        logger.debug("Keypad disconnected successfully. Exiting Keypad Setup");

        lock.setKeypad(null, keypad.getSerial());

        dialog.dismiss();

        startSetup();
    }

    /**
     * Only logs and then restarts, so a failed disconnect does not block another attempt.
     */
    public final void onDisconnectError(MaterialDialog dialog, Throwable throwable) throws Exception {
        logger.error("Error disconnecting keypad from lock", throwable);
        dialog.dismiss();

        startSetup();
    }

    /**
     * Wraps the callback-based scan in a Maybe. The permission value is not read, because the
     * chain only reaches this step after a grant.
     */
    public final MaybeSource<List<String>> scanForKeypads(final ArrayList<String> addresses, Boolean ignore) throws Exception {
        return Maybe.create(emitter -> startScan(addresses, emitter));
    }

    /**
     * Scans for all keypads; onScanResults completes the emitter with a success or an error.
     */
    public final void startScan(ArrayList<String> addresses, MaybeEmitter<List<String>> emitter) throws Exception {
        BrabeFenBluetoothManager.getInstance().scanForDevices(new BrabeFenBluetoothManager.ScanOptions.AllKeypads(
                scanResults -> this.onScanResults(emitter, addresses, scanResults)));
    }

    /**
     * A null result means the scan itself failed (SCAN_FAILED), and an empty set means nothing is
     * in range (NO_KEYPADS_FOUND). Otherwise the serials are emitted, and the addresses list and
     * serialToAddress are filled alongside them, skipping results that have no keypad serial.
     */
    public final void onScanResults(MaybeEmitter<List<String>> emitter, final ArrayList<String> addresses, SortedSet<BrabeFenScanResult> scanResults) {
        if (scanResults == null) {
            logger.debug("Scan failed.");
            emitter.onError(new KeypadSetupException("Scan Failed", KeypadSetupException.SCAN_FAILED));
        } else {
            logger.debug("Scan for keypads finished. Found {} keypads in range", scanResults.size());

            if (scanResults.isEmpty()) {
                emitter.onError(new KeypadSetupException("No Keypads Found", KeypadSetupException.NO_KEYPADS_FOUND));
                return;
            }

            final List<String> serials = new ArrayList<>(scanResults.size());

            //--- There were some keypads in range, emit their serial numbers
            for (BrabeFenScanResult scanResult : scanResults) {
                String keypadSerial = scanResult.getKeypadSerialNumber();

                // Serial and address are added together, so the two lists stay index-aligned for
                // selectKeypad and the picker.
                if (keypadSerial != null) {
                    serials.add(keypadSerial);
                    addresses.add(scanResult.device.getAddress());

                    serialToAddress.put(keypadSerial, scanResult.device.getAddress());
                }
            }

            emitter.onSuccess(serials);
        }
    }

    /**
     * Observer for the capabilities LiveData; it logs failures and ignores successes.
     */
    public static void logCapabilitiesError(ViewModelResult keypadCapabilities) {
        if (keypadCapabilities instanceof ViewModelResult.Failure) {
            logger.error(((ViewModelResult.Failure) keypadCapabilities).getError().getLocalizedMessage());
        }
    }

    /**
     * Chooses the keypad and records its address. With at most one serial and the choose-lock
     * preference off, it takes the first serial, unless a requested serial is missing, which
     * counts as NO_KEYPADS_FOUND. Otherwise a requested serial in range wins; failing that, the
     * preference decides between a MULTIPLE_KEYPADS_FOUND error and a picker dialog. Example:
     * requested K2, scan finds K1 and K2, preference off, so K2 is chosen with its address from
     * serialToAddress.
     */
    public final MaybeSource<String> selectKeypad(ArrayList<String> bluetoothAddresses, final List<String> serialNumbers) throws Exception {
        // May run off the main thread, so the progress UI is posted to it.
        BrabeFenUtils.runOnUiThread(this, this::showLinkingProgress);

        if (serialNumbers.size() <= 1 && !Prefs.getChooseLock()) {
            //--- A requested serial number that is not in range counts as no keypad found.
            if (serialNumber != null && !serialNumbers.contains(serialNumber)) {
                return Maybe.error(new KeypadSetupException("No Keypads Found", KeypadSetupException.NO_KEYPADS_FOUND));
            }

            //--- Only one Keypad found. Go straight to Provisioning!
            String serial = serialNumbers.get(0);
            // Takes the first address, which matches serial 0 because onScanResults fills both
            // lists together.
            bluetoothAddress = bluetoothAddresses.get(0);
            logger.debug("Single Keypad found. Setting up keypad {}", BrabeFenUtils.idLogHash(serial));
            return Maybe.just(serial);
        }

        //--- The requested serial number is among the keypads found.
        if (serialNumber != null && serialNumbers.contains(serialNumber)) {
            // Uses the map because the requested serial can sit at any index.
            bluetoothAddress = serialToAddress.get(serialNumber);
            capabilitiesViewModel.getKeypadCapabilities(serialNumber).observe(this, keypadCapabilities -> logCapabilitiesError(keypadCapabilities));
            return Maybe.just(serialNumber);
        }

        logger.debug("Multiple Keypads found during scan. Reporting an error based on debug settings.");
        if (!Prefs.getChooseLock()) {
            return Maybe.error(new KeypadSetupException("Multiple Keypads Found", KeypadSetupException.MULTIPLE_KEYPADS_FOUND));
        }

        // The picker dialog must be built on the main thread, hence subscribeOn. The emitter
        // succeeds when an entry is tapped.
        return Maybe.<String>create(emitter -> showKeypadPicker(serialNumbers, bluetoothAddresses, emitter))
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The positive button restarts setup instead of choosing a keypad.
     */
    public final void showKeypadPicker(List<String> serialNumbers, ArrayList<String> bluetoothAddresses, MaybeEmitter<String> emitter) throws Exception {
        //--- Show a list of Keypads found.
        new MaterialDialog.Builder(this)
                .title(R.string.keypad_setup_select_keypad_title)
                .adapter(new StringListAdapter(serialNumbers, (dialog, itemView, which, text) -> onKeypadPicked(serialNumbers, bluetoothAddresses, emitter, dialog, itemView, which, text)), null)
                .positiveText(R.string.keypad_setup_select_keypad_retry)
                .onPositive(this::onPickRetry)
                .show();
    }

    /**
     * which indexes both lists, so the serial and its address stay paired. The dialog is dismissed
     * after the emitter has received the choice.
     */
    public final void onKeypadPicked(List<String> serialNumbers, ArrayList<String> bluetoothAddresses, MaybeEmitter<String> emitter, MaterialDialog dialog, View itemView, int which, CharSequence text) {
        String serialNumber = serialNumbers.get(which);
        bluetoothAddress =  bluetoothAddresses.get(which);
        emitter.onSuccess(serialNumber);
        dialog.dismiss();
    }

    public final void onPickRetry(MaterialDialog dialog, DialogAction which) {
        startSetup();
    }

    /**
     * Logs the keypad, then waits for the lock chooser when no lock came with the intent.
     */
    public final MaybeSource<String> chooseLockForKeypad(String keypadSerialNumber) throws Exception {
        logger.debug("Choosing lock for keypad {}", BrabeFenUtils.idLogHash(keypadSerialNumber));
        return ensureLockChosen(keypadSerialNumber);
    }

    public final void showCommunicatingLock() {
        binding.setupKeypadSpinnerMessage.setText(getString(R.string.keypad_setup_progress_communicate_with_lock, lock.getName()));
    }

    /**
     * Pairs the reconnected keypad with the lock using the handshake keys saved in
     * handshakeKeys[0], subscribed on the main thread. If no connection is open after the reboot
     * wait, it fails with KEYPAD_CONNECTION_FAILED.
     */
    public final SingleSource<Boolean> setupKeypadWithLock(BrabeFenAPIClient.KeypadHandshakeKeysResponse[] handshakeKeys, Keypad keypad) throws Exception {
        if (keypad.hasOpenBLConnection())
        {
            BrabeFenUtils.runOnUiThread(this, this::showCommunicatingLock);

            //--- Set this connection up with the lock and the handshake keys downloaded from the server
            return keypad.setupWithLock(lock, handshakeKeys[0])
                    .subscribeOn(AndroidSchedulers.mainThread());
        } else {
            return Single.error(new KeypadSetupException("Keypad connection after OTA Failed",
                    KeypadSetupException.KEYPAD_CONNECTION_FAILED));
        }
    }

    /**
     * Closes the keypad connection, which is no longer used. On success it syncs the house and
     * reloads the lock from the database, so later steps work on the stored lock; a false result
     * from the keypad becomes GENERIC_ERROR.
     */
    public final Single<Lock> syncHouseAfterSetup(Boolean setupStatus) throws Exception {
        keypad.closeBLConnection();

        if (setupStatus) {
            return DatabaseSyncProxy.performHouseSync(this, lock.getHouseID())
                    .map(houseLoaded -> reloadLockFromDb(houseLoaded));
        } else {
            return Single.error(new KeypadSetupException("Keypad setup failed - Caused by error in the state machine or a dropped connection?",
                    KeypadSetupException.GENERIC_ERROR));
        }
    }

    public final Lock reloadLockFromDb(Boolean houseLoaded) throws Exception {
        return lockRepository.lockFromDB(lock.getID());
    }

    /**
     * Swaps in the reloaded lock and opens a BLE connection to it. Background sync is switched off
     * first and stays off until completeSetup or handleSetupError turns it back on. Connection
     * failures are retried through RetryWithDelay, configured with 3 and 3 seconds, and a final
     * failure becomes LOCK_CONNECTION_FAILED.
     */
    public final SingleSource<Lock> onLockConnected(Lock newLock) throws Exception {
        lock = newLock;

        logger.debug("Updated info for {}. Is handshake key synced: {}", BrabeFenUtils.idLogHash(newLock.getID()), lock.isHandshakeKeySynced());

        BackgroundSyncTask.setEnabled(false);

        return lock.getBluetoothConnectionOnce(null)
                .retryWhen(new RetryWithDelay(3, 3L, TimeUnit.SECONDS))
                .onErrorResumeNext(MercurySetupActivity::lockConnectionFailed);
    }

    /**
     * Each of these lock commands waits for the previous one in the chain and acts on the lock
     * field, not on the value passed in.
     */
    public final SingleSource<Boolean> enableKeypadUnlock(Lock connectedLock) throws Exception {
        logger.debug("set keypad unlock enabled");
        return lock.setKeypadEnabled(true);
    }

    public final SingleSource<Boolean> enableBackLight(Boolean ignore) throws Exception {
        logger.debug("set keypad back light enabled");
        return lock.setKeypadBackLightEnabled(true);
    }

    /**
     * Wipes the PIN codes already on the lock before the later steps set up entry codes.
     */
    public final SingleSource<Boolean> clearLockPinCodes(Boolean ignore) throws Exception {
        logger.debug("Established connection to lock {} , performing sync in the background", BrabeFenUtils.idLogHash(lock.getID()));
        logger.debug("Clearing pin codes that were already on this lock {} ", BrabeFenUtils.idLogHash(lock.getID()));
        return lock.clearPinCodesRx(true);
    }

    /**
     * Read through Single.defer, so the chain gets the lock as it is after onLockConnected, not
     * the one from assembly time.
     */
    public final SingleSource<Lock> currentLock() throws Exception {
        return Single.just(lock);
    }

    /**
     * Runs on the io scheduler, as startSetup arranges. It syncs, closes the lock connection and
     * passes the lock on.
     */
    public static SingleSource<Lock> syncAndCloseLock(Lock lock) throws Exception {
        lock.syncLockNow();
        lock.closeBLConnection();
        return Single.just(lock);
    }

    /**
     * Switches to the success screen and logs the setup metric, then waits for whichever footer
     * button is tapped first. ambArray keeps the first Single to emit and disposes the other.
     */
    public final SingleSource<Boolean> showSetupSuccess(Lock lock) throws Exception {
        this.lock = lock;

        binding.setupKeypadFragmentContainer.setVisibility(View.GONE);
        binding.setupKeypadActivityContainer.setVisibility(View.VISIBLE);
        binding.setupKeypadFooter.getRoot().setVisibility(View.VISIBLE);

        binding.setupKeypadImage.setVisibility(View.GONE);
        binding.setupKeypadCircleImage.setVisibility(View.VISIBLE);
        binding.setupKeypadText.setVisibility(View.VISIBLE);
        binding.setupKeypadSpinner.setVisibility(View.GONE);
        binding.setupKeypadSpinnerMessage.setVisibility(View.GONE);

        binding.setupKeypadFooter.footerCenterButtonContainer.setVisibility(View.VISIBLE);

        binding.setupKeypadText.setText(R.string.keypad_setup_success);

        binding.setupKeypadFooter.footerRightButton.setText(R.string.keypad_setup_try_now);

        binding.setupKeypadFooter.footerCenterButton.setText(R.string.keypad_setup_try_later);

        binding.setupKeypadCircleImage.setImageResource(R.drawable.check_mark_icon);

        SetupDeviceFlowAnalytic.INSTANCE.logSetupMetric(keypad.getSerial());

        //--- true if the user wants to try the code now, false for later.
        return Single.ambArray(
                Rx.clickRxSingle(binding.setupKeypadFooter.footerRightButton).map(ignore -> true),
                Rx.clickRxSingle(binding.setupKeypadFooter.footerCenterButton).map(ignore -> false)
        );
    }

    /**
     * Launches EntryCodeSetupActivity only when the feature flag is on and the lock reports
     * integrated WiFi; otherwise it completes at once. The first activity result goes through
     * handleEntryCodeResult, and toCompletable discards the Boolean it yields.
     */
    public final CompletableSource maybeCreateEntryCode(Boolean current) throws Exception {
        if (AppFeaturesModel.enableSettingEntryCodeFromLockSetup() && lock.getCapabilities() != null && lock.getCapabilities().getHasIntegratedWiFi()) {

            return RxActivityResult
                    .on(this)
                    .startIntent(EntryCodeSetupActivity.createIntent(this,
                            keypad.getSerial(),
                            lock.getID(),
                            lock.getHouseID(),
                            null,
                            null,
                            AccessControlModelType.TYPE_ENTRYCODE,
                            false,
                            true))
                    .firstElement()
                    .flatMapSingle(this::handleEntryCodeResult)
                    .toCompletable();
        } else {
            logger.debug("no need to create entry code for current user");
            return Completable.complete();
        }

    }

    public final void showChooseLock() {
        binding.setupKeypadSpinnerContainer.setVisibility(View.GONE);
        binding.setupKeypadFragmentContainer.setVisibility(View.GONE);
        binding.setupKeypadChooseLock.setVisibility(View.VISIBLE);
    }

    public final void showLockChoosing(Disposable disposable) throws Exception {
        BrabeFenUtils.runOnUiThread(this, () -> showChooseLock());
    }

    public final void showKeypadSpinner() {
        binding.setupKeypadSpinner.setVisibility(View.VISIBLE);
        binding.setupKeypadCircleImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Creates an unverified entry-code user named Emergency Code on the server for this lock, with
     * a PIN credential.
     */
    public final SingleSource<CreateUnverifiedUsersResponse> createEmergencyPin(String emergencyPin) throws Exception {
        logger.debug("Creating an emergency PIN for this keypad {} .", BrabeFenUtils.idLogHash(keypad.getID()));
        return BrabeFenAPIClient.createUnverifiedEntryCodeUser(UnverifiedEntryCodeUser.from(new User(EMERGENCY_FIRST_NAME, "Code")), lock, CredentialType.PIN);
    }

    /**
     * Wraps the server response in a PIN Credential for the lock and pushes it over BLE only,
     * through lockConnection. onEmergencyPinPushed turns the driver's result into true or an
     * error.
     */
    public final SingleSource<Boolean> pushEmergencyUser(CreateUnverifiedUsersResponse response) throws Exception {
        Credential credential = new Credential(lock.getID(), response, CredentialType.PIN);

        logger.debug("Created an emergency pin user. Now we need to sync those pins to the lock");

        return new EntryCodeSequenceDriverV2.Builder()
                .push(credential,
                        lock,
                        credential.getUser(),
                        new TransportMode.BLEOnly(lockConnection),
                        null
                )
                .executeRx(false)
                .flatMap(result -> onEmergencyPinPushed(credential, result));
    }

    /**
     * Closes the lock connection in both cases. A failure result becomes the chain's error; on
     * success the PIN is posted to the test code field.
     */
    public final SingleSource<Boolean> onEmergencyPinPushed(Credential credential, AuResult result) throws Exception {
        lock.closeBLConnection();
        if (result instanceof AuResult.Failure) {
            logger.error("Failed to push emergency user pin");
            return Single.error(((AuResult.Failure) result).getError());
        } else {
            logger.info("Successfully pushed emergency user pin");
            BrabeFenUtils.runOnUiThread(this, () -> showTestPin(credential));
            return Single.just(true);
        }
    }

    public final void showTestPin(Credential credential) {
        binding.setupKeypadTestCodeField.setText(credential.getPin());
    }

    /**
     * Returns the keypad serial unchanged once a lock is known. With no lock from the intent, it
     * shows the device chooser, takes its first emission, reads the chosen device from the pair's
     * second element as a lock, and starts checkCompatibility on the UI thread.
     */
    public final Maybe<String> ensureLockChosen(final String keypadSerialNumber) {
        if (lock == null) {
            binding.setupKeypadChooseLock.init(AAEDeviceType.KEYPAD);
            return binding.setupKeypadChooseLock.signal()
                    .doOnSubscribe(disposable -> showLockChoosing(disposable))
                    .take(1L)
                    .firstElement()
                    .map(lockWrapper -> {
                        lock = ((AAEDevice) lockWrapper.second).getAsLock();

                        //--- Run the capabilities and firmware tests on this lock.
                        BrabeFenUtils.runOnUiThread(MercurySetupActivity.this, () -> checkCompatibility());

                        return keypadSerialNumber;
                    });
        } else {
            return Maybe.just(keypadSerialNumber);
        }
    }

    /**
     * Shows a progress dialog the user cannot dismiss while the lock is checked. For lock models
     * matched by the capabilities check, the server decides whether the firmware supports keypads,
     * and its success answer is delayed by 2 seconds. Every other lock, including one with no
     * capabilities, is treated as compatible and the dialog closes at once. The request is
     * disposed on ON_DESTROY.
     */
    public final void checkCompatibility() {
        final MaterialDialog progressDialog = new MaterialDialog.Builder(this)
                .title(R.string.keypad_setup_checking_compatibility_title)
                .content(R.string.keypad_setup_checking_compatibility_message)
                .progress(true, 100)
                .cancelable(false)
                .build();
        progressDialog.show();

        if (lock.getCapabilities() != null && lock.getCapabilities().isFirstAugustLock()) {

            //--- Ask the server whether the lock firmware supports keypads.
            BrabeFenAPIClient.lockHasFirmwareThatSupportsKeypad(lock)
                    .delay(2L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                    .subscribe(supported -> onFirmwareCheck(progressDialog, supported),
                            error -> onFirmwareCheckError(progressDialog, error));
        } else {
            logger.debug("This lock is model {}. Assuming that it supports Mercury keypads", lock.getType());

            progressDialog.dismiss();
        }
    }

    /**
     * An outdated-firmware answer blocks setup: the user can only return the lock ID with
     * RESULT_OK or finish without a result.
     */
    public final void onFirmwareCheck(final MaterialDialog progressDialog, final Boolean upToDate) throws Exception {
        progressDialog.dismiss();

        if (upToDate) {
            logger.debug("Server indicates that the firmware for  lock , {} is up-to-date. Continuing", lock.getFirmwareVersion());
        } else {
            //--- The firmware is not up-to-date; ask the user to update the lock.
            new MaterialDialog.Builder(this)
                    .title(R.string.keypad_setup_update_required_title)
                    .content(R.string.keypad_setup_update_required_message)
                    .cancelable(false)
                    .positiveText(R.string.keypad_setup_update_required_yes)
                    .negativeText(R.string.keypad_setup_update_required_cancel)
                    .onPositive(this::onUpdateRequiredYes)
                    .onNegative(this::onUpdateRequiredCancel)
                    .build()
                    .show();

        }
    }

    public final void onUpdateRequiredYes(MaterialDialog dialog, DialogAction which) {
        setResult(RESULT_OK, new Intent().putExtra("com.brabefen.lock_extras_key", lock.getID()));
        finish();
    }

    public final void onUpdateRequiredCancel(MaterialDialog dialog, DialogAction which) {
        finish();
    }

    /**
     * An error leads to a dialog whose retry reruns checkCompatibility and whose cancel finishes.
     */
    public final void onFirmwareCheckError(final MaterialDialog progressDialog, final Throwable error) throws Exception {
        progressDialog.dismiss();

        BrabeFenUtils.runOnUiThread(this, () -> showFirmwareReadError());
    }

    public final void showFirmwareReadError() {
        new MaterialDialog.Builder(this)
                .title(R.string.keypad_setup_read_lock_firmware_failed_title)
                .content(R.string.keypad_setup_read_lock_firmware_failed_message)
                .positiveText(R.string.keypad_setup_read_lock_firmware_failed_retry)
                .negativeText(R.string.keypad_setup_read_lock_firmware_failed_cancel)
                .onPositive(this::onReadFailedRetry)
                .onNegative(this::onReadFailedCancel)
                .build()
                .show();
    }

    public final void onReadFailedRetry(MaterialDialog dialog, DialogAction which) {
        checkCompatibility();
    }

    public final void onReadFailedCancel(MaterialDialog dialog, DialogAction which) {
        finish();
    }

    /**
     * Hides the lock chooser and brings back the background and spinner once a lock is chosen.
     */
    public final void showPostLockChoice() {
        logger.debug("Running post-lock-choice UI code! ****");

        //--- Show the background and spinner during the rest of Keypad setup.
        binding.setupKeypadFragmentContainer.setVisibility(View.VISIBLE);
        binding.setupKeypadSpinnerContainer.setVisibility(View.VISIBLE);
        binding.setupKeypadChooseLock.setVisibility(View.GONE);
    }

    /**
     * Creates a local Keypad that carries only the serial and asks the server to associate it with
     * the chosen lock; the capabilities request here is not observed. From here on keypad is
     * non-null, which the quit and retry paths rely on to undo the association.
     */
    public final SingleSource<Keypad> associateKeypad(final String keypadSerialNumber) throws Exception {

        BrabeFenUtils.runOnUiThread(this, this::showPostLockChoice);

        keypad = new Keypad();

        capabilitiesViewModel.getKeypadCapabilities(keypadSerialNumber);

        keypad.setSerial(keypadSerialNumber);

        logger.debug("**** Creating association between lock {} and keypad {} ", BrabeFenUtils.idLogHash(lock.getID()), BrabeFenUtils.idLogHash(keypad.getID()));

        return BrabeFenAPIClient.associateKeypad(keypad, lock);
    }

    /**
     * Loads the keypad's reset code. On success it is kept in resetCode and, when a serial came
     * with the intent and the encrypted store exists, cached under that serial for
     * showNoKeypadsDialog. A failed lookup is only logged, and the step passes the keypad on in
     * every case.
     */
    public final SingleSource<Keypad> fetchResetCode(final Keypad keypadWithoutCode) throws Exception {
        return keypadRepository.getResetCodeRx(keypadWithoutCode, false)
                .flatMap(result -> {
                    if (result instanceof AuResult.Success) {
                        AuResult.Success<KeypadResetCode> success = (AuResult.Success<KeypadResetCode>) result;
                        resetCode = success.getValue().getResetCode();

                        if(serialNumber != null && sharedPreferences != null) {
                            // Save the code in case of setup failures
                            sharedPreferences.edit().putString(serialNumber, resetCode).apply();
                        }
                    } else {
                        logger.error("Error getting reset code");
                    }

                    return Single.just(keypadWithoutCode);
                });
    }

    /**
     * Records the keypad on the local lock, then fetches from the server the handshake keys the
     * keypad needs.
     */
    public final SingleSource<BrabeFenAPIClient.KeypadHandshakeKeysResponse> linkKeypadToLock(final Keypad keypadWithCode) throws Exception {
        lock.setKeypad(keypadWithCode, keypad.getSerial());

        logger.debug("Association between lock {} and keypad {} succeeded.", BrabeFenUtils.idLogHash(lock.getID()), BrabeFenUtils.idLogHash(keypad.getID()));

        logger.debug("Retrieving handshake keys for keypad");

        //--- Fetch the initial Handshake key from the server.
        return BrabeFenAPIClient.getKeypadHandshakeKeys(lock);
    }

    /**
     * Saves the keys for setupKeypadWithLock, then puts a KeypadInfo holding the client handshake
     * key and the address from selectKeypad into the peripheral cache. Only after that does it
     * open the keypad connection, whose emissions drive the firmware check.
     */
    public final Publisher<Keypad> openKeypadConnection(BrabeFenAPIClient.KeypadHandshakeKeysResponse[] handshakeKeys,
                                                      BrabeFenAPIClient.KeypadHandshakeKeysResponse keypadHandshakeKeysResponse) throws Exception {
        handshakeKeys[0] = keypadHandshakeKeysResponse;

        BrabeFenUtils.runOnUiThread(this, this::showConfiguringKeypad);

        logger.debug("Successfully retrieved the offline keys for keypad. Loading them into the peripheral cache.");

        KeypadInfo info = new KeypadInfo(keypad.getID());
        info.setHandshakeKey((new Lock.Key(keypadHandshakeKeysResponse.clientHandshakeKey)).handshakeKey());
        info.setBluetoothAddress(bluetoothAddress);

        PeripheralInfoCache.getInstance().putPeripheralInfo(info);

        logger.debug("Connecting to keypad...");

        return keypad.openBLConnection();
    }

    public final void showConfiguringKeypad() {
        binding.setupKeypadSpinnerMessage.setText(R.string.keypad_setup_progress_configuring_keypad);
    }

    /**
     * Asks the server whether the connected keypad needs new firmware; true means an update is
     * required.
     */
    public final SingleSource<Boolean> checkKeypadFirmware(Keypad ignore) throws Exception {
        logger.debug("Got a connection to keypad");
        logger.debug("Keypad is running firmware {}, checking with the server to see if there is an update required", keypad.getFirmwareVersion());
        return keypad.checkForFirmwareUpdates();
    }

    /**
     * When an update is needed, the Single from installFirmware resolves true at full progress.
     * Otherwise it yields false, so waitForKeypadReboot completes at once.
     */
    public final SingleSource<Boolean> promptFirmwareUpdate(Boolean updateRequired) throws Exception {
        if (updateRequired) {
            runOnUiThread(this::showFirmwareProgressStart);
            logger.debug("Server indicates that we need to update the firmware on Keypad. Fetching and installing.");
        return Single.create(this::installFirmware);
        } else {
            logger.debug("No Firmware update required. Moving to the next step.");
        }

        return  Single.just(false);
    }

    public final void showFirmwareProgressStart() {
        binding.setupKeypadSpinnerMessage.setText(getString(R.string.keypad_setup_progress_updating_firmware, 0));
    }

    /**
     * Sends OTA progress to onFirmwareProgress on the main thread and OTA errors to the emitter.
     */
    public final void installFirmware(SingleEmitter<Boolean> emitter) throws Exception {
        keypad.installFirmware(keypadOtaConnection)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(progress -> onFirmwareProgress(emitter, progress), throwable -> emitter.onError(throwable));
    }

    /**
     * Progress is a fraction. Below 1 it updates the message, for example 0.42 shows 42 and 0.999
     * shows 99 because the cast truncates; at 1 or above the emitter succeeds.
     */
    public final void onFirmwareProgress(SingleEmitter<Boolean> emitter, final Float progress) throws Exception {
        if (progress < 1f) {
            binding.setupKeypadSpinnerMessage.setText(getString(R.string.keypad_setup_progress_updating_firmware, (int) (progress * 100f)));
        } else {
            emitter.onSuccess(true);
        }
    }

    /**
     * After an update it shows the verifying text, closes the keypad connection, records the
     * pending firmware version as current and reports it to the server without waiting. It then
     * waits 25 seconds, so the reconnect that follows in startSetup comes after the reboot.
     * Without an update it completes at once.
     */
    public final CompletableSource waitForKeypadReboot(Boolean firmwareUpdated) throws Exception {
        if (firmwareUpdated) {
            logger.debug("Keypad firmware updated. Wait 12 seconds for the keypad to reboot.");

            //--- Display the install verification message while the keypad restarts.
            runOnUiThread(this::showVerifyingInstall);

            // --- Close the existing connection to keypad; it is reopened later.
            keypad.closeBLConnection();

            //--- The firmware version is still the previously installed version. Update it to the updated version.
            keypad.setCurrentFirmwareVersion(keypad.getPendingFirmwareVersion());

            logger.debug("Notifying server that keypad {} is running firmware {}", BrabeFenUtils.idLogHash(keypad.getID()), keypad.getFirmwareVersion());
            // Runs in the background: its result goes to the default observer, and it is disposed
            // on ON_DESTROY.
            keypad.checkForFirmwareUpdates()
                    .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                    .subscribe(BrabeFenAPIClient.getDefaultSingleObserver());

            return Completable.timer(25L, TimeUnit.SECONDS);
        }

        logger.warn("No firmware update performed. Moving on.");
        return Completable.complete();
    }

    public final void showVerifyingInstall() {
        binding.setupKeypadSpinnerMessage.setText(R.string.progress_verifying_install);
    }

    /**
     * Called through Flowable.defer, so openBLConnection runs only after the reboot wait.
     */
    public final Publisher<Keypad> openKeypadConnectionFlow() throws Exception {
        return keypad.openBLConnection();
    }


    /**
     * Reset-code screen. It replaces the view with text containing resetCode (empty if it was
     * never fetched), shows help and quit buttons, and disables the back key so it cannot skip the
     * screen.
     */
    public final void showKeypadError() {
        binding.setupKeypadFooter.getRoot().setVisibility(View.GONE);
        binding.setupKeypadHeader.getRoot().setVisibility(View.GONE);

        binding.setupKeypadSpinnerContainer.setVisibility(View.GONE);
        binding.setupKeypadFragmentContainer.setVisibility(View.GONE);

        // The string is parsed as HTML, so the resource can format the code.
        binding.setupKeypadText.setText(Html.fromHtml(getString(R.string.keypad_error_with_reset_code, resetCode)));

        binding.mercurySetupKeypadHelp.setVisibility(View.VISIBLE);
        binding.mercurySetupQuitSetup.setVisibility(View.VISIBLE);

        binding.setupKeypadActivityContainer.setVisibility(View.VISIBLE);

        binding.setupKeypadText.setVisibility(View.VISIBLE);
        //--- Back press stays disabled while the reset code is shown.
        backPressEnabled = Boolean.FALSE;
        binding.mercurySetupKeypadHelp.setOnClickListener(this::onHelpClick);
        binding.mercurySetupQuitSetup.setOnClickListener(this::onQuitSetupClick);
    }

    /**
     * Read by onPerformBackPress. Only showKeypadError sets it to false, and nothing in this class
     * sets it back.
     */
    public Boolean backPressEnabled = Boolean.TRUE;

    /**
     * System back respects backPressEnabled; the header back button calls actionBarBack directly.
     */
    @Override
    public void onPerformBackPress() {
        if (backPressEnabled) {
            actionBarBack();
        }
    }

    /**
     * Before setupComplete, back asks for confirmation and, on yes, disconnects any associated
     * keypad and exits. After it, back closes an open lock connection, drops the chain and
     * finishes.
     */
    public void actionBarBack() {
        if (!setupComplete) {
            new MaterialDialog.Builder(this)
                    .title(R.string.keypad_setup_exit_confirm_title)
                    .content(R.string.keypad_setup_exit_confirm_message)
                    .positiveText(R.string.keypad_setup_exit_confirm_yes)
                    .negativeText(R.string.keypad_setup_exit_confirm_no)
                    .onPositive(this::onExitConfirmed)
                    .show();
        } else {
            if (lock != null && lock.hasOpenBLConnection()) {
                lock.closeBLConnection();
            }

            BrabeFenUtils.safeUnsubscribe(setupDisposable);

            finish();
        }
    }

    public final void onExitConfirmed(MaterialDialog dialog, DialogAction which) {
        disconnectKeypad();
    }

    /**
     * Shows the linking text and animates translationY of the spinner and its message to 6.5dp,
     * starting from their current offset (the negative 86.5dp from onCreate on the first run). At
     * density 2.0 that is from -173 to 13 pixels.
     */
    public final void showLinkingProgress() {
        binding.setupKeypadSpinnerMessage.setText(R.string.keypad_setup_progress_linking);
        binding.setupKeypadActivityContainer.setVisibility(View.GONE);
        binding.setupKeypadFragmentContainer.setVisibility(View.VISIBLE);

        //--- Slide the spinner and content down a bit.
        float delta = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.5f, getResources().getDisplayMetrics());
        int duration = getResources().getInteger(android.R.integer.config_mediumAnimTime);

        ObjectAnimator spinnerAnimator = ObjectAnimator.ofFloat(binding.setupKeypadSpinner, "translationY", delta);
        ObjectAnimator messageAnimator = ObjectAnimator.ofFloat(binding.setupKeypadSpinnerMessage, "translationY", delta);
        spinnerAnimator.setDuration(duration);
        messageAnimator.setDuration(duration);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(spinnerAnimator, messageAnimator);
        set.start();
    }

    public static void logRestartWait() throws Exception {
        logger.debug("Keypad should have restarted by now. Connect again.");
    }

    public static void logDisconnectError(Throwable throwable) throws Exception {
        logger.error("Error disconnecting keypad from lock", throwable);
    }

    /**
     * Error handler of the chain. Whatever the activity state, it closes the lock and any open
     * keypad connection and re-enables background sync. Dialogs appear only while started is true,
     * so an error that arrives while the activity is stopped is only logged.
     */
    public final void handleSetupError(Throwable error) throws Exception {
        logger.error("Error during Keypad setup", error);

        if (lock != null) {
            lock.closeBLConnection();
        }

        // re-enable sync now that our lock connection is closed
        BackgroundSyncTask.setEnabled(true);

        if (keypad != null && keypad.hasOpenBLConnection()) {
            logger.debug("Disconnecting from the keypad");
            keypad.closeBLConnection();
        }

        //--- Only show errors while the activity is visible.
        if (started) {
            String errorMessage;

            // Entry-code sync failures use their own dialog.
            if (error instanceof EntryCodeSyncException) {
                EntryCodeSyncException.showErrorDialog(this, (EntryCodeSyncException) error);
                return;
            }

            // Each code maps to a message for showErrorDialog, except NO_PERMISSION_GRANTED, which
            // finishes silently, and NO_KEYPADS_FOUND, which offers the reset-code dialogs.
            if (error instanceof KeypadSetupException) {
                switch (((KeypadSetupException) error).getCode()) {
                    case KeypadSetupException.FIRMWARE_UPDATE_FAILED:
                        errorMessage = getString(R.string.keypad_setup_error_keypad_ota);
                        break;
                    case KeypadSetupException.KEYPAD_CONNECTION_FAILED:
                        errorMessage = getString(R.string.keypad_setup_error_keypad_connection);
                        break;
                    case KeypadSetupException.NO_PERMISSION_GRANTED:
                        finish();
                        return;
                    case KeypadSetupException.SCAN_FAILED:
                        errorMessage = getString(R.string.keypad_setup_error_scan_for_keypads);
                        break;
                    case KeypadSetupException.MULTIPLE_KEYPADS_FOUND:
                        errorMessage = getString(R.string.keypad_setup_error_many_keypads);
                        break;
                    case KeypadSetupException.NO_KEYPADS_FOUND:
                        runOnUiThread(this::showNoKeypadsDialog);
                        return;
                    case KeypadSetupException.LOCK_CONNECTION_FAILED:
                        errorMessage = getString(R.string.keypad_setup_error_lock_connection, lock.getName());
                        break;
                    case KeypadSetupException.GENERIC_ERROR:
                    default:
                        errorMessage = getString(R.string.keypad_setup_error_generic_message);
                        break;
                }
            } else if (error instanceof HttpException) {
                errorMessage = getString(R.string.error_http, error.getLocalizedMessage());
                logger.debug("Error in Keypad Setup. Server response: {}", BrabeFenUtils.getStringFromResponse((HttpException) error));
            } else {
                // Users flagged by the employee check also see the raw exception message below the
                // generic text.
                if (User.currentUser().isAssaabloyEmployee()) {
                    errorMessage = getString(R.string.keypad_setup_error_generic_message) + "\n\n" + error.getLocalizedMessage();
                } else {
                    errorMessage = getString(R.string.keypad_setup_error_generic_message);
                }
            }

            logger.debug("Showing error dialog with message '{}'", errorMessage);

            BrabeFenUtils.runOnUiThread(this, () -> showErrorDialog(errorMessage));
        }
    }

    /**
     * Offers a way to reset a keypad that the scan did not find. A reset code cached for the
     * requested serial wins. Otherwise the KeypadData list of keypads with reset codes decides:
     * one keypad shows its reset dialog, several show a picker, and none offers restart or quit.
     */
    public final void showNoKeypadsDialog() {
        //--- A reset code cached for the requested keypad takes precedence.
        String cachedResetCode;
        if (serialNumber != null && sharedPreferences != null) {
            cachedResetCode = sharedPreferences.getString(serialNumber, null);
        } else {
            cachedResetCode = null;
        }

        if (!TextUtils.isEmpty(cachedResetCode)) {
            showResetKeypadDialog(serialNumber, cachedResetCode);
            return;
        }

        final List<KeypadData> keypadsWithResetCode = KeypadData.getKeypadsWithResetCode();
        int size = keypadsWithResetCode.size();
        if (size == 1) {
            KeypadData data = keypadsWithResetCode.get(0);
            showResetKeypadDialog(data.getSerialNumber(), data.getResetCode());
        } else {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                    .title(R.string.error_no_keypads_discovered);
            if (size > 1) {
                List<String> serials = new ArrayList<>(size);
                for (KeypadData data : keypadsWithResetCode) {
                    serials.add(data.getSerialNumber());
                }
                builder.content(getString(R.string.keypad_setup_error_no_keypads_multiple))
                        .negativeText(R.string.all_cancel)
                        .adapter(new StringListAdapter(serials, (dialog, itemView, which, text) -> onResetCodeKeypadPicked(keypadsWithResetCode, dialog, itemView, which, text)), null);
            } else {
                builder.content(R.string.keypad_setup_error_no_keypads)
                        .positiveText(R.string.restart_setup)
                        .negativeText(R.string.keypad_setup_error_generic_quit)
                        .cancelable(false)
                        .onNegative(this::onNoKeypadsQuit)
                        .onPositive(this::onNoKeypadsRestart);
            }
            builder.show();
        }
    }

    /**
     * which indexes the same list the picker showed, so the serial and its reset code match.
     */
    public final void onResetCodeKeypadPicked(List<KeypadData> keypadsWithResetCode, MaterialDialog dialog, View itemView, int which, CharSequence text) {
        dialog.dismiss();
        KeypadData data = keypadsWithResetCode.get(which);
        showResetKeypadDialog(data.getSerialNumber(), data.getResetCode());
    }

    public final void onNoKeypadsQuit(MaterialDialog dialog, DialogAction which) {
        cleanupAndExit();
    }

    public final void onNoKeypadsRestart(MaterialDialog dialog, DialogAction which) {
        startSetup();
    }

    /**
     * Shows the reset code for one keypad. The positive button restarts setup, and the neutral one
     * opens the disconnect-keypad help page.
     */
    public void showResetKeypadDialog(String keypadSerialNumber, String keypadResetCode) {
        new MaterialDialog.Builder(this)
                .title(getString(R.string.reset_keypad, keypadSerialNumber))
                .content(getString(R.string.keypad_setup_error_no_keypads_only1, keypadResetCode))
                .positiveText(R.string.keypad_blinking)
                .neutralText(R.string.get_help)
                .onPositive(this::onResetRetry)
                .onNeutral(this::onGetHelpClick)
                .show();
    }

    /**
     * The user cannot dismiss this dialog and must choose: try again (onErrorQuitRetry), help
     * (onErrorHelp) or quit to the reset-code screen (onErrorQuit).
     */
    public final void showErrorDialog(String errorMessage) {
        new MaterialDialog.Builder(this)
                .title(R.string.keypad_setup_error_generic_title)
                .content(errorMessage)
                .positiveText(R.string.keypad_setup_error_generic_try_again)
                .negativeText(R.string.keypad_setup_error_generic_quit)
                .neutralText(R.string.keypad_setup_error_generic_help)
                .cancelable(false)
                .onPositive(this::onErrorQuitRetry)
                .onNeutral(this::onErrorHelp)
                .onNegative(this::onErrorQuit)
                .build()
                .show();
    }

    /**
     * Maps serial to BLE address from the last scan; recreated empty on each startSetup.
     */
    public Map<String, String> serialToAddress;
    /**
     * Whether the user may install a keypad; decided once in onCreate.
     */
    public boolean canInstallKeypad;

    /**
     * False until finishTestPinStep runs; actionBarBack asks for confirmation while it is false.
     */
    public boolean setupComplete;



    /**
     * Sets up the view and the encrypted reset-code store, takes an optional lock and serial from
     * the intent, then shows either the unsupported screen or the tutorial carousel with the start
     * button.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityKeypadConnectBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        capabilitiesViewModel = new ViewModelProvider(this).get(KeypadCapabilitiesViewModel.class);

        // If the encrypted store cannot be created, the error is only logged and sharedPreferences
        // stays null, so setup runs without the reset-code cache.
        try {
            final String masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);

            //--- Encrypted cache of reset codes keyed by keypad serial number.
            sharedPreferences = EncryptedSharedPreferences.create(
                    KEYPAD_SHARED_PREFERENCES,
                    masterKeyAlias,
                    this,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (GeneralSecurityException | IOException e) {
            logger.error("Failed to create Encryption Service.", e);
        }

        // A lock passed in skips the chooser in ensureLockChosen, and its compatibility is checked
        // right away.
        if (getIntent().hasExtra("com.brabefen.lock_extras_key")) {
            lock = lockRepository.lockFromDB(getIntent().getStringExtra("com.brabefen.lock_extras_key"));
            checkCompatibility();
        }

        if (getIntent().getExtras() != null) {
            serialNumber = getIntent().getExtras().getString("EXTRAS_SERIAL_NUMBER");
        }

        disposables = new CompositeDisposable();

        //--- Load the keypad graphic using Glide.
        Glide.with(this)
                .load(R.drawable.ic_keypad_setup)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding.setupKeypadImage);

        binding.setupKeypadFooter.footerCenterButton.setText(null);
        binding.setupKeypadFooter.footerCenterButtonContainer.setVisibility(View.VISIBLE);
        binding.setupKeypadHeader.headerActionBarTitle.setText(R.string.keypad_setup_action_bar_title);
        binding.setupKeypadFooter.footerRightButton.setText(R.string.keypad_setup_start_button);

        // Both conditions must hold: the install check for the current user passes and the user
        // owns at least one lock.
        canInstallKeypad = ChooseFlagshipDeviceView.ifUserCanInstallKeypad(lockRepository, User.currentUser()) && User.currentUser().ownsAnyLocks();

        if (!canInstallKeypad) {
            binding.setupKeypadFooter.getRoot().setVisibility(View.GONE);
            binding.setupKeypadText.setText(R.string.keypad_setup_unsupported_keypad);

            binding.mercurySetupKeypadHelp.setVisibility(View.VISIBLE);
            binding.mercurySetupQuitSetup.setVisibility(View.VISIBLE);

            binding.mercurySetupKeypadHelp.setOnClickListener(this::onSupportClick);
            binding.mercurySetupQuitSetup.setOnClickListener(this::onExitClick);
        } else {
            //--- Start displaying the animated image selector.
            carouselFragment = CarouselFragment.newInstance(new int[]{
                            R.drawable.ic_keypad_tut_1,
                            R.drawable.ic_keypad_tut_2,
                            R.drawable.ic_keypad_tut_3,
                            R.drawable.ic_keypad_tut_4},
                    new String[]{getString(R.string.keypad_setup_tutorial_1),
                            getString(R.string.keypad_setup_tutorial_2),
                            getString(R.string.keypad_setup_tutorial_3),
                            getString(R.string.keypad_setup_tutorial_4)},
                    R.layout.carousel_page,
                    false
            );
            carouselFragment.setScrollDelay(6, TimeUnit.SECONDS);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.setup_keypad_fragment_container, carouselFragment)
                    .commit();

            // Negative so the views move up; 86.5dp at density 3.0 is 259.5 pixels.
            final float translationOffset = -TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 86.5f, getResources().getDisplayMetrics());

            //--- Push the spinner view and content up a bit so they look better in white space.
            binding.setupKeypadSpinner.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removes itself first so the offset is applied once, before the first frame
                    // is drawn; returning true lets that frame proceed.
                    binding.setupKeypadSpinner.getViewTreeObserver().removeOnPreDrawListener(this);
                    binding.setupKeypadSpinner.setTranslationY(translationOffset);
                    binding.setupKeypadSpinnerMessage.setTranslationY(translationOffset);

                    return true;
                }
            });

            binding.setupKeypadFooter.footerRightButton.setOnClickListener(this::onStartClick);
            binding.setupKeypadFooter.footerCenterButtonContainer.setOnClickListener(this::onLearnMoreClick);

            // A full wake lock keeps the screen and CPU on through scanning, firmware install and
            // the reboot wait. It has no timeout and is held until onDestroy.
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "luna:mercurySetup");
            wakeLock.acquire();
        }

        // Sets the analytics event before setup begins; showSetupSuccess later logs the setup
        // metric.
        SetupDeviceFlowAnalytic.INSTANCE.setEvent(SetupDeviceFlowEvent.SETUP_MERCURY_DURATION);


        binding.setupKeypadHeader.headerBackButtonRipple.setOnClickListener(this::onBackClick);
    }

    /**
     * Releases the wake lock (null when setup was not allowed), shuts the PIN-push connection,
     * closes the OTA connection for OTA v2 keypads and disposes the disconnect subscriptions.
     */
    @Override
    public void onDestroy() {
        if (wakeLock != null) {
            wakeLock.release();
        }

        lockConnection.shutdownNow();

        if(keypad != null && keypad.isOtaV2()){
            keypadOtaConnection.close();
        }

        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
        super.onDestroy();
    }

    /**
     * started gates the error dialogs in handleSetupError.
     */
    @Override
    public void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    public void onStop() {
        started = false;
        super.onStop();
    }
}
