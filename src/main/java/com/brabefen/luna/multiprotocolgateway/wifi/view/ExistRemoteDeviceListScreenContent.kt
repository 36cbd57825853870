/*
 * Renders a device-selection screen in one of three states: a centered loading spinner while
 * isLoading is true, an empty-list view when there are no bridges and no window actuator hubs, and
 * otherwise a device list above a pinned Continue button. All state arrives as MutableState
 * holders shared with the caller. Because ScreenContent reads their .value, Compose recomposes the
 * screen when the caller changes them. The list and the button share selectedDeviceId, and the
 * click handler clears the view model's BLE failure flag and the banner before navigating to
 * "CONNECTING_AND_SUCCESS".
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavController
import com.brabefen.luna.R
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.multiprotocolgateway.wifi.viewmodel.LockConnectToRemoteDeviceViewModel
import com.brabefen.luna.windowactuators.model.BannerState
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorHub
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.MainTheme

class ExistRemoteDeviceListScreenContent(
    private val isLoading: MutableState<Boolean>,
    private val bridges: MutableState<List<Bridge>>,
    private val windowActuatorHubs: MutableState<List<WindowActuatorHub>>,
    private val selectedDeviceId: MutableState<String>,
    private val viewModel: LockConnectToRemoteDeviceViewModel,
    private val navController: NavController,
    private val bannerState: MutableState<BannerState>,
) {
    @Composable
    fun ScreenContent(paddingValues: PaddingValues) {
        if (isLoading.value) {
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                PelneTroProgressSpinner(
                    text = stringResource(R.string.universal_loading)
                )
            }
        } else if (bridges.value.isEmpty() && windowActuatorHubs.value.isEmpty() && !isLoading.value) {
            EmptyRemoteDeviceList(modifier = Modifier.fillMaxSize())
        } else {
            ConstraintLayout(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
            ) {
                // The list is constrained against the button dock's reference, so the two
                // references must be created together.
                val (list, buttonContainer) = createRefs()

                val spacing20 = MainTheme.dimens.spacing20

                LazyColumn(modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(list) {
                        // TopAndBottomConstraint returns a constrain-scope lambda that is applied
                        // at once to this block, with the spacing and the dock reference.
                        TopAndBottomConstraint(spacing20, buttonContainer)(this)
                    }
                ) {
                    // ExistRemoteDeviceLazyList likewise returns an extension that is applied to
                    // this LazyListScope, and it gets the same shared states, including
                    // selectedDeviceId.
                    ExistRemoteDeviceLazyList(bridges, selectedDeviceId, viewModel, windowActuatorHubs)(this)
                }
                PelneTroButtonDock(
                    modifier = Modifier.constrainAs(buttonContainer) {
                        // Only the bottom is linked, which pins the dock to the bottom of the
                        // layout.
                        bottom.linkTo(parent.bottom)
                    }
                ) {
                    // The button is enabled only for a non-empty selectedDeviceId: "" disables it.
                    // On click, the failure flag and the banner are cleared before navigation.
                    PelneTroPrimaryButton(
                        text = stringResource(id = R.string.all_continue),
                        enabled = selectedDeviceId.value.isNotEmpty(),
                        onClick = {
                            viewModel.resetConnectBleDeviceFailed()
                            bannerState.value = BannerState.NO_BANNER
                            navController.navigate("CONNECTING_AND_SUCCESS")
                        }

                    )
                }
            }
        }
    }
}
