/*
 * Shows the outcome of a lock firmware update and turns button taps into actions for a view model
 * scoped to the activity. A caller builds the fragment through createInstance, which stores the
 * result type as a parcelable argument. onCreate reads that type back, and onCreateView uses it to
 * choose the icon, texts, button labels and click listeners on a newly inflated binding. Every
 * listener posts a LockUpdateResultClickAction to viewModel.lockUpdateResultClickAction, so
 * whatever observes that value on the activity decides what happens next.
 */
package com.brabefen.luna.ui.setup.lock

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentLockUpdateResultBinding
import com.brabefen.luna.ui.BaseFragment
import com.brabefen.luna.ui.setup.lock.LockUpdateResultType.LockUpModuleRegistrationFailed
import com.brabefen.luna.ui.setup.lock.LockUpdateResultType.LockUpdateContactCustomerSupport
import com.brabefen.luna.ui.setup.lock.LockUpdateResultType.LockUpdateResultFailed
import com.brabefen.luna.ui.setup.lock.LockUpdateResultType.LockUpdateResultSuccess
import com.brabefen.luna.ui.setup.lock.LockUpdateResultType.LockUpdateUnknownResult
import com.bumptech.glide.Glide

class LockUpdateFirmwareResult : BaseFragment() {

    companion object {
        /**
         * createInstance writes the result type under this key and onCreate reads it back, so both
         * must use this same constant.
         */
        const val LOCK_UPDATE_RESULT_TYPE_ID = "LockUpdateFirmwareResult:lockUpdateResultType"

        /**
         * The type travels in arguments rather than a constructor parameter, so the framework can
         * restore it when it recreates the fragment. Bundle(1) sizes the bundle for its single
         * entry.
         */
        fun createInstance(context: Context, lockUpdateResultType: LockUpdateResultType): LockUpdateFirmwareResult {
            val argBundle = Bundle(1).apply {
                putParcelable(LOCK_UPDATE_RESULT_TYPE_ID, lockUpdateResultType)
            }
            return LockUpdateFirmwareResult().apply { arguments = argBundle }
        }
    }

    // Shared with the hosting activity
    val viewModel by viewModels<LockUpdateViewModel>({ requireActivity() })
    /**
     * Starts as LockUpdateUnknownResult, so a fragment without arguments shows the plain inflated
     * layout. It becomes null only when arguments exist but lack the key, and onCreateView treats
     * both cases alike.
     */
    private var lockUpdateResultType: LockUpdateResultType? = LockUpdateUnknownResult



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // Whenever arguments are present, this replaces any value set earlier through
            // setLockUpdateResultType.
            lockUpdateResultType = getParcelable(LOCK_UPDATE_RESULT_TYPE_ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // A fresh binding is inflated on every call, so nothing set by an earlier view carries
        // over to this one.
        val updateBinding = FragmentLockUpdateResultBinding.inflate(inflater)
        val fragment = this

        // Each branch sets its own icon, texts and listeners. Any view a branch does not touch
        // keeps what the layout file gives it.
        when(lockUpdateResultType) {
            is LockUpdateResultSuccess -> {
                //Success
                Glide.with(updateBinding.lockUpdateImage)
                    .asBitmap()
                    .load(R.drawable.check_mark_icon)
                    .into(updateBinding.lockUpdateImage)
                updateBinding.lockUpdateTitle.text = fragment.getString(R.string.FIRMWARE_UPDATE_SUCCESSFUL)
                updateBinding.lockUpdateMessage.text = fragment.getString(R.string.setup_flow_ota_body_device_success_text)
                updateBinding.primaryButton.text = fragment.getString(R.string.all_continue)
                // The listener reports the tap instead of navigating. postValue delivers the value
                // later on the main thread, so two taps before delivery leave observers seeing
                // only the last one.
                updateBinding.primaryButton.setOnClickListener {
                    postSuccessContinueClick(fragment, it)
                }
                // The success screen offers only Continue, so the second button is hidden rather
                // than left with its layout text.
                updateBinding.secondaryButton.visibility = View.GONE
            }
            is LockUpdateResultFailed -> {
                //Error
                Glide.with(updateBinding.lockUpdateImage)
                    .asBitmap()
                    .load(R.drawable.ic_error_emphasized)
                    .into(updateBinding.lockUpdateImage)

                updateBinding.lockUpdateTitle.text = fragment.getString(R.string.FIRMWARE_UPDATE_ERROR)
                updateBinding.lockUpdateMessage.text = fragment.getString(R.string.setup_flow_ota_body_module_registration_failure)
                updateBinding.primaryButton.text = fragment.getString(R.string.all_try_again)
                updateBinding.primaryButton.setOnClickListener {
                    postFailedTryAgainClick(fragment, it)
                }

                updateBinding.secondaryButton.text = fragment.getString(R.string.update_later)
                updateBinding.secondaryButton.setOnClickListener {
                    postFailedUpdateLaterClick(fragment, it)
                }
            }
            is LockUpModuleRegistrationFailed -> {
                Glide.with(updateBinding.lockUpdateImage)
                    .asBitmap()
                    .load(R.drawable.ic_error_emphasized)
                    .into(updateBinding.lockUpdateImage)

                // A module registration failure shows no title; the extra explanation goes in the
                // sub-message, which is made visible here.
                updateBinding.lockUpdateTitle.visibility = View.GONE
                updateBinding.lockUpdateMessage.text = fragment.getString(R.string.setup_flow_ota_body_module_registration_failure)
                updateBinding.lockUpdateSubMessage.visibility = View.VISIBLE
                updateBinding.lockUpdateSubMessage.text = fragment.getString(R.string.setup_flow_ota_body_module_registration_failure_message)
                updateBinding.primaryButton.text = fragment.getString(R.string.unity_module_reg_show_instructions)
                updateBinding.secondaryButton.text = fragment.getString(R.string.try_again)

                updateBinding.primaryButton.setOnClickListener {
                    postModuleRegistrationInstructionsClick(fragment, it)
                }

                updateBinding.secondaryButton.setOnClickListener {
                    postModuleRegistrationTryAgainClick(fragment, it)
                }
            }
            is LockUpdateContactCustomerSupport -> {


                Glide.with(updateBinding.lockUpdateImage)
                    .asBitmap()
                    .load(R.drawable.ic_error_emphasized)
                    .into(updateBinding.lockUpdateImage)

                // The title is hidden as in the module registration branch, and the sub-message is
                // hidden too, so only one message remains. Both buttons use the same labels as
                // that branch but post their own customer-care actions.
                updateBinding.lockUpdateTitle.visibility = View.GONE
                updateBinding.lockUpdateMessage.text = fragment.getString(R.string.firmware_update_customer_support_message)
                updateBinding.lockUpdateSubMessage.visibility = View.GONE
                updateBinding.primaryButton.text = fragment.getString(R.string.unity_module_reg_show_instructions)
                updateBinding.secondaryButton.text = fragment.getString(R.string.try_again)
                updateBinding.primaryButton.setOnClickListener {
                    postCustomerCareRegistrationInstructionClick(fragment, it)
                }
                updateBinding.secondaryButton.setOnClickListener {
                    postContactCustomerCareTryAgainClick(fragment, it)
                }
            }
            is LockUpdateUnknownResult, null -> {

            }
        }

        // The root is returned whether or not a branch matched; for an unknown or null type, none
        // of its views have been changed.
        return updateBinding.root
    }

