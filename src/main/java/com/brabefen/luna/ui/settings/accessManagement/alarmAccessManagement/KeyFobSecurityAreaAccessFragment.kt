/*
 * Lets the user pick which security area the current key fob uses, or all areas, and sends each
 * pick to the shared alarm device settings view model. The fragment hosts Compose content that
 * collects three view model flows, asks the personal code view model once for the hub's areas, and
 * hands the results to ChooseSecurityArea. ChooseSecurityArea shows a spinner, the area list or an
 * error screen depending on the loading result. It also watches the save outcome flow to raise
 * success or failure banners. SecurityAreaList draws one radio row per area plus an all-areas row,
 * and holds the selection as local state seeded from the key fob's stored area ids.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.deviceSettings.AlarmDeviceSettingsViewModel
import com.brabefen.luna.alarms.devices.DigitalPersonalCodeViewModel
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.KeyFob
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.AreaId
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.composables.listItem.PelneTroRadioItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint
class KeyFobSecurityAreaAccessFragment: Hilt_KeyFobSecurityAreaAccessFragment() {

    /**
     * Both view models are activity-scoped, so this screen shares their state, such as the current
     * device and the loaded areas, with other fragments of the same activity.
     */
    private val alarmDeviceSettingsViewModel by activityViewModels<AlarmDeviceSettingsViewModel>()
    /**
     * Supplies the security area list through updateCredentials; this fragment only triggers
     * getSecurityAreas and reads the result.
     */
    internal val personalCodeViewModel by activityViewModels<DigitalPersonalCodeViewModel>()
    /**
     * Reassigned on every recomposition from the settings view model's current device, and again
     * after each successful save. It is null whenever that device is not a KeyFob, and
     * onSecurityAreaChanged reads it at tap time.
     */
    var keyFob: KeyFob? = null

    /**
     * Passed to the top bar's back icon; leaves this screen by popping the navigation back stack.
     */
    internal fun onBackClicked() {
        findNavController().popBackStack()
    }

    /**
     * Forwards the key fob and the chosen area to the settings view model; a null area stands for
     * the all-areas option.
     */
    fun onSecurityAreaChanged(securityArea: SecurityArea?) {
        alarmDeviceSettingsViewModel.updateSecurityAreaIfNotAlreadySelected(keyFob, securityArea)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The superclass result is discarded; the returned ComposeView is the whole fragment UI.
        super.onCreateView(inflater, container, savedInstanceState)
        val composeView = ComposeView(requireActivity()).apply {
            setContent {
                // collectAsState makes each of these three flows trigger recomposition when it
                // emits, so the reads below see the latest emitted values.
                val deviceProcessingState =
                    alarmDeviceSettingsViewModel.currentDeviceProcessingState.collectAsState()
                val updateCredentialsState =
                    personalCodeViewModel.updateCredentials.collectAsState()
                val currentDeviceState =
                    alarmDeviceSettingsViewModel.currentDevice.collectAsState()
                // The as? cast yields null for any other device type, which later gives an empty
                // preselection and the fallback alarm id.
                keyFob = currentDeviceState.value as? KeyFob
                // Read during composition so the banners use the window's current status bar
                // colour.
                val statusBarColor = requireActivity().window.statusBarColor
                // remember runs its initializer only on first composition, so later device
                // emissions do not change this list by themselves; only onKeyFobSelected below
                // updates it.
                val securityAreas = remember {
                    mutableStateOf(keyFob?.deviceAreaId ?: emptyList())
                }
                // Keyed on Unit, so the area fetch starts once when this content enters
                // composition and is not repeated on recomposition. If keyFob is still null at
                // that moment, the fetch uses the fallback id.
                LaunchedEffect(key1 = Unit) {
                    personalCodeViewModel.getSecurityAreas(keyFob?.alarmId ?: "")
                }

                // Both results are cast to the ViewModelResult types the composable expects.
                // onKeyFobSelected refreshes keyFob and the preselected ids after a successful
                // save, so the list reflects the stored area.
                ChooseSecurityArea(
                    securityAreas.value,
                    updateCredentialsState.value as ViewModelResult<DigitalPersonalCodeViewModel.DigitalCodeViewModelState>,
                    onBack = ::onBackClicked,
                    onKeyFobSelected = {
                        keyFob = it
                        securityAreas.value = keyFob?.deviceAreaId ?: emptyList()
                    },
                    onSecurityAreaChanged = ::onSecurityAreaChanged,
                    saveResult = deviceProcessingState.value as ViewModelResult<AlarmDevice>,
                    bannerColor = statusBarColor,
                    settingsViewModel = alarmDeviceSettingsViewModel
                )
            }

        }

        return composeView
    }
}


/**
 * Shared by the user and key fob access screens: the text key only picks the instruction and
 * subtitle strings, and the list and selection logic stay the same. onSecurityAreaChanged receives
 * the new selection, with null meaning all areas.
 */
