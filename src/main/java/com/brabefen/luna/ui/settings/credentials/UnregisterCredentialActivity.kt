/*
 * Shows a screen for removing a stored RF or fingerprint credential of one user on one lock.
 * Callers build the launch intent with getIntent, and onCreate validates and reads its extras
 * before anything touches the view model, because the view model is created from those same
 * values. Two LiveData streams then drive the UI: the credential resource toggles the progress
 * bar, the button and the 2FA message, and the unregister status closes the screen or shows a
 * failure snackbar. Tapping the button opens a confirm dialog, and its positive action starts the
 * unregister call.
 */
package com.brabefen.luna.ui.settings.credentials

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.brabefen.luna.R
import com.brabefen.luna.databinding.ActivityUnregisterCredentialBinding
import com.brabefen.luna.model.credential.Credential
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.model.livedata.Resource
import com.brabefen.luna.model.livedata.Status
import com.brabefen.luna.ui.settings.credentials.UnregisterCredentialViewModel.Companion.UnregisterCredentialStatus
import com.brabefen.luna.ui.widgets.RippleFrameLayout
import com.brabefen.luna.utils.libextensions.Lunabar
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class UnregisterCredentialActivity: Hilt_UnregisterCredentialActivity() {

    /**
     * These lateinit fields are all assigned in onCreate; the two string fields are set only in
     * the RF and FINGER branches and are read later by the failure snackbar and the confirm
     * dialog.
     */
    private lateinit var lockId: String
    private lateinit var userId: String
    private lateinit var credentialType: CredentialType
    private lateinit var resultFailString: String
    private lateinit var unregisterDialogMessage: String
    // The assisted factory receives the values read from the intent in onCreate
    private val viewModel: UnregisterCredentialViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<UnregisterCredentialViewModelFactory> { factory ->
                factory.create(lockId, userId, credentialType)
            }
        }
    )
    private lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var unRegisterButton: RippleFrameLayout
    private lateinit var unRegisterTextView: TextView
    private lateinit var toolbar: Toolbar
    private lateinit var unRegisterMessage: TextView
    private lateinit var closeImageContainer: RippleFrameLayout
    private lateinit var progressBar: ProgressBar

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(UnregisterCredentialActivity::class.java)
        /**
         * The three extra keys must match the ones read in onCreate; the credential type travels
         * as a Serializable extra and is read back with getSerializableExtra.
         */
        @JvmStatic
        fun getIntent(context: Context,
                      lockId: String,
                      managedUserId: String,
                      credentialType: CredentialType
        ): Intent {
            return Intent(context, UnregisterCredentialActivity::class.java)
                .putExtra("com.brabefen.lock_extras_key", lockId)
                .putExtra("com.brabefen.user_extras_key", managedUserId)
                .putExtra("com.brabefen.credential_extras_key", credentialType)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityUnregisterCredentialBinding.inflate(layoutInflater)
        coordinatorLayout = binding.coordinatorLayoutF
        unRegisterButton = binding.unregisterCredentialNeutralLight
        unRegisterTextView = binding.unregisterCredentialTextButton
        unRegisterMessage = binding.unregister2FAMessage
        progressBar = binding.progress
        toolbar = binding.headerActionBar.headerToolbar
        closeImageContainer = binding.headerActionBar.headerRightCloseContainer
        setContentView(binding.root)

        // A missing intent or a missing lock or user key throws during startup; the credential key
        // is not checked here.
        if (this.intent == null || !this.intent.hasExtra("com.brabefen.lock_extras_key")
            || !this.intent.hasExtra("com.brabefen.user_extras_key")) {
            throw IllegalArgumentException("can't start activity ,need extra key ")
        }

        // Keys that are present but hold null values are handled more gently: log and close. The
        // return keeps the rest of onCreate, including the first view model access, from running
        // with unset ids.
        if (this.intent.getStringExtra("com.brabefen.lock_extras_key") == null
            || this.intent.getStringExtra("com.brabefen.user_extras_key") == null) {
            LOG.error("lock id or user id is null ")
            finish()
            return
        }
        // The non-null assertions hold because the check above already finished the activity when
        // either value was null.
        lockId = this.intent.getStringExtra("com.brabefen.lock_extras_key")!!
        userId = this.intent.getStringExtra("com.brabefen.user_extras_key")!!
        credentialType = this.intent.getSerializableExtra("com.brabefen.credential_extras_key") as CredentialType
        LOG.debug("create rid from user access item click  ")

        closeImageContainer.visibility = View.VISIBLE
        // Sets the title, the button label and both message strings per type; any other type only
        // logs, so the two strings stay unassigned.
        when (credentialType) {
            CredentialType.RF -> {
                toolbar.title = getString(R.string.access_setting_rfid)
                resultFailString = getString(R.string.unregister_rfid_fail_retry)
                unRegisterTextView.text = getString(R.string.unregister_rfid)
                unregisterDialogMessage = getString(R.string.unregister_the_rfid)
            }
            CredentialType.FINGER -> {
                toolbar.title = getString(R.string.access_setting_finger_print)
                resultFailString = getString(R.string.unregister_finger_print_fail_retry)
                unRegisterTextView.text = getString(R.string.unregister_finger_print)
                unregisterDialogMessage = getString(R.string.unregister_finger_print_dialog_message)
            }
            else -> {
                LOG.error("init credential type error, is not rf or finger print")
            }
        }
        closeImageContainer.visibility = View.VISIBLE
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { v: View -> onBackNavigation(v) }
        // Both the button and the spinner start hidden until the first credential resource
        // arrives.
        unRegisterButton.visibility = View.GONE
        progressBar.visibility = View.GONE

        // This is the first access to the lazy viewModel, which runs the assisted factory with
        // lockId, userId and credentialType, so it must stay after those fields are assigned.
        viewModel.credential.observe(this) { resource -> onCredentialResource(resource) }
        viewModel.unregisterCredentialStatus.observe(this) { status -> onUnregisterStatus(status) }
        unRegisterButton.setOnClickListener { onUnregisterButtonClick(it) }
        closeImageContainer.setOnClickListener { onCloseClick(it) }

    }

    /**
     * Swaps the button for the spinner before calling the view model; the outcome comes back
     * through onUnregisterStatus, which restores the button only on failure.
     */
    private fun onUnregisterConfirmed(dialog: MaterialDialog, action: DialogAction?) {
        unRegisterButton.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        viewModel.unregisterCredential()
    }

    /**
     * The toolbar navigation and the close icon both route to the same back handling.
     */
    private fun onBackNavigation(v: View?) {
        onPerformBackPress()
    }

    /**
     * Maps each resource state to view visibility. The button appears only once the credential has
     * loaded successfully.
     */
    private fun onCredentialResource(resource: Resource<Credential>) {
        when (resource.status) {
            Status.SUCCESS -> {
                progressBar.visibility = View.GONE
                unRegisterButton.visibility = View.VISIBLE
                // Assumes a SUCCESS resource always carries data. hasRFID2FACode is a nullable
                // Boolean, so null and false both hide the 2FA message; only true shows it.
                val hasRFID2FACode = resource.data!!.hasRFID2FACode
                if (hasRFID2FACode != null
                    && hasRFID2FACode) {
                    unRegisterMessage.visibility = View.VISIBLE
                } else {
                    unRegisterMessage.visibility = View.GONE
                }
            }
            // Leaves both the button and the spinner hidden, so the only feedback is the short
            // snackbar.
            Status.ERROR -> {
                unRegisterButton.visibility = View.GONE
                progressBar.visibility = View.GONE
                Lunabar.with(coordinatorLayout)
                    .message(R.string.fetch_data_error)
                    .duration(Snackbar.LENGTH_SHORT)
                    .show()
            }
            Status.LOADING -> {
                unRegisterButton.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
            }
            else -> LOG.error("got error , won't response this status ")
        }
    }

    /**
     * Status is nullable, and null falls through to the logging branch like any other unmatched
     * value.
     */
    private fun onUnregisterStatus(status: UnregisterCredentialStatus?) {
        when (status) {
            UnregisterCredentialStatus.STATUS_SUCCESS -> {
                LOG.info("remove the credential success ,finish current activity")
                finish()
            }
            // Restores the button so the user can retry, and shows the type-specific failure text
            // picked in onCreate.
            UnregisterCredentialStatus.STATUS_FAIL -> {
                unRegisterButton.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
                val lunabar = Lunabar.with(coordinatorLayout)
                lunabar.message(resultFailString)
                    .duration(Snackbar.LENGTH_SHORT)
                    .show()
            }
            // Only this path sets RESULT_OK. A plain STATUS_SUCCESS finishes without setting a
            // result, so the caller sees the default cancelled result.
            UnregisterCredentialStatus.STATUS_CREDENTIAL_ONLY_SUCCESS -> {
                LOG.info("remove the credential only user success ,finish current activity " +
                        "and access management activity")
                setResult(Activity.RESULT_OK)
                finish()
            }
            else -> {
                LOG.info("this is the other status , no need ")
            }
        }
    }

    private fun onUnregisterButtonClick(v: View) {
        showUnregisterDialog()
    }

    /**
     * The dialog text comes from unregisterDialogMessage; only the positive button triggers the
     * unregister, and cancelling just dismisses it.
     */
    fun showUnregisterDialog() {
        MaterialDialog.Builder(this)
            .title(R.string.unregister_credential)
            .content(unregisterDialogMessage)
            .positiveText(R.string.all_continue)
            .negativeText(R.string.all_cancel)
            .onPositive { dialog: MaterialDialog, which: DialogAction? ->
                onUnregisterConfirmed(dialog, which)
            }
            .show()
    }

    /**
     * Behaves the same as toolbar navigation.
     */
    private fun onCloseClick(v: View?) {
        onPerformBackPress()
    }
}
