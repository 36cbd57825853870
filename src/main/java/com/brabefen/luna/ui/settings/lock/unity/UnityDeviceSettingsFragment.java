/*
 * Shows and edits a lock's language, ringtone, volume, inside indicator light and delivery box
 * mode through a UnitySettingsViewModel shared with the host activity. onCreate fetches the view
 * model and its current capabilities. onCreateView hides rows the capabilities do not support and
 * builds the language and volume popup menus. onStart subscribes to the settings LiveData and
 * requests six parameters. Incoming settings replace the local copy and are drawn by
 * applySettingsToViews. A user change edits that copy, sends it tagged with one parameter through
 * setSettings, and shows an updating message.
 */
package com.brabefen.luna.ui.settings.lock.unity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupMenu;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;

import com.brabefen.ble2.proto.UnityParameterIndex;
import com.brabefen.ble2.proto.UnitySettings;
import com.brabefen.luna.R;
import com.brabefen.luna.analytics.LunaEvent;
import com.brabefen.luna.databinding.FragmentUnityDeviceSettingsBinding;
import com.brabefen.luna.model.capability.LockCapabilities;
import com.brabefen.luna.model.capability.response.SupportedLockLanguagesModel;
import com.brabefen.luna.model.capability.response.SupportedRingtoneModel;
import com.brabefen.luna.model.capability.response.SupportedRingtoneVolumeModel;
import com.brabefen.luna.model.intermediary.AppFeaturesModel;
import com.brabefen.luna.ui.BaseFragment;
import com.brabefen.luna.ui.settings.lock.unity.ringtone.UnityRingtoneSettingsFragmentArgs;
import com.brabefen.luna.utils.libextensions.Lunabar;
import com.brabefen.luna.viewmodel.UnitySettingsViewModel;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UnityDeviceSettingsFragment extends BaseFragment {

    public UnitySettingsViewModel viewModel;
    /**
     * Read once in onCreate from the view model's current value. onCreateView uses it immediately,
     * so the view model must already hold capabilities when this fragment is created.
     */
    public LockCapabilities capabilities;

    public FragmentUnityDeviceSettingsBinding binding;
    public PopupMenu languagePopupMenu;
    public PopupMenu volumePopupMenu;
    /**
     * Maps each language's display text to its BLE value. It is filled only when supported
     * languages exist, and entries with a null model, text or value are left out.
     */
    public Map<String, Integer> languageValues;
    /**
     * Local copy of the lock settings. Each non-null update replaces it whole, and user actions
     * edit it in place before it is sent.
     */
    public UnitySettings settings = new UnitySettings();
    public List<SupportedLockLanguagesModel> supportedLanguages;
    public List<SupportedRingtoneVolumeModel> supportedRingtoneVolumes;
    public List<SupportedRingtoneModel> supportedRingtones;

    // To avoid an infinite update settings loop. This value is used to indicate when the settings
    // are being updated by the ble communication as opposed to user input.
    public boolean updatingFromSettings = false;

    // -------------------------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------------------------

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentActivity activity = requireActivity();
        // Scoping the view model to the activity gives this fragment the same instance as the
        // activity and any sibling fragment that asks for it.
        ViewModelProvider provider = ViewModelProviders.of(activity);
        this.viewModel = provider.get(UnitySettingsViewModel.class);
        this.capabilities = (LockCapabilities) this.viewModel.getCapabilities().getValue();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = FragmentUnityDeviceSettingsBinding.inflate(inflater, container, false);

        // Language
        supportedLanguages = capabilities.getSupportedLockLanguages();
        // The language row is hidden only when the plain language list is empty and the
        // supported-language list is null or empty.
        binding.unityDeviceLanguage.setVisibility(capabilities.getLanguages().isEmpty() && (supportedLanguages == null || supportedLanguages.isEmpty()) ? View.GONE : View.VISIBLE);

        //Ringtone
        supportedRingtoneVolumes = capabilities.getSupportedRingtoneVolumes();
        supportedRingtones = capabilities.getSupportedRingtones();
        // The ringtone row is shown only when the ringtone feature flag is on and at least one
        // ringtone or ringtone-volume option exists.
        binding.unityDeviceRingtone.setVisibility(AppFeaturesModel.isRingtoneEnabled() && (!supportedRingtoneVolumes.isEmpty() || !supportedRingtones.isEmpty()) ? View.VISIBLE : View.GONE);

        // Volume
        binding.unityDeviceVolume.setVisibility(capabilities.getVolume().isEmpty() ? View.GONE : View.VISIBLE);

        // Indicator Light
        binding.unityDeviceInsideIndicatorSwitch.setVisibility(capabilities.getInsideLED() ? View.VISIBLE : View.GONE);

        // Delivery Box Mode
        binding.unityDeviceDeliveryBoxMode.setVisibility(capabilities.getSupportsDeliveryMode() ? View.VISIBLE : View.GONE);


        // Set up the popup menu from the passed in language data
        if (supportedLanguages != null && !supportedLanguages.isEmpty()) {
            languageValues = new HashMap<>();
            for (SupportedLockLanguagesModel supportedLanguage : supportedLanguages) {
                // Skipped entries stay out of the lookup map. The menu loop below walks the full
                // list by index.
                if (supportedLanguage == null) continue;
                if (supportedLanguage.getText() == null) continue;
                if (supportedLanguage.getBleValue() == null) continue;

                languageValues.put(supportedLanguage.getText(), supportedLanguage.getBleValue());
            }

            languagePopupMenu = new PopupMenu(getActivity(), binding.unityDeviceLanguage, Gravity.START | Gravity.CENTER_VERTICAL);
            Menu popupLanguageMenu = languagePopupMenu.getMenu();

            int numberOfLanguages = supportedLanguages.size();


            for (int i = 0; i < numberOfLanguages; i++) {
                // Each item's id and order are its list index. A selection is later matched by the
                // item's title text, not by this id.
                popupLanguageMenu.add(Menu.NONE, i, i, supportedLanguages.get(i).getText());
            }
            languagePopupMenu.setOnMenuItemClickListener(this::onLanguageMenuItemClick);
        }

        // Set up the volume menu from the passed in volume data
        List<String> volumesString = capabilities.getVolume();
        if (volumesString != null && !volumesString.isEmpty()) {
            volumePopupMenu = new PopupMenu(getActivity(), binding.unityDeviceVolume, Gravity.START | Gravity.CENTER_VERTICAL);
            Menu popupVolumeMenu = volumePopupMenu.getMenu();
            int numberOfVolumes = volumesString.size();
            for (int i = 0; i < numberOfVolumes; i++) {
                popupVolumeMenu.add(Menu.NONE, i, i, volumesString.get(i));
            }
            // The lambda captures this list, so the clicked item's id, which is its index, can be
            // mapped back to its volume string.
            volumePopupMenu.setOnMenuItemClickListener((MenuItem item) -> onVolumeMenuItemClick(volumesString, item) );
        }

        // subscribe to UI controls
        binding.unityDeviceVolume.setOnClickListener(this::onVolumeClick);
        binding.unityDeviceLanguage.setOnClickListener(this::onLanguageClick);
        binding.unityDeviceRingtone.setOnClickListener(this::onRingtoneClick);
        binding.unityDeviceInsideIndicatorSwitch.setOnCheckedChangeListener( (buttonView, isChecked) -> onIndicatorSwitchChanged(buttonView, isChecked));
        binding.unityDeviceDeliveryBoxModeSwitch.setOnCheckedChangeListener( (buttonView, isChecked) -> onDeliveryBoxSwitchChanged(buttonView, isChecked));
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Removing earlier observers first keeps a restart from adding a second observer. Without
        // this, each update would be drawn twice.
        this.viewModel.getSettings().removeObservers(this);
        this.viewModel.getSettings().observe(this, this::onSettingsChanged );
        // Asks the lock for fresh values of the six parameters this screen shows. The results
        // arrive through the observer registered just above.
        this.viewModel.requestSettings(EnumSet.of(
                UnityParameterIndex.LANGUAGE,
                UnityParameterIndex.VOLUME,
                UnityParameterIndex.INDICATOR_LIGHT,
                UnityParameterIndex.DELIVERY_MODE,
                UnityParameterIndex.RINGTONE,
                UnityParameterIndex.DOORBELL_VOLUME
        ));
    }

    // -------------------------------------------------------------------------------------------
    // Event Handlers
    // -------------------------------------------------------------------------------------------

    private void onVolumeClick(View v) { showVolumeMenu(); }
    private void onLanguageClick(View v) { showLanguageMenu(); }
    private void onRingtoneClick(View v) { openRingtoneSettings(); }
    public final void onIndicatorSwitchChanged(CompoundButton buttonView, boolean isChecked) { onIndicatorLightChanged(isChecked); }
    public final void onDeliveryBoxSwitchChanged(CompoundButton buttonView, boolean isChecked) { onDeliveryBoxModeChanged((isChecked)); }


    // -------------------------------------------------------------------------------------------
    // Action Methods
    // -------------------------------------------------------------------------------------------

    public void showLanguageMenu() {
        // The menu is null when no supported languages were given; in that case the click does
        // nothing.
        if (languagePopupMenu != null) languagePopupMenu.show();
    }

    public void openRingtoneSettings() {
        LunaEvent.log("clickRingtone");
        String lockId = "";

        // The lock id falls back to an empty string when the fragment has no arguments or no value
        // under the lock extras key.
        if (getArguments() != null && getArguments().getString("com.brabefen.lock_extras_key") != null) {
            // If lock extras come back
            lockId = getArguments().getString("com.brabefen.lock_extras_key");
        }

        Navigation.findNavController(binding.unityDeviceRingtone)
                .navigate(R.id.action_nav_unity_settings_device_to_nav_unity_settings_ringtone,
                        new UnityRingtoneSettingsFragmentArgs.Builder(lockId).build().toBundle());
    }

    public void showVolumeMenu() {
        // The volume menu is built only when the capabilities list volumes. Otherwise the volume
        // row is hidden, so this click normally cannot happen.
        volumePopupMenu.show();
    }

    public void onIndicatorLightChanged(boolean isChecked) {
        // The local copy is updated even while views are being drawn, so it matches the switch;
        // only the send is skipped then.
        settings.setIndicatorLight(isChecked);

        if (this.updatingFromSettings) {
            return;
        }

        // Sends the whole settings object, tagged with the single parameter that changed.
        viewModel.setSettings(UnityParameterIndex.INDICATOR_LIGHT, settings);

        Lunabar.with(binding.coordinatorLayoutF)
                .message(R.string.updating)
                .duration(-1)
                .show();
    }

    public void onDeliveryBoxModeChanged(boolean isChecked) {
        settings.setDeliveryBoxMode(isChecked);

        if (this.updatingFromSettings) {
            return;
        }

        // The description text changes only for user input. During drawing, applySettingsToViews
        // sets the same text itself.
        if (isChecked) {
            binding.unityDeviceDeliveryBoxModeText.setText(R.string.unity_device_delivery_box_mode_message_on);
        } else {
            binding.unityDeviceDeliveryBoxModeText.setText(R.string.unity_device_delivery_box_mode_message_off);
        }

        viewModel.setSettings(UnityParameterIndex.DELIVERY_MODE, settings);

        Lunabar.with(binding.coordinatorLayoutF)
                .message(R.string.updating)
                .duration(-1)
                .show();
    }

    // -------------------------------------------------------------------------------------------
    // Observers
    // -------------------------------------------------------------------------------------------

    public final void onSettingsChanged(UnitySettings settings) {
        // A null update is ignored, and the previous settings and views stay as they were.
        if (settings == null) return;;
        this.settings = settings;
        applySettingsToViews();
    }

    // -------------------------------------------------------------------------------------------
    // State Modifiers
    // -------------------------------------------------------------------------------------------

    public void applySettingsToViews() {
        // Low is the default label. It is used for any volume value other than HIGH, LOW or
        // SILENT.
        int volumeDescriptorResource = R.string.unity_audio_low;
        switch (this.settings.getVolume()) {
            case HIGH:
                volumeDescriptorResource = R.string.unity_audio_high;
                break;
            case LOW:
                volumeDescriptorResource = R.string.unity_audio_low;
                break;
            case SILENT:
                volumeDescriptorResource = R.string.unity_audio_silent;
                break;
        }

        if (supportedLanguages != null && !supportedLanguages.isEmpty()) {
            for (SupportedLockLanguagesModel supportedLanguage: supportedLanguages) {
                // Every entry whose BLE value matches the lock's language sets the label, so the
                // last match wins. If nothing matches, the label keeps its old text.
                if (supportedLanguage.getBleValue() == this.settings.getLanguageBleValue()) {
                    binding.unityDeviceLanguage.setValue(supportedLanguage.getText());
                }
            }
        }

        // Ringtone names take precedence. Ringtone-volume names are used only when there is no
        // ringtone list.
        if (supportedRingtones != null && !supportedRingtones.isEmpty()) {
            for (SupportedRingtoneModel supportedRingtone: supportedRingtones) {
                if (supportedRingtone.getBleValue() == this.settings.getRingtoneBleValue()) {
                    binding.unityDeviceRingtone.setValue(supportedRingtone.getName());
                }
            }
        } else if (supportedRingtoneVolumes != null && !supportedRingtoneVolumes.isEmpty()) {
            for (SupportedRingtoneVolumeModel supportedRingtoneVolume: supportedRingtoneVolumes) {
                if (supportedRingtoneVolume.getBleValue() == this.settings.getRingtoneVolumeBleValue()) {
                    binding.unityDeviceRingtone.setValue(supportedRingtoneVolume.getName());
                }
            }
        }

        binding.unityDeviceVolume.setValue(volumeDescriptorResource);

        // Raising the flag around the setChecked calls lets the switch listeners update the local
        // copy without sending it back to the lock.
        this.updatingFromSettings = true;
        binding.unityDeviceInsideIndicatorSwitch.setChecked(this.settings.isIndicatorLightEnabled());

        binding.unityDeviceDeliveryBoxModeSwitch.setChecked(this.settings.isDeliveryBoxModeEnabled());
        if (this.settings.isDeliveryBoxModeEnabled()) {
            binding.unityDeviceDeliveryBoxModeText.setText(R.string.unity_device_delivery_box_mode_message_on);
        } else {
            binding.unityDeviceDeliveryBoxModeText.setText(R.string.unity_device_delivery_box_mode_message_off);
        }
        this.updatingFromSettings = false;
    }

    // -------------------------------------------------------------------------------------------
    // Helper and Callback Functions
    // -------------------------------------------------------------------------------------------

    public final boolean onLanguageMenuItemClick(MenuItem item) {
        // The title text is the lookup key. A title with no map entry, such as one skipped for a
        // null BLE value, sends nothing, but the updating message still appears.
        if (languageValues.containsKey(item.toString())) {
            settings.setLanguageBleValue(languageValues.get(item.toString()));
            viewModel.setSettings(UnityParameterIndex.LANGUAGE, settings);
        }

        Lunabar.with(binding.coordinatorLayoutF)
                .message(R.string.updating_language)
                .duration(-1)
                .show();

        return true;
    }

    public final boolean onVolumeMenuItemClick(List<String> volumesString, MenuItem item) {
        // The chosen string is upper-cased with Locale.ROOT and parsed as a UnityVolume name, so
        // "High" becomes HIGH. A string that is not a constant name makes valueOf throw
        // IllegalArgumentException.
        settings.setVolume(UnitySettings.UnityVolume.valueOf(volumesString.get(item.getItemId()).toUpperCase(Locale.ROOT)));
        viewModel.setSettings(UnityParameterIndex.VOLUME, settings);
        Lunabar.with(binding.coordinatorLayoutF)
                .message(R.string.updating_volume)
                .duration(-1)
                .show();

        return true;
    }
}
