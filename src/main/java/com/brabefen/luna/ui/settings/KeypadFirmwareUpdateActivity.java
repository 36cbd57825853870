/*
 * Runs a keypad firmware update screen. It looks up a keypad by ID in the current user's data and
 * shows a Start button; a tap opens a Bluetooth connection, asks the keypad whether an update
 * applies, and streams install progress into a progress bar. Progress of 1 or more counts as
 * success: the pending version goes into the model, is saved off the main thread, the keypad
 * leaves the user's pending-updates map, and the OTA check repository re-checks over BLE. Errors
 * close the connection and then either finish as success for one error code or offer a retry that
 * restarts the same chain from beginUpdate.
 */
package com.brabefen.luna.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.brabefen.luna.R;
import com.brabefen.luna.ble2.ManagedKeypadOtaConnection;
import com.brabefen.luna.databinding.ActivityKeypadFirmwareUpdateBinding;
import com.brabefen.luna.model.Keypad;
import com.brabefen.luna.model.KeypadOTACheckType;
import com.brabefen.luna.model.User;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.repository.KeypadOTACheckRepository;
import com.brabefen.luna.repository.KeypadRepository;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.errors.FirmwareUpdateException;
import com.brabefen.luna.utils.rx.Rx;
import com.brabefen.util.ThreadUtil;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.Flowable;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Map;

import javax.inject.Inject;

import org.reactivestreams.Publisher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@AndroidEntryPoint
public class KeypadFirmwareUpdateActivity extends KeypadFirmwareUpdateActivityBase {
    public static final Logger LOG = LoggerFactory.getLogger(KeypadFirmwareUpdateActivity.class);

    @Inject
    public KeypadRepository keypadRepository;

    @Inject
    public KeypadOTACheckRepository keypadOTACheckRepository;

    /**
     * Inflated in onCreate and null before that, so every view update here assumes onCreate got
     * past inflation.
     */
    public ActivityKeypadFirmwareUpdateBinding binding;
    /**
     * Set in onCreate from the current user's data, then replaced in startFirmwareCheck by the
     * keypad the BLE connection emits; only onDestroy and onPerformBackPress check it for null.
     */
    public Keypad keypad;
    /**
     * One instance per activity, handed to installFirmware on every attempt including retries, and
     * closed in onDestroy only for OTA v2 keypads.
     */
    public final ManagedKeypadOtaConnection otaConnection = new ManagedKeypadOtaConnection();

    //region UI EVENT RECEIVERS
    private void onStartClicked(View view) {
        // Only the Start button reaches this, and onCreate wires it only after the keypad lookup
        // succeeded, so keypad is non-null here.
        LOG.debug("Starting keypad firmware update for {}", BrabeFenUtils.idLogHash(keypad.getID()));
        beginUpdate();
    }

    private void onBackClicked(View view) {
        // Goes through onPerformBackPress so the Bluetooth connection is closed before the default
        // back handling.
        onPerformBackPress();
    }
    //endregion

    public static Intent createIntent(@NonNull Context context, @NonNull Keypad keypad) {
        Intent startIntent = new Intent(context, KeypadFirmwareUpdateActivity.class);
        // The key must match the one onCreate reads from the intent and from saved state; only the
        // ID is passed, and the keypad is looked up again on the other side.
        startIntent.putExtra("com.brabefen.luna.keypad_extras_key", keypad.getID());
        return startIntent;
    }

    public final void saveCurrentFirmwareVersion() {
        // Passes the pending version, which completeUpdate has just copied into the current
        // version; ThreadUtil runs this on a background thread.
        keypadRepository.saveFirmwareVersion(keypad, keypad.getPendingFirmwareVersion());
    }

    public final void onUpdateError(Map pendingUpdates, Throwable err) throws Exception {
        LOG.error("Error updating firmware for {}", BrabeFenUtils.idLogHash(keypad.getID()), err);
        // Closing before any branch means a retry from the dialog reopens the connection from
        // scratch in beginUpdate.
        keypad.closeBLConnection();
        if (err instanceof FirmwareUpdateException) {
            int errorCode = ((FirmwareUpdateException) err).getErrorCode();
            // Error code 1001, which the next line logs as an empty firmware file, is treated as a
            // finished update: the server is asked to re-check over BLE and the screen switches to
            // its completed state.
            if (errorCode == 1001) {
                LOG.warn("Attempted to update with an empty firmware file");
                keypadOTACheckRepository.checkUpdateRx(new KeypadOTACheckType.OnlyBle(keypad))
                        .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                        .subscribe(BrabeFenAPIClient.getDefaultSingleObserver());
                // onUpdateComplete changes views, so it is run on the UI thread.
                runOnUiThread(() -> onUpdateComplete(pendingUpdates));
            } else {
                // Any other firmware error code ends in the same retry dialog as exceptions of
                // other types.
                showErrorDialog(err.getLocalizedMessage());
            }
        } else {
            showErrorDialog(err.getLocalizedMessage());
        }
    }

