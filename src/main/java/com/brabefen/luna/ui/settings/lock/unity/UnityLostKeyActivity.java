/*
 * Handles a lock whose module could not sync: the user first says whether the previously inserted
 * module is in the same lock or a different one. "Same lock" runs module registration; "different
 * lock" relabels the buttons and offers either registration followed by a full entry-code resync
 * over Bluetooth, or a factory reset. Button clicks feed one Rx chain disposed on destroy, and its
 * first delivered result finishes the activity. Background sync is off for the activity's
 * lifetime. The resync opens a connection, clears the pin codes, loads all entry codes and replays
 * them through the sequence driver.
 */
package com.brabefen.luna.ui.settings.lock.unity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import biweekly.util.ListMultimap;

import com.brabefen.ble2.BrabeFenBluetoothManager;
import com.brabefen.luna.R;
import com.brabefen.luna.ble2.BackgroundSyncTask;
import com.brabefen.luna.ble2.ManagedLockConnection;
import com.brabefen.luna.databinding.ActivityUnityLostKeyBinding;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.model.credential.Credential;
import com.brabefen.luna.model.entrycode.EntryCodeState;
import com.brabefen.luna.system.credential.entrycode.EntryCodeSequenceDriverV2;
import com.brabefen.luna.ui.settings.reset.LockFactoryResetActivityV2;
import com.brabefen.luna.ui.setup.common.ViewAssignmentHelper;
import com.brabefen.luna.ui.setup.lock.unity.UnityModuleRegActivity;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.AuResult;
import com.brabefen.luna.utils.rx.FlowableToSingle;
import com.brabefen.luna.utils.rx.RetryWithDelay;
import com.brabefen.luna.utils.rx.Rx;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bradalia.ble2.exceptions.BluetoothException;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.reactivestreams.Publisher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx_activity_result2.Result;
import rx_activity_result2.RxActivityResult;

import activitybase.UnityLostKeyActivityBase;

@AndroidEntryPoint
public class UnityLostKeyActivity extends UnityLostKeyActivityBase {

    private static final Logger LOG = LoggerFactory.getLogger(UnityLostKeyActivity.class);

    public static Intent createIntent(Context context, Lock lock) {
        // The lock ID travels as an intent extra under this key, and onCreate reads it back with
        // the same key.
        return new Intent(context, UnityLostKeyActivity.class).putExtra("com.brabefen.lock_extras_key", lock.getID());
    }

    @Inject LockRepository lockRepository;

