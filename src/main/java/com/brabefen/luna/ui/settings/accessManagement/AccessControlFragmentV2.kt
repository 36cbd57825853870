/*
 * Shows the access-control screen for one user of a house and lets the viewer remove that user or
 * themselves. A view model built from navigation arguments publishes two streams. The view state
 * fills the RecyclerView and the remove button. The alert state drives confirmation dialogs, an
 * error page, toasts and finishing the activity. Each dialog's answer comes back through
 * onAlertDialogAction, keyed by the tag showAlert gave it, and is sent to the view model as an
 * AlertState through processUserInput. A view model shared with the activity carries row clicks
 * outward and refresh events inward. Failures from both streams go through handleFailure, which
 * picks a toast and any navigation by error code.
 */
package com.brabefen.luna.ui.settings.accessManagement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearLayoutManager.VERTICAL
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentAccessManagementControlBinding
import com.brabefen.luna.orchestra.util.dialog.OrihsAlertDialogFragment
import com.brabefen.luna.orchestra.util.dialog.OrihsAlertDialogFragment.DialogAction
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlBaseItem
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlBaseViewModel
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlBaseViewModel.AccessManagementEvent
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel.AccessControlViewState
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel.AlertState
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel.AlertState.UserActionOnAlert
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModelArgs
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModelFactory
import com.brabefen.luna.utils.EmptyCharSequenceInspector
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.afollestad.materialdialogs.MaterialDialog
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.HttpException

/**
 * Receives three kinds of callback: row clicks from the adapter, button presses from the tagged
 * alert dialogs, and the continue button of the embedded ErrorInfoFragment.
 */
