package com.brabefen.luna.ui.settings.lock.unity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.brabefen.ble2.proto.UnityParameterIndex;
import com.brabefen.ble2.proto.UnitySettings;
import com.brabefen.luna.R;
import com.brabefen.luna.databinding.FragmentUnitySettingsSecurityBinding;
import com.brabefen.luna.model.capability.LockCapabilities;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.ui.BaseFragment;
import com.brabefen.luna.utils.Truss;
import com.brabefen.luna.utils.libextensions.Lunabar;
import com.brabefen.luna.utils.rx.Rx;
import com.brabefen.luna.utils.rx.SeekBarChangeObservable;
import com.brabefen.luna.viewmodel.UnitySettingsViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Arrays;
import java.util.EnumSet;

/**
 * Security settings screen for a Unity lock: keypad shutdown timer and wrong code limit.
 * <p>
 * Both values are edited with seek bars whose positions index into fixed option lists.
 */
public class UnitySecuritySettingsFragment extends BaseFragment {


    /**
     * Both parameters are requested together in onStart, and each seek bar sends only its own
     * index.
     */
    public static final EnumSet<UnityParameterIndex> requiredParameters = EnumSet.of(UnityParameterIndex.SHUTDOWN_TIMER, UnityParameterIndex.WRONG_CODE);
    public UnitySettings settings = new UnitySettings();
    public FragmentUnitySettingsSecurityBinding binding;
    public LockCapabilities capabilities;
    public UnitySettingsViewModel viewModel;

    public static UnitySecuritySettingsFragment getInstance() {
        return new UnitySecuritySettingsFragment();
    }

    // Shutdown times in seconds; the shutdown seek bar position indexes into this array.
    public static final int[] shutdownTimerOptions = {10, 30, 60, 90, 120, 180};

    /**
     * Shows one of the shutdown timer views.
     */
    private static void showShutdownViews(View v) {
        v.setVisibility(View.VISIBLE);
    }

    /**
     * Hides one of the shutdown timer views.
     */
    private static void hideShutdownViews(View v) {
        v.setVisibility(View.GONE);
    }

    /**
     * Shows one of the wrong code limit views.
     */
    private static void showWrongCodeViews(View v) {
        v.setVisibility(View.VISIBLE);
    }

    /**
     * Hides one of the wrong code limit views.
     */
    private static void hideWrongCodeViews(View v) {
        v.setVisibility(View.GONE);
    }

    // Selectable wrong code limits; the seek bar position is the limit minus 3.
    public static final int[] wrongCodeLimitOptions = {3, 4, 5, 6, 7, 8, 9, 10};

    // Maps a shutdown time to its seek bar position; unknown values map to 0.
    public static int shutdownTimerIndex(@IntRange(from = 10, to = 180) int value) {
        // Values outside 10..180 and values between options fall back to position 0. For example,
        // 45 gives 0, which is shown as 10 s.
        if (value > 180 || value < 10) {
            return 0;
        }
        for (int i = 0; i < shutdownTimerOptions.length; i++) {
            if (shutdownTimerOptions[i] == value) {
                return i;
            }
        }
        return 0;
    }

    public static int wrongCodeLimitToIndex(@IntRange(from = 3, to = 10) int limit) {
        if (limit < 3 || limit > 10) {
            return 0;
        }
        // For example, 3 gives 0 and 10 gives 7, which match the positions in
        // wrongCodeLimitOptions.
        return limit - 3;
    }

    /**
     * Formats a shutdown time as minutes and seconds.
     *
     * @param seconds shutdown time in seconds
     */
    public static String formatShutdownTimer(@IntRange(from = 10, to = 180) int seconds) {
        // The value is rounded to a listed option first. 90 gives "1m:30s", 180 gives "3m:00s" and
        // 45 gives "0m:10s".
        int totalSeconds = shutdownTimerOptions[shutdownTimerIndex(seconds)];
        return String.format("%01dm:%02ds", totalSeconds / 60 /* minutes*/, totalSeconds % 60 /* seconds*/);
    }

    /**
     * Formats a wrong code limit as its number.
     *
     * @param limit wrong code limit
     */
    public static String formatWrongCodeLimit(@IntRange(from = 3, to = 10) int limit) {
        // A limit outside 3..10 is shown as "3", the first option.
        return Integer.toString(wrongCodeLimitOptions[wrongCodeLimitToIndex(limit)]);
    }

