/*
 * A dialog-styled screen that shows and edits the link rules between a primary and a secondary
 * lock, whose ids arrive through the arguments bundle built by getInstance. onCreateView inflates
 * the layout and caches its views, then onViewCreated reads the ids, shows loading, wires the
 * listeners and starts observing the view model. Each switch toggle goes through
 * updateDualLockRule, which asks the view model to create or delete rule types. Every result
 * returns through onViewStateChanged, which fills the switches, hides loading, reverts a failed
 * switch or leaves the screen. The propertiesInitialized flag is shared state that stops switch
 * changes made by code from being sent as user requests.
 */
package com.brabefen.luna.ui.settings.lock

import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.brabefen.luna.R
import com.brabefen.luna.commons.widgets.RippleTitleValueView
import com.brabefen.luna.databinding.FragmentDualLockSettingsBinding
import com.brabefen.luna.ui.settings.accessManagement.GenericViewModelErrorHandler
import com.brabefen.luna.ui.settings.accessManagement.GuestManagementUtils
import com.brabefen.luna.ui.settings.dualLock.model.DualLockEventType
import com.brabefen.luna.ui.settings.dualLock.model.DualLockRuleType
import com.brabefen.luna.ui.settings.viewmodel.DualLockSettingsFragmentViewModel
import com.brabefen.luna.ui.settings.viewmodel.DualLockSettingsFragmentViewModelFactory
import com.brabefen.luna.ui.widgets.RippleFrameLayout
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.LoggerFactory

/**
 * Hilt supplies the base class and injection; the fragment is shown as a dialog because
 * getInstance gives it a dialog style.
 */
@AndroidEntryPoint
class DualLockSettingsFragment : Hilt_DualLockSettingsFragment() {

