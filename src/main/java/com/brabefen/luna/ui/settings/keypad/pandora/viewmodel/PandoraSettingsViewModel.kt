package com.brabefen.luna.ui.settings.keypad.pandora.viewmodel

import com.brabefen.luna.model.Keypad
import com.brabefen.luna.settings.keypad.model.KeypadSettings
import io.reactivex.Single

class PandoraSettingsViewModel {

    /**
     * Implements the function type, so an instance can be passed wherever a (Keypad) ->
     * Single<Boolean> is expected.
     */
    private class SetAudioVolumeRequest(val volume: Int): ((Keypad) -> Single<Boolean>) {
        override fun invoke(keypad: Keypad): Single<Boolean> = keypad.setAudioVolume(volume)
    }

    private class SpeakerVolumeSettingAction(val volume: Int,
                                             private val model: PandoraSettingsViewModel,
                                             private val enabled: Boolean) : () -> Unit {

        override fun invoke() { model.apply {
            val settings = KeypadSettings(speakerVolume = volume)
            saveSettings(settings, {
                // This keypad call gets soundLevelFor(!enabled), not the saved volume.
                applyDefaultParameters { keypad ->
                    keypad.setAudioVolume(soundLevelFor(!enabled))
                }
            }) {
                // Qualified with this because the local val settings above shadows the model's own
                // settings; without it the call would target the KeypadSettings instance.
                this.settings.setSpeakerVolume(volume)
            }
        } }
    }

    private class SetDoorbellRequest(val enabled: Boolean): ((Keypad) -> Single<Boolean>) {
        override fun invoke(keypad: Keypad): Single<Boolean> = keypad.setDoorbellEnabled(enabled)
    }

    private class DoorbellSettingAction(private val model: PandoraSettingsViewModel,
                                        private val enabled: Boolean) : () -> Unit {

        override fun invoke() { model.apply {
            val settings = KeypadSettings(doorbellNotification = enabled)
            saveSettings(settings, {
                // Writes the opposite of enabled to the keypad, while the KeypadSettings passed to
                // saveSettings hold enabled itself.
                applyDefaultParameters { keypad ->
                    keypad.setDoorbellEnabled(!enabled)
                }
            }) {
                this.settings.setEnableDoorbell(enabled)
            }
        } }
    }

    private class AdaptiveBrightnessSettingAction(private val model: PandoraSettingsViewModel,
                                                  private val enabled: Boolean) : () -> Unit {

        override fun invoke() { model.apply {
            val settings = KeypadSettings(powerSavingMode = enabled)
            saveSettings(settings, {
                applyDefaultParameters { keypad ->
                    keypad.setAdaptiveBrightnessEnabled(!enabled)
                }
            }) {
                this.settings.setEnableNightMode(enabled)
            }
        } }
    }

    private suspend fun oneTouchLockCoroutine(enabled: Boolean) {
        // The keypad parameter takes 1 for enabled and 0 for disabled.
        setBleParameter("ENABLE_KEY_ONE_TOUCH", if (enabled) 1 else 0) {
            val keypadSettings = KeypadSettings(oneTouchLockNotificationEnabled = enabled)
            updateSettingsDefaults(keypadSettings, onSuccess = {
                if (enabled) {
                    // Loaded only when turning the lock on, and before the stored setting changes.
                    loadOneTouchNotification()
                }
                settings.setEnableOneTouchLock(enabled)
            })
        }
    }

    private suspend fun keypadUnlockCoroutine(enabled: Boolean) {
        setBleParameter("ENABLE_KEY_UNLOCK", if (enabled) 1 else 0) {
            val keypadSettings = KeypadSettings(enableKeypadUnlock = enabled)
            updateSettingsDefaults(keypadSettings, onSuccess = {
                settings.setEnableKeypadUnlock(enabled)
            })
        }
    }
}
