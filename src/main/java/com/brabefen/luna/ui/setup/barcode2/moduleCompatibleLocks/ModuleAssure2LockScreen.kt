/*
 * Builds the screen that asks the user to insert and register a lock, showing the module's product
 * image, an instruction paragraph and a bottom button for scanning the lock's QR code. A Hilt view
 * model created for the given serial number supplies the image as LiveData, which the Column
 * renders once a result arrives. A full-height ConstraintLayout pins the button dock to the
 * bottom. Navigation and scanning are handed back to the caller through the lambdas.
 */
package com.brabefen.luna.ui.setup.barcode2.moduleCompatibleLocks

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import com.brabefen.luna.R
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModel
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModelFactory
import com.brabefen.luna.ui.common.ProductImage
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun ModuleAssure2LockScreen(
    moduleSerialNumber: String,
    onNavigateBack: () -> Unit,
    onScanQRClicked: () -> Unit,
    howToInstallModuleClicked: () -> Unit,

    ) {

    // Hilt creates the view model through its factory, passing the serial so the instance is bound
    // to this module.
    val viewModel = hiltViewModel<DeviceResourceViewModel, DeviceResourceViewModelFactory>(
        creationCallback = {factory -> factory.create(serialNumber = moduleSerialNumber)}
    )
    // The LiveData is read as Compose state, so the screen recomposes on each emission; before the
    // first emission the value is null and falls to the else branch, leaving the image slot empty.
    val productImageUrlState by viewModel.getResourceBySerial(moduleSerialNumber).observeAsState()

    MainTheme {
        Surface {
            // The back arrow and the close icon both call onNavigateBack, so they behave the same.
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(id = R.string.compatible_locks_insert_register_lock),
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = onNavigateBack,
                        actionIcon = Icons.XMARK.resId,
                        onActionClick = onNavigateBack,
                    )
                }
            ) { padding ->
                Column(
                    modifier = Modifier.padding(padding),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // On Failure the error is only logged and no image is drawn, so the paragraph
                    // moves up to the top.
                    when(val productImageUrl = productImageUrlState) {
                        is ViewModelResult.Success -> {
                            // If mainImageUrls or productImage is null, ProductImage receives an
                            // empty string.
                            val urlString = productImageUrl.value.mainImageUrls?.productImage ?: ""
                            ProductImage(imageUrl = urlString)
                        }
                        is ViewModelResult.Failure -> Log.e("Device Resource Error ", productImageUrl.error.toString())
                        else -> { /* Nothing to show */ }
                    }

                    PelneTroParagraphMediumText(
                        modifier = Modifier.padding(MainTheme.dimens.spacing16),
                        text = stringResource(id = R.string.module_compatible_lock_assure_lock_2_message_2),
                    )
                }

                // The ConstraintLayout is a second child of the Scaffold content, laid over the
                // Column rather than below it, and fills the height so the dock can be anchored to
                // the bottom.
                ConstraintLayout(
                    modifier = Modifier.fillMaxHeight()
                ) {
                    val dockContainer = createRef()

                    PelneTroButtonDock(
                        modifier = Modifier.constrainAs(dockContainer){
                            // Only the bottom edge is constrained, which keeps the dock pinned at
                            // the bottom of the full-height layout.
                            bottom.linkTo(parent.bottom)
                        }
                    ) {

                        PelneTroPrimaryButton(
                            text = stringResource(id = R.string.module_assure_lock_2_scan_lock_QR),
                            onClick = onScanQRClicked,
                        )
                    }

                }

            }
        }
    }
}
