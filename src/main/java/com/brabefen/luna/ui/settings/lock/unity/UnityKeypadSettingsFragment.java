/*
 * Shows a lock's keypad settings, namely the one-touch locking switch and the operating mode, and
 * hides rows the lock's capabilities do not support. onCreate gets the activity-scoped
 * UnitySettingsViewModel and reads the capabilities once; onCreateView relies on them when it sets
 * row visibility. onStart observes the settings and requests the two parameters, and each
 * delivered value refreshes the views. Switch changes are written to a local settings copy and
 * sent back through the view model, except while the switch is being set from incoming settings.
 */
package com.brabefen.luna.ui.settings.lock.unity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;

import com.brabefen.ble2.proto.UnityParameterIndex;
import com.brabefen.ble2.proto.UnitySettings;
import com.brabefen.luna.R;
import com.brabefen.luna.commons.ResOrString;
import com.brabefen.luna.databinding.FragmentUnityKeypadSettingsBinding;
import com.brabefen.luna.model.capability.LockCapabilities;
import com.brabefen.luna.ui.BaseFragment;
import com.brabefen.luna.utils.libextensions.Lunabar;
import com.brabefen.luna.viewmodel.UnitySettingsViewModel;

import java.util.EnumSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UnityKeypadSettingsFragment extends BaseFragment {
    private static final Logger LOG = LoggerFactory.getLogger(UnityKeypadSettingsFragment.class);

    private FragmentUnityKeypadSettingsBinding binding;
    private UnitySettingsViewModel viewModel;
    /**
     * Read once in onCreate and dereferenced in onCreateView without a null check.
     */
    private LockCapabilities capabilities;

    /**
     * True only during the setChecked call in showSettings, so the listener can tell a
     * programmatic change from a user tap.
     */
    private boolean updatingFromSettings = false;
    /**
     * Local copy replaced by each incoming settings value and mutated by updateOneTouchLock before
     * it is sent whole with the one-touch index.
     */
    private UnitySettings settings = new UnitySettings();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentUnityKeypadSettingsBinding.inflate(inflater);

        //Hide or show based on capabilities
        binding.unityKeypadSecurityButtonInner.setVisibility((capabilities.getWrongCode() && capabilities.getShutdownTime()) ? View.VISIBLE : View.GONE);
        // The one-touch switch is shown only when the capabilities report support for it.
        binding.unityKeypadOneTouchSwitch.setVisibility(capabilities.getOneTouch() ? View.VISIBLE : View.GONE);
        // The operating mode row appears only when at least one operating mode is listed.
        binding.unityOperatingMode.setVisibility(capabilities.getOperatingModes().isEmpty() ? View.GONE : View.VISIBLE);


        binding.unityOperatingMode.setOnClickListener(this::onOperatingModeClicked);
        binding.unityKeypadSecurityButton.setOnClickListener(this::onSecurityButtonClicked);
        // This listener also fires for setChecked calls made in showSettings.
        binding.unityKeypadOneTouchSwitch.setOnCheckedChangeListener(this::onOneTouchChanged);
        return binding.getRoot();
    }

    private void onSecurityButtonClicked(View view) {
        navigateFromView(view);
    }

    private void onOneTouchChanged(CompoundButton buttonView, boolean isChecked) {
        updateOneTouchLock(isChecked);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so other fragments of the same activity share this view model
        // and its settings.
        viewModel = ViewModelProviders.of(requireActivity()).get(UnitySettingsViewModel.class);
        capabilities = (LockCapabilities) viewModel.getCapabilities().getValue();
    }

    @Override
    public void onStart() {
        super.onStart();
        // observe is given a new method reference each time, so the earlier observer is removed
        // first to avoid duplicate callbacks after a restart.
        viewModel.getSettings().removeObservers(this);
        viewModel.getSettings().observe(this, this::onSettingsChanged);
        // Only one-touch lock and operating mode are requested; the answer arrives through the
        // settings observer.
        viewModel.requestSettings(EnumSet.of(UnityParameterIndex.ONE_TOUCH_LOCK, UnityParameterIndex.OPERATING_MODE));
    }

    private void onOperatingModeClicked(View view) {
        navigateFromView(view);
    }

    private void onSettingsChanged(UnitySettings settings) {
        // Null values from the settings source are ignored.
        if (settings == null) return;
        showSettings(settings);
    }

    public void showSettings(UnitySettings settings) {
        this.settings = settings;
        // The flag must be set before setChecked, which calls onOneTouchChanged synchronously when
        // the state changes, and cleared after, or the refresh would be sent back as an update.
        updatingFromSettings = true;
        binding.unityKeypadOneTouchSwitch.setChecked( settings.isOneTouchLockEnabled());
        updatingFromSettings = false;
        binding.unityOperatingMode.setValue(operatingModeText(settings.getOperatingMode()).resolve(requireContext()));
    }

    public static ResOrString operatingModeText(UnitySettings.UnityOperatingMode operatingMode) {
        // A null mode shows the "unknown" string resource; otherwise the mode's toString text is
        // used.
        return (operatingMode != null) ? new ResOrString(operatingMode.toString()) : new ResOrString(R.string.unknown);
    }

    public void updateOneTouchLock(boolean enabled) {
        // The local copy is updated even during a refresh so it matches the switch; only the send
        // is skipped.
        settings.setOneTouchLock(enabled);
        if (updatingFromSettings) return;
        viewModel.setSettings(UnityParameterIndex.ONE_TOUCH_LOCK, settings);
        Lunabar.with(binding.coordinatorLayoutF).message(R.string.updating_onetouch_locking).duration(-1).show();
    }

    public void navigateFromView(View view) {

        NavDirections direction;

        // Picks the action by the clicked view's id; any other id is logged and nothing navigates.
        switch (view.getId()) {
            case R.id.unity_keypad_security_button:
                direction = UnityKeypadSettingsFragmentDirections.actionKeypadToSecurity();
                break;

            case R.id.unity_operating_mode:
                direction = UnityKeypadSettingsFragmentDirections.actionKeypadToOperatingMode();
                break;

            default:
                LOG.debug("I have no idea what {} is", view.getId());
                return;
        }
        Navigation.findNavController(view).navigate(direction);
    }
}
