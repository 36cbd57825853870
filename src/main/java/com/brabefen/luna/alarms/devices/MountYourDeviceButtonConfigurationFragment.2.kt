package com.brabefen.luna.alarms.devices

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.MainTheme

/**
 * This screen reports the chosen type through onClick and does not navigate itself.
 */
@Composable
fun MountYourDeviceButtonConfigurationScreen(
    onClick: (ButtonConfigType) -> Unit,
) {
    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Scaffold(
                topBar = {
                    PelneTroCloseTopAppBar(
                        modifier = Modifier,
                        title = {},
                        onActionPressed = {},
                        focusRequestorOnNavigate = null
                    )
                },
                content = { paddingValues ->
                    ConstraintLayout(
                        modifier = Modifier
                            .padding(paddingValues)
                            .fillMaxSize()
                    ) {
                        val (title, buttonSelectionList) = createRefs()
                        val spacing16 = MainTheme.dimens.spacing16
                        val spacing28 = MainTheme.dimens.spacing28
                        PelneTroParagraphMediumText(
                            modifier = Modifier
                                .padding(horizontal = spacing16)
                                .constrainAs(title) {
                                    // The title sits 28 below the parent top and has no horizontal
                                    // constraint, only 16 padding on each side.
                                    top.linkTo(parent.top, margin = spacing28)
                                },
                            description = R.string.configure_button_instructions
                        )
                        LazyColumn(
                            modifier = Modifier
                                .constrainAs(buttonSelectionList) {
                                    // The list is placed only by its top edge, 16 below the title,
                                    // so it follows wherever the title ends.
                                    top.linkTo(title.bottom, margin = spacing16)
                                }
                        ) {
                            // One row per type, in the order getButtonConfigTypes returns. Tapping
                            // a row passes that type to onClick, and the caller decides what
                            // happens next.
                            items(getButtonConfigTypes()) { buttonType ->
                                PelneTroListItem(
                                    title = stringResource(buttonType.typeTitle),
                                    description = stringResource(buttonType.typeDescription),
                                    onClick = { onClick(buttonType) }
                                )
                            }
                        }
                    }
                }
            )
        }
    }
}

@Preview
@Composable
fun MountYourDeviceButtonConfigurationScreenPreview() {
    MountYourDeviceButtonConfigurationScreen(onClick = {})
}

/**
 * This fixed list is the only source of rows, with the panic button shown first. A type added here
 * also needs its title and description strings, because each row resolves both.
 */
fun getButtonConfigTypes(): List<ButtonConfigType> =
    listOf(ButtonConfigType.PANIC_BUTTON, ButtonConfigType.DOORBELL_BUTTON)
