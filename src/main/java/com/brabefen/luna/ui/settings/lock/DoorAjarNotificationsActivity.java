/*
 * Lets the user choose how long a lock's door may stay ajar, using a seek bar whose positions
 * index into a list of second values. onCreate loads the lock by the ID in the intent. bindTiming
 * then picks the step list and starts a single Rx chain: refresh the lock, set the seek bar to the
 * stored timing, and save the step on each seek bar event through LockRepository. Results go to
 * onTimingSaved or onTimingError, and onDestroy releases the chain.
 */
package com.brabefen.luna.ui.settings.lock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brabefen.luna.R;
import com.brabefen.luna.analytics.FireAnalytics;
import com.brabefen.luna.databinding.DialogDoorAjarNotificationBinding;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.capability.DoorAjarTiming;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.smartAlerts.activity.SmartAlertsActivity;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.libextensions.Lunabar;
import com.brabefen.luna.utils.rx.Rx;
import com.brabefen.luna.utils.rx.SeekBarChangeObservable;
import com.afollestad.materialdialogs.MaterialDialog;

import dagger.hilt.android.AndroidEntryPoint;

import app.injection.DoorAjarNotificationsBaseActivity;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@AndroidEntryPoint
public class DoorAjarNotificationsActivity extends DoorAjarNotificationsBaseActivity {
    public static final Logger logger = LoggerFactory.getLogger(DoorAjarNotificationsActivity.class);
    /**
     * Shows whole minutes only, because showMinutes divides the seconds by 60 with integer
     * division before formatting.
     */
    public static final String FORMAT_MINS = "%01dm";

    /**
     * Fallback timing steps in seconds: 1 to 5 minutes, then 10, 15, 20 and 30 minutes.
     */
    public static final int[] doorAjarTimingSteps = { 60, 120, 180, 240, 300, 600, 900, 1200, 1800 };

    @Inject
    public LockRepository lockRepository;
    /**
     * Holds the one chain that bindTiming starts, covering the lock refresh and every save, so
     * onDestroy can release it.
     */
    public Disposable updateDisposable;

    public DialogDoorAjarNotificationBinding binding;
    public Lock lock;