    /**
     * We need to load the capabilities and setup the view model for this screen.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelProviders.of(requireActivity()).get(UnitySettingsViewModel.class);
        // The cast needs the current value to be LockCapabilities, because onCreateView reads it
        // right away.
        capabilities = (LockCapabilities) viewModel.getCapabilities().getValue();
    }

    /**
     * Shows or hides the shutdown timer and wrong code limit views depending on the lock's
     * shutdown time support and listens to their seek bars.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentUnitySettingsSecurityBinding.inflate(inflater, container, false);

        // set up shutdown timer
        binding.unityKeypadShutdownExplanation.setText(
                new Truss().append(
                        getString(R.string.unity_keypad_shutdown_timer_explanation))
                        .build());
        // This also controls the wrong code views below. Without shutdown support neither seek bar
        // is shown or gets a listener.
        final boolean shutdownSupported = capabilities.getShutdownTime();
        if (shutdownSupported) {
            Arrays.<View>asList(binding.unityKeypadShutdownTitle,
                    binding.unityKeypadShutdownSeekbar,
                    binding.unityKeypadShutdownValue,
                    binding.unityKeypadShutdownExplanation).forEach(v -> showShutdownViews(v));
            // autoDispose ties the subscription to this fragment, and errors go to the shared
            // default handler.
            Rx.seekBarRx(binding.unityKeypadShutdownSeekbar)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(Rx.autoDispose(this))
                    .subscribe((e) -> {
                        onShutdownTimerChanged(e);
                    }, BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR);

        } else {
            Arrays.<View>asList(binding.unityKeypadShutdownTitle,
                    binding.unityKeypadShutdownSeekbar,
                    binding.unityKeypadShutdownValue,
                    binding.unityKeypadShutdownExplanation).forEach(v -> hideShutdownViews(v));
        }

        // set up wrong code limit; also depends on shutdown time support
        if (shutdownSupported) {
            Arrays.<View>asList(binding.unityKeypadWrongCodeTitle,
                    binding.unityKeypadWrongCodeSeekbar,
                    binding.unityKeypadWrongCodeValue).forEach(v -> showWrongCodeViews(v));
            // Same setup as the shutdown seek bar, so both bars send nothing while they are
            // hidden.
            Rx.seekBarRx(binding.unityKeypadWrongCodeSeekbar)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(Rx.autoDispose(this))
                    .subscribe((e) -> {
                        onWrongCodeLimitChanged(e);
                    }, BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR);

        } else {
            Arrays.<View>asList(binding.unityKeypadWrongCodeTitle,
                    binding.unityKeypadWrongCodeSeekbar,
                    binding.unityKeypadWrongCodeValue).forEach(v -> hideWrongCodeViews(v));
        }

        return binding.getRoot();
    }

    /**
     * Observes the settings and requests the shutdown timer and wrong code limit.
     */
    @Override
    public void onStart() {
        super.onStart();
        viewModel.getSettings().removeObservers(this);
        viewModel.getSettings().observe(this, settings -> onSettingsReceived(settings));
        viewModel.requestSettings(requiredParameters);
    }

    /**
     * Event listener for the shutdown seek bar. The picked time is shown right away and only
     * sent to the lock on events of type 2.
     *
     * @param event seek bar event
     */
    public final void onShutdownTimerChanged(SeekBarChangeObservable.SeekBarRxEvent event) throws Exception {
        // Progress indexes the array directly, so the seek bar maximum must not exceed 5. A larger
        // position would throw.
        settings.setShutdownTiming(shutdownTimerOptions[event.getProgress()]);
        updateSettingsViews(settings);

        // Every event updates the views. Only events of type 2 send the value to the lock.
        if (event.getType() == 2) {
            viewModel.setSettings(UnityParameterIndex.SHUTDOWN_TIMER, settings);

            Lunabar.with(binding.coordinatorLayoutF).message(R.string.update_shutdown_time).duration(-1).show();
        }
    }

    /**
     * Event listener for the wrong code seek bar. The picked limit is shown right away and only
     * sent to the lock on events of type 2.
     *
     * @param event seek bar event
     */
    public final void onWrongCodeLimitChanged(SeekBarChangeObservable.SeekBarRxEvent event) throws Exception {
        // Progress indexes the array directly, so the seek bar maximum must not exceed 7. For
        // example, position 2 gives a limit of 5.
        settings.setWrongCodeLimit(wrongCodeLimitOptions[event.getProgress()]);
        updateSettingsViews(settings);

        if (event.getType() == 2) {
            viewModel.setSettings(UnityParameterIndex.WRONG_CODE, settings);

            Lunabar.with(binding.coordinatorLayoutF).message(R.string.update_wrong_code).duration(-1).show();
        }
    }

    /**
     * Callback for the observed settings.
     *
     * @param newSettings settings from the view model, may be null
     */
    public final void onSettingsReceived(UnitySettings newSettings) {
        // A null value is ignored and the views keep showing the last settings.
        if (newSettings == null) {
            return;
        }
        updateSettingsViews(newSettings);
    }

    /**
     * Given a new set of {@link UnitySettings}, update the UI.
     *
     * @param newSettings settings to show
     */
    public void updateSettingsViews(UnitySettings newSettings) {
        // Keeps the received object, so later seek bar edits change and send it.
        settings = newSettings;

        // shutdown timer
        int shutdownTimer = newSettings.getShutdownTiming();
        // Position and label use the same lookup, so an unlisted time shows as 10 s at position 0.
        binding.unityKeypadShutdownSeekbar.setProgress(shutdownTimerIndex(shutdownTimer));
        binding.unityKeypadShutdownValue.setText(formatShutdownTimer(shutdownTimer));

        // wrong code limit
        int wrongCodeLimit = newSettings.getWrongCodeLimit();
        // Out-of-range limits set position 0 and show "3".
        binding.unityKeypadWrongCodeSeekbar.setProgress(wrongCodeLimitToIndex(wrongCodeLimit));
        binding.unityKeypadWrongCodeValue.setText(formatWrongCodeLimit(wrongCodeLimit));
    }
}
