/*
 * Shows the settings menu for one mode, chosen by the mode navigation argument. The fragment picks
 * the title and instruction text from that mode and gives ModeSettingsScreen one callback per row.
 * Each callback navigates to the delay or volume settings destination, passing a VolumeSettings
 * kind along with the unchanged mode. ModeSettingsScreen holds no state of its own: it renders the
 * instructions as HTML plus five list rows, so the two previews can drive it with no-op lambdas.
 */
package com.brabefen.luna.alarms.security_areas

import android.os.Bundle
import androidx.core.text.HtmlCompat
import com.brabefen.luna.utils.toAnnotatedString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.ui.BaseFragment
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

class ModeSettingsFragment : BaseFragment() {

    private val args by navArgs<ModeSettingsFragmentArgs>()

    /**
     * The entry and exit delay rows share the delay destination and differ only in the
     * VolumeSettings value. The mode is passed on unchanged.
     */
    fun onEntryDelayClicked() {
        findNavController().navigate(
            ModeSettingsFragmentDirections.actionSecurityAreaDelaySettings(
                VolumeSettings.ENTRY_DELAY,
                args.mode
            )
        )
    }

    /**
     * Entry delay, exit delay and confirmation volume all use the same volume destination and are
     * told apart only by the VolumeSettings value.
     */
    fun onEntryDelayVolumeClicked() {
        findNavController().navigate(
            ModeSettingsFragmentDirections.actionSecurityAreaVolumeSettings(
                VolumeSettings.ENTRY_DELAY,
                args.mode
            )
        )
    }

    fun onExitDelayClicked() {
        findNavController().navigate(
            ModeSettingsFragmentDirections.actionSecurityAreaDelaySettings(
                VolumeSettings.EXIT_DELAY,
                args.mode
            )
        )
    }

    fun onExitDelayVolumeClicked() {
        findNavController().navigate(
            ModeSettingsFragmentDirections.actionSecurityAreaVolumeSettings(
                VolumeSettings.EXIT_DELAY,
                args.mode
            )
        )
    }

    /**
     * Confirmation has no delay row, only this volume route.
     */
    fun onConfirmationVolumeClicked() {
        findNavController().navigate(
            ModeSettingsFragmentDirections.actionSecurityAreaVolumeSettings(
                VolumeSettings.CONFIRMATION,
                args.mode
            )
        )
    }

    private fun onNavigateBack() {
        findNavController().popBackStack()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Built on the fragment's context. The strings are resolved inside setContent because
        // stringResource needs a composition.
        return ComposeView(requireContext()).apply {
            setContent {
                // Only HOME gets the home texts; AWAY and NONE both get the away texts.
                val title = if (args.mode == ModeSettings.HOME) {
                    stringResource(R.string.home_mode_settings)
                } else stringResource(R.string.away_mode_settings)

                val description = if (args.mode == ModeSettings.HOME) {
                    stringResource(R.string.home_mode_settings_instructions)
                } else {
                    stringResource(R.string.away_mode_settings_instructions)
                }

                // Function references tie each row and the back arrow to this fragment's
                // navigation.
                ModeSettingsScreen(
                    title = title,
                    instructions = description,
                    entryDelayClick = ::onEntryDelayClicked,
                    entryDelayVolumeClick = ::onEntryDelayVolumeClicked,
                    exitDelayClick = ::onExitDelayClicked,
                    exitDelayVolumeClick = ::onExitDelayVolumeClicked,
                    confirmationVolumeClick = ::onConfirmationVolumeClicked,
                    backClick = ::onNavigateBack
                )
            }
        }
    }
}

/**
 * Arguments are passed by position, so they must follow ModeSettingsScreen's parameter order:
 * title, instructions, the five row callbacks, then back.
 */
@Preview
@Composable
fun AwayModeSettingsScreenPreview() {
    ModeSettingsScreen(
        stringResource(R.string.away_mode_settings),
        stringResource(R.string.away_mode_settings_instructions),
        {},
        {},
        {},
        {},
        {},
        {}
    )
}

/**
 * The same as the away preview but with the home texts; every callback is a no-op.
 */
@Preview
@Composable
fun HomeModeSettingsScreenPreview() {
    ModeSettingsScreen(
        stringResource(R.string.home_mode_settings),
        stringResource(R.string.home_mode_settings_instructions),
        {},
        {},
        {},
        {},
        {},
        {}
    )
}

/**
 * Row callbacks are invoked directly by the list items, and backClick by the top bar arrow. The
 * screen never navigates by itself.
 */
@Composable
fun ModeSettingsScreen(
    title: String,
    instructions: String,
    entryDelayClick: () -> Unit,
    entryDelayVolumeClick: () -> Unit,
    exitDelayClick: () -> Unit,
    exitDelayVolumeClick: () -> Unit,
    confirmationVolumeClick: () -> Unit,
    backClick: () -> Unit
) {
    MainTheme {
        Surface(Modifier.fillMaxSize()) {
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title,
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = backClick)
                },
                content = { innerPadding ->
                    Column(
                        modifier = Modifier
                            .padding(innerPadding)
                            .fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The instructions string is parsed as HTML in legacy mode and then
                        // converted with the project's toAnnotatedString, so markup in the string
                        // resource is not shown as raw tags.
                        PelneTroParagraphMediumText(
                            text = HtmlCompat.fromHtml(instructions, HtmlCompat.FROM_HTML_MODE_LEGACY).toAnnotatedString(),
                            modifier = Modifier
                                .padding(MainTheme.dimens.spacing16))

                        // Rows appear in a fixed order: entry delay, entry delay volume, exit
                        // delay, exit delay volume, then confirmation volume. Only the two delay
                        // rows have a subtitle.
                        PelneTroListItem(
                            title = stringResource(id = R.string.entry_delay),
                            subtitle = stringResource(id = R.string.entry_delay_instructions_security_areas),
                            onClick = entryDelayClick)

                        PelneTroListItem(
                            title = stringResource(id = R.string.entry_delay_volume),
                            onClick = entryDelayVolumeClick)

                        PelneTroListItem(
                            title = stringResource(id = R.string.exit_delay),
                            subtitle = stringResource(id = R.string.exit_delay_instructions),
                            onClick = exitDelayClick)

                        PelneTroListItem(
                            title = stringResource(R.string.exit_delay_volume),
                            onClick = exitDelayVolumeClick)

                        PelneTroListItem(
                            title = stringResource(R.string.confirmation_volume),
                            onClick = confirmationVolumeClick)
                    }
                })
        }
    }
}
