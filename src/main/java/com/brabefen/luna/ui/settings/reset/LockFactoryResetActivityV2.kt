/*
 * Runs the factory reset screen for one lock. onCreate reads the lock id from the launch intent,
 * and a Hilt-created LockFactoryResetViewModel receives that id. The activity then renders every
 * ViewModelResult the view model emits: Processing disables the button or drives a progress
 * dialog, Success opens dialogs or returns to the keychain screen, and Failure shows a message or
 * an error dialog. Dialog buttons call back into the view model (resetLock,
 * resetWithoutBleConnection, resetToInitState), which emits the next result, so control loops
 * between the two. Each dialog is built on first use, kept in a field for reuse and cancelled in
 * onDestroy.
 */
package com.brabefen.luna.ui.settings.reset

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.brabefen.luna.R
import com.brabefen.luna.databinding.ActivityLockFactoryResetBinding
import com.brabefen.luna.model.subscription.SubscriptionStatusEnum
import com.brabefen.luna.ui.main.keychain.KeychainActivity
import com.brabefen.luna.ui.settings.reset.LockFactoryResetViewModel.EventTag
import com.brabefen.luna.ui.settings.reset.LockFactoryResetViewModel.ViewState
import com.brabefen.luna.ui.widgets.CustomTypefaceSpan
import com.brabefen.luna.utils.Truss
import com.brabefen.luna.utils.checkuserregion.CheckUserRegionHelper
import com.brabefen.luna.utils.libextensions.Lunabar
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

/**
 * Activity to support reset from settings screen
 */
@AndroidEntryPoint
class LockFactoryResetActivityV2 : Hilt_LockFactoryResetActivityV2() {

    companion object {
        private val logger = LoggerFactory.getLogger(LockFactoryResetActivityV2::class.java.simpleName)

        /**
         * Builds the launch intent. The extra key must match the one onCreate reads, or onCreate
         * finishes the activity with RESULT_CANCELED.
         */
        @JvmStatic
        fun createIntent(context: Context, lockId: String) =
            Intent(context, LockFactoryResetActivityV2::class.java).putExtra("com.brabefen.lock_extras_key", lockId)
    }

    private lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var resetButton: Button

    /**
     * Assigned in onCreate from the intent extra. The view model factory reads it lazily, so
     * viewModel must not be accessed before this is set.
     */
    private lateinit var lockId: String

    // Dialogs
    private var confirmResetDialog: MaterialDialog? = null
    /**
     * Each dialog field holds one instance built on first use, so a repeated state re-shows the
     * same window instead of stacking a new one.
     */
    private var connectFailureDialog: MaterialDialog? = null
    private var bluetoothErrorDialog: MaterialDialog? = null
    private var progressDialog: MaterialDialog? = null
    private var subscribedResetDialog: MaterialDialog? = null

    // An instance of checkUserRegionHelper to show/handle dialogs or navigating to different screens
    private val checkUserRegionHelper = CheckUserRegionHelper()

