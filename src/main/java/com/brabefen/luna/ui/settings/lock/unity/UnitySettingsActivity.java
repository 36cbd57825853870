/*
 * Hosts a navigation graph of lock settings screens and keeps a Bluetooth link to one lock open
 * while they are shown. On create it loads the lock by the ID in the intent, navigates to the
 * requested start destination and connects; each successful connection check restarts an 8-second
 * NOP timer. Screens request sets of indices through the view model, and the activity answers from
 * settingsCache when containsIndex accepts the set, otherwise it reads them from the lock and
 * merges them into the cache. Edits pushed through the view model's wrapper are written to the
 * lock, and the reply is merged back into the cache and republished. Every subscription is tied to
 * ON_DESTROY.
 */
package com.brabefen.luna.ui.settings.lock.unity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import activitybase.UnitySettingsActivityBase;

import com.brabefen.ble2.BrabeFenBluetoothManager;
import com.brabefen.ble2.proto.UnityParameterIndex;
import com.brabefen.ble2.proto.UnitySettings;
import com.brabefen.luna.R;
import com.brabefen.luna.commons.libextensions.ActionBarOnNavigatedListener;
import com.brabefen.luna.databinding.ActivityUnitySettingsBinding;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.capability.LockCapabilities;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.libextensions.Lunabar;
import com.brabefen.luna.utils.rx.FlowableToSingle;
import com.brabefen.luna.utils.rx.RetryWithDelay;
import com.brabefen.luna.utils.rx.Rx;
import com.brabefen.luna.viewmodel.UnitySettingsViewModel;
import com.bradalia.ble2.exceptions.BluetoothException;
import com.google.android.material.appbar.AppBarLayout;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.reactivestreams.Publisher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@AndroidEntryPoint
public class UnitySettingsActivity extends UnitySettingsActivityBase {
    public static final Logger LOGGER = LoggerFactory.getLogger(UnitySettingsActivity.class);

    /**
     * resId is a navigation destination that onCreate navigates to. Only the lock's ID travels in
     * the intent, so the activity reloads the lock from the repository. Both keys must match the
     * ones read in onCreate.
     */
    public static Intent getIntent(Context context, @IdRes int resId, Lock lock) {
        return new Intent(context, UnitySettingsActivity.class)
                .putExtra("startModeKey", resId)
                .putExtra("com.brabefen.lock_extras_key", lock.getID());
    }

    public ActivityUnitySettingsBinding binding;

    @Inject
    public LockRepository lockRepository;
    public Lock lock;

    public UnitySettingsViewModel viewModel;

    /**
     * Holds the NOP timer. It is replaced on each successful connection check and disposed in
     * onDestroy.
     */
    public Disposable keepAliveSubscription;

    /**
     * Holds the settings last read from or written to the lock. Null means nothing is cached. It
     * is reset when the ringtone screen opens.
     */
    public UnitySettings settingsCache;

    public LockCapabilities capabilities;
    public NavController navController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityUnitySettingsBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // Relies on lockRepository having been injected by this point. The lock is looked up by
        // the ID that getIntent stored.
        lock = lockRepository.lockFromDB(extras.getString("com.brabefen.lock_extras_key"));

