/*
 * Lets the user pick which house's alarm hub a device being set up should join, then routes the
 * setup flow onward. The fragment reads shared setup data from an activity-scoped view model and
 * loads hubs through its own view model on every resume. It renders the result through
 * ChooseHubScreen, which shows an error, a spinner or a house list. A chosen house is written to
 * the shared setup data and sent to the hub view model. Once the state reports the device as
 * linked, navigateToChooseDeviceLocation picks the next screen from the hub's arm states, its area
 * count and the device type.
 */
package com.brabefen.luna.alarms.devices.choosehub

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.devices.AlarmDeviceSetupDataViewModel
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.model.ArmState
import com.brabefen.luna.alarms.model.UserHouse
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.utils.LunaIntents
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.alarms.devices.QuitDeviceSetUpConfirmationDialog
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.listItem.PelneTroCompactRadioItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Hosts the choose-hub step of device setup; every callback passed to the composable screen ends
 * up in one of the methods below.
 */
@AndroidEntryPoint
class ChooseHubFragment : Hilt_ChooseHubFragment() {

    /**
     * Scoped to the activity, so the device type, chosen house, area ids and current hub written
     * here are seen by the other setup fragments.
     */
    private val setupDataViewModel: AlarmDeviceSetupDataViewModel by activityViewModels()
    private val chooseHubViewModel: ChooseHubViewModel by viewModels()
    /**
     * Filled from the shared setup data in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var setupAlarmDevice: AlarmDevice

    private fun onBackClicked() {
        // Records the back press in the shared setup data before leaving, so it is already set
        // when this screen is popped.
        setupDataViewModel.updateUserClickedBack(true)
        findNavController().popBackStack()
    }

    /**
     * Abandons the whole setup by clearing the task stack and opening the keychain activity.
     */
    private fun onDismissSetup() {
        LunaIntents.clearStackAndStartKeychainActivity(requireActivity())
    }

    private fun onTryAgain() {
        chooseHubViewModel.loadUserAlarms()
    }

    /**
     * Stores the house in the shared setup data, then asks the hub view model to add the device to
     * that house's hub.
     */
    fun onHouseSelected(alarmDevice: AlarmDevice, userHouse: UserHouse) {
        setupDataViewModel.updateUserHouse(userHouse)
        chooseHubViewModel.addDeviceToAlarmHub(alarmDevice, userHouse.id)
    }

