/*
 * Draws the account-setup form as a constraint layout driven by uiState. While processing, a
 * setting-up message and a progress bar replace the labels and fields. Otherwise the field labels,
 * an auth error line and the name, email and phone fields are chained top to bottom above the
 * submit button. The startOffset/endOffset comparison and showWechatLogin decide how the submit
 * button is placed and whether an "or" text and a cancel button appear, and the terms and
 * marketing checkboxes stack above the button. A LaunchedEffect keyed on viewState forwards
 * view-state changes to the navigation and result callbacks.
 */
package com.brabefen.luna.onboard.registration.ui

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.brabefen.luna.R
import com.brabefen.luna.onboard.registration.vm.SetupCreateAccountUiState
import com.brabefen.luna.onboard.registration.vm.SetupCreateAccountViewState
import com.pelnetro.design.composables.CheckboxState
import com.pelnetro.design.theme.MainTheme

/**
 * Holds every input as a constructor field, so the instance can be used wherever a composable
 * taking PaddingValues is expected. Each recomposition reads uiState, viewState and the offsets
 * from the instance it was built with. Changed values therefore reach the layout only through a
 * new instance or through changes inside the objects passed in.
 */
private class SetupCreateAccountContent(
    private val viewState: SetupCreateAccountViewState,
    private val startOffset: Float,
    private val endOffset: Float,
    private val requester: FocusRequester,
    private val onFocusChange: (Boolean) -> Unit,
    private val uiState: SetupCreateAccountUiState,
    private val onNameChange: (String) -> Unit,
    private val onNextClick: () -> Unit,
    private val onBackClick: () -> Unit,
    private val onCheckedChange: (Boolean) -> Unit,
    private val onEmailChange: (String) -> Unit,
    private val onPhoneChange: (String) -> Unit,
    private val showWechatLogin: Boolean,
    private val onTermsChange: (CheckboxState) -> Unit,
    private val onMarketingChange: (CheckboxState) -> Unit,
    private val isFormValid: () -> Boolean,
    private val onSubmit: () -> Unit,
    private val focusManager: FocusManager,
    private val onRegionClick: () -> Unit,
    private val onCancelClick: () -> Unit,
    private val onRetryClick: () -> Unit,
    private val onContactClick: () -> Unit,
    private val onRegisterCallback: (dob: String, email: String, phone: String) -> Unit,
    private val onSocialLogin: (id: String, referCode: String, openStore: Boolean, isLogout: Boolean) -> Unit,
    private val onDismiss: () -> Unit,
    private val onRegionSelect: (region: String) -> Unit,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        // Fills the available space with 16-unit spacing on both horizontal sides. Every child
        // below positions itself with constrainAs against the references created next.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = MainTheme.dimens.spacing16)
        ) {
            // Twelve references come from one createRefs call, while iconLeft, authErrorMessage
            // and cancelBtn come from separate createRef calls. Note that cancelButton anchors the
            // "or" text, and the cancel button itself uses cancelBtn.
            val (
                fieldName, switchLabel, fieldPhone, errorText, signUpButton,
                chooseRegionText, cancelButton, termsCheckbox, marketingCheckbox,
                contactPlatform, tryAgainBtn, fieldEmail
            ) = createRefs()
            val iconLeft = createRef()
            val authErrorMessage = createRef()
            val cancelBtn = createRef()

            // The result is the target state of the name field's Crossfade below, so any change in
            // it cross-fades that field.
            val basicTextFieldState = getFocusedTextField(requester, onFocusChange)

            // While processing, only the setting-up message and progress bar are drawn in place of
            // the labels, error text and input fields. The submit button and checkboxes further
            // down sit outside this if/else, so they are still composed.
            if (uiState.isProcessing) {
                // Fills the layout and takes the iconLeft reference with an empty constraint
                // block, so no links position it.
                Column(
                    modifier = Modifier.fillMaxSize().constrainAs(iconLeft) {}
                ) {
                    AutoSizeText(
                        text = stringResource(R.string.setup_onboard_setting_up),
                        margin = MainTheme.dimens.spacing12,
                        fontWeight = FontWeight.W400,
                        txt_color = MainTheme.colors.neutral4,
                        fontSize = MainTheme.typography.bodyMediumSmall,
                        manLine = Int.MAX_VALUE,
                    )

                    Row(modifier = Modifier.fillMaxWidth()) {
                        // The track uses neutral8 at half opacity. A gapSize of 0 and an empty
                        // drawStopIndicator lambda mean there is no gap and nothing is drawn as a
                        // stop marker.
                        LinearProgressIndicator(
                            modifier = Modifier.fillMaxWidth(),
                            color = MainTheme.colors.secondary01,
                            trackColor = MainTheme.colors.neutral8.copy(alpha = 0.5f),
                            gapSize = 0.dp,
                            drawStopIndicator = {}
                        )
                    }
                }
            } else {
                // Both field labels share one column whose bottom links to the top of the name
                // field, so the column sits directly above that field and grows upward from it.
                Column(
                    modifier = Modifier.constrainAs(switchLabel) {
                        bottom.linkTo(fieldName.top)
                    }
                ) {
                    // key gives each Crossfade its own identity in the composition, so the name
                    // and phone label animations keep separate state.
                    key("caluation_name") {
                        // Cross-fades between the full-name label and a 4-unit spacer. The label
                        // shows while the StringUtils non-empty check on labelName is false: an
                        // empty labelName shows the label, and any non-empty value swaps in the
                        // spacer.
                        Crossfade(
                            targetState = with(uiState.labelName) { !StringUtils.isNullOrEmpty(this) },
                            label = "SetupCreateAccount#name"
                        ) { isExist ->
                            if (!isExist) {
                                AutoSizeText(
                                    text = stringResource(R.string.setup_onboard_full_name),
                                    txt_color = MainTheme.colors.neutral4,
                                    fontWeight = FontWeight.W400,
                                    fontSize = MainTheme.typography.bodyMediumSmall,
                                    manLine = Int.MAX_VALUE,
                                    modifier = Modifier.semantics { designInfo = "onboarding_sign_up.star_name" }
                                )
                            } else {
                                Spacer(modifier = Modifier.size(MainTheme.dimens.spacing4))
                            }
                        }
                    }
                    // Uses the same rule for the phone label, keyed on labelPhone. This label also
                    // carries a 16-unit margin.
                    key("caluation_phone") {
                        Crossfade(
                            targetState = with(uiState.labelPhone) { !StringUtils.isNullOrEmpty(this) },
                            label = "SetupCreateAccount#phone"
                        ) { isExist ->
                            if (!isExist) {
                                AutoSizeText(
                                    text = stringResource(R.string.setup_onboard_phone_number),
                                    txt_color = MainTheme.colors.neutral4,
                                    fontWeight = FontWeight.W400,
                                    fontSize = MainTheme.typography.bodyMediumSmall,
                                    manLine = Int.MAX_VALUE,
                                    margin = MainTheme.dimens.spacing16,
                                    modifier = Modifier.semantics { designInfo = "onboarding_sign_up.star_phone" }
                                )
                            } else {
                                Spacer(modifier = Modifier.size(MainTheme.dimens.spacing4))
                            }
                        }
                    }
                }

                // The auth error line is composed whenever this branch runs, even with an empty
                // message. It sits 4 below the label column and 12 above the name field, and its
                // width fills the space its constraints allow.
                Text(
                    text = uiState.authErrorMessage,
                    color = MainTheme.colors.error,
                    modifier = Modifier.constrainAs(authErrorMessage) {
                        bottom.linkTo(fieldName.top, MainTheme.dimens.spacing12)
                        top.linkTo(switchLabel.bottom, MainTheme.dimens.spacing4)
                        width = Dimension.fillToConstraints
                    }.semantics {
                        testTag = "AuthErrorMessage"
                        designInfo = "onboarding_sign_up.crash_tip"
                    }
                )

                // The name field appears only when nameSubmissionHolder reports qualified. The
                // checkboxes near the end use the same check.
                if (uiState.nameSubmissionHolder.isQualified()) {
                    Crossfade(
                        targetState = basicTextFieldState,
                        label = "SetupCreateAccount#basicTextFieldState",
                    ) { isExist ->
                        val modifier =
                            Modifier
                                .focusRequester(requester)
                                .onFocusChanged {
                                    // Reports focus to onFocusChange: true when the field gains
                                    // focus and false on every other focus event. The early return
                                    // stops a false call from following the true one.
                                    if (it.isFocused) {
                                        onFocusChange.invoke(true)
                                        return@onFocusChanged
                                    }
                                    onFocusChange.invoke(false)
                                }
                        if (isExist === TFS_NAME) {
                            modifier.focusRequester(requester)
                        }

                        // Shows userInfo's fullName, or empty when userInfo or the name is null,
                        // and capitalises each word. It takes its error type from
                        // nameSubmissionHolder. When scrollable is true the alpha modifier makes
                        // it fully transparent, but it still takes layout space, and the focus
                        // modifier is appended after the constraint.
                        CustomSectionTextFiled(
                            label = stringResource(id = R.string.setup_onboard_full_name),
                            value = uiState.userInfo?.fullName
                                ?: "",
                            enabledForEditing = true,
                            onValueChange = onNameChange,
                            capitalization = KeyboardCapitalization.Words,
                            errorType = uiState.nameSubmissionHolder.errorType,
                            modifier = Modifier
                                .alpha(if (uiState.scrollable) 0.0f else 1.0f)
                                .constrainAs(fieldName) {
                                    // Chains the name field directly above the email field.
                                    bottom.linkTo(fieldEmail.top)
                                }
                                .then(modifier)
                                .requiredHeight(MainTheme.dimens.spacing72)
                        )
                    }
                }

                // This column takes the errorText reference and holds the email and phone fields,
                // with SpaceBetween spreading its children vertically. Like the name field, it
                // turns fully transparent when scrollable is true but still occupies its space.
                Column(
                    modifier = Modifier
                        .constrainAs(errorText) {
                            // Example: with startOffset 0 and endOffset 120 the offsets differ, so
                            // the top links to fieldEmail's top; equal offsets link it to
                            // fieldName's top instead.
                            top.linkTo(
                                if (startOffset != endOffset) fieldEmail.top else fieldName.top,
                            )
                            // When scrollable, the column stretches down to the submit button's
                            // top; otherwise it stops at the phone field's top.
                            bottom.linkTo(if (uiState.scrollable) signUpButton.top else fieldPhone.top)
                        }
                        .alpha(if (uiState.scrollable) 0.0f else 1.0f)
                        .semantics { testTag = "ErrorTextWrap" },
                    verticalArrangement = Arrangement.SpaceBetween
                ) {
                    Column {
                        // This email field is composed only when labelEmail is non-null, and that
                        // label value becomes the field's hint. Editing is allowed or not per
                        // showEmailEdit(uiState).
                        uiState.labelEmail?.let { email ->
                            CustomSectionTextFiled(
                                label = stringResource(id = R.string.setup_onboard_email_address),
                                value = uiState.userInfo?.email ?: "",
                                onValueChange = onEmailChange,
                                enabledForEditing = showEmailEdit(uiState),
                                hint = email,
                                modifier = Modifier
                                    .constrainAs(fieldEmail) {
                                        // Places the email field between the name field's bottom
                                        // and the phone field's top.
                                        top.linkTo(anchor = fieldName.bottom)
                                        bottom.linkTo(fieldPhone.top)
                                    }
                                    .requiredHeight(72.dp),
                                validationState = if (uiState.emailSubmissionResult !is EmailSubmissionResult.Imme) {
                                    // Only an EmailSubmissionResult.Imme result gives SUCCESS; any
                                    // other result gives ERROR.
                                    ERROR
                                } else {
                                    SUCCESS
                                },
                                errorType = uiState.emailSubmissionResult.errorType
                            )
                        }
                    }

                    // With labelEmail set, the phone column starts below the email field;
                    // otherwise it starts at the top of the layout. In both cases it ends above
                    // the submit button.
                    Column(
                        modifier = Modifier
                            .constrainAs(fieldPhone) {
                                if (uiState.labelEmail != null) {
                                    top.linkTo(fieldEmail.bottom)
                                } else {
                                    top.linkTo(parent.top)
                                }
                                bottom.linkTo(signUpButton.top)
                            }
                    ) {
                        // The value and area come from userInfo and fall back to empty when
                        // absent. The field is editable only while uiState.opening is true, and
                        // the leading region picker shows uiState.area and calls onRegionClick
                        // when clicked.
                        CustomSectionTextFiled(
                            label = stringResource(id = R.string.setup_onboard_phone_number),
                            value = uiState.userInfo?.phone ?: "",
                            area = uiState.userInfo?.area ?: "",
                            onValueChange = onPhoneChange,
                            enabledForEditing = uiState.opening,
                            modifier = Modifier
                                .constrainAs(fieldPhone) {
                                    // The inner phone field keeps its own top link: below the
                                    // email field when labelEmail is set, otherwise below the name
                                    // field.
                                    when {
                                        uiState.labelEmail != null -> top.linkTo(fieldEmail.bottom)
                                        uiState.labelName.isNotEmpty() -> top.linkTo(fieldName.bottom)
                                        else -> {
                                            top.linkTo(fieldName.bottom)
                                        }
                                    }
                                }
                                .requiredHeight(72.dp)
                                .semantics { designInfo = "onboarding_sign_up.phone_text" },
                            leading = {
                                RegionPicker(
                                    region = uiState.area ?: "",
                                    onClick = {
                                        onRegionClick()
                                    },
                                    modifier = Modifier.semantics { designInfo = "onboard_sign_up.new_region_btn" }
                                )
                            },
                            error = {
                                if (uiState.phoneSubmissionResult.isFailed()) {
                                    // The error slot shows text only when phoneSubmissionResult
                                    // reports failure. It uses the error type's display text, or
                                    // empty when the error type or its text is null; a result that
                                    // is not failed leaves the slot empty.
                                    Text(
                                        uiState.phoneSubmissionResult.errorType?.displayText?.asString() ?: "",
                                        modifier = Modifier.padding(
                                            start = MainTheme.dimens.spacing4,
                                            top = MainTheme.dimens.spacing4,
                                            end = MainTheme.dimens.spacing4,
                                        ),
                                        color = MainTheme.colors.error
                                    )
                                }
                            }
                        )
                    }

                    when {
                        // When the offsets differ and labelEmail is null, an email field is
                        // emitted here; orEmpty then gives it an empty hint.
                        startOffset != endOffset && uiState.labelEmail == null -> {
                            // Shares the fieldEmail reference and its constraints with the
                            // labelEmail field above. The two conditions exclude each other, so at
                            // most one email field is composed per pass. With equal offsets and a
                            // null labelEmail, no email field is shown at all.
                            CustomSectionTextFiled(
                                label = stringResource(id = R.string.setup_onboard_email_address),
                                value = uiState.userInfo?.email ?: "",
                                onValueChange = onEmailChange,
                                enabledForEditing = showEmailEdit(uiState),
                                hint = uiState.labelEmail.orEmpty(),
                                modifier = Modifier
                                    .constrainAs(fieldEmail) {
                                        top.linkTo(anchor = fieldName.bottom)
                                        bottom.linkTo(fieldPhone.top)
                                    }
                                    .requiredHeight(72.dp),
                                validationState = if (uiState.emailSubmissionResult !is EmailSubmissionResult.Imme) {
                                    // Applies the same validation rule as the first email field:
                                    // only Imme gives SUCCESS.
                                    ERROR
                                } else {
                                    SUCCESS
                                },
                                errorType = uiState.emailSubmissionResult.errorType,
                            )
                        }

                        else -> {
                        }
                    }
                }
            }

            when {
                // Unequal offsets, for example 0 and 120, pick this layout; equal offsets fall
                // through to the else branch.
                startOffset != endOffset -> {
                    // isFormValid is called during composition, so the enabled state is
                    // re-evaluated only when this content recomposes.
                    PelneTroButton(
                        onClick = onSubmit,
                        modifier = Modifier
                            .semantics {
                                designInfo = "onboarding_sign_up.submit_button"
                            }
                            .fillMaxWidth()
                            .constrainAs(signUpButton) {
                                // Centres the full-width button horizontally with a bias of 0.25
                                // and places it 40 above the parent's bottom with a 40 end margin.
                                // These constraints are the same for either value of
                                // showWechatLogin; that flag only adds the "or" text and the
                                // cancel button.
                                when {
                                    showWechatLogin -> {
                                        centerHorizontallyTo(parent, bias = 0.25f)
                                        bottom.linkTo(parent.bottom, MainTheme.dimens.spacing40)
                                        end.linkTo(parent.end, MainTheme.dimens.spacing40)
                                    }

                                    else -> {
                                        centerHorizontallyTo(parent, bias = 0.25f)
                                        bottom.linkTo(parent.bottom, MainTheme.dimens.spacing40)
                                        end.linkTo(parent.end, MainTheme.dimens.spacing40)
                                    }
                                }
                            },
                        title = stringResource(id = R.string.setup_onboard_btn_continue),
                        enable = isFormValid.invoke()
                    )

                    if (showWechatLogin) {
                        // The "or" text is centred horizontally, and both its top and bottom link
                        // to the submit button's top edge with a 6-unit margin.
                        Text(
                            text = stringResource(R.string.text_or),
                            textAlign = TextAlign.Center,
                            modifier = Modifier
                                .constrainAs(cancelButton) {
                                    centerHorizontallyTo(parent)
                                    bottom.linkTo(signUpButton.top, MainTheme.dimens.spacing6)
                                    top.linkTo(signUpButton.top, MainTheme.dimens.spacing6)
                                },
                            color = MainTheme.colors.neutral4,
                            style = MainTheme.typography.titleSmallEmphasized
                        )

                        // This Primary cancel button sits 6 below the "or" text with a 48 start
                        // margin, and it calls onCancelClick.
                        PelneTroButton(
                            onClick = { onCancelClick.invoke() },
                            variant = ButtonVariant.Primary,
                            title = stringResource(id = R.string.text_cancel),
                            modifier = Modifier
                                .semantics {
                                    designInfo = "onboarding_sign_up.cancel_btn"
                                }
                                .fillMaxWidth()
                                .constrainAs(cancelBtn) {
                                    start.linkTo(parent.start, MainTheme.dimens.spacing48)
                                    top.linkTo(cancelButton.bottom, MainTheme.dimens.spacing6)
                                }
                        )
                    }
                }

                else -> {
                    // With equal offsets, the submit button is centred and spans the padded layout
                    // width through fillToConstraints. It sits 40 above the bottom.
                    PelneTroButton(
                        onClick = onSubmit,
                        modifier = Modifier
                            .constrainAs(signUpButton) {
                                centerHorizontallyTo(parent)
                                width = Dimension.fillToConstraints
                                bottom.linkTo(parent.bottom, MainTheme.dimens.spacing40)
                            }
                            .semantics {
                                designInfo = "onboarding_sign_up.submit_button"
                            },
                        title = stringResource(id = R.string.setup_onboard_btn_continue),
                        enable = isFormValid.invoke(),
                    )
                }
            }

            // The terms and marketing checkboxes are gated by the same qualification check as the
            // name field. Each one reports its new CheckboxState through onTermsChange or
            // onMarketingChange.
            if (uiState.nameSubmissionHolder.isQualified()) {
                CustomCheckBox(
                    onClickAction = onTermsChange,
                    text = stringResource(R.string.setup_onboard_agreement),
                    modifier = Modifier
                        .constrainAs(termsCheckbox) {
                            width = Dimension.fillToConstraints
                            // The terms checkbox sits 12 above the submit button and fills the
                            // width its constraints allow.
                            bottom.linkTo(signUpButton.top, MainTheme.dimens.spacing12)
                        }
                        .semantics {
                            testTag = "sign_up_checkbox"
                            designInfo = "onboarding_sign_up.terms_checkbox_1"
                        },
                )

                Spacer(modifier = Modifier.padding(top = MainTheme.dimens.spacing12))

                CustomCheckBox(
                    onClickAction = onMarketingChange,
                    text = stringResource(R.string.setup_onboard_promotion),
                    modifier = Modifier
                        .constrainAs(marketingCheckbox) {
                            width = Dimension.fillToConstraints
                            bottom.linkTo(signUpButton.top, MainTheme.dimens.spacing12)
                            // The marketing checkbox links 12 below the terms checkbox and 12
                            // above the submit button.
                            top.linkTo(termsCheckbox.bottom, MainTheme.dimens.spacing12)
                        }
                        .semantics {
                            testTag = "marketing_checkbox"
                            designInfo = "onboarding_sign_up.terms_checkbox_2"
                        },
                )
            }
        }

        // Reacts to view-state changes with the navigation and result callbacks
        LaunchedEffect(viewState) {
            // LaunchedEffect runs this when first composed, then cancels and restarts it whenever
            // viewState changes by equality. Recompositions with an equal viewState do not run it
            // again.
            ViewStateNavigationEffect(
                viewState = viewState,
                onContactClick = onContactClick,
                onRegisterCallback = onRegisterCallback,
                onSocialLogin = onSocialLogin,
                onDismiss = onDismiss,
                onRegionSelect = onRegionSelect
            )
        }
    }
}
