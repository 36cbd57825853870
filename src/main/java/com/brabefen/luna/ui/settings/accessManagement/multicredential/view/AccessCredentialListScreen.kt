/*
 * Shows the credentials of one type with add, rename and delete actions, progress layers, error
 * dialogs and a result banner. AccessCredentialListScreen collects the view model's result flow
 * and turns each Processing, Success or Failure value into saveable flags and a credential list.
 * It passes them, with callbacks that call back into the view model, to the stateless
 * AccessCredentialListContent. The content shows one of several exclusive layers and owns the
 * bottom sheet and the delete confirmation dialog, which share one selected credential. Content
 * draws each row by its EntryCodeState, and loading starts with initUserState, whose InitViewState
 * result requests the list.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brabefen.luna.R
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.model.entrycode.EntryCodeState
import com.brabefen.luna.ui.common.BannerConfig
import com.brabefen.luna.ui.common.BannerState
import com.brabefen.luna.ui.common.rememberPelneTroBannerState
import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.CredentialResponse
import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.MultiCredentialException
import com.brabefen.luna.ui.settings.accessManagement.multicredential.viewmodel.CredentialListViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.banner.BannerType
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

/**
 * Logger used only for processing tags and view states that the screen deliberately ignores.
 */
private val listLogger = LoggerFactory.getLogger("AccessCredentialListScreen")

/**
 * Binds CredentialListViewModel to the stateless content: handleResult translates each result into
 * local flags, and user actions become view model calls. onDismiss serves both the toolbar back
 * arrow and the system back key, while onNavigateBack is invoked only when the view model reports
 * GoToAddCredential. onAddCredential receives a credential chosen for renaming in the bottom
 * sheet. bannerBackgroundColor is an ARGB Int that becomes the banner's status bar colour.
 */