    public final SingleSource<Boolean> startFirmwareCheck(Keypad keypad) throws Exception {
        // Replaces the activity's keypad with the instance emitted by openBLConnection, so
        // installFirmwareIfConnected and onProgress then work on that one.
        this.keypad = keypad;
        return keypad.checkForFirmwareUpdates();
    }

    public final Publisher<Float> installFirmwareIfConnected(Boolean result) throws Exception {
        // A true result means the check found an update to install. A true result with the link
        // already closed yields a single 0F, which leaves the bar at 0 and never completes; a
        // false result yields 1F, which onProgress treats as success.
        if (result) {
            if (!keypad.hasOpenBLConnection()) {
                // ble connection is closed
                return Flowable.just(0F);
            }

            // Emits progress as a fraction, and onProgress treats any value of 1.0 or more as the
            // end.
            return keypad.installFirmware(otaConnection);
        } else {
            // report the update as complete
            return Flowable.just(1F);
        }
    }

    public final void onFinishClicked(View view) {
        finish();
    }

    public final void onVersionNotified(Boolean result) throws Exception {
        LOG.debug("Notified the server that the keypad is now at version {}", keypad.getFirmwareVersion());
    }

    public final void onNotifyError(Throwable throwable) throws Exception {
        LOG.error("An error occurred while notifying the server of the new firmware version for {}", BrabeFenUtils.idLogHash(keypad.getID()), throwable);
    }

    public final void onProgress(Map pendingUpdates, Float progress) throws Exception {
        // The cast truncates toward zero, so 0.456 gives 45, 0.999 gives 99, and only 1.0 reaches
        // 100.
        int progressPercent = (int) (progress * 100F);
        binding.keypadFirmwareProgressBar.setProgress(progressPercent);
        binding.keypadFirmwareProgressText.setText(getString(R.string.progress_x, progressPercent));

        // Values above 1.0 also count as done, and every emission at or past 1.0 runs this whole
        // block again.
        if (progress >= 1.0F) {
            LOG.debug("Firmware update complete.");
            completeUpdate();

            // Removes this keypad's entry from the map that beginUpdate read from the current user
            // for this attempt.
            pendingUpdates.remove(keypad.getID());

            binding.kpdfirmwareMessageText.setText(R.string.keypad_firmware_update_complete);
            binding.keypadFirmwareProgressLayout.setVisibility(View.GONE);
            binding.kpdfirmwareFooter.getRoot().setVisibility(View.VISIBLE);
            binding.kpdfirmwareFooter.footerRightButton.setText(R.string.all_action_done);
            binding.kpdfirmwareFooter.footerRightButton.setOnClickListener(this::onFinishClicked);

            LOG.debug("Notifying server that the keypad is now at version {}", keypad.getFirmwareVersion());

            // Re-runs the OTA check over BLE only; its outcome is only logged, by
            // onVersionNotified or onNotifyError.
            keypadOTACheckRepository.checkUpdateRx(new KeypadOTACheckType.OnlyBle(keypad))
                    .as(Rx.autoDispose(this))
                    .subscribe(this::onVersionNotified, this::onNotifyError);
        }
    }

    public final void onDoneClicked(View view) {
        finish();
    }

    public final void onUpdateComplete(Map pendingUpdates) {
        // Updates the in-memory model only; unlike completeUpdate, it does not call
        // saveCurrentFirmwareVersion.
        keypad.setCurrentFirmwareVersion(keypad.getPendingFirmwareVersion());

        pendingUpdates.remove(keypad.getID());

        binding.kpdfirmwareMessageText.setText(R.string.keypad_firmware_update_complete);
        binding.keypadFirmwareProgressLayout.setVisibility(View.GONE);
        binding.kpdfirmwareFooter.getRoot().setVisibility(View.VISIBLE);
        binding.kpdfirmwareFooter.footerRightButton.setText(R.string.all_action_done);
        binding.kpdfirmwareFooter.footerRightButton.setOnClickListener(this::onDoneClicked);
    }


    public final void completeUpdate() {
        // Fix the firmware version in the model before saving it
        keypad.setCurrentFirmwareVersion(keypad.getPendingFirmwareVersion());
        // onProgress calls this on the main thread, and running it in the background keeps the
        // repository write off that thread.
        ThreadUtil.runNowInBackground(this::saveCurrentFirmwareVersion);
    }