        navController = Navigation.findNavController(this, R.id.unity_settings_navhost);
        setSupportActionBar(binding.header.headerToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        AppBarLayout header = findViewById(R.id.header_action_bar);
        ActionBarOnNavigatedListener appBarListener = new ActionBarOnNavigatedListener(this,
                header);
        navController.addOnDestinationChangedListener(appBarListener);
        navController.addOnDestinationChangedListener((controller, destination, arguments) ->
                updateActionBarVisibility(actionBar, controller, destination, arguments));
        // The start destination receives the same lock ID under the same key.
        Bundle foo = new Bundle();
        foo.putString("com.brabefen.lock_extras_key", extras.getString("com.brabefen.lock_extras_key"));
        navController.navigate(extras.getInt("startModeKey"), foo);

        viewModel = ViewModelProviders.of(this).get(UnitySettingsViewModel.class);
        capabilities = lock.getCapabilities();
        viewModel.setCapabilities(capabilities);

        Consumer<Throwable> showError = this::showError;
        // Opens the BLE connection up front. The emitted lock is ignored here, because setLock
        // already stores it, and failures go to showError.
        connectToLock()
                .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                .subscribe(Functions.emptyConsumer(), showError);

        // Every request for a set of indices from a screen runs loadSettings.
        viewModel.observeRequestedSettings()
                .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                .subscribe(this::loadSettings, showError);
        // Only wrappers that name an updatedIndex are written. On a failed send, retryWhen with
        // RetryWithDelay decides whether to resubscribe to the whole stream. Replies are merged on
        // the main thread because applySettings touches the cache and the view model.
        Rx.toFlowable(viewModel.getSettingsWrapper(), this)
                .filter(UnitySettingsActivity::hasUpdatedIndex)
                .flatMapSingle(this::sendSettings)
                .retryWhen(new RetryWithDelay(3, 3, TimeUnit.SECONDS))
                .observeOn(AndroidSchedulers.mainThread())
                .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                .subscribe(this::applySettings, showError);
    }

    @Override
    public void onDestroy() {
        BrabeFenUtils.safeUnsubscribe(keepAliveSubscription);
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The device and keypad destinations are the entry screens of this activity, so Up from
        // them closes the activity instead of popping the back stack.
        int currentDest = navController.getCurrentDestination().getId();
        if (currentDest == R.id.nav_unity_settings_device || currentDest == R.id.nav_unity_settings_keypad) {
            supportFinishAfterTransition();
            return true;
        }
        return navController.navigateUp() || super.onSupportNavigateUp();
    }

    public final void updateActionBarVisibility(ActionBar actionBar, NavController navController, NavDestination destination, Bundle bundle) {
        // Clearing the cache on the ringtone screen makes the next load for any index read from
        // the lock.
        if(destination.getId() == R.id.nav_unity_settings_ringtone){
            actionBar.hide();
            clearSettings();
        }else{
            actionBar.show();
        }
    }

    /**
     * The request Single is built by the caller before this check, but it is only subscribed after
     * a connection exists. The check uses the lock's current hasOpenBLConnection state.
     */
    private <T> Single<T> ensureBleConnection(Single<T> requestFn) {
        if (lock.hasOpenBLConnection()) {
            LOGGER.debug("successful BLE connection!");
            return requestFn;
        }

        LOGGER.debug("Obtaining BLE connection!");

        return connectToLock()
                .flatMap(lock -> requestFn);
    }

    /**
     * checkConnection turns a reported connection error into a BluetoothException and starts the
     * keep-alive on success. Each attempt has a 10-second timeout, and failures go through
     * RetryWithDelay. The result is reduced to a Single with Lock::hasOpenBLConnection, and the
     * connected lock replaces the field.
     */
    private Single<Lock> connectToLock() {
        return lock.openBLConnection(null)
                .flatMap(this::checkConnection)
                .timeout(10, TimeUnit.SECONDS)
                .retryWhen(new RetryWithDelay(5, 2, TimeUnit.SECONDS))
                .to(new FlowableToSingle<>(Lock::hasOpenBLConnection))
                .doOnSuccess(this::setLock);
    }

    /**
     * Concat subscribes to the cache Maybe first and then to the lock fetch, and FlowableToSingle
     * reduces the combined stream to one result for setSettings. Errors here are only logged, not
     * shown to the user.
     */
    public void loadSettings(Set<UnityParameterIndex> requestedIndices) {
        Maybe.concat(cachedSettingsMaybe(requestedIndices), fetchUnitySettings(requestedIndices))
                .to(new FlowableToSingle<>())
                .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                .subscribe(this::setSettings, (error) -> logSettingsError(requestedIndices, error));
    }

    public final void clearSettings(){
        settingsCache = null;
    }