@Composable
fun AccessCredentialListScreen(
    viewModel: CredentialListViewModel,
    credentialType: CredentialType,
    onNavigateBack: () -> Unit = {},
    onAddCredential: (CredentialResponse) -> Unit = {},
    onDismiss: () -> Unit = {},
    bannerBackgroundColor: Int
) {
    // Collected with the lifecycle, so values are gathered only while the owner is at least
    // STARTED; each new value recomposes and restarts the result effect further down.
    val viewModelResult by viewModel.viewState.collectAsStateWithLifecycle()
    // rememberSaveable keeps the list and the dialog flags across configuration change and process
    // recreation, so an open error dialog reappears; the stored list therefore has to be saveable
    // in a Bundle.
    var credentialList by rememberSaveable { mutableStateOf(listOf<CredentialResponse>()) }
    var owner by rememberSaveable { mutableStateOf(false) }
    var credentialLimitShown by rememberSaveable { mutableStateOf(false) }
    var lockLimitShown by rememberSaveable { mutableStateOf(false) }
    var networkErrorShown by rememberSaveable { mutableStateOf(false) }
    var serverErrorShown by rememberSaveable { mutableStateOf(false) }
    var multiCredentialErrorShown by rememberSaveable { mutableStateOf(false) }
    // True from the DeleteCredentialProcess tag until DeleteCredentialSuccess or
    // DeleteCredentialError; while true the content shows a loading layer instead of the list.
    var deleteInProgress by rememberSaveable { mutableStateOf(false) }

    // The banner flags and saveEnabled use plain remember, so after recreation they start again
    // from their defaults and a banner is not shown a second time.
    var positiveBannerShown by remember { mutableStateOf(false) }
    var negativeBannerShown by remember { mutableStateOf(false) }
    // Cleared while the slot check for a new credential runs and set again by GoToAddCredential or
    // by any CheckSlot failure.
    var saveEnabled by remember { mutableStateOf(true) }
    // Both strings are resolved here because stringResource is composable and cannot be called
    // inside the LaunchedEffect below.
    val positiveBannerMessage = stringResource(R.string.universal_banner_change_saved)
    val negativeBannerMessage = stringResource(R.string.universal_banner_unable_to_save)
    // One banner state shows both positive and negative messages; the type given here is only its
    // initial type, as each showBanner call passes its own.
    val accessUserBannerState = rememberPelneTroBannerState(
        BannerType.NEGATIVE_BANNER,
        BannerConfig.defaults(statusBarColor = Color(bannerBackgroundColor))
    )
    // Keyed on both flags, so it reruns when either changes. The negative banner wins when both
    // are set: a failed delete after a successful one shows the unable-to-save text, and clearing
    // both flags hides the banner.
    LaunchedEffect(positiveBannerShown, negativeBannerShown) {
        if(negativeBannerShown){
            accessUserBannerState.showBanner(
                content = negativeBannerMessage,
                bannerType = BannerType.NEGATIVE_BANNER
            )
        }else if(positiveBannerShown){
            accessUserBannerState.showBanner(
                content = positiveBannerMessage,
                bannerType = BannerType.POSITIVE_BANNER
            )
        }else{
            accessUserBannerState.hide()
        }
    }
    // Always enabled, so system back from this screen goes to onDismiss; the content registers its
    // own handler later, which takes over only while the bottom sheet is visible.
    BackHandler(true, onDismiss)

    // Maps the processing tag to a progress flag: a delete raises deleteInProgress, a slot check
    // clears saveEnabled, and any other tag is only logged. As local functions, these handlers
    // capture the delegated states above, so their assignments write straight into the remembered
    // state.
    fun handleProcessing(
        viewModelResult: ViewModelResult.Processing<CredentialListViewModel.ViewState>
    ) {
        val processingType = viewModelResult.tag
        if (processingType == CredentialListViewModel.CredentialListProcessingType.DeleteCredentialProcess) {
            deleteInProgress = true
        } else if (processingType == CredentialListViewModel.CredentialListProcessingType.CheckSlotForCredentialProcess) {
            saveEnabled = false
        } else {
            listLogger.info("No operation when processing in AccessCredentialListScreen")
        }
    }

    // Applies a successful view state. Initialisation records ownership, requests the list and
    // restores banner flags carried by the state; a finished delete reloads the list and raises
    // the positive banner. GoToAddCredential re-enables saving before leaving, so the loading
    // layer is gone when the user comes back.
    fun handleViewState(viewState: CredentialListViewModel.ViewState) {
        when (viewState) {
            is CredentialListViewModel.ViewState.InitViewState -> {
                owner = viewState.isOwner
                // Ownership is stored before the list request, so when GetMultiCredential arrives
                // the rows are drawn with the right owner-only actions.
                viewModel.getCredentialList()
                positiveBannerShown = viewState.tempPositiveBannerShow
                negativeBannerShown = viewState.tempNegativeBannerShow
            }

            is CredentialListViewModel.ViewState.GetMultiCredential -> {
                credentialList = viewState.credentialList
            }

            is CredentialListViewModel.ViewState.EmptyCredentialList -> {
                // An empty list makes Content show its empty-state card in place of rows.
                credentialList = listOf()
            }

            is CredentialListViewModel.ViewState.GoToAddCredential -> {
                saveEnabled = true
                onNavigateBack.invoke()
            }

            is CredentialListViewModel.ViewState.DeleteCredentialSuccess -> {
                deleteInProgress = false
                // The list is fetched again instead of removing the row locally, so row states
                // come from the view model.
                viewModel.getCredentialList()
                positiveBannerShown = true
            }

            else -> {
                listLogger.debug("Types that do not need to be processed")
            }
        }
    }

    // Each failure cause sets one display flag. Slot-check failures also set saveEnabled back to
    // true, removing the loading layer put up by handleProcessing, while list-load failures leave
    // it unchanged. A lock or user info failure leaves the screen through onDismiss, since nothing
    // can be listed without it.
    fun handleFailure(viewModelResult: ViewModelResult.Failure) {
        when (viewModelResult.cause) {
            MultiCredentialException.GetLockOrUserInfoError -> {
                onDismiss()
            }

            MultiCredentialException.GetMultiCredentialError -> {
                multiCredentialErrorShown = true
            }

            MultiCredentialException.GetMultiCredentialServerError -> {
                serverErrorShown = true
            }

            MultiCredentialException.GetMultiCredentialNetworkError -> {
                networkErrorShown = true
            }

            // Both limit causes raise the same dialog, and onLimitDismiss clears the two flags
            // together.
            MultiCredentialException.CheckSlotForLockUpperLimitError -> {
                lockLimitShown = true
                saveEnabled = true
            }

            MultiCredentialException.CheckSlotForCredentialUpperLimitError -> {
                credentialLimitShown = true
                saveEnabled = true
            }
            MultiCredentialException.CheckSlotError -> {
                multiCredentialErrorShown = true
                saveEnabled = true
            }

            MultiCredentialException.CheckSlotNetworkError -> {
                networkErrorShown = true
                saveEnabled = true
            }

            MultiCredentialException.CheckSlotServerError -> {
                serverErrorShown = true
                saveEnabled = true
            }

            // A failed delete keeps the user on the list and reports through the negative banner
            // rather than a dialog, after ending the delete loading layer.
            MultiCredentialException.DeleteCredentialError -> {
                deleteInProgress = false
                negativeBannerShown = true
            }
        }
    }

    // Dispatches the current result by kind. The explicit casts are needed because viewModelResult
    // is a delegated property, which Kotlin cannot smart cast, and they also supply the ViewState
    // type argument.
    fun handleResult() {
        when (viewModelResult) {
            is ViewModelResult.Processing -> {
                handleProcessing(viewModelResult as ViewModelResult.Processing<CredentialListViewModel.ViewState>)
            }

            is ViewModelResult.Success -> {
                handleViewState((viewModelResult as ViewModelResult.Success<CredentialListViewModel.ViewState>).value)
            }

            is ViewModelResult.Failure -> {
                handleFailure(viewModelResult as ViewModelResult.Failure)
            }

            else -> {}
        }
    }

    // Runs handleResult for each new result; the Unit key never changes, so only viewModelResult
    // restarts it. Keys compare by equality, so a result equal to the previous one does not run
    // the handlers again.
    LaunchedEffect(viewModelResult, Unit) {
        handleResult()
    }
    // Starts the load chain once per entry into composition: initUserState leads to InitViewState,
    // which in turn requests the credential list.
    LaunchedEffect(Unit) {
        viewModel.initUserState()
    }

    // The toolbar arrow uses onDismiss like system back. Tapping add starts the slot check rather
    // than navigating, and a confirmed delete passes only the credential id to the view model.
    AccessCredentialListContent(
        onNavigateBack = onDismiss,
        onAddCredential = { viewModel.checkSlotForCredential() },
        saveEnabled = saveEnabled,
        onRenameCredential = onAddCredential,
        onDeleteCredential = { fp -> viewModel.unregisterCredential(fp.id) },
        credentialList = credentialList,
        owner = owner,
        lockLimitShown = lockLimitShown,
        credentialLimitShown = credentialLimitShown,
        onLimitDismiss = {
            lockLimitShown = false
            credentialLimitShown = false
        },
        networkErrorShown = networkErrorShown,
        serverErrorShown = serverErrorShown,
        multiCredentialErrorShown = multiCredentialErrorShown,
        onOperationFailDismiss = {
            networkErrorShown = false
            serverErrorShown = false
            multiCredentialErrorShown = false
        },
        onRetry = { viewModel.handleErrorAndRetry() },
        deleteInProgress = deleteInProgress,
        bannerState = accessUserBannerState,
        onDismissPositiveBanner = { positiveBannerShown = false },
        onDismissNegativeBanner = { negativeBannerShown = false },
        credentialType = credentialType
    )

    DisposableEffect(Unit) {
        onDispose {  }
    }
}

