package com.brabefen.luna.alarms.deviceSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import com.brabefen.luna.alarms.AlarmCmsContent.AlarmCmsLauncher
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.hub_setup.HubSetupViewModel
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.ui.main.keychain.KeychainActivity
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AlarmHubFactoryResetFragment : Hilt_AlarmHubFactoryResetFragment() {

    /**
     * Shared with the host activity, so this fragment reads the hub that device settings already
     * loaded.
     */
    private val deviceSettingsLazy = activityViewModels<AlarmDeviceSettingsViewModel>()
    private val deviceSettingsViewModel: AlarmDeviceSettingsViewModel
        get() = deviceSettingsLazy.value

    private val hubSetupLazy = activityViewModels<HubSetupViewModel>()
    val hubSetupViewModel: HubSetupViewModel
        get() = hubSetupLazy.value

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        return ComposeView(requireActivity()).apply {
            setContent {
                // Starts as Processing so the screen shows progress before the view model emits
                // its first delete result.
                val deleteAlarmHubViewState = hubSetupViewModel.deleteAlarmHubViewState.collectAsState(ViewModelResult.Processing.forEvent())
                // Starts deleting the alarm once, when the screen is first composed
                LaunchedEffect(Unit) {
                    deleteUserAlarm()
                }
                // The factory-reset tap calls the same delete again, so a failed delete can be
                // retried.
                AlarmHubFactoryResetScreen(
                    viewState = deleteAlarmHubViewState.value,
                    navigateToKeychain = ::onContinue,
                    onFactoryResetTap = ::deleteUserAlarm,
                    onHelpTap = ::onGetHelp,
                    onCloseTap = ::onDismiss
                )
            }
        }
    }

    fun deleteUserAlarm() {
        // Requires currentHub to hold an AlarmHub; a null or other value makes this cast throw.
        hubSetupViewModel.deleteUserAlarm((deviceSettingsViewModel.currentHub.value as AlarmHub).alarmId)
    }

    fun onDismiss() {
        requireActivity().finish()
    }

    private fun onContinue() {
        startActivity(KeychainActivity.createIntent(requireActivity(), true))
        // Finishing after starting the keychain keeps Back from returning to this screen.
        onDismiss()
    }

    private fun onGetHelp() {
        AlarmCmsLauncher.launchCmsContent(
            requireContext(),
            (deviceSettingsViewModel.currentHub.value as AlarmHub).serial,
            CmsType.FACTORY_RESET
        )
    }
}
