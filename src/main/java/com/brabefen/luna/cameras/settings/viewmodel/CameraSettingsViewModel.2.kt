package com.brabefen.luna.cameras.settings.viewmodel

import com.brabefen.luna.Injector
import com.brabefen.luna.cameras.settings.dto.EagleSettingsDto
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.model.doorbell.settings.EagleSettings
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import kotlinx.coroutines.flow.update
import kotlin.time.Duration.Companion.milliseconds

/**
 * ViewModel of the camera settings screen.
 */
class CameraSettingsViewModel {

    /**
     * Sets only notifyWhenTampered; every other field is carried over unchanged by copy.
     */
    class SetEagleFlag(val flag: Boolean) : (EagleSettingsDto) -> EagleSettingsDto {
        override fun invoke(
            current: EagleSettingsDto,
        ): EagleSettingsDto = current.copy(
            notifyWhenTampered = flag,
        )
    }

    /**
     * A null mode is stored as null, not skipped.
     */
    class NotificationModeUpdate(val value: EagleSettings.NotificationMode?)
        : (EagleSettingsDto) -> EagleSettingsDto {
        override fun invoke(
            current: EagleSettingsDto,
        ): EagleSettingsDto = current.copy(
            doorbellNotificationMode = value,
        )
    }

    /**
     * Changes the packages flag, then calls withGlobalMotionSetting on the updated copy so that
     * step sees the new value.
     */
    class SetMotionDetectionFlag(val flag: Boolean)
        : (EagleSettingsDto) -> EagleSettingsDto {
        override fun invoke(
            currentSettingsDto: EagleSettingsDto,
        ): EagleSettingsDto = currentSettingsDto.copy(
            motionDetectionDto = currentSettingsDto.motionDetectionDto.copy(
                packages = flag,
            ).withGlobalMotionSetting(),
        )
    }

    /**
     * Same order as above: enabled is set first, then withGlobalMotionSetting runs on the result.
     */
    class SetMotionDetectionEnabled(val enabled: Boolean) : (EagleSettingsDto) -> EagleSettingsDto {
        override fun invoke(
            currentSettingsDto: EagleSettingsDto,
        ): EagleSettingsDto = currentSettingsDto.copy(
            motionDetectionDto = currentSettingsDto.motionDetectionDto.copy(
                enabled = enabled,
            ).withGlobalMotionSetting(),
        )
    }

    /**
     * Waits up to 60 seconds for the camera to come online and updates
     * the firmware [FirmwareViewState] with the result.
     */
    private suspend fun firmwareOnlineCheck(doorbell: Doorbell) {
        val deviceOnlineHelper = Injector.getAppEntryPoint().deviceOnlineHelperFactory()
            .create(doorbell)
        val isCameraOnline = deviceOnlineHelper.waitForCameraOnline(
            duration = 60_000L.milliseconds,
        )

        // Both outcomes clear updateAvailable; only the status differs, NotAlive when the camera
        // stays offline for the whole 60 seconds.
        if (!isCameraOnline) {
            firmwareState.update {
                it.copy(
                    updateAvailable = false,
                    updateStatus = FirmwareViewState.UpdateState.NotAlive,
                )
            }
        } else {
            firmwareState.update {
                it.copy(
                    updateAvailable = false,
                    updateStatus = FirmwareViewState.UpdateState.Updated,
                )
            }
        }

        LOG.info("OTA camera is alive? $isCameraOnline")
    }

    /**
     * Applies [transform] to the current Eagle settings and saves the result,
     * either as full settings or as user settings only. Restores the camera
     * state on failure.
     */
    private suspend fun applyEagleSettings(
        doorbell: Doorbell,
        currentSettingsDto: EagleSettingsDto,
        transform: (EagleSettingsDto) -> EagleSettingsDto,
        onlyUserSettings: Boolean = false,
    ): Boolean {
        // The transform runs on the snapshot passed in, not on a fresh read, so changes made since
        // that snapshot are overwritten.
        val updatedDto = transform(currentSettingsDto)
        val result = when {
            !onlyUserSettings -> doorbellRepository.updateEagleDoorbellSettings(
                cameraId = cameraId,
                newValue = updatedDto,
            )
            else -> doorbellRepository.updateEagleDoorbellUserSettings(
                cameraId = cameraId,
                newValue = updatedDto,
            )
        }

        return when (result) {
            is AuResult.Success -> true
            is AuResult.Failure -> {
                LOG.warn("Failed to set new Boolean value - restore camera", result.error)
                // On failure the screen is rebuilt from the doorbell passed in, and false tells
                // the caller the change was not saved.
                applyDoorbell(doorbell)
                false
            }
        }
    }

    private suspend fun clipLengthSync(result: ViewModelResult<CameraViewState>) {
        // With no settings or no clip length, this returns early and changeIntSettingFlow keeps
        // its previous value.
        val clipLength = result.getSettingsOrNull()
            ?.video
            ?.clipLength
            ?: return

        val newRank = clipLength.toInt()
        changeIntSettingFlow.update {
            it.copy(
                intValue = newRank,
            ).also {
                LOG.debug("Clip length updated from DB camera: $newRank")
            }
        }
    }

    private suspend fun sensitivitySync(result: ViewModelResult<CameraViewState>) {
        val sensitivity = result.getSettingsOrNull()
            ?.motionDetection
            ?.sensitivity
            ?: return

        // The flow holds a rank rather than the raw level; the log below prints the level.
        val newRank = levelToRank(sensitivity)
        changeIntSettingFlow.update {
            it.copy(
                intValue = newRank,
            ).also {
                LOG.debug("Motion Detection Sensitivity updated from DB camera: $sensitivity")
            }
        }
    }

    private suspend fun brightnessSync(result: ViewModelResult<CameraViewState>) {
        val brightness = result.getSettingsOrNull()
            ?.device
            ?.brightness
            ?: return

        val brightnessRank = levelToRank(brightness)
        // Clip length, sensitivity and brightness all write the same intValue, so the last sync to
        // run wins.
        changeIntSettingFlow.update {
            it.copy(
                intValue = brightnessRank,
            ).also {
                LOG.debug("Image Brightness updated from DB camera: $brightness")
            }
        }
    }
}