/**
 * Stateless apart from the bottom sheet, the selected credential and the delete dialog flag; every
 * other flag and the list come from the caller. Error dialogs, the delete loading layer and the
 * limit dialog each replace the list, in the priority order of the if chain below. A null
 * credentialList is drawn like an empty one.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AccessCredentialListContent(
    onNavigateBack: () -> Unit,
    onAddCredential: () -> Unit,
    saveEnabled: Boolean,
    onRenameCredential: (CredentialResponse) -> Unit,
    onDeleteCredential: (CredentialResponse) -> Unit,
    credentialList: List<CredentialResponse>?,
    owner: Boolean,
    lockLimitShown: Boolean,
    credentialLimitShown: Boolean,
    onLimitDismiss: () -> Unit,
    networkErrorShown: Boolean,
    serverErrorShown: Boolean,
    multiCredentialErrorShown: Boolean,
    onOperationFailDismiss: () -> Unit,
    onRetry: () -> Unit,
    deleteInProgress: Boolean,
    bannerState: BannerState,
    onDismissPositiveBanner: () -> Unit,
    onDismissNegativeBanner: () -> Unit,
    credentialType: CredentialType
) {
    // The sheet starts hidden, and every requested value change is accepted.
    val sheetState = androidx.compose.material.rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        confirmValueChange = { sheetValue ->
            if (sheetValue == ModalBottomSheetValue.Hidden) {
                true
            } else {
                true
            }
        }
    )
    // Scope tied to this composable, used to run the sheet's suspending show and hide from click
    // handlers; its jobs are cancelled when the content leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // Held as a state object so the sheet content reads and writes the same selection; the
    // delegate on the next line gives this function plain access to it.
    val selectedCredentialState = remember { mutableStateOf<CredentialResponse?>(null) }
    var selectedCredential by selectedCredentialState
    // Set by the sheet's delete entry; shows the delete confirmation dialog.
    val deleteDialogState = remember { mutableStateOf(false) }

    // Set together with each sheet toggle from a row tap and cleared when a rename is forwarded.
    var isSheetVisible by remember { mutableStateOf(false) }

    // Enabled only while the sheet is visible, so the first back press closes the sheet and only a
    // later one reaches the screen's onDismiss.
    BackHandler(sheetState.isVisible) {
        coroutineScope.launch {
            sheetState.hide()
        }
    }

    MainTheme {
        // The sheet renders whatever is in selectedCredential. Renaming forwards the credential and
        // hides the sheet; deleting hides it and asks for confirmation.
        ModalBottomSheetLayout(
            sheetContent = {
                CredentialSheetContent(
                    selectedCredentialState,
                    credentialType,
                    onRename = { credential ->
                        isSheetVisible = false
                        onRenameCredential(credential)
                    },
                    coroutineScope,
                    sheetState,
                    deleteDialogState
                )(this)
            },
            modifier = Modifier.fillMaxSize(),
            sheetState = sheetState,
            sheetBackgroundColor = Color.Transparent,

            ) {
            // The toolbar title is picked per credential type, and any type other than palm, PIN
            // and fingerprint falls back to the cards title.
            Scaffold(
                topBar = {
                    MainToolbar(
                        title = when(credentialType) {
                            CredentialType.PALM -> stringResource(id = R.string.accessCredentialList_toolbarTitle_palmVein)
                            CredentialType.PIN -> stringResource(id = R.string.accessCredentialList_toolbarTitle_pinCode)
                            CredentialType.FINGER -> stringResource(id = R.string.accessCredentialList_toolbarTitle_fingerprint)
                            else -> {
                                stringResource(id = R.string.accessCredentialList_toolbarTitle_cards)
                            }
                        },
                        leadIcon = Icons.Default.ArrowBack,
                        onLeadClick = { onNavigateBack.invoke() })
                },
                modifier = Modifier
                    .testTag("AccessCredentialList"),
                backgroundColor = MainTheme.colors.backgroundPrimary
                ) { innerPadding ->
                var unlockDialogShown by deleteDialogState
                Box {
                    // Inner padding keeps every layer below the toolbar.
                    Box(modifier = Modifier.then(Modifier.padding(innerPadding))) {
                        // Only the first true condition renders: network error, server error,
                        // partial failure, delete loading, limit dialog, else the list. For
                        // example, with serverErrorShown and lockLimitShown both true, the server
                        // dialog shows first and the limit dialog appears only after
                        // onOperationFailDismiss clears the error flags.
                        if (networkErrorShown) {
                            ShowNetworkErrorDialog(
                                modifier = Modifier.testTag("AccessCredentialListScreen_networkErrorDialog"),
                                onDismiss = onOperationFailDismiss,
                                onRetry = onRetry
                            )
                        } else if (serverErrorShown) {
                            ShowServerErrorDialog(
                                modifier = Modifier.testTag("AccessCredentialListScreen_serverErrorDialog"),
                                onDismiss = onOperationFailDismiss,
                                onRetry = onRetry
                            )
                        } else if (multiCredentialErrorShown) {
                            ShowPartialDialog(
                                modifier = Modifier.testTag("AccessCredentialListScreen_partialFailDialog"),
                                onDismiss = onOperationFailDismiss,
                                onRetry = onRetry
                            )
                        } else if (deleteInProgress) {
                            // During a delete the list is not composed at all, so no row can be
                            // tapped until the delete ends.
                            LoadingScreen(modifier = Modifier.alpha(0.7f))
                        } else if (lockLimitShown || credentialLimitShown) {
                            // One dialog covers both the lock limit and the per-credential limit;
                            // its wording depends only on credentialType.
                            ShowSlotUpperLimitDialog(
                                modifier = Modifier.testTag("AccessCredentialListScreen_upperLimitShownDialog"),
                                credentialType = credentialType,
                                onDismiss = onLimitDismiss
                            )
                        } else {
                            Column(
                                modifier = Modifier
                                    .fillMaxSize()
                            ) {
                                // Each dismiss hides the banner at once and clears the caller's
                                // flag, so the screen's banner effect sees the change and does not
                                // show it again.
                                LunaBanner(
                                    accessUserBannerState = bannerState,
                                    onDismissPositive = {
                                        bannerState.hide()
                                        onDismissPositiveBanner.invoke()
                                    },
                                    onDismissNegative = {
                                        bannerState.hide()
                                        onDismissNegativeBanner.invoke()
                                    }
                                )
                                // weight(1f) gives the list the Column height left over after the
                                // banner.
                                Content(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .weight(1f),
                                    credentialList = credentialList,
                                    owner = owner,
                                    onDelete = {
                                        unlockDialogShown = true
                                        selectedCredential = it
                                    },
                                    onAddCredential = {
                                        onAddCredential.invoke()
                                    },
                                    onClick = {
                                        if (owner) {
                                            // Only owners open the sheet. Selection compares
                                            // names, so tapping a differently named row selects it
                                            // and toggles the sheet, while two rows with the same
                                            // name count as one selection. Because the toggle
                                            // reads isVisible, tapping another row while the sheet
                                            // is open closes the sheet and keeps the new row
                                            // selected.
                                            if (selectedCredential?.credentialName != it.credentialName) {
                                                selectedCredential = it
                                                isSheetVisible = true
                                                toggleBottomSheet(coroutineScope, sheetState)
                                            } else {
                                                // For the same name, targetValue decides: a sheet
                                                // that is or is heading hidden reopens, an expanded
                                                // or expanding sheet closes and drops the selection,
                                                // and HalfExpanded changes nothing.
                                                when (sheetState.targetValue) {
                                                    ModalBottomSheetValue.Hidden -> {
                                                        selectedCredential = it
                                                        isSheetVisible = true
                                                        toggleBottomSheet(coroutineScope, sheetState)
                                                    }

                                                    ModalBottomSheetValue.Expanded -> {
                                                        selectedCredential = null
                                                        isSheetVisible = false
                                                        toggleBottomSheet(coroutineScope, sheetState)
                                                    }

                                                    else -> {

                                                    }
                                                }

                                            }
                                        }
                                    },
                                    credentialType = credentialType
                                )
                                // While the slot check runs, a loading screen at alpha 0.5 is
                                // added to the Column after the list.
                                if (!saveEnabled) {
                                    LoadingScreen(modifier = Modifier.alpha(0.5f))
                                }
                                // Opened from DELETING items and the sheet's delete entry.
                                // Confirming deletes selectedCredential, and nothing is deleted
                                // if it is null.
                                if (unlockDialogShown) {
                                    // Confirming closes the dialog and deletes the current
                                    // selection but leaves it set; only dismissing clears the
                                    // selection.
                                    ShowDeleteCredentialUnlockDialog(
                                        credentialType = credentialType,
                                        onUnlock = {
                                            unlockDialogShown = false
                                            selectedCredential?.let {
                                                onDeleteCredential(it)
                                            }
                                        },
                                        onDismiss = {
                                            selectedCredential = null
                                            unlockDialogShown = false
                                        }
                                    )
                                }
                            }
                        }
                    }
                }

            }
        }

    }

}

// Hides the sheet when it is visible, otherwise shows it.
@OptIn(ExperimentalMaterialApi::class)
internal fun toggleBottomSheet(coroutineScope: CoroutineScope, sheetState: ModalBottomSheetState) {
    coroutineScope.launch {
        // isVisible is read inside the launched coroutine, so it reflects the sheet when the
        // coroutine runs; show and hide suspend until their animation finishes.
        if (sheetState.isVisible) {
            sheetState.hide()
        } else {
            sheetState.show()
        }
    }
}

/**
 * Draws the description, the owner-only add item, one row per credential, and an empty-state card
 * for a null or empty list. Rows follow EntryCodeState: CREATED and DELETING give a plain item
 * with an owner-only status label, SETTING gives a progress item framed by dividers, and any other
 * state gives a detailed item whose tap reaches onClick and so the sheet.
 */
