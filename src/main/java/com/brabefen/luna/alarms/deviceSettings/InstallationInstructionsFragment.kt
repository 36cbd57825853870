/*
 * Shows installation instructions for the alarm device held in the shared settings view model and,
 * on continue, opens CMS installation content for it. The fragment hosts a ComposeView that
 * collects the view model's device and device-resources state. It picks a CmsType from the
 * device's concrete type and passes the product image URL and two callbacks to the stateless
 * InstallationInstructionsScreen composable. The serial number comes from navigation arguments,
 * while the device comes from the activity-scoped view model.
 */
package com.brabefen.luna.alarms.deviceSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.alarms.AlarmCmsContent.AlarmCmsLauncher
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.model.BreakInSensor
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ProductImage
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@AndroidEntryPoint
class InstallationInstructionsFragment: Hilt_InstallationInstructionsFragment() {
    /**
     * Scoped to the hosting activity, so this is the same instance that other fragments of that
     * activity obtain with activityViewModels.
     */
    private val viewModel: AlarmDeviceSettingsViewModel by activityViewModels()
    private val navArgs: InstallationInstructionsFragmentArgs by navArgs()

    internal fun onNavigateBack() {
        findNavController().popBackStack()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val context = requireContext()

        return ComposeView(context).apply {
            setContent {
                // collectAsState keeps subscribing while this content is composed, so a new device
                // or new resources recompose the screen.
                val deviceResources = viewModel.deviceResources.collectAsState()
                val device = viewModel.currentDevice.collectAsState()
                // Taken from the navigation arguments rather than from the device, so the CMS
                // launch uses the serial number this destination was opened with.
                val deviceSerialNumber = navArgs.deviceSerialNumber

                // For example, a BreakInSensor with reedEnabled true gets
                // INSTALLATION_GUIDE_CONTACT, one with reedEnabled false gets
                // INSTALLATION_GUIDE_VIBRATION, and any other type, including null, gets
                // INSTALLATION_GUIDE.
                val contentType = when (device.value) {
                    is BreakInSensor -> {
                        // The explicit cast is needed because device.value is read through a State
                        // property, which Kotlin cannot smart-cast after the is check.
                        if ((device.value as BreakInSensor).reedEnabled)
                            CmsType.INSTALLATION_GUIDE_CONTACT
                        else
                            CmsType.INSTALLATION_GUIDE_VIBRATION
                    }
                    else -> CmsType.INSTALLATION_GUIDE
                }

                // Falls back to an empty string when either mainImageUrls or its productImage is
                // null, so the screen always gets a non-null String.
                val image = deviceResources.value.mainImageUrls?.productImage ?: ""

                // The continue callback captures contentType and deviceSerialNumber from this
                // composition and calls requireContext only when clicked, which throws if the
                // fragment is detached by then.
                InstallationInstructionsScreen(
                    imageUrl = image,
                    onContinueClick = {
                        AlarmCmsLauncher.launchCmsContent(requireContext(), deviceSerialNumber, contentType)
                    },
                    onBackClick = { onNavigateBack() })
            }
        }
    }

}

/**
 * Holds no state and reports both user actions only through its callbacks, which lets the preview
 * below render it without a fragment or view model.
 */
@Composable
fun InstallationInstructionsScreen(imageUrl: String?, onContinueClick: () -> Unit, onBackClick: () -> Unit) {
    MainTheme {
        Surface {
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(R.string.universal_install_device),
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = onBackClick
                    )
                },
                content = { padding ->
                    ConstraintLayout(
                        Modifier
                            .padding(padding)
                            .fillMaxSize()
                    ) {
                        // The image is pinned to the parent top, the text is linked under the
                        // image, and the button dock is pinned to the parent bottom, so the button
                        // stays at the bottom whatever the image height.
                        val (productImage, instructions, button) = createRefs()
                        ProductImage(
                            modifier = Modifier.constrainAs(productImage) {
                                top.linkTo(parent.top)
                            },
                            imageUrl = imageUrl
                        )
                        PelneTroParagraphMediumText(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = MainTheme.dimens.spacing20)
                                .padding(horizontal = MainTheme.dimens.spacing16)
                                .constrainAs(instructions) {
                                    top.linkTo(productImage.bottom)
                                },
                            text = stringResource(R.string.install_device_instructions),
                            textAlign = TextAlign.Center
                        )
                        PelneTroButtonDock(
                            modifier = Modifier.constrainAs(button) {
                                bottom.linkTo(parent.bottom)
                            }
                        ) {
                            PelneTroPrimaryButton(
                                text = stringResource(R.string.unity_setup_install_instructions),
                                onClick = { onContinueClick() }
                            )
                        }
                    }
                }
            )
        }
    }
}

@Preview
@Composable
fun InstallationInstructionsScreenPreview() {
    InstallationInstructionsScreen(imageUrl = "", onContinueClick = {}, onBackClick = {})
}
