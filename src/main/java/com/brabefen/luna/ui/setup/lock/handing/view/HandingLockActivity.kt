/*
 * Hosts the lock handing flow inside a navigation host and turns view-model states into toolbar
 * changes, screen navigation, an exit dialog and activity launches. The view model is built by a
 * Hilt factory from the lock id and break flag read from the launch intent, which createIntent
 * writes under matching keys. onCreate inflates the binding, installs the toolbar and then starts
 * observing the view state. Every emitted ViewModelResult goes through handleResult, which picks
 * an action by ViewState subtype. System back and the toolbar navigation icon both end in
 * viewModel.clickBack.
 */
package com.brabefen.luna.ui.setup.lock.handing.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.navigation.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.databinding.ActivityHandingLockBinding
import com.brabefen.luna.ui.setup.lock.handing.model.HandingResult
import com.brabefen.luna.ui.setup.lock.handing.viewmodel.HandingLockActivityViewModel
import com.brabefen.luna.ui.setup.lock.handing.viewmodel.HandingLockActivityViewModelFactory
import com.brabefen.luna.utils.LunaIntents
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.afollestad.materialdialogs.MaterialDialog
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class HandingLockActivity : Hilt_HandingLockActivity() {

    companion object {
        const val ENABLE_BREAK = "HandingLockActivity.enableBreak"

        val LOG: Logger = LoggerFactory.getLogger(HandingLockActivity::class.java.simpleName)

        /**
         * The lock id key written here must match the literal read in the viewModel extras
         * producer. A null lockId is stored as a null extra and read back as null.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            lockId: String?,
            enableBreak: Boolean
        ): Intent = Intent(context, HandingLockActivity::class.java)
            .putExtra("com.brabefen.lock_extras_key", lockId)
            .putExtra(ENABLE_BREAK, enableBreak)
    }

    /**
     * The builder is created only on the first ShowDialog state, after the activity exists. Only
     * the positive button has a handler, which calls viewModel.skipAction.
     */
    private val exitDialogLazy = lazy {
        MaterialDialog.Builder(this)
            .title(R.string.dialog_setup_quite_title)
            .content(R.string.dialog_setup_quite_message)
            .positiveText(R.string.dialog_exit)
            .negativeText(R.string.dialog_resume)
            .onPositive { _, _ -> viewModel.skipAction() }
    }
    /**
     * Delegates to exitDialogLazy, so the same builder is reused on every ShowDialog.
     */
    private val exitLockSetupDialog: MaterialDialog.Builder by exitDialogLazy

    /**
     * withCreationCallback hands the Hilt factory the intent extras. A missing lock id gives null,
     * and a missing break flag gives false.
     */
    val viewModel: HandingLockActivityViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<HandingLockActivityViewModelFactory> { factory ->
                factory.create(
                    intent.getStringExtra("com.brabefen.lock_extras_key"),
                    intent.getBooleanExtra(ENABLE_BREAK, false)
                )
            }
        }
    )

    // start house task
    private fun startHouseTask(houseId: String, lockId: String) {
        // startActivities launches every intent the returned builder holds at once, replacing the
        // current stack with the house task for this house and lock.
        LunaIntents.clearActivityStackToHouseTaskBuilder(this, houseId, lockId)
            .startActivities()
    }

    /**
     * Assigned in onCreate before observeViewState runs, so state handlers that touch the toolbar
     * always find it initialized.
     */
    lateinit var mViewBinding: com.brabefen.luna.databinding.ActivityHandingLockBinding

    private fun navigateToSetup(lockId: String,enableBreak: Boolean){
        mViewBinding.handingLockToolbar.apply {
            title = getString(R.string.handing_lock_action_bar_title_calibrate_lock)
            // The break flag picks the icon: enableBreak=true shows the back arrow, and false
            // shows the close icon.
            setNavigationIcon(
                if (enableBreak) {
                    R.drawable.ic_arrow_back_black
                } else {
                    R.drawable.ic_close
                }
            )
            LOG.info("Handing Lock setup: $lockId")
            // Inside apply this resolves to the activity's findNavController(viewId), which
            // locates the nav host by its id.
            findNavController(R.id.handing_lock_fragment)
                .navigate(R.id.nav_handing_lock_setup,HandingLockSetupFragmentArgs.Builder()
                    .setLockId(lockId)
                    .setEnableBreak(enableBreak)
                    .build().toBundle())
        }
    }
    private fun navigateToResult(lockId: String,result: HandingResult,enableBreak: Boolean) {
        mViewBinding.handingLockToolbar.apply {
            // Result screens always show the close icon; enableBreak is only passed on as an
            // argument.
            setNavigationIcon(R.drawable.ic_close)

            // SUCCESSFUL keeps the calibrate title, SKIP shows the error title and RETRY shows the
            // try-again title.
            when (result) {
                HandingResult.SUCCESSFUL -> {
                    setTitle(R.string.handing_lock_action_bar_title_calibrate_lock)
                }
                HandingResult.SKIP -> {
                    setTitle(R.string.handing_lock_action_bar_title_error)
                }
                HandingResult.RETRY -> {
                    setTitle(R.string.handing_lock_action_bar_title_try_again)
                }
            }
            val action = HandingLockSetupFragmentDirections.actionNavHandingLockSetupToNavHandingLockResult()
                .setLockId(lockId).setResult(result).setEnableBreak(enableBreak)
            val navController = findNavController(R.id.handing_lock_fragment)
            // The action starts from the setup destination, so it is navigated only while setup is
            // current. A repeated Result state still updates the title but does not navigate
            // again.
            if (navController.currentDestination?.id == R.id.nav_handing_lock_setup) {
                navController.navigate(action)
            }
        }
    }

    // finish with result
    private fun finishWithResult() {
        // Reports RESULT_OK with no data intent before closing.
        setResult(Activity.RESULT_OK)
        finish()
    }

    // view state observer
    private fun observeViewState() {
        // The activity is the lifecycle owner, so states arrive only while it is started, and the
        // observer is dropped on destroy.
        viewModel.getViewState().observe(this) {
            handleResult(it)
        }
    }
    private fun handleResult(result: ViewModelResult<*>) {
        when (result) {
            is ViewModelResult.Processing -> LOG.info("Handing lock ...")
            is ViewModelResult.Failure -> {
                // log the error and return to the keychain screen
                LOG.error("Handing Lock Error: ${result.message}")
                // This opens the keychain screen with a cleared stack; this branch does not call
                // finish itself.
                startActivity(LunaIntents.clearActivityStackToKeychainIntent(this))
            }
            is ViewModelResult.Success -> {
                // The cast is unchecked, so a Success carrying any other type throws
                // ClassCastException.
                when (val viewState = result.value as HandingLockActivityViewModel.ViewState) {
                    is HandingLockActivityViewModel.ViewState.ShowDialog -> {
                        exitLockSetupDialog.show()
                    }
                    is HandingLockActivityViewModel.ViewState.Idle -> {
                        navigateToSetup(viewState.lockID,viewState.enableBreak)
                    }
                    is HandingLockActivityViewModel.ViewState.ShowBackIcon -> {
                        // Swaps only the navigation icon and leaves the title as it is.
                        mViewBinding.handingLockToolbar.setNavigationIcon(R.drawable.ic_arrow_back_black)
                    }
                    is HandingLockActivityViewModel.ViewState.Result -> {
                        navigateToResult(viewState.lockID, viewState.result,viewState.enableBreak)
                    }
                    is HandingLockActivityViewModel.ViewState.RetryResult -> {
                        mViewBinding.handingLockToolbar.apply {
                            setTitle(R.string.handing_lock_action_bar_title_calibrate_lock)
                            val action = HandingLockResultFragmentDirections.actionNavHandingLockResultToNavHandingLockSetup()
                            action.setLockId(viewState.lockID)
                            // Passes handing=true to setup, unlike navigateToSetup, which sets
                            // only the lock id and break flag.
                            action.setHanding(true)
                            val navController = findNavController(R.id.handing_lock_fragment)
                            // This is the result-to-setup action, so it is skipped when the state
                            // is delivered again while setup is already current.
                            if (navController.currentDestination?.id != R.id.nav_handing_lock_setup) {
                                navController.navigate(action)
                            }
                        }
                    }
                    is HandingLockActivityViewModel.ViewState.SkipResult -> {
                        startHouseTask(viewState.houseID,viewState.lockID)
                    }
                    is HandingLockActivityViewModel.ViewState.Finish ->{
                        finishWithResult()
                    }
                    is HandingLockActivityViewModel.ViewState.GetHelp -> {
                        // Launches the view model's intent unchanged.
                        startActivity(viewState.intent)
                    }
                    is HandingLockActivityViewModel.ViewState.HouseIdFound -> {
                        LOG.info("House id found")
                    }
                }
            }
        }
    }

    override fun onPerformBackPress() {
            // The superclass version is not called, so the view model alone decides what back
            // does.
            viewModel.clickBack()
    }

    private fun onNavigateClick(view: View) {
        onPerformBackPress()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setSupportActionBar and setContentView, which both use its
        // views.
        mViewBinding = ActivityHandingLockBinding.inflate(layoutInflater)
        setSupportActionBar(mViewBinding.handingLockToolbar)
        mViewBinding.handingLockToolbar.apply {
            title = getString(R.string.handing_lock_action_bar_title_calibrate_lock)
            setNavigationOnClickListener { view -> onNavigateClick(view) }
        }
        setContentView(mViewBinding.root)
        // Observation starts last, so any state the LiveData already holds meets a fully set-up
        // toolbar.
        observeViewState()
    }
}
