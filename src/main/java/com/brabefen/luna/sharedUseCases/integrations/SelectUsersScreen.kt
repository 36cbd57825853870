/*
 * Renders a screen for choosing which integration users to connect, and switches between a
 * checkbox list, a progress view and an error view based on the latest ViewModelResult.
 * SelectUsersScreen handles the result-driven switching and a quit confirmation dialog.
 * SelectUsersScreenContent keeps the local selection and reports it upward as IntegrationUser
 * objects, which the outer screen maps to ids for onConnect. A Success result has no screen of its
 * own; it only triggers onConnectSuccess.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.CheckboxState
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroVerticalSpacer20
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.composables.listItem.PelneTroCheckboxItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * The connection work happens outside this composable: the caller supplies result and handles
 * onConnect and onTryAgain, and this code only picks what to show.
 */
@Composable
fun SelectUsersScreen(
    instructions: String,
    onNavigateBack: () -> Unit,
    finishActivity: () -> Unit,
    onConnectSuccess: () -> Unit,
    onConnect: (List<String>) -> Unit,
    allUsers: List<IntegrationUser>,
    connectedUsers: List<IntegrationUser>,
    result: ViewModelResult<*>?,
    onTryAgain: () -> Unit,
) {
    // Kept in remember, so the dialog's visibility survives recomposition but resets if the screen
    // leaves composition.
    var showQuitDialog by remember { mutableStateOf(false) }

    // Keyed on result, so onConnectSuccess runs once for each new Success value and not on every
    // recomposition; an equal result does not restart the effect.
    LaunchedEffect(result) {
        if (result is ViewModelResult.Success) {
            onConnectSuccess()
        }
    }

    // Drawn before the when, so the dialog overlays whichever screen is showing; here only the
    // error screen's back action opens it.
    if (showQuitDialog) {
        PelneTroAlertDialog(
            title = stringResource(R.string.quit_integration_title),
            text = stringResource(R.string.quit_integration_instructions),
            rightButtonText = stringResource(R.string.cancel),
            leftButtonText = stringResource(R.string.quit),
            rightButtonAction = {
                showQuitDialog = false
            },
            leftButtonAction = {
                showQuitDialog = false
                finishActivity()
            }
        )
    }

    // Null, Success and any other result all show the list, and its lambda turns the selected
    // users into ids in selection order.
    when (result) {
        is ViewModelResult.Processing -> ProgressScreen(
            title = stringResource(R.string.connecting_devices),
            progressMessage = stringResource(R.string.label_connecting),
            showImagePlaceholder = false
        )
        is ViewModelResult.Failure -> ErrorScreen(
            title = stringResource(R.string.all_error),
            message = stringResource(R.string.error_connecting_devices),
            showBack = true,
            showClose = false,
            primaryText = stringResource(R.string.try_again),
            onBackClick = { showQuitDialog = true },
            onPrimaryClick = onTryAgain
        )
        else -> SelectUsersScreenContent(
            allUsers = allUsers,
            connectedUsers = connectedUsers,
            instructions = instructions,
            onNavigateBack = onNavigateBack,
            onConnect = { onConnect(it.map { user -> user.id }) }
        )
    }
}

/**
 * Preview with two users, one already connected, using the lock-specific instructions.
 */
@Preview
@Composable
private fun SelectUsersForLockScreenContentPreview() {
    SelectUsersScreenContent(
        allUsers = listOf(
            IntegrationUser(
                "1",
                "Jordan",
                R.string.access_level_owner,
            ),
            IntegrationUser(
                "2",
                "Casey",
                R.string.access_level_guest,
            ),
        ),
        connectedUsers = listOf(
            IntegrationUser(
                "1",
                "Jordan",
                R.string.access_level_owner,
            ),
        ),
        instructions = stringResource(R.string.select_users_for_lock_instructions),
        onNavigateBack = {},
        onConnect = {},
    )
}

/**
 * Uses connectedUsers only to seed the selection; edits stay local until Connect is tapped.
 */
