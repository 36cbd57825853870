/*
 * Runs the master code setup flow for one lock, whose id comes from the launching intent. That id
 * goes both to a view model, built through a Hilt creation callback, and to the navigation
 * destinations. onCreate inflates the layout, opens the setup destination on a fresh start, then
 * observes the view model's state. Each success state either finishes with RESULT_OK, moves to the
 * result screen, re-enters setup or jumps to the house task, while a failure result clears the
 * stack to the keychain screen. Back press and the toolbar's navigation button both open an exit
 * dialog whose confirm asks the view model to skip.
 */
package com.brabefen.luna.ui.setup.lock.masterCodeManager

import com.brabefen.luna.framework.BaseActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.navigation.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.databinding.ActivityMasterCodeSetupBinding
import com.brabefen.luna.ui.setup.lock.masterCodeManager.MasterCodeSetupActivityViewModel.ViewState
import com.brabefen.luna.utils.LunaIntents
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.afollestad.materialdialogs.MaterialDialog
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback

@AndroidEntryPoint
class MasterCodeSetupActivity : Hilt_MasterCodeSetupActivity() {

    lateinit var mViewBinding: ActivityMasterCodeSetupBinding

    /**
     * Read lazily from the intent on first use, and null when the extra is absent; that null then
     * reaches the view model and both navigation arguments. The key must match the one written in
     * createIntent.
     */
    internal val mLockId: String? by lazy {
        intent.getStringExtra("com.brabefen.lock_extras_key")
    }

    /**
     * Built once per activity instance; each back press shows a new dialog from this same builder.
     */
    private val exitDialogBuilder: MaterialDialog.Builder by lazy {
        MaterialDialog.Builder(this)
            .title(R.string.dialog_setup_quite_title)
            .content(R.string.dialog_setup_quite_message)
            .positiveText(R.string.dialog_exit)
            .onPositive { _, _ ->
                viewModel.skipAction()
            }
            .negativeText(R.string.dialog_resume)
    }

    /**
     * The creation callback hands mLockId to the assisted factory, so the view model is created
     * for this activity's lock.
     */
    private val viewModel: MasterCodeSetupActivityViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<MasterCodeSetupActivityViewModelFactory> {
                it.create(mLockId)
            }
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mViewBinding = ActivityMasterCodeSetupBinding.inflate(layoutInflater)
        setContentView(mViewBinding.root)
        // The toolbar's up button goes through the same exit dialog as the system back press.
        mViewBinding.headerActionBar.setNavigationOnClickListener { onPerformBackPress() }
        // This runs on the first onCreate only, since the restored stack is kept on recreation,
        // and must follow setContentView because findNavController needs the inflated host view.
        // The toolbar does not keep its title, so a recreation sets it again.
        if (savedInstanceState == null) {
            showPreparingLock()
        } else {
            mViewBinding.headerActionBar.setTitle(R.string.master_code_setup_action_bar_title_preparing_lock)
        }
        observeViewState()
    }

    override fun onPerformBackPress() {
        exitDialogBuilder.show()
    }

    private fun observeViewState() = with(viewModel) {
        viewState.observe(this@MasterCodeSetupActivity) { result ->
            when (result) {
                is ViewModelResult.Processing -> {
                }
                is ViewModelResult.Success<ViewState> -> {
                    when (val value = result.value) {
                        is ViewState.SuccessResult -> {
                            finishWithSuccess()
                        }
                        is ViewState.FailResult -> {
                            // needRetry picks both the toolbar title and the flag passed to the
                            // result screen.
                            showResult(value.needRetry)
                        }
                        // After recreation the last state is delivered again; with setup already
                        // current, this retry was already shown and setup is not started again.
                        is ViewState.RetryResult -> if (findNavController(R.id.master_code_setup_fragment)
                                .currentDestination?.id != R.id.nav_master_code_setup) {
                            showPreparingLock()
                        }
                        is ViewState.SkipResult -> startHouseTask(value.houseID, value.lockID)
                    }
                }
                is ViewModelResult.Failure -> startActivity(LunaIntents.clearActivityStackToKeychainIntent(this@MasterCodeSetupActivity))
            }
        }
    }

    private fun startHouseTask(houseID: String, lockID: String) {
        // Starts the built back stack in place of the current tasks, opening the house screen for
        // this house and lock.
        LunaIntents.clearActivityStackToHouseTaskBuilder(this, houseID, lockID).startActivities()
    }

    fun showPreparingLock() {
        mViewBinding.headerActionBar.setTitle(R.string.master_code_setup_action_bar_title_preparing_lock)
        val bundle = Bundle()
        // The bundle key must match the argument name declared for the setup destination.
        bundle.putString("lockId", mLockId)
        findNavController(R.id.master_code_setup_fragment).navigate(R.id.nav_master_code_setup, bundle)
    }

    fun showResult(needRetry: Boolean) {
        mViewBinding.headerActionBar.setTitle(
            if (needRetry) {
                R.string.master_code_setup_action_bar_title_try_again
            } else {
                R.string.master_code_setup_action_bar_title_error
            }
        )
        val directions = MasterCodeSetupFragmentDirections.actionNavMasterCodeSetupToNavMasterCodeSetupResult()
        directions.lockId = mLockId
        directions.needRetry = needRetry
        val navController = findNavController(R.id.master_code_setup_fragment)
        // The action starts from the setup destination, and Navigation throws for an action
        // unknown at the current destination. This check skips a repeated fail state, such as one
        // redelivered after recreation while the result screen is already showing.
        if (navController.currentDestination?.id == R.id.nav_master_code_setup) {
            navController.navigate(directions)
        }
    }

    private fun finishWithSuccess() {
        // The result is set before finish so the caller receives RESULT_OK.
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        /**
         * Callers should start the activity with this intent so the lock id sits under the key
         * mLockId reads.
         */
        @JvmStatic
        fun createIntent(context: Context, lockId: String?): Intent = Intent(context, MasterCodeSetupActivity::class.java)
            .putExtra("com.brabefen.lock_extras_key", lockId)
    }
}