    public final void showErrorDialog(String specifiedErrorMessage) {
        // Try again re-enters beginUpdate with a fresh chain and Cancel finishes the activity; the
        // title and body come from fixed string resources.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.error_occurred_title)
                .content(R.string.unexpected_error_firmware_update)
                .positiveText(R.string.try_again)
                .negativeText(R.string.all_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        finish();
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        retryUpdate();
                    }
                });

        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    private void retryUpdate() {
        beginUpdate();
    }

    public final void beginUpdate() {
        LOG.debug("Beginning update for {}. Current Firmware = {}; Available Firmware = {}",
                BrabeFenUtils.idLogHash(keypad.getID()),
                keypad.getFirmwareVersion(),
                keypad.getPendingFirmwareVersion());

        // Resets the screen to the in-progress state, so a retry starts again at 0 percent with
        // the footer and its Start button hidden for the length of the run.
        binding.kpdfirmwareFooter.getRoot().setVisibility(View.GONE);
        binding.keypadFirmwareProgressLayout.setVisibility(View.VISIBLE);
        binding.keypadFirmwareProgressBar.setProgress(0);
        binding.keypadFirmwareProgressText.setText(getString(R.string.progress_0_compleate));

        binding.kpdfirmwareMessageText.setText(R.string.keypad_firmware_update_in_progress);

        // Read once per attempt and shared by both subscriber callbacks, so the success path and
        // the 1001 path remove entries from the same map.
        Map pendingUpdates = User.currentUser().getPendingUpdates();

        // Open BLE, check for an update, then install; switchMap drops an earlier install stream
        // if the connection emits again. observeOn puts onProgress and onUpdateError on the main
        // thread, which their view updates need.
        keypad.openBLConnection()
                .flatMapSingle(this::startFirmwareCheck)
                .switchMap(this::installFirmwareIfConnected)
                .observeOn(AndroidSchedulers.mainThread())
                .as(Rx.autoDispose(this))
                .subscribe(progress -> onProgress(pendingUpdates, progress),
                        throwable -> onUpdateError(pendingUpdates, throwable));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.debug("Beginning Keypad Firmware Update");
        binding = ActivityKeypadFirmwareUpdateBinding.inflate(getLayoutInflater());

        // The intent extra takes priority, and saved state is read only when the intent lacks it;
        // if neither has the key, keypadID stays null and the lookup below decides.
        String keypadID = null;
        if (getIntent().hasExtra("com.brabefen.luna.keypad_extras_key")) {
            keypadID = getIntent().getStringExtra("com.brabefen.luna.keypad_extras_key");
        } else if (savedInstanceState.containsKey("com.brabefen.luna.keypad_extras_key")) {
            keypadID = savedInstanceState.getString("com.brabefen.luna.keypad_extras_key");
        }

        keypad = User.currentUser().getKeypad(keypadID);

        // Returning here skips setContentView and all listeners; onDestroy and onPerformBackPress
        // check keypad for null to cover this exit.
        if (keypad == null) {
            LOG.warn("No keypad for ID {} found in the current user's data. Fatal Error.", BrabeFenUtils.idLogHash(keypadID));
            finish();
            return;
        }

        // With no pending version, a server-only OTA check is started to refresh the data, and the
        // screen is set up without waiting for its result.
        if (keypad.getPendingFirmwareVersion() == null) {
            LOG.warn("Missing pending firmware update, rechecking.");
            // Update data.
            keypadOTACheckRepository.checkUpdateRx(new KeypadOTACheckType.OnlyServer(keypad))
                    .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                    .subscribe(BrabeFenAPIClient.getDefaultSingleObserver());
        }

        setContentView(binding.getRoot());

        binding.header.headerActionBarTitle.setText(R.string.install_keypad_update_title);

        // Loads the static keypad image with a circular crop.
        Glide.with(this).load(R.drawable.ic_keypad_setup)
                .apply(RequestOptions.circleCropTransform())
                .into(binding.kpdfirmwareImage);

        binding.kpdfirmwareFooter.footerRightButton.setText(R.string.start);
        binding.kpdfirmwareFooter.footerRightButton.setOnClickListener(this::onStartClicked);

        binding.header.headerBackButtonRipple.setOnClickListener(this::onBackClicked);
    }

    @Override
    public void onDestroy() {
        // keypad is null when onCreate exited early, and only OTA v2 keypads have the shared
        // otaConnection closed here.
        if (keypad != null && keypad.isOtaV2()) {
            otaConnection.close();
        }
        super.onDestroy();
    }

    @Override
    public void onPerformBackPress() {
        if (keypad != null) {
            // Closes the Bluetooth link first so that leaving mid-update does not keep it open
            // past this screen.
            keypad.closeBLConnection();
        }
        super.onPerformBackPress();
    }
}
