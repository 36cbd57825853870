/*
 * Draws an incoming-call screen for a camera: a centred title and product line near the top, and
 * two round buttons at the bottom on a dark gradient. RingingScreen holds no state; it only shows
 * the names it is given and forwards each button tap to the caller's onDecline or onAccept
 * callback. The whole layout is wrapped in MainTheme, so the colours, typography and dimens it
 * reads come from that theme.
 */
package com.brabefen.luna.cameras.livestream.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroHorizontalSpacer4
import com.pelnetro.design.composables.PelneTroParagraphLargeText
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Fades from fully transparent at the top, through 80% black at 42% of the height, to solid black
 * at the bottom. It is the backdrop of the bottom button row, which fills the lower 34% of the
 * screen.
 */
val buttonBackdropGradient = Brush.verticalGradient(
    0f to Color.Black.copy(alpha = 0f),
    .42f to Color.Black.copy(alpha = .8f),
    1f to Color.Black,
)

@Composable
fun RingingScreen(
    houseName: String?,
    cameraName: String?,
    onAccept: () -> Unit,
    onDecline: () -> Unit,
) {
    MainTheme {
        Surface(modifier = Modifier.fillMaxSize(), color = Color.Transparent) {
            // The camera name wins over the house name. For example, cameraName "Street camera"
            // with any house name gives "Street camera", and a null cameraName with houseName
            // "Home" gives "Home". If both are null, the title is empty.
            val titleName = cameraName ?: houseName ?: ""
            // Box's own TopStart alignment is overridden by each child's align modifier: the title
            // column sits at TopCenter and the button row at BottomCenter.
            Box(contentAlignment = Alignment.TopStart) {
                // TopBar:
                Column(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(vertical = 92.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The Surface is transparent, so a half-opaque black shadow with a 16 blur
                    // radius is added to the header style to outline the title against whatever
                    // shows through.
                    Text(
                        text = titleName, modifier = Modifier.testTag("doorbell_name"),
                        color = MainTheme.colors.contentInversePrimary,
                        textAlign = TextAlign.Center,
                        style = MainTheme.typography.headerLarge.copy(shadow = Shadow(color = Color.Black.copy(alpha = .5f), blurRadius = 16f))
                    )
                    // App icon at spacing24 size, a 4-step spacer, then the product name string,
                    // all vertically centred on one line.
                    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        Image(
                            painter = painterResource(id = R.mipmap.ic_launcher_foreground),
                            contentDescription = null,
                            modifier = Modifier.size(MainTheme.dimens.spacing24)
                        )
                        PelneTroHorizontalSpacer4()
                        PelneTroParagraphLargeText(text = stringResource(id = R.string.incoming_call_product_name), color = MainTheme.colors.contentInversePrimary)
                    }
                }

                // BottomBar
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(.34f)
                        .background(buttonBackdropGradient)
                        .align(Alignment.BottomCenter)
                        .padding(start = 40.dp, end = 40.dp, bottom = 104.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Bottom,
                ) {
                    // Because background comes before padding in the row's modifier chain, the
                    // gradient fills the whole row while the buttons stay 40dp in from each side
                    // and 104dp up from the bottom. SpaceBetween pushes Ignore to the left edge
                    // and Answer to the right.
                    RoundColorButton(
                        modifier = Modifier.testTag("Ignore"),
                        label = stringResource(id = R.string.all_ignore),
                        icon = Icons.XMARK,
                        iconTint = Color.White,
                        backgroundColor = MainTheme.colors.backgroundNegative,
                    ) { onDecline() }
                    RoundColorButton(
                        modifier = Modifier.testTag("Answer"),
                        label = stringResource(id = R.string.all_answer),
                        iconRes = R.drawable.phone_answer,
                        iconTint = Color.White,
                        backgroundColor = colorResource(id = R.color.accept_green),
                    ) { onAccept() }
                }
            }
        }
    }
}

@Preview
@Composable
fun RingingPreview() {
    // Both names are set, so the preview title shows the camera name.
    RingingScreen(houseName = "My house in the middle", cameraName = "Street camera", onAccept = {}, onDecline = {})
}