    /**
     * The extrasProducer runs on first access to viewModel and passes lockId to the Hilt assisted
     * factory. That first access happens in the collector started at the end of onCreate.
     */
    private val viewModel: LockFactoryResetViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<LockFactoryResetViewModelFactory> { factory ->
                factory.create(lockId)
            }
        }
    )

    /**
     * Positive button of the confirm dialog. It closes the dialog and starts the reset; progress
     * then comes back as Processing results tagged ResetLock.
     */
    private fun onResetConfirmed(dialog: MaterialDialog, @Suppress("UNUSED_PARAMETER") action: DialogAction) {
        dialog.dismiss()
        viewModel.resetLock()
    }

    private fun dismissConfirmDialog(dialog: MaterialDialog, @Suppress("UNUSED_PARAMETER") action: DialogAction) {
        dialog.dismiss()
    }

    /**
     * "Try again" is the negative button of the connect-failure dialog and repeats the same
     * resetLock call as the first confirmation.
     */
    private fun onTryAgainClicked(dialog: MaterialDialog, @Suppress("UNUSED_PARAMETER") action: DialogAction) {
        logger.debug("click negative, try again")
        dialog.dismiss()
        viewModel.resetLock()
    }

    private fun onCancelResetClicked(dialog: MaterialDialog, @Suppress("UNUSED_PARAMETER") action: DialogAction) {
        logger.debug("click neutral, cancel reset flow")
        dialog.dismiss()
    }

    /**
     * "Reset anyway" asks the view model to reset without a BLE connection; its progress and
     * errors return under EventTag.ResetLockWithoutBleConnection.
     */
    private fun onResetAnywayClicked(dialog: MaterialDialog, @Suppress("UNUSED_PARAMETER") action: DialogAction) {
        logger.debug("click positive, reset anyway")
        dialog.dismiss()
        viewModel.resetWithoutBleConnection()
    }

    /**
     * Dispatches on the concrete ViewState inside a Success. A state that matches no branch is
     * ignored.
     */
    private fun handleSuccess(success: ViewModelResult.Success<ViewState>) {
        val state = success.value
        if (state is ViewState.InitSuccess) {
            // Only ACTIVE_SUBSCRIPTION shows the subscription notice. A null status or any other
            // value skips it, and the button is enabled in every case.
            state.subscriptionStatusEnum?.apply {
                if (this == SubscriptionStatusEnum.ACTIVE_SUBSCRIPTION) {
                    showSubscribedResetDialog()
                }
            }
            resetButton.isEnabled = true
            // The click listener is attached only here, so the button does nothing until
            // initialization has succeeded.
            resetButton.setOnClickListener(::onResetButtonClick)
        } else if (state is ViewState.ConfirmResetDialog) {
            showConfirmResetDialog(state.lockName, state.houseName)
        } else if (state is ViewState.ConnectFailureNotRequiresBleConnection) {
            showConnectFailureDialog(state.lockName)
        } else if (state is ViewState.UserRegionWarning) {
            // The first callback continues to the normal confirm dialog. The second returns the
            // view model to its initial state and opens the learn-more link, if there is one, in
            // an external viewer.
            checkUserRegionHelper.displayResetWarningDialog(
                state.checkUserRegionResponse,
                this,
                this,
                {
                    showConfirmResetDialog(state.lockName, state.houseName)
                },
                {
                    viewModel.resetToInitState()
                    val url = state.checkUserRegionResponse.learnMoreLink
                    if (url != null) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } else {
                        logger.error("learn more url is null")
                    }
                }
            )
        } else if (state == ViewState.ResetSuccess) {
            // Returns to the keychain screen with CLEAR_TOP and NEW_TASK flags, reports RESULT_OK
            // to the caller and closes this screen.
            startActivity(KeychainActivity.createIntent(this, Intent.FLAG_ACTIVITY_CLEAR_TOP, Intent.FLAG_ACTIVITY_NEW_TASK))
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Only notifies the view model; its answer arrives as a state that handleSuccess renders.
     */
    private fun onResetButtonClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.restButtonClick()
    }

    private fun onToolbarNavigationClick(@Suppress("UNUSED_PARAMETER") view: View) {
        onPerformBackPress()
    }

    private fun dismissSubscribedDialog(dialog: MaterialDialog, @Suppress("UNUSED_PARAMETER") action: DialogAction) {
        dialog.dismiss()
    }

    /**
     * lockName and houseName are bound into the content only when the dialog is first built. Later
     * calls re-show that dialog with its original text.
     */
    fun showConfirmResetDialog(lockName: String, houseName: String) {
        if (confirmResetDialog == null) {
            confirmResetDialog = MaterialDialog.Builder(this)
                .title(R.string.universal_factory_reset)
                .content(R.string.factory_reset_content, lockName, houseName)
                .positiveText(R.string.doorbell_reset)
                .negativeText(R.string.all_cancel)
                .onPositive { dialog, action -> onResetConfirmed(dialog, action) }
                .onNegative { dialog, action -> dismissConfirmDialog(dialog, action) }
                .build()
        }
        confirmResetDialog?.apply {
            if (!this.isShowing) {
                this.show()
            }
        }
    }

    /**
     * Buttons map as follows: negative retries, positive resets without BLE, neutral only closes.
     * The lock name is fixed at first build, as in showConfirmResetDialog.
     */
    fun showConnectFailureDialog(lockName: String) {
        if (connectFailureDialog == null) {
            connectFailureDialog = MaterialDialog.Builder(this)
                .title(R.string.trouble_connecting)
                .content(R.string.trouble_connecting_lock, lockName)
                .negativeText(R.string.try_again)
                .positiveText(R.string.reset_anyway)
                .neutralText(R.string.all_cancel)
                .onPositive { dialog, action -> onResetAnywayClicked(dialog, action) }
                .onNegative { dialog, action -> onTryAgainClicked(dialog, action) }
                .onNeutral { dialog, action -> onCancelResetClicked(dialog, action) }
                .build()
        }
        connectFailureDialog?.apply {
            if (!this.isShowing) {
                this.show()
            }
        }
    }

    /**
     * Has a single OK button with no callback, so it only informs the user and the reset flow does
     * not continue from it.
     */
    fun showBluetoothErrorDialog() {
        if (bluetoothErrorDialog == null) {
            bluetoothErrorDialog = MaterialDialog.Builder(this)
                .title(R.string.module_no_bluetooth_connection_factory_reset_title)
                .content(R.string.module_no_bluetooth_factory_reset)
                .positiveText(R.string.all_ok)
                .build()
        }
        bluetoothErrorDialog?.let {
            if (!it.isShowing) {
                it.show()
            }
        }
    }

    /**
     * The dialog is created and shown on the first call, and cancelable(false) keeps back presses
     * and outside taps from closing it. A percent of 42 sets the bar to 42; 150 or -1 leaves the
     * bar as it was but still keeps the dialog visible.
     */
    fun showProgress(percent: Int) {
        if (progressDialog == null) {
            progressDialog = MaterialDialog.Builder(this)
                .progress(true, 100)
                .progressIndeterminateStyle(true)
                .content(R.string.clearing_data)
                .cancelable(false)
                .show()
        }
        progressDialog?.apply {
            if (!this.isShowing) {
                this.show()
            }
            if (percent in 0..100) {
                this.setProgress(percent)
            }
        }
    }

    /**
     * Routes a failure by the tag of the operation that failed.
     */
    private fun handleFailure(failure: ViewModelResult.Failure) {
        val eventTag = failure.tag
        when {
            // Without initial data the screen cannot work, so it shows a generic message and
            // closes.
            eventTag == EventTag.Init -> {
                Lunabar.with(coordinatorLayout)
                    .message(this.resources.getString(R.string.error_something_went_wrong)).show()
                finish()
            }

            // Both reset paths share the error-code mapping in handleResetError.
            eventTag == EventTag.ResetLock || eventTag == EventTag.ResetLockWithoutBleConnection -> {
                handleResetError(failure.suplErrCode)
            }

            eventTag == EventTag.CheckUserRegion -> {
                checkUserRegionHelper.serverErrorDialog(this, this)
            }

            else -> {
                logger.error("error for handleFailure")
            }
        }
    }

    /**
     * If the font resource loads, the title is drawn through a typeface span; if getFont returns
     * null, the plain title string is used instead.
     */
    private fun setupToolbar(toolbar: Toolbar) {
        ResourcesCompat.getFont(this, com.assaabloy.yale.R.font.proxima_nova_regular)?.let {
            toolbar.title = Truss()
                .pushSpan(CustomTypefaceSpan(it))
                .append(getString(R.string.universal_factory_reset))
                .build()
        } ?: kotlin.run {
            toolbar.title = getString(R.string.universal_factory_reset)
        }
        toolbar.setNavigationOnClickListener(::onToolbarNavigationClick)
    }

    /**
     * Routes a Processing result by its tag. Only the reset tags produce visible progress.
     */
    private fun handleProcessing(progress: ViewModelResult.Processing<ViewState>) {
        val eventTag = progress.tag
        when {
            eventTag == EventTag.Init -> {
                resetButton.isEnabled = false
            }

            eventTag == EventTag.ResetLock || eventTag == EventTag.ResetLockWithoutBleConnection -> {
                // currentProgress is scaled to a percentage before display, so 0.5 becomes 50 and
                // 0.999 truncates to 99.
                showProgress((progress.currentProgress * 100).toInt())
            }

            // These tags emit Processing results but need no UI here, so they are logged and
            // ignored.
            eventTag == EventTag.ConfirmRestDialog || eventTag == EventTag.CheckUserRegion -> {
                logger.warn("Ignore this progress dialog")
            }

            else -> {
                logger.warn("unknown processing tag, ignore")
            }
        }
    }

    /**
     * Code -4 opens the bluetooth error dialog, and -1, -2, -3, -5, -6 and -7 show the generic
     * message. Any other code, including 0, shows nothing.
     */
    private fun handleResetError(errorCode: Int) {
        when (errorCode) {
            -4 -> showBluetoothErrorDialog()
            -1, -2, -3, -5, -6, -7 -> {
                Lunabar.with(coordinatorLayout)
                    .message(this.resources.getString(R.string.error_something_went_wrong)).show()
            }
        }
    }

    /**
     * Dialog for house owners that have active subscription
     */
    fun showSubscribedResetDialog() {
        // Non-cancelable, so only its OK button closes it. It does not block the reset button,
        // which handleSuccess enables right after.
        if (subscribedResetDialog == null) {
            subscribedResetDialog = MaterialDialog.Builder(this)
                .title(R.string.lock_subscribed_reset_title)
                .content(R.string.lock_subscribed_reset_content)
                .positiveText(R.string.all_ok)
                .positiveColor(resources.getColor(R.color.blue400, null))
                .onPositive { dialog, action -> dismissSubscribedDialog(dialog, action) }
                .cancelable(false)
                .build()
        }
        subscribedResetDialog?.apply {
            if (!this.isShowing) {
                this.show()
            }
        }
    }

    /**
     * The views are bound to the lateinit fields before collection starts, because every result
     * handler uses resetButton or coordinatorLayout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityLockFactoryResetBinding.inflate(layoutInflater)

        coordinatorLayout = binding.coordinatorLayout

        setupToolbar(binding.factoryResetHeaderToolbar)

        resetButton = binding.factoryResetButton

        setContentView(binding.root)

        // A missing extra or a null intent cancels and finishes the screen.
        intent?.getStringExtra("com.brabefen.lock_extras_key")?.let {
            lockId = it
        } ?: kotlin.run {
            logger.error("Finish lock factory reset activity; lockId is null")
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        // Collection runs only while the activity is at least STARTED; it is cancelled on stop and
        // restarted on start, so no dialog is shown from the background.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewState.collect {
                    when (it) {
                        is ViewModelResult.Processing -> handleProcessing(it)

                        is ViewModelResult.Success -> {
                            // The progress dialog cannot be cancelled by the user, so it is closed
                            // here before any terminal result is rendered. This keeps it from
                            // staying over a result dialog or message.
                            progressDialog?.cancel()
                            handleSuccess(it)
                        }

                        is ViewModelResult.Failure -> {
                            // Closed the same way on failure, so an error dialog or message is not
                            // hidden behind the spinner.
                            progressDialog?.cancel()
                            handleFailure(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancels every dialog that was built before the activity goes away, so none stays attached to
     * a destroyed window.
     */
    override fun onDestroy() {
        confirmResetDialog?.cancel()
        connectFailureDialog?.cancel()
        bluetoothErrorDialog?.cancel()
        progressDialog?.cancel()
        subscribedResetDialog?.cancel()
        super.onDestroy()
    }
}
