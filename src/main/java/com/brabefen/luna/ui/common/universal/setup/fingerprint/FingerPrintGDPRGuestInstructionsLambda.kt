/*
 * Lays out the guest consent instructions. A warning icon is centred above a left-aligned block
 * with an intro paragraph and three numbered instruction rows, all taken from string resources.
 * content takes its padding from the caller, and the companion exposes one shared instance.
 */
package com.brabefen.luna.ui.common.universal.setup.fingerprint

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

internal class FingerPrintGDPRGuestInstructionsLambda {
    @Composable
    fun content(padding: PaddingValues) {
        // The caller's padding is applied after fillMaxSize, so the whole layout stays inside the
        // space the caller reserves.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // height comes first, so ContentHeight fixes the icon's height and the later size call
            // only sets its width to spacing64.
            PelneTroIcon(
                modifier = Modifier
                    .height(ContentHeight)
                    .size(MainTheme.dimens.spacing64),
                icon = Icons.EXCLAMATION_CIRCLE,
            )
            // fillMaxSize here takes the space left in the outer Column below the icon, and the
            // spacing16 padding insets the text on every side.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(MainTheme.dimens.spacing16),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                PelneTroParagraphMediumText(text = stringResource(R.string.gdpr_guest_consent_instruction))

                // Each row pairs a list-marker string with its instruction text, and the order of
                // these calls sets the on-screen order.
                InstructionItems(R.string.list_item_one, R.string.gdpr_guest_consent_instruction_one)
                InstructionItems(R.string.list_item_two, R.string.gdpr_guest_consent_instruction_two)
                InstructionItems(R.string.list_item_three, R.string.gdpr_guest_consent_instruction_three)
            }
        }
    }

    companion object {
        val instance = FingerPrintGDPRGuestInstructionsLambda()
    }

}
