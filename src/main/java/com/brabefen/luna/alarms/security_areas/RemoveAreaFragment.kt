/*
 * Shows a confirmation screen for deleting a security area and runs the deletion through the
 * activity-scoped SecurityAreasViewModel. The fragment reads the loaded area list once to learn
 * whether the area being deleted still holds devices. It hands that flag, the navigation arguments
 * and two navigation callbacks to RemoveAreaScreen. With devices, the remove button selects every
 * filtered device and calls addSensors; a Success on changeSavedSuccessfully then reassigns by
 * area id and calls deleteAlarmSecurityArea, and a Success on that deletion navigates away.
 * Without devices the button deletes at once, and any failure swaps the progress view back for the
 * form with a negative banner.
 */
package com.brabefen.luna.alarms.security_areas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.utils.isViewModelResultSuccess
import com.quabevan.network.model.HouseUser
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer20
import com.pelnetro.design.composables.PelneTroVerticalSpacer32
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint
class RemoveAreaFragment : Hilt_RemoveAreaFragment() {

    /**
     * Generated from the navigation graph; the area name is shown in the text and progress
     * message, and the area id is the target passed to addSensors and
     * reassignSecurityAreaByAreaId.
     */
    val navArgs: RemoveAreaFragmentArgs by navArgs()

    /**
     * Shared with other fragments of the same activity that use activityViewModels, so state such
     * as selectedSecurityArea and securityAreaToBeDeleted is read here rather than passed in.
     */
    private val viewModel: SecurityAreasViewModel by activityViewModels()


    internal fun onNavigateBack() {
        findNavController().popBackStack()
    }

