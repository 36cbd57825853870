/*
 * Lets the user choose how a newly mounted button device should behave, either as a panic button
 * or as a doorbell button. The choice comes from a Compose list built from getButtonConfigTypes.
 * Selecting a row rewrites the Button setup data in the activity-scoped view model, with
 * panicAlarmEnabled set from the choice, and then navigates through the global device-setup
 * action. The fragment only works while the shared setup data is a Button.
 */
package com.brabefen.luna.alarms.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.model.Button
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.MainTheme

@AndroidEntryPoint
class MountYourDeviceButtonConfigurationFragment : Hilt_MountYourDeviceButtonConfigurationFragment() {

    val viewModel: AlarmDeviceSetupDataViewModel by activityViewModels()

    fun onConfigSelected(buttonType: ButtonConfigType) {
        // This hard cast requires the current setup data to be a Button, and any other type throws
        // here before the view model is updated.
        val data = viewModel.alarmSetupData as Button
        // Only PANIC_BUTTON maps to true; DOORBELL_BUTTON, the other listed type, stores false.
        val isPanicButton = buttonType == ButtonConfigType.PANIC_BUTTON
        // copy keeps every other field of the Button and changes only panicAlarmEnabled, so the
        // update is written before navigation and the next step reads it.
        viewModel.updateAlarmSetupData(data.copy(panicAlarmEnabled = isPanicButton))
        findNavController().navigate(MountYourDeviceButtonConfigurationFragmentDirections.actionGlobalDeviceSetup())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The ComposeView is built with the activity as its context, unlike
        // InstallationGuideFragment, which uses requireContext().
        return ComposeView(requireActivity()).apply {
            setContent {
                MountYourDeviceButtonConfigurationScreen({ onConfigSelected(it) })
            }
        }
    }
}

@Composable
fun MountYourDeviceButtonConfigurationScreen(
    onClick: (ButtonConfigType) -> Unit,
) {
    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            // The close top bar has an empty title, and its action callback does nothing.
            Scaffold(
                topBar = {
                    PelneTroCloseTopAppBar(
                        modifier = Modifier,
                        title = {},
                        onActionPressed = {},
                        focusRequestorOnNavigate = null
                    )
                },
                content = { paddingValues ->
                    ConstraintLayout(
                        modifier = Modifier
                            .padding(paddingValues)
                            .fillMaxSize()
                    ) {
                        val (title, buttonSelectionList) = createRefs()
                        val spacing16 = MainTheme.dimens.spacing16
                        val spacing28 = MainTheme.dimens.spacing28
                        PelneTroParagraphMediumText(
                            modifier = Modifier
                                .padding(horizontal = spacing16)
                                .constrainAs(title) {
                                    // The title sits 28 dp-spacing tokens from the top, and the
                                    // list below is offset by spacing16 from the title's bottom.
                                    top.linkTo(parent.top, margin = spacing28)
                                },
                            text = stringResource(R.string.configure_button_instructions)
                        )
                        LazyColumn(
                            modifier = Modifier
                                .constrainAs(buttonSelectionList) {
                                    top.linkTo(title.bottom, margin = spacing16)
                                }
                        ) {
                            // Rows appear in the order returned by getButtonConfigTypes, each
                            // labelled with its typeTitle and typeDescription string resources,
                            // and a tap passes that type to onClick.
                            items(getButtonConfigTypes()) { buttonType ->
                                PelneTroListItem(
                                    title = stringResource(buttonType.typeTitle),
                                    subtitle = stringResource(buttonType.typeDescription),
                                    onClick = { onClick(buttonType) }
                                )
                            }
                        }
                    }
                }
            )
        }
    }
}

@Preview
@Composable
fun MountYourDeviceButtonConfigurationScreenPreview() {
    MountYourDeviceButtonConfigurationScreen(onClick = {})
}

/**
 * The list order sets the display order, so the panic option is the first row and the doorbell
 * option is the second.
 */
fun getButtonConfigTypes(): List<ButtonConfigType> =
    listOf(ButtonConfigType.PANIC_BUTTON, ButtonConfigType.DOORBELL_BUTTON)
