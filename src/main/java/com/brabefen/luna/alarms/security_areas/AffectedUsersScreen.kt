/*
 * Renders a stateless confirmation screen around a pending move between two security areas. It
 * shows a top bar with a back arrow, a paragraph naming both areas, the given users and one
 * primary button. The caller owns all state and reacts through the two callbacks.
 */
package com.brabefen.luna.alarms.security_areas

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.quabevan.network.model.HouseUser
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroVerticalSpacer20
import com.pelnetro.design.composables.PelneTroVerticalSpacer32
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun AffectedUsersScreen(
    affectedUsers: List<HouseUser>,
    securityAreaNameReceivingDevices: String,
    securityAreaNameToBeDeleted: String,
    onNavigateBack: () -> Unit,
    onMoveSensors: () -> Unit,
) {
    // The Scaffold's paddingValues are applied to the Column so the body is not drawn under the
    // top bar or the button dock.
    Scaffold(
        topBar = {
            PelneTroTopBar(
                title = stringResource(R.string.security_area),
                navIcon = Icons.ARROW_LEFT.resId,
                onNavClick = onNavigateBack
            )
        },
        bottomBar = {
            PelneTroButtonDock {
                // The dock holds only this button, and it calls onMoveSensors directly with no
                // further confirmation inside this screen.
                PelneTroPrimaryButton(
                    text = stringResource(R.string.move_anyway),
                    onClick = onMoveSensors
                )
            }
        },
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                PelneTroVerticalSpacer20()
                // The string resource receives two format arguments in this order: the receiving
                // area's name, then the name of the area being deleted. Swapping the parameters
                // swaps the names in the text.
                PelneTroParagraphMediumText(
                    modifier = Modifier
                        .padding(
                            horizontal = MainTheme.dimens.spacing16,
                        ),
                    text = stringResource(
                        R.string.remove_security_area_details,
                        securityAreaNameReceivingDevices,
                        securityAreaNameToBeDeleted
                    )
                )
                PelneTroVerticalSpacer32()
                // The list is passed on unchanged, so an empty list still shows the paragraph and
                // the button.
                AffectedUsersList(affectedUsers)
            }
        }
    )

    // The onBack lambda calls onNavigateBack, the same callback the top bar arrow uses.
    BackHandler(
        onBack = {
            onNavigateBack.invoke()
        }
    )
}
