/*
 * Carries an entry code sync failure together with an integer code from EntryCodeSyncError, and
 * turns it into a dialog for the user. showErrorDialog maps the code to a title and a message
 * string resource, then shows a dialog with an OK button. Its negative-button callback finishes
 * the activity.
 */
package com.brabefen.luna.system.credential.entrycode

import androidx.fragment.app.FragmentActivity
import com.brabefen.luna.R
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

class EntryCodeSyncException(
    message: String?,
    @EntryCodeSyncError val error : Int
) : IllegalStateException(message) {
    private val stamp: Long = 7703850956916646745L

    companion object {
        const val GENERAL_ERROR = "error committing code"
        const val MASTER_KEY_ERROR = "master key error"

        /**
         * Uses neither the dialog nor the action. It only finishes the activity, with its exit
         * transition if one is set.
         */
        private fun finishActivityOnNegative(activity: FragmentActivity, dialog: MaterialDialog, action: DialogAction) {
            activity.supportFinishAfterTransition()
        }

        @JvmStatic
        fun showErrorDialog(activity: FragmentActivity, throwable: EntryCodeSyncException) : MaterialDialog {

            // A var because the MASTER_KEY_ERROR branch swaps in a different title.
            var title = R.string.entry_code_error_title
            // Any code other than the four constants leaves content as 0.
            val content = when (throwable.error) {
                EntryCodeSyncError.CODE_TAKEN -> R.string.entry_code_error_code_taken
                EntryCodeSyncError.MASTER_KEY_ERROR -> {
                    title = R.string.entry_code_exist
                    R.string.entry_code_error_code_exists
                }
                EntryCodeSyncError.COMMIT_ERROR -> {
                    R.string.entry_code_generic_error
                }
                EntryCodeSyncError.NO_LOCK_CONNECTION -> R.string.entry_code_error_no_lock_connection
                else -> 0
            }

            return MaterialDialog.Builder(activity)
                .title(title)
                .content(content)
                .positiveText(R.string.all_ok)
                .onNegative { dialog, action -> finishActivityOnNegative(activity, dialog, action) }
                .show()
        }
    }

    /**
     * Marks an Int as holding one of the codes 0 to 3 listed below.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class EntryCodeSyncError {
        companion object {
            const val COMMIT_ERROR = 2
            const val CODE_TAKEN = 0
            const val NO_LOCK_CONNECTION = 1
            const val MASTER_KEY_ERROR = 3
        }
    }
}
