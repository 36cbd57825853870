/*
 * Shows a partner integration screen and turns the host activity's view model events into UI. The
 * view model emits results through one observable. Success results are screen states, which
 * renderViewState binds, or one-shot events: opening URLs in a custom tab, opening or installing
 * an app, showing dialogs, or navigating up. Processing results only re-render a screen state, and
 * Failure results go to handleError. Button clicks and dialog answers go back to the view model
 * with a string tag. Failures carrying a retry tag are routed to the matching retry dialog.
 */
package com.brabefen.luna.ui.setup.brabeFenAccessV2

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentWorksWithPartnerV2Binding
import com.brabefen.luna.orchestra.util.dialog.OrihsAlertDialogFragment
import com.brabefen.luna.utils.EmptyCharSequenceInspector
import com.brabefen.luna.utils.launchActivityIntentOnNewTask
import com.brabefen.luna.utils.logFragmentAlreadyExistsWarning
import com.brabefen.luna.utils.openApp
import com.brabefen.luna.utils.viewmodel.ViewModelErrorInfo
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.LoggerFactory
import retrofit2.HttpException

/**
 * The fragment also receives button answers from its child OrihsAlertDialogFragment dialogs, and
 * tells them apart by fragment tag.
 */
@AndroidEntryPoint
class WorksWithPartnerV2Fragment : Hilt_WorksWithPartnerV2Fragment(),
    OrihsAlertDialogFragment.OnAlertDialogActionListener {
    /**
     * Scoped to the activity, so the fragment shares this view model instance with the host
     * activity and with any other fragment that uses activityViewModels.
     */
    private val viewModel: WorksWithPartnerViewModel by activityViewModels()
    /**
     * The three platform dialogs below are built lazily on first use and reused after that.
     * onDestroyView dismisses them and clears them, so the next view builds them again with its
     * own context.
     */
    private var connectRetryDialog: AlertDialog? = null
    private var disconnectDialog: AlertDialog? = null
    private var disconnectRetryDialog: AlertDialog? = null

    /**
     * Set in onCreateView. It must not be read before then, or it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentWorksWithPartnerV2Binding

    /**
     * Binds a full screen state onto the views. It runs again for every state, so each call resets
     * texts, visibilities and click listeners rather than adding to them.
     */
    private fun renderViewState(viewState: WorksWithPartnerEvent.PartnerViewState) {
        binding.apply {
            // With a null or blank URL no load starts, and the hero keeps whatever image it showed
            // before.
            if (!viewState.heroImageUrl.isNullOrBlank()) {
                Glide.with(this@WorksWithPartnerV2Fragment)
                    .load(viewState.heroImageUrl)
                    .transition(DrawableTransitionOptions().crossFade())
                    .into(hero)
            }
            hero.contentDescription = viewState.heroContentDescription
            hero.visibility = if (viewState.heroImageVisibility) View.VISIBLE else View.GONE

            partnerDescriptionTitle.text = getString(
                R.string.works_with_partner_description_title_fmt,
                viewState.partnerName
            )
            partnerDescription.text = viewState.partnerDescription
            // The title and its body share one visibility value, so they are shown or hidden
            // together.
            val partnerVisibility =
                if (viewState.partnerDescriptionVisibility) View.VISIBLE else View.GONE
            with(binding) {
                partnerDescriptionTitle.visibility = partnerVisibility
                partnerDescription.visibility = partnerVisibility
            }
            jointDescriptionTitle.text = getString(
                R.string.works_with_joint_description_title
            )
            jointDescription.text = viewState.jointDescription
            val jointVisibility =
                if (viewState.partnerDescriptionVisibility) View.VISIBLE else View.GONE
            with(binding) {
                jointDescriptionTitle.visibility = jointVisibility
                jointDescription.visibility = jointVisibility
            }
            // A hidden action button uses INVISIBLE, which keeps its layout space. A hidden
            // negative button uses GONE, which gives its space up.
            actionButton.visibility =
                if (viewState.singleActionType.isActionVisible) View.VISIBLE else View.INVISIBLE
            negativeButton.visibility =
                if (viewState.negativeActionType.isActionVisible) View.VISIBLE else View.GONE
            // SETUP_ACCOUNT_DISABLED still shows the setup label and stays clickable; it only
            // looks disabled.
            actionButton.looksDisabled = viewState.singleActionType == SingleActionType.SETUP_ACCOUNT_DISABLED
            // Picks the label for each action type. Any type not listed here keeps the label the
            // button had before.
            when (viewState.singleActionType) {
                SingleActionType.SETUP_ACCOUNT, SingleActionType.SETUP_ACCOUNT_DISABLED ->
                    actionButton.text =
                        getString(
                            R.string.works_with_action_title_setup_fmt,
                            viewState.partnerName
                        )
                SingleActionType.MANAGE_ACCOUNT, SingleActionType.MANAGE_ACCOUNT_TOKENIZED ->
                    actionButton.text = getString(
                        R.string.works_with_action_title_manage_fmt,
                        viewState.partnerName
                    )
                SingleActionType.MANAGE_ACCOUNT_THROUGH_INSTALLED_APP,
                SingleActionType.MANAGE_ACCOUNT_BY_DOWNLOADING_APP -> actionButton.text =
                    getString(
                        R.string.works_with_action_title_manage_with_app_fmt,
                        viewState.partnerName
                    )
                SingleActionType.LINK_APP -> {
                    // One exact partner id gets a fixed link label. Every other partner gets the
                    // setup label with the partner name.
                    actionButton.text =
                        if (viewState.partnerId == "63f702b8f070b97bbb8607d8") {
                            getString(R.string.works_with_action_title_manage_with_app_link)
                        } else {
                            getString(
                                R.string.works_with_action_title_setup_fmt,
                                viewState.partnerName
                            )
                        }
                }
                else -> Unit
            }

            // Only UNLINK_APP sets a label. Other types keep the previous text.
            when (viewState.negativeActionType) {
                NegativeActionType.UNLINK_APP ->
                    negativeButton.text =
                        getString(R.string.works_with_action_title_manage_with_app_unlink)
                else -> Unit
            }
            // Each click sends a fixed tag, which comes back in result.tag. For example, a Follow
            // event whose tag is "action" is logged as the action URL.
            actionButton.setOnClickListener {
                viewModel.singleActionClick(INSTANCE_TAG_ACTION)
            }
            negativeButton.setOnClickListener {
                viewModel.negativeButtonClick(INSTANCE_TAG_NEGATIVE)
            }
            learnMore.visibility =
                if (viewState.learnMoreVisibility) View.VISIBLE else View.GONE
            // The learn-more listener is attached only while the view is visible. A hidden view
            // keeps its old listener, but it cannot be tapped while GONE.
            if (viewState.learnMoreVisibility) learnMore.setOnClickListener {
                viewModel.learnMoreClick(INSTANCE_TAG_LEARN_MORE)
            }
        }
    }

    /**
     * Try again resends the single action under the action tag, so another connect failure can
     * open this same dialog again.
     */
    private fun showConnectRetryDialog() {
        if (connectRetryDialog == null) {
            connectRetryDialog = AlertDialog.Builder(requireContext())
                .setTitle(R.string.works_with_alexa_connect_retry_dialog_title)
                .setMessage(R.string.works_with_alexa_connect_retry_dialog_content)
                .setPositiveButton(R.string.try_again) { _, _ ->
                    viewModel.singleActionClick(INSTANCE_TAG_ACTION)
                }
                .setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
        }
        // Calling show on the dialog that is already cached does not create a second dialog
        // instance.
        connectRetryDialog?.show()
    }

    /**
     * Display in case unable to disconnect.
     */
    private fun showDisconnectRetryDialog() {
        // Try again repeats the unlink with INSTANCE_TAG_CANNOT_DISCONNECT. If that failure comes
        // back with the same tag, handleError opens this dialog again.
        if (disconnectRetryDialog == null) {
            disconnectRetryDialog = AlertDialog.Builder(requireContext())
                .setTitle(R.string.works_with_alexa_disconnect_retry_dialog_title)
                .setMessage(R.string.works_with_alexa_disconnect_retry_dialog_content)
                .setPositiveButton(R.string.try_again) { _, _ ->
                    viewModel.unlinkAlexa(INSTANCE_TAG_CANNOT_DISCONNECT)
                }
                .setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
        }
        disconnectRetryDialog?.show()
    }

    /**
     * Called by the child alert dialogs this fragment shows. The dialog is dismissed first, and
     * then the answer is handled based on the dialog's tag.
     */
    override fun onAlertDialogAction(
        dialogFragment: DialogFragment,
        dialogAction: OrihsAlertDialogFragment.DialogAction
    ) {
        dialogFragment.dismiss()
        // The !! throws if a dialog has no tag. An unknown tag, or a positive answer on the
        // setup-error dialog, throws Error, because only the listed combinations are expected.
        when (dialogFragment.tag!!) {
            // Cancel verification: continue sends the action click again, and exit passes true
            // plus the dialog tag to cancelOAuthSetup.
            FRAGMENT_TAG_CANCELED -> when (dialogAction) {
                OrihsAlertDialogFragment.DialogAction.POSITIVE ->
                    viewModel.singleActionClick(INSTANCE_TAG_ACTION)
                OrihsAlertDialogFragment.DialogAction.NEGATIVE ->
                    viewModel.cancelOAuthSetup(true, dialogFragment.tag as String)
                else -> Unit
            }
            // The setup-error dialog has only a close button, so only NEGATIVE is expected.
            // Closing it reloads the screen through refresh.
            FRAGMENT_TAG_CANNOT_SETUP -> when (dialogAction) {
                OrihsAlertDialogFragment.DialogAction.NEGATIVE -> {
                    logger.info("Setup Error Dialog dismissed")
                    viewModel.refresh()
                }
                else -> throw Error(
                    "Dialog fragment with tag '${dialogFragment.tag}' can only handle negative actions."
                )
            }
            else -> throw Error("Dialog fragment with tag '${dialogFragment.tag}' unrecognized.")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment manager attaches the returned root to the
        // container itself.
        binding = FragmentWorksWithPartnerV2Binding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Dismisses any dialog still showing, so none stays on screen after its view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        disconnectDialog?.dismiss()
        disconnectDialog = null
        disconnectRetryDialog?.dismiss()
        disconnectRetryDialog = null
        connectRetryDialog?.dismiss()
        connectRetryDialog = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewLifecycleOwner = viewLifecycleOwner
        val viewModelEventObservable = viewModel.viewModelEventObservable

        // Observed with the view's lifecycle owner, so the handler runs for this view only, and
        // not after onDestroyView.
        viewModelEventObservable.observe(
            viewLifecycleOwner
        ) { result ->
            when (result) {
                is ViewModelResult.Success -> when (val event = result.value) {
                    is WorksWithPartnerEvent.PartnerViewState -> {
                        logger.info("View state updated")
                        renderViewState(event)
                    }
                    is WorksWithPartnerEvent.UnLinkToAlexa -> {
                        // After a link or unlink, refresh asks the view model for the screen
                        // again, which should arrive as a new PartnerViewState.
                        logger.info("App unlinked")
                        viewModel.refresh()
                    }
                    is WorksWithPartnerEvent.LinkToAlexa -> {
                        logger.info("App linked")
                        viewModel.refresh()
                    }
                    is WorksWithPartnerEvent.AlexaLinkedStatus -> {
                        logger.info("update linked status")
                    }
                    is WorksWithPartnerEvent.Follow -> {
                        val what = when (result.tag) {
                            INSTANCE_TAG_ACTION -> "action"
                            else -> "learn more"
                        }
                        logger.info("Following $what url")
                        // If no activity can handle the URL, the error is logged and a toast is
                        // shown instead of a crash. The toast is only shown while the fragment is
                        // still attached to an activity.
                        try {
                            CustomTabsIntent.Builder().build()
                                .launchUrl(requireContext(), Uri.parse(event.url))
                        } catch (e: ActivityNotFoundException) {
                            logger.warn("Failed for follow manage-settings url ${event.url}")
                            activity?.let { context ->
                                val text =
                                    context.getString(R.string.all_something_went_wrong)
                                EmptyCharSequenceInspector.invoke(text)
                                Toast.makeText(context, text, Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                    is WorksWithPartnerEvent.CannotSetupWithPartner -> {
                        showSetupError(event.errorTitle, event.errorMessage)
                    }
                    is WorksWithPartnerEvent.OpenApplication -> {
                        logger.info("OpenApplication: ${event.googlePlayUriWrapper}")
                        val context = requireContext()
                        val wrapper = event.googlePlayUriWrapper
                        try {
                            // An installed app is opened by package name, so appPackageName must
                            // be non-null whenever isInstalled is true. Otherwise the wrapper URI
                            // is launched in a new task.
                            if (wrapper.isInstalled(context)) {
                                val pkg = wrapper.appPackageName!!
                                context.openApp(pkg)
                            } else {
                                context.launchActivityIntentOnNewTask(wrapper.uri)
                            }
                        } catch (e: ActivityNotFoundException) {
                            logger.error("Failed to open application with $wrapper")
                            activity?.let { activityNonNull ->
                                val text =
                                    activityNonNull.getString(R.string.all_something_went_wrong)
                                EmptyCharSequenceInspector.invoke(text)
                                Toast.makeText(activityNonNull, text, Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                    is WorksWithPartnerEvent.AppLinks -> {
                        // Uses the same custom-tab launch and fallback toast as Follow, but does
                        // not log which tag asked for it.
                        try {
                            CustomTabsIntent.Builder().build()
                                .launchUrl(requireContext(), Uri.parse(event.url))
                        } catch (e: ActivityNotFoundException) {
                            logger.warn("Failed to follow app links url ${event.url}")
                            activity?.let { context ->
                                val text =
                                    context.getString(R.string.all_something_went_wrong)
                                EmptyCharSequenceInspector.invoke(text)
                                Toast.makeText(context, text, Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                    is WorksWithPartnerEvent.AppLinksDisconnect -> {
                        showDisconnectDialog()
                    }
                    is WorksWithPartnerEvent.Canceled -> {
                        // A cancel the user has already confirmed leaves the screen. An
                        // unconfirmed cancel first asks for confirmation, and the answer comes
                        // back through onAlertDialogAction under FRAGMENT_TAG_CANCELED.
                        if (event.verifiedToCancelByUser) {
                            findNavController().navigateUp()
                        } else if (!event.verifiedToCancelByUser) {
                            showCancelVerification(event.partnerTitle)
                        }
                    }
                    WorksWithPartnerEvent.ShowAirbnbListings -> {

                    }
                }
                is ViewModelResult.Processing -> when (val event = result.value) {
                    is WorksWithPartnerEvent.PartnerViewState -> renderViewState(event)
                    else -> Unit
                }
                is ViewModelResult.Failure -> handleError(result)
            }
        }
    }

    /**
     * Checks the retry tags first and returns early for them. Otherwise it maps suplErrCode to a
     * toast text.
     */
    private fun handleError(viewModelResult: ViewModelErrorInfo) {
        if (viewModelResult.tag == FRAGMENT_TAG_CANNOT_CONNECT) {
            showConnectRetryDialog()
            return
        }
        if (viewModelResult.tag == INSTANCE_TAG_CANNOT_DISCONNECT) {
            showDisconnectRetryDialog()
            return
        }
        // Code 2 casts the cause to HttpException and formats its status; for example, a 404 cause
        // puts 404 into the format. Code 4 is only logged and shows no toast. Any code not listed
        // throws IllegalStateException, with the original error attached.
        val text = when (viewModelResult.suplErrCode) {
            2 ->
                getString(
                    R.string.all_http_error_fmt,
                    (viewModelResult.cause as HttpException).code()
                )
            3 ->
                getString(R.string.works_with_io_exception)
            4 -> {
                logger.warn(viewModelResult.message, viewModelResult.cause)
                return
            }
            5 -> {
                logger.warn("handleSingleActionButtonClick: Operation Unsupported")
                getString(R.string.all_unsupported_operation)
            }
            else ->
                throw IllegalStateException(
                    "Error code not handled (${viewModelResult.suplErrCode})",
                    viewModelResult.error
                )
        }
        // The toast is skipped when the fragment is detached. The text, however, was already
        // resolved above with getString.
        activity?.let { activityNonNull ->
            EmptyCharSequenceInspector.invoke(text)
            Toast.makeText(activityNonNull, text, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Shows the cancel confirmation as a non-cancelable child dialog, so the user must pick
     * continue or exit. If a dialog with the same tag already exists, it logs a warning and shows
     * nothing, so repeated Canceled events do not stack dialogs.
     */
    private fun showCancelVerification(partnerTitle: String) {
        if (childFragmentManager.findFragmentByTag(FRAGMENT_TAG_CANCELED) != null) {
            logFragmentAlreadyExistsWarning(
                logger,
                FRAGMENT_TAG_CANCELED
            )
        } else {
            OrihsAlertDialogFragment.Builder(requireActivity())
                .setCancelable(false)
                .setTitle(getString(R.string.works_with_cancellation_verification_dialog_title_fmt, partnerTitle))
                .setDescription(
                    getString(
                        R.string.works_with_cancellation_verification_dialog_description_fmt,
                        partnerTitle
                    )
                )
                .setPositiveText(R.string.all_continue_setup)
                .setNegativeText(R.string.all_exit_setup)
                .setTheme(R.style.OrchestraAlertDialogStyle_Informational)
                .build()
                .show(childFragmentManager, FRAGMENT_TAG_CANCELED)
        }
    }

    /**
     * Shows a partner-supplied title and message. The message is parsed as HTML markdown, and the
     * only button is close, which is handled in onAlertDialogAction.
     */
    private fun showSetupError(errorTitle: String, errorMessage: String) {
        if (childFragmentManager.findFragmentByTag(FRAGMENT_TAG_CANNOT_SETUP) != null) {
            logFragmentAlreadyExistsWarning(
                logger,
                FRAGMENT_TAG_CANNOT_SETUP
            )
        } else {
            // The dialog is shown through a transaction added to the back stack.
            // DialogFragment.show commits that transaction, so back first removes the dialog.
            val transaction = childFragmentManager.beginTransaction()
            transaction.addToBackStack(null)
            OrihsAlertDialogFragment.Builder(requireContext())
                .setTitle(errorTitle)
                .setDescription(errorMessage)
                .setParseDescriptionAsHtmlMarkdown(true)
                .setNegativeText(R.string.all_close)
                .setCancelable(false)
                .setTheme(R.style.OrchestraAlertDialogStyle_Informational)
                .build()
                .show(transaction, FRAGMENT_TAG_CANNOT_SETUP)
        }
    }

    /**
     * The disconnect button sends the unlink with INSTANCE_TAG_CANNOT_DISCONNECT, so a failed
     * unlink leads handleError to the disconnect retry dialog.
     */
    private fun showDisconnectDialog() {
        if (disconnectDialog == null) {
            disconnectDialog = AlertDialog.Builder(requireContext())
                .setTitle(R.string.works_with_alexa_disconnect_dialog_title)
                .setMessage(R.string.works_with_alexa_disconnect_dialog_content)
                .setPositiveButton(R.string.disconnect) { _, _ ->
                    viewModel.unlinkAlexa(INSTANCE_TAG_CANNOT_DISCONNECT)
                }
                .setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
        }
        disconnectDialog?.show()
    }

    /**
     * FRAGMENT_TAG_* values name child dialogs or failure tags that handleError routes on.
     * INSTANCE_TAG_* values are sent with view model calls and come back in results.
     */
    companion object {
        private val logger =
            LoggerFactory.getLogger(WorksWithPartnerV2Fragment::class.java.simpleName)
        /**
         * Public, unlike the other tags. A Failure that carries it opens the connect retry dialog
         * in handleError.
         */
        const val FRAGMENT_TAG_CANNOT_CONNECT = "cannotConnectTag"
        private const val FRAGMENT_TAG_CANCELED = "cancelTag"
        private const val FRAGMENT_TAG_CANNOT_SETUP = "cannotSetupTag"
        private const val INSTANCE_TAG_ACTION = "action"
        private const val INSTANCE_TAG_NEGATIVE = "negative"
        private const val INSTANCE_TAG_LEARN_MORE = "learn-more"
        private const val INSTANCE_TAG_CANNOT_DISCONNECT = "cannotDisconnectTag"
    }
}
