/*
 * A screen for picking one lock from lists of locks grouped under section titles, which then hands
 * the chosen lock to `onContinue`. The current choice lives in remembered local state. Each row
 * reads that state to draw its check mark, and a tap on a row can write to it. The continue button
 * reads the same state to decide whether it is enabled. A preview at the end renders the screen
 * with sample sections.
 */
package com.brabefen.luna.orchestra.v1.request.screens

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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.brabefen.luna.R
import com.brabefen.luna.orchestra.util.simplified.BridgeInfo
import com.brabefen.luna.orchestra.util.simplified.HouseInfo
import com.brabefen.luna.orchestra.util.simplified.LockInfo
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer20
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * `onBack` runs from the top bar's navigation icon, and `onContinue` runs only from the continue
 * button. `info` only seeds the selection. Because `remember` has no keys, changing `info` or
 * `availableLocks` after the first composition does not reset the choice.
 */
@Composable
internal fun ChooseDoor(
    onBack: () -> Unit,
    onContinue: (LockInfo) -> Unit,
    availableLocks: Map<String, List<LockInfo>>,
    info: LockInfo? = null
) {
    // Without a given lock, start with the first lock of the first section
    var selectedLock by remember { mutableStateOf(info ?: availableLocks.entries.firstOrNull()?.value?.firstOrNull()) }

    MainTheme {
        Surface {
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(R.string.orihs_lock_selector_activity_title),
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = onBack
                    )
                },
                content = { paddings ->

                    Box(
                        modifier = Modifier
                            .padding(paddings)
                            .fillMaxSize(),
                        contentAlignment = Alignment.TopStart
                    ) {

                        // The column scrolls inside a `Box`, so the button dock added later in the
                        // same `Box` sits over its lower edge instead of scrolling with it.
                        Column(
                            modifier = Modifier.verticalScroll(rememberScrollState()),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {

                            PelneTroVerticalSpacer20()

                            PelneTroParagraphMediumText(
                                modifier = Modifier.padding(horizontal = 16.dp),
                                text = stringResource(R.string.ihs_access_request_select_door_descr)
                            )

                            // Sections appear in the map's own iteration order, with a header for
                            // every key, even one whose list is empty.
                            availableLocks.forEach { (section, locks) ->

                                PelneTroSectionHeader(title = section)

                                // A lock that appears twice in the map gets two rows, and both
                                // rows show the check once it is selected.
                                locks.forEach { lock ->

                                    val isOnline = lock.bridgeInfo?.isOnline == true
                                    // The rows are matched against the selection with `equals`, so
                                    // the check mark follows whatever equality `LockInfo` defines.
                                    val isChecked = lock == selectedLock
                                    val trailingIconRes = if (isChecked) Icons.CHECK.resId else null
                                    // A lock whose `bridgeInfo` is null, or whose `isOnline` is
                                    // not true, gets the offline subtitle.
                                    val supportingString = if (isOnline) null else stringResource(R.string.offline)
                                    PelneTroCompactItem(
                                        title = lock.name,
                                        subtitle = supportingString,
                                        trailingIconRes = trailingIconRes,
                                        trailingTint = MainTheme.colors.contentPrimary,
                                        onClick = {
                                            if (!isChecked && isOnline) {
                                                // Only an online lock that is not already selected
                                                // can become the selection. However, the starting
                                                // selection can still be an offline lock, because
                                                // the seed from `info` or the first entry is never
                                                // checked for being online.
                                                selectedLock = lock
                                            }
                                        }
                                    )
                                }
                            }

                            PelneTroVerticalSpacer20()

                            PelneTroParagraphSmallText(
                                modifier = Modifier.padding(horizontal = 16.dp),
                                text = stringResource(R.string.orihs_lock_selection_footnote)
                            )
                        }

                        // The dock is aligned to the bottom of the `Box`, so it stays pinned while
                        // the column scrolls.
                        PelneTroButtonDock(modifier = Modifier.align(Alignment.BottomCenter)) {

                            val text = stringResource(R.string.all_continue)
                            // This is false when nothing is selected, for example when
                            // `availableLocks` is empty. It is also false when the seeded lock has
                            // no bridge or an offline bridge, so the user must tap an online row
                            // first.
                            val enabled = (selectedLock?.bridgeInfo?.isOnline == true)

                            // The `let` keeps a null selection from ever reaching `onContinue`.
                            PelneTroPrimaryButton(
                                text = text,
                                enabled = enabled,
                                onClick = {
                                    selectedLock?.let { onContinue(it) }
                                }
                            )
                        }
                    }
                }
            )
        }
    }
}

/**
 * The preview renders the screen with no-op callbacks.
 */
@Composable
@Preview
private fun ChooseDoorPreview() {

    // Two of the three sample locks have a null `bridgeInfo`, so they show the offline subtitle
    // and cannot be tapped into the selection.
    val availableLocks: Map<String, List<LockInfo>> =
        mapOf(
            "Hus ett" to listOf(
                LockInfo(
                    id = "L123",
                    name = "Framsidan",
                    lockDescription = null,
                    houseInfo = HouseInfo(id = "h1", name = "Hus ett"),
                    bridgeInfo = BridgeInfo("b1", "online")
                ),
                LockInfo(
                    id = "L124",
                    name = "Garaget",
                    lockDescription = null,
                    houseInfo = HouseInfo(id = "h1", name = "Hus ett"),
                    bridgeInfo = null
                )
            ),
            "Sommarstugan" to listOf(
                LockInfo(
                    id = "L125",
                    name = "Altandörren",
                    lockDescription = null,
                    houseInfo = HouseInfo(id = "h2", name = "Sommarstugan"),
                    bridgeInfo = null
                )
            ),
        )

    // This value is passed as `info` and only seeds the screen's own remembered selection. Its
    // setter is never called, so taps in the preview change only the state inside `ChooseDoor`.
    var selectedLock by remember { mutableStateOf(availableLocks["Hus ett"]?.firstOrNull()) }

    ChooseDoor(
        info = selectedLock,
        onBack = {},
        onContinue = {},
        availableLocks = availableLocks
    )
}
