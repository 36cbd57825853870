/*
 * Renders a settings screen of motion-detection switches from an EagleSettings.MotionDetection
 * value and a map of unsupported settings, and reports every toggle back through a callback. The
 * screen holds no state of its own: each switch's checked value is read from motionSettings on
 * each composition, so a toggle shows as changed only after the caller recomposes with updated
 * settings. A preview composes the screen with sample data.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.model.doorbell.dto.DoorbellDto
import com.brabefen.luna.model.doorbell.settings.EagleSettings
import com.pelnetro.design.composables.PelneTroHeaderSmallText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.listItem.PelneTroCompactSwitchItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Each switch passes its new boolean and its SwitchType to onSettingChange. Only the keys of
 * unsupportedSettings are checked; the reasons are never read.
 */
@Composable
fun CameraMotionTypesScreen(
    motionSettings: EagleSettings.MotionDetection,
    unsupportedSettings: Map<DoorbellDto.UnsupportedSetting.UnsupportedKey, DoorbellDto.UnsupportedSetting.UnsupportedReason>,
    onSettingChange: (Boolean, SwitchType) -> Unit,
    onNavigateBack: () -> Unit,
    isSubscriptionOnly: Boolean
) {
    // The content Column takes the scaffold's padding so the list starts below the top bar, whose
    // navigation icon calls onNavigateBack.
    Scaffold(
        topBar = {
            PelneTroTopBar(
                title = stringResource(R.string.motion_detection_type),
                navIcon = Icons.ARROW_LEFT.resId,
                onNavClick = onNavigateBack
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PelneTroParagraphMediumText(
                modifier = Modifier.padding(MainTheme.dimens.spacing16),
                text = stringResource(R.string.content_settings_motion_detection)
            )

            // The other-detection switch always appears, and a null value shows as unchecked.
            PelneTroCompactSwitchItem(
                title = stringResource(R.string.title_settings_other_detection),
                imageVector = R.drawable.ic_motion_detection,
                iconTint = Color.Unspecified,
                checked = motionSettings.other ?: false,
                onCheckedChange = { onSettingChange(it, SwitchType.OTHER_DETECTION) }
            )
            // The human switch is left out entirely when the value is null rather than shown as
            // off.
            motionSettings.human?.let {
                PelneTroCompactSwitchItem(
                    title = stringResource(R.string.title_settings_human_detection),
                    imageVector = R.drawable.ic_human_detection,
                    iconTint = Color.Unspecified,
                    checked = it,
                    onCheckedChange = { triggered -> onSettingChange(triggered, SwitchType.HUMAN_DETECTION) }
                )
            }

            // isSubscriptionOnly only decides whether this header appears above the pet, package
            // and vehicle switches; it does not change whether those switches are enabled.
            if (isSubscriptionOnly) {
                PelneTroHeaderSmallText(
                    modifier = Modifier
                        .padding(horizontal = MainTheme.dimens.spacing16)
                        .padding(top = MainTheme.dimens.spacing24, bottom = MainTheme.dimens.spacing8),
                    text = stringResource(R.string.camera_motion_detection_subscription_only_header)
                )
            }


            // Support is judged only by whether the key is present in the map, so any reason makes
            // the feature unsupported.
            val isPetDetectionSupported = !unsupportedSettings.keys.contains(DoorbellDto.UnsupportedSetting.UnsupportedKey.MOTION_DETECTION_PET)
            val isPackageDetectionSupported = !unsupportedSettings.keys.contains(DoorbellDto.UnsupportedSetting.UnsupportedKey.MOTION_DETECTION_PACKAGE)
            val isVehicleDetectionSupported = !unsupportedSettings.keys.contains(DoorbellDto.UnsupportedSetting.UnsupportedKey.MOTION_DETECTION_VEHICLE)

            // For pet, package and vehicle, a null value hides the switch. An unsupported key
            // shows the switch unchecked and disabled whatever the stored value is: pet = true
            // with MOTION_DETECTION_PET in the map gives checked = false and enabled = false.
            motionSettings.pet?.let {
                PelneTroCompactSwitchItem(
                    title = stringResource(R.string.title_settings_pet_detection),
                    imageVector = R.drawable.ic_pet_detection,
                    iconTint = Color.Unspecified,
                    checked = it && isPetDetectionSupported,
                    enabled = isPetDetectionSupported,
                    onCheckedChange = { triggered -> onSettingChange(triggered, SwitchType.PET_DETECTION) }
                )
            }
            // The package switch follows the same rule, using MOTION_DETECTION_PACKAGE.
            motionSettings.aPackage?.let {
                PelneTroCompactSwitchItem(
                    title = stringResource(R.string.title_settings_package_detection),
                    imageVector = R.drawable.ic_package_detection,
                    iconTint = Color.Unspecified,
                    checked = it && isPackageDetectionSupported,
                    enabled = isPackageDetectionSupported,
                    onCheckedChange = { triggered -> onSettingChange(triggered, SwitchType.PACKAGE_DETECTION) }
                )
            }
            // The vehicle switch follows the same rule, using MOTION_DETECTION_VEHICLE.
            motionSettings.vehicle?.let {
                PelneTroCompactSwitchItem(
                    title = stringResource(R.string.title_settings_vehicle_detection),
                    imageVector = R.drawable.ic_vehicle_detection,
                    iconTint = Color.Unspecified,
                    checked = it && isVehicleDetectionSupported,
                    enabled = isVehicleDetectionSupported,
                    onCheckedChange = { triggered -> onSettingChange(triggered, SwitchType.VEHICLE_DETECTION) }
                )
            }
        }
    }
}



@Preview
@Composable
fun MotionTypesPreview() {
    // All five flags are true, but all three keys are marked unsupported, so pet, package and
    // vehicle render disabled and unchecked. The header stays hidden because isSubscriptionOnly is
    // false, and sensitivity is never read by the screen.
    CameraMotionTypesScreen(
        motionSettings = EagleSettings.MotionDetection(
            human = true,
            other = true,
            pet = true,
            aPackage = true,
            vehicle = true,
            sensitivity = EagleSettings.Level.MEDIUM
        ),
        unsupportedSettings = mapOf(
            DoorbellDto.UnsupportedSetting.UnsupportedKey.MOTION_DETECTION_PET to DoorbellDto.UnsupportedSetting.UnsupportedReason.SUBSCRIPTION_FEATURE,
            DoorbellDto.UnsupportedSetting.UnsupportedKey.MOTION_DETECTION_PACKAGE to DoorbellDto.UnsupportedSetting.UnsupportedReason.SUBSCRIPTION_FEATURE,
            DoorbellDto.UnsupportedSetting.UnsupportedKey.MOTION_DETECTION_VEHICLE to DoorbellDto.UnsupportedSetting.UnsupportedReason.SUBSCRIPTION_FEATURE,
        ),
        onSettingChange = { _, _ -> },
        onNavigateBack = {},
        isSubscriptionOnly = false
    )
}
