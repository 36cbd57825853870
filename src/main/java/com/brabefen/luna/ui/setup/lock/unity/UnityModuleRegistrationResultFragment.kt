/*
 * Shows the outcome of a module registration as either a success screen or an error screen. On
 * success, the main button finishes the activity with RESULT_OK. On error, the buttons open a
 * troubleshooting page or navigate back to the registration check for the same lock. onCreateView
 * reads the outcome and lock id from navigation arguments, picks the state and sets pageTracking.
 * onStart and onStop then log a page start and a page duration.
 */
package com.brabefen.luna.ui.setup.lock.unity

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import com.brabefen.luna.R
import com.brabefen.luna.analytics.setupDevicesEvent.SetupDevicesFlowAnalytic
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventId
import com.brabefen.luna.analytics.setupDevicesEvent.model.PageTracking
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.databinding.FragmentUnityModuleRegistrationResultBinding
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The fragment that shows the result of a unity module registration.
 *
 * The screen contains elements to indicate some message, e.g. success or fail result, and button
 * to proceed with app.
 */
@AndroidEntryPoint
class UnityModuleRegistrationResultFragment : Hilt_UnityModuleRegistrationResultFragment() {
    /**
     * getInstance sets only the success flag, so lockId is not given a value by this path.
     */
    companion object {
        /**
         * Creates a new instance of the Fragment
         *
         * @return Fragment instance
         */
        @JvmStatic
        fun getInstance(isResultSuccess: Boolean): UnityModuleRegistrationResultFragment {
            return UnityModuleRegistrationResultFragment().apply {
                // The generated Args builder writes a bundle that fromBundle in onCreateView reads
                // back.
                arguments = UnityModuleRegistrationResultFragmentArgs.Builder()
                    .setIsSuccessResult(isResultSuccess)
                    .build().toBundle()
            }
        }
    }

    /**
     * These views are bound in onCreateView, and reading them before that throws because they are
     * lateinit.
     */
    private lateinit var resultIcon: ImageView
    private lateinit var tryAgainButton: TextView
    private lateinit var getHelpButton: TextView
    private lateinit var resultTextView: TextView
    /**
     * Kept so that tapping try again can navigate back to the check screen for the same lock.
     */
    private var lockId: String? = null
    /**
     * This stays null until showSuccessState or showErrorState runs, and logPageStart does nothing
     * while it is null.
     */
    private var pageTracking: PageTracking? = null

    @Inject
    lateinit var brandedUrlCreator: BrandedUrlCreator

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = FragmentUnityModuleRegistrationResultBinding.inflate(inflater)
        tryAgainButton = binding.unityModuleRegTryAgainButton
        getHelpButton = binding.unityModuleRegGetHelp
        resultIcon = binding.unityModuleRegResultIcon
        resultTextView = binding.unityModuleRegistrationMessage

        // This listener is set in both states, but the success state hides the button.
        getHelpButton.setOnClickListener {
            onGetHelpClick(it)
        }

