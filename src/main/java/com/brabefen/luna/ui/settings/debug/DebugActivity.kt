/*
 * Shows a debug settings screen whose two switches mirror the debug state that the view model
 * publishes, and writes each toggle back through the view model. onCreate starts collecting that
 * state before it requests the stored data, so the reply is rendered once the activity is started.
 * postLogs zips the logs on the IO dispatcher, then returns to the main thread to upload them and
 * report the result.
 */
package com.brabefen.luna.ui.settings.debug

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.logging.LogUtil
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class DebugActivity : Hilt_DebugActivity() {

    /**
     * viewModels() ties the view model to this activity, so it and its state survive configuration
     * changes.
     */
    private val viewModel: DebugViewModel by viewModels()

    val apiClient = BrabeFenAPIClientWrapper(BrabeFenUtils.getBrabeFenAPI())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED; it is cancelled on stop
            // and restarted on start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.debugState.collect {
                    renderState(it)
                }
            }
        }
        viewModel.getDebugModeData()

        binding.debugEnableUpgradeVersion.setOnCheckedChangeListener { button, isChecked ->
            onUpgradeCheckChanged(button, isChecked)
        }

        binding.disableAccountSetupV2.setOnCheckedChangeListener { button, isChecked ->
            onAccountSetupV2Changed(button, isChecked)
        }
    }

    /**
     * In Init both switches stay hidden, so nothing can be toggled before the stored values
     * arrive.
     */
    private fun renderState(state: DebugViewModel.ViewState) {
        when (state) {
            is DebugViewModel.ViewState.Init -> {
                binding.debugEnableUpgradeVersion.visibility = View.GONE
                binding.disableAccountSetupV2.visibility = View.GONE
            }
            is DebugViewModel.ViewState.Success -> {
                binding.debugEnableUpgradeVersion.visibility = View.VISIBLE
                binding.disableAccountSetupV2.visibility = View.VISIBLE
                // Setting isChecked fires the listeners set in onCreate when the value changes, so
                // rendered values go back to the save methods.
                binding.debugEnableUpgradeVersion.isChecked = state.upgradeCheckMode
                binding.disableAccountSetupV2.isChecked = state.accountSetupV2Disabled
            }
        }
    }

    override fun postLogs(context: Context?) {
        lifecycleScope.launch(Dispatchers.IO) {
            val zippedLogs = LogUtil.getZippedLogs(context)
            withContext(Dispatchers.Main) {
                when (zippedLogs) {
                    // A null zip is reported as a Failure and no upload is attempted.
                    null -> {
                        postLogsResult(AuResult.Failure(Exception("Could not create the zip version of the log file")))
                    }
                    else -> {
                        val result = apiClient.uploadLogs(zippedLogs)
                        postLogsResult(result)
                    }
                }
            }
        }
    }

    /**
     * The button argument is ignored; only the new checked value is saved.
     */
    private fun onUpgradeCheckChanged(button: CompoundButton, isChecked: Boolean) {
        viewModel.saveUpgradeCheckMode(isChecked)
    }

    private fun onAccountSetupV2Changed(button: CompoundButton, isChecked: Boolean) {
        viewModel.saveAccountSetupV2DisabledFlag(isChecked)
    }
}
