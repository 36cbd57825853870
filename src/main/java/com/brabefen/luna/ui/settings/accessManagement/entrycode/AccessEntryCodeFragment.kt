/*
 * Shows and edits one lock user's entry PIN, driven by the viewState LiveData of
 * EntryCodeViewModel: handleViewState turns each Processing, Success or Failure result into view
 * visibility, text and dialogs. Clicks and text changes go back into that view model
 * (validatePinCode, saveEntryCode, reactivateDeactivateEntryCode, checkConnectionState), and their
 * outcomes come back through the same stream. Revealing a hidden PIN goes through
 * AuthenticationViewModel: it supplies an Intent that is launched for a result, onActivityResult
 * returns the result code to it, and authenticationSuccess then unhides the PIN. The
 * activity-scoped AccessControlBaseViewModel brings back-press and save events in and sends
 * changed-data and RTC setting events out. The view fields must be assigned in onCreateView before
 * onViewCreated hides them and shows the progress bar until the first state arrives.
 */
package com.brabefen.luna.ui.settings.accessManagement.entrycode

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentAccessManagementEntryCodeBinding
import com.brabefen.luna.model.Lock
import com.brabefen.luna.system.authentication.AuthenticationOperation
import com.brabefen.luna.ui.settings.accessManagement.GenericViewModelErrorHandler
import com.brabefen.luna.ui.settings.accessManagement.GuestManagementUtils
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.viewmodel.RtcZwaveSettingSetupData
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlBaseViewModel
import com.brabefen.luna.ui.settings.authentication.AuthenticationViewModel
import com.brabefen.luna.ui.settings.enrollment.view.ModuleEnrollmentActivity
import com.brabefen.luna.ui.setup.SetupLockFlow400Series
import com.brabefen.luna.utils.AADialogUtils
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.viewmodel.LockPolicyViewModel
import com.brabefen.luna.viewmodel.LockPolicyViewModelFactory
import com.quabevan.LoggerFactory
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable

/**
 * User's pin code management UI.
 */
@AndroidEntryPoint
class AccessEntryCodeFragment : Hilt_AccessEntryCodeFragment() {

    companion object {
        private val LOG = LoggerFactory.getLogger(AccessEntryCodeFragment::class.java)
        /**
         * Used by startActivityForResult in onIntentResult; onActivityResult ignores every other
         * request code.
         */
        private const val REQUEST_CODE_CREDENTIALS = 2001
    }