    /**
     * Each post helper maps one button to exactly one LockUpdateResultClickAction object, and
     * every call site passes this fragment as the fragment argument.
     */
    private fun postSuccessContinueClick(fragment: LockUpdateFirmwareResult, it: View) {
        fragment.viewModel.lockUpdateResultClickAction.postValue(LockUpdateResultClickAction.UpdateSuccessContinueClick)
    }

    private fun postFailedTryAgainClick(fragment: LockUpdateFirmwareResult, it: View){
        fragment.viewModel.lockUpdateResultClickAction.postValue(LockUpdateResultClickAction.UpdateFailedTryAgainClick)
    }

    private fun postFailedUpdateLaterClick(fragment: LockUpdateFirmwareResult, it: View){
        fragment.viewModel.lockUpdateResultClickAction.postValue(LockUpdateResultClickAction.UpdateFailedUpdateLaterClick)
    }

    private fun postModuleRegistrationInstructionsClick(fragment: LockUpdateFirmwareResult, it: View){
        fragment.viewModel.lockUpdateResultClickAction.postValue(LockUpdateResultClickAction.UpdateFailedModuleRegistrationInstructionsClick)
    }

    private fun postModuleRegistrationTryAgainClick(fragment: LockUpdateFirmwareResult, it: View){
        fragment.viewModel.lockUpdateResultClickAction.postValue(LockUpdateResultClickAction.UpdateFailedModuleRegistrationTryAgainClick)
    }

    private fun postCustomerCareRegistrationInstructionClick(fragment: LockUpdateFirmwareResult, it: View){
        fragment.viewModel.lockUpdateResultClickAction.postValue(LockUpdateResultClickAction.UpdateCustomerCareRegistrationInstructionClick)
    }

    private fun postContactCustomerCareTryAgainClick(fragment: LockUpdateFirmwareResult, it: View){
        fragment.viewModel.lockUpdateResultClickAction.postValue(LockUpdateResultClickAction.UpdateContactCustomerCareTryAgainClick)
    }

    fun getLockUpdateResultType(): LockUpdateResultType? {
        return lockUpdateResultType
    }

    /**
     * The screen reflects a new value only the next time onCreateView runs.
     */
    fun setLockUpdateResultType(lockUpdateResultType: LockUpdateResultType?) {
        this.lockUpdateResultType = lockUpdateResultType
    }
}
