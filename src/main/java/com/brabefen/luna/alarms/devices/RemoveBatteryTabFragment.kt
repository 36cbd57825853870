/*
 * Shows the setup step that asks the user to remove a device's battery tab before pairing. The
 * fragment reads the device type from setup data shared across the activity and picks the
 * instructions and image for that type. It passes them to a stateless screen, and Continue
 * navigates to pairing with the hub. The previews render the generic, smoke sensor and outdoor
 * contact variants.
 */
package com.brabefen.luna.alarms.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.commons.model.AAEDeviceType
import dagger.hilt.android.AndroidEntryPoint
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.ui.common.SingleButtonInformationScreen

@AndroidEntryPoint
class RemoveBatteryTabFragment : Hilt_RemoveBatteryTabFragment() {

    /**
     * Scoped to the activity, so this is the same instance the earlier setup screens filled in,
     * including deviceType and deviceResources.
     */
    private val setupDataViewModel: AlarmDeviceSetupDataViewModel by activityViewModels()

    /**
     * Uses the generated Directions action, so it only works while this fragment is the current
     * destination in its nav graph.
     */
    private fun onContinueClicked() {
        val action = RemoveBatteryTabFragmentDirections.actionRemoveBatteryTabToPairingDeviceWithHub()
        findNavController().navigate(action)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view returned by the superclass is discarded, and the ComposeView built below
        // becomes this fragment's view.
        super.onCreateView(inflater, container, savedInstanceState)

        return ComposeView(requireContext()).apply {
            setContent {
                val type = setupDataViewModel.alarmSetupData.deviceType

                // Declared without initial values, so the compiler requires each branch of the
                // when below to assign all three exactly once.
                val instructions: String
                val deviceImageId: Int?
                val deviceImageUrl: String

                // The two types with bundled drawables get an empty image URL. Every other type
                // gets no drawable and shows the remote product image instead.
                when (type) {
                    AAEDeviceType.OUTDOOR_CONTACT -> {
                        instructions = stringResource(R.string.pair_device_instructions_outdoor_contact)
                        deviceImageUrl = ""
                        deviceImageId = R.drawable.outdoor_contact_battery_tab
                    }
                    AAEDeviceType.SMOKE_SENSOR -> {
                        instructions = stringResource(R.string.pair_device_instructions_smoke_sensor)
                        deviceImageUrl = ""
                        deviceImageId = R.drawable.smoke_sensor_battery_tab
                    }
                    else -> {
                        instructions = stringResource(R.string.pair_device_instructions)
                        // If mainImageUrls or productImage is null, the URL becomes "" instead of
                        // null.
                        deviceImageUrl = setupDataViewModel.deviceResources.mainImageUrls?.productImage.orEmpty()
                        deviceImageId = null
                    }
                }
                // label carries the image URL chosen above, not display text.
                RemoveBatteryTabScreen(
                    onClick = ::onContinueClicked,
                    label = deviceImageUrl,
                    description = instructions,
                    iconRes = deviceImageId
                )
            }
        }
    }
}

/**
 * Battery-tab pairing step. Its single button fires onClick, and label is the product image URL
 * the screen shows.
 */
@Composable
fun RemoveBatteryTabScreen(
    onClick: () -> Unit,
    label: String,
    description: String,
    @DrawableRes iconRes: Int?
) {
    // When iconRes is null the image slot is null, so only productImageUrl can supply a picture.
    // Otherwise the slot draws that drawable without a content description.
    SingleButtonInformationScreen(
        title = stringResource(R.string.pair_device_title),
        image = iconRes?.let { res -> { Image(painter = painterResource(res), contentDescription = null) } },
        infoMessage = description,
        primaryButtonText = stringResource(R.string.all_continue),
        onPrimaryClick = onClick,
        productImageUrl = label
    )
}

/**
 * Generic variant: no drawable and an empty URL, so it shows no image.
 */
@Preview
@Composable
fun RemoveBatteryTabScreenPreview() {
    RemoveBatteryTabScreen(
        onClick = {},
        label = "",
        description = stringResource(id = R.string.pair_device_instructions),
        iconRes = null
    )
}

/**
 * Smoke sensor variant with its bundled battery tab drawable.
 */
@Preview
@Composable
fun RemoveBatteryTabScreenSmokeSensorPreview() {
    RemoveBatteryTabScreen(
        onClick = {},
        label = "",
        description = stringResource(id = R.string.pair_device_instructions_smoke_sensor),
        iconRes = R.drawable.smoke_sensor_battery_tab
    )
}

/**
 * Outdoor contact variant with its bundled battery tab drawable.
 */
@Preview
@Composable
fun RemoveBatteryTabScreenOutdoorContactPreview() {
    RemoveBatteryTabScreen(
        onClick = {},
        label = "",
        description = stringResource(id = R.string.pair_device_instructions_outdoor_contact),
        iconRes = R.drawable.outdoor_contact_battery_tab
    )
}
