/*
 * Shows two enrollment choices for a module, sends the picked one to a view model scoped to this
 * screen, and reports the outcome to a view model shared across the activity. A Hilt assisted
 * factory builds the screen view model from the navigation argument. Its view state sets which
 * widgets are visible: Processing hides both choice buttons behind a progress view, Initial shows
 * them, and a selection result is passed upward. A child image fragment for the same argument is
 * placed in the image holder once.
 */
package com.brabefen.luna.ui.settings.enrollment.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.databinding.FragmentModuleEnrollmentInfoBinding
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState
import com.brabefen.luna.ui.settings.enrollment.viewmodel.EnrollmentBaseViewModel
import com.brabefen.luna.ui.settings.enrollment.viewmodel.ModuleEnrollmentOptionViewModel
import com.brabefen.luna.ui.settings.enrollment.viewmodel.ModuleEnrollmentOptionViewModelFactory
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Fragment which displays and allows the user to pick from enrollment options
 */
@AndroidEntryPoint
class ModuleEnrollmentOptionFragment : Hilt_ModuleEnrollmentOptionFragment() {

    companion object {
        /**
         * The tag is the simple class name, so log lines show only the fragment name.
         */
        val LOG: Logger = LoggerFactory.getLogger(ModuleEnrollmentOptionFragment::class.java.simpleName)
    }

    private val navArgs: ModuleEnrollmentOptionFragmentArgs by navArgs()
    /**
     * This view model is scoped to the host activity, so every fragment in that activity that asks
     * for it gets the same instance.
     */
    private val activityViewModel: EnrollmentBaseViewModel by activityViewModels()
    /**
     * This view model is scoped to this fragment, and the creation callback lets the factory
     * receive the navigation argument when the view model is built.
     */
    private val viewModel: ModuleEnrollmentOptionViewModel by viewModels(extrasProducer = {
        defaultViewModelCreationExtras.withCreationCallback<ModuleEnrollmentOptionViewModelFactory> {
            // The argument must be a ModuleEnrollmentOption. Any other ModuleConfigViewState
            // subtype makes this cast throw ClassCastException when the view model is first
            // accessed.
            it.create(navArgs.moduleOptionFragmentArgument as ModuleConfigViewState.ModuleEnrollmentOption)
        }
    })

    /**
     * This is set in onCreateView, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBinding: FragmentModuleEnrollmentInfoBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        mBinding = FragmentModuleEnrollmentInfoBinding.inflate(
            layoutInflater,
            container,
            false
        )

        // Function references to the View-taking handlers satisfy OnClickListener directly.
        mBinding.manageEnrollmentExternalSystem.setOnClickListener(::onManageExternalSystemClick)
        mBinding.manageEnrollmentYaleAccess.setOnClickListener(::onManageYaleAccessClick)

        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewState()

        // The child fragment manager restores its fragments after recreation, so this null check
        // stops a second image fragment from being added over the restored one.
        if (childFragmentManager.findFragmentById(mBinding.imageHolder.id) == null) {
            childFragmentManager.beginTransaction().apply {
                add(
                    mBinding.imageHolder.id,
                    ModuleImageFragment.newInstance(navArgs.moduleOptionFragmentArgument)
                )
            }.commit()
        }
    }

    private fun observeViewState() {
        // The observer is tied to viewLifecycleOwner, so it stops once the view, and the binding
        // it touches, is destroyed.
        viewModel.viewState.observe(viewLifecycleOwner) {
            when (it) {
                is ViewModelResult.Processing -> showProcessing()
                is ViewModelResult.Success -> handleViewState(it.value)
                is ViewModelResult.Failure -> {}
            }
        }
    }

    private fun handleViewState(viewState: ModuleEnrollmentOptionViewModel.EnrollmentOptionViewState) {
        when (viewState) {
            is ModuleEnrollmentOptionViewModel.EnrollmentOptionViewState.UpdateSelectionSuccess -> {
                // Success and failure are both passed on as the parent state they carry, and this
                // screen does not change its own widgets for either.
                activityViewModel.processEvent(viewState.parentViewState)
            }
            is ModuleEnrollmentOptionViewModel.EnrollmentOptionViewState.UpdateSelectionFailure -> {
                activityViewModel.processEvent(viewState.parentViewState)
            }
            ModuleEnrollmentOptionViewModel.EnrollmentOptionViewState.Initial -> {
                showOptions()
            }
        }
    }

    /**
     * Manage through external system click listener and will notify view model
     */
    private fun onManageExternalSystemClick(view: View) {
        manageThroughExternalSystem()
    }

    /**
     * Manage through YA listener and will notify view model
     */
    private fun onManageYaleAccessClick(view: View) {
        manageByYaleAccess()
    }

    /**
     * Handles managing user selection through external system
     */
    private fun manageThroughExternalSystem() {
        LOG.debug("Module Enrollment Step: Enrollment Option, User selected Manage Through External System")
        // The two handlers differ only in the UserAction value, which the view model turns into
        // the next state that observeViewState receives.
        viewModel.processUserAction(ModuleEnrollmentOptionViewModel.UserAction.MANAGE_THROUGH_EXTERNAL_SYSTEM)
    }

    /**
     * Handles user selection through Yale Access
     */
    private fun manageByYaleAccess() {
        LOG.debug("Module Enrollment Step: Enrollment Option, User selected Manage through Yale Home")
        viewModel.processUserAction(ModuleEnrollmentOptionViewModel.UserAction.MANAGE_BY_YALE_ACCESS)
    }

    /**
     * Display process state based on view model state. Hides the options and displays the processing
     */
    private fun showProcessing() {
        // While processing, both buttons are GONE, so a second selection cannot be clicked.
        mBinding.manageEnrollmentExternalSystem.visibility = View.GONE
        mBinding.manageEnrollmentYaleAccess.visibility = View.GONE
        mBinding.processAction.visibility = View.VISIBLE
    }

    /**
     * Display options based on view model state. Hides the processing and displays the options
     */
    private fun showOptions() {
        // Initial is the only state that shows the buttons again, so after a selection result they
        // stay hidden unless Initial is emitted once more.
        mBinding.manageEnrollmentExternalSystem.visibility = View.VISIBLE
        mBinding.manageEnrollmentYaleAccess.visibility = View.VISIBLE
        mBinding.processAction.visibility = View.GONE
    }
}
