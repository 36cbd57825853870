/*
 * Shows an invitee's alarm access settings and lets the caller submit them. The name, alarm code,
 * schedule and security area rows read from the entry code and security area view models, and each
 * row's tap goes to a caller callback. Continue collects those values in addUnverifiedUser and
 * passes them to the alarm code view model. That view model's addUnverifiedUserResponse then
 * drives the LaunchedEffect, which calls onContinue or onError. The Continue click and that effect
 * share one remembered spinner flag: the click turns it on and a settled response turns it off.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmCodeOnlyUser

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brabefen.luna.R
import com.brabefen.luna.alarms.devices.ChooseSecurityAreaViewModel
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.model.schedule.Rule
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.viewmodel.ManageEntryCodeViewModel
import com.pelnetro.design.composables.PelneTroHeaderMediumText
import com.pelnetro.design.composables.PelneTroLargeAvatar
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Screen body. The caller handles all navigation through the callbacks, and this screen starts
 * only one action itself, the add-user request on Continue.
 */
@Composable
fun AlarmOnlyUserAccessManagementScreen(
    alarmCodeViewModel: AlarmCodeAccessViewModel,
    entryCodeViewModel: ManageEntryCodeViewModel,
    securityAreaViewModel: ChooseSecurityAreaViewModel,
    onContinue: () -> Unit,
    onBackClicked: () -> Unit,
    onError: () -> Unit,
    onChangeAlarmCode: () -> Unit,
    onChangeAccessSchedule: () -> Unit,
    onChangeSecurityAreasAccess: () -> Unit,
) {
    // Remembered MutableState read and written through .value. It is true only while a request
    // started by Continue is still waiting for a settled response.
    var isSpinnerVisible = remember { mutableStateOf(false) }
    // Collected as Compose state, so each new emission recomposes the screen and may restart the
    // effect below.
    val state: AlarmCodeAccessViewModel.AlarmCredentialsViewState by alarmCodeViewModel.state.collectAsState()

    // This runs each time the response changes. A settled response hands control to the caller and hides the
    // spinner. Processing leaves the spinner as the Continue button set it.
    LaunchedEffect(state.addUnverifiedUserResponse) {
        // The effect also runs on first composition with whatever response is already stored. If
        // the state already holds a Success or Failure when the screen appears, onContinue or
        // onError fires at once.
        when(val response = state.addUnverifiedUserResponse) {
            is ViewModelResult.Failure -> {
                onError.invoke()
                isSpinnerVisible.value = false
            }
            is ViewModelResult.Success -> {
                onContinue.invoke()
                isSpinnerVisible.value = false
            }
            is ViewModelResult.Processing -> {}
        }
    }

    MainTheme {
        Scaffold(
            topBar = {
                PelneTroTopBar(
                    title = stringResource(R.string.grant_access),
                    navIcon = Icons.ARROW_LEFT.resId,
                    onNavClick = {
                        onBackClicked.invoke()
                    }
                )
            },
        ) {
            ConstraintLayout(
                modifier = Modifier
                    .padding(it)
                    .fillMaxHeight(),
            ) {
                // One reference for each constrained child: the avatar, the name header, the
                // details column and the button dock.
                val (avatar, title, details, dock) = createRefs()
                // Top margin for both the avatar (from the parent's top) and the name header
                // (below the avatar).
                val double24 = MainTheme.dimens.spacing20
                val smallMargin = MainTheme.dimens.spacing16
                //Image
                PelneTroLargeAvatar(
                    painter = null,
                    placeholderText = "",
                    modifier = Modifier.constrainAs(avatar) {
                        top.linkTo(parent.top, margin = double24)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                )

                // Shows an empty header until the user is loaded. The value is read through .value
                // during composition.
                val userFullName = entryCodeViewModel.user.value?.fullName() ?: ""

                PelneTroHeaderMediumText(
                    text = userFullName,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .padding(vertical = smallMargin)
                        .constrainAs(title) {
                            top.linkTo(avatar.bottom, double24)
                            centerHorizontallyTo(parent)
                        }
                )
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier.constrainAs(details) {
                        top.linkTo(title.bottom)
                    }
                ) {
                    PelneTroSectionHeader(
                        title = stringResource(R.string.yale_alarm_header),
                    )

                    PelneTroListItem(
                        title = stringResource(R.string.alarm_code_header),
                        trailingTitle = stringResource(R.string.access_level_alarm_codee),
                        onClick = { onChangeAlarmCode.invoke() },
                    )

                    // alarmHubRule holds a pair whose second element is the Rule. Only its type is
                    // shown here. Example: a TEMPORARY rule shows the temporary schedule label.
                    val ruleType = entryCodeViewModel.alarmHubRule.value?.second?.type
                    val ruleText = when (ruleType) {
                        Rule.Type.ALWAYS -> stringResource(R.string.access_schedule_always)
                        Rule.Type.RECURRING -> stringResource(R.string.access_schedule_recurring)
                        Rule.Type.TEMPORARY -> stringResource(R.string.access_schedule_temporary)
                        // With no rule loaded, the row shows the same label as an ALWAYS rule.
                        null -> stringResource(R.string.access_schedule_always)
                    }

                    PelneTroListItem(
                        title = stringResource(R.string.access_schedule_title),
                        trailingTitle = ruleText,
                        onClick = { onChangeAccessSchedule.invoke() },
                    )

                    // A null selection is shown as "all" and is passed to the request as a null
                    // area. A selected area with a null name shows an empty label.
                    PelneTroListItem(
                        title = stringResource(R.string.security_area),
                        trailingTitle = if (securityAreaViewModel.selectedSecurityArea != null) {
                            securityAreaViewModel.selectedSecurityArea?.name ?: ""
                        } else {
                            stringResource(R.string.all)
                        },
                        onClick = { onChangeSecurityAreasAccess.invoke() },
                    )

                }

                PelneTroButtonDock(
                    modifier = Modifier.constrainAs(dock) {
                        bottom.linkTo(parent.bottom)
                    }
                ) {
                    PelneTroPrimaryButton(
                        text = stringResource(R.string.all_continue),
                        onClick = {
                            isSpinnerVisible.value = entryCodeViewModel.currentDevice != null &&
                                entryCodeViewModel.alarmCode.value?.second != null &&
                                entryCodeViewModel.user.value != null
                            addUnverifiedUser(
                                entryCodeViewModel,
                                securityAreaViewModel,
                                alarmCodeViewModel
                            )
                        }
                    )
                }
            }
        }

        // Drawn after the Scaffold inside MainTheme, so the modal sits above the whole screen, top
        // bar included.
        if (isSpinnerVisible.value) {
            ProgressSpinnerModalDefaultText()
        }

    }
}

