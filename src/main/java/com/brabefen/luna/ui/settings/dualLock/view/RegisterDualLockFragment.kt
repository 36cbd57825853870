/*
 * Shows the outcome of registering two locks as a dual lock, switching between a main container,
 * an error container and a success container as view model states arrive. The view model is built
 * by an assisted factory from the navigation arguments. onCreateView stores the containers and
 * buttons in lateinit fields, which onViewCreated then uses to observe state and wire clicks, so
 * that order must hold. Try again restores the main container, try out opens a test screen with an
 * event type chosen from the flags, and finish closes the activity.
 */
package com.brabefen.luna.ui.settings.dualLock.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentRegisterDualLockBinding
import com.brabefen.luna.ui.settings.dualLock.model.DualLockEventType
import com.brabefen.luna.ui.settings.dualLock.viewModel.RegisterDualLockFragmentViewModel
import com.brabefen.luna.ui.settings.dualLock.viewModel.RegisterDualLockFragmentViewModelFactory
import com.brabefen.luna.ui.widgets.RippleFrameLayout
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class RegisterDualLockFragment : Hilt_RegisterDualLockFragment() {
    /**
     * Created lazily on first access in onViewCreated; the factory gets the primary id, secondary
     * id and the unlock, lock and secure flags in that order.
     */
    private val viewModel: RegisterDualLockFragmentViewModel by viewModels(
        extrasProducer = {
            // Assisted creation: the factory receives the lock ids and flags from the navigation arguments
            defaultViewModelCreationExtras.withCreationCallback<RegisterDualLockFragmentViewModelFactory> { factory ->
                factory.create(
                    navArgs.primaryLockId,
                    navArgs.secondaryLockId,
                    navArgs.unLockTogether,
                    navArgs.lockTogether,
                    navArgs.secureLockTogether
                )
            }
        }
    )

    private val navArgs: RegisterDualLockFragmentArgs by navArgs()

    /**
     * Assigned in onCreateView; reading any of these fields before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var registerDualLockContainer: ConstraintLayout
    private lateinit var registerDualLockContainerError: ConstraintLayout
    private lateinit var registerDualLockContainerSuccess: ConstraintLayout
    private lateinit var tryAgainButton: RippleFrameLayout
    private lateinit var tryOutButton: RippleFrameLayout
    private lateinit var finishButton: RippleFrameLayout

    /**
     * A Success carrying any state other than RegisterDualLockSuccess changes no visibility, and
     * Processing only logs.
     */
    private fun handleViewModelResult(result: ViewModelResult<RegisterDualLockFragmentViewModel.ViewState>) {
        when (result) {
            is ViewModelResult.Success -> {
                if (result.value is RegisterDualLockFragmentViewModel.ViewState.RegisterDualLockSuccess) {
                    registerDualLockContainer.visibility = View.GONE
                    registerDualLockContainerSuccess.visibility = View.VISIBLE
                }
            }
            is ViewModelResult.Processing -> logger.debug("viewModelResult is Processing")
            is ViewModelResult.Failure -> {
                logger.error("register dual lock error: ${result.message}")
                registerDualLockContainer.visibility = View.GONE
                registerDualLockContainerError.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Undoes the Failure toggle before calling registerDualLockInitProperties, so the main
     * container is visible again while the new result is awaited through the observer.
     */
    private fun onTryAgainClick(view: View) {
        registerDualLockContainer.visibility = View.VISIBLE
        registerDualLockContainerError.visibility = View.GONE
        viewModel.registerDualLockInitProperties()
    }

    private fun onTryOutClick(view: View) {
        // Flags are checked in order unlock, lock, secure, and the first true one wins; if
        // unLockTogether and lockTogether are both true, UNLOCK is sent. With none true, a toast
        // is shown and no navigation happens.
        val testType = when {
            navArgs.unLockTogether -> DualLockEventType.UNLOCK.value  // UNLOCK Event
            navArgs.lockTogether -> DualLockEventType.LOCK.value      // LOCK Event
            navArgs.secureLockTogether -> DualLockEventType.SECURE.value
            else -> {
                logger.error("test type is not match")
                Toast.makeText(requireActivity(), R.string.lock_access_level_initialization_error_msg, Toast.LENGTH_SHORT).show()
                return
            }
        }
        view.findNavController().navigate(
            RegisterDualLockFragmentDirections
                .actionRegisterDualLockToDualLockTryOut(
                    navArgs.primaryLockId,
                    navArgs.secondaryLockId,
                    testType
                )
        )
    }

    private fun onFinishClick(view: View) {
        // Closes the hosting activity rather than popping back within the navigation graph.
        requireActivity().finish()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The superclass result is discarded; the binding root is returned instead.
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the returned view is attached to the container by the
        // fragment framework.
        val binding = FragmentRegisterDualLockBinding.inflate(inflater, container, false)
        binding.apply {
            registerDualLockContainer = registerDualLockContainerLayout
            registerDualLockContainerError = registerDualLockErrorContainerLayout
            registerDualLockContainerSuccess = registerDualLockSuccessContainerLayout
            tryAgainButton = registerDualLockTryAgain
            tryOutButton = registerDualLockTryOut
            finishButton = registerDualLockFinish
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so updates stop once the fragment's view is destroyed.
        viewModel.viewState.observe(viewLifecycleOwner) {
            handleViewModelResult(it)
        }
        tryAgainButton.setOnClickListener { onTryAgainClick(it) }
        // Passes the fragment's root view rather than the clicked view; findNavController locates
        // the controller by walking up from the view it is given.
        tryOutButton.setOnClickListener { onTryOutClick(view) }
        finishButton.setOnClickListener { onFinishClick(it) }
    }

    companion object {
        /**
         * One logger shared by all instances of the fragment.
         */
        private val logger: Logger = LoggerFactory.getLogger(RegisterDualLockFragment::class.java)
    }
}
