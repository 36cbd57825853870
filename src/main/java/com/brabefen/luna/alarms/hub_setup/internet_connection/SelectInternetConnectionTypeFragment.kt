/*
 * Runs the hub setup step where the user picks how the hub reaches the internet. On first
 * composition the fragment asks the activity-scoped settings view model for the hub's details, and
 * GetDeviceDetailsScreen turns the collected result into an error screen, a spinner or the choice
 * list. If the hub already reports being connected, it skips straight to the success destination.
 * Picking Wi-Fi either prompts to turn on the phone's Wi-Fi or launches the Wi-Fi setup activity,
 * whose result code decides between tearing setup down and moving on; picking Ethernet navigates
 * to the cable step.
 */
package com.brabefen.luna.alarms.hub_setup.internet_connection

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.AlarmWifiSetupActivity
import com.brabefen.luna.alarms.deviceSettings.AlarmDeviceSettingsViewModel
import com.brabefen.luna.alarms.devices.AlarmDeviceSetupDataViewModel
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.utils.LunaIntents
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.alarms.devices.QuitDeviceSetUpConfirmationDialog
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.alarms.model.AlarmDevice
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.MainTheme

@AndroidEntryPoint
class SelectInternetConnectionTypeFragment : Hilt_SelectInternetConnectionTypeFragment() {
    /**
     * Activity-scoped, so the setup data and the finish and delete flags are shared with the other
     * setup screens of the same activity.
     */
    private val setupViewModel: AlarmDeviceSetupDataViewModel by activityViewModels()
    private val settingsViewModel: AlarmDeviceSettingsViewModel by activityViewModels()
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is started. Any result code other than the two matched below, cancellation
     * included, leaves the user on this screen.
     */
    private val wifiSetupLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        // Result codes returned by the Wi-Fi setup activity
        when (activityResult.resultCode) {
            // This code takes the cleanup path of onDismissSetup rather than just finishing the
            // activity.
            100 -> {
                onDismissSetup(true)
            }
            200 -> {
                // The connect-to-Wi-Fi destination receives false as its argument.
                findNavController().navigate(
                    SelectInternetConnectionTypeFragmentDirections.actionSelectInternetConnectionTypeToConnectToWiFi(false)
                )
            }
        }
    }

    private fun onTryAgainClicked() {
        // Re-issues the same request as the first-composition effect; the new state arrives
        // through currentDeviceProcessingState and recomposes the screen.
        settingsViewModel.getAlarmHubDetails(setupViewModel.alarmSetupData.alarmId)
    }

    /**
     * Invoked from a LaunchedEffect once a Success result shows the hub as connected.
     */
    fun onAlarmHubConnected() {
        findNavController().navigate(
            SelectInternetConnectionTypeFragmentDirections.actionSelectInternetConnectionTypeToToHubSuccessfullySetup()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The return value of super is ignored; the ComposeView below becomes the fragment's view.
        super.onCreateView(inflater, container, savedInstanceState)

        return ComposeView(requireContext()).apply {
            setContent {

                // Starting from Processing keeps the spinner visible until the view model's first
                // emission.
                val alarmDeviceResult by settingsViewModel.currentDeviceProcessingState.collectAsState(
                    ViewModelResult.Processing.forEvent()
                )
                val shouldFinishActivity by setupViewModel.finishActivity.collectAsState(initial = false)
                // Held with remember, so it survives recomposition but resets when the view is
                // recreated.
                var showEnableWifiPrompt: Boolean by remember { mutableStateOf(false) }
                val deleteProcessingState by setupViewModel.deletingAlarmDevice.collectAsState()

                // The spinner is drawn over whatever the screen below renders; a null or false
                // state shows nothing extra.
                if (deleteProcessingState == true) {
                    ProgressSpinnerModalDefaultText()
                }

                // isWifiEnabled is read only inside the click handler, so Wi-Fi being toggled
                // between taps is seen on the next tap.
                val wifiManager =
                    LocalContext.current.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

                // Keyed on the flag, so the effect reruns whenever the value changes, but only
                // true clears the task stack and opens the keychain activity.
                LaunchedEffect(shouldFinishActivity) {
                    if (shouldFinishActivity == true) {
                        LunaIntents.clearStackAndStartKeychainActivity(requireActivity())
                    }
                }

                // The Unit key makes this fetch once per composition; a recreated view requests
                // the details again.
                LaunchedEffect(Unit) {
                    settingsViewModel.getAlarmHubDetails(setupViewModel.alarmSetupData.alarmId)
                }

                if (showEnableWifiPrompt) {
                    // The dialog only hides itself; the user has to enable Wi-Fi and tap the Wi-Fi
                    // entry again.
                    PelneTroAlertDialog(
                        title = stringResource(R.string.au_wifi_enable),
                        text = stringResource(R.string.enable_wifi_dialog_content),
                        rightButtonText = stringResource(R.string.all_ok),
                        onDismissRequest = { showEnableWifiPrompt = false },
                    )
                }

                // onQuit is bound to onDismissSetup, so the skip flag kept by the screen becomes
                // isCleanUpRequired.
                GetDeviceDetailsScreen(
                    result = alarmDeviceResult,
                    onRetry = ::onTryAgainClicked,
                    onQuit = ::onDismissSetup,
                    onConnected = ::onAlarmHubConnected,
                    onConnectionTypeClicked = { connectionType ->
                        if (connectionType == InternetConnectionType.Wifi && !wifiManager.isWifiEnabled) {
                            // Only Wi-Fi is intercepted, and only while the radio is off; Ethernet
                            // always goes straight through.
                            showEnableWifiPrompt = true
                        } else {
                            onConnectionTypeSelected(connectionType)
                        }
                    },
                )
            }
        }
    }

    /**
     * True hands teardown to setupViewModel.dismissSetup; false finishes the host activity without
     * touching view model state. For example, pressing back sets the skip flag, so confirming the
     * quit dialog passes true. Tapping close on the error screen does not set it, so confirming
     * there passes false unless back was pressed earlier in the same composition.
     */
    fun onDismissSetup(isCleanUpRequired: Boolean) {
        if (isCleanUpRequired) {
            setupViewModel.dismissSetup()
        } else {
            requireActivity().finish()
        }
    }

    fun navigateToConnectEthernetCable() {
        findNavController().navigate(
            SelectInternetConnectionTypeFragmentDirections.actionSelectInternetConnectionTypeToConnectEthernetCableFragment()
        )
    }

    /**
     * Any InternetConnectionType value other than these two falls into the empty branch and does
     * nothing.
     */
    fun onConnectionTypeSelected(connectionType: InternetConnectionType) {
        when (connectionType) {
            InternetConnectionType.Wifi -> launchWifiSetup()
            InternetConnectionType.Ethernet -> navigateToConnectEthernetCable()
            else -> {}
        }
    }

    fun launchWifiSetup() {
        // An absent product image URL becomes an empty string. The result comes back through
        // wifiSetupLauncher.
        AlarmWifiSetupActivity.createIntent(
            requireContext(),
            setupViewModel.alarmSetupData as AlarmHub,
            setupViewModel.deviceResources.mainImageUrls?.productImage.orEmpty(),
            true,
            false,
            true,
        ).let(wifiSetupLauncher::launch)
    }
}

