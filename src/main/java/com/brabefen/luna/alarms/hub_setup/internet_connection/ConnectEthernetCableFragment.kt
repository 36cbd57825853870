/*
 * Shows the hub-setup step that asks the user to plug in an Ethernet cable, built as a Compose
 * screen hosted inside a Hilt-injected fragment. The fragment owns navigation and the
 * troubleshooting action and passes them as plain callbacks into ConnectEthernetCableScreen, so
 * the composable itself holds no navigation or view-model state. The product image URL is read
 * from the activity-scoped setup view model when the content is set. Continuing moves on to the
 * secure-connection step, and the back arrow pops the back stack.
 */
package com.brabefen.luna.alarms.hub_setup.internet_connection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.AlarmCmsContent.startCmsActivity
import com.brabefen.luna.alarms.devices.AlarmDeviceSetupDataViewModel
import com.brabefen.luna.commons.model.AAEDeviceType
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ProductImage
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@AndroidEntryPoint
class ConnectEthernetCableFragment : Hilt_ConnectEthernetCableFragment() {

    /**
     * Scoped to the host activity rather than this fragment, so every fragment in that activity
     * that asks for this view model the same way gets the same instance.
     */
    private val viewModel: AlarmDeviceSetupDataViewModel by activityViewModels()

    private fun navigateBack() {
        // Returns to whichever destination sits below this one on the navigation back stack.
        findNavController().popBackStack()
    }

    private fun onContinueClicked() {
        // Uses the generated direction object, so the target must exist as an action from this
        // destination in the navigation graph.
        findNavController().navigate(ConnectEthernetCableFragmentDirections.actionConnectEthernetCableFragmentToEstablishSecureConnection())
    }

    fun onTroubleShootClicked() {
        // Opens content for the no-LED case of an alarm hub, matching the secondary button's
        // label.
        startCmsActivity(requireContext(), CmsType.NO_LED_LIGHT, AAEDeviceType.ALARM_HUB)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The value returned by the superclass is not used; the view this method returns is the
        // ComposeView built below.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                // Method references route button taps back to the fragment. The image URL falls
                // back to an empty string when either mainImageUrls or its productImage is null.
                ConnectEthernetCableScreen(
                    ::navigateBack,
                    ::onContinueClicked,
                    ::onTroubleShootClicked,
                    viewModel.deviceResources.mainImageUrls?.productImage ?: ""
                )
            }
        }
    }
}

@Composable
fun ConnectEthernetCableScreen(
    navigateBack: () -> Unit,
    onContinue: () -> Unit,
    onTroubleShoot: () -> Unit,
    productImageUrl: String,
) {
    MainTheme {
        Surface(Modifier.fillMaxSize()) {
            Scaffold(topBar = {
                PelneTroTopBar(
                    title = stringResource(id = R.string.nav_title_internet_connection),
                    navIcon = Icons.ARROW_LEFT.resId,
                    onNavClick = navigateBack
                )
            }) { paddingValues ->
                ConstraintLayout(
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxSize()
                ) {
                    // One reference for each of the three children constrained below.
                    val (instructionsRef, productImageRef, buttonsRef) = createRefs()
                    ProductImage(
                        Modifier.constrainAs(productImageRef) {
                            // The image is anchored to the top; the instructions text hangs from
                            // its bottom edge.
                            top.linkTo(parent.top)
                        },
                        imageUrl = productImageUrl
                    )
                    PelneTroParagraphMediumText(
                        modifier = Modifier
                            .padding(MainTheme.dimens.spacing16)
                            .constrainAs(instructionsRef) {
                                top.linkTo(productImageRef.bottom)
                            },
                        text = stringResource(id = R.string.connect_ethernet_cable_instructions),
                    )
                    PelneTroDoubleButtonDock(
                        modifier = Modifier.constrainAs(buttonsRef) {
                            // The button dock is pinned to the bottom of the padded area,
                            // independently of the image and text above.
                            bottom.linkTo(parent.bottom)
                        },
                        topButton = {
                            PelneTroPrimaryButton(
                                text = stringResource(id = R.string.all_continue),
                                onClick = onContinue,
                            )
                        },
                        botButton = {
                            PelneTroTertiaryButton(
                                text = stringResource(id = R.string.i_dont_see_led_light),
                                onClick = onTroubleShoot,
                            )
                        }
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun ConnectEthernetCableScreenPreview() {
    // Renders the screen with no-op callbacks and an empty image URL, so no fragment or view model
    // is needed.
    ConnectEthernetCableScreen({}, {}, {}, "")
}
