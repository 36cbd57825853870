/*
 * Renders a full-screen critical alert in Compose: a black, vertically centred column stacking a
 * logo, a warning icon beside the title, the message text and a button. The content keeps no
 * state; it shows the given title and message as they are and hands the button click back through
 * onOpenApp. Three top-level string constants hold the key names "HOUSE_ID", "TITLE" and
 * "MESSAGE", and the preview feeds the content sample text.
 */
@file:JvmName("CriticalNotificationActivityKt")

package com.brabefen.luna.alarms

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroVerticalSpacer32
import com.pelnetro.design.composables.PelneTroHeaderMediumText
import com.pelnetro.design.composables.PelneTroDialogContentText
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Being const, these keys are compile-time strings, inlined at each use site and usable in
 * annotations and when-branches.
 */
const val CRITICAL_NOTIFICATION_EXTRAS_HOUSE_ID = "HOUSE_ID"
const val CRITICAL_NOTIFICATION_EXTRAS_TITLE = "TITLE"
const val CRITICAL_NOTIFICATION_EXTRAS_MESSAGE = "MESSAGE"

/**
 * Stateless: the button's only effect is calling onOpenApp.
 */
@Composable
internal fun CriticalNotificationContent(
    title: String,
    message: String,
    onOpenApp: () -> Unit,
) {
    // fillMaxSize with the black background covers the whole screen, and Center keeps the stack
    // vertically centred when it is shorter than the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.ic_welcome_loading),
            contentDescription = stringResource(R.string.logo_content_description)
        )
        PelneTroVerticalSpacer32()
        // The icon is padded 16 dp on each side around a 32 dp size, so it takes a 64 dp by 64 dp
        // slot to the left of the title.
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            PelneTroIcon(
                modifier = Modifier
                    .padding(MainTheme.dimens.spacing16)
                    .size(MainTheme.dimens.spacing32),
                icon = Icons.EXCLAMATION_TRIANGLE,
                tint = MainTheme.colors.contentNegative
            )
            PelneTroHeaderMediumText(text = title, color = MainTheme.colors.contentInversePrimary)
        }
        // The 32 dp horizontal padding narrows the width the message wraps in.
        PelneTroDialogContentText(
            modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing32),
            text = message,
            color = MainTheme.colors.contentInversePrimary,
        )
        PelneTroVerticalSpacer32()
        // ButtonDefaults.buttonColors is itself composable, so the colours are built inside this
        // composable body.
        val positiveButtonColors = ButtonDefaults.buttonColors(
            backgroundColor = MainTheme.colors.contentPrimary,
        )
        // A 24 dp corner radius is half the 48 dp height, so both ends of the button are full
        // semicircles.
        Button(
            onClick = onOpenApp,
            modifier = Modifier.height(48.dp),
            shape = RoundedCornerShape(24.dp),
            colors = positiveButtonColors,
            content = {}
        )
    }
}

@Preview(showBackground = true)
@Composable
fun GreetingPreview() {
    // The long message exercises wrapping inside the padded text area.
    CriticalNotificationContent(
        title = "Alarm",
        message = "Alarm triggered. This is long text that might happen in the real world for some languages etc",
        onOpenApp = {}
    )
}
