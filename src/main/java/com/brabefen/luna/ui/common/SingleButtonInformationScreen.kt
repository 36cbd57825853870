package com.brabefen.luna.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Displays information on a single screen including one information text block and one button.
 * Optionally, an image can be displayed above the information text block.
 *
 * @param title The title displayed on the screen
 * @param image Optional lambda to draw a different image other than the product image. See also [productImageUrl] and [productImageContentScale]
 * @param infoMessage The information text which explains the current step the user is in.
 * @param secondaryMessage An additional message that can be shown to explain the current step the user is in.
 * @param showCloseIcon Whether the close icon should be shown. If set to true, the [onCloseClick] lamda function will be executed when clicked.
 * @param showBackIcon Whether the back icon should be shown. If set to true, the [onBackClick] lamda function will be executed when clicked.
 * @param primaryButtonText The text displayed on the primary button. The [onPrimaryClick] lamda function will be executed when clicked.
 * @param centerInformationText Whether the information texts should be center aligned
 * @param onCloseClick Lambda function that will be called when the close icon is pressed
 * @param onBackClick Lambda function that will be called when the back icon is pressed
 * @param onPrimaryClick Lambda function that will be called when the primary button is pressed
 * @param productImageUrl An optional URL string for the product image. This image will be displayed above the information text block.
 * @param productImageContentScale The content scale that will be used for the image. This will be ignored when using custom image composable.
 */
@Composable
fun SingleButtonInformationScreen(
    title: String,
    image: (@Composable (Modifier) -> Unit)? = null,
    infoMessage: String,
    secondaryMessage: String? = null,
    showCloseIcon: Boolean = false,
    showBackIcon: Boolean = false,
    primaryButtonText: String,
    centerInformationText: Boolean = false,
    onCloseClick: () -> Unit = {},
    onBackClick: () -> Unit = {},
    onPrimaryClick: () -> Unit = {},
    productImageUrl: String? = null,
    productImageContentScale: ContentScale = ContentScale.Fit,
) {
    // The String overload turns infoMessage into a paragraph. centerInformationText therefore
    // centres both infoMessage and secondaryMessage. showPrimaryButtonDock is not passed, so this
    // overload always shows the button dock.
    SingleButtonInformationScreenContent(
        title = title,
        image = image,
        informationText = { paragraphModifier ->
            PelneTroParagraphMediumText(
                modifier = paragraphModifier,
                text = infoMessage,
                textAlign = if (centerInformationText) TextAlign.Center else null
            )
        },
        showCloseIcon = showCloseIcon,
        showBackIcon = showBackIcon,
        primaryButtonText = primaryButtonText,
        secondaryMessage = secondaryMessage,
        centerInformationText = centerInformationText,
        onCloseClick = onCloseClick,
        onBackClick = onBackClick,
        onPrimaryClick = onPrimaryClick,
        productImageUrl = productImageUrl,
        productImageContentScale = productImageContentScale
    )
}

/**
 * Displays information on a single screen including one information content block and one button.
 * The information can consists of composables which can be set via [informationText].
 * Optionally, an image can be displayed above the information text block.
 *
 * @param title The title displayed on the screen
 * @param image Optional lambda to draw a different image other than the product image. See also [productImageUrl] and [productImageContentScale]
 * @param informationText The Composable containing the information text which explains the current step the user is in.
 * @param showCloseIcon Whether the close icon should be shown. If set to true, the [onCloseClick] lamda function will be executed when clicked.
 * @param showBackIcon Whether the back icon should be shown. If set to true, the [onBackClick] lamda function will be executed when clicked.
 * @param showPrimaryButtonDock Whether the primary button dock should be shown
 * @param primaryButtonText The text displayed on the primary button. The [onPrimaryClick] lamda function will be executed when clicked.
 * @param onCloseClick Lambda function that will be called when the close icon is pressed
 * @param onBackClick Lambda function that will be called when the back icon is pressed
 * @param onPrimaryClick Lambda function that will be called when the primary button is pressed
 * @param productImageUrl An optional URL string for the product image. This image will be displayed above the information text block.
 * @param productImageContentScale The content scale that will be used for the image. This will be ignored when using custom image composable.
 */