@Composable
private fun Content(
    modifier: Modifier,
    credentialList: List<CredentialResponse>?,
    owner: Boolean,
    onDelete: (CredentialResponse) -> Unit,
    onAddCredential: () -> Unit,
    onClick: (CredentialResponse) -> Unit,
    credentialType: CredentialType
) {
    // The per-type noun is resolved once and reused, lowercased, in the placeholder name and the
    // owner empty-state text.
    val credentialContentType = when(credentialType) {
        CredentialType.PALM -> stringResource(id = R.string.accessCredentialList_item_palmVein)
        CredentialType.PIN -> stringResource(id = R.string.accessCredentialList_item_pinCode)
        CredentialType.FINGER -> stringResource(id = R.string.accessCredentialList_item_fingerprint)
        else -> { stringResource(id = R.string.accessCredentialList_item_cards)}
    }

    // Fallback text used for unnamed settled rows and as the label of in-progress rows.
    val credentialContent = stringResource(id = R.string.accessCredentialList_item_placeholder, credentialContentType.lowercase())

    Column(modifier = modifier) {
        DescriptionText(
            modifier = Modifier
                .testTag("AccessCredentialList_descriptionText")
                .fillMaxWidth(),
            text = stringResource(R.string.accessCredentialList_description_content),
            textDecoration = TextDecoration.None
        )
        // Only owners see the add entry, which calls onAddCredential and so starts the slot check.
        if (owner) {
            MenuItem(
                modifier = Modifier
                    .testTag("AccessCredentialList_addItemButton")
                    .mainClickable(
                        onClick = onAddCredential
                    )
                    .height(48.dp),
                text = stringResource(id = R.string.accessCredentialList_item_add),
            )
        }
        credentialList?.let {
            it.forEachIndexed { index, credential ->
                if (credential.state == EntryCodeState.CREATED || credential.state == EntryCodeState.DELETING) {

                    // Only owners see a status label: CREATED reads pending for PIN and
                    // registering for other types, DELETING reads removing, and non-owners get
                    // null.
                    val endLabel = if (owner) {
                        when (credential.state) {
                            EntryCodeState.CREATED -> when(credentialType) {
                                CredentialType.PIN -> R.string.accessCredentialList_item_pending
                                else -> R.string.accessCredentialList_item_registering
                            }

                            EntryCodeState.DELETING -> R.string.universal_label_removing
                            else -> null
                        }
                    } else {
                        null
                    }
                    // A tap on a CREATED row does nothing, while a DELETING row goes to onDelete,
                    // which selects it and opens the delete dialog.
                    MenuItem(
                        modifier = Modifier
                            .testTag("AccessCredentialList_credentialItem_${credential.tag}")
                            .mainClickable(
                                onClick = {
                                    if (credential.state == EntryCodeState.CREATED) {
                                        // Do nothing
                                    } else if (credential.state == EntryCodeState.DELETING) {
                                        onDelete.invoke(credential)
                                    }
                                }
                            )
                            .height(48.dp),
                        text = credential.credentialName,
                        endLabel = endLabel,
                        endIconId = R.drawable.ic_add
                    )
                } else if (credential.state == EntryCodeState.SETTING) {
                    // In-progress rows draw a divider above themselves and, unless last, below,
                    // because the shared divider after each row skips SETTING rows.
                    MainDivider(
                        modifier = Modifier
                            .testTag("AccessCredentialList_topDivider"),
                        size = DividerSize.ExtraLarge,
                        color = MainTheme.colors.borderDivider
                    )
                    MainProgressListItem(
                        modifier = Modifier
                            .fillMaxWidth()
                            .testTag("AccessCredentialList_credentialItem_${credential.tag}"),
                        primaryText = credentialContent,
                        progressText = stringResource(R.string.universal_label_adding),
                        progressValue = credential.progress.toFloat()
                    )
                    // For a SETTING row at index 2 of five items, lastIndex 4 is greater than 2,
                    // so the lower divider is drawn; as the final row it would get none.
                    if (it.lastIndex > index) {
                        MainDivider(
                            modifier = Modifier
                                .testTag("AccessCredentialList_lastDivider"),
                            size = DividerSize.ExtraLarge,
                            color = MainTheme.colors.borderDivider
                        )
                    }
                } else {
                    // An empty name falls back to the type placeholder, so an unnamed PIN row
                    // shows the placeholder built from the PIN item noun.
                    val placeholder = if (credential.credentialName.isNotEmpty()) {
                        credential.credentialName
                    } else {
                        credentialContent
                    }
                    // Settled rows are 72dp tall to fit the subtext. The accessibility click label
                    // depends on type, and cards and other types get none; PIN rows get no expiry
                    // subtext.
                    DetailedMenuItem(
                        modifier = Modifier
                            .testTag("AccessCredentialList_credentialItem_${credential.tag}")
                            .mainClickable(
                                onClickLabel = when(credentialType) {
                                    CredentialType.PALM -> stringResource(R.string.accessCredentialList_item_a11yManageClickHint, credential.credentialName, credential.tag)
                                    CredentialType.PIN -> stringResource(R.string.accessCredentialList_item_a11yManagePinClickHint)
                                    CredentialType.FINGER -> stringResource(R.string.accessCredentialList_item_a11yManageFingerprintClickHint)
                                    else -> {null}
                                },
                                onClick = {
                                    onClick.invoke(credential)
                                }
                            )
                            .height(72.dp),
                        text = placeholder,
                        subtext = when(credentialType) {
                            CredentialType.PIN -> null
                            else -> stringResource(R.string.accessCredentialList_item_expiryInfo)
                        }
                    )
                }
                // Dividers go between items, never after the last one, because lastIndex > index
                // is false for the final entry. In-progress items draw their own divider below.
                if (it.lastIndex > index && credential.state != EntryCodeState.SETTING) {
                    MainDivider(
                        modifier = Modifier
                            .testTag("AccessCredentialList_lastDivider"),
                        size = DividerSize.ExtraLarge,
                        color = MainTheme.colors.borderDivider
                    )
                }
            }
        }
        // Checked after the rows, so the card appears only when the list is null or empty. Its
        // title embeds a per-type noun, and its body differs for owners, who get the lowercased
        // type noun, and non-owners.
        if (credentialList.isNullOrEmpty()) {
            MainErrorCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("AccessCredentialList_emptyState"),
                title = stringResource(id = R.string.accessCredentialList_error_title, when(credentialType) {
                    CredentialType.PALM -> stringResource(id = R.string.accessCredentialList_error_content_palmVein)
                    CredentialType.PIN -> stringResource(id = R.string.accessCredentialList_error_content_pinCode)
                    CredentialType.FINGER -> stringResource(id = R.string.accessCredentialList_error_content_fingerprint)
                    else -> { stringResource(id = R.string.accessCredentialList_error_content_cards)}
                } ),
                content = if (owner) {
                    stringResource(id = R.string.accessCredentialList_error_content_ownerText, credentialContentType.lowercase())
                } else {
                    stringResource(R.string.accessCredentialList_error_content_nonOwnerText)
                }

            )
        }
    }
}

