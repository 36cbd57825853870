/*
 * Shows a warning before disconnecting a device, listing the house users who will be affected, and
 * reacts to the state of the disconnect request. The public screen builds a Scaffold: the top
 * bar's back arrow calls onBack, and the bottom dock's button calls onDisconnect. The body is
 * handed to AffectedUsersContent, which reads the shared State when it composes. While the request
 * is processing it shows a spinner, on success it calls onSuccess, and on failure it calls onBack.
 * In any other case, including a null value, it shows the instructions and the user list.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.brabefen.luna.R
import com.brabefen.luna.alarms.data.dto.MessageResponse
import com.brabefen.luna.alarms.security_areas.AffectedUsersList
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.quabevan.network.model.HouseUser
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer20
import com.pelnetro.design.composables.PelneTroVerticalSpacer32
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * The State holder is passed down rather than its value, so state.value is only read inside
 * AffectedUsersContent.
 */
@Composable
fun DisconnectDeviceAffectedUsersWarningScreen(
    users: List<HouseUser>,
    state: State<ViewModelResult<MessageResponse>?>,
    onDisconnect: () -> Unit,
    onBack: () -> Unit,
    onSuccess: () -> Unit
) {
    MainTheme {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.TopStart
            ) {
                Scaffold(
                    modifier = Modifier,
                    topBar = {
                        PelneTroTopBar(
                            title = stringResource(id = R.string.disconnect_device),
                            navIcon = Icons.ARROW_LEFT.resId,
                            onNavClick = onBack
                        )
                    },
                    bottomBar = {
                        PelneTroButtonDock {
                            // The dock does not read the request state, so this button stays on
                            // screen in every branch, including while a request is processing.
                            PelneTroPrimaryButton(
                                modifier = Modifier,
                                text = stringResource(id = R.string.disconnect_device),
                                onClick = onDisconnect
                            )
                        }
                    },
                    content = { padding ->
                        AffectedUsersContent(
                            paddingValues = padding,
                            state = state,
                            onSuccess = onSuccess,
                            onBack = onBack,
                            users = users
                        )
                    }
                )
            }
        }
    }
}

@Composable
private fun AffectedUsersContent(
    paddingValues: PaddingValues,
    state: State<ViewModelResult<MessageResponse>?>,
    onSuccess: () -> Unit,
    onBack: () -> Unit,
    users: List<HouseUser>
) {
    // Null and any result type not matched here fall to the else branch, so before any disconnect
    // is requested the screen shows the warning content.
    when (state.value) {
        is ViewModelResult.Processing -> {
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                PelneTroProgressSpinner(text = stringResource(id = R.string.disconnecting_device_status))
            }
        }
        is ViewModelResult.Success -> {
            // The call happens during composition, not in an effect, so it runs again on every
            // recomposition while the value stays Success; onSuccess must tolerate repeated calls.
            onSuccess()
        }
        is ViewModelResult.Failure -> {
            // A failure leaves the screen with no message shown here, and the same repeated-call
            // rule applies to onBack.
            onBack()
        }
        else -> {
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                PelneTroVerticalSpacer20()
                // The vertical padding is zero so that only the 20 and 32 spacers set the gaps
                // above and below the text.
                PelneTroParagraphMediumText(
                    modifier = Modifier.padding(
                        horizontal = MainTheme.dimens.spacing16,
                        vertical = 0.dp
                    ),
                    text = stringResource(id = R.string.disconnect_device_instructions)
                )
                PelneTroVerticalSpacer32()
                // The users appear only in this branch, so the spinner replaces the list while a
                // request is processing.
                AffectedUsersList(users = users)
            }
        }
    }
}