/**
 * Reads the current view model values at click time. It returns without doing anything unless the
 * device, the second element of the alarm code pair and the user are all present. The security
 * area and the access rule may be null and are passed on as they are. currentDevice must be an
 * AlarmHub, or the cast throws.
 */
private fun addUnverifiedUser(
    entryCodeViewModel: ManageEntryCodeViewModel,
    chooseSecurityAreaViewModel: ChooseSecurityAreaViewModel,
    alarmCodeAccessViewModel: AlarmCodeAccessViewModel
) {
    val alarmHub = entryCodeViewModel.currentDevice
    val alarmCode = entryCodeViewModel.alarmCode.value?.second
    val user = entryCodeViewModel.user.value
    if (alarmHub != null && alarmCode != null && user != null) {
        val securityArea = chooseSecurityAreaViewModel.selectedSecurityArea
        val accessRule = entryCodeViewModel.alarmHubRule.value?.second
        alarmCodeAccessViewModel.addUnverifiedUserToAlarm(
            securityArea = securityArea,
            alarmRules = accessRule,
            alarmHub = alarmHub as AlarmHub,
            invitee = user,
            alarmCode = alarmCode,
        )
    }
}

/**
 * Preview with view models from viewModel() and no-op callbacks. What it shows depends entirely on
 * those view models' initial state.
 */
@Composable
@Preview
fun AlarmOnlyUserAccessManagementScreenPreview() {
    AlarmOnlyUserAccessManagementScreen(
        alarmCodeViewModel = viewModel<AlarmCodeAccessViewModel>(),
        entryCodeViewModel = viewModel<ManageEntryCodeViewModel>(),
        securityAreaViewModel = viewModel<ChooseSecurityAreaViewModel>(),
        onContinue = {},
        onBackClicked = { },
        onError = { },
        onChangeAlarmCode = {},
        onChangeAccessSchedule = {},
        onChangeSecurityAreasAccess = {},
    )
}