    /**
     * Starts with every hub area as the device's area list; the later branches either keep it,
     * narrow it or let a security-area screen choose.
     */
    fun navigateToChooseDeviceLocation(alarmHub: AlarmHub) {
        chooseHubViewModel.resetViewState()
        setupDataViewModel.alarmSetupData.setAreaId(alarmHub.areas)
        setupDataViewModel.currentHub = alarmHub
        val listOfDevicesThatNeedSecurityArea = listOf(
            AAEDeviceType.INDOOR_CONTACT,
            AAEDeviceType.OUTDOOR_CONTACT,
            AAEDeviceType.BREAK_IN_SENSOR,
            AAEDeviceType.ALARM_PIR_INDOOR,
            AAEDeviceType.ALARM_PIR_OUTDOOR
        )

        // The screen calls this straight from composition, so it can run again on recomposition;
        // the check keeps it from navigating unless this fragment is still the current
        // destination.
        if (findNavController().currentDestination?.id == R.id.choose_hub_fragment) {
            // Any area whose state differs from ARM_STATE_UNSET sends the user to the armed-alarm
            // error with the hub id. An empty arm-state list passes, because any() on it is false.
            if (alarmHub.status.areaArmState.any { it.state != ArmState.ARM_STATE_UNSET }) {
                findNavController().navigate(
                    ChooseHubFragmentDirections.actionChooseHubFragmentToErrorAlarmIsArmed(
                        alarmHub.ID
                    )
                )
            } else {
                // Contact, break-in and PIR devices must pick an area when the hub has more than
                // one. For example, an INDOOR_CONTACT on a hub with areas [A, B] goes to the
                // security-area screen, while on a hub with only [A] it goes straight to location.
                if (alarmHub.areas.size > 1 && listOfDevicesThatNeedSecurityArea.contains(
                        setupDataViewModel.alarmSetupData.deviceType
                    )
                ) {
                    findNavController().navigate(
                        ChooseHubFragmentDirections.actionChooseHubFragmentToChooseSecurityAreaFragment()
                    )
                } else {
                    if (setupDataViewModel.alarmSetupData.deviceType == AAEDeviceType.BUTTON
                        || setupDataViewModel.alarmSetupData.deviceType == AAEDeviceType.SMOKE_SENSOR
                    ) {
                        // Buttons and smoke sensors are tied to the hub's first area only: areas
                        // [A, B] become [A]. first() throws if the hub has no areas.
                        setupDataViewModel.alarmSetupData.setAreaId(listOf(alarmHub.areas.first()))
                    }
                    findNavController().navigate(
                        ChooseHubFragmentDirections.actionChooseHubFragmentToDeviceLocationFragment()
                    )
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The superclass result is ignored; the returned view is the ComposeView built below.
        super.onCreateView(inflater, container, savedInstanceState)
        setupAlarmDevice = setupDataViewModel.alarmSetupData

        return ComposeView(requireContext()).apply {
            setContent {
                // Recomposes the screen each time the view model emits a new state.
                val viewState by chooseHubViewModel.viewState.collectAsState()
                ChooseHubScreen(
                    state = viewState,
                    onBack = ::onBackClicked,
                    onDismissSetup = ::onDismissSetup,
                    onTryAgainClicked = ::onTryAgain,
                    onContinueClicked = { house ->
                        setupDataViewModel.updateUserHouse(house)
                        onHouseSelected(setupAlarmDevice, house)
                    },
                    onNavigateToChooseDeviceLocation = ::navigateToChooseDeviceLocation
                )
            }
        }
    }

    /**
     * Reloads hubs on every resume, including when the user returns here from a later setup
     * screen.
     */
    override fun onResume() {
        super.onResume()
        chooseHubViewModel.loadUserAlarms()
    }
}

/**
 * Maps the loading result to the error, progress or success UI. Both close actions only raise the
 * quit-confirmation dialog; leaving the setup happens through that dialog's onDismissSetup.
 */
@Composable
fun ChooseHubScreen(
    state: ViewModelResult<ChooseHubViewModel.ChooseHubScreenModel>,
    onBack: () -> Unit = {},
    onDismissSetup: () -> Unit,
    onTryAgainClicked: () -> Unit,
    onContinueClicked: (UserHouse) -> Unit = {},
    onNavigateToChooseDeviceLocation: (AlarmHub) -> Unit
) {
    // Held with remember, so the flag survives recomposition but is lost on a configuration
    // change.
    var quitDeviceSetUpConfirmation by remember { mutableStateOf(false) }
    if (quitDeviceSetUpConfirmation) {
        QuitDeviceSetUpConfirmationDialog(
            onCancel = { quitDeviceSetUpConfirmation = false },
            onDismissSetup = onDismissSetup
        )
    }

    when (state) {
        is ViewModelResult.Failure -> {
            val title = stringResource(R.string.choose_hub_error_getting_user_hubs_title)
            val description = stringResource(R.string.choose_hub_error_getting_user_hubs_description)
            val buttonText = stringResource(R.string.try_again)
            ErrorScreen(
                title = title,
                message = description,
                primaryText = buttonText,
                onCloseClick = { quitDeviceSetUpConfirmation = true },
                onPrimaryClick = onTryAgainClicked,
                showBack = false,
                showClose = true,
                showTertiary = false
            )
        }
        is ViewModelResult.Processing -> {
            ProgressSpinnerModalDefaultText()
        }
        is ViewModelResult.Success -> {
            MainTheme {
                Surface {
                    Scaffold(
                        topBar = {
                            PelneTroTopBar(
                                title = stringResource(R.string.choose_hub),
                                onNavClick = onBack,
                                navIcon = Icons.ARROW_LEFT.resId,
                                actionIcon = Icons.XMARK.resId,
                                onActionClick = { quitDeviceSetUpConfirmation = true
                                }
                            )
                        }
                    ) { paddingValues ->
                        val value = state.value
                        // Order matters. A linked device navigates first; a single house is chosen
                        // automatically without showing the list. The list is drawn only when hubs
                        // exist and houses is non-null; otherwise the content area stays empty.
                        when {
                            value.deviceLinkedToHub -> onNavigateToChooseDeviceLocation(value.selectedHub)
                            value.houses?.size == 1 -> onContinueClicked(value.houses.first())
                            value.alarmHubs.isNotEmpty() -> {
                                value.houses?.let {
                                    HousesWithHubsList(
                                        modifier = Modifier
                                            .padding(paddingValues)
                                            .fillMaxSize(),
                                        houses = it,
                                        onContinue = onContinueClicked
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    // Applies in every state, not only on success, so the system back button always behaves like
    // the top-bar back arrow.
    BackHandler(onBack = onBack)
}

/**
 * Shows a radio list of houses plus a continue button that passes the current selection to
 * onContinue.
 */
@Composable
fun HousesWithHubsList(
    modifier: Modifier = Modifier,
    houses: List<UserHouse>,
    onContinue: (UserHouse) -> Unit
) {
    // The first house is preselected; houses.first() throws on an empty list. Since remember has
    // no key, a new houses list does not reset the selection.
    var selectedHouse by remember { mutableStateOf(houses.first()) }

    ConstraintLayout(
        modifier = modifier
    ) {
        val (instructionsText, housesList, nextButton) = createRefs()
        val spacing16 = MainTheme.dimens.spacing16
        PelneTroParagraphMediumText(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = MainTheme.dimens.spacing40,
                    bottom = MainTheme.dimens.spacing24
                )
                .padding(horizontal = MainTheme.dimens.spacing16)
                .constrainAs(instructionsText) {},
            text = stringResource(R.string.choose_hub_instructions),
        )
        LazyColumn(
            modifier = Modifier
                .padding(top = MainTheme.dimens.spacing24)
                .constrainAs(housesList) {
                    // Anchors the list just below the instruction text; the button dock below is
                    // pinned separately.
                    top.linkTo(instructionsText.bottom)
                },
        ) {
            // Marks a row selected when its house equals selectedHouse by ==, so two equal houses
            // would both show as selected.
            items(houses) { house ->
                HouseWithHubItem(
                    house = house,
                    selected = house == selectedHouse,
                    onHouseClicked = { selectedHouse = it }
                )
            }
        }
        PelneTroButtonDock(
            modifier = Modifier.constrainAs(nextButton) {
                // Keeps the continue button 16 spacing units above the bottom of the layout,
                // whatever the list height.
                bottom.linkTo(parent.bottom, margin = spacing16)
            }
        ) {
            PelneTroPrimaryButton(
                text = stringResource(R.string.continue_string),
                onClick = {
                    onContinue(selectedHouse)
                }
            )
        }
    }
}

/**
 * Draws one house as a radio row titled with the house name put into a string resource.
 */
@Composable
fun HouseWithHubItem(
    house: UserHouse,
    selected: Boolean,
    onHouseClicked: (UserHouse) -> Unit,
) {
    // The clickable modifier on the row and the radio's own onClick both report the same house, so
    // tapping either selects it.
    PelneTroCompactRadioItem(
        modifier = Modifier.clickable {
            onHouseClicked.invoke(house)
        },
        title = stringResource(R.string.choose_hub_name_placeholder, house.name),
        checked = selected,
        onClick = {
            onHouseClicked.invoke(house)
        }
    )
}

/**
 * Preview in the success state with a default screen model and no-op callbacks.
 */
@Preview
@Composable
fun ChooseHubFragmentPreview() {
    ChooseHubScreen(
        state = ViewModelResult.Success.forEvent(ChooseHubViewModel.ChooseHubScreenModel()),
        onDismissSetup = {},
        onTryAgainClicked = {},
        onNavigateToChooseDeviceLocation = {
        }
    )
}
