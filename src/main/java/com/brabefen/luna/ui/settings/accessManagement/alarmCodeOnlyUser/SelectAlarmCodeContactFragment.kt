/*
 * Collects a guest's first and last name on a Compose screen hosted by a fragment, stores them as
 * a User on a ManageEntryCodeViewModel shared across the activity, and then moves on to alarm code
 * creation. The fragment only wires navigation: back finishes the whole activity, and continue
 * navigates to the next destination. The screen fills its fields from any user already in the view
 * model. Continue stays enabled only while both names are non-blank. Both the button and the
 * keyboard Done action build the User through toNameResources and call setUser before onContinue.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmCodeOnlyUser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.viewmodel.ManageEntryCodeViewModel
import dagger.hilt.android.AndroidEntryPoint
import android.text.TextUtils
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.model.User
import com.brabefen.luna.utils.BrabeFenUtils
import com.quabevan.luna.commons.ResOrString
import com.pelnetro.design.composables.PelneTroInputField
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.dimens

@AndroidEntryPoint
class SelectAlarmCodeContactFragment : Hilt_SelectAlarmCodeContactFragment() {
    /**
     * Obtained with activityViewModels, so the same instance is shared with other fragments of the
     * hosting activity; that is how the User set here reaches the next destination.
     */
    private val viewModel: ManageEntryCodeViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The ComposeView is created on the activity context and gets its whole UI from
        // setContent; no XML layout is inflated.
        return ComposeView(requireActivity()).apply {
            setContent {
                EnterInviteeNameScreen(
                    viewModel,
                    { requireActivity().finish() },
                    {
                        // Continue goes to the alarm code creation fragment through the generated
                        // Directions action; the names travel through the shared view model, not
                        // as navigation arguments.
                        findNavController().navigate(
                            SelectAlarmCodeContactFragmentDirections
                                .actionSelectContactFragmentToCreateAlarmCodeFragment()
                        )
                    }
                )
            }
        }
    }
}


