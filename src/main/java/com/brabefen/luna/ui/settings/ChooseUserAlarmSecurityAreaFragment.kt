/*
 * Lets the user choose one security area of an alarm, or all of them, and passes that choice to
 * two view models. The fragment reads the alarm id from its arguments and asks the shared
 * ChooseSecurityAreaViewModel to load that alarm's areas. It then renders the view state through
 * ChooseSecurityArea, which shows a spinner, ErrorScreen or SecurityAreaList. Each selection goes
 * both to ChooseSecurityAreaViewModel and to InvitationsViewModel.selectedAlarmSecurityArea, with
 * null meaning all areas.
 */
package com.brabefen.luna.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import com.brabefen.luna.alarms.devices.ChooseSecurityAreaViewModel
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.ui.settings.accessManagement.invitations.InvitationsViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.AreaId
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.listItem.PelneTroRadioItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@AndroidEntryPoint
class ChooseUserAlarmSecurityAreaFragment : Hilt_ChooseUserAlarmSecurityAreaFragment() {

    /**
     * Both view models are scoped to the activity, so other fragments of that activity share the
     * loaded areas and the current selection.
     */
    val viewModel by activityViewModels<ChooseSecurityAreaViewModel>()
    private val invitationsViewModel by activityViewModels<InvitationsViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The result of super is discarded; the returned ComposeView is the whole view hierarchy
        // of this fragment.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireActivity()).apply {
            setContent {
                // The argument is read inside setContent, so a missing id throws during the first
                // composition, not in onCreateView; newInstance is what puts it there.
                val alarmId = arguments?.getString(ALARM_ID_ARG)
                    ?: throw IllegalStateException("AlarmId is not provided!")

                // collectAsState makes this content recompose whenever viewState emits a new
                // result.
                val viewState = viewModel.viewState.collectAsState()

                // With a Unit key the load runs once each time this content enters composition,
                // not on every recomposition; a recreated view loads again.
                LaunchedEffect(key1 = Unit) {
                    viewModel.getSecurityAreas(alarmId)
                }

                // The current selection is read from the view model when composing;
                // SecurityAreaList keeps its own copy after that.
                ChooseSecurityArea(
                    result = viewState.unwrapSecurityAreaResult(),
                    area = viewModel.selectedSecurityArea,
                    onAreaSelected = { securityArea ->
                        viewModel.updateSelectedSecurityArea(securityArea)
                        invitationsViewModel.selectedAlarmSecurityArea = securityArea
                    },
                    onTryAgain = {
                        viewModel.getSecurityAreas(alarmId)
                    },
                )
            }
        }
    }

    /**
     * Reading value during composition subscribes the caller to later changes of the state.
     */
    private fun State<ViewModelResult<List<SecurityArea>>>.unwrapSecurityAreaResult() = this.value

    companion object {
        /**
         * The same key is written by newInstance and read in onCreateView, so both must stay in
         * step.
         */
        private const val ALARM_ID_ARG = "AlarmId"

        @JvmStatic
        fun newInstance(alarmId: String): ChooseUserAlarmSecurityAreaFragment {
            val args = Bundle().apply {
                putString(ALARM_ID_ARG, alarmId)
            }
            return ChooseUserAlarmSecurityAreaFragment().apply {
                arguments = args
            }
        }
    }
}


/**
 * Shows the loaded security areas, a spinner while loading and a retry screen on failure.
 */
@Composable
fun ChooseSecurityArea(
    result: ViewModelResult<List<SecurityArea>>,
    area: SecurityArea?,
    onAreaSelected: (area: SecurityArea?) -> Unit,
    onTryAgain: () -> Unit
) {
    MainTheme {
        Surface {
            // Any ViewModelResult state other than these three leaves the surface empty.
            when (result) {
                is ViewModelResult.Processing -> {
                    ProgressSpinnerModalDefaultText()
                }
                is ViewModelResult.Failure -> {
                    ErrorScreen(onTryAgain)
                }
                is ViewModelResult.Success -> {
                    // padding() with no arguments adds no padding.
                    SecurityAreaList(
                        modifier = Modifier.padding(),
                        area = area,
                        areas = result.value,
                        onAreaSelected = onAreaSelected
                    )
                }
                else -> {
                }
            }
        }
    }
}

