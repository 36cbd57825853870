/*
 * Shows the result of a remote factory reset notification. On create it inflates the layout and
 * wires the toolbar's right icon, its menu and system back all to returnToLanding, then observes
 * the view model. Processing shows the progress bar. Success hides it and routes by state: denied
 * or pending puts a status fragment into main_content, granted opens new device setup, and no
 * request returns to landing. Failure hides it and returns to landing. Every route except the
 * fragment swap finishes this activity.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels

import com.brabefen.luna.R
import com.brabefen.luna.databinding.ActivityRfrNotificationBinding
import com.brabefen.luna.framework.OnBackPressedHandler
import com.brabefen.luna.ui.setup.NewDeviceSetupActivity
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.notification.RFRNotificationViewModel
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.notification.RFRNotificationViewModel.ViewState
import com.brabefen.luna.ui.startup.LandingPage
import com.brabefen.luna.ui.widgets.OrchestraToolbar
import com.brabefen.luna.utils.viewmodel.ViewModelResult

import dagger.hilt.android.AndroidEntryPoint

import kotlin.jvm.JvmStatic

@AndroidEntryPoint
internal class RFRNotificationActivity : Hilt_RFRNotificationActivity()
{
    /**
     * The view model is created on first read of viewModel, in observeViewModel; its init then
     * starts the status fetch.
     */
    private val viewModelDelegate = viewModels<RFRNotificationViewModel>()
    private val viewModel: RFRNotificationViewModel get() = viewModelDelegate.value
    private lateinit var binding: ActivityRfrNotificationBinding
    private lateinit var actionbarLayout: OrchestraToolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRfrNotificationBinding.inflate(layoutInflater)
        actionbarLayout = binding.rfrNotificationToolbar

        setContentView(binding.root)

        // The title is the denied title for every state, including pending.
        actionbarLayout.setTitle(getString(R.string.remote_factory_reset_permission_denied_title))
        actionbarLayout.showRightMenuIcon()
        actionbarLayout.setRightClickListener {
            returnToLanding()
        }
        actionbarLayout.setMenuClickListener {
            returnToLanding()
        }

        // Must follow setContentView because results touch binding.rfrProgress.
        observeViewModel()

        // The callback is enabled, so system back never pops normally and always goes to the
        // landing page.
        OnBackPressedHandler(
            activity = this,
            onBackPressedCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    returnToLanding()
                }
            }
        )
    }

    private fun returnToLanding() {
        // The landing page is started before finish so this activity leaves the back stack.
        startActivity(LandingPage.createIntent(this, LandingPage::class.java, null))
        finish()
    }

    private fun observeViewModel() {
        viewModel.getLdViewState().observe(this) { onViewModelResult(it) }
    }

    private fun renderViewState(viewState: ViewState) {
        when (viewState) {
            is ViewState.FactoryResetDeniedOrPending -> {
                // The fragment is built from the response carried in the state.
                val factoryResetStatusFragment = FactoryResetStatusFragment.newIntent(viewState.response)
                supportFragmentManager.beginTransaction().run {
                    // replace rather than add, so a redelivered last value, as LiveData gives a
                    // new observer after recreation, swaps the fragment instead of stacking a
                    // second one.
                    replace(R.id.main_content, factoryResetStatusFragment)
                    commit()
                }
            }
            is ViewState.FactoryResetGranted -> {
                val newDeviceSetupIntent = NewDeviceSetupActivity.createIntent(this)
                startActivity(newDeviceSetupIntent)
                // Finishing stops back from returning to this screen after setup opens.
                finish()
            }
            is ViewState.NoResetRequestFound -> {
                returnToLanding()
            }
        }
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, RFRNotificationActivity::class.java)
        }

        /**
         * Declared as a private extension in the companion; its receiver gives it access to the
         * activity's binding and private routing methods.
         */
        private fun RFRNotificationActivity.onViewModelResult(result: ViewModelResult<ViewState>) {
            when (result) {
                is ViewModelResult.Success -> {
                    // The spinner is hidden on Success and Failure. Processing shows it.
                    binding.rfrProgress.visibility = View.GONE
                    // result.value is the ViewState posted by the view model.
                    renderViewState(result.value)
                }
                is ViewModelResult.Failure -> {
                    // Failures hide the spinner and leave this screen for the landing page
                    binding.rfrProgress.visibility = View.GONE
                    returnToLanding()
                }
                is ViewModelResult.Processing -> {
                    binding.rfrProgress.visibility = View.VISIBLE
                }
            }
        }
    }
}
