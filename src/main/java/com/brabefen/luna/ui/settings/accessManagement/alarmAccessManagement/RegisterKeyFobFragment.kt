package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.AlarmCmsContent.AlarmCmsLauncher
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.data.dto.AddDeviceToAlarmRequest
import com.brabefen.luna.alarms.device_test.AlarmDeviceTestActivity
import com.brabefen.luna.alarms.devices.AlarmDeviceSetupDataViewModel
import com.brabefen.luna.alarms.devices.DigitalPersonalCodeViewModel
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.ui.devices.AddingDeviceToHouseViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brabefen.luna.alarms.data.dto.AlarmCredentialType
import com.brabefen.luna.alarms.model.KeyFob
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroHeaderSmallText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.composables.PelneTroVerticalSpacer20
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Hilt injects this fragment through the generated base class; the screen is built entirely in
 * Compose and the fragment supplies the navigation, activity launching and registration callbacks
 * it calls.
 */
@AndroidEntryPoint
class RegisterKeyFobFragment : Hilt_RegisterKeyFobFragment() {
    /**
     * activityViewModels returns the instance owned by the host activity, so setup data and
     * digital code state are shared with other fragments of the same activity, while the
     * adding-device view model is scoped to this fragment only.
     */
    private val alarmSetupViewModelLazy = activityViewModels<AlarmDeviceSetupDataViewModel>()
    private val addingDeviceViewModelLazy = viewModels<AddingDeviceToHouseViewModel>()
    private val digitalCodeViewModelLazy = activityViewModels<DigitalPersonalCodeViewModel>()

    private val addingDeviceViewModel get() = addingDeviceViewModelLazy.value
    private val alarmSetupViewModel get() = alarmSetupViewModelLazy.value
    private val digitalCodeViewModel get() = digitalCodeViewModelLazy.value

    /**
     * Holds the job started by the alarm details request so that registration can wait for it; it
     * stays null until the first composition runs the effect below.
     */
    private var alarmDetailsJob: Job? = null

    /**
     * Registered as a property initializer so it exists before the fragment is started, which the
     * Activity Result API requires; the callback ignores the result code and always tries to open
     * the key fob details.
     */
    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            navigateToKeyFobDetails()
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view returned by the superclass is discarded; the ComposeView built below is the
        // fragment's view.
        super.onCreateView(inflater, container, savedInstanceState)

        return ComposeView(requireContext()).apply {
            setContent {
                // Keyed on Unit, this runs once each time the content enters composition, so
                // recreating the view (for example after returning from the back stack) requests
                // the alarm details again and replaces the stored job.
                LaunchedEffect(Unit) {
                    alarmDetailsJob = alarmSetupViewModel.getAlarmDetails(alarmSetupViewModel.alarmSetupData.alarmId)
                }
                // The status bar colour is read from the activity window and passed on so both
                // banners match it.
                RegisterKeyFobScreen(
                    alarmDeviceSetupDataViewModel = alarmSetupViewModel,
                    addingDeviceToHouseViewModel = addingDeviceViewModel,
                    digitalPersonalCodeViewModel = digitalCodeViewModel,
                    bannerColor = requireActivity().window.statusBarColor,
                    onBackClick = ::onNavigateBack,
                    onCredentialsFound = ::launchTestActivity,
                    onGetHelpClick = ::onGetHelp,
                    registerKeyFob = ::addKeyFobToHouse
                )
            }
        }
    }

    /**
     * Back from the screen closes the whole activity rather than popping the fragment back stack.
     */
    private fun onNavigateBack() {
        requireActivity().finish()
    }

    /**
     * Called from the screen's coroutine scope. With a null job the add request is sent at once;
     * join returns immediately if the details job already completed or was cancelled.
     */
    suspend fun addKeyFobToHouse(alarmId: String, addDeviceToAlarmRequest: AddDeviceToAlarmRequest) {
        // Wait for the alarm details request to finish before adding the device
        alarmDetailsJob?.join()
        addingDeviceViewModel.addDeviceToHouse(addDeviceToAlarmRequest, alarmId)
    }

    /**
     * The product image URL falls back to an empty string when the device resources have no main
     * image URLs.
     */
    private fun launchTestActivity() {
        val alarmTestKeyFob = AlarmDeviceTestActivity.createIntent(
            requireContext(),
            alarmHub = alarmSetupViewModel.currentHub,
            deviceId = alarmSetupViewModel.alarmSetupData.ID,
            deviceType = AAEDeviceType.KEYFOB,
            imageUrl = alarmSetupViewModel.deviceResources.mainImageUrls?.productImage ?: "",
            isFromSetup = false
        )
        // When the test activity returns, the launcher callback navigates to the key fob details.
        activityResultLauncher.launch(alarmTestKeyFob)
    }

    private fun onGetHelp() {
        AlarmCmsLauncher.launchCmsContent(
            requireContext(),
            alarmSetupViewModel.alarmSetupData.serial,
            CmsType.TROUBLESHOOTING_PAIRING
        )
    }

    /**
     * The destination check skips navigation when the controller is already on the details screen,
     * such as when the callback fires again after the first navigation.
     */
    fun navigateToKeyFobDetails() {
        if (findNavController().currentDestination?.id != R.id.keyFobDetailsFragment) {
            findNavController()
                .navigate(
                    RegisterKeyFobFragmentDirections.actionRegisterKeyFobFragmentKeyFobDetailsFragment()
                )
        }
    }
}