    /**
     * Holds the logger, the argument keys and the only factory method that fills both id
     * arguments.
     */
    companion object {
        val logger = LoggerFactory.getLogger(DualLockSettingsFragment::class.java)

        /**
         * Keys under which getInstance stores the lock ids and onViewCreated reads them back.
         */
        const val PRIMARY_LOCK_ID = "dual_lock_primary_lock_id"
        const val SECONDARY_LOCK_ID = "dual_lock_secondary_lock_id"

        @JvmStatic
        fun getInstance(primaryLockId: String, secondaryLockId: String): DualLockSettingsFragment {
            return DualLockSettingsFragment().apply {
                // The style is set before the fragment is shown, so the dialog appears without a
                // title, using the full-screen light no-title theme.
                setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar)
                val args = Bundle(2)
                args.putString(PRIMARY_LOCK_ID, primaryLockId)
                args.putString(SECONDARY_LOCK_ID, secondaryLockId)
                arguments = args
            }
        }
    }

    /**
     * View references are assigned in onCreateView, and reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var lockTogetherSwitchButton: SwitchCompat
    private lateinit var unLockTogetherSwitchButton: SwitchCompat
    private lateinit var secureLockTogetherSwitchButton: SwitchCompat
    private lateinit var delinkedButton: RippleFrameLayout
    private lateinit var linkedTitleTextView: TextView
    private lateinit var lockTogetherLinearLayout: LinearLayout
    private lateinit var unlockTogetherLinearLayout: LinearLayout
    private lateinit var secureLockTogetherLinearLayout: LinearLayout
    private lateinit var lockNameTextView: RippleTitleValueView
    private lateinit var unLockTogetherTextView: TextView
    private lateinit var progressBar: ProgressBar

    /**
     * Both ids are assigned in onViewCreated and must be set before viewModel is first read,
     * because its creation callback passes them to the factory.
     */
    private lateinit var primaryLockId: String
    private lateinit var secondaryLockId: String
    /**
     * Stays false until the first DualLockSettingsInitProperties state is applied. While it is
     * false, updateDualLockRule ignores switch changes, so checks set from view state are not sent
     * back as updates.
     */
    private var propertiesInitialized = false

    /**
     * The viewModels delegate is lazy, so the factory's create(primaryLockId, secondaryLockId)
     * runs only on the first access, which is the observe call in onViewCreated.
     */
    private val viewModel: DualLockSettingsFragmentViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<DualLockSettingsFragmentViewModelFactory> {
                it.create(primaryLockId, secondaryLockId)
            }
        }
    )

    /**
     * Built on the first failure, with a callback that calls GuestManagementUtils.navigateBack for
     * this fragment.
     */
    private val errorHandler by lazy {
        GenericViewModelErrorHandler(this) { GuestManagementUtils.navigateBack(this) }
    }

    /**
     * Disables every row, switch and the delink button while a request is pending, so no second
     * change can be sent before a result arrives; hideLoading reverses exactly these views.
     */
    private fun showLoading() {
        progressBar.visibility = View.VISIBLE
        lockTogetherLinearLayout.isEnabled = false
        unlockTogetherLinearLayout.isEnabled = false
        secureLockTogetherLinearLayout.isEnabled = false
        delinkedButton.isEnabled = false
        lockTogetherSwitchButton.isEnabled = false
        unLockTogetherSwitchButton.isEnabled = false
        secureLockTogetherSwitchButton.isEnabled = false
    }

    private fun hideLoading() {
        progressBar.visibility = View.GONE
        lockTogetherSwitchButton.isEnabled = true
        unLockTogetherSwitchButton.isEnabled = true
        secureLockTogetherSwitchButton.isEnabled = true
        lockTogetherLinearLayout.isEnabled = true
        unlockTogetherLinearLayout.isEnabled = true
        secureLockTogetherLinearLayout.isEnabled = true
        delinkedButton.isEnabled = true
    }

    /**
     * Every state ends in one of three outcomes: Processing shows loading; Success applies the
     * state or navigates; Failure re-enables the views, reverts the affected switch and hands the
     * error to errorHandler.
     */
    private fun onViewStateChanged(result: ViewModelResult<DualLockSettingsFragmentViewModel.ViewState>) {
        when (result) {
            is ViewModelResult.Processing -> {
                logger.debug("view model is progressing")
                showLoading()
            }

            is ViewModelResult.Success -> {
                when (val viewState = result.value) {
                    is DualLockSettingsFragmentViewModel.ViewState.DualLockSettingsInitProperties -> {
                        lockTogetherSwitchButton.isChecked = viewState.lockTogether
                        unLockTogetherSwitchButton.isChecked = viewState.unLockTogether

                        // INVISIBLE rather than GONE keeps the secure row's space, so the layout
                        // below does not shift.
                        if (viewState.showSecureLockTogether) {
                            secureLockTogetherLinearLayout.visibility = View.VISIBLE
                            secureLockTogetherSwitchButton.isChecked = viewState.secureLockTogether
                        } else {
                            secureLockTogetherLinearLayout.visibility = View.INVISIBLE
                        }

                        lockNameTextView.setValue(viewState.primaryLockName)
                        // The format string receives the primary name first and the secondary name
                        // second, filling its placeholders in that order.
                        unLockTogetherTextView.text = String.format(
                            getString(R.string.dual_lock_settings_unlock_together_message),
                            viewState.primaryLockName,
                            viewState.secondaryLockName
                        )

                        hideLoading()
                        // Set only after the switches are checked, so the listener calls those
                        // assignments trigger are still dropped by updateDualLockRule.
                        propertiesInitialized = true
                    }

                    is DualLockSettingsFragmentViewModel.ViewState.UpdateRuleSettingsSuccess -> {
                        // A rule create or delete finished, and the switch already shows the new
                        // value because the user set it.
                        hideLoading()
                    }

                    is DualLockSettingsFragmentViewModel.ViewState.DeLinkedSettingsSuccess -> {
                        // Delinking succeeded, so the screen closes; loading stays visible until
                        // then.
                        GuestManagementUtils.navigateBack(this)
                    }

                    else -> {
                        // ignore
                    }
                }
            }

            is ViewModelResult.Failure -> {
                hideLoading()
                logger.error("handle dual lock setting error: ${result.error.message}")
                // The flag is cleared while the failed switch is unchecked, so the listener does
                // not turn the revert into a delete request. For example, if enabling LOCK fails
                // with tag LOCK, the lock switch goes back to off without calling
                // deleteDualLockRule. The old flag value is then restored.
                val wasInitialized = propertiesInitialized
                propertiesInitialized = false
                when (result.error.tag) {
                    DualLockEventType.LOCK -> lockTogetherSwitchButton.isChecked = false
                    DualLockEventType.UNLOCK -> unLockTogetherSwitchButton.isChecked = false
                    DualLockEventType.SECURE -> secureLockTogetherSwitchButton.isChecked = false
                }
                propertiesInitialized = wasInitialized
                errorHandler.handleError(result.error)
            }

            else -> {
                // ignore
            }
        }
    }

    /**
     * The header back button closes the dialog.
     */
    private fun onBackClicked(view: View?) {
        dismiss()
    }

    /**
     * Each switch listener passes its new checked state with a fixed event type: LOCK, UNLOCK or
     * SECURE.
     */
    private fun onLockToggled(buttonView: CompoundButton?, isChecked: Boolean) {
        updateDualLockRule(isChecked, DualLockEventType.LOCK)
    }

    private fun onUnlockToggled(buttonView: CompoundButton?, isChecked: Boolean) {
        updateDualLockRule(isChecked, DualLockEventType.UNLOCK)
    }

    private fun onSecureToggled(buttonView: CompoundButton?, isChecked: Boolean) {
        updateDualLockRule(isChecked, DualLockEventType.SECURE)
    }

    private fun onDelinkClicked(view: View?) {
        showDelinkDialog()
    }

    /**
     * Asks the user to confirm; only the positive button delinks, and the negative button just
     * cancels the dialog.
     */
    private fun showDelinkDialog() {
        MaterialDialog.Builder(requireContext())
            .title(getString(R.string.dual_lock_setting_delinked_dialog_title))
            .content(getString(R.string.dual_lock_setting_delinked_dialog_message))
            .positiveText(getString(R.string.all_ok))
            .negativeText(getString(R.string.all_cancel))
            .onPositive { dialog, _ -> handleDelinkConfirm(dialog) }
            .onNegative { dialog, _ -> dismissDelinkDialog(dialog) }
            .show()
    }

    /**
     * Loading stays on until DeLinkedSettingsSuccess navigates back or a Failure re-enables the
     * views.
     */
    private fun handleDelinkConfirm(thisDialog: MaterialDialog, which: DialogAction? = null) {
        showLoading()
        viewModel.delinkDualLock()
    }

    private fun dismissDelinkDialog(thisDialog: MaterialDialog, which: DialogAction? = null) {
        thisDialog.cancel()
    }

    /**
     * Checking a switch sends updateDualLockSetting with the rule types from buildRuleTypes, and
     * unchecking sends deleteDualLockRule. For example, checking UNLOCK sends only
     * PRIMARY_UNLOCK_TO_SECONDARY_UNLOCK, while unchecking SECURE deletes both secure directions.
     * Loading is shown before the call and cleared by the next Success or Failure state.
     */
    private fun updateDualLockRule(isChecked: Boolean, dualLockEventType: DualLockEventType) {
        if (propertiesInitialized) {
            showLoading()

            if (isChecked) {
                when (dualLockEventType) {
                    DualLockEventType.LOCK -> viewModel.updateDualLockSetting(
                        DualLockEventType.LOCK, buildRuleTypes(
                            DualLockEventType.LOCK
                        )
                    )

                    DualLockEventType.UNLOCK -> viewModel.updateDualLockSetting(
                        DualLockEventType.UNLOCK, buildRuleTypes(
                            DualLockEventType.UNLOCK
                        )
                    )

                    DualLockEventType.SECURE -> viewModel.updateDualLockSetting(
                        DualLockEventType.SECURE, buildRuleTypes(
                            DualLockEventType.SECURE
                        )
                    )

                    else -> {}
                }
            } else {
                // The delete lists hold the same rule types buildRuleTypes gives, with the secure
                // pair listed in the other order.
                when (dualLockEventType) {
                    DualLockEventType.LOCK -> {
                        val ruleTypes = arrayListOf(
                            DualLockRuleType.PRIMARY_LOCK_TO_SECONDARY_LOCK,
                            DualLockRuleType.SECONDARY_LOCK_TO_PRIMARY_LOCK
                        )
                        viewModel.deleteDualLockRule(ruleTypes)
                    }

                    DualLockEventType.UNLOCK -> {
                        val ruleTypes =
                            arrayListOf(DualLockRuleType.PRIMARY_UNLOCK_TO_SECONDARY_UNLOCK)
                        viewModel.deleteDualLockRule(ruleTypes)
                    }

                    DualLockEventType.SECURE -> {
                        val ruleTypes = arrayListOf(
                            DualLockRuleType.SECONDARY_SECURE_LOCK_TO_PRIMARY_SECURE_LOCK,
                            DualLockRuleType.PRIMARY_SECURE_LOCK_TO_SECONDARY_SECURE_LOCK
                        )
                        viewModel.deleteDualLockRule(ruleTypes)
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * LOCK and SECURE give two rules, one for each direction between the locks. UNLOCK gives only
     * the primary-to-secondary rule, and any other type gives an empty list.
     */
    private fun buildRuleTypes(dualLockEventType: DualLockEventType): List<DualLockRuleType> {
        val ruleTypes = arrayListOf<DualLockRuleType>()

        when (dualLockEventType) {
            DualLockEventType.LOCK -> {
                ruleTypes.add(DualLockRuleType.PRIMARY_LOCK_TO_SECONDARY_LOCK)
                ruleTypes.add(DualLockRuleType.SECONDARY_LOCK_TO_PRIMARY_LOCK)
            }

            DualLockEventType.UNLOCK -> {
                ruleTypes.add(DualLockRuleType.PRIMARY_UNLOCK_TO_SECONDARY_UNLOCK)
            }

            DualLockEventType.SECURE -> {
                ruleTypes.add(DualLockRuleType.PRIMARY_SECURE_LOCK_TO_SECONDARY_SECURE_LOCK)
                ruleTypes.add(DualLockRuleType.SECONDARY_SECURE_LOCK_TO_PRIMARY_SECURE_LOCK)
            }

            else -> {}
        }

        return ruleTypes
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflating through a Theme_Luna wrapper gives the views the app theme instead of the
        // light no-title theme set on the dialog.
        val themeWrapper: Context = ContextThemeWrapper(activity, R.style.Theme_Luna)
        val localInflater: LayoutInflater = inflater.cloneInContext(themeWrapper)

        // The inflater's attach flag is false because the fragment attaches the returned root
        // itself.
        val binding = FragmentDualLockSettingsBinding.inflate(localInflater, container, false)
        binding.headerLayout.headerActionBarTitle.setText(getString(R.string.dual_lock_settings_linked_title))
        binding.headerLayout.headerActionBarButton.setOnClickListener(::onBackClicked)

        lockTogetherSwitchButton = binding.dualLockLockTogetherSwitch
        unLockTogetherSwitchButton = binding.dualLockUnlockTogetherSwitch
        secureLockTogetherSwitchButton = binding.dualLockSecureLockTogetherSwitch
        delinkedButton = binding.dualLockSettingDelinkedContainer
        linkedTitleTextView = binding.dualLockSettingsLinkedTitle
        lockTogetherLinearLayout = binding.dualLockLockTogetherLinearlayout
        unlockTogetherLinearLayout = binding.dualLockUnlockTogetherLinearlayout
        secureLockTogetherLinearLayout = binding.dualLockSecureLockTogetherLinearlayout
        lockNameTextView = binding.dualLockSettingsLockName
        progressBar = binding.dualLockSettingsProgress
        unLockTogetherTextView = binding.dualLockSettingsUnlockTogetherMessage

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the arguments or either id are missing, the host activity is finished.
        if (arguments == null) {
            logger.error("arguments is null, finish fragment")
            requireActivity().finish()
        } else {
            val primaryId = requireArguments().getString(PRIMARY_LOCK_ID)
            val secondaryId = requireArguments().getString(SECONDARY_LOCK_ID)

            if (primaryId != null && secondaryId != null) {
                primaryLockId = primaryId
                secondaryLockId = secondaryId
            } else {
                logger.error("arguments get lock id is null, finish fragment")
                requireActivity().finish()
            }
        }

        // The views stay disabled until the view model delivers its first state.
        showLoading()

        lockTogetherSwitchButton.setOnCheckedChangeListener(::onLockToggled)
        unLockTogetherSwitchButton.setOnCheckedChangeListener(::onUnlockToggled)
        secureLockTogetherSwitchButton.setOnCheckedChangeListener(::onSecureToggled)
        delinkedButton.setOnClickListener(::onDelinkClicked)

        // Reading viewModel here creates it with the ids assigned above; observing with
        // viewLifecycleOwner stops updates once the view is destroyed.
        viewModel.viewState.observe(viewLifecycleOwner, ::onViewStateChanged)
    }
}
