/*
 * Shows a full-screen dialog that reports whether DoorSense is set up on one lock and lets the
 * user calibrate it, open install instructions, or disable it. getInstance stores the lock ID in
 * the arguments, and onCreate reloads the lock from LockRepository by that ID. initViews
 * subscribes to the lock's Bluetooth connection stream, and each emitted lock is reduced to a
 * known-door-state flag that picks which buttons are shown. Disabling goes through a confirmation
 * dialog, then ensureConnected and openConnection, which retry Bluetooth failures. Calibration
 * runs in another activity under request code 1, and its result decides whether this dialog
 * closes.
 */
package com.brabefen.luna.ui.settings.lock;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

import com.brabefen.ble2.BrabeFenBluetoothManager;
import com.brabefen.luna.R;
import com.brabefen.luna.databinding.DialogDoorsenseManageBinding;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.settings.calibration.LockCalibrationActivity;
import com.brabefen.luna.ui.setup.DeviceInstallationWebviewActivity;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.InstallInstructionsType;
import com.brabefen.luna.utils.libextensions.Lunabar;
import com.brabefen.luna.utils.rx.FlowableToSingle;
import com.brabefen.luna.utils.rx.Rx;
import com.brabefen.luna.utils.rx.rxmaterialdialog.RxMaterialDialogBuilder;
import com.afollestad.materialdialogs.DialogAction;
import com.bradalia.ble2.exceptions.BluetoothException;

import app.injection.ManageDoorSenseBaseDialogFragment;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.reactivestreams.Publisher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dialog used for managing DoorSense on a lock
 */
@AndroidEntryPoint
public class ManageDoorSenseDialogFragment extends ManageDoorSenseBaseDialogFragment {

  public static final Logger logger = LoggerFactory.getLogger(ManageDoorSenseDialogFragment.class);

  @Inject
  public LockRepository lockRepository;

  public DialogDoorsenseManageBinding binding;
  public Lock lock;
  /**
   * Subscription to the connection stream started by initViews, disposed in onDestroyView.
   */
  public Disposable connectionSubscription;

  public static ManageDoorSenseDialogFragment getInstance(Lock lock) {
    final ManageDoorSenseDialogFragment defaultStateDialog = new ManageDoorSenseDialogFragment();

    final Bundle bundle = new Bundle(1);
    // The key must match the one onCreate reads, or the lock cannot be reloaded.
    bundle.putString("com.brabefen.lock_extras_key", lock.getID());

    defaultStateDialog.setStyle(STYLE_NO_TITLE, R.style.Luna_NoActionBar_TranslucentStatusBarNonTranslucent);
    defaultStateDialog.setArguments(bundle);
    return defaultStateDialog;
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
    // Request code 1 is the one startCalibration passes, so only calibration results are handled.
    if (requestCode == 1) {
      handleCalibrationResult(resultCode, data);
    }
  }

  @Override
  public void onCancel(@NonNull final DialogInterface dialog) {
    super.onCancel(dialog);

    final FragmentActivity activity = getActivity();
    // The host activity is told of the cancel only if it implements the listener, so no host is
    // required to.
    if (activity instanceof DialogInterface.OnCancelListener) {
      ((DialogInterface.OnCancelListener) activity).onCancel(dialog);
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final Bundle args = getArguments();
    // Requires arguments holding the lock ID, which only getInstance sets up.
    lock = lockRepository.lockFromDB(args.getString("com.brabefen.lock_extras_key"));
  }

  @Override
  public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
              final Bundle savedInstanceState) {
    binding = DialogDoorsenseManageBinding.inflate(inflater, container, false);
    initViews();
    return binding.getRoot();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    BrabeFenUtils.safeUnsubscribe(connectionSubscription);
  }

  @Override
  public void onDismiss(@NonNull final DialogInterface dialog) {
    super.onDismiss(dialog);

    final FragmentActivity activity = getActivity();
    if (activity instanceof DialogInterface.OnDismissListener) {
      ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
    }
  }

