/*
 * Runs the bridge factory reset screen for the lock whose id comes from the navigation arguments.
 * The visible button asks the view model whether the lock is linked. The view states it then emits
 * are routed through handleViewState: a lock that cannot be reset gets the delink dialog, a
 * supported region check may show a warning, and otherwise a confirmation dialog appears whose
 * positive button starts the reset. Success closes the hosting activity, while failures are split
 * by tag into a server error dialog, a toast or a retry dialog.
 */
package com.brabefen.luna.settings.bridgeV2.factoryreset.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentBridgeFactoryResetBinding
import com.brabefen.luna.settings.bridgeV2.factoryreset.viewmodel.BridgeFactoryResetViewModel
import com.brabefen.luna.settings.bridgeV2.factoryreset.viewmodel.BridgeFactoryResetViewModelFactory
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.checkuserregion.CheckUserRegionHelper
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class BridgeFactoryResetFragment : Hilt_BridgeFactoryResetFragment() {

    /**
     * Read lazily, so lockId is only taken from the arguments when the view model is first built.
     */
    private val navArgs: BridgeFactoryResetFragmentArgs by navArgs()

    /**
     * The creation callback hands lockId to the Hilt assisted factory. The view model is built on
     * first access, which happens in onViewCreated, and it lives in the fragment's ViewModelStore
     * rather than the view.
     */
    private val viewModel: BridgeFactoryResetViewModel by viewModels(extrasProducer = {
        defaultViewModelCreationExtras.withCreationCallback<BridgeFactoryResetViewModelFactory> { factory ->
            factory.create(
                lockId = navArgs.lockId
            )
        }
    })
    /**
     * This is created with the fragment and replaced in the EnableFactoryReset branch, just before
     * the region check is requested, so a replayed region state can always read it.
     */
    private var checkUserRegionHelper: CheckUserRegionHelper = CheckUserRegionHelper()
    /**
     * Held only while the confirmation dialog may be on screen, so onDestroy can dismiss it; the
     * negative button and onDestroy set it back to null.
     */
    private var resetDialog: MaterialDialog? = null
    /**
     * Built on the first non-region, non-link failure and reused afterwards. Its positive button
     * calls bridgeFactoryReset again directly, skipping both the region check and the confirmation
     * dialog.
     */
    private val failDialog by lazy {
        MaterialDialog.Builder(requireContext())
            .title(getString(R.string.bridge_factory_reset_fail_title))
            .content(getString(R.string.bridge_factory_reset_fail_message))
            .positiveText(R.string.bridge_factory_reset_fail_positive)
            .negativeText(R.string.bridge_factory_reset_fail_negative)
            .onPositive(this::onResetFailPositive)
            .onNegative(this::onResetFailNegative)
            .build()
    }

    /**
     * Shown when EnableFactoryReset reports canFactoryReset false; its single OK button only
     * closes it and starts nothing.
     */
    private val delinkDialog by lazy {
        MaterialDialog.Builder(requireContext())
            .title(R.string.dual_lock_setting_delinked_dialog_title) // delink title
            .content(R.string.dual_lock_delink_before_disconnect_wifi) // delink description
            .positiveText(R.string.all_ok)
            .build()
    }

    private fun onResetFailPositive(dialog: MaterialDialog, which: DialogAction) {
        viewModel.bridgeFactoryReset()
    }

    private fun onResetFailNegative(dialog: MaterialDialog, which: DialogAction) {
        dialog.dismiss()
    }

    /**
     * Public so it can be passed as a method reference to the dialog builder; reaching it means
     * the user has confirmed the reset.
     */
    fun onResetPositiveClick(dialog: MaterialDialog, which: DialogAction) {
        viewModel.bridgeFactoryReset()
    }

    /**
     * Clearing the field stops onDestroy from dismissing a dialog that is already gone.
     */
    fun onResetNegativeClick(dialog: MaterialDialog, which: DialogAction) {
        dialog.cancel()
        resetDialog = null
    }

    fun onCheckLockClick(view: View) {
        viewModel.checkLockIsLinked()
    }

    /**
     * With cancelable(false), back presses and outside taps do not close the dialog, so the user
     * must press one of its two buttons.
     */
    fun showResetDialog() {
        resetDialog = MaterialDialog.Builder(requireContext())
            .title(getString(R.string.universal_factory_reset))
            .content(getString(R.string.bridge_factory_reset_dialog_content))
            .cancelable(false)
            .positiveText(getString(R.string.bridge_factory_reset_dialog_positive))
            .negativeText(getString(R.string.bridge_factory_reset_dialog_cancel))
            .onPositive(this::onResetPositiveClick)
            .onNegative(this::onResetNegativeClick)
            .show()
    }

    private lateinit var mViewBinding: FragmentBridgeFactoryResetBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Passing false keeps the inflated root detached from the container; the fragment manager
        // attaches the root that onCreateView returns.
        mViewBinding = FragmentBridgeFactoryResetBinding.inflate(layoutInflater, container, false)

        // This click is the only way the user starts the flow.
        mViewBinding.bridgeFactoryResetPositiveButton.setOnClickListener(this::onCheckLockClick)

        return mViewBinding.root
    }

    /**
     * Closes every dialog before the fragment is destroyed, so no dialog window outlives its
     * activity.
     */
    override fun onDestroy() {
        resetDialog?.dismiss()
        resetDialog = null
        failDialog.dismiss()
        delinkDialog.dismiss()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner removes the observer when the view is torn down, so
        // mViewBinding is only touched while a view exists.
        viewModel.viewState.observe(viewLifecycleOwner, this::onViewStateChanged)
    }

    /**
     * Processing shows the progress bar and disables the positive view, and both outcome branches
     * undo this. The when has no else, so any other result type leaves the UI unchanged.
     */
    private fun onViewStateChanged(result: ViewModelResult<BridgeFactoryResetViewModel.ViewState>) {
        when {
            result is ViewModelResult.Processing -> {
                mViewBinding.bridgeFactoryResetProgressbar.visibility = View.VISIBLE
                mViewBinding.bridgeFactoryResetPositive.isEnabled = false
            }
            result is ViewModelResult.Success -> {
                mViewBinding.bridgeFactoryResetProgressbar.visibility = View.GONE
                mViewBinding.bridgeFactoryResetPositive.isEnabled = true
                handleViewState(result.value)
            }
            result is ViewModelResult.Failure -> {
                mViewBinding.bridgeFactoryResetProgressbar.visibility = View.GONE
                mViewBinding.bridgeFactoryResetPositive.isEnabled = true
                handleFailure(result)
            }
        }
    }

    private fun handleFailure(viewModelResult: ViewModelResult.Failure) {
        // The tag picks the reaction. A region lookup failure shows the helper's server error
        // dialog, and a link check failure shows a short toast. Every other tag, including a reset
        // failure, opens the retry dialog.
        when (viewModelResult.tag) {
            BridgeFactoryResetViewModel.EventTag.CheckUserRegionFailure -> {
                logger.error("get user region error ${viewModelResult.message}")
                checkUserRegionHelper.serverErrorDialog(requireActivity(), requireActivity())
            }
            BridgeFactoryResetViewModel.EventTag.IsLinkedLockFailure -> {
                logger.error("check lock is linked error ${viewModelResult.message}")
                Toast.makeText(requireContext(), R.string.operation_fail_and_try_again, Toast.LENGTH_SHORT).show()
            }
            else -> {
                logger.error("bridge factory reset error ${viewModelResult.message}")
                failDialog.show()
            }
        }
    }

    private fun handleViewState(viewStateValue: BridgeFactoryResetViewModel.ViewState) {
        when (viewStateValue) {
            is BridgeFactoryResetViewModel.ViewState.BridgeResource -> {
                // Passing the view to Glide.with ties the request to that view's lifecycle; the
                // product image is decoded as a bitmap.
                Glide.with(mViewBinding.bridgeFactoryResetImage)
                    .asBitmap()
                    .load(viewStateValue.productImage)
                    .into(mViewBinding.bridgeFactoryResetImage)
            }
            is BridgeFactoryResetViewModel.ViewState.FactoryResetSuccess -> {
                // Finishing the activity, not just popping this fragment, ends the whole reset
                // screen once the reset succeeds.
                requireActivity().finish()
            }
            is BridgeFactoryResetViewModel.ViewState.CheckUserRegion -> {
                // When the region matches, a warning comes before the confirmation. Its first
                // callback continues to showResetDialog, and its second opens learnMoreLink with
                // ACTION_VIEW, only logging when the link is null. When the region does not match,
                // the confirmation opens straight away.
                if (viewStateValue.checkUserRegionResponse.matched) {
                    checkUserRegionHelper.displayResetWarningDialog(
                        viewStateValue.checkUserRegionResponse,
                        requireActivity(),
                        requireActivity(),
                        {
                            showResetDialog()
                        },
                        {
                            viewStateValue.checkUserRegionResponse.learnMoreLink?.let {
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                            } ?: logger.error("learn more url is null")
                        }
                    )
                } else {
                    showResetDialog()
                }
            }
            is BridgeFactoryResetViewModel.ViewState.EnableFactoryReset -> {
                // For example, canFactoryReset true with region checking supported leads to a
                // region request and later a CheckUserRegion state. Without region support it goes
                // straight to the confirmation, and canFactoryReset false only shows the delink
                // dialog.
                if (viewStateValue.canFactoryReset) {
                    if (BrabeFenUtils.supportCheckRegion()) {
                        checkUserRegionHelper = CheckUserRegionHelper()
                        viewModel.checkUserRegion()
                    } else {
                        showResetDialog()
                    }
                } else {
                    delinkDialog.show()
                }
            }
        }
    }

    companion object {
        /**
         * The logger is named by the class's simple name, so the log lines for this screen share
         * that tag.
         */
        private val logger = LoggerFactory.getLogger(BridgeFactoryResetFragment::class.java.simpleName)
    }
}