@Composable
fun SecurityAreaList(
    modifier: Modifier,
    preSelectedArea: List<String?>,
    securityAreas: List<SecurityArea>,
    onSecurityAreaChanged: (SecurityArea?) -> Unit,
    setTextForScreen: String
) {
    // An exact match on "UserAreaAccess" picks the user access strings; any other value, including
    // "KeyFobSecurityAreaAccess", picks the key fob strings.
    val instructions = if (setTextForScreen == "UserAreaAccess") {
        stringResource(
            R.string.alarm_device_access_management_instructions,
        )
    } else {
        stringResource(
            R.string.key_fob_security_area_access_instructions,
        )
    }
    val allAreasSubtitle = if (setTextForScreen == "UserAreaAccess") {
        stringResource(
            R.string.alarm_device_access_management_all_security_areas_subtitle,
        )
    } else {
        stringResource(
            R.string.key_fob_security_area_access_all_security_areas_subtitle,
        )
    }

    // Keyed on securityAreas, so the selection is rebuilt from preSelectedArea only when a
    // different area list arrives; a changed preSelectedArea with the same list keeps the current
    // local choice. For example, preSelectedArea ["2"] with areas of ids "1" and "2" selects area
    // "2". An empty preSelectedArea or an empty list selects null, which checks the all-areas row.
    val selectedArea = remember(securityAreas) {
        mutableStateOf<SecurityArea?>(
            if(preSelectedArea.isNotEmpty() && securityAreas.lastOrNull() != null) {
                // firstOrNull gives null ("all areas") when no area's id equals the first
                // preselected id. Only that first id is matched; any further ids are ignored.
                securityAreas.firstOrNull { it.areaId == preSelectedArea.first() }
            } else null
        )
    }

    // The instruction text is pinned to the top of the parent and the list to the text's bottom,
    // so the list starts below the instructions.
    ConstraintLayout(modifier.fillMaxSize()) {
        val (instructionText,
            keyFobAreas) = createRefs()

        PelneTroParagraphMediumText(
            Modifier
                .fillMaxWidth()
                .padding(top = MainTheme.dimens.spacing28, bottom = MainTheme.dimens.spacing20)
                .padding(horizontal = MainTheme.dimens.spacing16)
                .constrainAs(instructionText) {
                    top.linkTo(parent.top)
                },
            text = instructions
        )
        LazyColumn(Modifier.constrainAs(keyFobAreas) {
            top.linkTo(instructionText.bottom)
        }) {
            // The radio's onClick sets the local selection before reporting it, so the checked
            // mark moves at once without waiting for the view model. A null hubFirmwareAreaId
            // falls back to AREA_1's name for the subtitle.
            items(securityAreas) { securityArea ->
                PelneTroRadioItem(
                    modifier = Modifier
                        .clickable {
                            onSecurityAreaChanged(selectedArea.value)
                        },
                    title = securityArea.name ?: "",
                    subtitle = (securityArea.hubFirmwareAreaId ?: AreaId.AREA_1).areaName,
                    checked = securityArea == selectedArea.value,
                    onClick = {
                        selectedArea.value = securityArea
                        onSecurityAreaChanged(selectedArea.value)
                    }
                )
            }
            // Appended after all the areas. A null selection stands for all security areas, and
            // choosing this row reports null to onSecurityAreaChanged.
            item {
                PelneTroRadioItem(
                    title = stringResource(id = R.string.key_fob_security_area_access_all_security_areas_title),
                    subtitle = allAreasSubtitle,
                    checked = selectedArea.value == null,
                    onClick = {
                        selectedArea.value = null
                        onSecurityAreaChanged(selectedArea.value)
                    }
                )
            }

        }

    }

}

/**
 * Chooses what to show from areasResult and overlays save feedback from saveResult and from the
 * view model's save outcome flow. settingsViewModel is passed in directly so this composable can
 * collect changeSavedSuccessfully and read currentDevice after a successful save.
 */
