package com.brabefen.luna.ui.settings.lock.unity;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.brabefen.ble2.proto.UnityParameterIndex;
import com.brabefen.ble2.proto.UnitySettings;
import com.brabefen.luna.R;
import com.brabefen.luna.databinding.FragmentUnityOperatingModeBinding;
import com.brabefen.luna.framework.Capabilities;
import com.brabefen.luna.model.capability.HostLockOpModes;
import com.brabefen.luna.model.capability.LockCapabilities;
import com.brabefen.luna.ui.BaseFragment;
import com.brabefen.luna.utils.Truss;
import com.brabefen.luna.utils.libextensions.Lunabar;
import com.brabefen.luna.viewmodel.UnitySettingsViewModel;

import java.util.EnumSet;
import java.util.List;

/**
 * Selection screen for the Unity operating mode.
 * <p>
 * Which modes can be selected comes from {@link LockCapabilities#getOperatingModes()}. A selected mode is
 * written into the held copy of the {@link UnitySettings}, which is then sent to the lock.
 */
public class UnityOperatingModeSettingsFragment extends BaseFragment {

    public UnitySettingsViewModel viewModel;
    public String[] normalExplanations;
    public String[] vacation200Explanations;
    public String[] vacation400Explanations;
    public String[] privacyExplanations;
    public LockCapabilities capabilities;
    public FragmentUnityOperatingModeBinding binding;
    /**
     * True while applySettings checks a button, so the change listener does not send the mode back
     * to the lock.
     */
    public boolean updatingFromSettings = false;
    /**
     * Until applySettings replaces it with the received object, mode changes are written into this
     * empty instance.
     */
    public UnitySettings settings = new UnitySettings();

    /**
     * Joins HTML-formatted messages into one text, each on its own line.
     * @param messages an array of messages
     */
    public static CharSequence buildExplanationText(String[] messages) {
        Truss truss = new Truss();
        for (String message : messages) {
            Spanned newMessage = Html.fromHtml(message);
            // Every message, including the last, is followed by a newline. An empty array gives
            // empty text.
            truss.append(newMessage).append('\n');
        }
        return truss.build();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelProviders.of(requireActivity()).get(UnitySettingsViewModel.class);
        // Read once here. The cast needs the view model's current value to be LockCapabilities,
        // and pickExplanations relies on this field.
        capabilities = (LockCapabilities) viewModel.getCapabilities().getValue();

        normalExplanations = getResources().getStringArray(R.array.unity_operating_mode_explanation_normal);
        vacation200Explanations = getResources().getStringArray(R.array.unity_operating_mode_explanation_vacation_200_lock);
        vacation400Explanations = getResources().getStringArray(R.array.unity_operating_mode_explanation_vacation_400_lock);
        privacyExplanations = getResources().getStringArray(R.array.unity_operating_mode_explanation_privacy);
    }

    /**
     * Pick the vacation explanations depending on master code support.
     * @param capabilities Used to determine if the lock supports master code setup or not.
     * @return The right explanations
     */
    public final String[] pickExplanations(LockCapabilities capabilities) {
        // Only the vacation mode has two explanation sets. Master code support picks the 400 set,
        // and otherwise the 200 set is used.
        return (capabilities.getSupportsMasterCodeSetup()) ? vacation400Explanations : vacation200Explanations;
    }

