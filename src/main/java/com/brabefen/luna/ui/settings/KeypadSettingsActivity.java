/*
 * Drives a settings screen for the keypad attached to one lock, found by a lock ID passed in the
 * intent or restored from saved state. On create it refreshes keypad details through the lock
 * repository and the keypad's info call, then opens a Bluetooth connection, collects PIN-only user
 * IDs and reads three keypad parameters. Only after those reads do the three switches get
 * listeners that write changes back over Bluetooth; until then a blocking listener reverts every
 * toggle. The disconnect flow may first run a region check, then reconnects, fetches a reset code,
 * clears PIN codes, deletes matching user smart alerts and disconnects the keypad on the server.
 * After the user confirms, it drops the local keypad reference and syncs the house before
 * finishing.
 */
package com.brabefen.luna.ui.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.ble2.BrabeFenBluetoothManager;
import com.brabefen.ble2.exceptions.BluetoothConnectionException;
import com.brabefen.luna.R;
import com.brabefen.luna.constants.Urls;
import com.brabefen.luna.database.DatabaseSyncProxy;
import com.brabefen.luna.databinding.ActivityKeypadSettingsBinding;
import com.brabefen.luna.model.CheckUserRegionResponse;
import com.brabefen.luna.model.Keypad;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.schedule.SmartAlert;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.AuResult;
import com.brabefen.luna.utils.checkuserregion.CheckUserRegionHelper;
import com.brabefen.luna.utils.libextensions.Lunabar;
import com.brabefen.luna.utils.rx.Rx;
import com.brabefen.luna.viewmodel.CheckUserRegionViewModel;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@AndroidEntryPoint
public class KeypadSettingsActivity extends KeypadSettingsActivityBase {
    public static final Logger LOG = LoggerFactory.getLogger(KeypadSettingsActivity.class);

    public ActivityKeypadSettingsBinding binding;

    @Inject
    public LockRepository lockRepository;

    @Inject
    public BrandedUrlCreator brandedUrlCreator;

    /**
     * The lock ID goes under the same extra key that onCreate reads and onSaveInstanceState
     * writes, so all three must use the same key string.
     */
    public static Intent createIntent(Context context, @NonNull String lockId) {
        return new Intent(context, KeypadSettingsActivity.class)
                .putExtra("com.brabefen.lock_extras_key", lockId);
    }

    public Lock lock;
    /**
     * Set by clearPinCodesAfterReset during the disconnect and shown to the user by
     * onDisconnectSuccess; it stays null until the server has returned a code.
     */
    public String resetCode;
    /**
     * Built lazily by showRefreshDialog and reset to null by dismissRefreshDialog, so a later
     * refresh builds a fresh dialog.
     */
    @Nullable
    public Dialog refreshDialog;
    /**
     * User IDs of PIN-only users, replaced on each connect by checkPinOnlyUsers and read by
     * isUserAlert to decide which smart alerts the disconnect deletes; when it is empty no alerts
     * are deleted.
     */
    public final List<String> userIds = new ArrayList<>();

    /**
     * Only the connectToLock subscription is added here; several other chains are tied to the
     * activity through Rx.autoDispose instead.
     */
    public CompositeDisposable disposables;
    /**
     * Both are created only when region checks are supported, and disconnectClicked uses them only
     * under the same condition, so they can stay null otherwise.
     */
    public CheckUserRegionViewModel regionViewModel;
    public CheckUserRegionHelper regionHelper;

