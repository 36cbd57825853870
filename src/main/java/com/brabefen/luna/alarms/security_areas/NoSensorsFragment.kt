/*
 * Shows a security area that has no sensors assigned, with an optional banner over the top of the
 * screen. The fragment passes three things into NoSensorsScreen: the activity-scoped
 * SecurityAreasViewModel, the activity's status bar colour and the showBanner navigation argument.
 * The screen reads the selected area's names from the view model. Both the top bar arrow and the
 * system back press call the same onBack, which navigates to the security area settings
 * destination.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@AndroidEntryPoint
class NoSensorsFragment : Hilt_NoSensorsFragment() {
    private val viewModel: SecurityAreasViewModel  by activityViewModels()
    private val args: NoSensorsFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                // Read during composition as an ARGB int, so the banner background matches the
                // status bar colour at that moment.
                val statusBarColor = requireActivity().window.statusBarColor
                NoSensorsScreen(
                    viewModel = viewModel,
                    bannerColor = statusBarColor,
                    notification = args.showBanner,
                    onBack = ::onNavigateBack
                )
            }
        }
    }

    /**
     * Navigates through the generated action rather than popping, so the resulting back stack
     * depends on how that action is defined in the navigation graph.
     */
    private fun onNavigateBack() = findNavController().navigate(NoSensorsFragmentDirections.actionSecurityAreaSettings())
}

@Composable
internal fun NoSensorsScreen(
    viewModel: SecurityAreasViewModel,
    bannerColor: Int,
    notification: Boolean,
    onBack: () -> Unit,
) {
    // Seeded once from the argument. Recompositions with a different notification value keep the
    // current state, and only the banner's onDismiss changes it.
    var checked by remember { mutableStateOf(notification) }

    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            // Top-start alignment, together with drawing the banner after the Scaffold, places the
            // banner over the top of the content instead of pushing the content down.
            Box(contentAlignment = Alignment.TopStart) {
                Scaffold(
                    topBar = {
                        PelneTroTopBar(
                            stringResource(R.string.security_area_devices),
                            navIcon = Icons.ARROW_LEFT.resId,
                            onNavClick = onBack
                        )
                    },
                    content = {
                        Column(
                            modifier = Modifier
                                .padding(it)
                                .fillMaxSize()
                                .verticalScroll(rememberScrollState()),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The title is the area's own name and the subtitle is the areaName of
                            // its hubFirmwareAreaId, both read from selectedSecurityArea at
                            // composition.
                            PelneTroSectionHeader(
                                title = viewModel.selectedSecurityArea.name,
                                subtitle = viewModel.selectedSecurityArea.hubFirmwareAreaId.areaName
                            )
                            PelneTroParagraphMediumText(
                                modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
                                text = stringResource(R.string.no_sensors_assigned)
                            )
                        }
                    }
                )
                PelneTroPositiveBanner(
                    message = stringResource(id = R.string.orchestra_dashboard_unenrolled),
                    visible = checked,
                    backgroundColor = Color(bannerColor),
                    onDismiss = {
                        checked = it
                    },
                )
            }
        }
    }
    // Makes the system back press follow the same route as the top bar arrow.
    BackHandler {
        onBack()
    }
}
