/*
 * Shows a setup step where the user ticks which users own a device and then passes the chosen
 * users to onContinue. DeviceSetupSelectOwnersScreen holds the selection in a snapshot state list.
 * It hands GuestList a lambda that reads the selection and a lambda that changes it. GuestList
 * draws one GuestItem per user, and each item reports its new checked value back up to the screen.
 * Leaving the screen goes through a quit confirmation dialog, and system back presses are
 * consumed.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import coil.compose.rememberAsyncImagePainter
import com.brabefen.luna.R
import com.brabefen.luna.alarms.devices.QuitDeviceSetUpConfirmationDialog
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.ui.common.model.UserModel
import com.brabefen.luna.utils.capitalized
import com.pelnetro.design.composables.PelneTroHeaderSmallText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.CheckboxState
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.composables.listItem.PelneTroCheckboxItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun DeviceSetupSelectOwnersScreen(
    users: List<UserModel>,
    onDismissSetup: () -> Unit,
    onBack: (() -> Unit)? = null,
    onContinue: (List<UserModel>) -> Unit,
    type: QuitConfirmationAlertDialog.Type? = null
) {
    // The selection is a snapshot state list, so adding or removing a user recomposes the rows
    // that read it through contains. It is kept with remember, not rememberSaveable, so it is lost
    // on configuration change.
    val selectedGuests = remember {
        mutableStateListOf<UserModel>()
    }

    // Set by the top bar's close icon and cleared by either dialog's onCancel. Quitting calls
    // onDismissSetup and does not reset this flag.
    var openQuitDialog by remember { mutableStateOf(false) }

    // Dialog
    if (openQuitDialog) {
        // A non-null type chooses the generic quit dialog for that type. A null type falls back to
        // the device-specific dialog. Both cancel and quit the same way.
        if (type != null) {
            QuitConfirmationAlertDialog.Compose(
                type = type,
                onCancel = { openQuitDialog = false },
                onQuit = onDismissSetup
            )
        } else {
            QuitDeviceSetUpConfirmationDialog(
                onCancel = { openQuitDialog = false },
                onDismissSetup = onDismissSetup
            )
        }
    }

    MainTheme {
        // Pressing the close icon calls onBack when it is given, and in both cases it then opens
        // the quit dialog.
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                PelneTroTopBar(
                    title = stringResource(id = R.string.all_set_up_device),
                    navIcon = Icons.XMARK.resId,
                    onNavClick = {
                        onBack?.invoke()
                        openQuitDialog = true
                    }
                )
            },
            content = { paddingValues ->
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues = paddingValues),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    PelneTroParagraphMediumText(
                        modifier = Modifier.padding(
                            start = MainTheme.dimens.spacing16,
                            top = MainTheme.dimens.spacing28,
                            end = MainTheme.dimens.spacing16
                        ),
                        text = stringResource(id = R.string.universal_setup_select_owners_description)
                    )

                    PelneTroHeaderSmallText(
                        modifier = Modifier.padding(top = MainTheme.dimens.spacing40, start = MainTheme.dimens.spacing16),
                        text = stringResource(R.string.guest_list_title)
                    )

                    // isSelected and the removal below both compare users with UserModel's equals,
                    // not with its id.
                    GuestList(
                        modifier = Modifier
                            .padding(top = MainTheme.dimens.spacing8)
                            .fillMaxSize(),
                        users = users,
                        isSelected = { user ->
                            selectedGuests.contains(user)
                        }
                    ) { isChecked, user ->
                        if (isChecked) {
                            // GuestItem always sends the inverse of the state it was drawn with. A
                            // checked event therefore normally comes only for a user who is not
                            // yet in the list.
                            selectedGuests.add(user)
                        } else {
                            if (selectedGuests.contains(user)) {
                                // remove deletes only the first entry equal to this user.
                                selectedGuests.remove(user)
                            }
                        }
                    }
                }
            },
            bottomBar = {
                PelneTroDoubleButtonDock(
                    modifier = Modifier.fillMaxWidth(),
                    topButton = {
                        PelneTroPrimaryButton(
                            text = stringResource(id = R.string.all_continue)
                        ) {
                            // toList copies the state list, so the receiver gets a fixed snapshot
                            // that later toggles on this screen do not change.
                            onContinue(selectedGuests.toList())
                        }
                    },
                    botButton = {
                        PelneTroTertiaryButton(
                            text = stringResource(id = R.string.skip_for_now)
                        ) {
                            // Skipping ignores any ticks already made and always reports an empty
                            // owner list.
                            onContinue(listOf())
                        }
                    }
                )
            }
        )
    }

    // Swallows system back presses on this screen
    BackHandler { }
}

@Composable
private fun GuestList(
    modifier: Modifier = Modifier,
    users: List<UserModel>,
    isSelected: (UserModel) -> Boolean,
    onSelectionChanged: (Boolean, UserModel) -> Unit
) {
    LazyColumn(
        modifier = modifier
    ) {
        // Rows are keyed by user id, so a row keeps its identity when users is reordered. Ids must
        // be unique within users, because LazyColumn rejects duplicate keys.
        items(
            count = users.size,
            key = { index ->
                users[index].id
            }
        ) { index ->
            val model = users[index]
            // The checked state is read through isSelected while the row composes. A change to the
            // selection therefore redraws the row with the new state.
            GuestItem(
                model = model,
                checked = isSelected(model)
            ) {
                onSelectionChanged(it, model)
            }
        }
    }
}

@Composable
private fun GuestItem(
    model: UserModel,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // The placeholder joins the first letter of each name; an empty name adds nothing, so "Ann"
    // and "" give "A" before capitalized. A null or blank avatarUrl gives a null painter, and no
    // image load starts.
    PelneTroCheckboxItem(
        title = model.fullName,
        state = if (checked) CheckboxState.CHECKED else CheckboxState.UNCHECKED,
        placeholderText = capitalized(model.firstName.take(1) + model.lastName.take(1)),
        painter = if (model.avatarUrl.isNullOrBlank()) null else rememberAsyncImagePainter(model.avatarUrl),
        onClick = remember(checked, onCheckedChange) {
            {
                // The remember is keyed on checked and the callback, so a fresh lambda holding the
                // current state is made after each change. With checked true, a tap sends false.
                onCheckedChange(!checked)
            }
        }
    )
}