    /**
     * Snackbar action shown by onConnectError; it reruns the whole connect-and-read sequence.
     */
    private View.OnClickListener onRetryClick = (view -> {
        connectToLock();
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityKeypadSettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.keypadSettingsActionBar.headerActionBarTitle.setText(R.string.keypad_settings);

        // The intent extra wins over saved state; with neither, the activity cannot work and fails
        // fast.
        if (getIntent().hasExtra("com.brabefen.lock_extras_key")) {
            lock = User.currentUser().getLock(getIntent().getStringExtra("com.brabefen.lock_extras_key"));
        } else if (savedInstanceState.containsKey("com.brabefen.lock_extras_key")) {
            lock = User.currentUser().getLock(savedInstanceState.getString("com.brabefen.lock_extras_key"));
        } else {
            throw new AssertionError("Lock ID required to run this activity");
        }

        // Created before connectToLock below, which adds its subscription to it.
        disposables = new CompositeDisposable();

        if (lock != null) {
            // Background refresh of keypad details: getLockForRx supplies the current lock,
            // updateLockInfoRx paints cached keypad data and updates the lock through the
            // repository, fetchKeypadInfo asks the resulting lock's keypad for fresh info, and
            // displayKeypadInfo shows it on the main thread. Errors are only logged.
            Single.fromCallable(this::getLockForRx)
                    .flatMap(this::updateLockInfoRx)
                    .flatMap(KeypadSettingsActivity::fetchKeypadInfo)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(Rx.autoDispose(this))
                    .subscribe(this::displayKeypadInfo, KeypadSettingsActivity::logLockInfoError);

            // Shows cached firmware and serial at once so these fields are not blank while the
            // refresh above runs.
            Keypad keypad = lock.getKeypad();
            if (keypad != null) {
                binding.keypadSettingsFirmwareValue.setText(keypad.getFirmwareVersion());
                binding.keypadSettingsSerialNumberValue.setText(keypad.getSerial());
            }
            // Until readKeypadSettings reports real values, every toggle is rejected by
            // onSwitchBlocked; setKeypadEnabledState, setOneTouchState and setPowerSavingState
            // later swap in the real write listeners.
            CompoundButton.OnCheckedChangeListener switchBlocked = (v, b) -> onSwitchBlocked(v, b);
            binding.keypadSettingsKeypadEnabledSwitch.setOnCheckedChangeListener(switchBlocked);
            binding.keypadSettingsKeypadPowerSavingSwitch.setOnCheckedChangeListener(switchBlocked);
            binding.keypadSettingsOneTouchLockSwitch.setOnCheckedChangeListener(switchBlocked);
            // Starts the Bluetooth connection and settings read that unlock the switches.
            connectToLock();

            if (BrabeFenUtils.supportCheckRegion()) {
                this.regionHelper = new CheckUserRegionHelper();
                this.regionViewModel = new ViewModelProvider(this).get(CheckUserRegionViewModel.class);
                observeRegionState();
            }

            binding.keypadSettingsHelpButton.setOnClickListener(clickListener);
            binding.keypadSettingsActionBar.headerBackButtonRipple.setOnClickListener(clickListener);
            binding.keypadSettingsDisconnectButton.setOnClickListener(clickListener);
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Disposing first stops connectToLock's callbacks from touching views after destruction;
        // then the Bluetooth connection is closed and any refresh dialog dismissed.
        if (disposables != null) {
            disposables.dispose();
        }
        super.onDestroy();
        if (lock != null) {
            lock.closeBLConnection();
        }
        dismissRefreshDialog();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the lock ID under the extra key so onCreate's saved-state branch can restore it.
        outState.putString("com.brabefen.lock_extras_key", lock.getID());
        super.onSaveInstanceState(outState);
    }

    /*
     * Controlling view UI
     ******************************************************************************************/
    public final View.OnClickListener clickListener = (view) -> dispatchViewClick(view);

    /**
     * Routes the three click targets wired in onCreate by view ID; any other ID is ignored.
     */
    public final void dispatchViewClick(View view) {
        int id = view.getId();
        if (id == R.id.header_back_button_ripple) {
            onActionBarBack();
        } else if (id == R.id.keypad_settings_help_button) {
            onHelpClicked();
        } else if (id == R.id.keypad_settings_disconnect_button) {
            disconnectClicked();
        }
    }

    /**
     * Called both from the refresh chain with fresh keypad info and from refreshKeypadUi with the
     * cached keypad; a null keypad leaves the views as they are.
     */
    public void displayKeypadInfo(@Nullable Keypad keypad) {
        if (keypad == null) {
            return;
        }
        String firmwareVersion = keypad.getFirmwareVersion();
        binding.keypadSettingsFirmwareValue.setText(firmwareVersion);
        binding.keypadSettingsSerialNumberValue.setText(keypad.getSerial());
        binding.keypadSettingsBatteryValue.setText(keypad.getBattery().resolve(this));

        // hide power saving switch for keypads with old firmware
        com.github.zafarkhaja.semver.Version activeVersion = com.github.zafarkhaja.semver.Version.valueOf("2.2.0");
        // The switch is hidden first and shown only when the firmware string is non-empty, parses
        // as a semantic version and is at least 2.2.0; for example "2.1.9" stays hidden while
        // "2.2.0" and "2.10.0" are shown.
        binding.keypadSettingsKeypadPowerSavingSwitch.setVisibility(View.GONE);
        try {
            if (!TextUtils.isEmpty(firmwareVersion) &&
                    com.github.zafarkhaja.semver.Version.valueOf(firmwareVersion).greaterThanOrEqualTo(activeVersion)) {
                binding.keypadSettingsKeypadPowerSavingSwitch.setVisibility(View.VISIBLE);
            }
        } catch (com.github.zafarkhaja.semver.ParseException e) {
            // A firmware string that does not parse is logged and leaves the switch hidden.
            LOG.warn("Could not parse keypad firmware version {}", firmwareVersion, e);
        }

        // hide onetouch lock toggle for locks that disable it
        if (lock.disableExternalOneTouchLock()) {
            binding.keypadSettingsOneTouchLockSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * Despite its name, it shows the transmit-error dialog on the UI thread, with the runnable as
     * that dialog's Try again action. Each switch listener passes a runnable that repeats its own
     * onCheckedChanged with the same values.
     */
    public static void postToUiThread(KeypadSettingsActivity activity, Runnable runnable) {
        activity.showTransmitErrorOnUi(runnable);
    }

    /*
     * Connection state
     ******************************************************************************************/
    public static boolean hasConnectionState(Lock lock) throws Exception {
        // Used by runDisconnect's takeUntil: the connection stream ends after the first emission
        // in which the connection is open or an error is recorded, and that emission still reaches
        // the subscriber.
        return lock.hasOpenBLConnection() || lock.getBluetoothConnectionError() != null;
    }

    /**
     * Success hook for a parameter write; it closes the progress dialog that
     * setParameterWithProgress opened.
     */
    public static void onParameterSet(final String key, final MaterialDialog dialog, final JSONObject json) throws Exception {
        LOG.debug("Finished setting parameter {}", key);
        dialog.dismiss();
    }

    /**
     * Both outcomes of the house sync after unpairing close the screen, so a failed sync is not
     * reported here.
     */
    public final void onSyncSuccess(Boolean noop) throws Exception {
        finish();
    }

    public final void onSyncError(Throwable t) throws Exception {
        finish();
    }

    /*
     * Refresh wheel
     ******************************************************************************************/
    public void showRefreshDialog() {
        // Reuses the held dialog if there is one, so repeated calls do not stack dialogs.
        if (refreshDialog == null) {
            refreshDialog = new MaterialDialog.Builder(this)
                    .title(R.string.refreshing)
                    .content(R.string.wait_a_moment)
                    .progress(true, 0)
                    .progressIndeterminateStyle(true)
                    .build();
        }
        refreshDialog.show();
    }

    public void dismissRefreshDialog() {
        // Nulling after dismiss makes the next showRefreshDialog build a new dialog; a dialog that
        // was built but is not showing is kept.
        if (refreshDialog != null && refreshDialog.isShowing()) {
            refreshDialog.dismiss();
            refreshDialog = null;
        }
    }

    /*
     * Turning on/off features
     ******************************************************************************************/
    // This listener registers a user's preference to enable/disable the keypad.  1 = enabled, 0 = disabled
    public final CompoundButton.OnCheckedChangeListener createKeypadEnabledListener() {
        // The returned listener writes ENABLE_KEY_UNLOCK and, when the keypad is turned off,
        // forces one-touch lock off as well, both on the lock and in the UI.
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                LOG.info("User toggled the 'Keypad Enabled' switch to {}", isChecked);
                // Each setKeypadParameter call shows its own progress dialog before the connection
                // is obtained.
                setKeypadParameter(KeypadSettingsActivity.this, "ENABLE_KEY_UNLOCK",
                        isChecked ? 1 : 0)
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap((lock) -> {
                            // The one-touch switch follows the keypad state, so it can only be
                            // changed while the keypad is enabled.
                            binding.keypadSettingsOneTouchLockSwitch.setEnabled(isChecked);
                            if (!isChecked) {
                                LOG.info("Since the keypad is disabled, the 'One Touch Lock' feature also needs to be disabled");
                                // setOneTouchState unchecks the switch with its listener detached,
                                // so the UI change triggers no write of its own; the explicit
                                // write returned below sends 0 instead.
                                setOneTouchState(false);
                                return setKeypadParameter(KeypadSettingsActivity.this, "ENABLE_KEY_ONE_TOUCH", 0);
                            } else {
                                return Single.just(lock);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((lock) -> {
                            // The connection is closed after each successful change, so the next
                            // change connects again.
                            lock.closeBLConnection();
                            Lunabar.with(binding.coordinatorLayout)
                                    .message(getString(R.string.product_keypad) + ' ' + getString(isChecked ? R.string.enabled : R.string.disabled) + '!')
                                    .show();
                        }, (throwable) -> {
                            LOG.error("Error inside OnCheckedKeypadEnabled", throwable);
                            // Try again replays this same handler with the same values, repeating
                            // both writes when the keypad was turned off.
                            postToUiThread(KeypadSettingsActivity.this, () -> onCheckedChanged(buttonView, isChecked));
                        });
            }
        };
    }

    // This listener registers a user's preference to enable/disable one-touch locking.  1 = enabled, 0 = disabled
    public final CompoundButton.OnCheckedChangeListener createOneTouchListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                LOG.info("User toggled the 'One Touch Lock' switch to {}", isChecked);

                // Writes 1 for checked and 0 for unchecked; on failure the switch keeps its new
                // position and the retry dialog offers to send the same value again.
                setKeypadParameter(KeypadSettingsActivity.this, "ENABLE_KEY_ONE_TOUCH",
                        isChecked ? 1 : 0)
                        .subscribe((lock) -> lock.closeBLConnection(), (throwable) -> {
                            LOG.error("Error inside OnCheckedOneTouchLock", throwable);
                            postToUiThread(KeypadSettingsActivity.this, () -> onCheckedChanged(buttonView, isChecked));
                        });
            }
        };
    }

    // This listener registers a user's preference to enable/disable power saving mode. 0 = enabled, 1 = disabled
    public final CompoundButton.OnCheckedChangeListener createPowerSavingListener() {
        // Inverted mapping: checking the switch means power saving on, which writes
        // ENABLE_KEY_BACKLIGHT 0, and unchecking writes 1. readPowerSavingState applies the same
        // inversion when reading.
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // Shared by both branches; retry replays this handler with the same isChecked, so
                // the same backlight value is sent again.
                final Consumer<Throwable> errorAction = (throwable) -> {
                    LOG.error("Error inside OnCheckedKeypadPowerSavingModet", throwable);
                    postToUiThread(KeypadSettingsActivity.this, () -> onCheckedChanged(buttonView, isChecked));
                };

                LOG.info("User toggled the 'Power Saving Mode' switch to {}", isChecked);
                if (isChecked) {
                    setKeypadParameter(KeypadSettingsActivity.this, "ENABLE_KEY_BACKLIGHT",
                            0)
                            .subscribe(Lock::closeBLConnection, errorAction);
                } else {
                    setKeypadParameter(KeypadSettingsActivity.this, "ENABLE_KEY_BACKLIGHT",
                            1)
                            .subscribe(Lock::closeBLConnection, errorAction);
                }
            }
        };
    }

