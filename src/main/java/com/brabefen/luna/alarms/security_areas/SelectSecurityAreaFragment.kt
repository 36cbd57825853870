/*
 * Lets the user pick a destination security area, either for removing the currently selected area
 * or for moving its selected sensors elsewhere. The fragment reads the area list from the
 * activity-scoped SecurityAreasViewModel and drops the current area from it. It then hands the
 * list and three navigation callbacks to a Compose screen. The screen keeps the chosen area in
 * local state and listens to changeSavedSuccessfully: Processing shows a progress view, Success
 * reassigns and navigates, and Failure shows an error banner. The flags removeSecurityAreaFlow,
 * selectedSecurityArea, selectedSensors and filteredDevices must be set on the shared view model
 * by earlier screens before this one opens.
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
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.alarms.model.AreaId
import com.brabefen.luna.ui.common.ProgressScreen
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.listItem.PelneTroRadioItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint
class SelectSecurityAreaFragment : Hilt_SelectSecurityAreaFragment() {
    /**
     * Scoped to the activity, so this is the same instance earlier screens filled in, and any
     * flags it holds outlive this fragment.
     */
    private val viewModel: SecurityAreasViewModel by activityViewModels()

    private val navArgs: SelectSecurityAreaFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // The cast requires securityAreasViewState to already be Success when the view is created,
        // otherwise it throws. The list is read once here, so later emissions do not refresh the
        // screen.
        return ComposeView(requireContext()).apply {
            // Every area except the currently selected one is offered as a target
            val securityAreas = (viewModel.securityAreasViewState.value as ViewModelResult.Success<List<SecurityArea>>).value.filter {
                viewModel.selectedSecurityArea.hubFirmwareAreaId != it.hubFirmwareAreaId
            }
            setContent {
                SelectSecurityAreaScreen(
                    viewModel = viewModel,
                    securityAreas = securityAreas,
                    isFailed = navArgs.showNegativeBanner,
                    bannerColor = requireActivity().window.statusBarColor,
                    onBack = this@SelectSecurityAreaFragment::onNavigateBack,
                    onContinue = this@SelectSecurityAreaFragment::onContinueClicked,
                    onSaved = this@SelectSecurityAreaFragment::onMoveSensors
                )
            }
        }
    }

    /**
     * The remove-mode flag is cleared before popping, so the next screen that reads the shared
     * view model does not start in remove mode.
     */
    fun onNavigateBack() {
        viewModel.removeSecurityAreaFlow = false
        findNavController().popBackStack()
    }

    /**
     * In remove mode the chosen area goes straight to the removal step. Otherwise the move first
     * goes through the autodelete warning, with the button titles for that dialog passed as
     * arguments.
     */
    fun onContinueClicked(selectedSecurityAreaName: String, selectedSecurityAreaId: String) {
        if (viewModel.removeSecurityAreaFlow) {
            findNavController().navigate(
                SelectSecurityAreaFragmentDirections.actionRemoveArea(selectedSecurityAreaName, selectedSecurityAreaId)
            )
        } else {
            // These are the areas that would be left empty once the selected sensors leave. They
            // are passed as an array so the warning can list them.
            val sourceAreaId = viewModel.getEmptySecurityAreaIdsBasedOnSelectedSensors()
            findNavController().navigate(
                SelectSecurityAreaFragmentDirections.actionAutodeleteSecurityAreaWarning(
                    selectedSecurityAreaName,
                    selectedSecurityAreaId,
                    sourceAreaId.toTypedArray(),
                    getString(R.string.move_sensors),
                    getString(R.string.reassign_sensors)
                )
            )
        }
    }

    /**
     * The screen passes true only when every listed device was selected. That case goes to
     * actionNoSensors, and a partial move goes to actionSensors.
     */
    fun onMoveSensors(isSingleSensorSelected: Boolean) = if (isSingleSensorSelected) {
        findNavController().navigate(SelectSecurityAreaFragmentDirections.actionNoSensors(true))
    } else {
        findNavController().navigate(SelectSecurityAreaFragmentDirections.actionSensors(true))
    }
}