    /**
     * Writes only the single updatedIndex, with its value taken from wrapper.settings. A
     * connection is opened first if needed.
     */
    public final Single<UnitySettings> sendSettings(UnitySettingsViewModel.UnitySettingsWrapper wrapper){
        return ensureBleConnection(lock.sendSetUnitySettings(EnumSet.of(wrapper.updatedIndex),wrapper.settings));
    }

    /**
     * Merging into the existing cache keeps indices read earlier. The first reply becomes the
     * cache as it is. The cache is then published to the view model.
     */
    public final void applySettings(UnitySettings newSettings){
        if(settingsCache != null) {
            settingsCache.mergeFrom(newSettings);
        }else{
            settingsCache = newSettings;
        }
        viewModel.setSettings(null,settingsCache);
    }

    // Sends a NOP to the lock every few seconds so the BLE connection stays open
    public void startKeepAlive() {
        // Cancels the previous timer so that repeated connects never stack several NOP loops.
        BrabeFenUtils.safeUnsubscribe(keepAliveSubscription);
        keepAliveSubscription = Flowable.interval(8, TimeUnit.SECONDS)
                .subscribe(this::sendKeepAlive, BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR);
    }

    /**
     * Used as the flatMap step of connectToLock. A null connection error means the lock is
     * connected.
     */
    public final Publisher<Lock> checkConnection(Lock lock) {
        BrabeFenBluetoothManager.GetConnectionError connectionError = lock.getBluetoothConnectionError();
        if (connectionError == null) {
            startKeepAlive();
            return Flowable.just(lock);
        }

        return Flowable.error(new BluetoothException(connectionError.toString()));
    }

    /**
     * Replaces the cache outright, unlike applySettings. The value may already be the cache itself
     * when mergeWithCached merged into it.
     */
    public final void setSettings(UnitySettings newSettings){
        settingsCache = newSettings;
        viewModel.setSettings(null,settingsCache);
    }

    public final void setLock(Lock lock) {
        this.lock = lock;
    }

    /**
     * Bluetooth failures get a specific message and all others a generic one. No message is shown
     * on the ringtone destination or when there is no current destination.
     */
    private void showError(Throwable throwable){
        LOGGER.error("Error", throwable);

        @StringRes
        int errorMessage = throwable instanceof BluetoothException ?
                R.string.unity_settings_ble_failure
                : R.string.generic_error;
        NavDestination currentDest = navController.getCurrentDestination();
        if (currentDest != null && currentDest.getId() != R.id.unity_device_ringtone) {
            Lunabar.with(binding.coordinatorLayoutA).message(getString(errorMessage)).show();
        }
    }

    /**
     * aLong is the interval tick count, which is not used. The null check covers ticks that arrive
     * while the lock field is unset.
     */
    public final void sendKeepAlive(Long aLong) {
        if (lock != null) {
            LOGGER.debug("sending NOP to lock");
            lock.sendNop();
        }
    }

    /**
     * Drops indices the lock's capabilities lack before asking it. removeUnsupportedIndices edits
     * the passed set in place, so the caller's set shrinks too.
     */
    public Maybe<UnitySettings> fetchUnitySettings(Set<UnityParameterIndex> requestedIndices) {
        Set<UnityParameterIndex> indicesToRequest = removeUnsupportedIndices(requestedIndices, capabilities);
        return ensureBleConnection(lock.getUnitySettings(indicesToRequest))
                .map(this::mergeWithCached)
                .toMaybe();
    }

    /**
     * Merges the lock reply into the cache in place and returns the cache, so the result also
     * holds earlier indices. When the cache is empty, the reply is returned without being stored,
     * and setSettings stores it later.
     */
    public final UnitySettings mergeWithCached(UnitySettings lockSettings) throws Exception{
        if (settingsCache == null) {
            return lockSettings;
        }

        settingsCache.mergeFrom(lockSettings);
        return settingsCache;
    }

    /**
     * fromCallable completes empty when getCachedSettings returns null, which lets concat in
     * loadSettings fall through to the lock fetch.
     */
    public Maybe<UnitySettings> cachedSettingsMaybe(Set<UnityParameterIndex> requestedIndices) {
        return Maybe.fromCallable(() -> getCachedSettings(requestedIndices));
    }