    /**
     * Static entry point the listeners use; every write goes through setParameterWithProgress on
     * the given activity.
     */
    public static Single<Lock> setKeypadParameter(KeypadSettingsActivity activity, String parameter, int value) {
        return activity.setParameterWithProgress(parameter, value);
    }

    /**
     * The progress dialog is shown while the Single is being built, before anyone subscribes, so
     * each caller must subscribe or the dialog stays up. It is dismissed on write success by
     * onParameterSet or on any error by dismissOnError, and the emitted value is this activity's
     * lock field rather than the lock from the connection.
     */
    public final Single<Lock> setParameterWithProgress(String parameter, int value) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .cancelable(false)
                .progress(true, 100)
                .content(getString(R.string.connecting_to, lock.getName()));

        MaterialDialog dialog = builder.show();
        // The write is started from the main thread so writeParameterOverBle can change the dialog
        // text.
        return lock.getBluetoothConnectionOnce(null)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((lock1) -> writeParameterOverBle(parameter, dialog, value, lock1))
                .map(this::getCurrentLock)
                .doOnError((throwable) -> dismissOnError(dialog, throwable));
    }

    /**
     * Updates the dialog text before the write and attaches onParameterSet so the dialog closes
     * when the lock answers.
     */
    public static SingleSource<JSONObject> writeParameterOverBle(String parameter, MaterialDialog dialog, int value, Lock lock1) throws Exception {
        LOG.debug("Bluetooth connection is open. Updating the {} parameter", parameter);
        dialog.setContent(R.string.transmitting_settings);
        return lock1.setParameterOverBLE(parameter, value)
                .doOnSuccess((json) -> onParameterSet(parameter, dialog, json));
    }

    public static void dismissOnError(MaterialDialog dialog, Throwable throwable) throws Exception {
        dialog.dismiss();
    }

    /**
     * Ignores the write response and hands on the field, so subscribers close the activity's own
     * connection.
     */
    public final Lock getCurrentLock(JSONObject json) throws Exception {
        return lock;
    }

    // Disconnecting the mercury is a multi-part action
    public void disconnectClicked() {
        // With region checks, the confirmation dialog is reached only through onRegionResult once
        // the view model publishes a state; otherwise it is shown directly.
        if (BrabeFenUtils.supportCheckRegion()) {
            regionViewModel.checkUserRegion();
        } else {
            showDisconnectConfirmation();
        }
    }


    public void onActionBarBack() {
        onPerformBackPress();
    }

    public void onHelpClicked() {
        startActivity(brandedUrlCreator.getBrandedIntent(Urls.KEYPAD_TROUBLESHOOTING));
    }

    private void observeRegionState() {
        // Each state the view model publishes goes to onRegionResult.
        regionViewModel.getGetCheckUserRegionState().observe(this, (state) -> onRegionResult(state));
    }

    /**
     * Three outcomes: a successful, matched response shows the reset warning whose actions lead to
     * the confirmation dialog or the learn-more link; a successful, unmatched response goes
     * straight to confirmation; any other state shows the server error dialog.
     */
    public final void onRegionResult(AuResult<CheckUserRegionResponse> state) {
        if (state instanceof AuResult.Success) {
            CheckUserRegionResponse response = ((AuResult.Success<CheckUserRegionResponse>) state).getValue();
            if (response.getMatched()) {
                regionHelper.displayResetWarningDialog(response,
                        this, this,
                        this::showDisconnectFromRegion,
                        () -> openLearnMore(response)
                );
            } else {
                showDisconnectConfirmation();
            }
        } else {
            regionHelper.serverErrorDialog(KeypadSettingsActivity.this, this);
        }
    }

    /**
     * Returns Unit because the region helper takes it as a no-argument function for one of the
     * warning's actions.
     */
    public final Unit showDisconnectFromRegion() {
        showDisconnectConfirmation();
        return Unit.INSTANCE;
    }

    /**
     * A null or empty link does nothing; otherwise the link is handed to whatever app handles
     * ACTION_VIEW.
     */
    public final Unit openLearnMore(CheckUserRegionResponse response) {
        if (!TextUtils.isEmpty(response.getLearnMoreLink())) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.getLearnMoreLink())));
        }
        return Unit.INSTANCE;
    }

    /**
     * Cancel only logs, while Disconnect starts runDisconnect.
     */
    private void showDisconnectConfirmation() {
        new MaterialDialog.Builder(this)
                .title(R.string.disconnect_keypad_title)
                .content(R.string.keypad_disconnect_message)
                .positiveText(R.string.disconnect)
                .negativeText(R.string.all_cancel)
                .onPositive((dialog, which) -> onDisconnectConfirmed(dialog, which))
                .onNegative((dialog, which) -> logDisconnectCancelled(dialog, which))
                .show();
    }

    public final void onDisconnectConfirmed(MaterialDialog dialog, DialogAction which) {
        LOG.debug("User wants to disconnect their mercury.");
        runDisconnect();
    }

    /**
     * First step of the disconnect: a non-cancelable progress dialog covers the connection
     * attempt. It is also rerun from the Try again buttons of the connection-failed and
     * disconnect-error dialogs.
     */
    public void runDisconnect() {
        LOG.debug("runDisconnect");
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .cancelable(false)
                .progress(true, 100)
                .content(R.string.connecting_to, lock.getName())
                .show();

        // openBLConnection emits lock states until hasConnectionState is true; every emission
        // dismisses the dialog, and onConnected decides from the final one whether to report
        // failure or continue. A stream error goes to showConnectError.
        lock.openBLConnection(null)
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(KeypadSettingsActivity::hasConnectionState)
                .doOnNext((lock1) -> dismissDialogForLock(dialog, lock1))
                .as(Rx.autoDispose(this))
                .subscribe((lock1) -> onConnected(dialog, lock1), (e) -> showConnectError(dialog, e));
    }

    @SuppressWarnings("unused")
    public static void dismissDialogForLock(MaterialDialog dialog, Lock lck) throws Exception {
        dialog.dismiss();
    }

    /**
     * Runs for each connection emission. A recorded error means the attempt failed: the connection
     * is closed and the error cleared so later attempts start fresh, and Try again reruns
     * runDisconnect. An open connection continues the disconnect, and earlier emissions with
     * neither state do nothing.
     */
    public final void onConnected(MaterialDialog dialog, Lock lck) throws Exception {
        // the lock failed to connect, tell the user that they need to connect
        BrabeFenBluetoothManager.GetConnectionError error = lck.getBluetoothConnectionError();
        if (error != null) {
            LOG.debug("connected to lock success");
            lck.closeBLConnection();
            lck.clearBluetoothConnectionError();
            new MaterialDialog.Builder(KeypadSettingsActivity.this)
                    .title(getString(R.string.connection_failed))
                    .content(getString(R.string.lock_connection_fail, lck.getName()))
                    .positiveText(R.string.try_again)
                    .negativeText(R.string.all_cancel)
                    .onPositive((dia, which) -> retryConnect(dia, which))
                    .onNegative((dia, which) -> dismissDialogOnAction(dia, which))
                    .show();

        } else if (lck.hasOpenBLConnection()) {
            // continue to step 2 - getting the reset code
            LOG.debug("connected to lock, continuing...");
            // The dialog was dismissed by doOnNext, so it is shown again with the new step text.
            dialog.setContent(getString(R.string.deleting_keypad));
            dialog.show();

            // Runs in order: fetch the reset code from the server, clear PIN codes on the lock,
            // delete user smart alerts, disconnect the keypad on the server. A failure in any step
            // stops the rest, dismisses the dialog and goes to onDisconnectError, though the alert
            // step swallows its own errors; success shows the reset code.
            BrabeFenAPIClient.getKeypadResetCode(lck.getKeypad())
                    .flatMap((code) -> clearPinCodesAfterReset(dialog, lck, code))
                    .flatMap((noop) -> deleteUserSmartAlerts(lck, noop))
                    .flatMap((noop) -> disconnectKeypadRx(lck, noop))
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(Rx.autoDispose(this))
                    .subscribe((noop) -> onDisconnectSuccess(dialog, lck, noop), (throwable) -> {
                        dialog.dismiss();
                        onDisconnectError(lck, throwable);
                    });
        }
    }

    public static ActivityKeypadSettingsBinding getBinding(KeypadSettingsActivity activity) {
        return activity.binding;
    }

    public static void dismissDialogOnAction(MaterialDialog dia, DialogAction which) {
        dia.dismiss();
    }

    public static void logDisconnectCancelled(MaterialDialog dialog, DialogAction which) {
        LOG.debug("User cancelled disconnect process.");
    }

    /**
     * Try again from the connection-failed dialog restarts from the progress dialog.
     */
    public final void retryConnect(MaterialDialog dia, DialogAction which) {
        runDisconnect();
    }

    @SuppressWarnings("unused") //on purpose
    public final SingleSource<Boolean> deleteUserSmartAlerts(Lock lock1, Boolean noop) throws Exception {
        // Alert cleanup never fails the disconnect: a failed fetch becomes an empty list, each
        // failed delete becomes true, and the step always ends with true. Only alerts passing
        // isUserAlert are deleted; for example with userIds [u1] and alerts (user, u1), (user, u9)
        // and (other type, u1), only the first is deleted.
        return BrabeFenAPIClient.getSmartAlerts(lock1.getID())
                .onErrorResumeNext((throwable) -> {
                    return emptyAlertsOnError(throwable);
                })
                // flatten the rules into a more manageable form.
                .flatMapObservable(Observable::fromIterable)
                .filter(this::isUserAlert)
                .flatMapSingle((smartAlert) -> {
                    return deleteSmartAlertRx(smartAlert);
                })
                .toList()
                .flatMap((rules2) -> {
                    return onAlertsDeleted(rules2);
                });
    }

    /**
     * Fallback so a failed alert fetch reads as having no alerts.
     */
    public static SingleSource<List<SmartAlert>> emptyAlertsOnError(Throwable throwable) throws Exception {
        return Single.just(new ArrayList<>());
    }

    /**
     * Deletes one alert by rule ID; an error is turned into true so the other deletions and the
     * disconnect go on.
     */
    public static SingleSource<Boolean> deleteSmartAlertRx(SmartAlert smartAlert) throws Exception {
        return BrabeFenAPIClient.deleteSmartAlert(smartAlert.getRuleID())
                .onErrorResumeNext((throwable) -> trueOnError(throwable));
    }

    public static SingleSource<Boolean> trueOnError(Throwable throwable) throws Exception {
        return Single.just(true);
    }

    /**
     * The list of per-alert results is discarded; the step reports plain success.
     */
    public static SingleSource<Boolean> onAlertsDeleted(List rules2) throws Exception {
        return Single.just(true);
    }

    /**
     * Both conditions must hold: the alert type is exactly "user" and the alert's user is among
     * the PIN-only users collected on the last connect.
     */
    public final boolean isUserAlert(SmartAlert smartAlert) throws Exception {
        return smartAlert.getAlertType().equals("user") &&
                userIds.contains(smartAlert.getUserID());
    }

    /**
     * Runs during connectToLock after the connection is obtained. Locks reporting an integrated
     * keypad get an empty list, so none of their alerts are deleted on disconnect; otherwise the
     * PIN-only users are fetched, and a failed fetch also leaves the list empty. The lock passes
     * through unchanged either way.
     */
    public final SingleSource<Lock> checkPinOnlyUsers(Lock lock1) throws Exception {
        // skip pin-only users for locks with an integrated keypad
        if (lock1.getCapabilities() != null && lock1.getCapabilities().getIntegratedKeypad()) {
            userIds.clear();
            return Single.just(lock1);
        }

        return lock1.getPinOnlyUsers()
                .onErrorResumeNext((throwable) -> {
                    return emptyUsersOnError(throwable);
                })
                .flatMap((users) -> updateUserIds(lock1, users));
    }

    public static SingleSource<List<User>> emptyUsersOnError(Throwable throwable) throws Exception {
        return Single.just(new ArrayList<>());
    }

    public static void logLockInfoError(Throwable throwable) throws Exception {
        LOG.error("Error updating lock info: ", throwable);
    }

    /**
     * Replaces rather than appends, so IDs from an earlier connect do not linger; duplicates in
     * users are kept as given.
     */
    public final SingleSource<Lock> updateUserIds(Lock lock1, List<User> users) throws Exception {
        userIds.clear();
        userIds.addAll(users.stream()
                .map(User::getUserID)
                .collect(Collectors.toList()));
        return Single.just(lock1);
    }

    /**
     * Three reads run one after another: ENABLE_KEY_UNLOCK, then ENABLE_KEY_ONE_TOUCH, then
     * ENABLE_KEY_BACKLIGHT. Each result updates its switch on the UI thread and installs the real
     * listener, and the emitted JSON is the backlight response.
     */
    public final Single<JSONObject> readKeypadSettings(Lock lock1) {
        return lock1.getParameterOverBLE("ENABLE_KEY_UNLOCK")
                .flatMap((json) -> readKeypadEnabled(lock1, json))
                .flatMap((json) -> readOneTouchState(lock1, json))
                .doOnSuccess(this::readPowerSavingState);
    }

    public final SingleSource<JSONObject> readKeypadEnabled(Lock lock1, JSONObject json) throws Exception {
        LOG.debug("Read successful forENABLE_KEY_UNLOCK");

        try {
            // A value of 1 means enabled and any other integer disabled. A missing or non-integer
            // value is logged, the switch keeps its blocking listener, and the next read still
            // runs.
            boolean value = json.getInt("value") == 1;
            BrabeFenUtils.runOnUiThread(KeypadSettingsActivity.this, () -> setKeypadEnabledState(value));
        } catch (JSONException e) {
            LOG.error("Error checking if the keypad is enabled", e);
        }

        return lock1.getParameterOverBLE("ENABLE_KEY_ONE_TOUCH");
    }

    /**
     * Detaching the listener around setChecked keeps the programmatic change from writing to the
     * lock; reattaching installs the real write listener in place of the blocking one.
     */
    public final void setKeypadEnabledState(boolean enabled) {
        binding.keypadSettingsKeypadEnabledSwitch.setOnCheckedChangeListener(null);
        binding.keypadSettingsKeypadEnabledSwitch.setChecked(enabled);
        binding.keypadSettingsKeypadEnabledSwitch.setOnCheckedChangeListener(createKeypadEnabledListener());

        // if the master switch is disabled, then we disable the controlling switch
        binding.keypadSettingsOneTouchLockSwitch.setEnabled(enabled);
        // When disabled, one-touch is also shown as off, matching the rule the keypad listener
        // enforces on writes.
        if (!enabled) {
            binding.keypadSettingsOneTouchLockSwitch.setChecked(false);
        }
    }

    /**
     * Same pattern as readKeypadEnabled: value 1 means on, a parse failure is logged, and the
     * backlight read follows.
     */
    public final SingleSource<JSONObject> readOneTouchState(Lock lock1, JSONObject json) throws Exception {
        try {
            boolean value = json.getInt("value") == 1;
            runOnUiThread(() -> setOneTouchState(value));
        } catch (JSONException e) {
            LOG.error("Error checking if one touch lock is enabled");
        }

        return lock1.getParameterOverBLE("ENABLE_KEY_BACKLIGHT");
    }

    /**
     * Also used by the keypad listener to force the switch off without sending a separate write.
     */
    public final void setOneTouchState(boolean enabled) {
        binding.keypadSettingsOneTouchLockSwitch.setOnCheckedChangeListener(null);
        binding.keypadSettingsOneTouchLockSwitch.setChecked(enabled);
        binding.keypadSettingsOneTouchLockSwitch.setOnCheckedChangeListener(createOneTouchListener());
    }

    public final void readPowerSavingState(final JSONObject json) throws Exception {
        LOG.debug("Read successful forENABLE_KEY_BACKLIGHT");
        try {
            // Inverted: backlight 0 means power saving is on, so a value of 0 checks the switch
            // and 1 unchecks it.
            boolean value = json.getInt("value") == 0;
            runOnUiThread(() -> setPowerSavingState(value));
        } catch (JSONException e) {
            LOG.error("Error checking if one touch lock is enabled");
        }
    }

    public final void setPowerSavingState(boolean enabled) {
        binding.keypadSettingsKeypadPowerSavingSwitch.setOnCheckedChangeListener(null);
        binding.keypadSettingsKeypadPowerSavingSwitch.setChecked(enabled);
        binding.keypadSettingsKeypadPowerSavingSwitch.setOnCheckedChangeListener(createPowerSavingListener());
    }


    /**
     * Shown when the disconnect's connection stream errors; it closes the progress dialog first.
     * Try again restarts runDisconnect, while Cancel has no handler of its own.
     */
    public final void showDisconnectError(MaterialDialog dialog) {
        dialog.dismiss();
        new MaterialDialog.Builder(KeypadSettingsActivity.this)
                .title(R.string.error_disconnecting_keypad)
                .content(R.string.disconnect_keypad_need_connection_to_device)
                .positiveText(R.string.try_again)
                .negativeText(R.string.all_cancel)
                .onPositive((dia, which) -> retryDisconnectAction(dia, which))
                .show();
    }

    public final void retryDisconnectAction(MaterialDialog dia, DialogAction which) {
        runDisconnect();
    }

    /**
     * The code is kept in resetCode for the success dialog; clearPinCodesRx(true) then clears the
     * lock's PIN codes, and its Boolean result feeds the alert step.
     */
    public final SingleSource<Boolean> clearPinCodesAfterReset(MaterialDialog dialog, Lock lock1, String code) throws Exception {
        LOG.debug("reset code found");
        resetCode = code;
        runOnUiThread(() -> showClearingCodes(dialog));
        return lock1.clearPinCodesRx(true);
    }


    public final void showClearingCodes(MaterialDialog dialog) {
        dialog.setContent(getString(R.string.clearing_entry_codes));
    }

    /**
     * Closes the connection opened for the disconnect and reports a generic failure; the local
     * keypad reference is left in place, so the user can start the disconnect again.
     */
    public final void onDisconnectError(Lock lck, Throwable throwable) throws Exception {
        LOG.debug("thrown end.  Closing connection.");
        lck.closeBLConnection();

        LOG.error("Error clearing pin codes", throwable);
        new MaterialDialog.Builder(KeypadSettingsActivity.this)
                .title(R.string.disconnect_failed)
                .content(R.string.error_message_content)
                .positiveText(R.string.all_ok)
                .show();
    }

    /**
     * Dismisses the progress dialog and shows the reset code for the user to enter on the keypad.
     * The dialog's only action leads to unpairKeypad, which changes local state.
     */
    public final void onDisconnectSuccess(MaterialDialog dialog, Lock lck, Boolean noop) throws Exception {
        LOG.debug("disconnect keypad successful");
        // step 5 - reset the keypad.
        dialog.dismiss();
        new MaterialDialog.Builder(KeypadSettingsActivity.this)
                .title(R.string.keypad_disconnected)
                .content(R.string.disconnect_keypad_enter_code, resetCode)
                .positiveText(R.string.keypad_blinking)
                .positiveColor(getResources().getColor(com.assaabloy.yale.R.color.aug_red))
                .onPositive((dia, which) -> unpairKeypad(lck, dia, which))
                .show();
    }

    /**
     * Runs only after the server-side disconnect succeeded. It uses the lock field for local state
     * and lck for closing the connection: the keypad is removed from pending updates, detached
     * while keeping its serial, written to the database asynchronously, and the current user is
     * invalidated before the house sync.
     */
    public final void unpairKeypad(Lock lck, MaterialDialog dia, DialogAction which) {
        // step 1: we have to remove the local keypad reference so the app no longer
        // uses it.
        Keypad keypad = lock.getKeypad();
        User.currentUser().getPendingUpdates().remove(keypad.getID());
        lock.setKeypad(null, keypad.getSerial());
        lockRepository.writeToDBAsync(lock);
        User.currentUser().invalidate();

        // step 2, clear out the bluetooth connection.  It's not needed anymore
        LOG.debug("Closing connection after success");
        lck.closeBLConnection();

        // step 3: do a manual house sync.  When we return to the main
        // screen, the keypad will be missing
        showRefreshDialog();
        // Whatever the sync result, onSyncSuccess or onSyncError finishes the activity, and
        // onDestroy then dismisses the refresh dialog.
        DatabaseSyncProxy.performHouseSync(KeypadSettingsActivity.this, lock.getHouseID())
                .subscribe((aBoolean) -> onSyncSuccess(aBoolean), (throwable) -> onSyncError(throwable));
    }

    /**
     * The Boolean from the alert step only sequences this call; the server disconnect uses the
     * lock's current keypad.
     */
    @SuppressWarnings("unused") // keep throws clause
    public static SingleSource<Boolean> disconnectKeypadRx(Lock lck, Boolean bln) throws Exception {
        return BrabeFenAPIClient.disconnectKeypad(lck.getKeypad());
    }


    /**
     * Reports failures of connectToLock, including the BluetoothConnectionException from
     * ensureConnected, with a snackbar whose Retry action reconnects.
     */
    public final void onConnectError(MaterialDialog dialog, Throwable throwable) throws Exception {
        LOG.error("Error while connecting to {}", BrabeFenUtils.idLogHash(lock.getID()), throwable);
        Lunabar.with(binding.coordinatorLayout)
                .message(getString(R.string.error_connecting_to_lock, lock.getName()))
                .action(getString(R.string.all_retry), onRetryClick)
                .show();
        dialog.dismiss();
    }

    /**
     * Opens or reuses a Bluetooth connection, refreshes userIds and, when the connection is open,
     * reads the settings that activate the switches. Called from onCreate and from both snackbar
     * actions, and each call adds another subscription to disposables.
     */
    public final void connectToLock() {
        MaterialDialog dialog = new MaterialDialog.Builder(KeypadSettingsActivity.this)
                .cancelable(false)
                .progress(true, 100)
                .content(getString(R.string.connecting_to, lock.getName()))
                .build();

        dialog.show();

        disposables.add(lock.getBluetoothConnectionOnce(null)
                .flatMap(this::checkPinOnlyUsers)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(this::ensureConnected)
                .subscribe((json) -> onConnectSuccess(dialog, json),
                        (throwable) -> onConnectError(dialog, throwable)));
    }

    /**
     * Three cases: an open connection reads the settings; no connection with a recorded error
     * clears the error and fails; neither yields a placeholder success message, so the dialog
     * closes while the switches stay blocked.
     */
    public final SingleSource<JSONObject> ensureConnected(Lock lck) throws Exception {
        if (lck.hasOpenBLConnection()) {
            return readKeypadSettings(lck);
        } else {
            BrabeFenBluetoothManager.GetConnectionError error = lck.getBluetoothConnectionError();
            if (error != null) {
                // Clearing before failing lets the next attempt start without the stale error.
                lck.clearBluetoothConnectionError();
                return Single.error(new BluetoothConnectionException("cause=%s", error));
            }
        }

        return Single.just(new JSONObject().put("message", "Connected successfully"));
    }

    /**
     * The JSON is either the backlight read or the placeholder from ensureConnected and is not
     * examined.
     */
    public final void onConnectSuccess(final MaterialDialog dialog, final JSONObject json) throws Exception {
        LOG.info("Connected to lock {} successfully", BrabeFenUtils.idLogHash(lock.getID()));
        dialog.dismiss();
    }

    /**
     * Error path of runDisconnect's connection stream: the connection is closed and the disconnect
     * error dialog, which also dismisses the progress dialog, is posted to the UI thread.
     */
    public final void showConnectError(final MaterialDialog dialog, final Throwable throwable) throws Exception {
        LOG.debug("opemBLConnection failed to subscribe.  Closing connection.", throwable);
        lock.closeBLConnection();

        LOG.warn("Error connecting to lock", throwable);
        BrabeFenUtils.runOnUiThread(KeypadSettingsActivity.this, () -> showDisconnectError(dialog));
    }

    /**
     * Installed on all three switches until real values are read. Setting the opposite state
     * undoes the user's toggle, and the snackbar's Connect action runs connectToLock again.
     */
    public final void onSwitchBlocked(CompoundButton v, boolean value) {
        // user is not connected so we don't allow switching.  Reset the switch to the opposite state
        v.setChecked(!value);
        Lunabar.with(binding.coordinatorLayout)
                .message(getString(R.string.mustbe_connected_to_lock_to_change_settings, lock.getName()))
                .action(getString(R.string.myapps_connect), onConnectRetryClick)
                .show();
    }

    private View.OnClickListener onConnectRetryClick = (view) -> {
        connectToLock();
    };

    /**
     * Try again runs triggerAction, while Cancel has no handler of its own.
     */
    public final void showTransmitError(Runnable triggerAction) {
        new MaterialDialog.Builder(KeypadSettingsActivity.this)
                .title(R.string.error_transmitting_settings)
                .content(R.string.settings_change_need_connection_to_device)
                .positiveText(R.string.try_again)
                .negativeText(R.string.all_cancel)
                .onPositive((dia, which) -> runRetryAction(triggerAction, dia, which))
                .show();
    }


    public static void runRetryAction(Runnable triggerAction, MaterialDialog dia, DialogAction which) {
        triggerAction.run();
    }

    public final void showTransmitErrorOnUi(final Runnable triggerAction) {
        BrabeFenUtils.runOnUiThread(KeypadSettingsActivity.this, () -> showTransmitError(triggerAction));
    }


    /**
     * Supplies the lock field to Single.fromCallable, so the lock is read when the chain is
     * subscribed.
     */
    public final Lock getLockForRx() throws Exception {
        return lock;
    }

    /**
     * The cached keypad is painted on the UI thread before the repository update is returned, so
     * the screen shows known values while the update runs.
     */
    public final SingleSource<Lock> updateLockInfoRx(Lock lock) throws Exception {
        BrabeFenUtils.runOnUiThread(this, () -> refreshKeypadUi(lock));
        return lockRepository.updateLockInfo(lock);
    }

    private void refreshKeypadUi(Lock lock) {
        Keypad keypad = lock.getKeypad();
        displayKeypadInfo(keypad);
    }

    /**
     * Asks the keypad of the lock emitted by the repository update for its current info.
     */
    public static SingleSource<Keypad> fetchKeypadInfo(Lock lock) throws Exception {
        return lock.getKeypad().getKeypadInfo();
    }
}
