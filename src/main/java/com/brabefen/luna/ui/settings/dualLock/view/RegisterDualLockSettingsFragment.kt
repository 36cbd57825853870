/*
 * A settings screen where the user picks how two paired locks act together (unlock, lock and
 * secure lock together) before registration continues. The view model is created from the two lock
 * ids in the navigation arguments, and its view state drives the screen. Each switch sends its key
 * and checked value to updateDualLockSetting. Properties and update states lead to a call to
 * isDisabledContinue, and the DisabledContinue and EnabledContinue states then toggle the continue
 * control. Tapping continue reads the view model's current settings and navigates forward with
 * both ids and all three flags.
 */
package com.brabefen.luna.ui.settings.dualLock.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.viewModels
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentRegisterDualLockSettingsBinding
import com.brabefen.luna.ui.settings.accessManagement.GenericViewModelErrorHandler
import com.brabefen.luna.ui.settings.accessManagement.GuestManagementUtils
import com.brabefen.luna.ui.settings.dualLock.viewModel.RegisterDualLockSettingsViewModel
import com.brabefen.luna.ui.settings.dualLock.viewModel.RegisterDualLockSettingsViewModelFactory
import com.brabefen.luna.ui.widgets.RippleFrameLayout
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class RegisterDualLockSettingsFragment: Hilt_RegisterDualLockSettingsFragment() {
    /**
     * These keys tell updateDualLockSetting which setting a switch changed, so each must match
     * what the view model expects.
     */
    companion object {
        private val logger = LoggerFactory.getLogger(RegisterDualLockSettingsFragment::class.java)
        const val UNLOCK_TOGETHER_KEY = "unLockTogether"
        const val LOCK_TOGETHER_KEY = "lockTogether"
        const val SECURE_LOCK_TOGETHER_KEY = "secureLockTogether"
    }

    // The Hilt factory builds the view model from the lock ids passed in the nav args
    private val viewModel: RegisterDualLockSettingsViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<RegisterDualLockSettingsViewModelFactory> { factory ->
                factory.create(navArgs.primaryLockId, navArgs.secondaryLockId)
            }
        }
    )

    /**
     * The navArgs delegate reads the fragment arguments on first access, which happens when the
     * view model factory needs the lock ids.
     */
    private val navArgs by navArgs<SecondaryDualLockRegisterFragmentArgs>()
    /**
     * Built only on first use; the lambda it receives calls GuestManagementUtils.navigateBack with
     * this fragment.
     */
    private val errorHandler: GenericViewModelErrorHandler by lazy {
        GenericViewModelErrorHandler(this) {
            GuestManagementUtils.navigateBack(this)
        }
    }

    /**
     * These view references are set in onCreateView, so onViewCreated and the state handlers must
     * not run before it or a lateinit access throws.
     */
    private lateinit var positiveButton: TextView
    private lateinit var positiveContainer: RippleFrameLayout
    private lateinit var unLockTogetherSwitchButton: SwitchCompat
    private lateinit var lockTogetherSwitchButton: SwitchCompat
    private lateinit var secureLockTogetherSwitchButton: SwitchCompat
    private lateinit var registerUnLockTogetherMessageTextView: TextView
    private lateinit var secureLockTogetherLinearlayout: LinearLayout

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        val binding = FragmentRegisterDualLockSettingsBinding.inflate(inflater, container, false)

        positiveContainer = binding.registerDualLockSettingPositive
        positiveButton = binding.registerDualLockSettingPositiveButton
        unLockTogetherSwitchButton = binding.registerUnlockTogetherSwitch
        lockTogetherSwitchButton = binding.registerLockTogetherSwitch
        secureLockTogetherSwitchButton = binding.registerSecureLockTogetherSwitch
        registerUnLockTogetherMessageTextView = binding.registerUnlockTogetherMessage
        secureLockTogetherLinearlayout = binding.registerSecureLockTogetherLinearlayout
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner ties updates to the current view, so no update reaches
        // views from a destroyed view hierarchy.
        viewModel.viewState.observe(viewLifecycleOwner) {
            handleViewModelResult(it)
        }
        // CompoundButton calls this listener both for user taps and for checked changes made in
        // code.
        unLockTogetherSwitchButton.setOnCheckedChangeListener{compoundButton: CompoundButton,
                                                        isChecked: Boolean ->
            onUnLockTogetherChanged(compoundButton, isChecked)
        }
        lockTogetherSwitchButton.setOnCheckedChangeListener { compoundButton: CompoundButton,
                                                        isChecked: Boolean ->
            onLockTogetherChanged(compoundButton,isChecked)
        }
        secureLockTogetherSwitchButton.setOnCheckedChangeListener{ compoundButton: CompoundButton,
                                                             isChecked: Boolean ->
            onSecureLockTogetherChanged(compoundButton,isChecked)
        }
        // The listener sits on the container, and the fragment root is passed so the nav
        // controller is looked up from this fragment's view.
        positiveContainer.setOnClickListener{
            onPositiveClick(view, it)
        }
    }

    /**
     * Only Success carries a view state; Failure goes to the error handler and Processing changes
     * nothing on screen.
     */
    private fun handleViewModelResult(result: ViewModelResult<RegisterDualLockSettingsViewModel.ViewState>) {
        when (result) {
            is ViewModelResult.Success -> {
                when(val state = result.value) {
                    is RegisterDualLockSettingsViewModel.ViewState.DualLockSettingsProperties  -> {
                        // The lock names fill the placeholders of the message string in order,
                        // primary first and then secondary.
                        registerUnLockTogetherMessageTextView.text = getString(R.string.register_unlock_together_message,
                            state.primaryLockName,
                            state.secondaryLockName)
                       // INVISIBLE rather than GONE keeps the secure row's space, so the rows
                       // below stay in place when it is hidden.
                       if (state.showSecureLockTogether) {
                            secureLockTogetherLinearlayout.visibility = View.VISIBLE
                        }
                       else {
                            secureLockTogetherLinearlayout.visibility = View.INVISIBLE
                        }
                        // After the screen is filled in, the continue state is checked again for
                        // the loaded settings.
                        viewModel.isDisabledContinue()
                    }
                    is RegisterDualLockSettingsViewModel.ViewState.SettingsUpdateState  -> {
                        viewModel.isDisabledContinue()
                    }
                    is RegisterDualLockSettingsViewModel.ViewState.DisabledContinue -> {
                        disableContinue()
                    }
                    is RegisterDualLockSettingsViewModel.ViewState.EnabledContinue -> {
                        enableContinue()
                    }
                }
            }
            is ViewModelResult.Failure -> {
                errorHandler.handleError(result.error)
            }
            is ViewModelResult.Processing -> {
                // Processing only logs, so the continue control keeps whatever enabled state it
                // had.
                logger.info("view model is processing")
            }
        }
    }

    private fun onUnLockTogetherChanged(compoundButton: CompoundButton,
                                        isChecked: Boolean) {
        // The checked value is forwarded as is; this screen keeps no copy of the settings of its
        // own.
        viewModel.updateDualLockSetting(UNLOCK_TOGETHER_KEY, isChecked)
    }

    private fun onLockTogetherChanged(compoundButton: CompoundButton,
                                      isChecked: Boolean) {
        viewModel.updateDualLockSetting(LOCK_TOGETHER_KEY, isChecked)

    }

    private fun onSecureLockTogetherChanged(compoundButton: CompoundButton,
                                            isChecked: Boolean) {
        viewModel.updateDualLockSetting(SECURE_LOCK_TOGETHER_KEY, isChecked)
    }

    /**
     * The three flags are read from viewModel.settings at tap time, so the next screen receives
     * the values as they are when continue is pressed.
     */
    private fun onPositiveClick(rootView: View, clicked: View) {
        val controller = Navigation.findNavController(rootView)
        val lock = RegisterDualLockSettingsFragmentDirections
            .actionSettingsRegisterDualLockToRegisterDualLock(navArgs.primaryLockId,
                navArgs.secondaryLockId,
                viewModel.settings.unLockTogether,
                viewModel.settings.lockTogether,
                viewModel.settings.secureLockTogether)
        controller.navigate(lock)
    }

    /**
     * The container and its text are both disabled: a disabled container performs no click, and
     * the text can then show its disabled look.
     */
    private fun disableContinue() {
        positiveContainer.isEnabled = false
        positiveButton.isEnabled = false
    }
    private fun enableContinue() {
        positiveContainer.isEnabled = true
        positiveButton.isEnabled = true
    }
}
