/*
 * Shows an instruction screen in Compose with a top bar, three title-and-body instruction rows and
 * a bottom dock holding one continue button. The screen keeps no state of its own. It reports the
 * user's choice only through its two callbacks: the button fires onContinue, while the top bar
 * arrow and the system back press both fire onCancel, so the caller handles navigation in every
 * case.
 */
package com.brabefen.luna.ui.common.universal.setup.fingerprint

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.pelnetro.design.composables.PelneTroHorizontalSpacer8
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

internal val ContentHeight = 240.dp

@Composable
fun FingerPrintGDPRGuestInstructionsScreen(
    onContinue: () -> Unit,
    onCancel: () -> Unit,
) {
    // The hardware back press goes to the same cancel callback as the top bar arrow, so both ways
    // of leaving this screen end up on one exit path.
    BackHandler {
        onCancel()
    }
    Scaffold(
        topBar = {
            PelneTroTopBar(
                title = stringResource(id = R.string.gdpr_guest_consent_instruction_title),
                navIcon = Icons.ARROW_LEFT.resId,
                onNavClick = onCancel,
            )
        },
        containerColor = MainTheme.colors.background,
        content = {
            Column(
                modifier = Modifier
                    .padding(it)
                    .fillMaxSize(),
            ) {
                // Each InstructionItems call adds its own spacer, so this spacer and the first
                // row's spacer together sit above the first row.
                PelneTroVerticalSpacer16()
                Column(
                    verticalArrangement = Arrangement.SpaceEvenly,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing12),
                ) {
                    // The rows appear in call order, each pairing a title string with its body
                    // string, so adding a step means adding one more call with both resource ids.
                    InstructionItems(R.string.gdpr_guest_consent_instruction_parental_guidance_title, R.string.gdpr_guest_consent_instruction_parental_guidance_body)
                    InstructionItems(R.string.gdpr_guest_consent_instruction_fingerprint_title, R.string.gdpr_guest_consent_instruction_fingerprint_body)
                    InstructionItems(R.string.gdpr_guest_consent_instruction_ask_title, R.string.gdpr_guest_consent_instruction_ask_body)
                }
            }
        },
        bottomBar = {
            PelneTroButtonDock {
                PelneTroPrimaryButton(
                    text = stringResource(id = R.string.all_continue),
                    onClick = onContinue,
                )
            }
        },
    )
}

/**
 * Lays out one instruction as a row, and both arguments are string resource ids resolved here.
 */
@Composable
internal fun InstructionItems(titleRes: Int, bodyRes: Int) {
    PelneTroVerticalSpacer16()
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The title gets a fixed width of spacing16 and is centred in it, so every row's body
        // starts at the same horizontal position.
        PelneTroParagraphMediumText(
            modifier = Modifier.width(MainTheme.dimens.spacing16),
            text = stringResource(id = titleRes),
            textAlign = TextAlign.Center,
        )
        PelneTroHorizontalSpacer8()
        // weight(1f) gives the body all the width left in the row, so long text wraps instead of
        // pushing the title aside.
        PelneTroParagraphMediumText(
            modifier = Modifier.weight(1f),
            text = stringResource(id = bodyRes),
        )
    }
}

@Preview
@Composable
fun FingerPrintGDPRGuestInstructionsScreenPreview() {
    // The first lambda binds to onContinue and the trailing lambda to onCancel, so both actions do
    // nothing in the preview.
    FingerPrintGDPRGuestInstructionsScreen({}) { }
}