    /**
     * The extra key must match the one onCreate reads; only the lock ID is passed, and onCreate
     * loads the lock again from the repository.
     */
    public static Intent createIntent(Context context, Lock lock) {
        return new Intent(context, DoorAjarNotificationsActivity.class)
                .putExtra("com.brabefen.lock_extras_key", lock.getID());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogDoorAjarNotificationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        final String lockID = getIntent().getStringExtra("com.brabefen.lock_extras_key");
        lock = lockRepository.lockFromDB(lockID);
        binding.doorAjarHeader.headerActionBarTitle.setText(R.string.door_ajar_timing);
        binding.doorAjarHeader.headerActionBarButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_keyboard_backspace_black_24dp));
        // Converts 25 dp to pixels for the current display and uses the result for both width and
        // height, so the back button is square.
        int value = BrabeFenUtils.dpToPx(25, getResources().getDisplayMetrics());
        binding.doorAjarHeader.headerActionBarButton.getLayoutParams().width = value;
        binding.doorAjarHeader.headerActionBarButton.getLayoutParams().height = value;

        // bindTiming reads the binding and lock fields, so it must run after both are set above.
        bindTiming(resolveDoorAjarTiming(lock));
        binding.doorAjarHeader.headerBackButtonRipple.setOnClickListener(this::onBackButtonClick);
        binding.openSmartAlerts.setOnClickListener(this::onSmartAlertsClick);
    }

    /**
     * Uses the steps from the lock's capabilities when those are present. If the capabilities or
     * their timing are null, it builds a timing from the fallback array: first entry 60, last
     * entry 1800, and all nine steps.
     */
    public final DoorAjarTiming resolveDoorAjarTiming(Lock current) {
        if (current.getCapabilities() != null && current.getCapabilities().getDoorAjarTiming() != null) {
            return current.getCapabilities().getDoorAjarTiming();
        }

        List<Integer> available = new ArrayList<>();
        for (int time : doorAjarTimingSteps) {
            available.add(time);
        }
        return new DoorAjarTiming(available.get(0), available.get(available.size() - 1), available);
    }

    public final void bindTiming(DoorAjarTiming timing) {
        final List<Integer> steps = timing.getSteps();

        // Seek bar positions are step indexes, so the nine fallback steps give positions 0 to 8.
        binding.doorAjarSeekbar.setMax(steps.size() - 1);

        binding.doorAjarSeekbar.setProgress(1);

        MaterialDialog reloadDialog = new MaterialDialog.Builder(this)
                .title(R.string.updating)
                .content(R.string.fetching_settings_wait)
                .progressIndeterminateStyle(true)
                .progress(true, 100)
                .show();

        FireAnalytics.spike("DoorAjarNotificationsActivity.onCreate");
        // retry(3) subscribes to the refresh up to three more times before an error passes on. The
        // dialog is dismissed here on error, or in initSeekBarFromLock on success. After that,
        // each seek bar event goes through saveTimingFromSeekBar, and any error from the refresh
        // or from a save reaches onTimingError and ends the chain.
        updateDisposable = lockRepository.updateLockInfo(lock)
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(e -> reloadDialog.dismiss())
                .flatMapObservable(l -> initSeekBarFromLock(reloadDialog, steps, l))
                .flatMapMaybe(d -> saveTimingFromSeekBar(steps, d))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> onTimingSaved(t), e -> onTimingError(e));
    }

    /**
     * Runs on the main thread after the refresh succeeds, and looks up the index of the lock's
     * stored timing in steps. With the fallback steps, a stored 300 gives index 4.
     */
    public final ObservableSource<SeekBarChangeObservable.SeekBarRxEvent> initSeekBarFromLock(MaterialDialog reloadDialog, List<Integer> steps, Lock l) throws Exception {
        reloadDialog.dismiss();
        final int currentTiming = l.getDoorAjarTiming() == 0 ? 120 : l.getDoorAjarTiming(); //default to 2 minutes
        // Stays at 1 when the stored value is not in the list, for example 450 seconds.
        int initialTime = 1;
        for (int i = 0; i < steps.size(); i++) {
            int timing = steps.get(i);
            if (timing == currentTiming) {
                initialTime = i;
                break;
            }
        }
        binding.doorAjarSeekbar.setProgress(initialTime);
        showMinutes(steps.get(initialTime));
        // From this point the chain emits the seek bar's change events.
        return Rx.seekBarRx(binding.doorAjarSeekbar);
    }

    // Shows the selected step and saves it unless the event type is 1
    public final MaybeSource<Boolean> saveTimingFromSeekBar(List<Integer> steps, SeekBarChangeObservable.SeekBarRxEvent event) throws Exception {
        showMinutes(steps.get(event.getProgress()));

        if (event.getType() == 1) {
            return Maybe.empty();
        } else {
            // Saves the seconds at the event's position and emits the save's Boolean. For example,
            // position 5 of the fallback steps saves 600.
            return lockRepository.setDoorAjarTime(lock, steps.get(event.getProgress())).toMaybe();
        }
    }

    public final void onTimingSaved(final Boolean t) throws Exception{
        Lunabar.with(binding.coordinatorLayoutA)
                .message(R.string.door_ajar_notification_settings_updated)
                .show();
    }

    public final void onTimingError(final Throwable e) throws Exception {
        logger.error("Error in door ajar timing setup - ", e);
        // Every error is logged, but the message is skipped while the activity is finishing.
        if (BrabeFenUtils.isActivityFinishing(this)) {
            return;
        }

        Lunabar.with(binding.coordinatorLayoutA)
                .message(R.string.generic_error_message2)
                .show();
    }

    private void onBackButtonClick(View view) {
        onPerformBackPress();
    }

    private void onSmartAlertsClick(View view) {
        this.startActivity(SmartAlertsActivity.createIntent(this, lock.getID()));
    }

    public void showMinutes(int seconds) {
        // For example, 600 seconds shows "10m" and 90 seconds shows "1m".
        binding.doorAjarValue.setText(String.format(FORMAT_MINS, seconds / 60));
    }

    @Override
    public void onDestroy() {
        // Passes the chain's disposable to the utility's unsubscribe helper before the superclass
        // teardown runs.
        BrabeFenUtils.safeUnsubscribe(updateDisposable);
        super.onDestroy();
    }
}