@Composable
fun ChooseSecurityArea(
    preSelectedArea: List<String?>,
    areasResult: ViewModelResult<DigitalPersonalCodeViewModel.DigitalCodeViewModelState>,
    onBack: () -> Unit,
    onKeyFobSelected: (KeyFob) -> Unit,
    onSecurityAreaChanged: (SecurityArea?) -> Unit,
    saveResult: ViewModelResult<AlarmDevice>,
    bannerColor: Int,
    settingsViewModel: AlarmDeviceSettingsViewModel,
) {
    // Local banner flags: the save outcome collector sets them to true, and each banner's
    // onDismiss writes back the value it reports.
    var savedBannerVisible by remember { mutableStateOf(false) }
    var saveErrorBannerVisible by remember { mutableStateOf(false) }

    // Runs as long as this composable stays in composition; collectLatest handles each save
    // outcome as it is emitted.
    LaunchedEffect(Unit) {
        settingsViewModel.changeSavedSuccessfully.collectLatest { saveSuccess ->
            if (saveSuccess) {
                savedBannerVisible = true
                // The hard cast requires the current device to be a KeyFob here, because any other
                // type throws. Passing the device up lets the fragment re-seed its preselected
                // area ids from the saved device.
                onKeyFobSelected((settingsViewModel.currentDevice.value as KeyFob))
            } else {
                saveErrorBannerVisible = true
            }
        }
    }
    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            // Processing and Failure of the area request replace the whole screen; only Success
            // shows the list.
            when (areasResult) {
                is ViewModelResult.Processing -> ProgressSpinnerModalDefaultText()
                is ViewModelResult.Success -> {
                    val state = areasResult.value
                    // A Success state other than these two draws nothing inside the Surface,
                    // because this when has no else branch.
                    when {
                        state is DigitalPersonalCodeViewModel.DigitalCodeViewModelState.AlarmHubSecurityAreaResponseState -> {
                            Box(
                                contentAlignment = Alignment.TopStart,
                            ) {
                                // Pull the data from the view model.
                                val securityAreas = state.securityAreas
                                // A save in progress adds a saving spinner while the area list
                                // stays composed.
                                if (saveResult is ViewModelResult.Processing) {
                                    PelneTroProgressSpinnerModal(
                                        text = stringResource(R.string.saving_changes),
                                    )
                                }
                                // The Scaffold content receives padding for the top bar; passing
                                // it to SecurityAreaList keeps the instructions from sitting under
                                // the bar.
                                Scaffold(
                                    topBar = {
                                        PelneTroTopBar(
                                            title = stringResource(id = R.string.key_fob_security_area_access_title),
                                            navIcon = Icons.ARROW_LEFT.resId,
                                            onNavClick = onBack,
                                        )
                                    }
                                ) {
                                    // The literal "KeyFobSecurityAreaAccess" selects the key fob
                                    // texts in SecurityAreaList.
                                    SecurityAreaList(
                                        Modifier.padding(it),
                                        preSelectedArea,
                                        securityAreas,
                                        onSecurityAreaChanged,
                                        "KeyFobSecurityAreaAccess"
                                    )
                                }

                                // Box stacks its children in declaration order, so both banners,
                                // declared after the Scaffold, draw above the list. Both banners
                                // use the status bar colour passed in by the fragment.
                                PelneTroPositiveBanner(
                                    message = stringResource(id = R.string.saved_message),
                                    visible = savedBannerVisible,
                                    backgroundColor = Color(bannerColor),
                                    onDismiss = { savedBannerVisible = it }
                                )

                                PelneTroNegativeBanner(
                                    message = stringResource(id = R.string.universal_banner_unable_to_save),
                                    visible = saveErrorBannerVisible,
                                    hasButton = true,
                                    backgroundColor = Color(bannerColor),
                                    onDismiss = {
                                        saveErrorBannerVisible = it
                                    }
                                )
                            }
                        }

                        // If the view model result is still initial or loading, lets show that loading.
                        state is DigitalPersonalCodeViewModel.DigitalCodeViewModelState.Initialization -> {
                            ProgressSpinnerModalDefaultText()
                        }
                    }
                }

                is ViewModelResult.Failure -> {
                    // Shown when the area request fails, with back, close and the secondary
                    // buttons hidden and only the primary button visible.
                    ErrorScreen(
                        title = stringResource(R.string.choose_hub_error_getting_user_hubs_title),
                        message = stringResource(R.string.choose_hub_error_getting_user_hubs_description),
                        showBack = false,
                        showClose = false,
                        showPrimary = true,
                        showSecondary = false,
                        showTertiary = false,
                        primaryText = stringResource(R.string.try_again),
                        onPrimaryClick = {},
                        onSecondaryClick = {}
                    )
                }
            }
        }
    }
}

/**
 * Previews the failure path: the area request fails, so ErrorScreen is rendered and the processing
 * save result never reaches the screen.
 */
@Preview
@Composable
fun ErrorLoadingPreview() {
    val errorResponse = ViewModelResult.Failure.forEvent("Error loading security areas")
    val processingResponse = ViewModelResult.Processing.forEvent<AlarmDevice>()
    // Needs a ViewModelStoreOwner from the composition and throws without one. It uses the owner's
    // default creation extras when it provides them, and empty extras otherwise.
    val currentViewModel = (
            LocalViewModelStoreOwner.current ?: throw IllegalStateException(
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            )
            ).let { viewModelStoreOwner ->
        viewModel<AlarmDeviceSettingsViewModel>(
            viewModelStoreOwner = viewModelStoreOwner,
            extras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
                viewModelStoreOwner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
        )
    }

    // A real settings view model is still passed, because ChooseSecurityArea starts collecting its
    // save outcome flow before choosing which branch to show.
    ChooseSecurityArea(
        preSelectedArea = emptyList(),
        areasResult = errorResponse,
        onBack = {},
        onSecurityAreaChanged = {},
        onKeyFobSelected = {},
        saveResult = processingResponse,
        bannerColor = 1,
        settingsViewModel = currentViewModel
    )
}