/**
 * Shows the message pinned to the top, with the choice list constrained directly below it in a
 * fixed order: Wi-Fi, then Ethernet.
 */
@Composable
internal fun SelectInternetConnectionTypeScreen(
    onInternetConnectionTypeClicked: (InternetConnectionType) -> Unit
) = MainTheme {
    Surface(
        modifier = Modifier.fillMaxSize()
    ) {
        Scaffold(
            topBar = {}
        ) { paddingValues ->
            ConstraintLayout(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
            ) {

                val (text, list) = createRefs()

                PelneTroParagraphMediumText(
                    modifier = Modifier.padding(MainTheme.dimens.spacing16)
                        .constrainAs(text) {
                            top.linkTo(parent.top)
                        },
                    text = stringResource(id = R.string.select_internet_connection_message)
                )

                InternetConnectionTypeList(
                    modifier = Modifier.constrainAs(ref = list) {
                        top.linkTo(text.bottom)
                    },
                    list = listOf(InternetConnectionType.Wifi, InternetConnectionType.Ethernet),
                    onClick = onInternetConnectionTypeClicked
                )
            }
        }
    }
}

/**
 * The preview shows the Processing state, which renders the spinner rather than the choice list.
 */
@Preview
@Composable
fun SelectInternetConnectionTypeScreenPreview() {
    GetDeviceDetailsScreen(
        result = ViewModelResult.Processing.forEvent(),
        onConnectionTypeClicked = {}
    )
}