    /**
     * Holds the Wi-Fi setup subscription; it is cleared in onDestroy rather than onDestroyView, so
     * a running setup flow survives a view rebuild.
     */
    private val disposables = CompositeDisposable()
    /**
     * Activity-scoped, so the factory, given the lock key from this fragment's navigation
     * arguments, runs only if the activity does not yet hold this view model.
     */
    private val lockPolicyViewModel: LockPolicyViewModel by activityViewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<LockPolicyViewModelFactory> { factory ->
                factory.create(navArgs.comBrabefenLockExtrasKey)
            }
        }
    )

    /**
     * Fragment-scoped: its state lives only as long as this fragment, and its creation callback is
     * built from this fragment.
     */
    private val entryCodeViewModel: EntryCodeViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback(EntryCodeViewModelCreator(this))
        }
    )
    /**
     * Fragment-scoped like entryCodeViewModel; it produces the credential Intent and the
     * authentication outcome used to reveal a hidden PIN.
     */
    private val authenticationViewModel: AuthenticationViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback(AuthViewModelCreator(this))
        }
    )
    /**
     * Read lazily; its lock key feeds both the LockPolicyViewModel factory and the RTC Z-Wave
     * settings event.
     */
    internal val navArgs: AccessEntryCodeFragmentArgs by navArgs()

    /**
     * Shared with the activity and its other fragments, so events posted here are seen outside
     * this fragment.
     */
    private val accessControlViewModel: AccessControlBaseViewModel by activityViewModels()

    private lateinit var progressBar: ProgressBar
    /**
     * Keeps only the most recent dialog; each new dialog replaces the reference, so onDestroyView
     * can dismiss just that one.
     */
    private var dialog: MaterialDialog? = null
    /**
     * These view references are set in onCreateView; reading them before that throws
     * UninitializedPropertyAccessException. pinCodeView is the read-only display of the current
     * PIN, while enterPinCode is the editable field.
     */
    lateinit var userImage: ImageView
    lateinit var title: TextView
    lateinit var pinCodeView: EditText
    lateinit var showPinCodeCheckBox: CheckBox
    lateinit var manageButton: Button
    lateinit var saveEntryCode: Button
    lateinit var deactivateEntryCode: Button
    lateinit var errorText: TextView
    lateinit var pinCodeContainer: TextInputLayout
    lateinit var enterPinCode: TextInputEditText

    /**
     * Created in onCreate so it exists before any view state arrives; handleViewState uses it when
     * a properties state comes without a PIN.
     */
    private lateinit var errorHandler: GenericViewModelErrorHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lambda given to the handler navigates back out of this screen.
        errorHandler = GenericViewModelErrorHandler(this) {
            GuestManagementUtils.navigateBack(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The binding itself is not kept; only the individual views are stored in the fields
        // above.
        val binding = com.brabefen.luna.databinding.FragmentAccessManagementEntryCodeBinding.inflate(layoutInflater, container, false)
        userImage = binding.entryCodeUserIcon
        title = binding.changeEntryCodeTitle
        pinCodeView = binding.entryCodeEditText
        showPinCodeCheckBox = binding.showEntryCodeCheckbox
        manageButton = binding.manageEntryCode
        errorText = binding.errorToLoad
        progressBar = binding.loadingEntryCodeView
        pinCodeContainer = binding.enterPinContainer
        enterPinCode = binding.enterPincode
        saveEntryCode = binding.savePinCode
        deactivateEntryCode = binding.deactivatePinCode
        return binding.root
    }

    override fun onDestroyView() {
        // Dismissing here keeps a dialog from outliving the view it was shown over.
        dialog?.dismiss()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // clear() disposes the Wi-Fi subscription but leaves the container usable.
        disposables.clear()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Everything is hidden and the progress bar shown before setupListeners registers the
        // viewState observer, so the first delivered state draws onto a blank layout.
        progressBar.visibility = View.VISIBLE
        hideViews()
        hideAllViews()
        setupListeners()
        // Tied to viewLifecycleOwner, so back-press and save events reach only the current view.
        accessControlViewModel.accessManagementEvent.observe(viewLifecycleOwner, this::onAccessManagementEvent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the credential request is handled; its result code is handed to
        // AuthenticationViewModel, which reports back through authenticationSuccess.
        when (requestCode) {
            REQUEST_CODE_CREDENTIALS -> {
                authenticationViewModel.authenticationRequestResult(resultCode)
            }
        }
    }

    private fun setupListeners() {
        // LiveData delivers its current value once the view starts, so a state already held by the
        // view model is redrawn after a view rebuild.
        entryCodeViewModel.viewState.observe(viewLifecycleOwner) { result ->
            handleViewState(result)
        }

        observeViewModels()

        showPinCodeCheckBox.setOnClickListener { onShowPinCheckClicked(it) }
        manageButton.setOnClickListener { onManageButtonClicked(it) }
        saveEntryCode.setOnClickListener { onSaveButtonClicked(it) }
        deactivateEntryCode.setOnClickListener { onDeactivateButtonClicked(it) }

        // Only onTextChanged does work; setText calls on enterPinCode (displayPin,
        // GeneratePinForUser) fire it too, so a PIN set in code is validated like typed input.
        enterPinCode.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                    entryCodeViewModel.validatePinCode(text.toString())
                }
            }
        )
    }

    private fun observeViewModels() {
        authenticationViewModel.errorFetchingLock.observe(viewLifecycleOwner, this::onErrorFetchingLock)
        // Leads to onIntentResult, which launches the credential screen.
        authenticationViewModel.intentResult.observe(viewLifecycleOwner, this::onIntentResult)
        // Its callback writes to the view fields that onCreateView assigns, so it is tied to
        // this view like the two above.
        authenticationViewModel.authenticationSuccess.observe(viewLifecycleOwner, this::onAuthenticationSuccess)
    }

    /**
     * Starts the 400-series module setup with the lock's ids and bridge flag; flatMapCompletable
     * drops every emitted value, so only completion or error reaches the subscriber.
     */
    private fun launchWifiSetup(mLock: Lock) {
        disposables.add(
            SetupLockFlow400Series(
                requireActivity(),
                mLock.id,
                mLock.moduleSerialNumber,
                mLock.serial,
                mLock.hasBridge()
            ).start400SeriesModuleFlow()
                .flatMapCompletable { Completable.complete() }
                .subscribe(
                    {
                        LOG.info("connect wifi successful")
                    },
                    {
                        LOG.error("connect wifi fail $it")
                        // A setup failure finishes the whole hosting activity, not just this
                        // fragment.
                        requireActivity().finish()
                    }
                )
        )
    }

    /**
     * Processing shows only the progress bar; Success dispatches on the ViewState subtype; Failure
     * dispatches on the cause's exception type. Any other ViewModelResult is ignored.
     */
    private fun handleViewState(result: ViewModelResult<Any>) {
        if (result is ViewModelResult.Processing) {
            progressBar.visibility = View.VISIBLE
            hideViews()
            hideAllViews()
        } else if (result is ViewModelResult.Success) {
            // The cast throws if the success value is not a ViewState.
            when (result.value as EntryCodeViewModel.ViewState) {
                is EntryCodeViewModel.ViewState.AddPinCodeContainerHintAndHelpText -> {
                    val containerViewState = result.value as EntryCodeViewModel.ViewState.AddPinCodeContainerHintAndHelpText
                    // hint and helperText are string resource ids supplied by the view model.
                    pinCodeContainer.hint = getString(containerViewState.hint)
                    pinCodeContainer.helperText = getString(containerViewState.helperText)
                }
                is EntryCodeViewModel.ViewState.BleDisable -> {
                    AADialogUtils.showBleDisabledDialog(
                        requireActivity(),
                        requireActivity(),
                        getString(R.string.ble_disabled_manage_entry_code_alert_message)
                    )
                }
                is EntryCodeViewModel.ViewState.EntryCodeViewProperties -> {
                    // The read-only display: image, title, current PIN and manage button, with the
                    // editing controls hidden by showPinCodeViews.
                    progressBar.visibility = View.GONE
                    showPinCodeViews()
                    val viewProp = (result.value as EntryCodeViewModel.ViewState.EntryCodeViewProperties).entryCodeGetterProperties
                    // A guest viewing his own PIN loses the title and the manage button; the title
                    // text set below stays hidden in that case.
                    updateManageButtonVisibility(viewProp.guestViewHimSelf)

                    Glide.with(this)
                        .load(viewProp.userImageUrl)
                        .error(R.drawable.ic_blank_profile)
                        .apply(RequestOptions.circleCropTransform())
                        .transition(DrawableTransitionOptions().crossFade())
                        .into(userImage)
                    // The display field is never editable; edits go through enterPinCode.
                    pinCodeView.isEnabled = false

                    // A hidden PIN shows the placeholder and the reveal checkbox, and manage stays
                    // disabled until onAuthenticationSuccess enables it.
                    if (viewProp.hideEntryCode) {
                        showPinCodeCheckBox.visibility = View.VISIBLE
                        manageButton.isEnabled = false
                        showHiddenPin()
                    } else {
                        // A pinCode whose pin is null shows nothing and raises no error; only a
                        // null pinCode goes to the error handler.
                        if (viewProp.pinCode != null) {
                            viewProp.pinCode.pin?.let { pin ->
                                displayPin(pin, viewProp.maxPinLength)
                            }
                        } else {
                            errorHandler.handleError(entryCodeViewModel.handleInitViewModelException())
                        }
                    }

                    // Only an owner managing himself gets ownerChangePinTitle with the lock name;
                    // every other case uses othersChangePinTitle with the user name. For example,
                    // owner true and managingSelf false gives the others title.
                    val owner = viewProp.isOwnerOfTheLock
                    val managingSelf = viewProp.isManagingSelf

                    if (owner) {
                        if (managingSelf) {
                            title.text = getString(viewProp.ownerChangePinTitle, viewProp.lockName)
                        } else {
                            title.text = getString(viewProp.othersChangePinTitle, viewProp.userName)
                        }
                    } else {
                        title.text = getString(viewProp.othersChangePinTitle, viewProp.userName)
                    }

                    manageButton.text = getString(viewProp.manageButtonLabel)
                }
                // Nothing is drawn for this state; the progress bar from onViewCreated stays up.
                EntryCodeViewModel.ViewState.Initialization -> {
                }
                is EntryCodeViewModel.ViewState.PinNotConfiguredState -> {
                    // A user without a PIN gets no read-only view; generatePinForUser is requested
                    // straight away, and deactivate stays hidden.
                    hideAllViews()
                    deactivateEntryCode.visibility = View.GONE
                    entryCodeViewModel.generatePinForUser()
                }
                is EntryCodeViewModel.ViewState.GeneratePinForUser -> {
                    showPinGeneratedMessage()
                    progressBar.visibility = View.GONE
                    pinCodeContainer.visibility = View.VISIBLE
                    // setText fires the TextWatcher, so the generated PIN also goes through
                    // validatePinCode.
                    enterPinCode.setText((result.value as EntryCodeViewModel.ViewState.GeneratePinForUser).pin)
                    saveEntryCode.visibility = View.VISIBLE
                }
                is EntryCodeViewModel.ViewState.PinCodeDisabled -> {
                    // Editing layout for the deactivate screen. When disabled is true the field is
                    // locked and save hidden; when false both are usable. The button label comes
                    // from the state either way.
                    hideAllViews()
                    // May replace the title with a digits warning and clear the helper text.
                    showWarningAboutDigits()
                    progressBar.visibility = View.GONE
                    pinCodeContainer.visibility = View.VISIBLE
                    deactivateEntryCode.visibility = View.VISIBLE
                    val deactivateState = result.value as EntryCodeViewModel.ViewState.PinCodeDisabled
                    val textResId = deactivateState.buttonLabel
                    if (deactivateState.disabled) {
                        enterPinCode.isEnabled = false
                        saveEntryCode.visibility = View.GONE
                        deactivateEntryCode.setText(textResId)
                    } else {
                        enterPinCode.isEnabled = true
                        saveEntryCode.visibility = View.VISIBLE
                        deactivateEntryCode.setText(textResId)
                    }
                }
                is EntryCodeViewModel.ViewState.SaveEntryCode -> {
                    // Buttons are restored first, then the screen is left.
                    showSaveButton(View.VISIBLE)
                    GuestManagementUtils.navigateBack(this)
                }
                is EntryCodeViewModel.ViewState.ReactivateDeactivateEntryCode -> {
                    // saveBtnVisible goes straight into saveEntryCode.visibility, so it must be a
                    // View visibility constant.
                    showSaveButton((result.value as EntryCodeViewModel.ViewState.ReactivateDeactivateEntryCode).saveBtnVisible)
                    GuestManagementUtils.navigateBack(this)
                }
                is EntryCodeViewModel.ViewState.SetupWifi -> {
                    launchWifiSetup((result.value as EntryCodeViewModel.ViewState.SetupWifi).lock)
                }
                // Clearing the error and enabling save undo what PinCodeInvalid set.
                EntryCodeViewModel.ViewState.PinCodeAccepted -> {
                    saveEntryCode.isEnabled = true
                    pinCodeContainer.error = null
                }
                is EntryCodeViewModel.ViewState.PinCodeInvalid -> {
                    // errorMessage is a resource id formatted with the range bounds; with a range
                    // of 4 and 8, both numbers fill the message. A null errorMessage clears the
                    // error text, but save is still disabled.
                    pinCodeContainer.error = (result.value as EntryCodeViewModel.ViewState.PinCodeInvalid)
                        .errorMessage?.let {
                            val (min, max) = entryCodeViewModel.pinLengthRange
                            return@let getString(it, min, max)
                        }
                    saveEntryCode.isEnabled = false
                }
                is EntryCodeViewModel.ViewState.ApplyPinCodeLengthFilter -> {
                    val state = result.value as EntryCodeViewModel.ViewState.ApplyPinCodeLengthFilter
                    // Replaces any existing input filters on enterPinCode.
                    applyPinLengthFilter(state.maxLength)
                }
                is EntryCodeViewModel.ViewState.SetupPinCodeData -> {
                    LOG.info("Nothing to do")
                }
            }
        } else if (result is ViewModelResult.Failure) {
            // Something went wrong
            progressBar.visibility = View.GONE
            // The progress bar is hidden for every failure before the cause is checked; checks run
            // top to bottom and the first match wins.
            val error = result.cause
            when {
                // The two length errors and the assigned-code error keep the editor visible, show
                // a dialog and call showSaveButton(View.VISIBLE) to undo the disabling done by
                // saveEntryCode.
                error is EntryCodeException.EntryCodeScopeLengthException -> {
                    pinCodeContainer.visibility = View.VISIBLE
                    val min = error.pinLengthMin.toString()
                    val max = error.pinLengthMax.toString()
                    // Stored in dialog so onDestroyView can dismiss it.
                    dialog = MaterialDialog.Builder(requireContext())
                        .title(R.string.error_something_went_wrong)
                        .content(R.string.entry_code_invalid_scope_length, min, max)
                        .positiveText(R.string.all_ok)
                        .show()
                    showSaveButton(View.VISIBLE)
                }

                error is EntryCodeException.EntryCodeLengthException -> {
                    pinCodeContainer.visibility = View.VISIBLE
                    dialog = MaterialDialog.Builder(requireContext())
                        .title(R.string.error_something_went_wrong)
                        .content(R.string.entry_code_invalid_length, error.pinLength.toString())
                        .positiveText(R.string.all_ok)
                        .show()
                    showSaveButton(View.VISIBLE)
                }

                error is EntryCodeException.EntryCodeAssignedException -> {
                    pinCodeContainer.visibility = View.VISIBLE
                    // The content is formatted with the PIN and the first and last name carried by
                    // the exception.
                    dialog = MaterialDialog.Builder(requireContext())
                        .title(R.string.entry_code_exist)
                        .content(
                            R.string.entry_code_assigned_to,
                            error.pin,
                            error.firstName,
                            error.lastName
                        )
                        .positiveText(R.string.all_ok)
                        .show()
                    showSaveButton(View.VISIBLE)
                }

                error is EntryCodeException.ModuleEnrollPending -> {
                    // With a null message nothing is shown and the buttons keep whatever state
                    // saveEntryCode left them in; either dialog button re-enables save.
                    if (result.message != null) {
                        dialog = MaterialDialog.Builder(requireContext())
                            .title(R.string.rtc_check_zwave_setting_title)
                            .content(getString(R.string.rtc_check_zwave_setting_text))
                            .positiveText(R.string.all_settings)
                            .onPositive(this::onRtcZwaveSettingsClicked)
                            .cancelable(true)
                            .negativeText(R.string.all_cancel)
                            .onNegative(this::onRtcZwaveDialogCancelled)
                            .show()
                    }
                }
                error is EntryCodeException.WiFiRequired -> {
                    // Same shape as the Z-Wave case: no dialog without a message, and either
                    // button re-enables save; connecting also starts Wi-Fi setup.
                    if (result.message != null) {
                        dialog = MaterialDialog.Builder(requireContext())
                            .title(R.string.rtc_wifi_connection_required_title)
                            .content(getString(R.string.rtc_wifi_missing_text))
                            .positiveText(R.string.connect_to_wifi)
                            .onPositive(this::onConnectWifiClicked)
                            .cancelable(true)
                            .negativeText(R.string.all_cancel)
                            .onNegative(this::onWifiDialogCancelled)
                            .show()
                    }
                }
                // The dialog appears only when a message exists; a message containing "master key
                // error" switches title and text to the code-exists wording. showSaveButton runs
                // in both cases.
                error is EntryCodeException.EntryCodeSaveNetworkException -> {
                    pinCodeContainer.visibility = View.VISIBLE
                    // This local title shadows the title TextView field inside this branch.
                    var title = R.string.error_something_went_wrong
                    var msg = getString(R.string.entry_code_generic_error)
                    result.message?.let {
                        if (it.contains("master key error")) {
                            msg = getString(R.string.entry_code_error_code_exists)
                            title = R.string.entry_code_exist
                        }
                        dialog = MaterialDialog.Builder(requireContext())
                            .title(title)
                            .content(msg)
                            .positiveText(R.string.all_ok)
                            .show()
                    }
                    showSaveButton(View.VISIBLE)
                }
                error is EntryCodeException.EntryCodeGetPinNetworkException -> {
                    // Failing to load the PIN replaces the screen with errorText.
                    showErrorState()
                }
                error is EntryCodeException.ReactivateDeactivateException -> {
                    // This dialog has a title and OK button but no body text.
                    dialog = MaterialDialog.Builder(requireContext())
                        .title(R.string.error_something_went_wrong)
                        .positiveText(R.string.all_ok)
                        .show()
                    // The button state comes from the exception's saveBtnVisible, as in the
                    // success case.
                    showSaveButton(error.saveBtnVisible)
                }
                else -> {
                    // Covers every other cause, including a null one.
                    showErrorState()
                }
            }
        }
    }

    private fun onConnectWifiClicked(dialog: MaterialDialog, which: DialogAction) {
        // The view model's SetupWifi state is what reaches launchWifiSetup through viewState.
        entryCodeViewModel.startSetupWifi()
        saveEntryCode.isEnabled = true
    }

    private fun onRtcZwaveSettingsClicked(dialog: MaterialDialog, which: DialogAction) {
        // The event goes to the shared activity view model, carrying the lock key and
        // ACCESS_SCHEDULE as source.
        accessControlViewModel.postAccessManagementEvent(
            AccessControlBaseViewModel.AccessManagementEvent.RtcCheckZwaveSetting(
                RtcZwaveSettingSetupData(
                true,
                navArgs.comBrabefenLockExtrasKey,
                ModuleEnrollmentActivity.Companion.Source.ACCESS_SCHEDULE)
            )
        )
    }

    private fun onWifiDialogCancelled(dialog: MaterialDialog, which: DialogAction) {
        saveEntryCode.isEnabled = true
    }

    private fun onRtcZwaveDialogCancelled(dialog: MaterialDialog, which: DialogAction) {
        saveEntryCode.isEnabled = true
    }

    /**
     * The click listener runs after the box has toggled. Checking it only starts authentication
     * and is undone at the end, so the box shows checked only after onAuthenticationSuccess;
     * unchecking hides the PIN again at once.
     */
    private fun onShowPinCheckClicked(view: View) {
        if (showPinCodeCheckBox.isChecked) {
            requestAuthentication()
        } else {
            entryCodeViewModel.hideEntryCode(true)
            showHiddenPin()
        }
        showPinCodeCheckBox.isChecked = false
    }

    private fun onManageButtonClicked(it: View?) {
        // Only asks the view model; this method changes no views itself.
        entryCodeViewModel.checkConnectionState()
    }

    private fun onSaveButtonClicked(it: View?) {
        saveEntryCode()
    }

    private fun onDeactivateButtonClicked(it: View?) {
        toggleEntryCode()
    }

    private fun onErrorFetchingLock(result: ViewModelResult<Any>) {
        // Only a Failure changes the screen; success values are ignored.
        if (result is ViewModelResult.Failure) {
            showErrorState()
        }
    }

    private fun onIntentResult(result: ViewModelResult<Any>) {
        if (result is ViewModelResult.Success<Any>) {
            // The result comes back through onActivityResult under REQUEST_CODE_CREDENTIALS.
            startActivityForResult(result.value as Intent, REQUEST_CODE_CREDENTIALS)
        } else if (result is ViewModelResult.Failure) {
            // This would typically be because authentication is not available on this phone
            BrabeFenUtils.showAuthenticationUnavailablePrompt(
                requireActivity(),
                AuthenticationOperation.ViewPins()
            ) {
                // The checkbox is reset when the prompt closes.
                showPinCodeCheckBox.isChecked = false
            }
        }
    }

    /**
     * Marks the PIN as unhidden in the view model and unlocks manage, but does not write the PIN
     * into pinCodeView; only displayPin does that.
     */
    private fun onAuthenticationSuccess(result: ViewModelResult<Any>) {
        if (result is ViewModelResult.Success<Any>) {
            // Authentication verified
            entryCodeViewModel.hideEntryCode(false)
            manageButton.isEnabled = true
            showPinCodeCheckBox.isChecked = true
        } else if (result is ViewModelResult.Failure) {
            // Authentication was cancelled/or it failed
            LOG.warn("User unable to verify auth")
        }
    }

    private fun onAccessManagementEvent(result: AccessControlBaseViewModel.AccessManagementEvent) {
        if (result is AccessControlBaseViewModel.AccessManagementEvent.InterruptBackPressEvent) {
            // Compares the edited text with the stored PIN; null results are skipped. Each
            // back-press event adds another observer, and all are removed with the view.
            entryCodeViewModel.checkEntryCode(enterPinCode.text.toString()).observe(viewLifecycleOwner) { isChanged ->
                if (isChanged != null) {
                    accessControlViewModel.postAccessManagementEvent(AccessControlBaseViewModel.AccessManagementEvent.CheckChangedDataEvent(isChanged))
                }
            }
        } else if (result is AccessControlBaseViewModel.AccessManagementEvent.SaveChangeEvent) {
            // A save requested from outside takes the same path as the save button.
            saveEntryCode()
        } else {
            LOG.info("there is not back press or save event")
        }
    }

    private fun applyPinLengthFilter(maxLength: Int) {
        // The array holds just this LengthFilter, so any earlier filters on the field are dropped.
        val filterArray = arrayOfNulls<InputFilter>(1)
        filterArray[0] = InputFilter.LengthFilter(maxLength)
        enterPinCode.filters = filterArray
    }

    /**
     * Undoes the disabling done by saveEntryCode and toggleEntryCode and hides the progress bar;
     * deactivate is always shown, while save takes the given visibility.
     */
    private fun showSaveButton(saveBtnVisible: Int) {
        saveEntryCode.isEnabled = true
        deactivateEntryCode.isEnabled = true
        progressBar.visibility = View.GONE
        saveEntryCode.visibility = saveBtnVisible
        deactivateEntryCode.visibility = View.VISIBLE
    }

    private fun showWarningAboutDigits() {
        // The warning is a resource id from the view model; an empty string leaves the title and
        // helper text untouched.
        val text = getString(entryCodeViewModel.getWarningTextAboutAllowedDigits())
        if (text.isNotEmpty()) {
            title.visibility = View.VISIBLE
            title.text = text
            pinCodeContainer.helperText = null
        }
    }

    /**
     * progressBar is not touched here, so callers that need it gone must hide it themselves, as
     * the Failure branch does.
     */
    private fun showErrorState() {
        hideAllViews()
        hideViews()
        errorText.visibility = View.VISIBLE
    }

    private fun showPinGeneratedMessage() {
        title.text = getString(R.string.pin_code_generated_to_user)
        title.visibility = View.VISIBLE
    }

    /**
     * hideViews runs first so the editing controls vanish before the read-only ones appear; the
     * checkbox is left to the caller.
     */
    private fun showPinCodeViews() {
        hideViews()
        userImage.visibility = View.VISIBLE
        title.visibility = View.VISIBLE
        pinCodeView.visibility = View.VISIBLE
        manageButton.visibility = View.VISIBLE
    }

    /**
     * Both buttons are disabled before the request so repeated taps send nothing more;
     * showSaveButton enables them again when a result arrives.
     */
    private fun saveEntryCode() {
        saveEntryCode.isEnabled = false
        deactivateEntryCode.isEnabled = false
        entryCodeViewModel.saveEntryCode(enterPinCode.text)
    }

    private fun toggleEntryCode() {
        saveEntryCode.isEnabled = false
        // The save button's visibility is read before anything changes and passed along; the
        // reactivate state and exception both carry a saveBtnVisible value back to showSaveButton.
        val visibility = saveEntryCode.visibility
        deactivateEntryCode.isEnabled = false
        entryCodeViewModel.reactivateDeactivateEntryCode(visibility)
    }

    private fun requestAuthentication() {
        authenticationViewModel.requestAuthenticationIntent()
    }

    /**
     * Hides the editing controls; hideAllViews hides the read-only ones, and together they leave
     * only the progress bar and errorText.
     */
    private fun hideViews() {
        saveEntryCode.visibility = View.GONE
        deactivateEntryCode.visibility = View.GONE
        pinCodeContainer.visibility = View.GONE
    }

    /**
     * Shows a placeholder instead of the PIN and makes the reveal checkbox available.
     */
    private fun showHiddenPin() {
        pinCodeView.setText(getString(R.string.access_control_pin_code_hidden))
        showPinCodeCheckBox.visibility = View.VISIBLE
    }

    /**
     * Both title and manage button follow the same flag: true hides them, false shows them.
     */
    private fun updateManageButtonVisibility(guestViewSelf: Boolean) {
        title.visibility = if (guestViewSelf) {
            View.GONE
        } else {
            View.VISIBLE
        }
        manageButton.visibility = if (guestViewSelf) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    private fun hideAllViews() {
        userImage.visibility = View.GONE
        title.visibility = View.GONE
        showPinCodeCheckBox.visibility = View.GONE
        pinCodeView.visibility = View.GONE
        manageButton.visibility = View.GONE
    }

    /**
     * The length filter is applied after setText, so a PIN already longer than maxPinLength is
     * shown whole, and only later edits are limited.
     */
    private fun displayPin(pin: String, maxPinLength: Int) {
        pinCodeView.setText(pin)
        enterPinCode.setText(pin)
        applyPinLengthFilter(maxPinLength)
    }
}
