/*
 * Shows the final keypad setup screen and sends the user on to either the lock view or the house
 * guest list. The lock id and setup resources come in as intent extras written by createIntent,
 * and the lock id is handed to the view model through a Hilt assisted factory. The view model
 * holds the house id as a ViewModelResult. Each button tap calls navigate, which starts the
 * destination only once that result is a Success; otherwise it shows an error toast.
 */
package com.brabefen.luna.keypads.setupComplete

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.brabefen.luna.R
import com.brabefen.luna.keypads.setupComplete.viewModel.KeypadSetupCompleteViewModel
import com.brabefen.luna.keypads.setupComplete.viewModel.KeypadSetupCompleteViewModelFactory
import com.brabefen.luna.keypads.setupComplete.views.KeypadSetupCompleteScreen
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.utils.Compatibility
import com.brabefen.luna.utils.EmptyCharSequenceInspector
import com.brabefen.luna.utils.LunaIntents
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class KeypadSetupCompleteActivity : Hilt_KeypadSetupCompleteActivity() {

    private val setupResources: SetupResourcesResponse by lazy {
        Compatibility.requireParcelableCompat(intent, SETUP_RESOURCES_EXTRA, SetupResourcesResponse::class.java)
    }
    /**
     * The non-null assertion throws if the extra is missing; intents built with createIntent
     * always carry it.
     */
    private val lockId: String by lazy { intent.getStringExtra(LOCK_ID_EXTRA)!! }
    private val viewModel: KeypadSetupCompleteViewModel by viewModels(
        extrasProducer = {
            // The view model takes the lock id, so hilt creates it through its assisted factory
            defaultViewModelCreationExtras.withCreationCallback<KeypadSetupCompleteViewModelFactory> { factory ->
                factory.create(lockId)
            }
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the lazy delegate builds the view model, and so resolves lockId, during onCreate
        // rather than on the first button tap.
        viewModel

        setContent {
            // houseId is Success's value, and null for any other state.
            KeypadSetupCompleteScreen(
                houseId = (viewModel.houseId.value as? ViewModelResult.Success<String>)?.value,
                onGoToGuestList = { navigate(Destination.GuestAccess) },
                onDone = { navigate(Destination.LockCircle) },
                onNavigateBack = this::doNothing
            )
        }
    }

    /**
     * Prevents from navigating back to the previous activity
     */
    private fun doNothing() {
        LOG.warn("Attempted to go back.  Cannot navigate back at this point.")
    }

    /**
     * Only a Success house id leads anywhere. For example, tapping Done while the id is still
     * Processing just shows a toast and stays on this screen.
     */
    private fun navigate(destination: Destination) {
        val houseId = viewModel.houseId.value

        if (houseId is ViewModelResult.Success) {
            // Both destinations open with the same slide-in-right, slide-out-left animation.
            val transitionAnimations: Bundle = ActivityOptions.makeCustomAnimation(
                this, R.anim.slide_in_right, R.anim.slide_out_left
            ).toBundle()
            when (destination) {
                Destination.LockCircle -> {
                    LOG.info("Redirecting user to lock circle for house with house id REDACTED and lock with lock id REDACTED")
                    // The builder replaces the current activity stack, so back cannot return to
                    // this setup flow.
                    LunaIntents.clearActivityStackToHouseTaskBuilder(this, houseId.value, lockId)
                        .startActivities(transitionAnimations)
                }

                Destination.GuestAccess -> {
                    LOG.info("Redirecting user to guest list for house with house id REDACTED")
                    LunaIntents.clearActivityStackToHouseGuestListTaskBuilder(this, houseId.value)
                        .startActivities(transitionAnimations)
                }
            }
        } else if (houseId is ViewModelResult.Failure) {
            LOG.error("Looks like we previously failed to get the House id", houseId.error)
            val message = getString(R.string.error_something_went_wrong)
            EmptyCharSequenceInspector.invoke(message)
            Toast.makeText(this, message, Toast.LENGTH_LONG)
                .show()
            // Asks for the house id again so that a later tap can find a Success and navigate.
            viewModel.loadHouseId()
        } else if (houseId is ViewModelResult.Processing) {
            LOG.warn("Looks like the house id is still loading")
            val message = getString(R.string.error_something_went_wrong)
            EmptyCharSequenceInspector.invoke(message)
            Toast.makeText(this, message, Toast.LENGTH_LONG)
                .show()
        } else if (houseId == null) {
            LOG.error("This should never get here so we are throwing in this case.")
            throw IllegalStateException("We have not started to load the house id,  which we should have already done.")
        }
    }

    companion object {

        val LOG: Logger = LoggerFactory.getLogger(KeypadSetupCompleteActivity::class.java)

        private const val SETUP_RESOURCES_EXTRA: String = "setupResources"
        private const val LOCK_ID_EXTRA: String = "lockId"

        /**
         * Builds the intent with both extras that the lazy properties above read.
         */
        fun createIntent(context: Context, setupResources: SetupResourcesResponse, lockId: String): Intent {
            return Intent(context, KeypadSetupCompleteActivity::class.java)
                .putExtra(SETUP_RESOURCES_EXTRA, setupResources)
                .putExtra(LOCK_ID_EXTRA, lockId)
        }
    }

    /**
     * The two places a button tap can lead; navigate picks the task builder for each.
     */
    private enum class Destination {
        LockCircle,
        GuestAccess
    }
}