    /**
     * Whether the cache is a hit is decided by containsIndex on the whole requested set.
     */
    public final UnitySettings getCachedSettings(Set<UnityParameterIndex> requestedIndices) {
        if (settingsCache == null || !settingsCache.containsIndex(requestedIndices)) {
            return null;
        }

        return settingsCache;
    }

    /**
     * Removes, in place, each index whose capability is missing, and returns the same set, so the
     * set must be mutable. LANGUAGE is dropped only when both language lists are empty, with a
     * null supported-lock list counting as empty. For example, {VOLUME, RINGTONE} for a lock with
     * an empty getVolume leaves {RINGTONE}.
     */
    public static Set<UnityParameterIndex> removeUnsupportedIndices(Set<UnityParameterIndex> currentIndices, LockCapabilities capabilities) {
        if (!capabilities.getInsideLED()) {
            LOGGER.info("info - Host Lock does not support {}; removing requested UnityIndex", "insideLED");
            currentIndices.remove(UnityParameterIndex.INDICATOR_LIGHT);
        }

        if (capabilities.getLanguages().isEmpty() &&
                (capabilities.getSupportedLockLanguages() == null || capabilities.getSupportedLockLanguages().isEmpty())) {
            LOGGER.info("info - Host Lock does not support {}; removing requested UnityIndex", "Languages");
            currentIndices.remove(UnityParameterIndex.LANGUAGE);
        }

        if (!capabilities.getShutdownTime()) {
            LOGGER.info("info - Host Lock does not support {}; removing requested UnityIndex", "ShutdownTime");
            currentIndices.remove(UnityParameterIndex.SHUTDOWN_TIMER);
        }

        if (capabilities.getVolume().isEmpty()) {
            LOGGER.warn("info - Host Lock does not support {}; removing requested UnityIndex", "Volumes");
            currentIndices.remove(UnityParameterIndex.VOLUME);
        }

        if (!capabilities.getOneTouch()) {
            LOGGER.info("info - Host Lock does not support {}; removing requested UnityIndex", "OneTouchLock");
            currentIndices.remove(UnityParameterIndex.ONE_TOUCH_LOCK);
        }

        if (!capabilities.getWrongCode()) {
            LOGGER.info("info - Host Lock does not support {}; removing requested UnityIndex", "WrongCodeLimit");
            currentIndices.remove(UnityParameterIndex.WRONG_CODE);
        }

        if (!capabilities.getSupportsDeliveryMode()) {
            LOGGER.info("info - Host Lock does not support {}; removing requested UnityIndex", "DeliverMode");
            currentIndices.remove(UnityParameterIndex.DELIVERY_MODE);
        }

        if (capabilities.getSupportedRingtones().isEmpty()) {
            LOGGER.info("info - Host Lock does not support {}; removing requested UnityIndex", "Ringtone");
            currentIndices.remove(UnityParameterIndex.RINGTONE);
        }

        if (capabilities.getSupportedRingtoneVolumes().isEmpty()) {
            LOGGER.info("info - Host Lock does not support {}; removing requested UnityIndex", "DoorbellVolume");
            currentIndices.remove(UnityParameterIndex.DOORBELL_VOLUME);
        }

        return currentIndices;
    }

    /**
     * Passing the throwable as the last argument lets SLF4J log its stack trace after filling the
     * one placeholder with indices.
     */
    public static void logSettingsError(Set<UnityParameterIndex> indices, Throwable throwable) {
        LOGGER.error("Error requesting Unity Setting: {}", indices, throwable);
    }

    /**
     * Null wrappers and wrappers without an updatedIndex are filtered out, so only real edits
     * reach sendSettings.
     */
    public static boolean hasUpdatedIndex(UnitySettingsViewModel.UnitySettingsWrapper updatedIndex){
        return updatedIndex != null && updatedIndex.updatedIndex != null;
    }

}
