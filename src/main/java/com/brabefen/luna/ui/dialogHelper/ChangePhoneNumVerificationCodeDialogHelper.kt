/*
 * Shows a dialog where the user types a verification code, with a resend link held back by a
 * 60-second countdown. showVerificationCodeDialog builds the dialog on first use, shows it, and
 * then looks up the resend and countdown views; until that call those references are null and the
 * countdown UI methods do nothing. Submit passes the typed text to onValidatePhoneCode without
 * closing the dialog, Cancel closes it, and the resend link calls onRetrySendValidationCode. The
 * timer re-enables resending when it finishes, and a lifecycle observer dismisses the dialog and
 * stops the timer when the owner is destroyed.
 */
package com.brabefen.luna.ui.dialogHelper

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.brabefen.luna.R
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import java.util.concurrent.TimeUnit
import org.slf4j.LoggerFactory

class ChangePhoneNumVerificationCodeDialogHelper(
    val context: Context,
    val lifecycleOwner: LifecycleOwner,
    val onValidatePhoneCode: (String) -> Unit,
    val onRetrySendValidationCode: () -> Unit

) {
    private var countDownTimer: CountDownTimer? = null
    private var resendTextView: TextView? = null
    private var countdownTextView: TextView? = null

    companion object {
        private val logger = LoggerFactory.getLogger(ChangePhoneNumVerificationCodeDialogHelper::class.java.simpleName)
    }

    /**
     * Disables the link first so that further taps do nothing. It stays disabled until
     * updateCountdownUi(false) or setResendEnabled runs.
     */
    private fun onResendClicked(view: View) {
        resendTextView?.isEnabled = false
        onRetrySendValidationCode()
    }

    /**
     * autoDismiss(false) keeps the dialog open after Submit, so the caller must close it with
     * dismissVerificationCodeDialog. cancelable(false) blocks dismissal by back press or by a tap
     * outside the dialog.
     */
    private val verificationDialog: MaterialDialog by lazy {
        MaterialDialog.Builder(context)
            .theme(Theme.LIGHT)
            .cancelable(false)
            .autoDismiss(false)
            .title(R.string.enter_code)
            .customView(R.layout.change_num_verification_code_dialog, false)
            .positiveText(R.string.submit)
            .negativeText(R.string.all_cancel)
            .onAny { dialog, which ->
                when (which) {
                    DialogAction.POSITIVE -> {
                        val entryField = dialog.customView?.findViewById<EditText>(R.id.entry_field)
                        entryField?.text?.toString()?.let(onValidatePhoneCode)
                    }
                    DialogAction.NEGATIVE -> {
                        dialog.dismiss()
                        cancelCountdownTimer()
                    }
                    // No neutral button is configured, so this branch only logs.
                    DialogAction.NEUTRAL -> logger.error("Never executes here")
                }
            }.build()
    }

    fun updateCountdownUi(isCountingDown: Boolean) {
        resendTextView?.isEnabled = !isCountingDown
        if (isCountingDown) {
            countdownTextView?.visibility = View.VISIBLE
        } else {
            countdownTextView?.visibility = View.GONE
        }
    }

    fun dismissVerificationCodeDialog() {
        verificationDialog.dismiss()
        cancelCountdownTimer()
    }

    /**
     * elapsedTime is in seconds: with 15, the timer runs 45,000 ms and ticks once a second,
     * showing the remaining whole seconds. Any earlier timer is cancelled first, so only one timer
     * updates the views.
     */
    fun startCountdownTimer(elapsedTime: Long) {
        cancelCountdownTimer()
        countDownTimer = object :
            CountDownTimer(TimeUnit.SECONDS.toMillis(60 - elapsedTime), TimeUnit.SECONDS.toMillis(1)) {
            override fun onTick(millisUntilFinished: Long) {
                countdownTextView?.text =
                    (context.getString(
                        R.string.dialog_change_phone_seconds,
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished))
                    )
            }
            override fun onFinish() {
                updateCountdownUi(false)
            }
        }
        countDownTimer?.start()
    }

    fun cancelCountdownTimer() {
        countDownTimer?.cancel()
        // Clearing the reference makes repeated cancels harmless.
        countDownTimer = null
    }

    fun setResendEnabled() {
        updateCountdownUi(false)
    }

    fun showVerificationCodeDialog(elapsedTime: Long) {
        verificationDialog.show()

        resendTextView = verificationDialog.customView?.findViewById(R.id.resend_text_change_num_dialog)
        countdownTextView = verificationDialog.customView?.findViewById(R.id.countdown_text_change_num_dialog)

        // At 60 seconds or more, the countdown is skipped and resend is enabled at once; at 59,
        // the timer runs for one second.
        if (elapsedTime >= TimeUnit.SECONDS.toSeconds(60)) {
            updateCountdownUi(false)
        } else {
            updateCountdownUi(true)
            startCountdownTimer(elapsedTime)
        }
        resendTextView?.setOnClickListener(::onResendClicked)

        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                verificationDialog.dismiss()
                cancelCountdownTimer()
            }
        })
    }
}
