/*
 * Shows the result of a lock handing step. A private view model is built from the navigation
 * arguments `result` and `enableBreak`, and it emits a view state that picks one of three layouts:
 * success, skip or retry. Each button only reports a click type to the activity-scoped view model,
 * which the fragment shares with its host. `onCreateView` inflates the binding, wires the buttons
 * and only then starts observing, because the state handlers write to the binding.
 */
package com.brabefen.luna.ui.setup.lock.handing.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentHandingLockResultBinding
import com.brabefen.luna.ui.setup.lock.handing.model.HandingButtonClickType
import com.brabefen.luna.ui.setup.lock.handing.viewmodel.HandingLockActivityViewModel
import com.brabefen.luna.ui.setup.lock.handing.viewmodel.HandingLockActivityViewModelFactory
import com.brabefen.luna.ui.setup.lock.handing.viewmodel.HandingLockResultFragmentViewModel
import com.brabefen.luna.ui.setup.lock.handing.viewmodel.HandingLockResultFragmentViewModelFactory
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class HandingLockResultFragment : Hilt_HandingLockResultFragment() {

    /**
     * Assigned in onCreateView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mViewBinding: FragmentHandingLockResultBinding

    /**
     * Read lazily from the fragment's arguments; both view model factories depend on it.
     */
    private val args: HandingLockResultFragmentArgs by navArgs()

    // The activity view model is built by its assisted factory from this fragment's creation extras
    private val activityViewModel: HandingLockActivityViewModel by activityViewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback(HandingLockActivityViewModelCreator(this))
        }
    )

    /**
     * This factory lambda runs only when no view model exists yet for this fragment, so later
     * changes to the arguments are not seen.
     */
    private val viewModel: HandingLockResultFragmentViewModel by viewModels {
        HandingLockResultFragmentViewModelFactory(args.result, args.enableBreak)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        mViewBinding = FragmentHandingLockResultBinding.inflate(inflater)

        // The buttons do not navigate here; the activity view model decides what each click type
        // does.
        mViewBinding.handingContinueButton.setOnClickListener {
            activityViewModel.onButtonClick(HandingButtonClickType.CONTINUE)
        }
        mViewBinding.handingTryAgainButton.setOnClickListener {
            activityViewModel.onButtonClick(HandingButtonClickType.TRY_AGAIN)
        }
        mViewBinding.handingSkipButton.setOnClickListener {
            activityViewModel.onButtonClick(HandingButtonClickType.SKIP_FOR_NOW)
        }
        mViewBinding.handingGetHelpButton.setOnClickListener {
            activityViewModel.onButtonClick(HandingButtonClickType.GET_HELP)
        }

        // Observing after the binding is assigned keeps handleSuccess from touching an
        // uninitialized binding.
        observeViewState()

        return mViewBinding.root
    }

    /**
     * Retry layout: error icon, with only Try Again and Get Help visible.
     */
    private fun showRetryState() {
        with(mViewBinding) {
            handingResultIcon.setImageResource(R.drawable.ic_error_emphasized)
            handingMessage.text = getString(R.string.handing_lock_try_again_description)

            handingContinueButton.isVisible = false
            handingTryAgainButton.isVisible = true
            handingSkipButton.isVisible = false
            handingGetHelpButton.isVisible = true
        }
    }

    /**
     * Success layout: check icon with only Continue visible; its label is set afterwards by
     * handleSuccess.
     */
    private fun showSuccessState() {
        with(mViewBinding) {
            handingResultIcon.setImageResource(R.drawable.ic_check_mark_icon)
            handingMessage.text = getString(R.string.handing_lock_successful_description)

            handingContinueButton.isVisible = true
            handingTryAgainButton.isVisible = false
            handingSkipButton.isVisible = false
            handingGetHelpButton.isVisible = false
        }

    }

    /**
     * Skip layout: error icon with only the Skip button visible.
     */
    private fun showSkipState() {
        with(mViewBinding) {
            handingResultIcon.setImageResource(R.drawable.ic_error_emphasized)
            handingMessage.text = getString(R.string.handing_lock_skip_description)

            handingContinueButton.isVisible = false
            handingTryAgainButton.isVisible = false
            handingSkipButton.isVisible = true
            handingGetHelpButton.isVisible = false
        }
    }

    /**
     * Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed;
     * Processing and Failure only log and leave the current layout unchanged.
     */
    private fun observeViewState() =
        viewModel.viewState.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ViewModelResult.Processing -> LOG.info("getting fragment type...")
                is ViewModelResult.Success -> handleSuccess(result)
                is ViewModelResult.Failure -> LOG.error("get fragment type failed")
            }
        }

    /**
     * Both success states share one layout and differ only in the Continue label, so the text must
     * be set after showSuccessState.
     */
    private fun handleSuccess(success: ViewModelResult.Success<HandingLockResultFragmentViewModel.ViewState>) {
        when (success.value) {
            is HandingLockResultFragmentViewModel.ViewState.SuccessWithComplete -> {
                showSuccessState()
                mViewBinding.handingContinueButton.text = getString(R.string.all_complete)
            }
            is HandingLockResultFragmentViewModel.ViewState.SuccessWithContinue -> {
                showSuccessState()
                mViewBinding.handingContinueButton.text = getString(R.string.all_continue)
            }
            is HandingLockResultFragmentViewModel.ViewState.Skip -> {
                showSkipState()
            }
            is HandingLockResultFragmentViewModel.ViewState.Retry -> {
                showRetryState()
            }
        }
    }

    /**
     * Passed to withCreationCallback, so Hilt hands it the assisted factory, and it reads `lockId`
     * and `enableBreak` only if the activity view model is being created.
     */
    private class HandingLockActivityViewModelCreator(private val fragment: HandingLockResultFragment) :
        (HandingLockActivityViewModelFactory) -> ViewModel {
        override fun invoke(factory: HandingLockActivityViewModelFactory): ViewModel =
            factory.create(fragment.args.lockId, fragment.args.enableBreak)
    }

    companion object {
        /**
         * Shared by all instances and named by the class's simple name.
         */
        val LOG: Logger = LoggerFactory.getLogger(HandingLockResultFragment::class.java.simpleName)
    }
}