@Composable
internal fun SelectUsersScreenContent(
    allUsers: List<IntegrationUser>,
    connectedUsers: List<IntegrationUser>,
    instructions: String,
    onNavigateBack: () -> Unit,
    onConnect: (List<IntegrationUser>) -> Unit,
) {
    // Keyed on allUsers, so a new user list resets the selection to connectedUsers, while a change
    // to connectedUsers alone keeps the current selection.
    var selectedUsers by remember(allUsers) { mutableStateOf(connectedUsers) }
    MainTheme {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(R.string.select_users_title),
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = onNavigateBack,
                    )
                },
                bottomBar = {
                    PelneTroButtonDock {
                        // Disabled while nothing is selected, so this button never sends an empty
                        // list.
                        PelneTroPrimaryButton(
                            text = stringResource(R.string.connect),
                            enabled = selectedUsers.isNotEmpty(),
                            onClick = { onConnect(selectedUsers) }
                        )
                    }
                },

            ) { contentPadding ->
                LazyColumn(
                    modifier = Modifier
                        .padding(contentPadding),
                ) {
                    item {
                        PelneTroVerticalSpacer28()

                        PelneTroParagraphMediumText(
                            text = instructions,
                            modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
                        )

                        PelneTroVerticalSpacer20()
                    }

                    // The select-all row appears only with two or more users.
                    if (allUsers.size > 1) {
                        item {
                            // Shows checked when the selection's count equals the user count. For
                            // example, with two users and only Jordan selected it is unchecked (1
                            // ≠ 2): one tap passes UNCHECKED and selects everyone, and the next
                            // tap passes CHECKED and clears the selection.
                            PelneTroCheckboxItem(
                                title = stringResource(R.string.select_devices_screen_select_all),
                                state = if (selectedUsers.size == allUsers.size) {
                                    CheckboxState.CHECKED
                                } else {
                                    CheckboxState.UNCHECKED
                                },
                                // The callback gets the item's current state, so each branch toggles it
                                onClick = {
                                    if (it == CheckboxState.UNCHECKED) {
                                        // Replaces the selection with allUsers in list order.
                                        selectedUsers = allUsers
                                    }
                                    if (it == CheckboxState.CHECKED) {
                                        selectedUsers = emptyList()
                                    }
                                }
                            )
                        }
                    }

                    // Rows are keyed by user id so each row keeps its identity when the list
                    // changes; LazyColumn throws on duplicate keys, so ids must be unique.
                    items(
                        count = allUsers.size,
                        key = { index -> allUsers[index].id },
                        contentType = { null },
                    ) { i ->
                        val user = allUsers[i]

                        // A row is checked when selectedUsers contains a user equal to this one
                        // under IntegrationUser's equality.
                        PelneTroCheckboxItem(
                            title = user.name,
                            subtitle = stringResource(id = user.roleStringResourceId),
                            state = if (selectedUsers.contains(user)) {
                                CheckboxState.CHECKED
                            } else {
                                CheckboxState.UNCHECKED
                            },
                            onClick = {
                                if (it == CheckboxState.CHECKED) {
                                    // Removes the first equal entry and assigns a new list, and
                                    // that assignment is what triggers recomposition.
                                    selectedUsers = selectedUsers - user
                                }
                                if (it == CheckboxState.UNCHECKED) {
                                    // Appends the user, so users picked one by one reach onConnect
                                    // in tap order, after any that started selected.
                                    selectedUsers = selectedUsers + user
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Preview of the same two-user selection with the general instructions.
 */
@Preview
@Composable
private fun SelectUsersScreenContentPreview() {
    SelectUsersScreenContent(
        allUsers = listOf(
            IntegrationUser(
                "1",
                "Jordan",
                R.string.access_level_owner,
            ),
            IntegrationUser(
                "2",
                "Casey",
                R.string.access_level_guest,
            ),
        ),
        connectedUsers = listOf(
            IntegrationUser(
                "1",
                "Jordan",
                R.string.access_level_owner,
            ),
        ),
        instructions = stringResource(R.string.select_users_instructions),
        onNavigateBack = {},
        onConnect = {}
    )
}
