/*
 * Shows the module-not-found step of enrollment and lets the user open install instructions or
 * confirm the module is already installed. Each button click goes through dispatchUserAction,
 * which hides the buttons, shows a spinner and hands an action to ModuleNotFoundViewModel. The
 * view model's Success states come back through observeViewState into renderViewState. That step
 * either reveals the first button, opens the instructions activity, or forwards an event to the
 * activity-scoped EnrollmentBaseViewModel. The instructions activity's result is routed by the
 * isInitialResult flag and toggles which buttons are visible.
 */
package com.brabefen.luna.ui.settings.enrollment.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentModuleNotFoundBinding
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState
import com.brabefen.luna.ui.settings.enrollment.viewmodel.EnrollmentBaseViewModel
import com.brabefen.luna.ui.settings.enrollment.viewmodel.ModuleNotFoundViewModel
import com.brabefen.luna.ui.settings.enrollment.viewmodel.ModuleNotFoundViewModelFactory
import com.brabefen.luna.ui.setup.DeviceInstallationWebviewActivity
import com.brabefen.luna.utils.InstallInstructionsType
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback

/**
 * Allow to navigate to the install instruction from there
 * The user can then inform back to app to continue
 */
@AndroidEntryPoint
class ModuleNotFoundFragment : Hilt_ModuleNotFoundFragment() {
    private val navArgs: ModuleNotFoundFragmentArgs by navArgs()

    /**
     * Scoped to the host activity, so the same instance is shared with the other enrollment
     * screens that receive the forwarded events.
     */
    private val enrollmentViewModel: EnrollmentBaseViewModel by activityViewModels()

