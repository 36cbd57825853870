/*
 * Shows the installation step of alarm device setup as a Compose screen: the product image, an
 * instruction text and two buttons. The primary button opens the installation guide content
 * through AlarmCmsLauncher, and when that activity returns, the fragment navigates to the
 * device-installed destination. The secondary button skips ahead by starting
 * AlarmDeviceTestActivity and finishing the host activity. The setup data and device resources
 * come from an AlarmDeviceSetupDataViewModel scoped to the activity, so they are shared with the
 * other setup fragments in the same activity.
 */
package com.brabefen.luna.alarms.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.AlarmCmsContent.AlarmCmsLauncher
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.device_test.AlarmDeviceTestActivity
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
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroSecondaryButton
import com.pelnetro.design.theme.MainTheme

@AndroidEntryPoint
class InstallationGuideFragment : Hilt_InstallationGuideFragment() {

    /**
     * Because it is activity-scoped, this fragment sees the setup data and resources written by
     * earlier steps, not a fresh instance.
     */
    private val viewModel: AlarmDeviceSetupDataViewModel by activityViewModels()

    fun navigateToDeviceInstalled() {
        findNavController().navigate(InstallationGuideFragmentDirections.actionInstallationGuideToDeviceInstalled())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The result of super is discarded; the returned ComposeView is the fragment's only view.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                // An empty string is passed whenever the resources have no main image URLs or no
                // product image, so the screen never gets null.
                val imageUrl = viewModel.deviceResources.mainImageUrls?.productImage ?: ""
                InstallationGuideScreen(imageUrl, { onInstallationInstructions() }, { onContinueClicked() })
            }
        }
    }

    // Returning from the CMS content moves on to the device-installed step
    val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            navigateToDeviceInstalled()
        }

    fun onInstallationInstructions() {
        // The launcher is handed over so that the guide activity's return is delivered to
        // resultLauncher above.
        AlarmCmsLauncher.launchCmsContent(requireContext(),
            viewModel.alarmSetupData.serial,
            CmsType.INSTALLATION_GUIDE,
            resultLauncher)
    }

    fun onContinueClicked() {
        // The safe cast yields false for setup data that is not a BreakInSensor, and `== true`
        // also turns a null flag into false.
        val isBreakInOnly = (viewModel.alarmSetupData as? BreakInSensor)?.isBreakInSensorOnly == true
        requireActivity().apply {
            startActivity(
                AlarmDeviceTestActivity.createIntent(
                    this,
                    viewModel.currentHub,
                    viewModel.alarmSetupData.ID,
                    viewModel.alarmSetupData.deviceType,
                    viewModel.deviceResources.mainImageUrls?.productImage ?: "",
                    true,
                    isBreakInOnly
                )
            )
            // Finishing right after starting the test activity removes this setup activity, so
            // pressing back from the test does not return to this screen.
            finish()
        }
    }
}

@Composable
fun InstallationGuideScreen(productImageUrl: String, onInstallationInstructions: () -> Unit, onContinue: () -> Unit) {
    MainTheme {
        Surface {
            // The top bar is empty, so the Scaffold only supplies the inner padding used below.
            Scaffold(topBar = {}) {
                ConstraintLayout(
                    Modifier
                        .padding(it)
                        .fillMaxSize()) {
                    // The image is pinned to the top, the text hangs below the image, and the
                    // button dock is anchored to the bottom independently of both.
                    val (image, text, buttonDock) = createRefs()
                    ProductImage(
                        Modifier.constrainAs(image) {
                            top.linkTo(parent.top)
                        },
                        productImageUrl)
                    PelneTroParagraphMediumText(
                        Modifier
                            .fillMaxWidth()
                            .padding(top = MainTheme.dimens.spacing20)
                            .padding(horizontal = MainTheme.dimens.spacing16)
                            .constrainAs(text) {
                              top.linkTo(image.bottom)
                            },
                        stringResource(id = R.string.install_device_instructions),
                        textAlign = TextAlign.Center)
                    PelneTroDoubleButtonDock(
                        Modifier
                            .constrainAs(buttonDock) {
                                bottom.linkTo(parent.bottom)
                            },
                        topButton = {
                            PelneTroPrimaryButton(
                                text = stringResource(id = R.string.unity_setup_install_instructions),
                                onClick = onInstallationInstructions
                            )
                        }, botButton = {
                            PelneTroSecondaryButton(
                                text = stringResource(id = R.string.install_continue),
                                onClick = onContinue
                            )
                        })
                }
            }
        }
    }
}

@Composable
@Preview
fun InstallationGuideScreenPreview() {
    // The preview uses an empty image URL and no-op callbacks, so it renders without a view model
    // or navigation.
    InstallationGuideScreen(productImageUrl = "", onInstallationInstructions = {}, onContinue = {})
}