        // requireArguments throws if the fragment was created without arguments.
        val args = UnityModuleRegistrationResultFragmentArgs.fromBundle(requireArguments())
        val isSuccessResult = args.isSuccessResult
        lockId = args.lockId
        // Choosing the state also sets pageTracking, which onStart reads to log the page start.
        // onCreateView runs before onStart, so it is already set by then.
        if (isSuccessResult) {
            showSuccessState(binding.root)
        } else {
            showErrorState(binding.root)
        }
        return binding.root
    }

    // A page start is logged on every start and a duration on every stop, so the two pair up.
    override fun onStart() {
        super.onStart()
        logPageStart()
    }

    override fun onStop() {
        super.onStop()
        logPageDuration()
    }

    private fun logPageDuration() {
        // This reads the flow-wide current page from SetupDevicesFlowAnalytic, not this fragment's
        // pageTracking. For example, a current page of MODULE_REGISTRATION_ERROR_PAGE logs
        // MODULE_ERROR_PAGE_DURATION, and any other page logs nothing.
        SetupDevicesFlowAnalytic.getCurrentTrackingPage()?.let { currentPage ->
            when (SetupDevicesFlowAnalytic.getCurrentTrackingPage()) {
                PageTracking.MODULE_REGISTERED_SUCCESSFULLY_PAGE ->
                    EventId.MODULE_REGISTERED_SUCCESS_PAGE_DURATION
                PageTracking.MODULE_REGISTRATION_ERROR_PAGE ->
                    EventId.MODULE_ERROR_PAGE_DURATION
                else -> null
            }?.let {
                SetupDevicesFlowAnalytic.logEventPageDuration(currentPage, it)
            }
        }
    }

    private fun logPageStart() {
        pageTracking?.let {
            // Each of the two result pages maps to its own start event. Any other value gives
            // null, and then no event is logged.
            val eventID = when (it) {
                PageTracking.MODULE_REGISTERED_SUCCESSFULLY_PAGE ->
                    EventId.MODULE_REGISTERED_SUCCESS_PAGE
                PageTracking.MODULE_REGISTRATION_ERROR_PAGE ->
                    EventId.MODULE_ERROR_PAGE
                else -> null
            }
            eventID?.let {
                SetupDevicesFlowAnalytic.logEventPageStart(
                    page = pageTracking!!,
                    eventId = eventID
                )
            }
        }
    }

    private fun onGetHelpClick(view: View) {
        // The event is always logged against the error page, because the success state hides this
        // button.
        SetupDevicesFlowAnalytic.logEventButtonClicked(
            PageTracking.MODULE_REGISTRATION_ERROR_PAGE,
            EventId.MODULE_ERROR_PAGE_CLICK_INSTRUCTIONS,
            getString(R.string.unity_module_registration_button_get_help)
        )
        // brandedUrlCreator builds the intent from Urls.MODULE_TROUBLESHOOTING before the activity
        // is started.
        val intent = brandedUrlCreator.getBrandedIntent(Urls.MODULE_TROUBLESHOOTING)
        startActivity(intent)
    }

    private fun onTryAgainClick(rootView: View) {
        SetupDevicesFlowAnalytic.logEventButtonClicked(
            PageTracking.MODULE_REGISTRATION_ERROR_PAGE,
            EventId.MODULE_ERROR_PAGE_CLICK_TRY_AGAIN,
            getString(R.string.unity_module_registration_button_try_again)
        )
        // Passes lockId forward so the check screen runs again for the same lock, and lockId may
        // be null.
        Navigation.findNavController(rootView)
            .navigate(UnityModuleRegistrationResultFragmentDirections
                .actionResultToCheckRegistration().setLockId(lockId))
    }

    private fun onContinueClick() {
        SetupDevicesFlowAnalytic.logEventButtonClicked(
            PageTracking.MODULE_REGISTERED_SUCCESSFULLY_PAGE,
            EventId.MODULE_REGISTERED_SUCCESS_PAGE_CLICK_CONTINUE,
            getString(R.string.all_continue)
        )
        // RESULT_OK reports success to whoever launched the activity, and finish closes the whole
        // flow rather than just this fragment.
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }

    private fun showErrorState(rootView: View) {
        pageTracking = PageTracking.MODULE_REGISTRATION_ERROR_PAGE
        // Glide loads the drawable into the icon in step with rootView's lifecycle.
        Glide.with(rootView).asBitmap().load(R.drawable.ic_error_emphasized).into(resultIcon)
        resultTextView.text = getString(R.string.unity_module_result_error_message)
        // The same button reads "Try again" here and "Continue" in the success state. Only its
        // text and listener change.
        tryAgainButton.text = getString(R.string.try_again)
        tryAgainButton.setOnClickListener {
            onTryAgainClick(rootView)
        }
    }

    private fun showSuccessState(rootView: View) {
        pageTracking = PageTracking.MODULE_REGISTERED_SUCCESSFULLY_PAGE
        Glide.with(rootView).asBitmap().load(R.drawable.check_mark_icon).into(resultIcon)
        resultTextView.text = getString(R.string.unity_module_reg_success_msg)
        tryAgainButton.text = getString(R.string.all_continue)
        // The help button is hidden so that Continue is the only action on the success screen.
        getHelpButton.visibility = View.GONE
        tryAgainButton.setOnClickListener {
            onContinueClick()
        }
    }
}
