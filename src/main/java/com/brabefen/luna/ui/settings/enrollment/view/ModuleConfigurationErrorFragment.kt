/*
 * Shows an error screen during module enrollment and passes the user's choice back into the
 * enrollment flow. Button taps go to a fragment-scoped error view model, which is built from the
 * navigation argument. Its view state is observed once the view exists. That state either sets the
 * error text or, after a choice, hands the resulting state to the activity-scoped enrollment view
 * model. Failure and processing results, and the finish state, leave the screen unchanged.
 */
package com.brabefen.luna.ui.settings.enrollment.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentModuleConfigurationBinding
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState.EntryCodeManagementOptions
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState.ModuleEnrollmentErrors
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState.ModuleEnrollmentOption
import com.brabefen.luna.ui.settings.enrollment.viewmodel.EnrollmentBaseViewModel
import com.brabefen.luna.ui.settings.enrollment.viewmodel.ModuleConfigurationErrorViewModel
import com.brabefen.luna.ui.settings.enrollment.viewmodel.ModuleConfigurationErrorViewModel.ErrorHandlingOptions
import com.brabefen.luna.ui.settings.enrollment.viewmodel.ModuleConfigurationErrorViewModel.ErrorHandlingOptions.GO_TO_SETTINGS
import com.brabefen.luna.ui.settings.enrollment.viewmodel.ModuleConfigurationErrorViewModel.ErrorHandlingOptions.TRY_AGAIN
import com.brabefen.luna.ui.settings.enrollment.viewmodel.ModuleConfigurationErrorViewModel.ErrorViewState
import com.brabefen.luna.ui.settings.enrollment.viewmodel.ModuleConfigurationErrorViewModelFactory
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class ModuleConfigurationErrorFragment: Hilt_ModuleConfigurationErrorFragment() {

    private val args by navArgs<ModuleConfigurationErrorFragmentArgs>()

    /**
     * Scoped to the activity, so it is the same instance that the other enrollment screens use,
     * and events sent here reach that shared flow.
     */
    private val enrollmentViewModel : EnrollmentBaseViewModel by activityViewModels()

    /**
     * The factory passes the navigation argument into the view model. The lambda runs only when
     * the view model is first accessed.
     */
    private val errorViewModel: ModuleConfigurationErrorViewModel by viewModels {
        ModuleConfigurationErrorViewModelFactory(args.moduleConfigurationErrorFragmentArgument)
    }

    /**
     * Set in onCreateView. Reading it earlier throws, which is why observation starts only in
     * onViewCreated.
     */
    lateinit var mBinding: FragmentModuleConfigurationBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment attaches the returned root view itself.
        mBinding = FragmentModuleConfigurationBinding.inflate(layoutInflater, container, false)
        // Both buttons only pass an option to the error view model. Any visible reaction comes
        // back through its view state.
        mBinding.moduleConfigPositiveBtn.setOnClickListener {
            handleUserOption(TRY_AGAIN)
        }
        mBinding.moduleConfigSecondaryBtn.setOnClickListener {
            handleUserOption(GO_TO_SETTINGS)
        }
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // observer never touches a stale binding.
        observeViewState()
    }

    private fun observeViewState() {
        // Only Success carries a state to render. Failure and Processing are ignored.
        errorViewModel.viewState.observe(viewLifecycleOwner) { viewResult ->
            when (viewResult) {
                is ViewModelResult.Failure -> {}
                is ViewModelResult.Processing -> {}
                is ViewModelResult.Success -> handleViewState(viewResult.value)
            }
        }
    }

    private fun handleViewState(viewState: ErrorViewState) {
        when(viewState) {
            is ErrorViewState.Initial -> {

                val error = viewState.error

                // Errors other than BLE and API leave the description as the layout set it.
                when (error) {
                    ModuleEnrollmentErrors.BLE_ERROR -> {
                        LOG.debug("Module Enrollment Step: Handling BLE Error.")
                        mBinding.moduleConfigDesc.text = getString(R.string.module_config_ble_error)
                    }
                    ModuleEnrollmentErrors.API_ERROR -> {
                        LOG.debug("Module Enrollment Step: Handling API Error.")
                        // errorFromView is the enrollment step that failed, and it decides which
                        // API message appears.
                        showApiError(viewState.errorFromView)
                    }
                    else -> {// do nothing
                    }

                }
            }
            is ErrorViewState.OptionSelected -> {
                LOG.debug("Module Enrollment Step: Handling Error. Retry Logic to: ${viewState.errorViewState.errorStateFrom}")
                // The selected option's resulting state goes to the shared enrollment view model,
                // which processes it. The log records errorStateFrom.
                enrollmentViewModel.processEvent(viewState.errorViewState)
            }
            ErrorViewState.FinishModuleConfiguration -> {}
        }
    }

    // Picks the API error text for the step that failed; enrollment options also hide the secondary button
    private fun showApiError(errorView: ModuleConfigViewState) {
        // Both enrollment-related steps get the same text. Only ModuleEnrollmentOption also hides
        // the secondary button, so Go to settings cannot be chosen there.
        if (errorView is EntryCodeManagementOptions) {
            mBinding.moduleConfigDesc.text =
                getString(R.string.module_config_api_error_for_enrollment_options)
        } else if (errorView is ModuleEnrollmentOption) {
            mBinding.moduleConfigDesc.text =
                getString(R.string.module_config_api_error_for_enrollment_options)
            mBinding.moduleConfigSecondaryBtn.visibility = View.GONE
        } else {
            mBinding.moduleConfigDesc.text = getString(R.string.module_config_api_error)
        }
    }

    private fun handleUserOption(userOption: ErrorHandlingOptions) {
        LOG.debug("Module Enrollment Step: Handling Error. User selected $userOption")
        // The option is not acted on here. The view model answers through viewState with an
        // OptionSelected state.
        errorViewModel.handleUserAction(userOption)
    }

    companion object {
        /**
         * The logger is named by the class's simple name.
         */
        val LOG: Logger = LoggerFactory.getLogger(ModuleConfigurationErrorFragment::class.java.simpleName)
    }

}