@AndroidEntryPoint
class AccessControlFragmentV2 : Hilt_AccessControlFragmentV2(),
    AccessControlListener,
    OrihsAlertDialogFragment.OnAlertDialogActionListener,
    ErrorInfoFragment.OnErrorFragmentContinueClickListener {

    /**
     * Holds the view-model arguments passed through navigation; createIntent fills the same bundle
     * when the fragment is built by hand.
     */
    private val args: AccessControlFragmentV2Args by navArgs()

    /**
     * Created lazily through the assisted factory, so the navigation args are read on first
     * access, which is in onViewCreated when the view state is observed.
     */
    private val viewModel: AccessControlViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<AccessControlViewModelFactory> { factory ->
                factory.create(args.accessControlViewModelArgs)
            }
        }
    )
    /**
     * Scoped to the activity, so clicked items and access-management events are shared with
     * whatever else uses the same activity.
     */
    private val baseViewModel: AccessControlBaseViewModel by activityViewModels()

    /**
     * Passes this fragment as the listener, so row taps reach onItemClicked.
     */
    private val adapter = AccessControlAdapter(this)

    /**
     * Set in onCreateView; every observer and showAlert branch touches it, so none of them may run
     * before the view exists.
     */
    private lateinit var viewBinding: FragmentAccessManagementControlBinding

    /**
     * Kept after dismissal so showExternalFingerprintDialog can show the same instance again and
     * onStop can dismiss it.
     */
    private var fingerprintDialog: MaterialDialog? = null

    /**
     * Limits the automatic reload after an HTTP 500 to one attempt; the next successful view state
     * clears it.
     */
    private var reloadedAfterServerError = false

    override fun onAlertDialogAction(
        dialogFragment: DialogFragment,
        dialogAction: DialogAction
    ) {
        // The dialog is closed before the answer is forwarded, so any new alert the view model
        // posts is shown without the old dialog on top.
        dialogFragment.dismiss()
        // These tags must match the ones passed to show() in showAlert and showRemoveGuestDialog;
        // a dialog with any other tag is closed and its answer dropped.
        when (dialogFragment.tag) {
            "verifyRemoveUserFromVideoSubscription" -> {
                when(dialogAction) {
                    DialogAction.POSITIVE -> viewModel.processUserInput(AlertState.VideoSubscriptionAlert(UserActionOnAlert.POSITIVE))
                    DialogAction.NEGATIVE -> viewModel.processUserInput(AlertState.VideoSubscriptionAlert(UserActionOnAlert.NEGATIVE))
                    else -> {/* no-op */}
                }
            }
            "verifyRemoveUser" -> {
                when(dialogAction) {
                    // Only the user's choice is sent back; the data field goes as null.
                    DialogAction.POSITIVE -> viewModel.processUserInput(AlertState.RemoveGuestAlert(null, UserActionOnAlert.POSITIVE))
                    DialogAction.NEGATIVE -> viewModel.processUserInput(AlertState.RemoveGuestAlert(null, UserActionOnAlert.NEGATIVE))
                    else -> {/* no-op */}
                }
            }
            "verifyRemoveYourself" -> {
                when(dialogAction) {
                    DialogAction.POSITIVE -> viewModel.processUserInput(AlertState.RemoveYourSelfAlert(UserActionOnAlert.POSITIVE))
                    DialogAction.NEGATIVE -> viewModel.processUserInput(AlertState.RemoveYourSelfAlert(UserActionOnAlert.NEGATIVE))
                    else -> {/* no-op */}
                }
            }
            "notifyHomekitEnabled" -> {
                when(dialogAction) {
                    // The HomeKit and Z-Wave alerts pass null for their lock fields and carry just
                    // the button pressed.
                    DialogAction.POSITIVE -> viewModel.processUserInput(AlertState.UserHasHomeKitAlert(null, UserActionOnAlert.POSITIVE))
                    DialogAction.NEGATIVE -> viewModel.processUserInput(AlertState.UserHasHomeKitAlert(null, UserActionOnAlert.NEGATIVE))
                    else -> {/* no-op */}
                }
            }
            "notifyZwaveEnabled" -> {
                when(dialogAction) {
                    DialogAction.POSITIVE -> viewModel.processUserInput(AlertState.UserHasZwaveAlert(null, UserActionOnAlert.POSITIVE))
                    DialogAction.NEGATIVE -> viewModel.processUserInput(AlertState.UserHasZwaveAlert(null, UserActionOnAlert.NEGATIVE))
                    else -> {/* no-op */}
                }
            }
            "notifyZwaveAndHomekitEnabled" -> {
                when(dialogAction) {
                    DialogAction.POSITIVE -> viewModel.processUserInput(AlertState.UserHasZwaveAndHomeKitAlert(null, null, UserActionOnAlert.POSITIVE))
                    DialogAction.NEGATIVE -> viewModel.processUserInput(AlertState.UserHasZwaveAndHomeKitAlert(null, null, UserActionOnAlert.NEGATIVE))
                    else -> {/* no-op */}
                }
            }
        }
    }

    /**
     * Called by the ErrorInfoFragment added in the ErrorRemovingAllCredential branch of showAlert;
     * asks the view model to go on with the removal.
     */
    override fun onContinueButtonClicked() {
        viewModel.continueRemovingUser()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base result is ignored; the view comes from the binding, inflated without attaching
        // so the fragment manager adds it to the container.
        super.onCreateView(inflater, container, savedInstanceState)
        viewBinding = FragmentAccessManagementControlBinding.inflate(layoutInflater, container, false)
        return viewBinding.root
    }

    /**
     * Forwards the tapped row to the shared view model rather than handling it here.
     */
    override fun onItemClicked(item: AccessControlBaseItem) {
        baseViewModel.stateChanged(item)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so coming back from another screen refreshes the list.
        loadViewState()
    }

    override fun onStop() {
        // Sends DismissAlert before closing the dialog by hand, because the dialog's OK handler is
        // not run on dismiss. Without it the alert state would still hold the fingerprint alert
        // and show it again when observation resumes.
        if (fingerprintDialog != null) {
            logger.info("has external fingerprint dialog is displaying, reset event before dismiss")
            viewModel.processUserInput(AlertState.DismissAlert)
            fingerprintDialog?.dismiss()
        }

        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list and remove button stay hidden, with the spinner shown, until the first view
        // state arrives.
        viewBinding.accessControlRecyclerView.visibility = GONE
        viewBinding.removeUserButton.visibility = GONE
        viewBinding.loadingProgress.visibility = VISIBLE

        val context = requireActivity()
        viewBinding.accessControlRecyclerView.layoutManager =
            LinearLayoutManager(activity, VERTICAL, false)
        // The divider factory gets a predicate that matches the adapter's first position;
        // newListDivider decides what that match changes.
        viewBinding.accessControlRecyclerView.addItemDecoration(
            GuestManagementUtils.newListDivider(
                context,
                conditions = arrayOf({ view: View, parent: RecyclerView ->
                    parent.getChildAdapterPosition(view) == 0
                })
            )
        )
        viewBinding.accessControlRecyclerView.adapter = adapter

        // Success fills the screen, Failure swaps the list for the error text, and Processing
        // shows the spinner while keeping any previous content.
        viewModel.accessControlViewState.observe(viewLifecycleOwner) { state ->
            if (state is ViewModelResult.Success) {
                // An exit request finishes the activity at once and leaves the views untouched.
                if (state.value.shouldExit) {
                    requireActivity().finish()
                } else {
                    viewBinding.loadingProgress.visibility = GONE
                    viewBinding.errorTextView.visibility = GONE
                    viewBinding.accessControlRecyclerView.visibility = VISIBLE
                    // Clears the guard so a later HTTP 500 may trigger one more reload.
                    reloadedAfterServerError = false
                    viewBinding.removeUserButton.apply {
                        // Re-enabled here because Processing disables the button.
                        isEnabled = true
                        visibility = if (state.value.canRemove) VISIBLE else GONE
                        text = getString(removeUserStringId(state.value.isViewingSelf))
                    }
                    adapter.updateSettingList(state.value.userItemList)
                }
            } else if (state is ViewModelResult.Failure) {
                viewBinding.loadingProgress.visibility = GONE
                viewBinding.errorTextView.visibility = VISIBLE
                viewBinding.accessControlRecyclerView.visibility = GONE
                viewBinding.removeUserButton.visibility = GONE
                handleFailure(state)
            } else if (state is ViewModelResult.Processing) {
                viewBinding.loadingProgress.visibility = VISIBLE
                viewBinding.errorTextView.visibility = GONE
                viewBinding.removeUserButton.isEnabled = false

                // A Processing result may carry the last known state; when it does, the list and
                // button label stay current while the button stays disabled.
                state.value?.let {
                    viewBinding.removeUserButton.apply {
                        // value is a property, so it is read again with !!; let has already found
                        // it non-null.
                        visibility = if (state.value!!.canRemove) VISIBLE else GONE
                        text = getString(removeUserStringId(state.value!!.isViewingSelf))
                    }
                    adapter.updateSettingList(it.userItemList)
                }
            }
        }

        // Both observers use viewLifecycleOwner, so they stop when the view is destroyed and are
        // attached again if the view is recreated.
        observeAlertState()

        observeAccessManagementEvent()

        viewBinding.removeUserButton.setOnClickListener {
            onRemoveUserClick()
        }
    }

    /**
     * The Boolean from the view model is returned, but every caller here ignores it.
     */
    private fun loadViewState(): Boolean {
        return viewModel.loadAccessControlViewState()
    }

    @StringRes
    private fun removeUserStringId(isViewingSelf: Boolean): Int {
        // true gives R.string.remove_me for the viewer's own page; false gives
        // R.string.user_remove for another user.
        return isViewingSelf.let {
            when (it) {
                true -> R.string.remove_me
                false -> R.string.user_remove
            }
        }
    }

    /**
     * Turns one alert state into UI: a tagged dialog, the error page, a toast with activity
     * finish, or nothing.
     */
    private fun showAlert(result: AlertState) {
        when (result) {
            is AlertState.VideoSubscriptionAlert -> {
                OrihsAlertDialogFragment.Builder(requireContext())
                    .setTitle(R.string.video_subscription_will_be_canceled)
                    .setDescription(resources.getString(R.string.video_subscription_will_be_canceled_description))
                    .setPositiveText(R.string.okay)
                    .setNegativeText(R.string.cancel)
                    .setCancelable(true)
                    .setTheme(R.style.OrchestraAlertDialogStyle_Dangerous)
                    .build().apply {
                        // Dialogs are shown through a child-fragment transaction added to the back
                        // stack, so Back pops the dialog.
                        this@AccessControlFragmentV2.childFragmentManager.beginTransaction().run {
                            addToBackStack(null)
                            show(this, "verifyRemoveUserFromVideoSubscription")
                        }
                    }
            }
            is AlertState.RemoveYourSelfAlert -> {
                OrihsAlertDialogFragment.Builder(requireContext())
                    .setTitle(R.string.remove_yourself_from_house_title)
                    .setDescription(resources.getString(R.string.remove_yourself_from_house_description))
                    .setPositiveText(R.string.okay)
                    .setNegativeText(R.string.cancel)
                    .setCancelable(true)
                    .setTheme(R.style.OrchestraAlertDialogStyle_Dangerous)
                    .build().apply {
                        this@AccessControlFragmentV2.childFragmentManager.beginTransaction().run {
                            addToBackStack(null)
                            show(this, "verifyRemoveYourself")
                        }
                    }
            }
            is AlertState.RemoveGuestAlert -> {
                // The display name comes from a registered user through fullName() or from an
                // invited user through fullName. Any other wrapper, or no data, gives an empty
                // name.
                val userName = when (result.accessControlData?.userWrapper) {
                    is AccessControlViewState.UserWrapper.RegisteredUserWrapper -> {
                        ((result.accessControlData?.userWrapper) as AccessControlViewState.UserWrapper.RegisteredUserWrapper).user.fullName()
                    }
                    is AccessControlViewState.UserWrapper.InvitedUserWrapper -> {
                        ((result.accessControlData?.userWrapper) as AccessControlViewState.UserWrapper.InvitedUserWrapper).invitedUser.fullName
                    }
                    else -> ""
                }
                // The guest dialog is built in its own method because its message also needs the
                // house name.
                showRemoveGuestDialog(userName, result)
            }
            is AlertState.UserHasZwaveAndHomeKitAlert -> {
                // The format arguments go HomeKit count first, then Z-Wave count; the placeholders
                // in the string resource must follow that order.
                OrihsAlertDialogFragment.Builder(requireContext())
                    .setTitle(R.string.access_management_delete_prompt_default_title)
                    .setDescription(resources.getString(R.string.access_management_delete_prompt_default_description_message, result.homeKitEnabledLocks, result.zwaveEnabledLocks))
                    .setPositiveText(R.string.dismiss)
                    .setCancelable(false)
                    .setTheme(R.style.OrchestraAlertDialogStyle_Dangerous)
                    .build().apply {
                        this@AccessControlFragmentV2.childFragmentManager.beginTransaction().run {
                            addToBackStack(null)
                            show(this, "notifyZwaveAndHomekitEnabled")
                        }
                    }
            }
            is AlertState.UserHasZwaveAlert -> {
                OrihsAlertDialogFragment.Builder(requireContext())
                    .setTitle(R.string.access_management_delete_prompt_zwave_title)
                    .setDescription(resources.getString(R.string.access_management_delete_prompt_zwave_description_message, result.zwaveEnabledLocks))
                    .setPositiveText(R.string.dismiss)
                    .setCancelable(false)
                    .setTheme(R.style.OrchestraAlertDialogStyle_Dangerous)
                    .build().apply {
                        this@AccessControlFragmentV2.childFragmentManager.beginTransaction().run {
                            addToBackStack(null)
                            show(this, "notifyZwaveEnabled")
                        }
                    }
            }
            is AlertState.UserHasHomeKitAlert -> {
                OrihsAlertDialogFragment.Builder(requireContext())
                    .setTitle(R.string.access_management_delete_prompt_homeKit_title)
                    .setDescription(resources.getString(R.string.access_management_delete_prompt_homeKit_description_message, result.homeKitEnabledLocks))
                    .setPositiveText(R.string.dismiss)
                    .setCancelable(false)
                    .setTheme(R.style.OrchestraAlertDialogStyle_Dangerous)
                    .build().apply {
                        this@AccessControlFragmentV2.childFragmentManager.beginTransaction().run {
                            addToBackStack(null)
                            show(this, "notifyHomekitEnabled")
                        }
                    }
            }
            is AlertState.ErrorRemovingAllCredential -> {
                // The item list is replaced by the error container, and a new ErrorInfoFragment is
                // added to it each time this state arrives.
                viewBinding.accessControlItemsView.visibility = View.GONE
                viewBinding.errorInfoFragment.visibility = View.VISIBLE
                childFragmentManager.beginTransaction().let {
                    it.add(viewBinding.errorInfoFragment.id, ErrorInfoFragment.newInstance(result.errorTitle, result.errorMessage))
                    it.commit()
                }
            }
            is AlertState.FinishRemovingUser -> {
                // The spinner is hidden and the button re-enabled before the toast, although the
                // activity is finished right after.
                viewBinding.loadingProgress.visibility = GONE
                viewBinding.removeUserButton.isEnabled = true
                activity?.run {
                    val message = getString(R.string.remove_user_from_house_success)
                    logger.info("Finished removing user from house")
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                }
                // The activity is finished whether or not the toast was shown.
                requireActivity().finish()
            }
            is AlertState.FinishRemovingUserSelf -> {
                activity?.run {
                    val message = getString(R.string.remove_user_from_house_success)
                    logger.info("Finished removing self from house")
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                }
                // Result code 3 is set before finishing so the calling screen can tell that the
                // viewer removed themselves.
                requireActivity().setResult(3)
                requireActivity().finish()
            }
            is AlertState.DismissAlert, AlertState.InitiateAlert, is AlertState.NavigateToAlarmManagement, is AlertState.UpdateAccessPreviousLevel -> {
                // do nothing
            }
            is AlertState.UserHasExternalFingerprintAlert -> {
                // The spinner is hidden first, because the fingerprint dialog replaces it as the
                // visible response.
                viewBinding.loadingProgress.visibility = GONE
                // The title and description are string resource ids; a null either way throws
                // here.
                showExternalFingerprintDialog(result.title!!, result.description!!)
            }
        }
    }

    /**
     * Shared by both observers; callers have already set the views for the error, and this method
     * only adds toasts, logging, reloads and navigation.
     */
    private fun handleFailure(result: ViewModelResult.Failure) {
        when (result.suplErrCode) {
            // HTTP error from the server
            2 -> {
                // For code 2 the HTTP status picks the branch. 404 toasts and goes back, 500
                // toasts and reloads once, and any other status toasts and disables removal.
                if ((result.cause as HttpException).code() == 404) {
                    activity?.run {
                        val message = getString(R.string.remove_user_404_error_message)
                        EmptyCharSequenceInspector.invoke(message)
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                    }
                    // Goes back as if the user pressed Back, leaving this screen.
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                } else if ((result.cause as HttpException).code() == 500) {
                    // For a 500 whose message is "Internal Server Error", the text "500: Internal
                    // Server Error" is put into all_server_error_fmt.
                    val message =
                        getString(
                            R.string.all_server_error_fmt,
                            "${(result.cause as HttpException).code()}: ${(result.cause as HttpException).message()}"
                        )
                    activity?.run {
                        logger.error(message)
                        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
                    }
                    // reload view state once to refresh everything after an error
                    if (!reloadedAfterServerError) {
                        // The flag is set before reloading, so a second 500 from that reload only
                        // toasts; the next Success clears the flag.
                        reloadedAfterServerError = true
                        loadViewState()
                    }
                } else {
                    val message =
                        "${getString(R.string.all_something_went_wrong)} (${(result.cause as HttpException).message()})"
                    logger.error(message, result)
                    activity?.run {
                        EmptyCharSequenceInspector.invoke(message)
                        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
                    }
                    // Removal stays disabled until a later Success or alert result enables the
                    // button again.
                    viewBinding.removeUserButton.isEnabled = false
                }
            }
            // no internet connection
            3 -> {
                // No navigation here; the screen stays on whatever the calling observer showed.
                activity?.run {
                    val message = getString(R.string.all_not_connected_to_internet)
                    logger.warn(message)
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
                }
            }
            // local store failures
            129,
            130,
            131 -> {
                // Codes 129, 130 and 131 share one path: log the code, show a generic toast, then
                // leave the screen.
                logger.error("Local Store Failure (code=${result.suplErrCode})")
                activity?.run {
                    val message = getString(R.string.all_something_went_wrong)
                    EmptyCharSequenceInspector.invoke(message)
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
                }
                // nothing we can do here? just finish this page
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            else -> logger.error("unsupported view model result error")
        }
    }

    private fun onRemoveUserClick() {
        // Only tells the view model removal has started; any confirmation dialog arrives later
        // through the alert state.
        viewModel.removeUserActionInitiated()
    }

    private fun observeAccessManagementEvent() {
        // Only RefreshEvent causes a reload; any other event is just logged.
        baseViewModel.accessManagementEvent.observe(viewLifecycleOwner) {
            when (it) {
                is AccessManagementEvent.RefreshEvent -> {
                    loadViewState()
                }
                else -> {
                    logger.info("not refresh event: $it")
                }
            }
        }
    }

    private fun observeAlertState() {
        // Each branch also posts ShowLoadingEvent to the shared view model, so other observers of
        // it follow this fragment's loading state.
        viewModel.alertState.observe(viewLifecycleOwner) { state ->
            val binding = viewBinding
            if (state is ViewModelResult.Success) {
                binding.loadingProgress.visibility = GONE
                baseViewModel.postAccessManagementEvent(AccessManagementEvent.ShowLoadingEvent(false))
                // The alert is shown before the button is re-enabled, and some alerts finish the
                // activity.
                showAlert(state.value)
                binding.removeUserButton.isEnabled = true
            } else if (state is ViewModelResult.Failure) {
                binding.loadingProgress.visibility = GONE
                baseViewModel.postAccessManagementEvent(AccessManagementEvent.ShowLoadingEvent(false))
                binding.removeUserButton.isEnabled = true
                handleFailure(state)
            } else if (state is ViewModelResult.Processing) {
                binding.loadingProgress.visibility = VISIBLE
                baseViewModel.postAccessManagementEvent(AccessManagementEvent.ShowLoadingEvent(true))
                // Disabled while work runs, so a second tap cannot start another removal.
                binding.removeUserButton.isEnabled = false
            }
        }
    }

    private fun showRemoveGuestDialog(name: String, result: AlertState.RemoveGuestAlert) {
        // The message is formatted with the guest's name and the house name from the alert data;
        // the dialog is tagged verifyRemoveUser for onAlertDialogAction.
        OrihsAlertDialogFragment.Builder(requireContext())
            .setTitle(R.string.verify_delete_guest_from_house_dialog_title)
            .setDescription(resources.getString(R.string.verify_delete_guest_from_house_dialog_message_fmt, name, result.accessControlData?.house?.name))
            .setPositiveText(R.string.yes)
            .setNegativeText(R.string.no)
            .setCancelable(true)
            .setTheme(R.style.OrchestraAlertDialogStyle_Dangerous)
            .build().apply {
                this@AccessControlFragmentV2.childFragmentManager.beginTransaction().run {
                    addToBackStack(null)
                    show(this, "verifyRemoveUser")
                }
            }
    }

    private fun showExternalFingerprintDialog(title: Int, description: Int){
        // An existing dialog is shown again as is; the title and description passed on later calls
        // are not applied to it.
        if (fingerprintDialog != null) {
            fingerprintDialog?.show()
            return
        }

        // Not cancelable, so OK is the only way out; it sends DismissAlert to clear the alert
        // state.
        fingerprintDialog = MaterialDialog.Builder(requireContext())
            .title(title)
            .content(description)
            .positiveText(R.string.all_ok)
            .cancelable(false)
            .onPositive { _, _ ->
                viewModel.processUserInput(AlertState.DismissAlert)
            }
            .build()

        fingerprintDialog?.show()
    }

    companion object {
        /**
         * Logs are tagged with the class's simple name.
         */
        private val logger: Logger = LoggerFactory.getLogger(AccessControlFragmentV2::class.java.simpleName)

        @JvmStatic
        fun createIntent(accessControlViewModelArgs: AccessControlViewModelArgs): AccessControlFragmentV2 = AccessControlFragmentV2().apply {
            arguments = AccessControlFragmentV2Args.Builder(accessControlViewModelArgs).build().toBundle()
        }
    }
}
