/*
 * Turns errors from a view model into a log entry, a short toast and, for fatal cases, a call to
 * the exit callback supplied by the screen. A ViewModelException is sorted by its operation type:
 * initialization errors are fatal, while event and not-implemented errors only inform the user.
 * Any other throwable is treated as fatal. The fragment is used only to get an activity context,
 * so it must be attached when handleError runs or requireActivity throws.
 */
package com.brabefen.luna.ui.settings.accessManagement

import android.widget.Toast
import androidx.fragment.app.Fragment
import com.brabefen.luna.R
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import org.slf4j.LoggerFactory

class GenericViewModelErrorHandler(
    private val mFragment: Fragment,
    private val mExitHandler: () -> Unit
) {
    companion object {
        private val logger = LoggerFactory.getLogger(GenericViewModelErrorHandler::class.java.simpleName)
    }
    fun handleError(error: Throwable) {
        if (error is ViewModelException) {
            when (error.operationType) {
                // Without a loaded initial state the screen cannot work, so this logs at error
                // level, shows the initialization message and exits.
                OperationType.INITIALIZATION -> {
                    logger.error(error.message, error)
                    Toast.makeText(
                        mFragment.requireActivity(),
                        R.string.lock_access_level_initialization_error_msg,
                        Toast.LENGTH_SHORT
                    ).show()
                    mExitHandler()
                }

                // Failures of a single user action leave the screen open; the user just sees a
                // generic error.
                OperationType.EVENT -> {
                    logger.warn(error.message, error)
                    Toast.makeText(
                        mFragment.requireActivity(),
                        R.string.generic_error,
                        Toast.LENGTH_SHORT
                    ).show()
                }

                OperationType.NOT_IMPLEMENTED -> {
                    logger.warn(error.message, error)
                    Toast.makeText(
                        mFragment.requireActivity(),
                        R.string.not_implemented,
                        Toast.LENGTH_SHORT
                    ).show()
                }

                else -> {}
            }
        } else {
            // An unexpected error type is treated like an initialization failure: logged as an
            // error, a generic toast, then exit.
            logger.error("Error from View Model not handled. Exiting.", error)
            Toast.makeText(mFragment.requireActivity(), R.string.generic_error, Toast.LENGTH_SHORT)
                .show()
            mExitHandler()
        }
    }
}