    private ActivityUnityLostKeyBinding binding;
    private MaterialDialog dialog;
    /**
     * Loaded from the repository in onCreate and replaced by the connected lock once
     * openLockConnection succeeds.
     */
    private Lock lock = null;
    /**
     * Passed to the entry-code sequence driver during resync and shut down in onDestroy.
     */
    private final ManagedLockConnection lockConnection = new ManagedLockConnection();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Background sync is off for this flow. It is turned back on in onLostKeyFinished and onDestroy.
        BackgroundSyncTask.setEnabled(false);
        // Hilt injects fields during super.onCreate, so lockRepository is usable from here on.
        this.lock = lockRepository.lockFromDB(getIntent().getExtras().getString("com.brabefen.lock_extras_key"));
        binding = ActivityUnityLostKeyBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());
        // Hidden until the cloud sync step starts.
        binding.unityLostKeyProgress.setVisibility(View.GONE);
        binding.unityLostKeyHeader.headerActionBarTitle.setText(R.string.module_sync_error);
        new ViewAssignmentHelper(binding.unityLostKeyHero, binding.unityLostKeyContent, binding.unityLostKeyButtonPositive, binding.unityLostKeyButtonNeutral)
                    .hero(R.drawable.module_installation_hero)
                    .content(getString(R.string.is_previous_module_inserted))
                    .posButton(R.string.same_lock)
                    .neutralButton(R.string.different_lock)
                    .assign();

        // Each click starts its own handler through flatMapMaybe; a flow that ends in Maybe.never
        // emits nothing, so the chain keeps waiting for further clicks.
        clickEvents()
                .flatMapMaybe(this::handleLostKeyAction)
                .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                .subscribe(UnityLostKeyActivity::onLostKeyFinished, UnityLostKeyActivity::onLostKeyError);

        binding.unityLostKeyHeader.headerActionBarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPerformBackPress();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The exit dialog is dismissed before the activity goes away and the field cleared.
        if (dialog != null) {
            this.dialog.dismiss();
            dialog = null;
        }

        lockConnection.shutdownNow();
        BackgroundSyncTask.setEnabled(true);
        super.onDestroy();
    }

    @Override
    public void onPerformBackPress() {
        // Built once on the first back press and reused on later ones.
        if (this.dialog == null) {
            this.dialog = new MaterialDialog.Builder(this)
                    .title(R.string.dialog_setup_quite_title)
                    .content(R.string.dialog_setup_quite_message)
                    .positiveText(R.string.dialog_exit)
                    .negativeText(R.string.dialog_resume)
                    .onPositive(this::exitActivity)
                    .build();
        }
        dialog.show();
    }

    private void exitActivity(MaterialDialog dialog, DialogAction which) {
        this.finish();
    }
    
    public Observable<DialogAction> clickEvents() {
        // Both buttons are mapped to DialogAction values so one handler can tell them apart.
        return Observable.merge(
                Rx.clickRx(binding.unityLostKeyButtonPositive).map(ignored -> DialogAction.POSITIVE),
                Rx.clickRx(binding.unityLostKeyButtonNeutral).map(ignored -> DialogAction.NEUTRAL));
    }

    private MaybeSource<Result<UnityLostKeyActivity>> handleLostKeyAction(DialogAction dialogAction) throws Exception {
        if (dialogAction == DialogAction.POSITIVE) {
            return startModuleRegistration();
        }
        return startLostKeyFlow();
    }

    public Maybe<Result<UnityLostKeyActivity>> startLostKeyFlow() {
        // fromAction relabels the buttons when subscribed, and defer subscribes to clicks only
        // after that, so clicks are read against the new labels; firstElement ends the flow after
        // the first choice that delivers a result.
        return Completable.fromAction(this::showLostKeyPrompt)
                .andThen(Observable.defer(this::clickEvents))
                .flatMapMaybe(this::handleLostKeyChoice)
                .firstElement();
    }
    private MaybeSource<Result<UnityLostKeyActivity>> handleLostKeyChoice(DialogAction dialogAction) throws Exception {
        if (dialogAction == DialogAction.POSITIVE) {
            // Here positive means "continue and sync entry codes", which registers the module
            // before syncing with the cloud.
            return startModuleRegistration()
                    .flatMap(this::syncWithCloud);
        } else {
            // Neutral means "reset module": the factory reset activity is started and only an OK
            // result is passed on.
            return RxActivityResult.on(this).startIntent(LockFactoryResetActivityV2.createIntent(this, lock.getID()))
                    .doOnSubscribe(UnityLostKeyActivity::onFactoryResetStarted)
                    .firstElement()
                    .flatMap(UnityLostKeyActivity::checkFactoryResetResult);
        }
    }

    private void showLostKeyPrompt() throws Exception {
        new ViewAssignmentHelper(binding.unityLostKeyHero, binding.unityLostKeyContent, binding.unityLostKeyButtonPositive, binding.unityLostKeyButtonNeutral)
                .hero(R.drawable.img_unity_lock_installation_hero)
                .content(R.string.factory_reset_module_message)
                .posButton(R.string.continue_sync_entry_code)
                .neutralButton(R.string.reset_module)
                .assign();
    }

    private static void onFactoryResetStarted(Disposable disposable) throws Exception {
        LOG.debug("starting factory reset flow");
    }

    public Maybe<Result<UnityLostKeyActivity>> startModuleRegistration() {

        Intent intent = UnityModuleRegActivity.createIntent(this, lock.getID(),false);

        // RxActivityResult delivers the launched activity's result together with the activity
        // instance that receives it.
        return RxActivityResult.on(this).startIntent(intent)
                .doOnSubscribe(UnityLostKeyActivity::onModuleRegStarted)
                .firstElement()
                .flatMap(UnityLostKeyActivity::checkModuleRegResult);
    }
    private static void onModuleRegStarted(Disposable disposable) throws Exception {
        LOG.debug("beginning module registration flow");
    }
    private static MaybeSource<Result<UnityLostKeyActivity>> checkModuleRegResult(Result<UnityLostKeyActivity> result) throws Exception {
        LOG.debug("Module registration result: {}", result.resultCode());

        // Any code other than RESULT_OK becomes Maybe.never, which neither emits nor completes, so
        // no sync or finish follows that attempt.
        if (result.resultCode() == Activity.RESULT_OK) {
            return Maybe.just(result);
        } else {
            return Maybe.never();
        }
    }
    private MaybeSource<Result<UnityLostKeyActivity>> syncWithCloud(Result<UnityLostKeyActivity> result) throws Exception {
        // Views are reached through result.targetUI(), the activity instance the result was
        // delivered to.
        result.targetUI().binding.unityLostKeyContent.setText(getString(R.string.synchronizing_data_with_cloud));
        result.targetUI().binding.unityLostKeyProgress.setVisibility(View.VISIBLE);
        BrabeFenUtils.animateOut(result.targetUI().binding.unityLostKeyButtonPositive);
        BrabeFenUtils.animateOut(result.targetUI().binding.unityLostKeyButtonNeutral);

        // The steps run strictly in order, and the original registration result is emitted only
        // after all entry codes have synced.
        return openLockConnection()
                .flatMap(UnityLostKeyActivity::clearPinCodes)
                .flatMap(this::loadAllEntryCodes)
                .flatMapCompletable(this::syncEntryCodes)
                .toSingleDefault(result)
                .toMaybe();
    }

    private static Publisher<Lock> requireBluetoothConnection(Lock lock) throws Exception {

        //Filter for any bluetooth connection errors and throw if there are any
        BrabeFenBluetoothManager.GetConnectionError connectionError = lock.getBluetoothConnectionError();

        // No connection error means the lock is passed on unchanged; otherwise the stream fails
        // with a BluetoothException carrying the error text.
        if (connectionError == null) { return Flowable.just(lock); }
        return Flowable.error(new BluetoothException(connectionError.toString()));
    }

    protected Single<Lock> openLockConnection() {
        // Every emitted lock is checked for connection errors, and a timeout or error triggers
        // RetryWithDelay; FlowableToSingle then turns the stream into a single lock using
        // hasOpenBLConnection.
        return lock.openBLConnection(null)
                .flatMap(UnityLostKeyActivity::requireBluetoothConnection)
                .timeout(10, TimeUnit.SECONDS)
                .retryWhen(new RetryWithDelay(5, 2, TimeUnit.SECONDS))
                .to(new FlowableToSingle<>(Lock::hasOpenBLConnection))
                .doOnSuccess(this::setLock);
    }

    private static SingleSource<Boolean> clearPinCodes(Lock lock) throws Exception { return lock.clearPinCodesRx(false); }

    private SingleSource<? extends ListMultimap<EntryCodeState, Credential>> loadAllEntryCodes(Boolean ignored) throws Exception {
        // Reads from the lock field, which setLock updated after the connection opened.
        return lock.getAllEntryCodesRx();
    }

    private CompletableSource syncEntryCodes(ListMultimap<EntryCodeState, Credential> codes) throws Exception {
        // Shares the activity's lockConnection with the driver, and the driver's AuResult is
        // turned into success or error.
        return new EntryCodeSequenceDriverV2.Builder().loadUnityCodesAndExecuteRx(codes, lock, lockConnection)
                .flatMap(UnityLostKeyActivity::unwrapAuResult).toCompletable();
    }

    private static SingleSource unwrapAuResult(AuResult result) throws Exception {
        // Failure becomes its error, Success becomes its value, and any other result type becomes
        // an IllegalArgumentException.
        if (result instanceof AuResult.Failure) {
            return Single.error(((AuResult.Failure) result).getError());
        } else if (result instanceof AuResult.Success) {
            return Single.just(((AuResult.Success) result).getValue());
        } else {
            return Single.error(new IllegalArgumentException("wrong pin code execute result"));
        }
    }

    private static void onLostKeyFinished(Result<UnityLostKeyActivity> result) throws Exception {
        // Re-enables sync before finishing; onDestroy enables it again as well.
        BackgroundSyncTask.setEnabled(true);
        result.targetUI().finish();
    }
    private static void onLostKeyError(Throwable error) throws Exception {
        // error fills the placeholder and, as the trailing argument, is also logged as the
        // throwable with its stack trace.
        LOG.error("Error during lost key: {}", error, error);
    }
    private static MaybeSource checkFactoryResetResult(Result result) throws Exception {
        LOG.debug("Factory Reset result: {}", result.resultCode());

        // Same rule as module registration: a result other than OK never emits, so the activity
        // does not finish.
        if (result.resultCode() == Activity.RESULT_OK) {
            return Maybe.just(result);
        } else {
            return Maybe.never();
        }
    }

    private void setLock(Lock managedLock) throws Exception {
        lock = managedLock;
    }
}