  private void initViews() {
    binding.header.headerActionBarTitle.setText(R.string.header_doorsense);
    // startWith(lock) makes the stream emit the already loaded lock first, so the buttons reflect
    // its current door state before any connection update arrives.
    connectionSubscription = lock.openBLConnection(null)
            .startWith(lock)
            .map(ManageDoorSenseDialogFragment::isDoorStateKnown)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::updateSetupState, this::showConnectionError);
    binding.header.headerBackButtonRipple.setOnClickListener(this::onBackClicked);
    binding.doorstateManageButtonPos.setOnClickListener(this::onPositiveClicked);
    binding.doorstateManageButtonNeutral.setOnClickListener(this::onNeutralClicked);
    binding.doorstateManageButtonNegative.setOnClickListener(this::onNegativeClicked);
  }

  public final void updateSetupState(final Boolean setup) throws Exception {
    // True means a door state is known: the body says DoorSense is set up and only the disable
    // button stays. False shows the calibrate and instructions buttons and hides disable.
    if (setup) {
      binding.doorstateManageButtonBody.setText(R.string.doorstate_manage_setup);
      BrabeFenUtils.animateOut(binding.doorstateManageButtonPos);
      BrabeFenUtils.animateOut(binding.doorstateManageButtonNeutral);
      BrabeFenUtils.animateIn(binding.doorstateManageButtonNegative);
    } else {
      binding.doorstateManageButtonBody.setText(R.string.doorstate_manage_not_setup);
      BrabeFenUtils.animateIn(binding.doorstateManageButtonPos);
      BrabeFenUtils.animateIn(binding.doorstateManageButtonNeutral);
      BrabeFenUtils.animateOut(binding.doorstateManageButtonNegative);
    }
  }

  public final void showConnectionError(final Throwable throwable) throws Exception {
    Lunabar.with(binding.coordinatorLayoutF)
            .message(R.string.generic_error_message2)
            .action(getString(R.string.all_retry), this::onRetryClicked)
            .show();
  }

  public final void onRetryClicked(final View view) {
    // Retrying rebuilds the views, which starts a new connection subscription and rebinds the
    // click listeners.
    initViews();
  }

  public final void onBackClicked(final View view) {
    dismiss();
  }

  public final void onPositiveClicked(final View view) {
    startCalibration();
  }

  public final void onNeutralClicked(final View view) {
    openInstallInstructions();
  }

  public final void onNegativeClicked(final View view) {
    showDisableDialog();
  }

  public final void onDisableConfirmed(final Boolean success) throws Exception {
    dismiss();
  }

  public final SingleSource<Boolean> disableDoorSense(final Pair pair) throws Exception {
    // The pair from the dialog is ignored. The magnetometer calibration reset is sent once a
    // Bluetooth connection is ensured, and its result goes on to onDisableConfirmed.
    return ensureConnected(lock.sendMagnetometerCalibrationReset());
  }

  public void showDisableDialog() {
    new RxMaterialDialogBuilder(getActivity())
            .title(R.string.disable_doorsense)
            .content(R.string.autlock_wont_work_disabling_doorsense)
            .negativeText(R.string.all_cancel)
            .positiveText(R.string.disable)
            .observeButtonAction(ManageDoorSenseDialogFragment::isPositiveAction)
            .flatMapSingle(this::disableDoorSense)
            .observeOn(AndroidSchedulers.mainThread())
            .as(Rx.autoDispose(this))
            .subscribe(this::onDisableConfirmed, BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR);
  }

  public static boolean isPositiveAction(final DialogAction action)
          throws Exception {
    return action == DialogAction.POSITIVE;
  }

  public void openInstallInstructions() {
    final Intent intent = DeviceInstallationWebviewActivity.createIntent(getActivity(), null,
            lock.getSerial(), null, 230, InstallInstructionsType.DoorSenseInstallInstructions);
    startActivity(intent);
  }

  public void startCalibration() {
    final Intent intent = LockCalibrationActivity
            .createIntent(requireActivity(), lock.getID(), null,
                    null, lock.getSerial());
    // Request code 1 sends the result back through onActivityResult to handleCalibrationResult.
    startActivityForResult(intent, 1);
  }

  public <T> Single<T> ensureConnected(final Single<T> in) {
    // With a connection already open, the command runs directly. Otherwise it runs only after
    // openConnection yields a lock.
    if (lock.hasOpenBLConnection()) {
      return in;
    }

    return openConnection().flatMap(lock -> continueWithSingle(in, lock));
  }

  public static SingleSource continueWithSingle(final Single<?> in, final Lock lock) throws Exception {
    // The connected lock is ignored; it only marks the point where the connection is ready.
    return in;
  }

  public Single<Lock> openConnection() {
    // A lock reporting a connection error is turned into a BluetoothException. The stream times
    // out after 10 seconds and is then converted to a Single, with hasOpenBLConnection as its
    // test.
    return lock.openBLConnection(null)
            .switchMap(ManageDoorSenseDialogFragment::checkBluetoothConnectionError)
            .timeout(10, TimeUnit.SECONDS)
            .retryWhen(ManageDoorSenseDialogFragment::retryConnection)
            .to(new FlowableToSingle<>(Lock::hasOpenBLConnection));
  }

  public static Boolean isDoorStateKnown(final Lock lock) throws Exception {
    // A null door state, or any state other than OPEN or CLOSED, counts as not set up.
    if (lock.getDoorState() != null) {
      switch (lock.getDoorState()) {
      case OPEN:
      case CLOSED:
        return true;
      default:
        break;
      }
    }

    return false;
  }

  public static Publisher retryConnection(final Flowable<Throwable> flowable) throws Exception {
    // Each upstream error maps to either a delay, which triggers a resubscribe, or an error, which
    // ends the retries.
    return flowable.flatMap(ManageDoorSenseDialogFragment::handleConnectionRetry);
  }

  public static Publisher handleConnectionRetry(final Throwable throwable) throws Exception {
    logger.warn("There was an error connecting to the lock", throwable);
    // Bluetooth failures retry after 2 seconds with no limit on attempts. Any other error,
    // including the timeout from openConnection, is passed on and ends the connection attempt.
    if (throwable instanceof BluetoothException) {
      return Flowable.timer(2, TimeUnit.SECONDS);
    }
    return Flowable.error(throwable);
  }

  public static Publisher<Lock> checkBluetoothConnectionError(final Lock lock) throws Exception {
    final BrabeFenBluetoothManager.GetConnectionError connectionError = lock.getBluetoothConnectionError();
    if (connectionError == null) {
      // A null error means the lock is passed through unchanged.
      return Flowable.just(lock);
    }
    return Flowable.error(new BluetoothException(connectionError.toString()));
  }

  public final void handleCalibrationResult(final int resultCode, final @Nullable Intent data) {
    // 3001 restarts calibration and -1 (Activity.RESULT_OK) closes the dialog. 3002 leaves it open
    // so the user can try again, and any other code is logged and closes it.
    if (resultCode == 3001) {
      // restart calibration
      logger.debug("Restarting calibration");
      startCalibration();
    } else if (resultCode == -1) {
      logger.debug("Calibration completed successfully");
      dismiss();
    } else if (resultCode == 3002) {
      logger.debug("Calibration Failed.  Keeping doorsense fragment visible.");
    } else {
      logger.error("Unhandled calibration activity result {}", resultCode);
      dismiss();
    }
  }
}