/**
 * Renders the registration screen and reacts to three streams: the add-device view state, the
 * delete-credentials state and the updated credentials flow that triggers the test activity.
 */
@Composable
internal fun RegisterKeyFobScreen(
    alarmDeviceSetupDataViewModel: AlarmDeviceSetupDataViewModel,
    addingDeviceToHouseViewModel: AddingDeviceToHouseViewModel,
    digitalPersonalCodeViewModel: DigitalPersonalCodeViewModel,
    bannerColor: Int,
    onBackClick: () -> Unit,
    onCredentialsFound: () -> Unit,
    onGetHelpClick: () -> Unit,
    registerKeyFob: suspend (alarmId: String, request: AddDeviceToAlarmRequest) -> Unit,
) {
    // The initial Processing value means nothing happens until the view model emits its first real
    // state.
    val viewResult by addingDeviceToHouseViewModel.viewState.collectAsState(ViewModelResult.Processing.forEvent())
    val deleteResult by digitalPersonalCodeViewModel.deleteUserCredentialsViewState.collectAsState()

    val scope = rememberCoroutineScope()
    // remember evaluates this only on first composition, so the success banner reflects the delete
    // result at that moment; later changes of deleteResult do not show it again.
    val isSuccessBannerVisible = remember { mutableStateOf(deleteResult is ViewModelResult.Success) }
    val isNotFoundBannerVisible = remember { mutableStateOf(false) }
    val isRegistrationInProgress = remember { mutableStateOf(false) }

    // Resolved here because stringResource is composable and cannot be called inside the click
    // handler's coroutine.
    val liveDisplayName = stringResource(id = R.string.device_key_fob)

    // This when is evaluated on every recomposition, so each branch's side effects depend on the
    // current view state rather than on a single transition.
    when (val it = viewResult) {
        is ViewModelResult.Failure -> {
            // A failed add hides the spinner and shows the device-not-found banner.
            isRegistrationInProgress.value = false
            isNotFoundBannerVisible.value = true
        }
        is ViewModelResult.Processing -> {
            // do nothing
        }
        is ViewModelResult.Success -> {
            // The cast assumes the success value of this view state is a KeyFob; any other type
            // throws ClassCastException.
            val keyFob = it.value as KeyFob

            // Keyed on Unit, this runs once while the Success branch stays in composition; it
            // restarts only if the branch leaves and re-enters composition.
            LaunchedEffect(Unit) {
                // Both properties are written into the shared request before the update call that
                // receives the key fob's alarm id and the stored user credentials id.
                digitalPersonalCodeViewModel.updateUserCredentialsRequest.addProperty("type", AlarmCredentialType.KeyFob.value)
                digitalPersonalCodeViewModel.updateUserCredentialsRequest.addProperty("keyFobID", keyFob.ID)
                digitalPersonalCodeViewModel.updateAlarmUserCredentials(keyFob.alarmId, alarmDeviceSetupDataViewModel.userCredentialsId)

                // The setup data is updated with the registered key fob so later screens can read
                // its ID, as launchTestActivity does through alarmSetupData.ID.
                alarmDeviceSetupDataViewModel.updateAlarmSetupData(keyFob)
            }
        }
    }

    // collectLatest keeps collecting for as long as the screen is composed; a null emission is
    // ignored.
    LaunchedEffect(Unit) {
        digitalPersonalCodeViewModel.credentialsUpdated.collectLatest {
            it?.let {
                // The test activity opens only when at least one returned credential has the key
                // fob type; a null credentials list or no match does nothing.
                if (it.credentials?.firstOrNull { it.type == AlarmCredentialType.KeyFob.value } != null) {
                    onCredentialsFound()
                }
            }
        }
    }

    // The hardware back button behaves the same as the top bar's back arrow.
    com.brabefen.luna.alarms.deviceSettings.BackHandler {
        onBackClick()
    }

    MainTheme {
        Surface() {
            // Children of this Box are drawn in order, so the banners and spinner declared after
            // the Scaffold overlay it.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                Scaffold(
                    topBar = {
                        PelneTroTopBar(
                            title = stringResource(id = R.string.register_key_fob),
                            navIcon = Icons.ARROW_LEFT.resId,
                            onNavClick = {
                                onBackClick()
                            }
                        )
                    }
                ) { paddingValues ->
                    Column(modifier = Modifier.padding(paddingValues).fillMaxSize()) {
                        // weight(1f) gives the list the remaining height so the button dock stays
                        // pinned at the bottom.
                        LazyColumn(modifier = Modifier.weight(1f)) {
                            item {
                                com.brabefen.luna.ui.common.ProductImage(imageUrl = alarmDeviceSetupDataViewModel.deviceResources.mainImageUrls?.productImage.orEmpty())
                                PelneTroVerticalSpacer20()
                            }
                            item {
                                PelneTroHeaderSmallText(text = stringResource(id = R.string.register_key_fob_header))
                                PelneTroVerticalSpacer20()
                            }
                            item {
                                Box(modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16)) {
                                    PelneTroParagraphMediumText(
                                        text = stringResource(id = R.string.press_security_button_register_key_fob),
                                    )
                                }
                            }
                        }

                        // The top button starts registration and the bottom button opens the
                        // troubleshooting help content.
                        PelneTroDoubleButtonDock(
                            topButton = {
                                PelneTroPrimaryButton(text = stringResource(id = R.string.register_key_fob), onClick = {
                                    isRegistrationInProgress.value = true

                                    scope.launch {
                                        // Built at click time so it uses the current security area
                                        // ids and serial; the third argument is passed as an empty
                                        // string and the name comes from the view model given the
                                        // localized key fob label.
                                        val request = AddDeviceToAlarmRequest(
                                            alarmDeviceSetupDataViewModel.userSecurityAreaIds,
                                            alarmDeviceSetupDataViewModel.alarmSetupData.serial,
                                            "",
                                            addingDeviceToHouseViewModel.keyFobDeviceName(liveDisplayName)
                                        )

                                        // This suspends until the alarm details job has finished
                                        // and then issues the add request through the fragment
                                        // callback.
                                        registerKeyFob(alarmDeviceSetupDataViewModel.alarmSetupData.alarmId, request)
                                    }
                                })
                            },
                            botButton = {
                                PelneTroTertiaryButton(
                                    text = stringResource(id = R.string.get_help),
                                    onClick = onGetHelpClick
                                )
                            }
                        )
                    }
                }

                // Persistent banner shown only when the screen first composed with a successful
                // delete; dismissing it writes the reported visibility back to state.
                PelneTroPositiveBanner(
                    title = stringResource(id = R.string.successfully_unregistered),
                    visible = isSuccessBannerVisible.value,
                    backgroundColor = Color(bannerColor),
                    isPersistent = true,
                    onDismiss = { isVisible -> isSuccessBannerVisible.value = isVisible }
                )

                // Shown after a failed add; the dismiss callback stores the visibility it reports.
                PelneTroNegativeBanner(
                    title = stringResource(id = R.string.device_not_found),
                    message = stringResource(id = R.string.press_help_instructions),
                    visible = isNotFoundBannerVisible.value,
                    backgroundColor = Color(bannerColor),
                    isPersistent = true,
                    hasLeadingIcon = true,
                    onDismiss = { isVisible -> isNotFoundBannerVisible.value = isVisible }
                )

                // Set on click and cleared only in the Failure branch; the Success path leaves the
                // spinner showing while the credential update and navigation proceed.
                if (isRegistrationInProgress.value) {
                    ProgressSpinnerModalDefaultText()
                }
            }
        }
    }
}

@Preview
@Composable
internal fun RegisterKeyFobScreenPreview() {
    // Creates the three view models with viewModel() and passes no-op callbacks so the screen can
    // render in the preview.
    RegisterKeyFobScreen(viewModel(), viewModel(), viewModel(), 1, {}, {}, {}, { s: String, addDeviceToAlarmRequest: AddDeviceToAlarmRequest -> }, )
}
