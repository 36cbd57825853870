/*
 * Draws the screen for choosing a security area for a user's access, and reports save outcomes.
 * chooseSecurityArea renders the ViewModelResult it is given. While processing or initializing it
 * shows a spinner, and on failure an error screen. On success it stores the loaded areas or passes
 * a credentials response back to its caller. Separately, it collects the view model's
 * credentialsUpdated flow, which hides the saving spinner and shows a success or failure banner.
 * The area list, the banners and the saving spinner are stacked in one Box on top of the content
 * for the current result.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel

import com.brabefen.luna.R
import com.brabefen.luna.alarms.data.dto.CredentialsResponse
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.alarms.devices.DigitalPersonalCodeViewModel
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

import kotlinx.coroutines.flow.collectLatest

/**
 * Areas and save outcomes come in through result and viewModel, while selections and credential
 * responses go back out through the callbacks. Both banners turn bannerColor into a Compose Color,
 * which reads the Int as ARGB.
 */
@Composable
fun chooseSecurityArea(
    areaIds: List<String>,
    result: ViewModelResult<out DigitalPersonalCodeViewModel.DigitalCodeViewModelState>,
    onBack: () -> Unit,
    onAreaSelected: (SecurityArea?) -> Unit,
    bannerColor: Int,
    viewModel: DigitalPersonalCodeViewModel,
    onCredentialsResponse: (CredentialsResponse) -> Unit,
) {
    // These flags survive recomposition through remember but reset if the composable leaves the
    // composition. securityAreas starts empty, so the list shows no items until areas arrive.
    var savedBannerState by remember { mutableStateOf(false) }
    var saveBannerFailedState by remember { mutableStateOf(false) }
    var savingVisible by remember { mutableStateOf(false) }
    var securityAreas by remember { mutableStateOf<List<SecurityArea>?>(emptyList()) }

    // A non-null response means the credentials were saved
    LaunchedEffect(key1 = Unit, block = {
        viewModel.credentialsUpdated.collectLatest {
            savingVisible = false
            if (it != null) {
                savedBannerState = true
            } else {
                saveBannerFailedState = true
            }
        }
    })

    BackHandler {
        onBack()
    }
    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            // Only Processing, Failure and Success draw anything here. Any other result kind falls
            // to the empty branch, leaving just the area list below.
            when (result) {
                is ViewModelResult.Processing -> ProgressSpinnerModalDefaultText()
                is ViewModelResult.Failure -> {
                    ErrorScreen(
                        title = stringResource(R.string.choose_hub_error_getting_user_hubs_title),
                        message = stringResource(R.string.choose_hub_error_getting_user_hubs_description),
                        showPrimary = true,
                        showSecondary = false,
                        showBack = false,
                        showClose = false,
                        onPrimaryClick = { },
                        onCloseClick = { },
                        primaryText = stringResource(id = R.string.try_again)
                    )
                }
                is ViewModelResult.Success -> {
                    when (result.value) {
                        is DigitalPersonalCodeViewModel.DigitalCodeViewModelState.AlarmHubSecurityAreaResponseState -> {
                            // This write happens during composition. The state compares values
                            // structurally by default, so assigning an equal list again on a later
                            // recomposition does not invalidate it again. The stored areas stay
                            // after result moves to another state, so the list keeps showing them.
                            securityAreas = (result.value as DigitalPersonalCodeViewModel.DigitalCodeViewModelState.AlarmHubSecurityAreaResponseState).securityAreas
                        }
                        is DigitalPersonalCodeViewModel.DigitalCodeViewModelState.CredentialsResponseState -> {
                            // Runs once per result value, not again on each recomposition
                            // while the result stays in this state.
                            LaunchedEffect(result.value) {
                                onCredentialsResponse((result.value as DigitalPersonalCodeViewModel.DigitalCodeViewModelState.CredentialsResponseState).userCredentialsResponse)
                            }
                        }
                        is DigitalPersonalCodeViewModel.DigitalCodeViewModelState.UpdateUserCredentials -> {
                            // This is set on every composition while the result is
                            // UpdateUserCredentials. Only the credentialsUpdated collector clears
                            // it, so it can be set again if the screen recomposes before the
                            // result changes.
                            savingVisible = true
                        }
                        is DigitalPersonalCodeViewModel.DigitalCodeViewModelState.Initialization -> {
                            // Initialization shows the same default spinner as Processing.
                            ProgressSpinnerModalDefaultText()
                        }
                        else -> {}
                    }
                }
                else -> {}
            }
            // Children of a Box are drawn in order. The banners sit over the Scaffold, and the
            // saving spinner, drawn last, covers everything while it is visible.
            Box {
                Scaffold(
                    topBar = {
                        PelneTroTopBar(
                            title = stringResource(id = R.string.key_fob_security_area_access_title),
                            navIcon = Icons.ARROW_LEFT.resId,
                            onNavClick = onBack
                        )
                    },
                    content = { paddingValues ->
                        SecurityAreaList(
                            Modifier.padding(paddingValues),
                            areaIds,
                            securityAreas.orEmpty(),
                            onAreaSelected,
                            "UserAreaAccess"
                        )
                    }
                )
                // The banner reports its new visibility through onDismiss, and that value is
                // written back. Dismissing it sets the flag to false, so a later successful
                // emission can show it again.
                PelneTroPositiveBanner(
                    message = stringResource(id = R.string.saved_message),
                    visible = savedBannerState,
                    backgroundColor = Color(bannerColor),
                    hasButton = true,
                    onDismiss = { savedBannerState = it }
                )
                PelneTroNegativeBanner(
                    message = stringResource(id = R.string.universal_banner_unable_to_save),
                    visible = saveBannerFailedState,
                    backgroundColor = Color(bannerColor),
                    hasButton = true,
                    isPersistent = false,
                    onDismiss = { saveBannerFailedState = it }
                )
                if (savingVisible) {
                    PelneTroProgressSpinnerModal(stringResource(R.string.saving_changes))
                }
            }
        }
    }
}

@Preview
@Composable
fun loadingSecurityAreaPreview() {
    val processing = ViewModelResult.Processing.forEvent<DigitalPersonalCodeViewModel.DigitalCodeViewModelState>()
    // With a Processing result, the Surface shows the default spinner beneath an empty area list.
    // viewModel() supplies the instance whose credentialsUpdated flow the effect collects.
    chooseSecurityArea(emptyList(), processing, {}, {}, 1, viewModel()) {}
}

@Preview
@Composable
fun errorLoadingPreview() {
    val failure =
        ViewModelResult.Failure.forEvent("Error loading security areas")
    chooseSecurityArea(emptyList(), failure, {}, {}, 1, viewModel()) {}
}