@Composable
fun ErrorScreen(onTryAgain: () -> Unit) {
    ConstraintLayout(modifier = Modifier.padding().fillMaxSize()) {
        // errorSection is constrained to the space between the top of the screen and the top of
        // bottomBar, so the message centres above the button.
        val (errorSection, bottomBar) = createRefs()

        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.constrainAs(errorSection) {
                top.linkTo(parent.top)
                bottom.linkTo(bottomBar.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
        ) {
            PelneTroIcon(
                modifier = Modifier
                    .size(MainTheme.dimens.spacing64),
                tint = MainTheme.colors.error,
                icon = Icons.EXCLAMATION_CIRCLE
            )
            // The same text is shown and set as the explicit content description for
            // accessibility.
            val contentDescription = stringResource(id = R.string.choose_hub_error_getting_user_hubs_description)
            PelneTroParagraphMediumText(
                text = contentDescription,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .semantics { this.contentDescription = contentDescription }
                    .padding(horizontal = MainTheme.dimens.spacing16)
                    .padding(top = MainTheme.dimens.spacing96)
            )
        }

        // The dock is linked only to the parent's bottom, which pins it to the foot of the screen.
        PelneTroButtonDock(modifier = Modifier.constrainAs(bottomBar) {
            bottom.linkTo(parent.bottom)
        }) {
            // The retry callback comes from the fragment and reloads the areas for the same alarm
            // id.
            PelneTroPrimaryButton(text = stringResource(R.string.all_try_again)) {
                onTryAgain()
            }
        }
    }
}

@Composable
fun SecurityAreaList(
    modifier: Modifier,
    area: SecurityArea?,
    areas: List<SecurityArea>,
    onAreaSelected: (area: SecurityArea?) -> Unit
) {

    // remember has no key, so the incoming area seeds the selection only once; if the caller later
    // passes B instead of A while this stays composed, the list still shows A until the user taps.
    var mSelectedArea by remember { mutableStateOf(area) }

    ConstraintLayout(modifier = modifier.fillMaxSize()) {
        val (mainLabel, hubList) = createRefs()

        // The instructions label sits at the top and the list is placed below it.
        PelneTroParagraphMediumText(
            text = stringResource(R.string.alarm_device_access_management_instructions),
            modifier =
            Modifier
                .fillMaxWidth()
                .padding(top = MainTheme.dimens.spacing28, bottom = MainTheme.dimens.spacing20)
                .padding(horizontal = MainTheme.dimens.spacing16)
                .constrainAs(mainLabel) {
                    top.linkTo(parent.top)
                }
        )

        LazyColumn(
            modifier = Modifier.constrainAs(hubList) {
                top.linkTo(mainLabel.bottom)
            }
        ) {
            // A row is checked when obj == mSelectedArea, so equals on SecurityArea decides the
            // match; a non-null selection equal to no row leaves every row unchecked, including
            // the all-areas row.
            items(areas) { obj ->
                PelneTroRadioItem(
                    modifier = Modifier.clickable {
                        // Tapping the row body and using the radio callback below have the same
                        // effect: update the local selection, then notify the caller.
                        mSelectedArea = obj
                        onAreaSelected(mSelectedArea)
                    },
                    title = obj.name ?: "",
                    subtitle = (obj.hubFirmwareAreaId ?: AreaId.AREA_1).areaName,
                    checked = obj == mSelectedArea
                ) {
                    // Radio callback, kept identical to the row click above.
                    mSelectedArea = obj
                    onAreaSelected(mSelectedArea)
                }
            }
            // Last entry: no single area, access to all security areas
            item {
                // This row is checked whenever the selection is null, so an empty initial
                // selection shows all areas as chosen.
                PelneTroRadioItem(
                    title = stringResource(id = R.string.key_fob_security_area_access_all_security_areas_title),
                    subtitle = stringResource(id = R.string.alarm_device_access_management_all_security_areas_subtitle),
                    checked = mSelectedArea == null
                ) {
                    // null is passed on as the choice meaning access to every area.
                    mSelectedArea = null
                    onAreaSelected(null)
                }
            }
        }
    }
}
