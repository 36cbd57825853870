/*
 * Shows three modal, non-cancelable dialogs for the region check: a reset warning, a
 * setup-unavailable notice and a server error. Each dialog is kept in its own field, so a repeated
 * call reuses the existing instance instead of building a second one. Each display method builds
 * its dialog only while the field is null, shows it again if it is hidden, and registers a
 * lifecycle observer that dismisses it and clears the field when the owner is destroyed. The next
 * call after that builds a fresh dialog with the new context. Button clicks go through companion
 * handlers that dismiss the dialog and then run the caller's callback.
 */
package com.brabefen.luna.utils.checkuserregion

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.brabefen.luna.R
import com.brabefen.luna.model.CheckUserRegionResponse
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Check user region helper class dedicated to handle warning/alert dialogs.
 */
class CheckUserRegionHelper {

    /**
     * Each field holds at most one dialog of its kind; null means it was never built or its
     * lifecycle owner has been destroyed.
     */
    private var resetAlertDialog: MaterialDialog? = null
    private var setupAlertDialog: MaterialDialog? = null
    private var serverErrorAlertDialog: MaterialDialog? = null

    /**
     * Display the region reset warning dialog.
     */
    fun displayResetWarningDialog(checkUserRegionResponse: CheckUserRegionResponse,
                                  context: Context,
                                  lifecycleOwner: LifecycleOwner,
                                  onPositiveCallBack: () -> Unit,
                                  onNegativeCallBack: () -> Unit) {

        // Missing title or message text in the response becomes an empty string, so the dialog
        // shows blank text rather than failing.
        val dialogTitle = checkUserRegionResponse.resetAlertTitle ?: ""
        val dialogMessage = checkUserRegionResponse.resetAlert ?: ""

        // The dialog keeps the title and message from its first build, so while the field is
        // non-null a later call with a different response shows the old text.
        if (resetAlertDialog == null) {
            resetAlertDialog = MaterialDialog.Builder(context)
                    .progressIndeterminateStyle(true)
                    .title(dialogTitle)
                    .content(dialogMessage)
                    .positiveText(R.string.dialog_check_region_reset_anyway_button)
                    .negativeText(R.string.dialog_check_region_learn_more)
                    .neutralText(R.string.cancel)
                    .cancelable(false)
                    .onPositive { dialog: MaterialDialog, which: DialogAction ->
                        handleResetPositive(onPositiveCallBack, dialog, which)
                    }
                    .onNegative { dialog: MaterialDialog, which: DialogAction ->
                        handleResetNegative(onNegativeCallBack, dialog, which)
                    }
                    .cancelable(false)
                    .show()
        }

        // A dialog closed by a button stays in the field, so calling again brings back the same
        // instance instead of creating a new one.
        if (resetAlertDialog?.isShowing == false)
            resetAlertDialog?.show()

        // An observer is added on every call, not only on the first build; on destroy each
        // observer dismisses the dialog and nulls the field, which lets the next call rebuild it.
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                resetAlertDialog?.dismiss()
                resetAlertDialog = null
            }
        })
    }

    /**
     * Display the setup unavailable dialog.
     */
    fun displaySetupUnavailableDialog(checkUserRegionResponse: CheckUserRegionResponse,
                                      context: Context,
                                      lifecycleOwner: LifecycleOwner,
                                      onPositiveCallBack: () -> Unit) {

        val dialogTitle = checkUserRegionResponse.setupAlertTitle ?: ""
        val dialogMessage = checkUserRegionResponse.setupAlert ?: ""

        // Only the positive "learn more" button gets a callback here; the cancel button has no
        // handler of its own.
        if (setupAlertDialog == null) {
            setupAlertDialog = MaterialDialog.Builder(context)
                    .progressIndeterminateStyle(true)
                    .title(dialogTitle)
                    .content(dialogMessage)
                    .positiveText(R.string.dialog_check_region_learn_more)
                    .negativeText(R.string.cancel)
                    .cancelable(false)
                    .onPositive { dialog: MaterialDialog, which: DialogAction ->
                        handleSetupPositive(onPositiveCallBack, dialog, which)
                    }
                    .cancelable(false)
                    .show()
        }

        if (setupAlertDialog?.isShowing == false)
            setupAlertDialog?.show()

        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                setupAlertDialog?.dismiss()
                setupAlertDialog = null
            }
        })
    }

    /**
     * Display the server error dialog.
     */
    fun serverErrorDialog(context: Context, lifecycleOwner: LifecycleOwner) {
        // This dialog takes no response data and no callbacks; its title is a fixed string
        // resource.
        if (serverErrorAlertDialog == null) {
            serverErrorAlertDialog = MaterialDialog.Builder(context)
                    .progressIndeterminateStyle(true)
                    .title(R.string.dialog_check_region_server_error)
                    .positiveText(R.string.all_ok)
                    .cancelable(false)
                    .show()
        }

        if (serverErrorAlertDialog?.isShowing == false)
            serverErrorAlertDialog?.show()

        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                serverErrorAlertDialog?.dismiss()
                serverErrorAlertDialog = null
            }
        })
    }

    /**
     * The handlers use only their arguments, so they need no instance state.
     */
    companion object {

        /**
         * Dismiss the dialog and run the positive callback.
         */
        private fun handleResetPositive(onPositiveCallBack: () -> Unit, dialog: MaterialDialog, which: DialogAction) {
            // The dialog is dismissed before the callback runs, so whatever the callback opens is
            // not covered by this dialog.
            dialog.dismiss()
            onPositiveCallBack.invoke()
        }

        /**
         * Dismiss the dialog and run the "learn more" callback.
         */
        private fun handleResetNegative(onNegativeCallBack: () -> Unit, dialog: MaterialDialog, which: DialogAction) {
            dialog.dismiss()
            onNegativeCallBack.invoke()
        }

        /**
         * Dismiss the dialog and run the "learn more" callback.
         */
        private fun handleSetupPositive(onPositiveCallBack: () -> Unit, dialog: MaterialDialog, which: DialogAction) {
            dialog.dismiss()
            onPositiveCallBack.invoke()
        }
    }
}
