/*
 * Runs the screen where the user enters a verification code for a third-party login and shows how
 * that check turns out. The launching screen builds the Intent with getIntent, and onCreate reads
 * those extras back, passes them to the view model and asks it to send a code. After that, one
 * observer receives every view-model result. Processing results show the spinner, Success values
 * go to renderViewState, and Failure causes are mapped to a dialog or snackbar. User actions only
 * call the view model and never touch the views directly. loginType must be set in onCreate before
 * either submit or resend can reach the view model.
 */
package com.brabefen.luna.ui.firstRun.thirdparty

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.CycleInterpolator

import androidx.activity.viewModels

import com.brabefen.luna.R
import com.brabefen.luna.databinding.ActivityCredentialValidateV2Binding
import com.brabefen.luna.model.FcmTokenInfo
import com.brabefen.luna.scheduled.WorkRequestSubmitter
import com.brabefen.luna.system.notifications.TokenRegistrationWorker
import com.brabefen.luna.ui.firstRun.thirdparty.model.LoginType
import com.brabefen.luna.ui.firstRun.thirdparty.model.PolyAuthException
import com.brabefen.luna.ui.firstRun.thirdparty.viewmodel.ThirdPartyAccountLoginViewModel
import com.brabefen.luna.utils.LunaIntents
import com.brabefen.luna.utils.libextensions.Lunabar
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.afollestad.materialdialogs.MaterialDialog

import dagger.hilt.android.AndroidEntryPoint

import org.slf4j.Logger
import org.slf4j.LoggerFactory

@Deprecated("Starting from version 2024.11.0, please use the file located in \"com.brabefen.luna.onboard\" for related features.")
@AndroidEntryPoint
class CredentialValidateV2Activity : Hilt_CredentialValidateV2Activity() {

    companion object {

        private val logger: Logger = LoggerFactory.getLogger(CredentialValidateV2Activity::class.java.simpleName)

        @JvmStatic
        fun getIntent(activity: Activity, loginType: LoginType, identifier: String?, countryCodeStr: String?): Intent {
            val intent = Intent(activity, CredentialValidateV2Activity::class.java)
            intent.putExtra("credentialValidate:type", loginType)
            intent.putExtra("credentialValidate:id", identifier)
            intent.putExtra("credentialValidate:countryCodeStr", countryCodeStr)
            return intent
        }
    }

    private val loginViewModel: ThirdPartyAccountLoginViewModel by viewModels()
    private lateinit var binding: ActivityCredentialValidateV2Binding
    /**
     * Built on first use and then reused, so repeated rate-limit failures show the same dialog
     * instance. onDestroy dismisses it.
     */
    private var tooManyDialog: MaterialDialog? = null

    /**
     * Assigned in onCreate from the type extra. If that extra is missing, the activity finishes
     * without assigning it.
     */
    private lateinit var loginType: LoginType

    private fun getViewModel(): ThirdPartyAccountLoginViewModel {
        return loginViewModel
    }