@Composable
fun SelectSecurityAreaScreen(
  viewModel: SecurityAreasViewModel,
  securityAreas: List<SecurityArea>,
  isFailed: Boolean,
  bannerColor: Int,
  onBack: () -> Unit,
  onSaved: (isDeleted: Boolean) -> Unit,
  onContinue: (String, String) -> Unit
) {
  // first() throws on an empty list, so at least one other area must exist. The first area is
  // preselected.
  val selectedArea = remember { mutableStateOf(securityAreas.first()) }
  // Seeded from the nav argument, so a screen reopened after a failed move shows the banner at
  // once.
  val showFail = remember { mutableStateOf(isFailed) }
  val isMoving = remember { mutableStateOf(false) }

  // collectLatest cancels the handling of an earlier result when a newer one arrives.
  LaunchedEffect(viewModel.changeSavedSuccessfully) {
    viewModel.changeSavedSuccessfully.collectLatest { result ->
      when (result) {
        is ViewModelResult.Processing -> isMoving.value = true
        is ViewModelResult.Success -> {
          // Example: 3 selected sensors out of 3 filtered devices empties the source area, so the
          // call gets false and onSaved gets true. With 2 of 3, the call gets true and onSaved
          // gets false.
          if (viewModel.selectedSensors.size == viewModel.filteredDevices.size) {
            viewModel.reassignSecurityAreaByAreaId(selectedArea.value.areaId, false)
            onSaved.invoke(true)
          } else {
            viewModel.reassignSecurityAreaByAreaId(selectedArea.value.areaId, true)
            onSaved.invoke(false)
          }
        }
        is ViewModelResult.Failure -> {
          // isMoving is cleared first so the form comes back, and the banner then shows over it.
          isMoving.value = false
          showFail.value = true
        }
      }
    }
  }

  // While a move is Processing, the whole form is replaced by a progress view that names the
  // destination area.
  if (isMoving.value) {
    ProgressScreen(
      title = stringResource(R.string.moving_sensors),
      progressMessage = stringResource(R.string.move_sensors_progress, selectedArea.value.name)
    )
  } else {
    MainTheme {
      Surface(Modifier.fillMaxSize()) {
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
          Scaffold(
            topBar = {
              PelneTroTopBar(
                title = stringResource(R.string.select_security_area),
                navIcon = Icons.ARROW_LEFT.resId,
                onNavClick = onBack
              )
            },
            bottomBar = {
              PelneTroButtonDock {
                // The label and the click action both depend on whether the shared view model is
                // in remove mode.
                PelneTroPrimaryButton(
                  text = if (viewModel.removeSecurityAreaFlow) {
                    stringResource(R.string.continue_string)
                  } else {
                    stringResource(R.string.reassign_sensors)
                  },
                  onClick = {
                    if (viewModel.removeSecurityAreaFlow) {
                      onContinue(selectedArea.value.name, selectedArea.value.areaId)
                    } else if (viewModel.selectedSecurityArea.hubFirmwareAreaId == AreaId.AREA_1) {
                      // When the current area is AREA_1, sensors move directly whatever their
                      // count, and the autodelete warning is skipped.
                      viewModel.addSensors(selectedArea.value.areaId)
                    } else {
                      // For other areas, moving only some sensors leaves the source non-empty, so
                      // they move at once. Moving all of them goes through onContinue to the
                      // warning.
                      if (viewModel.selectedSensors.size != viewModel.filteredDevices.size) {
                        viewModel.addSensors(selectedArea.value.areaId)
                      } else {
                        onContinue(selectedArea.value.name, selectedArea.value.areaId)
                      }
                    }
                  }
                )
              }
            }
          ) { paddingValues ->
            Column(
              Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
              verticalArrangement = Arrangement.Top,
              horizontalAlignment = Alignment.Start
            ) {
              PelneTroParagraphMediumText(
                modifier = Modifier.padding(
                  horizontal = MainTheme.dimens.spacing16,
                  vertical = MainTheme.dimens.spacing20
                ),
                text = if (viewModel.removeSecurityAreaFlow) {
                  stringResource(
                    R.string.remove_security_area_instructions,
                    viewModel.selectedSecurityArea.name
                  )
                } else {
                  stringResource(R.string.select_security_area_instructions)
                }
              )
              // This check compares whole SecurityArea objects, while the fragment's filter
              // compared only hubFirmwareAreaId.
              securityAreas.forEach { securityArea ->
                if (viewModel.selectedSecurityArea != securityArea) {
                  PelneTroRadioItem(
                    title = securityArea.name,
                    subtitle = securityArea.hubFirmwareAreaId.areaName,
                    checked = selectedArea.value.areaId == securityArea.areaId,
                    onClick = { selectedArea.value = securityArea }
                  )
                }
              }
            }
          }
          // Drawn after the Scaffold inside the Box, so it overlays the top of the screen.
          // onDismiss writes the reported visibility back into showFail.
          PelneTroNegativeBanner(
            message = stringResource(R.string.moving_sensors_failed),
            visible = showFail.value,
            backgroundColor = Color(bannerColor),
            hasLeadingIcon = true,
            onDismiss = { showFail.value = it }
          )
        }
      }
    }
  }
  // Placed outside the if, so it is composed in both the progress and form states and routes back
  // presses through onBack.
  BackHandler { onBack.invoke() }
}