/**
 * Owner preview for palm credentials built from emptyCredential copies: one DELETING row, one
 * CREATED row and the rest in the default state, with repeated and very long names to exercise
 * long lists and text wrapping. The limit and error flags are local states that the dismiss
 * callbacks reset, so the preview responds to them.
 */
@Preview(name = "Cards List preview")
@Composable
fun AccessCredentialListContentPreview() {
    val credentialList = listOf<CredentialResponse>(
        CredentialResponse.emptyCredential().copy(credentialName = "Fingerprint 1"),
        CredentialResponse.emptyCredential().copy(credentialName = "Fingerprint 2",state = EntryCodeState.DELETING),
        CredentialResponse.emptyCredential().copy(credentialName = "Fingerprint 3",state = EntryCodeState.CREATED),
        CredentialResponse.emptyCredential().copy(credentialName = "Fingerprint 4"),
        CredentialResponse.emptyCredential().copy(credentialName = "Fingerprint 5"),
        CredentialResponse.emptyCredential().copy(credentialName = "Fingerprint 6 Very longlonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglong"),
        CredentialResponse.emptyCredential().copy(credentialName = "Fingerprint 7"),
        CredentialResponse.emptyCredential().copy(credentialName = "Fingerprint 4"),
        CredentialResponse.emptyCredential().copy(credentialName = "Fingerprint 5"),
        CredentialResponse.emptyCredential().copy(credentialName = "Fingerprint 6 Very longlonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglong"),
        CredentialResponse.emptyCredential().copy(credentialName = "Fingerprint 7"),
        CredentialResponse.emptyCredential().copy(credentialName = "Fingerprint 4"),
        CredentialResponse.emptyCredential().copy(credentialName = "Fingerprint 5"),
        CredentialResponse.emptyCredential().copy(credentialName = "Fingerprint 6 Very longlonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglong"),
        CredentialResponse.emptyCredential().copy(credentialName = "Fingerprint 7"),
    )
    var lockLimitShown by remember { mutableStateOf(false) }
    var credentialLimitShown by remember { mutableStateOf(false) }
    var networkErrorShown by remember { mutableStateOf(false) }
    val multiCredentialErrorShown by remember { mutableStateOf(false) }
    var serverErrorShown by remember { mutableStateOf(false) }
    // Built directly instead of through rememberPelneTroBannerState, so no status bar colour is
    // involved.
    val accessUserBannerState = BannerState(BannerType.POSITIVE_BANNER)
    AccessCredentialListContent(
        onNavigateBack = { },
        onAddCredential = {},
        saveEnabled = true,
        onRenameCredential = {},
        onDeleteCredential = {},
        credentialList = credentialList,
        owner = true,
        lockLimitShown = lockLimitShown,
        credentialLimitShown = credentialLimitShown,
        onLimitDismiss = {
            lockLimitShown = false
            credentialLimitShown = false
        },
        networkErrorShown = networkErrorShown,
        serverErrorShown = serverErrorShown,
        multiCredentialErrorShown = multiCredentialErrorShown,
        onOperationFailDismiss = {
            networkErrorShown = false
            serverErrorShown = false
        },
        onRetry = {},
        deleteInProgress = false,
        bannerState = accessUserBannerState,
        onDismissPositiveBanner = { },
        onDismissNegativeBanner = { },
        credentialType = CredentialType.PALM
    )
}

/**
 * Owner preview with an empty list, showing the description, the add item and the empty-state card
 * with the owner text.
 */
@Preview(name = "Cards List preview")
@Composable
fun AccessCredentialListNoContentPreview() {
    val accessUserBannerState = BannerState(BannerType.POSITIVE_BANNER)
    AccessCredentialListContent(
        onNavigateBack = { },
        onAddCredential = {},
        saveEnabled = true,
        onRenameCredential = {},
        onDeleteCredential = {},
        credentialList = listOf(),
        owner = true,
        lockLimitShown = false,
        credentialLimitShown = false,
        onLimitDismiss = { },
        networkErrorShown = false,
        serverErrorShown = false,
        multiCredentialErrorShown = false,
        onOperationFailDismiss = { },
        onRetry = {},
        deleteInProgress = false,
        bannerState = accessUserBannerState,
        onDismissPositiveBanner = { },
        onDismissNegativeBanner = { },
        credentialType = CredentialType.PALM
    )
}
