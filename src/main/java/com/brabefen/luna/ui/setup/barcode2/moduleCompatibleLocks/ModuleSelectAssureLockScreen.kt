/*
 * Shows a Compose screen with a short prompt and two lock options. The screen keeps no state of
 * its own. Each option row and each back path only calls a lambda that the caller passes in.
 * MainTheme wraps a Surface and a Scaffold, which places the top bar above one column aligned to
 * the top and start.
 */
package com.brabefen.luna.ui.setup.barcode2.moduleCompatibleLocks

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Callers supply navigation as lambdas. Tapping a row does not navigate by itself, so the caller
 * decides the next destination.
 */
@Composable
fun ModuleSelectAssureLockScreen(
    onAssureLockClicked: () -> Unit,
    onNavigateBack: () -> Unit,
    controller: NavController? = rememberNavController(),
    onAssure2LockClicked: () -> Unit,
) {
    MainTheme {
        Surface {
            // The Scaffold's paddingValues are applied to the column so its content starts below
            // the top bar instead of under it.
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(id = R.string.compatible_locks_your_device_title),
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = onNavigateBack
                    )
                },
                content = { paddingValues ->
                    Column(
                        modifier = Modifier
                            .padding(paddingValues)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        // The larger top and bottom spacing separate the prompt from the top bar
                        // and from the list.
                        PelneTroParagraphMediumText(
                            modifier = Modifier.padding(
                                start = MainTheme.dimens.spacing16,
                                top = MainTheme.dimens.spacing28,
                                end = MainTheme.dimens.spacing16,
                                bottom = MainTheme.dimens.spacing20,
                            ),
                            text = stringResource(R.string.module_compatible_lock_select_device_text)
                        )
                        // The first row calls onAssureLockClicked and the second calls
                        // onAssure2LockClicked. If the rows are reordered, each title must stay
                        // paired with its own callback.
                        PelneTroListItem(
                            title = stringResource(R.string.module_assure_lock_title),
                            onClick = onAssureLockClicked,
                        )
                        PelneTroListItem(
                            title = stringResource(R.string.module_assure_lock_2_title),
                            onClick = onAssure2LockClicked
                        )

                        // Passes back events to onNavigateBack, the same lambda the top bar arrow
                        // uses, so both back paths lead to the same place.
                        BackHandler {
                            onNavigateBack()
                        }
                    }

                }
            )
        }
    }
}