    /**
     * CycleInterpolator(5f) maps the 750 ms animation onto five sine cycles of up to 15 px.
     * Because sin(10π) is 0, the field ends at its original offset. The text is cleared only in
     * onAnimationEnd, so the wrong code stays visible while the field shakes.
     */
    private fun shakeAndClearPin() {
        logger.warn("User input invalid pin - {}", binding.credentialValidateTextfield.text.toString())
        binding.credentialValidateTextfield.animate().translationXBy(15f).setInterpolator(CycleInterpolator(5f)).setDuration(750).setListener(object: AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                binding.credentialValidateTextfield.clearText()
            }
        }).start()
    }

    /**
     * Reached from both the pin-complete listener and the submit button. The code is not checked
     * here; the view model reports a bad length as CodeStrError.
     */
    private fun submitPin() {
        val code = binding.credentialValidateTextfield.text.toString()
        getViewModel().validateWrap(code, loginType)
    }

    /**
     * Shared by the resend container, the validationText view and the resend action on the
     * send-failure snackbar.
     */
    private fun resendValidation() {
        getViewModel().sendValidation(loginType)
    }

    fun showMessage(result: String) {
          Lunabar.with(binding.coordinatorLayout)
            .message(result)
            .duration(0)
            .show()
    }

    /**
     * Only the "setValidationV1" and "setValidateV2" tags show the spinner. Any other tag leaves
     * it as it is. Success and handled failures hide it again.
     */
    fun showSpinner(viewModelResultProcessingTag: Any?) {
        if (viewModelResultProcessingTag == "setValidationV1") {
            binding.credentialValidateSpinner.visibility = View.VISIBLE
        } else if (viewModelResultProcessingTag == "setValidateV2") {
            binding.credentialValidateSpinner.visibility = View.VISIBLE
        }
    }

    /**
     * States with no data are matched by equality and states that carry data are matched with is.
     * A null value or any other state is only logged at debug level.
     */
    fun renderViewState(viewModelResultSuccessValue: ThirdPartyAccountLoginViewModel.ViewState?) {
        if (viewModelResultSuccessValue == ThirdPartyAccountLoginViewModel.ViewState.LoginSuccess) {
            binding.credentialValidateSpinner.visibility = View.INVISIBLE
            // The keychain screen is started with the back stack cleared. A token registration is
            // then queued with a null token and the SIGN_IN reason, and this activity finishes
            // last.
            LunaIntents.clearStackAndStartKeychainActivity(this)
            WorkRequestSubmitter.submit(TokenRegistrationWorker.createRequest(FcmTokenInfo(null, TokenRegistrationWorker.DEBUG_FCM.SIGN_IN)))
            finish()
        } else if (viewModelResultSuccessValue is ThirdPartyAccountLoginViewModel.ViewState.LoginTypeTipStr) {
            binding.credentialValidateTopTip.text = viewModelResultSuccessValue.mCharSequence
            // For example, when isShowValidationSms is true the SMS view is VISIBLE while the
            // resend prompt and button become GONE. When it is false, the reverse happens.
            binding.validationSms.visibility = if (viewModelResultSuccessValue.isShowValidationSms)View.VISIBLE else View.GONE
            //this page cannot show the resend prompt and button when using sms
            binding.credentialValidateDidntRecieve.visibility = if (viewModelResultSuccessValue.isShowValidationSms)View.GONE else View.VISIBLE
            binding.credentialValidateResendButtonContainer.visibility = if (viewModelResultSuccessValue.isShowValidationSms)View.GONE else View.VISIBLE
        } else if (viewModelResultSuccessValue == ThirdPartyAccountLoginViewModel.ViewState.ValidationSuccessViewState) {
            binding.credentialValidateSpinner.visibility = View.INVISIBLE
            showMessage(getString(R.string.phonevalidate_code_sent))
        } else if (viewModelResultSuccessValue == ThirdPartyAccountLoginViewModel.ViewState.CodeStrError) {
            binding.credentialValidateSpinner.visibility = View.INVISIBLE
            shakeAndClearPin()
            showMessage(getString(R.string.verification_code_incorrect_length))
        } else if (viewModelResultSuccessValue is ThirdPartyAccountLoginViewModel.ViewState.CodeTimerSuccess) {
            // Each tick shows the remaining seconds and keeps validationText disabled, so that
            // view cannot trigger a resend until CancelCodeTimer arrives.
            binding.validationCountdown.text = getString(R.string.count_down_second_show, viewModelResultSuccessValue.time)
            binding.validationText.isEnabled = false
        } else if (viewModelResultSuccessValue is ThirdPartyAccountLoginViewModel.ViewState.CancelCodeTimer) {
            // Ending the timer empties the countdown text and lets validationText start a resend
            // again.
            binding.validationCountdown.text = ""
            binding.validationText.isEnabled = true
        } else {
            logger.debug("other viewmodel type, $viewModelResultSuccessValue")
        }
    }

    /**
     * The dialog cannot be cancelled, so the user has to press the positive button to close it.
     */
    fun showTooManyDialog() {
        if (tooManyDialog == null) {
            tooManyDialog = MaterialDialog.Builder(this)
                .title(R.string.phone_message_too_many_title)
                .content(R.string.phone_message_too_many_content)
                .positiveText(R.string.dialog_common_know)
                .cancelable(false)
                .build()
        }
        tooManyDialog?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is initialised here, before any listener or observer can use it.
        binding = ActivityCredentialValidateV2Binding.inflate(layoutInflater)
        val view: View = binding.root
        setContentView(view)
        binding.textHeaderTitle.text = getString(R.string.credential_validation)
        binding.iconLeft.setOnClickListener{
            onBackPressed()
        }
        binding.credentialValidateTextfield.setOnPinEnteredListener { submitPin() }
        binding.credentialValidateSubmitButtonContainer.setOnClickListener { submitPin() }
        binding.credentialValidateResendButtonContainer.setOnClickListener { resendValidation() }
        binding.validationText.setOnClickListener { resendValidation() }

        // When the extra is missing, onCreate returns before the view model is called and before
        // the observer is registered.
        val type = intent.getSerializableExtra("credentialValidate:type")
        if (type == null) {
            logger.error("LoginType is null")
            finish()
            return
        }
        loginType = type as LoginType
        getViewModel().getTypeAndTypeStr(this, loginType, intent.getStringExtra("credentialValidate:id"), intent.getStringExtra("credentialValidate:countryCodeStr"))
        // This runs on every onCreate, so recreating the activity, for example after a
        // configuration change, requests another code.
        getViewModel().sendValidation(loginType)

        // The observer is bound to this activity's lifecycle, so results arrive only while it is
        // at least started.
        getViewModel().getViewState().observe(this) { viewModelResult ->
            when (viewModelResult) {
                is ViewModelResult.Processing<*> -> {
                    logger.info("view model is processing")
                    showSpinner(viewModelResult.tag)
                }
                is ViewModelResult.Success<*> -> {
                    // The cast lets a null value through. A non-null value that is not a ViewState
                    // would throw ClassCastException.
                    renderViewState(viewModelResult.value as ThirdPartyAccountLoginViewModel.ViewState?)
                }
                is ViewModelResult.Failure -> {
                    logger.error("get view state fail: " + viewModelResult.error);
                    val cause = viewModelResult.cause

                    // Each recognised cause hides the spinner. An unrecognised cause is only
                    // logged, so the spinner stays visible if it was shown.
                    if (cause is PolyAuthException.ValidationPhoneMessageTooMany) {
                        binding.credentialValidateSpinner.visibility = View.INVISIBLE
                        showTooManyDialog()
                    } else if (cause is PolyAuthException.SendFailException) {
                        binding.credentialValidateSpinner.visibility = View.INVISIBLE
                        // The snackbar's resend action sends a new code request through
                        // resendValidation.
                        Lunabar.with(binding.coordinatorLayout)
                            .message(R.string.phonevalidate_failed_to_send)
                            .duration(0)
                            .action(getString(R.string.all_resend)) { resendValidation() }
                            .show()
                    } else if (cause is PolyAuthException.ValidateCodeErrorException) {
                        binding.credentialValidateSpinner.visibility = View.INVISIBLE
                        showMessage(getString(R.string.validate_code_error))
                    } else {
                        logger.error("get view state other fail")
                    }
                }
            }
        }
    }
    /**
     * Cancelling the timer stops countdown states from being produced for a destroyed screen.
     * Dismissing the dialog keeps it from outliving its window.
     */
    override fun onDestroy() {
        getViewModel().cancelCodeTimer()
        tooManyDialog?.dismiss()
        super.onDestroy()
    }
}