@Composable
fun SingleButtonInformationScreenContent(
    title: String,
    image: (@Composable (Modifier) -> Unit)? = null,
    informationText: @Composable (Modifier) -> Unit,
    showCloseIcon: Boolean = false,
    showBackIcon: Boolean = false,
    showPrimaryButtonDock: Boolean = true,
    primaryButtonText: String? = null,
    secondaryMessage: String? = null,
    centerInformationText: Boolean = false,
    onCloseClick: () -> Unit = {},
    onBackClick: () -> Unit = {},
    onPrimaryClick: () -> Unit = {},
    productImageUrl: String? = null,
    productImageContentScale: ContentScale,
) {
    // The screen applies MainTheme itself, so it renders with the theme wherever it is hosted.
    // MainTheme.dimens is read inside this block.
    MainTheme {
        // fillMaxSize makes the surface cover the whole screen behind the Scaffold.
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            // The top bar shows the back and close icons only when their flags are true. The click
            // lambdas are always handed over, and the defaults do nothing.
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = title,
                        navIcon = if (showBackIcon) Icons.ARROW_LEFT.resId else null,
                        actionIcon = if (showCloseIcon) Icons.XMARK.resId else null,
                        onNavClick = onBackClick,
                        onActionClick = onCloseClick
                    )
                },
                bottomBar = {
                    if (showPrimaryButtonDock) {
                        // With showPrimaryButtonDock false the bottom bar slot is empty, and
                        // primaryButtonText and onPrimaryClick are ignored. When the dock is
                        // shown, primaryButtonText is passed as given, including null.
                        PelneTroButtonDock {
                            PelneTroPrimaryButton(
                                text = primaryButtonText,
                                onClick = onPrimaryClick,
                            )
                        }
                    }
                }
            ) {
                // padding(it) applies the Scaffold's inner padding, which keeps the column clear
                // of the top bar and the button dock. spacedBy puts spacing16 only between placed
                // children: image, information, then the optional secondary message.
                Column(
                    modifier = Modifier
                        .padding(it)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(MainTheme.dimens.spacing16),
                    horizontalAlignment = Alignment.Start
                ) {

                    // Without a custom image, ProductImage is placed even when productImageUrl is
                    // null. A custom image replaces it entirely, and productImageContentScale then
                    // goes unused.
                    if (image == null) {
                        ProductImage(
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            imageUrl = productImageUrl,
                            scale = productImageContentScale
                        )
                    } else {
                        // The custom image only gets the centring modifier. It gets no content
                        // scale and no horizontal padding, so sizing and scaling are up to the
                        // lambda.
                        image.invoke(
                            Modifier.align(Alignment.CenterHorizontally)
                        )
                    }

                    // One modifier is shared by the information block and the secondary message.
                    // Both fill the width with the same 16-step horizontal inset, so they line up.
                    // The image above is not inset.
                    val contentModifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = MainTheme.dimens.spacing16)
                    // The information block is always composed. Nothing here checks for an empty
                    // message.
                    informationText.invoke(contentModifier)

                    // A null message places no child, so spacedBy adds no trailing gap. An empty
                    // string still places a text and its spacing.
                    secondaryMessage?.let { msg ->
                        PelneTroParagraphMediumText(
                            modifier = contentModifier,
                            text = msg,
                            textAlign = if (centerInformationText) TextAlign.Center else null
                        )
                    }
                }
            }
        }
    }
}

/**
 * The preview passes no image and no URL, so it shows the ProductImage path with a null URL and
 * the default Fit scale.
 */
@Preview
@Composable
fun SingleButtonInformationScreenPreview() {
    // Uses the String overload, so both messages appear left aligned because centerInformationText
    // defaults to false.
    SingleButtonInformationScreen(
        title = "Screen Title",
        infoMessage = "Some Message Displayed Here",
        secondaryMessage = "Some other Message Displayed Here",
        primaryButtonText = "Primary Buttons Text"
    )
}

/**
 * Displays information on a single screen including one information content block and one button.
 * The information can consists of composables which can be set via [information].
 * Optionally, an image can be displayed above the information text block.
 *
 * @param title The title displayed on the screen
 * @param image Optional lambda to draw a different image other than the product image. See also [productImageUrl] and [productImageContentScale]
 * @param information The Composable containing the information text which explains the current step the user is in.
 * @param secondaryMessage An additional message that can be shown to explain the current step the user is in.
 * @param showCloseIcon Whether the close icon should be shown. If set to true, the [onCloseClick] lamda function will be executed when clicked.
 * @param showBackIcon Whether the back icon should be shown. If set to true, the [onBackClick] lamda function will be executed when clicked.
 * @param primaryButtonText The text displayed on the primary button. The [onPrimaryClick] lamda function will be executed when clicked.
 * @param centerInformationText Whether the secondary message should be center aligned
 * @param onCloseClick Lambda function that will be called when the close icon is pressed
 * @param onBackClick Lambda function that will be called when the back icon is pressed
 * @param onPrimaryClick Lambda function that will be called when the primary button is pressed
 * @param productImageUrl An optional URL string for the product image. This image will be displayed above the information text block.
 * @param productImageContentScale The content scale that will be used for the image. This will be ignored when using custom image composable.
 */
@Composable
fun SingleButtonInformationScreen(
    title: String,
    image: (@Composable (Modifier) -> Unit)? = null,
    information: @Composable (Modifier) -> Unit,
    secondaryMessage: String? = null,
    showCloseIcon: Boolean = false,
    showBackIcon: Boolean = false,
    primaryButtonText: String,
    centerInformationText: Boolean = false,
    onCloseClick: () -> Unit = {},
    onBackClick: () -> Unit = {},
    onPrimaryClick: () -> Unit = {},
    productImageUrl: String? = null,
    productImageContentScale: ContentScale = ContentScale.Fit,
) {
    // Here centerInformationText only affects secondaryMessage. The information composable
    // receives the shared content modifier and sets its own text alignment. showPrimaryButtonDock
    // is not passed, so this overload always shows the button dock.
    SingleButtonInformationScreenContent(
        title = title,
        image = image,
        informationText = { paragraphModifier -> information(paragraphModifier) },
        showCloseIcon = showCloseIcon,
        showBackIcon = showBackIcon,
        primaryButtonText = primaryButtonText,
        secondaryMessage = secondaryMessage,
        centerInformationText = centerInformationText,
        onCloseClick = onCloseClick,
        onBackClick = onBackClick,
        onPrimaryClick = onPrimaryClick,
        productImageUrl = productImageUrl,
        productImageContentScale = productImageContentScale
    )
}
