/*
 * Lays out a checkbox next to an annotated privacy message in one row. Top alignment makes the box
 * line up with the first line of multi-line text. The caller supplies the check state and receives
 * changes through onCheckChanged, so the box only changes when the caller passes in the new state.
 */
package com.brabefen.luna.onboard.common.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.pelnetro.design.composables.CheckboxState
import com.pelnetro.design.composables.Checkbox
import com.pelnetro.design.composables.PelneTroHorizontalSpacer12
import com.pelnetro.design.theme.FontStyles
import com.pelnetro.design.theme.MainTheme

@Composable
fun PrivacyMessageRow(
    privacyCheckState: CheckboxState,
    privacyMessage: AnnotatedString,
    onCheckChanged: ((CheckboxState) -> Unit)? = {}
) {

        Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
            Checkbox(
                modifier = Modifier
                    .padding(top = 2.dp)
                    .size(MainTheme.dimens.spacing24),
                state = privacyCheckState,
                onStateChanged = { onCheckChanged?.invoke(it) }
            )

            PelneTroHorizontalSpacer12()
            // The caller's AnnotatedString spans are kept. The weight override changes only the
            // base paragraphSmall style, and spans that set their own weight still apply on top of
            // it.
            Text(text = privacyMessage,
                style = FontStyles.paragraphSmall.copy(fontWeight = FontWeight.Normal))
        }

}

@Composable
@Preview
fun PrivacyMessageRowPreview() {
    PrivacyMessageRow(CheckboxState.UNCHECKED, AnnotatedString("privacy Message"))
}
