/*
 * Shows a screen where a user picks one volume level for a siren or a hub sound setting and sees
 * the save outcome as a banner. DeviceVolumeSettingScreen reads the current level from the device
 * according to the VolumeOption, passes it to VolumeList, and forwards each pick to
 * onVolumeChange. The save result arrives later through the view model's changeSavedSuccessfully
 * flow, which sets one of two banner flags. Picking a new level clears both flags.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.annotation.ColorInt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.alarms.VolumeOption
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.AlarmDeviceVolume
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.model.Siren
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.composables.listItem.PelneTroRadioItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.flow.collectLatest

/**
 * A screen to allow a user to change the value of the specified volume setting
 */
@Composable
fun DeviceVolumeSettingScreen(
    screenTitle: String,
    volumeSettingContent: String,
    device: AlarmDevice,
    onVolumeChange: (AlarmDeviceVolume) -> Unit,
    volumeOption: VolumeOption,
    onBack: () -> Unit = {},
    viewModel: AlarmDeviceSettingsViewModel,
    @ColorInt
    bannerColor: Int
) {
    //get the current volume
    val volume = when(volumeOption) {
        // The cast must match the option: SIREN_VOLUME needs a Siren and the three hub options
        // need an AlarmHub, otherwise a ClassCastException is thrown.
        VolumeOption.SIREN_VOLUME -> (device as Siren).volume
        VolumeOption.HUB_VOLUME_OPTION_SIREN -> (device as AlarmHub).sirenVolume
        VolumeOption.HUB_VOLUME_OPTION_CHIME -> (device as AlarmHub).chimeVolume
        VolumeOption.HUB_VOLUME_OPTION_TROUBLE -> (device as AlarmHub).troubleVolume
    }

    // Both banner flags start false and survive recomposition; the collector sets them, and a new
    // pick or a dismiss clears them.
    var saveSuccess by remember { mutableStateOf(false) }
    var saveFailure by remember { mutableStateOf(false) }

    // Keyed on Unit, so collection starts once when the screen enters composition and is cancelled
    // when it leaves.
    LaunchedEffect(key1 = Unit) {
        //watch for saved device successfully
        viewModel.changeSavedSuccessfully.collectLatest {
            // A true emission shows the success banner and a false one the failure banner; the
            // other flag is left as it was.
            if (it) {
                //show success banner
                saveSuccess = true
            } else {
                //show save error banner
                saveFailure = true
            }

        }
    }

    MainTheme {
        // surface provides the background
        Surface {
            // Box stacks its children, so the banners declared after the Scaffold are drawn over
            // it.
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                // The current volume is mapped to AlarmDeviceVolume by name through toString and
                // valueOf, so its text must equal a constant name or valueOf throws
                // IllegalArgumentException.
                Scaffold(
                    topBar = {
                        PelneTroTopBar(
                            screenTitle,
                            Icons.ARROW_LEFT.resId,
                            onNavClick = onBack
                        )
                    },
                    content = {
                        VolumeList(
                            volumeSettingContent,
                            Modifier.padding(it),
                            AlarmDeviceVolume.valueOf(volume.toString()),
                            { newValue ->
                                onVolumeChange(newValue)
                                // hide any previous save result
                                saveFailure = false
                                saveSuccess = false
                            },
                            volumeOption
                        )
                    }
                )

                // onDismiss stores whatever value the banner hands back into the flag.
                PelneTroPositiveBanner(
                    message = stringResource(id = R.string.saved_message),
                    visible = saveSuccess,
                    backgroundColor = Color(bannerColor),
                    onDismiss = { saveSuccess = it }
                )
                PelneTroNegativeBanner(
                    message = stringResource(id = R.string.failed_to_save_try_again),
                    visible = saveFailure,
                    backgroundColor = Color(bannerColor),
                    hasLeadingIcon = true,
                    onDismiss = { saveFailure = it }
                )
            }


        }
    }

}

/**
 * Holds no selection state: the checked item follows only selectedVolume, so the check mark moves
 * only when the caller recomposes with a new value.
 */
@Composable
fun VolumeList(
    title: String,
    modifier: Modifier = Modifier,
    selectedVolume: AlarmDeviceVolume,
    onVolumeSelected: (AlarmDeviceVolume)-> Unit,
    volumeOption: VolumeOption
) {
    //remove the off option for the siren volume
    val volumeList = mutableListOf(AlarmDeviceVolume.HIGH, AlarmDeviceVolume.MID, AlarmDeviceVolume.LOW)
    // Siren volume offers three levels; each hub option offers four, with OFF last: HIGH, MID,
    // LOW, OFF.
    if (volumeOption != VolumeOption.SIREN_VOLUME) {
        volumeList.add(AlarmDeviceVolume.OFF)
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        PelneTroParagraphMediumText(
            text = title,
            modifier = Modifier.padding(MainTheme.dimens.spacing16)
        )

        // With selectedVolume MID only the second item is checked, and tapping LOW calls
        // onVolumeSelected(LOW).
        volumeList.forEach {
            PelneTroRadioItem(
                title = stringResource(id = it.displayNameRes),
                checked = (it == selectedVolume),
                onClick = { _ -> onVolumeSelected(it) }
            )
        }
    }
}