    /**
     * Built through a Hilt assisted factory with the lock id and module state from the navigation
     * argument. The argument must be a ModuleConfigViewState.ModuleNotFound, or the cast throws
     * ClassCastException when the view model is first created.
     */
    private val moduleNotFoundViewModel: ModuleNotFoundViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<ModuleNotFoundViewModelFactory> { factory ->
                factory.create(
                    navArgs.moduleNotFoundFragmentArgument.lockId,
                    navArgs.moduleNotFoundFragmentArgument as ModuleConfigViewState.ModuleNotFound
                )
            }
        }
    )

    /**
     * Assigned in onCreateView; the result callback and all render code read it, so touching it
     * before then throws UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: FragmentModuleNotFoundBinding

    /**
     * Cleared when the install instructions are launched, so their result takes the OK/cancel
     * branches below.
     */
    private var isInitialResult: Boolean = true

    /**
     * Registered as a property initializer because result launchers must be registered before the
     * fragment reaches the STARTED state.
     */
    val startForResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // While isInitialResult is set, any result confirms the module installation
            if (isInitialResult) {
                dispatchUserAction(ModuleNotFoundViewModel.ModuleNotFoundUserAction.MODULE_ALREADY_INSTALLED)
            } else {
                // A successful return hides the first instructions button and offers both the
                // second instructions button and the installed confirmation.
                if (result.resultCode == Activity.RESULT_OK) {
                    mBinding.apply {
                        this.firstInstallationInstructionBtn.visibility = View.GONE
                        this.secondInstallationInstructionBtn.visibility = View.VISIBLE
                        this.myModuleIsInstalledBtn.visibility = View.VISIBLE
                        this.moduleConfigDesc.text =
                            getText(R.string.module_not_found_desc_after_button_switch)
                    }
                }
                // A cancelled return goes back to the single instructions button; any other result
                // code leaves the layout unchanged.
                if (result.resultCode == Activity.RESULT_CANCELED) {
                    mBinding.apply {
                        this.firstInstallationInstructionBtn.visibility = View.VISIBLE
                        this.secondInstallationInstructionBtn.visibility = View.GONE
                        this.myModuleIsInstalledBtn.visibility = View.GONE
                        this.moduleConfigDesc.text =
                            getText(R.string.module_not_found_desc_after_button_switch)
                    }
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment framework attaches the returned root itself.
        mBinding = FragmentModuleNotFoundBinding.inflate(layoutInflater, container, false)
        mBinding.moduleConfigDesc.text = getText(R.string.module_not_found_desc)
        mBinding.firstInstallationInstructionBtn.text =
            getText(R.string.installation_instructions)
        mBinding.secondInstallationInstructionBtn.text =
            getText(R.string.installation_instructions)
        mBinding.myModuleIsInstalledBtn.text =
            getText(R.string.module_installed)
        mBinding.apply {
            firstInstallationInstructionBtn.setOnClickListener(::onFirstInstructionClick)
            secondInstallationInstructionBtn.setOnClickListener(::onSecondInstructionClick)
            myModuleIsInstalledBtn.setOnClickListener(::onModuleInstalledClick)
            // Kept INVISIBLE rather than GONE so it still takes up layout space until
            // SerialFetchSuccess makes it visible.
            this.firstInstallationInstructionBtn.visibility = View.INVISIBLE
        }
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewState()
        // Add the fragment showing the module's visual representation
        if (childFragmentManager.findFragmentById(mBinding.imageHolder.id) == null) {
            childFragmentManager.beginTransaction().apply {
                val fragment = ModuleImageFragment.newInstance(navArgs.moduleNotFoundFragmentArgument)
                add(
                    mBinding.imageHolder.id,
                    fragment
                )
            }.commit()
        }
    }

    /**
     * Hiding every button blocks a second action while the view model works. Only a Success result
     * hides the progress again, so Failure and Processing leave the spinner showing with no
     * buttons.
     */
    private fun dispatchUserAction(action: ModuleNotFoundViewModel.ModuleNotFoundUserAction) {
        mBinding.apply {
            myModuleIsInstalledBtn.visibility = View.GONE
            firstInstallationInstructionBtn.visibility = View.GONE
            secondInstallationInstructionBtn.visibility = View.GONE
            errorPageProgress.visibility = View.VISIBLE
        }
        moduleNotFoundViewModel.handleUserAction(action)
    }

    private fun observeViewState() {
        // Tied to viewLifecycleOwner so the observer stops when the view is destroyed and never
        // touches a stale binding.
        moduleNotFoundViewModel.moduleNotFoundViewState.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ViewModelResult.Failure -> {}
                is ViewModelResult.Processing -> {}
                is ViewModelResult.Success -> {
                    mBinding.errorPageProgress.visibility = View.GONE
                    renderViewState(result.value)
                }
            }
        }
    }

    private fun renderViewState(viewState: ModuleNotFoundViewModel.ModuleNotFoundState) {

        // SerialFetchSuccess reveals the first button and InstallationInstructionView opens the
        // instructions activity. ResourceFetchFailure and ModuleInstalled hand control to the
        // shared enrollment view model.
        when (viewState) {
            is ModuleNotFoundViewModel.ModuleNotFoundState.SerialFetchSuccess -> {
                mBinding.firstInstallationInstructionBtn.visibility = View.VISIBLE
            }
            is ModuleNotFoundViewModel.ModuleNotFoundState.ResourceFetchFailure -> {
                enrollmentViewModel.processEvent(viewState.error)
            }
            is ModuleNotFoundViewModel.ModuleNotFoundState.InstallationInstructionView -> {
                // Must be cleared before launch so that the result of this launch reaches the
                // OK/cancel branches instead of being read as a confirmation.
                isInitialResult = false
                startForResult.launch(
                    DeviceInstallationWebviewActivity.createIntent(
                        requireContext(),
                        null,
                        viewState.serialNumber,
                        null,
                        230,
                        InstallInstructionsType.UnityModuleInstallInstructions
                    )
                )
            }
            is ModuleNotFoundViewModel.ModuleNotFoundState.ModuleInstalled -> {
                enrollmentViewModel.processEvent(
                    viewState.parentViewState
                )
            }
        }
    }

    /**
     * Both instruction buttons dispatch the same action; they differ only in which one is visible
     * at a given stage.
     */
    private fun onFirstInstructionClick(view: View) {
        dispatchUserAction(ModuleNotFoundViewModel.ModuleNotFoundUserAction.VIEW_INSTALLATION_INSTRUCTION)
    }

    private fun onSecondInstructionClick(view: View) {
        dispatchUserAction(ModuleNotFoundViewModel.ModuleNotFoundUserAction.VIEW_INSTALLATION_INSTRUCTION)
    }

    /**
     * Same action the result callback sends while isInitialResult is still set.
     */
    private fun onModuleInstalledClick(view: View) {
        dispatchUserAction(ModuleNotFoundViewModel.ModuleNotFoundUserAction.MODULE_ALREADY_INSTALLED)
    }
}
