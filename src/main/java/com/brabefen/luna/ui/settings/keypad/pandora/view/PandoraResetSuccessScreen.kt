/*
 * Shows the screen that confirms a keypad reset, with a product image, a message and a done
 * button. PandoraResetSuccessScreen wraps Content in the theme, a full-size surface and a scaffold
 * whose top bar is empty. Content asks the view model to load resources once. It then watches
 * viewState, and when that is a Success holding GetDeviceResource it copies the image URL into
 * local state, which ProductImage reads. The button passes control back through onDone.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ProductImage
import com.brabefen.luna.ui.settings.keypad.pandora.viewmodel.PandoraResetViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroVerticalSpacer24
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.dimens
import com.pelnetro.design.theme.MainTheme

@Composable
fun PandoraResetSuccessScreen(
    viewModel: PandoraResetViewModel,
    onDone: () -> Unit = {},
) {
    MainTheme {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            // The scaffold's padding is passed on so the content sits inside the scaffold's
            // insets.
            Scaffold(topBar = {}) { paddingValues ->
                Content(
                    modifier = Modifier.padding(paddingValues),
                    viewModel = viewModel,
                    onDone = onDone
                )
            }
        }
    }
}

@Composable
internal fun Content(
    modifier: Modifier = Modifier,
    viewModel: PandoraResetViewModel,
    onDone: () -> Unit,
){
    ConstraintLayout(
        modifier = modifier.fillMaxSize()
    ) {
        val viewModelState = viewModel.viewState.collectAsState()
        // Starts empty, so ProductImage is first shown with an empty URL until the device resource
        // arrives; remember keeps the value across recompositions.
        val productImageUrl = remember { mutableStateOf("") }

        val (contentColumn, buttonDock) = createRefs()

        // The Unit key makes this run once each time Content enters composition, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            viewModel.getResources()
        }

        // Pick up the product image once the device resource has been loaded
        LaunchedEffect(viewModelState.value) {
            // Loading, failure or other ViewState values leave the URL as it is, so an image that
            // has already loaded stays shown.
            if (viewModelState.value is ViewModelResult.Success) {
                val vs = (viewModelState.value as ViewModelResult.Success<PandoraResetViewModel.ViewState>).value
                if (vs is PandoraResetViewModel.ViewState.GetDeviceResource) {
                    productImageUrl.value = vs.productImageUrl
                }
            }
        }

        /**
         * contentColumn
         */
        Column(modifier = Modifier.constrainAs(contentColumn) {
            // The column is anchored only to the top and the dock only to the bottom.
            top.linkTo(parent.top)
        }, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

            ProductImage(imageUrl = productImageUrl.value)

            PelneTroVerticalSpacer24()

            PelneTroParagraphMediumText(
                modifier = Modifier.padding(horizontal = dimens().spacing16),
                text = stringResource(R.string.pandora_reset_keypad_success_content)
            )
        }

        /**
         * Button Dock
         */
        PelneTroButtonDock(Modifier.constrainAs(buttonDock) {
            bottom.linkTo(parent.bottom)
        }) {
            // With the default onDone the button does nothing.
            PelneTroPrimaryButton(text = stringResource(R.string.all_done), onClick = onDone)
        }
    }
}

@Preview
@Composable
fun PandoraResetSuccessScreenPreview(){
    // The view model comes from the default viewModel() factory, and onDone keeps its empty
    // default.
    PandoraResetSuccessScreen(viewModel())
}