    /**
     * Inflates {@link FragmentUnityOperatingModeBinding}; all mode buttons share one listener and one
     * explanation text view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentUnityOperatingModeBinding.inflate(inflater, container, false);
        binding.unityOpModeNormal.setOnCheckedChangeListener(this::onOpModeChecked);
        binding.unityOpModePrivacy.setOnCheckedChangeListener(this::onOpModeChecked);
        binding.unityOpModeVacation.setOnCheckedChangeListener(this::onOpModeChecked);
        return binding.getRoot();
    }

    /**
     * Stores the checked mode and shows its explanation. The settings are sent to the lock unless the
     * change comes from {@link UnityOperatingModeSettingsFragment#applySettings(UnitySettings)}.
     */
    public void onOpModeChecked(CompoundButton view, boolean isChecked) {
        if (!isChecked) {
            // we'll also get unchecked report for the previous view, nothing to do!
            return;
        }
        String[] explanationMessage;
        UnitySettings.UnityOperatingMode newMode;
        // Buttons with other ids return before the settings or the text are touched.
        switch (view.getId()) {
            case R.id.unity_op_mode_normal:
                newMode = UnitySettings.UnityOperatingMode.NORMAL;
                explanationMessage = normalExplanations;
                break;
            case R.id.unity_op_mode_vacation:
                newMode = UnitySettings.UnityOperatingMode.VACATION;
                explanationMessage = pickExplanations(capabilities);
                break;
            case R.id.unity_op_mode_privacy:
                newMode = UnitySettings.UnityOperatingMode.PRIVACY;
                explanationMessage = privacyExplanations;
                break;
            default:
                return;
        }

        // The mode is stored even for programmatic changes, so settings always matches the checked
        // button.
        settings.setOperatingMode(newMode);
        binding.unityOpModeExplanation.setText(buildExplanationText(explanationMessage));
        // don't trigger updates on programmatic changes.
        if (updatingFromSettings) {
            return;
        }
        // Shown before the request is made, so the user sees the update while the lock answers.
        Lunabar.with(binding.coordinatorLayoutF).message(R.string.updating_operating_mode).duration(-1).show();
        viewModel.setSettings(UnityParameterIndex.OPERATING_MODE, settings);
    }

    /**
     * Observes the settings, requests the operating mode and observes the {@link LockCapabilities}
     * to decide which modes are shown.
     */
    @Override
    public void onStart() {
        super.onStart();


        // The observer is registered before the request is made.
        viewModel.getSettings().observe(this, this::onSettingsReceived);
        viewModel.requestSettings(EnumSet.of(UnityParameterIndex.OPERATING_MODE));

        // Visibility follows every later capabilities value. The field read in onCreate is not
        // updated here.
        viewModel.getCapabilities().observe(this, capabilities -> updateOperatingModeVisibility(capabilities));
    }

    @Override
    public void onStop() {
        super.onStop();
        viewModel.getSettings().removeObservers(this);
        viewModel.getCapabilities().removeObservers(this);
    }

    public final void onSettingsReceived(UnitySettings settings) {
        if (settings == null) {
            return;
        }
        applySettings(settings);
    }
    /**
     * Shows the given settings: checks the matching mode button and shows its explanation
     * without sending anything to the lock.
     * @param newSettings settings received from the lock
     */
    public void applySettings(UnitySettings newSettings) {
        settings = newSettings;
        // Set before any setChecked call, so onOpModeChecked updates the text but sends nothing to
        // the lock.
        updatingFromSettings = true;
        String[] explanationMessage;
        switch (newSettings.getOperatingMode()) {
            case NORMAL:
                binding.unityOpModeNormal.setChecked(true);
                explanationMessage = normalExplanations;
                break;

            case VACATION:
                binding.unityOpModeVacation.setChecked(true);
                explanationMessage = pickExplanations(capabilities);
                break;

            case PRIVACY:
                binding.unityOpModePrivacy.setChecked(true);
                explanationMessage = privacyExplanations;
                break;

            default:
                return;
        }
        // Set here as well because setChecked on a button that is already checked fires no
        // listener, so the text would not be refreshed.
        binding.unityOpModeExplanation.setText(buildExplanationText(explanationMessage));
        updatingFromSettings = false;
    }

    /**
     * Update which radio buttons are visible depending on the locks capabilities.
     * @param genericCapabilities the capabilities of the lock; must be {@link LockCapabilities}
     */
    public void updateOperatingModeVisibility(Capabilities genericCapabilities) {
        // Only visibility changes here. applySettings can still check a hidden button.
        LockCapabilities capabilities = (LockCapabilities) genericCapabilities;
        List<HostLockOpModes> operatingModes = capabilities.getOperatingModes();
        binding.unityOpModeNormal.setVisibility(operatingModes.contains(HostLockOpModes.NORMAL) ? View.VISIBLE : View.GONE);
        binding.unityOpModeVacation.setVisibility(operatingModes.contains(HostLockOpModes.VACATION) ? View.VISIBLE : View.GONE);
        binding.unityOpModePrivacy.setVisibility(operatingModes.contains(HostLockOpModes.PRIVACY) ? View.VISIBLE : View.GONE);
    }
}