@Composable
internal fun GetDeviceDetailsScreen(
    result: ViewModelResult<AlarmDevice>?,
    onRetry: () -> Unit = {},
    onQuit: (Boolean) -> Unit = {},
    onConnected: () -> Unit = {},
    onConnectionTypeClicked: (InternetConnectionType) -> Unit = {}
) {
    // Controls the quit confirmation dialog. The back handler and the error screen's close button
    // open it.
    val quitDialogShown = remember {
        mutableStateOf(false)
    }
    // Set only by the back handler and never reset, so once back is pressed, every later quit
    // confirmation in this composition passes true.
    val skipConfirmed = remember {
        mutableStateOf(false)
    }
    if (quitDialogShown.isQuitDialogShown) {
        QuitDeviceSetUpConfirmationDialog(
            onCancel = { quitDialogShown.isQuitDialogShown = false },
            onDismissSetup = {
                quitDialogShown.isQuitDialogShown = false
                onQuit(skipConfirmed.isSkipConfirmed)
            }
        )
    }

    // Back press asks for confirmation before leaving the setup.
    BackHandler(
        onBack = {
            quitDialogShown.isQuitDialogShown = true
            skipConfirmed.isSkipConfirmed = true
        }
    )

    // A null result is handled like a failure, with Try Again re-requesting the hub details.
    when (result) {
        null,
        is ViewModelResult.Failure -> {
            ErrorScreen(
                title = stringResource(id = R.string.choose_hub_error_getting_user_hubs_title),
                message = stringResource(id = R.string.choose_hub_error_getting_user_hubs_description),
                showBack = false,
                primaryText = stringResource(id = R.string.try_again),
                onPrimaryClick = { onRetry() },
                onCloseClick = {
                    quitDialogShown.isQuitDialogShown = true
                },
                showClose = true,
                showTertiary = false
            )
        }
        is ViewModelResult.Processing -> {
            ProgressSpinnerModalDefaultText()
        }
        is ViewModelResult.Success -> {
            // The check against true treats a null connected flag as not connected, which shows
            // the choice list.
            if ((result.value as AlarmHub).status.connected == true) {
                // Wrapping the call in LaunchedEffect navigates once as a side effect instead of
                // on every recomposition of the Success branch.
                LaunchedEffect(Unit) {
                    onConnected()
                }
            } else {
                SelectInternetConnectionTypeScreen(onInternetConnectionTypeClicked = onConnectionTypeClicked)
            }
        }
        else -> {}
    }

}

/**
 * Both extension properties read and write value directly and differ only in name, to label which
 * state a call site means.
 */
private var MutableState<Boolean>.isQuitDialogShown: Boolean
    get() {
        return value
    }
    set(quitDialogShown) {
        value = quitDialogShown
    }

private var MutableState<Boolean>.isSkipConfirmed: Boolean
    get() {
        return value
    }
    set(skipConfirmed) {
        value = skipConfirmed
    }

/**
 * Each entry takes its title and subtitle from the type's string resource ids and its icon from
 * the type's drawable id, and passes the tapped type back to onClick.
 */
@Composable
private fun InternetConnectionTypeList(
    modifier: Modifier = Modifier,
    list: List<InternetConnectionType>,
    onClick: (InternetConnectionType) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        list.forEach {
            PelneTroListItem(
                title = stringResource(id = it.type),
                subtitle = stringResource(id = it.description),
                iconRes = it.image,
                onClick = { onClick(it) }
            )
        }
    }
}