    /**
     * Runs after the area is deleted. When the activity was started with an AREA_KEY extra, the
     * whole activity is closed instead of navigating; otherwise it goes to the security area home
     * for the alarm of the selected area.
     */
    fun onNavigateToSensorsScreen() {
        if (requireActivity().intent.hasExtra("AREA_KEY")) {
            requireActivity().finish()
        } else {
            findNavController().navigate(
                RemoveAreaFragmentDirections.actionSecurityAreaHome(
                    viewModel.selectedSecurityArea.alarmId
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val result = viewModel.securityAreasViewState.value
        // Precondition: the area list must already be loaded, since any state other than Success
        // makes this cast throw a ClassCastException.
        result as ViewModelResult.Success<List<SecurityArea>>
        // The area being deleted must be present in the loaded list
        val securityArea = result.value.first {
            // first throws NoSuchElementException when no area matches; when
            // securityAreaToBeDeleted is null the ids are compared against null.
            it.areaId == viewModel.securityAreaToBeDeleted?.areaId
        }
        // Decided once when the view is created and not updated afterwards; it picks which branch
        // the remove button runs.
        val hasDevices = securityArea.devices.isNotEmpty()

        return ComposeView(requireContext()).apply {
            setContent {
                // The status bar color is read here and used as the failure banner's background.
                val window = requireActivity().window
                RemoveAreaScreen(
                    viewModel = viewModel,
                    bannerColor = window.statusBarColor,
                    fromSensorSelection = hasDevices,
                    securityAreaName = navArgs.securityAreaName,
                    areaId = navArgs.securityAreaId,
                    onSecurityAreaDeleted = ::onNavigateToSensorsScreen,
                    onNavigateBack = ::onNavigateBack
                )
            }
        }
    }
}

@Composable
fun RemoveAreaScreen(
    viewModel: SecurityAreasViewModel,
    bannerColor: Int,
    fromSensorSelection: Boolean,
    securityAreaName: String,
    areaId: String,
    onSecurityAreaDeleted: () -> Unit,
    onNavigateBack: () -> Unit
) {
    // Filled by determineHouseUsers below; only a non-empty Success shows the affected users.
    val houseUsersState = viewModel.usersViewState.collectAsState()

    // Both flags survive recomposition but are reset if the screen leaves composition; showBanner
    // drives the negative banner.
    val showBanner = remember { mutableStateOf(false) }
    val showProgress = remember { mutableStateOf(false) }

    // Keyed on Unit, so it runs once when the screen enters composition; it asks for the users of
    // the selected area only, as a one-item list.
    LaunchedEffect(key1 = Unit) {
        viewModel.determineHouseUsers(
            viewModel.houseId,
            listOf(viewModel.selectedSecurityArea.areaId)
        )
    }

    // Carries the result of addSensors. Processing is where the progress view appears on the path
    // with devices, since that button sets no flag itself.
    LaunchedEffect(key1 = viewModel.changeSavedSuccessfully) {
        viewModel.changeSavedSuccessfully.collectLatest { result ->
            when (result) {
                is ViewModelResult.Processing -> {
                    showProgress.value = true
                }

                is ViewModelResult.Success -> {
                    // Deletion is requested only after the sensor change succeeded: first reassign
                    // to the argument area id, then delete, whose outcome arrives on
                    // deletedSecurityAreaSuccessfully.
                    viewModel.reassignSecurityAreaByAreaId(
                        areaId = areaId,
                        changeSecurityArea = true
                    )
                    viewModel.deleteAlarmSecurityArea()
                }

                is ViewModelResult.Failure -> {
                    // Leaving the progress view is what brings the form, and with it the banner,
                    // back on screen.
                    showProgress.value = false
                    showBanner.value = true
                }
            }
        }
    }

    LaunchedEffect(key1 = viewModel.deletedSecurityAreaSuccessfully) {
        // Only Success leaves the screen; any other result hides progress and shows the failure
        // banner.
        viewModel.deletedSecurityAreaSuccessfully.collectLatest { success ->
            if (success is ViewModelResult.Success) onSecurityAreaDeleted()
            else {
                showProgress.value = false
                showBanner.value = true
            }
        }
    }

    // While showProgress is true the progress view replaces the whole screen, so the button, top
    // bar and banner are not composed at all.
    if (showProgress.value) ProgressScreen(
        title = stringResource(R.string.removing_security_area_title),
        progressMessage = stringResource(R.string.removing_security_area, securityAreaName),
        false
    )
    else MainTheme { Surface(modifier = Modifier.fillMaxSize()) {

        Box {
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(R.string.remove_security_area),
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = onNavigateBack
                    )
                },
                bottomBar = {
                    PelneTroButtonDock { PelneTroPrimaryButton(
                        text = stringResource(R.string.remove_security_area),
                        enabled = !showProgress.value,
                        onClick = {
                            when (fromSensorSelection) {
                                // Area still has devices: every device in filteredDevices is
                                // selected, then the selection is added to the argument area;
                                // deletion waits for the changeSavedSuccessfully collector above.
                                true -> {
                                    viewModel.filteredDevices.forEach { device ->
                                        viewModel.selectSensor(device)
                                    }
                                    viewModel.addSensors(areaId)
                                }
                                // No devices to move: delete directly and show progress; the
                                // deletion collector then navigates away or shows the banner.
                                false -> {
                                    viewModel.deleteAlarmSecurityArea()
                                    showProgress.value = true
                                }
                            }
                        }
                    ) }
                }
            ) {
                Column(
                    modifier = Modifier
                        .padding(it)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    PelneTroVerticalSpacer20()
                    // The second placeholder falls back to an empty string when no area is marked
                    // for deletion.
                    PelneTroParagraphMediumText(
                        text = stringResource(R.string.remove_security_area_details, securityAreaName, viewModel.securityAreaToBeDeleted?.name ?: ""),
                        modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16)
                    )
                    // The list appears only when loading succeeded with at least one user;
                    // Processing, Failure or an empty list leave just the text.
                    if (houseUsersState.value.isViewModelResultSuccess()) {
                        if ((houseUsersState.value as ViewModelResult.Success<List<HouseUser>>).value.isNotEmpty()) {
                            PelneTroVerticalSpacer32()
                            AffectedUsersList(users = (houseUsersState.value as ViewModelResult.Success<List<HouseUser>>).value)
                        }
                    }
                }
            }
            // Drawn after the Scaffold in the same Box so it overlays the content; onDismiss
            // stores the visibility the banner passes back.
            PelneTroNegativeBanner(
                message = stringResource(R.string.security_area_removed_failure),
                visible = showBanner.value,
                onDismiss = { showBanner.value = it },
                backgroundColor = Color(bannerColor),)
        }
    } }
}
