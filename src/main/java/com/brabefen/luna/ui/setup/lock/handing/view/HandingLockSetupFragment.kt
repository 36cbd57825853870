/*
 * Runs the lock handing step of setup: the user taps continue, the fragment shows progress while
 * the lock is handed, and then it reports the outcome to an activity-scoped view model. Three view
 * models take part. The fragment's own setup model is built from the nav args lockId and handing,
 * a device resource model supplies the product image, and a shared activity model receives help
 * clicks, back-icon updates and the final result. Control runs from the continue click to
 * initHanding, then through the viewState LiveData into handleViewState, which toggles widgets and
 * calls setupResultAction. The binding must be inflated in onCreateView before onViewCreated wires
 * the listeners and observers.
 */
package com.brabefen.luna.ui.setup.lock.handing.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentHandingLockBinding
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModel
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModelFactory
import com.brabefen.luna.ui.setup.lock.handing.model.HandingButtonClickType
import com.brabefen.luna.ui.setup.lock.handing.viewmodel.HandingLockActivityViewModel
import com.brabefen.luna.ui.setup.lock.handing.viewmodel.HandingLockActivityViewModelFactory
import com.brabefen.luna.ui.setup.lock.handing.viewmodel.HandingLockSetupFragmentViewModel
import com.brabefen.luna.ui.setup.lock.handing.viewmodel.HandingLockSetupFragmentViewModelFactory
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class HandingLockSetupFragment : Hilt_HandingLockSetupFragment() {

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(HandingLockSetupFragment::class.java.simpleName)
    }

    /**
     * Read lazily, so the view model factories below take the arguments only when each model is
     * first created.
     */
    private val navArgs by navArgs<HandingLockSetupFragmentArgs>()

    val args: HandingLockSetupFragmentArgs
        get() = navArgs

    /**
     * Assigned in onCreateView; any touch before that throws UninitializedPropertyAccessException.
     */
    lateinit var mViewBinding: FragmentHandingLockBinding

    val setupViewModel: HandingLockSetupFragmentViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<HandingLockSetupFragmentViewModelFactory> { factory ->
                factory.create(args.lockId, args.handing)
            }
        }
    )
    private val deviceResourceViewModel: DeviceResourceViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<DeviceResourceViewModelFactory> { factory ->
                factory.create()
            }
        }
    )

    /**
     * Stored in the activity's ViewModelStore, so if the activity already holds this model, the
     * factory is not called and this fragment's lockId and enableBreak are not used.
     */
    private val activityViewModel: HandingLockActivityViewModel by activityViewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<HandingLockActivityViewModelFactory> { factory ->
                factory.create(args.lockId, args.enableBreak)
            }
        }
    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        mViewBinding = FragmentHandingLockBinding.inflate(inflater)
        return mViewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewBinding.handingContinueButton.setOnClickListener { onContinueClick(it) }
        mViewBinding.handingHelpButton.setOnClickListener { onHelpClick(it) }
        observeViewModels()

    }

    /**
     * INVISIBLE keeps the buttons' layout space, so the screen does not shift when they reappear.
     */
    fun hideButtons() {
        mViewBinding.handingContinueButton.visibility = View.INVISIBLE
        mViewBinding.handingHelpButton.visibility = View.INVISIBLE
    }

    fun showButtons() {
        mViewBinding.handingContinueButton.visibility = View.VISIBLE
        mViewBinding.handingHelpButton.visibility = View.VISIBLE
        // Puts back the start description that showHandingProgress replaced.
        mViewBinding.handingTitleText.text = getString(R.string.handing_lock_start_description)
    }

    private fun showHandingProgress() {
        mViewBinding.progressbar.visibility = View.VISIBLE
        mViewBinding.calibratingLockText.visibility = View.VISIBLE
        mViewBinding.handingTitleText.text = getString(R.string.handing_lock_handing_description)
    }

    private fun hideLoading() {
        mViewBinding.progressbar.visibility = View.INVISIBLE
        mViewBinding.calibratingLockText.visibility = View.INVISIBLE
    }

    /**
     * The outcome of handing does not come back from initHanding but arrives later through
     * viewState, which handleViewState handles.
     */
    private fun onContinueClick(view: View) {
        setupViewModel.initHanding()
        activityViewModel.updateBackIconAction()
    }

    private fun onHelpClick(view: View) {
        activityViewModel.onButtonClick(HandingButtonClickType.GET_HELP)
    }

    private fun observeViewModels() {
        // With a null lockId, no image request is made and productImage keeps whatever the layout
        // gives it.
        args.lockId?.let {
            val result = deviceResourceViewModel.getResourceByLockId(it)
            result.observe(viewLifecycleOwner) { result ->
                when (result) {
                    is ViewModelResult.Success -> {
                        Glide.with(mViewBinding.productImage)
                            .load(result.value.calibrationImageUrl?.calibrationWideOpenUnlocked)
                            .into(mViewBinding.productImage)
                    }

                    is ViewModelResult.Failure -> {
                        // Fall back to the bundled product image
                        mViewBinding.productImage.setImageResource(R.drawable.fake_product)
                    }

                    is ViewModelResult.Processing -> {
                        LOG.info("device resource view state is progressing")
                    }
                }
            }
        }

        // Observed with the view lifecycle, so updates stop when the view is destroyed. LiveData
        // redelivers the latest state to a recreated view, which reapplies the current widgets.
        setupViewModel.viewState.observe(viewLifecycleOwner) {
            handleViewState(it)
        }
    }

    /**
     * As an example, a continue tap gives Processing, which shows the progress and hides both
     * buttons. A following Success(LockHanded) then hides the progress and calls
     * setupResultAction(true).
     */
    private fun handleViewState(result: ViewModelResult<*>) {
        when (result) {
            is ViewModelResult.Processing -> {
                showHandingProgress()
                // Hiding the buttons during Processing keeps continue from being tapped again
                // while handing runs.
                hideButtons()
            }

            is ViewModelResult.Success -> {
                hideLoading()
                // The value must be a ViewState; any other type throws ClassCastException here.
                val viewState = result.value as HandingLockSetupFragmentViewModel.ViewState
                when (viewState) {
                    is HandingLockSetupFragmentViewModel.ViewState.ShowButton -> {
                        showButtons()
                    }

                    is HandingLockSetupFragmentViewModel.ViewState.LockHanded -> {
                        // The buttons stay hidden here; the activity model decides what follows a
                        // successful handing.
                        activityViewModel.setupResultAction(true)
                    }

                    else -> {}
                }
            }

            is ViewModelResult.Failure -> {
                // As with success, the buttons stay hidden and only the activity model is told,
                // here with false.
                hideLoading()
                activityViewModel.setupResultAction(false)
            }
        }
    }
}