@Composable
fun EnterInviteeNameScreen(
    viewModel: ManageEntryCodeViewModel,
    onNavigateBack: () -> Unit,
    onContinue: () -> Unit
) {
    // The system back and the top bar arrow both call the same onNavigateBack callback, which the
    // fragment turns into finishing the activity.
    BackHandler(onBack = onNavigateBack)
    MainTheme {
        Scaffold(topBar = {
            PelneTroTopBar(
                title = stringResource(R.string.create_alarm_code_guest_name_title),
                navIcon = Icons.ARROW_LEFT.resId,
                onNavClick = onNavigateBack,
            )
        }) {
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(it),
            ) {
                // createRefs hands out four references, one per constrained child: heading, first
                // name field, last name field and button dock.
                val (contactText, firstNameField, lastNameField, buttonDock) = createRefs()
                val spacing16 = dimens().spacing16
                val spacing24 = dimens().spacing24
                val spacing48 = dimens().spacing48
                val spacing32 = dimens().spacing32

                // remember has no keys, so this and the two name states below are computed only on
                // first composition; with a user already in the view model, Continue starts
                // enabled and the fields start filled, and later changes in the view model do not
                // replace what was typed.
                val continueEnabled = remember {
                    mutableStateOf(viewModel.user.value != null)
                }

                val firstName = remember { mutableStateOf(viewModel.user.value?.firstName ?: "") }
                val lastName = remember { mutableStateOf(viewModel.user.value?.lastName ?: "") }
                PelneTroParagraphMediumText(
                    text = stringResource(R.string.select_alarm_code_contact),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = spacing16)
                        .padding(top = spacing24)
                        .constrainAs(contactText) {
                            // This margin adds to the top padding on the same modifier, so the
                            // heading's text sits spacing24 plus spacing24 below the layout top.
                            top.linkTo(parent.top, margin = spacing24)
                        }
                )

                // Read here so the first name field's Next key can move focus down to the last
                // name field.
                val focusManager = LocalFocusManager.current

                // Each edit recomputes continueEnabled from both current values; for example,
                // first name "Ana" with an empty last name keeps Continue disabled until a
                // non-blank last name is typed.
                PelneTroInputField(
                    value = firstName.value,
                    onValueChange = {
                        firstName.value = it
                        continueEnabled.value = firstName.value.isNotBlank() && lastName.value.isNotBlank()
                    },
                    label = stringResource(R.string.first_name),
                    actions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down)}),
                    options = KeyboardOptions(imeAction = ImeAction.Next),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = spacing16)
                        .constrainAs(firstNameField) {
                            top.linkTo(contactText.bottom, margin = spacing48)
                        }
                )

                // Used to resolve the ResOrString pair into plain strings when the User is built.
                val ctx = LocalContext.current

                PelneTroInputField(
                    value = lastName.value,
                    onValueChange = {
                        lastName.value = it
                        continueEnabled.value = firstName.value.isNotBlank() && lastName.value.isNotBlank()
                    },
                    label = stringResource(R.string.create_contact_last_name),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = spacing16)
                        .constrainAs(lastNameField) {
                            top.linkTo(firstNameField.bottom, margin = spacing32)
                        },
                    options = KeyboardOptions(imeAction = ImeAction.Done),
                    actions = KeyboardActions(onDone = {
                        if (continueEnabled.value) {
                            // The Done key fires whatever the button state is, so it repeats the
                            // enabled check before building the User; without it, blank names
                            // could be stored and navigation started.
                            val user = toNameResources(firstName.value, lastName.value)
                                .run { User(first.resolve(ctx), second.resolve(ctx)) }
                            // setUser runs before onContinue so the next destination finds the new
                            // User in the shared view model.
                            viewModel.setUser(user)
                            onContinue()
                        }
                    })
                )

                PelneTroButtonDock(
                    modifier = Modifier
                        .constrainAs(buttonDock) {
                            bottom.linkTo(parent.bottom)
                        }
                ) {
                    PelneTroPrimaryButton(
                        text = stringResource(R.string.all_continue),
                        enabled = continueEnabled.value
                    ) {
                        // Same build, store and continue sequence as the Done action, reachable
                        // only while the button is enabled.
                        val user =
                            toNameResources(firstName.value, lastName.value)
                                .run { User(first.resolve(ctx), second.resolve(ctx)) }
                        viewModel.setUser(user)
                        onContinue()
                    }
                }
            }
        }
    }
}

@Preview
@Composable
fun EnterInviteeNameScreenPreview() {
    // The preview gets its view model from viewModel() and passes no-op callbacks for back and
    // continue.
    EnterInviteeNameScreen(viewModel(), {}, {})
}

// Strips quotes from both names; an empty first name falls back to the "unknown name" resource.
internal fun toNameResources(firstName: String, lastName: String): Pair<ResOrString, ResOrString> {
    // TextUtils.isEmpty is true only for null or zero length, so a name made only of spaces still
    // takes this branch and goes through the pattern replacement.
    val firstNameResource = if (!TextUtils.isEmpty(firstName)) {
        ResOrString(BrabeFenUtils.PATTERN_QUOTE.matcher(firstName).replaceAll(""))
    } else {
        // The fallback is passed as the resource id R.string.unknown_name, which the screen turns
        // into text through resolve(ctx).
        ResOrString(R.string.unknown_name)
    }
    val lastNameResource = if (!TextUtils.isEmpty(lastName)) {
        ResOrString(BrabeFenUtils.PATTERN_QUOTE.matcher(lastName).replaceAll(""))
    } else {
        // An empty last name stays empty instead of falling back to a resource.
        ResOrString("")
    }

    // first carries the first name and second the last name, matching the order the screen passes
    // them to User.
    return firstNameResource to lastNameResource
}
