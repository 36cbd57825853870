/*
 * Runs a factory reset of the current alarm hub by deleting its user alarm as soon as the screen
 * is first composed. The screen then shows a processing, failure or success state, depending on
 * the hub setup view model's delete state. Both view models are scoped to the activity, so the hub
 * picked in device settings is read here and the delete result is shared with the activity. On
 * success, every table from DatabaseSyncService.allTables() is synced, and Continue opens the
 * keychain activity and finishes this one. On failure, the user can retry, open help content for
 * the hub's serial, or close.
 */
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.R
import com.brabefen.luna.alarms.data.dto.MessageResponse
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.database.DatabaseSyncService
import com.brabefen.luna.ui.common.ErrorScreen
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * The Hilt entry point lets the generated Hilt_AlarmHubFactoryResetFragment base class supply the
 * view models below.
 */
@AndroidEntryPoint
class AlarmHubFactoryResetFragment : Hilt_AlarmHubFactoryResetFragment() {

    /**
     * Scoped to the activity, so this is the same instance the device settings screens use; its
     * currentHub supplies the hub being reset.
     */
    private val deviceSettingsLazy = activityViewModels<AlarmDeviceSettingsViewModel>()
    private val deviceSettingsViewModel: AlarmDeviceSettingsViewModel
        get() = deviceSettingsLazy.value

    /**
     * Scoped to the activity and shared; it runs the delete request and exposes its state as
     * deleteAlarmHubViewState.
     */
    private val hubSetupLazy = activityViewModels<HubSetupViewModel>()
    val hubSetupViewModel: HubSetupViewModel
        get() = hubSetupLazy.value

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        return ComposeView(requireActivity()).apply {
            setContent {
                // The initial value is a Processing result, so the first frame shows the resetting
                // state before the flow emits anything.
                val deleteAlarmHubViewState = hubSetupViewModel.deleteAlarmHubViewState.collectAsState(ViewModelResult.Processing.forEvent())
                // Starts deleting the alarm once, when the screen is first composed
                LaunchedEffect(Unit) {
                    deleteUserAlarm()
                }
                // The error screen's close button finishes the activity through onDismiss, and its
                // secondary button opens help through onGetHelp.
                AlarmHubFactoryResetScreen(
                    result = deleteAlarmHubViewState.value,
                    onSuccess = ::onContinue,
                    onRetry = ::deleteUserAlarm,
                    onSecondary = ::onGetHelp,
                    onHelp = ::onDismiss
                )
            }
        }
    }

    fun deleteUserAlarm() {
        // This runs once on first composition and again on each retry tap, and each call issues a
        // new delete request. currentHub.value must hold an AlarmHub, or the cast throws.
        hubSetupViewModel.deleteUserAlarm((deviceSettingsViewModel.currentHub.value as AlarmHub).alarmId)
    }

    fun onDismiss() {
        requireActivity().finish()
    }

    private fun onContinue() {
        // Starts the keychain activity with true as its second argument, then finishes this
        // activity so Back does not return to the reset screen.
        startActivity(KeychainActivity.createIntent(requireActivity(), true))
        onDismiss()
    }

    private fun onGetHelp() {
        // Opens the factory-reset help content keyed by the hub's serial. This relies on the same
        // cast as deleteUserAlarm, so currentHub must hold an AlarmHub.
        AlarmCmsLauncher.launchCmsContent(
            requireContext(),
            (deviceSettingsViewModel.currentHub.value as AlarmHub).serial,
            CmsType.FACTORY_RESET
        )
    }
}

/**
 * Screen for displaying the factory reset screen.
 * */
@Composable
fun AlarmHubFactoryResetScreen(
    result: ViewModelResult<MessageResponse>,
    onSuccess: () -> Unit = {},
    onRetry: () -> Unit = {},
    onSecondary: () -> Unit = {},
    onHelp: () -> Unit = {}
) {
    val context = LocalContext.current

    // Any ViewModelResult subtype other than Failure, Processing or Success falls through to else
    // and draws nothing.
    when (result) {
        is ViewModelResult.Failure -> {
            ErrorScreen(
                title = stringResource(R.string.general_error_title),
                message = stringResource(R.string.factory_reset_alarm_setting_failure_description),
                showClose = true,
                showBack = false,
                primaryText = stringResource(R.string.try_again),
                secondaryText = stringResource(R.string.get_help),
                onCloseClick = onHelp,
                onPrimaryClick = onRetry,
                onSecondaryClick = onSecondary,
                showSecondary = true,
                showTertiary = false
            )
        }

        is ViewModelResult.Processing -> ResettingAlarmSystemScreen()

        is ViewModelResult.Success -> {
            // On success, every table listed by DatabaseSyncService.allTables() is synced once per
            // result, when the success screen is shown.
            LaunchedEffect(result) {
                // The effect is keyed on result, so recomposing with the same Success instance
                // does not sync again, but a new Success instance does.
                DatabaseSyncProxy.performSync(context, DatabaseSyncService.allTables())
            }
            ResettingAlarmSystemSuccessScreen(onSuccess)
        }

        else -> Unit
    }
}

@Composable
fun ResettingAlarmSystemScreen() {
    // The processing state draws only the theme with empty content, so nothing of its own appears
    // while the delete runs.
    MainTheme { }
}

@Composable
fun ResettingAlarmSystemSuccessScreen(onContinue: () -> Unit = {}) {
    MainTheme {
        Surface {
            Scaffold(topBar = {}) { paddingValues ->
                ConstraintLayout(
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxSize()
                ) {
                    // These references tie the icon, text and button into one constraint layout.
                    val (icon, text, button) = createRefs()
                    // The guideline sits at 30% of the layout height, and the icon's top is
                    // anchored to it, so the content starts below the upper part of the screen.
                    val topGuideline = createGuidelineFromTop(.3f)

                    PelneTroIcon(
                        modifier = Modifier
                            .size(MainTheme.dimens.spacing64)
                            .constrainAs(icon) {
                                top.linkTo(topGuideline)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                            },
                        icon = Icons.CHECK,
                    )

                    // The text is placed under the icon and centred horizontally. Its vertical
                    // padding leaves a large gap above and below it.
                    PelneTroParagraphMediumText(
                        modifier = Modifier
                            .padding(
                                vertical = MainTheme.dimens.spacing96,
                                horizontal = MainTheme.dimens.spacing16
                            )
                            .constrainAs(text) {
                                top.linkTo(icon.bottom)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                            },
                        text = stringResource(R.string.factory_reset_alarm_setting_success_description),
                        textAlign = TextAlign.Center,
                    )

                    PelneTroButtonDock(
                        Modifier.constrainAs(button) {
                            // The dock is pinned only to the bottom of the parent and has no
                            // horizontal constraints.
                            bottom.linkTo(parent.bottom)
                        }
                    ) {
                        PelneTroPrimaryButton(
                            text = stringResource(R.string.all_continue),
                            onClick = onContinue
                        )
                    }
                }
            }
        }
    }
}

@Preview
@Composable
fun AlarmHubFactoryResetScreenPreview() {
    // Previews the processing state, using the default no-op callbacks.
    AlarmHubFactoryResetScreen(
        result = ViewModelResult.Processing.Factory.forEvent()
    )
}
