/*
 * Hosts a Compose screen where the user picks the security area for an alarm credential. The
 * credential is read from the shared DigitalPersonalCodeViewModel. On first composition the screen
 * asks for the alarm's security areas and device details. When an area is picked,
 * onSecurityAreaChanged writes that area, or an empty array, into the pending credential request
 * and sends it. It then passes the area and the current key fob to AlarmDeviceSettingsViewModel.
 * The trailing callback of chooseSecurityArea replaces the stored credential and the displayed
 * area list.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import com.brabefen.luna.alarms.data.dto.AlarmCredentialType
import com.brabefen.luna.alarms.data.dto.CredentialsResponse
import com.brabefen.luna.alarms.deviceSettings.AlarmDeviceSettingsViewModel
import com.brabefen.luna.alarms.devices.DigitalPersonalCodeViewModel
import com.brabefen.luna.alarms.model.KeyFob
import com.brabefen.luna.alarms.model.SecurityArea
import com.google.gson.JsonArray
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class UserAreaAccessManagementFragment : Hilt_UserAreaAccessManagementFragment() {

    /**
     * Both view models are scoped to the host activity, so their state is shared with other
     * fragments of that activity.
     */
    private val alarmDeviceSettingsViewModel by activityViewModels<AlarmDeviceSettingsViewModel>()
    private val digitalPersonalCodeViewModel by activityViewModels<DigitalPersonalCodeViewModel>()

    /**
     * Overwritten on each recomposition and by the chooseSecurityArea callback.
     * onSecurityAreaChanged reads it to compare and address the update.
     */
    var userCredentials: CredentialsResponse? = null
    var keyFob: KeyFob? = null

    private fun onSecurityAreaChanged(
        securityArea: SecurityArea?
    ) {
        // With areaArm ["A"], picking "A" returns early and picking "B" sends ["B"]. A null pick
        // sends an empty array unless areaArm is already empty.
        val areaArm = JsonArray()
        if (securityArea == null) {
            if (userCredentials?.areaArm?.isEmpty() == true) return
        } else {
            if (userCredentials?.areaArm?.isEmpty() == true) {
                areaArm.add(securityArea.areaId)
            } else {
                if (userCredentials?.areaArm?.first() == securityArea.areaId) return else areaArm.add(
                    securityArea.areaId
                )
            }
        }
        // The same array is used for arming and disarming, so the credential covers one area set
        // for both.
        digitalPersonalCodeViewModel.updateUserCredentialsRequest.apply {
            add("areaArm", areaArm)
            add("areaDisarm", areaArm)
        }
        digitalPersonalCodeViewModel.updateAlarmUserCredentials(
            userCredentials?.alarmId ?: "",
            userCredentials?.credentialId ?: "",
            true
        )
        // Runs after the credential update is requested, whichever area branch was taken.
        alarmDeviceSettingsViewModel.updateSecurityAreaIfNotAlreadySelected(keyFob, securityArea)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        super.onCreateView(inflater, container, savedInstanceState)

        val view = ComposeView(requireActivity())

        view.apply {
            setContent {
                val updatingCredentials = digitalPersonalCodeViewModel.updateCredentials.collectAsState()
                val device = alarmDeviceSettingsViewModel.currentDevice.collectAsState()
                val statusBarColor = requireActivity().window.statusBarColor

                // Re-read on every recomposition, not only at creation.
                userCredentials = digitalPersonalCodeViewModel.getUserCredentials()
                // Takes the first credential of key fob type; falls back to an empty string when
                // there is none.
                val keyFobId = userCredentials?.credentials?.find { it.type == AlarmCredentialType.KeyFob.value }?.keyFobId ?: ""
                // Null when the current device is not a KeyFob.
                keyFob = device.value as? KeyFob
                // Credentials granted to all areas start without a specific area selected
                var securityAreas by remember {
                    // Computed once by remember. ["ALL_AREAS"] or an empty list gives an empty
                    // list, while ["A"] stays ["A"].
                    mutableStateOf<List<String>?>(
                        if (!userCredentials?.areaArm.isNullOrEmpty() && userCredentials?.areaArm?.first() != "ALL_AREAS") userCredentials?.areaArm ?: listOf() else listOf()
                    )
                }

                // Keyed on Unit, so it runs once when the composition starts. It does nothing when
                // there is no alarmId.
                LaunchedEffect(Unit) {
                    val alarmId = userCredentials?.alarmId
                    alarmId?.apply {
                        digitalPersonalCodeViewModel.getSecurityAreas(this)
                        alarmDeviceSettingsViewModel.getAlarmDeviceDetails(this, keyFobId)
                    }
                }

                chooseSecurityArea(
                    areaIds = securityAreas.orEmpty(),
                    result = updatingCredentials.value,
                    onBack = { requireActivity().finish() },
                    onAreaSelected = { onSecurityAreaChanged(it) },
                    bannerColor = statusBarColor,
                    viewModel = digitalPersonalCodeViewModel
                ) {
                    // Replacing both values keeps the next comparison in onSecurityAreaChanged in
                    // step with what is shown.
                    userCredentials = it
                    securityAreas = it.areaArm
                }
            }
        }


        return view
    }
}
